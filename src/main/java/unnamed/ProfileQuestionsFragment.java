/*
 * Base for the profile question pages. On attach it binds the host activity as the navigation
 * listener. It also holds the page number, question text and answer choices that subclasses fill
 * from their arguments.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

public class ProfileQuestionsFragment extends Fragment {

    protected final String logTag = MiscUtils.prefixTag(
        this.getClass().getSimpleName()
    );
    protected int currentPage;
    protected ProfileQuestionsInteractionListener listener;
    protected String question;
    protected int questionIndex;
    /**
     * Subclasses format this with their page number, so currentPage 5, formatted with currentPage
     * - 1, reads "Question 4 of 17".
     */
    protected String questionFormat = "Question %d of " + 17;
    protected List<String> answerOptions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attaching fail with
        // a RuntimeException.
        if (context instanceof ProfileQuestionsInteractionListener) {
            listener = (ProfileQuestionsInteractionListener) context;
        } else {
            throw new RuntimeException(
                context.toString() +
                " must implement ProfileQuestionsInteractionListener"
            );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When currentPage is 20, nextPage is reported while detaching, before the listener is
        // cleared.
        if (currentPage == 20) listener.nextPage(currentPage);
        listener = null;
    }
}
