/*
 * Shows the Hispanic descent question as a radio group whose buttons are labelled, in order, from
 * the answer resource, and records the checked button's position in the hispanicIndex field of the
 * profile from AdscendAPI.sharedProfile(). onCreateView restores a stored position by checking
 * that button. Continue is enabled only once a button is checked or restored.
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

public class HispanicDescentFragment extends ProfileQuestionsFragment {

    private Button continueButton;

    public HispanicDescentFragment() {
        // Selects the seventh entry of the "questions_list" argument as the question text.
        this.questionIndex = 6;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.currentPage = getArguments().getInt("index");

            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            this.answerOptions = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            this.question = questionsList.get(this.questionIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.adscend_fragment_hispanic_descent, container, false);

        TextView questionNo = (TextView) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
        questionNo.setText(String.format(this.questionFormat, this.currentPage - 1));

        TextView questionView = (TextView) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_question);
        questionView.setText(this.question);

        this.continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });

        Button prevButton = (Button) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previousPage(currentPage);
            }
        });

        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);

        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the button now checked?
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    // The clicked button's position within the group is the stored answer, and it
                    // matches the answerOptions index used for that button's label.
                    AdscendAPI.sharedProfile().hispanicIndex = radioGroup.indexOfChild((RadioButton) v);
                    continueButton.setEnabled(true);
                }
            }
        };


        // Disabled first so that only a matching stored index or a later click can enable it.
        this.continueButton.setEnabled(false);

        // Every child must be a RadioButton and answerOptions needs an entry for each one, since
        // both the cast and get(childNo) run for every child.
        for (int childNo = 0; childNo < radioGroup.getChildCount(); childNo++) {
            final RadioButton child = (RadioButton) radioGroup.getChildAt(childNo);
            child.setText(this.answerOptions.get(childNo));
            child.setOnClickListener(radioClickListener);
            // A stored -1, or an index past the last child, checks nothing and leaves Continue
            // disabled.
            if ( AdscendAPI.sharedProfile().hispanicIndex == childNo ) {
                child.setChecked(true);
                this.continueButton.setEnabled(true);
            }
        }

        return rootView;
    }
}
