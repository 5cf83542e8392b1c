/*
 * Shows the highest education question and lets the user pick one of the resource answers in
 * AnswersListActivity, storing the chosen position in the highestEducationIndex field of the
 * profile from AdscendAPI.sharedProfile(). onCreate loads the answers and the question text,
 * onCreateView restores any stored choice, and onActivityResult records a new one. Continue stays
 * disabled until an answer is stored or returned. Both navigation buttons pass the current page to
 * the inherited listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;
import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class HighestEducationFragment extends ProfileQuestionsFragment {

    private Button answerButton;
    private Button continueButton;

    public HighestEducationFragment() {
        // Selects the second entry of the "questions_list" argument as this page's question text.
        this.questionIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Page index from the arguments; it goes to the listener on navigation and is shown,
            // minus one, as the question number.
            this.currentPage = getArguments().getInt("index");

            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_highest_education);
            this.answerOptions = new ArrayList<>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            this.question = questionsList.get(this.questionIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.adscend_fragment_highest_education, container, false);

        TextView questionNo = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_highest_education_questionno);
        // e.g. page index 3 is shown as question 2.
        questionNo.setText(String.format(this.questionFormat, this.currentPage - 1));

        TextView howChildren = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_highest_education_question);
        howChildren.setText(this.question);

        this.continueButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_highest_education_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });

        Button prevButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_highest_education_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previousPage(currentPage);
            }
        });

        this.answerButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_highest_education_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", question);
                int selectedId = AdscendAPI.sharedProfile().highestEducationIndex;
                intent.putExtra("selected_answer", selectedId);
                // Request code 50 ties this launch to onActivityResult; the stored index, -1 if
                // none, lets the list show the current choice.
                startActivityForResult(intent, 50);
            }
        });


        // -1 means no answer yet, so Continue is disabled and the placeholder text is greyed until
        // a result arrives.
        if ( AdscendAPI.sharedProfile().highestEducationIndex != -1 ) {
            this.answerButton.setText(this.answerOptions.get(AdscendAPI.sharedProfile().highestEducationIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 50 updates the profile; the position indexes
        // answerOptions directly, so it must lie inside the list sent as data_source.
        if ( requestCode == 50 && resultCode == Activity.RESULT_OK ) {
            Bundle bundle = data.getExtras();
            int selectedPosition = bundle.getInt("selected_answer");
            this.answerButton.setText(this.answerOptions.get(selectedPosition));
            AdscendAPI.sharedProfile().highestEducationIndex = selectedPosition;
            // A returned choice is enough to move on, so Continue is enabled and the answer text
            // turns from grey to black.
            this.continueButton.setEnabled(true);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(logTag, "user made a choice: " + selectedPosition );
        } else if ( requestCode == 50 && resultCode == Activity.RESULT_CANCELED ) {
            Log.d(logTag, "User did not choose anything" );
        }
    }
}
