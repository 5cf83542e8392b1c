/*
 * Collects first and last name as a questionnaire page, taking its page number from the "index"
 * argument. Continue is enabled only while both fields hold non-blank text. Clicking it copies
 * both fields into the shared AdscendAPI profile and moves to the next page, while previous moves
 * back without saving.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

public class NameFragment extends ProfileQuestionsFragment {
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentPage = getArguments().getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.adscend_fragment_your_name, container, false);
		TextView questionNo = view.findViewById(R.id.adscend_fragment_your_name_questionno);
		// As on the other pages, the shown question number is the page index minus one.
		questionNo.setText(String.format(questionFormat, currentPage - 1));
		final TextInputEditText firstnameInput = view.findViewById(R.id.adscend_fragment_your_name_first);
		final TextInputEditText lastnameInput = view.findViewById(R.id.adscend_fragment_your_name_last);
		continueButton = view.findViewById(R.id.adscend_fragment_your_name_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are stored as typed, without trimming, although the enable check trims; "
				// Ann " is saved with its spaces.
				AdscendAPI.sharedProfile().firstname = firstnameInput.getText().toString();
				AdscendAPI.sharedProfile().lastname = lastnameInput.getText().toString();
				listener.nextPage(currentPage);
			}
		});
		Button prevButton = view.findViewById(R.id.adscend_fragment_your_name_previousbtn);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previousPage(currentPage);
			}
		});
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				// Both fields share this watcher, so an edit to either one re-checks the pair;
				// whitespace-only text such as "   " counts as empty.
				if (firstnameInput.getText().toString().trim().length() > 0 && lastnameInput.getText().toString().trim().length() > 0) {
					continueButton.setEnabled(true);
				} else
					continueButton.setEnabled(false);
			}
		};
		// Sets the starting state from whatever the inflated fields hold, before the watcher is
		// attached.
		if (firstnameInput.getText().toString().trim().length() > 0 && lastnameInput.getText().toString().trim().length() > 0) {
			continueButton.setEnabled(true);
		} else
			continueButton.setEnabled(false);
		firstnameInput.addTextChangedListener(textWatcher);
		lastnameInput.addTextChangedListener(textWatcher);
		// Filling the fields after the watcher is attached re-runs the check, so names restored
		// from the profile enable continue without user input.
		firstnameInput.setText(AdscendAPI.sharedProfile().firstname);
		lastnameInput.setText(AdscendAPI.sharedProfile().lastname);
		return view;
	}
}
