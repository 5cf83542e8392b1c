/*
 * Shows the residence question as a single-choice list and keeps the answer in the shared profile.
 * onCreate reads the page number, takes the question text from the passed list and loads the
 * answer labels from a string array. onCreateView labels each radio button from those answers and
 * checks the one matching the stored residenceIndex. Continue stays disabled until an answer is
 * chosen. Continue and Back only report currentPage to the listener, because a click on an option
 * has already saved the choice.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

import java.util.ArrayList;
import java.util.Arrays;

public class ResidenceFragment extends ProfileQuestionsFragment {

    private Button continueButton;

    public ResidenceFragment() {
        // Selects the fourth entry of the questions_list argument as this page's question text.
        this.questionIndex = 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPage = getArguments().getInt("index");

            String[] allAnswers = getResources()
                .getStringArray(R.array.survey_profile_residence);
            // Copied into a list so the radio loop can read each label by position.
            answerOptions = new ArrayList<String>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments()
                .getStringArrayList("questions_list");
            question = questionsList.get(questionIndex);
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
            R.layout.adscend_fragment_residence,
            container,
            false
        );

        // Heading
        TextView questionNo = (TextView) view.findViewById(
            R.id.adscend_fragment_residence_questionno
        );
        // The heading number is one less than the page number, so page 5 shows question 4.
        questionNo.setText(String.format(questionFormat, currentPage - 1));
        TextView questionView = (TextView) view.findViewById(
            R.id.adscend_fragment_residence_question
        );
        questionView.setText(question);

        // Button Next
        continueButton =
            (Button) view.findViewById(R.id.adscend_fragment_residence_continuebtn);
        continueButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.nextPage(currentPage);
                }
            }
        );

        // Button Back
        Button prevButton = (Button) view.findViewById(
            R.id.adscend_fragment_residence_previousbtn
        );
        prevButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.previousPage(currentPage);
                }
            }
        );

        // Radio Group
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(
            R.id.adscend_fragment_residence_radiogroup
        );
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = ((RadioButton) view).isChecked();
                if (isChecked) {
                    // The saved answer is the button's position in the group, the same index used
                    // to label it, so it lines up with answerOptions.
                    int idx = radioGroup.indexOfChild((RadioButton) view);
                    AdscendAPI.sharedProfile().residenceIndex = idx;
                }
                // Any click on an option enables Continue, whether or not it changed the stored
                // index.
                continueButton.setEnabled(true);
            }
        };
        // Disabled until an option is clicked or a stored answer is restored below.
        continueButton.setEnabled(false);
        for (int i = 0; i < radioGroup.getChildCount(); i += 1) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            // Labels are read by position, so the group must hold no more radio buttons than
            // answerOptions has entries.
            rb.setText(answerOptions.get(i));
            rb.setOnClickListener(l);

            // Selected on load
            int currIdx = AdscendAPI.sharedProfile().residenceIndex;
            // A residenceIndex from an earlier visit checks the same button again and re-enables
            // Continue, so coming back to this page keeps the answer. An index outside the group
            // checks nothing.
            if (currIdx == i) {
                rb.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }
}
