/*
 * Collects a date of birth on a profile-question page and stores it in the shared profile only
 * when the date is at least 14 years in the past. onCreateView wires Continue and Previous to the
 * inherited listener, opens a DatePickerDialog seeded from the calendar field, and pre-fills from
 * a date already stored in the profile. Both the dialog callback and the pre-fill go through
 * applyDate, which writes the date into calendar, shows it on the date button, and enables or
 * disables Continue by the age check. The calendar field is the state shared by the dialog, the
 * pre-fill and the check.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateOfBirthFragment extends ProfileQuestionsFragment {


    private Button continueButton;
    private Button dobButton;

    /**
     * Holds the currently chosen date. It starts at the current time, so the picker opens on today
     * until a date is applied, and it is reused as the picker's starting value on later opens.
     */
    Calendar calendar = Calendar.getInstance();

    public DateOfBirthFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index argument is the page position, used both for navigation calls and for the
            // displayed question number.
            currentPage = getArguments().getInt("index");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_what_dob, container, false);
        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_what_dob_questionno);
        // The displayed number is one less than the page index, so index 3 shows question 2
        // through the inherited questionFormat.
        questionNo.setText(String.format(questionFormat, currentPage-1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });

        Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previousPage(currentPage);
            }
        });

        dobButton = (Button) view.findViewById(R.id.adscend_fragment_what_dob_btn);
        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePicker = new DatePickerDialog(
                        getActivity(), R.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePicker.show();
            }
        });

        // A stored date is run through applyDate so the button text, colour and Continue state
        // match it. Without one, Continue stays disabled and the button stays greyed until a date
        // is picked.
        if (AdscendAPI.sharedProfile().dob != null) {
            Date dob = AdscendAPI.sharedProfile().dob;
            calendar.setTime(dob);
            applyDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            applyDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Formats the date as two-digit month, day and year in the US locale: year 2000, month index
     * 0, day 5 gives "01/05/00". monthOfYear is zero-based, as in Calendar and DatePicker.
     */
    private void applyDate(int year, int monthOfYear, int dayOfMonth) {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dobButton.setText(sdf.format(calendar.getTime()));
        Date selectedDate = calendar.getTime();
        // The cut-off is now minus 14 years. A selected date earlier than or equal to it passes,
        // which means the user is 14 or older.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -14);
        Date oldDate = now.getTime();
        //showing a Toast message if the age is less than 14
        if (selectedDate.compareTo(oldDate) == -1 ||
                selectedDate.compareTo(oldDate) == 0) {
            // Only a passing date is written to the shared profile. A failing date leaves any
            // earlier stored value in place but still disables Continue.
            AdscendAPI.sharedProfile().dob = calendar.getTime();
            continueButton.setEnabled(true);
            dobButton.setTextColor(ContextCompat.getColor(getContext(),
                    android.R.color.black));
        } else {
            Toast.makeText(getActivity(), "You should be atleast 14 years of age.", Toast.LENGTH_SHORT).show();
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
        }
    }

}
