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

public class MailingAddressFragment extends ProfileQuestionsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.currentPage = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.adscend_fragment_mailing_address, container, false);

        TextView questionNo = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_mailing_address_questionno);
        questionNo.setText(String.format(this.questionFormat, this.currentPage - 1));

        final TextInputEditText address1Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_1);
        final TextInputEditText address2Input = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_input_2);
        final TextInputEditText cityInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_city);
        final TextInputEditText stateInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_address_state);
        final TextInputEditText zipInput = (TextInputEditText) rootView.findViewById(R.id.adscend_fragment_mailing_zip_state);

        final Button nextButton = (Button) rootView.findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
        // Copies all five fields, including an empty second line, before moving on, so later pages
        // and a return to this one see the latest values.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdscendAPI.sharedProfile().address1 = address1Input.getText().toString();
                AdscendAPI.sharedProfile().address2 = address2Input.getText().toString();
                AdscendAPI.sharedProfile().city = cityInput.getText().toString();
                AdscendAPI.sharedProfile().state = stateInput.getText().toString();
                AdscendAPI.sharedProfile().zip = zipInput.getText().toString();
                listener.nextPage(currentPage);
            }
        });

        Button prevButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_mailing_address_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previousPage(currentPage);
            }
        });

        // Re-checks the Next button after every edit; because of trim, whitespace-only input such
        // as "  " counts as empty.
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                if ( address1Input.getText().toString().trim().length() > 0 &&
                        cityInput.getText().toString().trim().length() > 0 &&
                        stateInput.getText().toString().trim().length() > 0 &&
                        zipInput.getText().toString().trim().length() > 0 ) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        };
        // The second address line gets no watcher because it does not decide whether Next is
        // enabled.
        address1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // The watchers are attached before prefilling, so the restored text also goes through the
        // same check.
        address1Input.setText(AdscendAPI.sharedProfile().address1);
        address2Input.setText(AdscendAPI.sharedProfile().address2);
        cityInput.setText(AdscendAPI.sharedProfile().city);
        stateInput.setText(AdscendAPI.sharedProfile().state);
        zipInput.setText(AdscendAPI.sharedProfile().zip);

        // Sets the initial Next state straight from the prefilled text, without relying on whether
        // setText triggered the watchers.
        if ( address1Input.getText().toString().trim().length() > 0 &&
                cityInput.getText().toString().trim().length() > 0 &&
                stateInput.getText().toString().trim().length() > 0 &&
                zipInput.getText().toString().trim().length() > 0 ) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        return rootView;
    }
}
