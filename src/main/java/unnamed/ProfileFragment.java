/*
 * Shows the introductory get-started page of the profile flow; its only control, Next, passes the
 * page index from the "index" argument to the inherited listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adscendmedia.sdk.R;

public class ProfileFragment extends ProfileQuestionsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments currentPage keeps its inherited value, and Next passes that value
            // on.
            this.currentPage = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.adscend_fragment_getstarted_profile, container, false);

        Button nextButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_getstarted_nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });

        return rootView;
    }
}
