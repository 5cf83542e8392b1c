/*
 * Asks for the user's relationship status as a single-choice questionnaire page. onCreate takes
 * the question text from the "questions_list" argument at questionIndex and the labels from the
 * marital answers resource. onCreateView labels each radio button in order, restores the stored
 * choice from the shared AdscendAPI profile and records each new choice there as it is clicked, so
 * continue only navigates.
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

public class RelationshipFragment extends ProfileQuestionsFragment {
	private Button continueButton;

	public RelationshipFragment() {
		super();
		// An index of 0 selects the first entry of "questions_list" in onCreate.
		questionIndex = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentPage = getArguments().getInt("index");
			String[] allAnswers = getResources().getStringArray(R.array.survey_profile_marital_answers);
			answerOptions = new ArrayList<>(Arrays.asList(allAnswers));
			ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
			question = questionsList.get(questionIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_what_relationship, container, false);
		TextView questionNo = view.findViewById(R.id.adscend_fragment_what_relationship_questionno);
		questionNo.setText(String.format(questionFormat, currentPage - 1));
		continueButton = view.findViewById(R.id.adscend_fragment_what_relationship_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.nextPage(currentPage);
			}
		});
		Button prevButton = view.findViewById(R.id.adscend_fragment_what_relationship_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previousPage(currentPage);
			}
		});
		TextView question = view.findViewById(R.id.adscend_fragment_what_relationship_question);
		question.setText(this.question);
		final RadioGroup radioGroup = view.findViewById(R.id.adscend_fragment_what_relationship_radiogroup);
		View.OnClickListener radioClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean checked = ((RadioButton) view).isChecked();
				// The stored answer is the clicked button's position within the radio group, the
				// same index used for its label below.
				if (checked) AdscendAPI.sharedProfile().maritalAnswerIndex = radioGroup.indexOfChild((RadioButton) view);
				// Clicking a radio button cannot uncheck it, so every click leaves a choice in
				// place and continue can be enabled without a further check.
				continueButton.setEnabled(true);
			}
		};
		continueButton.setEnabled(false);
		for (int childNo = 0; childNo < radioGroup.getChildCount(); childNo++) {
			RadioButton child = (RadioButton) radioGroup.getChildAt(childNo);
			child.setText(answerOptions.get(childNo));
			child.setOnClickListener(radioClickListener);
			// If the stored index matches no child, nothing is pre-selected and continue stays
			// disabled until a button is clicked.
			if (AdscendAPI.sharedProfile().maritalAnswerIndex == childNo) {
				child.setChecked(true);
				continueButton.setEnabled(true);
			}
		}
		return view;
	}
}
