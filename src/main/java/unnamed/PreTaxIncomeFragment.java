/*
 * Shows one profile question, pre-tax income, whose answer labels come from a string array and
 * whose chosen index is kept in the shared profile's preTaxIndex. The answer button opens
 * AnswersListActivity for result with request code 50, passing the options, the question and the
 * current index. onActivityResult stores the returned index, shows its label and enables Continue.
 * Continue and Previous pass currentPage to the listener from ProfileQuestionsFragment. While no
 * answer exists (index -1), Continue is disabled and the answer button is dimmed.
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

public class PreTaxIncomeFragment extends ProfileQuestionsFragment {

    private Button answerButton;
    private Button continueButton;

    public PreTaxIncomeFragment() {
        // Selects entry 2, the third one, of the questions_list argument as this page's question.
        questionIndex = 2;
    }

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the page index and the question list; labels keep their resource
        // order, so a stored index n names the nth label.
        if (getArguments() != null) {
            currentPage = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_pretax_income);
            answerOptions = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            question = questionsList.get(questionIndex);
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.adscend_fragment_pretax_income , container , false);
        TextView questionNo = (TextView) rootView.findViewById(R.id.adscend_fragment_pretax_income_questionno);
        // The shown number is one less than the page index, so page 4 displays 3 through
        // questionFormat.
        questionNo.setText(String.format(questionFormat , currentPage - 1));
        TextView howChildren = (TextView) rootView.findViewById(R.id.adscend_fragment_pretax_income_question);
        howChildren.setText(question);

        // set the continue button listener
        continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                listener.nextPage(currentPage);
            }
        });

        // set the previous button listener
        Button prevButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                listener.previousPage(currentPage);
            }
        });

        answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                Intent intent = new Intent(getContext() , AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source" , new ArrayList<String>(answerOptions));
                intent.putExtra("question" , question);
                int selectedId = AdscendAPI.sharedProfile().preTaxIndex;
                intent.putExtra("selected_answer" , selectedId);
                startActivityForResult(intent , 50);
            }
        });

        // -1 means no saved answer; otherwise the saved index labels the button, so 0 shows the
        // first income option.
        if (AdscendAPI.sharedProfile().preTaxIndex != -1) {
            answerButton.setText(answerOptions.get(AdscendAPI.sharedProfile().preTaxIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext() , R.color.light_text_color));
        }

        return rootView;
    }

    @Override
    public void
    onActivityResult(int requestCode , int resultCode , Intent data) {
        // Both the request code and the result must match; any other combination changes nothing.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            int selectedPosition = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(selectedPosition));
            // Writing to the shared profile keeps the choice when this page is rebuilt, because
            // onCreateView reads it back.
            AdscendAPI.sharedProfile().preTaxIndex = selectedPosition;
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext() , android.R.color.black));
            Log.d(logTag , "user made a choice: " + selectedPosition);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag , "User did not choose anything");
        }
    }

}
