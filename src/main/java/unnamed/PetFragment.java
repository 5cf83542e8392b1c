/*
 * Asks which pets the user has, as a multiple-choice questionnaire page whose checkboxes are split
 * over a left and a right column. Each click writes the box's state straight into the shared
 * profile's petIndices array, with left boxes at positions 0 to leftCount-1 and right boxes after
 * them, so continue only navigates. A "none" box in the right column excludes every other box.
 * updateContinueButton enables continue while any box in either column is checked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

import java.util.ArrayList;
import java.util.Arrays;

public class PetFragment extends ProfileQuestionsFragment {
	/**
	 * Column containers; their child order fixes both the label and the petIndices slot of each
	 * box.
	 */
	private ViewGroup leftBoxes;
	private ViewGroup rightBoxes;
	private Button continueButton;

	public PetFragment() {
		super();
		// Set in the constructor so it is in place before onCreate picks the question; 7 selects
		// the eighth entry of "questions_list".
		questionIndex = 7;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentPage = getArguments().getInt("index");
			// Labels are taken from the resource array in order, left column first and then right
			// column.
			String[] allAnswers = getResources().getStringArray(R.array.survey_profile_pets_answers);
			answerOptions = new ArrayList<>(Arrays.asList(allAnswers));
			ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
			question = questionsList.get(questionIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adscend_fragment_what_pet, container, false);
		TextView questionNo = view.findViewById(R.id.adscend_fragment_what_pet_questionno);
		questionNo.setText(String.format(questionFormat, currentPage - 1));
		continueButton = view.findViewById(R.id.adscend_fragment_what_pet_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.nextPage(currentPage);
			}
		});
		Button prevButton = view.findViewById(R.id.adscend_fragment_what_pet_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previousPage(currentPage);
			}
		});
		TextView question = view.findViewById(R.id.adscend_fragment_what_pet_question);
		question.setText(this.question);
		leftBoxes = view.findViewById(R.id.adscend_fragment_what_pet_leftboxes);
		rightBoxes = view.findViewById(R.id.adscend_fragment_what_pet_rightboxes);
		final CheckBox checkBoxDog = view.findViewById(R.id.checkbox_dog);
		final CheckBox checkBoxCat = view.findViewById(R.id.checkbox_cat);
		final CheckBox checkBoxReptile = view.findViewById(R.id.checkbox_reptile);
		final CheckBox checkBoxRodent = view.findViewById(R.id.checkbox_rodent);
		final CheckBox checkBoxBird = view.findViewById(R.id.checkbox_bird);
		final CheckBox checkBoxFreshFish = view.findViewById(R.id.checkbox_fresh_fish);
		final CheckBox checkBoxSaltFish = view.findViewById(R.id.checkbox_salt_fish);
		final CheckBox checkBoxOther = view.findViewById(R.id.checkbox_other);
		final CheckBox checkBoxNone = view.findViewById(R.id.checkbox_none);
		View.OnClickListener checkboxLeftClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean checked = ((CheckBox) view).isChecked();
				// A left box's slot is simply its position in the left column.
				AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild((CheckBox) view)] = checked;
				// Clicking any left box clears "none"; setChecked does not fire click listeners,
				// so the right-hand listener is not re-run here.
				if (checkBoxNone.isChecked()) {
					AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild(checkBoxNone) + leftBoxes.getChildCount()] = false;
					checkBoxNone.setChecked(false);
				}
				updateContinueButton();
			}
		};
		// Starts disabled; the two restore loops below enable it if any stored answer is true.
		continueButton.setEnabled(false);
		for (int childNo = 0; childNo < leftBoxes.getChildCount(); childNo++) {
			CheckBox child = (CheckBox) leftBoxes.getChildAt(childNo);
			// The left column's i-th box gets label i, so the column must not hold more boxes than
			// the answer array has entries.
			child.setText(answerOptions.get(childNo));
			child.setOnClickListener(checkboxLeftClickListener);
			if (AdscendAPI.sharedProfile().petIndices[childNo]) {
				child.setChecked(true);
				continueButton.setEnabled(true);
			} else
				child.setChecked(false);
		}
		// Right-hand boxes follow the left-hand ones in petIndices; "none" clears every other choice
		View.OnClickListener checkboxRightClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean checked = ((CheckBox) view).isChecked();
				// Offset by the left column size: with 5 left boxes, the right column's first box
				// maps to slot 5 and its fourth box to slot 8.
				AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild((CheckBox) view) + leftBoxes.getChildCount()] = checked;
				// Checking or unchecking "none" clears every other box and its slot; clicking any
				// other right box clears "none".
				if (view.getId() == checkBoxNone.getId()) {
					checkBoxDog.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild(checkBoxDog)] = false;
					checkBoxCat.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild(checkBoxCat)] = false;
					checkBoxReptile.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild(checkBoxReptile)] = false;
					checkBoxRodent.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild(checkBoxRodent)] = false;
					checkBoxBird.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[leftBoxes.indexOfChild(checkBoxBird)] = false;
					checkBoxFreshFish.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild(checkBoxFreshFish) + leftBoxes.getChildCount()] = false;
					checkBoxSaltFish.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild(checkBoxSaltFish) + leftBoxes.getChildCount()] = false;
					checkBoxOther.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild(checkBoxOther) + leftBoxes.getChildCount()] = false;
				} else {
					checkBoxNone.setChecked(false);
					AdscendAPI.sharedProfile().petIndices[rightBoxes.indexOfChild(checkBoxNone) + leftBoxes.getChildCount()] = false;
				}
				updateContinueButton();
			}
		};
		for (int childNo = 0; childNo < rightBoxes.getChildCount(); childNo++) {
			CheckBox child = (CheckBox) rightBoxes.getChildAt(childNo);
			// Labels continue where the left column stopped, which keeps label, box and petIndices
			// slot aligned.
			child.setText(answerOptions.get(leftBoxes.getChildCount() + childNo));
			child.setOnClickListener(checkboxRightClickListener);
			if (AdscendAPI.sharedProfile().petIndices[leftBoxes.getChildCount() + childNo]) {
				child.setChecked(true);
				continueButton.setEnabled(true);
			} else
				child.setChecked(false);
		}
		return view;
	}

	/**
	 * Reads the visible checkbox states rather than petIndices, so it reflects the boxes the
	 * listeners have just changed.
	 */
	public void updateContinueButton() {
		// Disabled first, then turned on by any checked box; with nothing checked, for example
		// after "none" is unchecked, it stays disabled.
		continueButton.setEnabled(false);
		for (int childNo = 0; childNo < leftBoxes.getChildCount(); childNo++) {
			CheckBox child = (CheckBox) leftBoxes.getChildAt(childNo);
			if (child.isChecked()) continueButton.setEnabled(true);
		}
		for (int childNo = 0; childNo < rightBoxes.getChildCount(); childNo++) {
			CheckBox child = (CheckBox) rightBoxes.getChildAt(childNo);
			if (child.isChecked()) continueButton.setEnabled(true);
		}
	}
}
