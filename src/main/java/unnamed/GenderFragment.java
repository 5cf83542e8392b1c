/*
 * Asks for gender on a profile-question page and records "m" or "f" in the shared profile as the
 * user taps a radio button. Continue is enabled once a choice exists, either from a click or from
 * a value already stored in the profile, which also pre-checks the matching button. Continue hands
 * currentPage to the inherited listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

public class GenderFragment extends ProfileQuestionsFragment {


    private Button continueButton;

    public GenderFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index argument sets the page position used for navigation and for the displayed
            // number.
            currentPage = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_gender, container, false);
        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_gender_questionno);
        // Shows one less than the page index, so index 3 displays question 2.
        questionNo.setText(String.format(questionFormat, currentPage-1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_gender_continuebtn);
        final RadioButton maleButton = (RadioButton) view.findViewById(R.id.adscend_fragment_what_gender_male);
        final RadioButton femaleButton = (RadioButton) view.findViewById(R.id.adscend_fragment_what_gender_female);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });
        // Shared by both radio buttons. The view id decides which value is written, and only when
        // the clicked button ends up checked. Continue is enabled on any click.
        View.OnClickListener radioboxClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((RadioButton) view).isChecked();

                if ((view.getId() == R.id.adscend_fragment_what_gender_male) && checked) {
                    AdscendAPI.sharedProfile().gender = "m";
                } else if ((view.getId() == R.id.adscend_fragment_what_gender_female) && checked) {
                    AdscendAPI.sharedProfile().gender = "f";
                }
                continueButton.setEnabled(true);
            }
        };

        maleButton.setOnClickListener(radioboxClicklistener);
        femaleButton.setOnClickListener(radioboxClicklistener);

        // Pre-fills from a stored value. Any non-null value enables Continue, even one other than
        // "m" or "f", in which case no button is checked.
        if (AdscendAPI.sharedProfile().gender != null) {
            if (AdscendAPI.sharedProfile().gender.equals("m")) {
                maleButton.setChecked(true);
            } else if (AdscendAPI.sharedProfile().gender.equals("f")) {
                femaleButton.setChecked(true);
            }

            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return view;
    }


}
