/*
 * Collects the user's email as one page of a paged profile questionnaire, taking its page number
 * from the "index" argument. onCreateView prefills the field from the shared AdscendAPI profile
 * and keeps the next button enabled only while the text is a valid address. Next stores the
 * trimmed address in the profile, hides the keyboard and asks the listener for the following page;
 * previous moves back without saving the field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

public class EmailFragment extends ProfileQuestionsFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentPage = getArguments().getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.adscend_fragment_your_email, container, false);
		TextView questionNo = view.findViewById(R.id.adscend_fragment_your_email_questionno);
		// The label shows one less than the page index, so an "index" of 3 renders question 2
		// through questionFormat.
		questionNo.setText(String.format(questionFormat, currentPage - 1));
		final TextInputEditText emailInput = view.findViewById(R.id.adscend_fragment_your_email_input);
		final Button nextButton = view.findViewById(R.id.adscend_fragment_your_email_continuebtn);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that stray spaces are not stored; this is the same trimmed text the
				// watcher validated.
				AdscendAPI.sharedProfile().email = emailInput.getText().toString().trim();
				Context context = getContext();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard using the fragment's root view before the page changes.
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				listener.nextPage(currentPage);
			}
		});
		Button prevButton = view.findViewById(R.id.adscend_fragment_your_email_previousbtn);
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
				// The trimmed text is checked against the platform email pattern; an empty field
				// fails the length test and disables next.
				if (emailInput.getText().toString().trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
					nextButton.setEnabled(true);
				} else
					nextButton.setEnabled(false);
			}
		};
		// The watcher is attached before the stored email is set, so setText runs afterTextChanged
		// and the button starts in the state that matches the restored value.
		emailInput.addTextChangedListener(textWatcher);
		emailInput.setText(AdscendAPI.sharedProfile().email);
		return view;
	}
}
