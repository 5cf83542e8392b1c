/*
 * Shows one profile question, primary occupation, whose answer labels come from a string array and
 * whose chosen index is kept in the shared profile's occupationIndex. The answer button opens
 * AnswersListActivity for result with request code 50, passing the options, the question and the
 * current index. onActivityResult stores the returned index, shows its label and enables Continue.
 * Continue and Previous pass currentPage to the listener from ProfileQuestionsFragment. Unlike
 * PreTaxIncomeFragment, this page neither disables Continue nor dims the button when no answer
 * exists.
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

public class PrimaryOccupationFragment extends ProfileQuestionsFragment {

    private Button answerButton;
    private Button continueButton;

    public PrimaryOccupationFragment() {
        // Selects entry 5, the sixth one, of the questions_list argument as this page's question.
        questionIndex = 5;
    }

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the page index and the question list; labels keep their resource
        // order, so a stored index n names the nth label.
        if (getArguments() != null) {
            currentPage = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(R.array.survey_primary_occupation);
            answerOptions = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            question = questionsList.get(questionIndex);
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.adscend_fragment_primary_occupation , container , false);
        TextView questionNo = (TextView) rootView.findViewById(R.id.adscend_fragment_primary_occupation_questionno);
        // The shown number is one less than the page index, so page 7 displays 6.
        questionNo.setText(String.format(questionFormat , currentPage - 1));
        TextView howChildren = (TextView) rootView.findViewById(R.id.adscend_fragment_primary_occupation_question);
        howChildren.setText(question);

        // set the continue button listener
        continueButton = (Button) rootView.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                listener.nextPage(currentPage);
            }
        });

        // set the previous button listener
        Button prevButton = (Button) rootView.findViewById(R.id.adscend_fragment_primary_occupation_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                listener.previousPage(currentPage);
            }
        });

        answerButton = (Button) rootView.findViewById(R.id.adscend_fragment_primary_occupation_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                Intent intent = new Intent(getContext() , AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source" , new ArrayList<String>(answerOptions));
                intent.putExtra("question" , question);
                int selectedId = AdscendAPI.sharedProfile().occupationIndex;
                intent.putExtra("selected_answer" , selectedId);
                startActivityForResult(intent , 50);
            }
        });

        // With -1, meaning no saved answer, the button keeps its layout text and color, and
        // Continue stays as the layout sets it.
        if (AdscendAPI.sharedProfile().occupationIndex != -1) {
            answerButton.setText(answerOptions.get(AdscendAPI.sharedProfile().occupationIndex));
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
            // Stored in the shared profile so onCreateView shows the choice again when the page is
            // rebuilt.
            AdscendAPI.sharedProfile().occupationIndex = selectedPosition;
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext() , android.R.color.black));
            Log.d(logTag , "user made a choice: " + selectedPosition);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag , "User did not choose anything");
        }
    }

}
