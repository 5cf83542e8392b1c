/*
 * Shows the children survey question, lets the user pick an answer in AnswersListActivity and, for
 * every answer except the last one in the list, asks for a child's date of birth with a date
 * picker. The chosen answer index and date are kept in fields of the profile object returned by
 * AdscendAPI.sharedProfile(), so leaving this page and coming back restores them in onCreateView.
 * Picking a new answer in onActivityResult clears the stored date. setDate is the one place that
 * stores a date and writes it, formatted, onto the date button. Continue and Previous pass the
 * current page number to the inherited listener.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;
import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenFragment extends ProfileQuestionsFragment {

    private Button answerButton;
    private Button dobButton;
    private Button continueButton;
    private TextView dobText;
    private View dobUnderline;

    public ChildrenFragment() {
        // Index into the "questions_list" argument that onCreate reads the question text from; the
        // profile fields used below are separate from it.
        this.questionIndex = 8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Page number in the flow; it is passed to the listener on Continue and Previous and
            // also sets the displayed question number.
            this.currentPage = getArguments().getInt("index");

            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_children_answers);
            this.answerOptions = new ArrayList<>(Arrays.asList(allAnswers));

            // The list must hold at least nine entries, since questionIndex 8 is read from it.
            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            this.question = questionsList.get(this.questionIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.adscend_fragment_how_children, container, false);

        TextView questionNo = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_questionno);
        // The shown number is one less than the page index, e.g. page 10 is displayed as question
        // 9.
        questionNo.setText(String.format(this.questionFormat, this.currentPage - 1));

        TextView howChildren = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_question);
        howChildren.setText(this.question);

        this.dobText = (TextView) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_dob);
        this.dobButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_dob_btn);
        this.dobUnderline = rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_dob_underline);

        this.continueButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.nextPage(currentPage);
            }
        });

        Button prevButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previousPage(currentPage);
            }
        });

        this.answerButton = (Button) rootView.findViewById(com.adscendmedia.sdk.R.id.adscend_fragment_how_children_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", question);
                int selectedId = AdscendAPI.sharedProfile().childrenAnswerIndex;
                intent.putExtra("selected_answer", selectedId);
                // Request code 50 is matched in onActivityResult; the current selection, -1 when
                // nothing was chosen yet, is sent so the list can mark it.
                startActivityForResult(intent, 50);
            }
        });

        this.dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in calendar, which is the stored child date
                // when one was restored below, otherwise the time the fragment was created.
                new DatePickerDialog(getActivity(), R.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)).show();
            }
        });

        // -1 marks that no answer was chosen; the last option hides the date button, label and
        // underline because no birth date is asked for it.
        if ( AdscendAPI.sharedProfile().childrenAnswerIndex != -1 ) {
            this.answerButton.setText(this.answerOptions.get(AdscendAPI.sharedProfile().childrenAnswerIndex));
            if ( AdscendAPI.sharedProfile().childrenAnswerIndex == this.answerOptions.size() - 1) {
                this.dobButton.setVisibility(View.GONE);
                this.dobText.setVisibility(View.GONE);
                this.dobUnderline.setVisibility(View.GONE);
            } else {
                this.dobButton.setVisibility(View.VISIBLE);
                this.dobText.setVisibility(View.VISIBLE);
                this.dobUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        // A stored date goes back through setDate so the button shows it formatted and the
        // calendar seeds the picker; when no date is stored, Continue ends up enabled exactly when
        // an answer index is stored, which overrides the disabling above.
        if ( AdscendAPI.sharedProfile().childDob != null ) {
            this.continueButton.setEnabled(true);
            Date dob = AdscendAPI.sharedProfile().childDob;
            this.calendar.setTime(dob);
            setDate(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            this.continueButton.setEnabled(false);
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            if ( AdscendAPI.sharedProfile().childrenAnswerIndex != -1) {
                this.continueButton.setEnabled(true);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On OK the returned position replaces the stored answer; a cancel only logs and leaves
        // every field untouched.
        if ( requestCode == 50 && resultCode == Activity.RESULT_OK ) {
            Bundle bundle = data.getExtras();
            int selectedPosition = bundle.getInt("selected_answer");
            this.answerButton.setText(this.answerOptions.get(selectedPosition));
            AdscendAPI.sharedProfile().childrenAnswerIndex = selectedPosition;
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            // Each new answer discards the earlier birth date and puts the placeholder text back
            // on the button, so a date picked for a previous answer does not carry over.
            AdscendAPI.sharedProfile().childDob = null;
            this.dobButton.setText(getResources().getString(R.string.date_completed));
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));

            // The last option needs no date and can continue at once; other answers keep Continue
            // disabled until setDate runs.
            if ( selectedPosition == this.answerOptions.size() - 1) {
                this.continueButton.setEnabled(true);
                this.dobButton.setVisibility(View.GONE);
                this.dobText.setVisibility(View.GONE);
                this.dobUnderline.setVisibility(View.GONE);
            } else {
                this.continueButton.setEnabled(false);
                this.dobButton.setVisibility(View.VISIBLE);
                this.dobText.setVisibility(View.VISIBLE);
                this.dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(logTag, "user made a choice: " + selectedPosition );
        } else if ( requestCode == 50 && resultCode == Activity.RESULT_CANCELED ) {
            Log.d(logTag, "User did not choose anything" );
        }
    }

    /**
     * Holds the last chosen or restored date; it starts at the current time when the fragment is
     * constructed.
     */
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Month is zero based as delivered by DatePicker and used by Calendar; e.g. (2015, 2, 7) sets
     * March 7 and shows "03/07/15" with the MM/dd/yy pattern in US locale. Storing the Date in the
     * profile and enabling Continue here serves both the picker callback and the restore path in
     * onCreateView.
     */
    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        String datePattern = "MM/dd/yy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.dobButton.setText(simpleDateFormat.format(calendar.getTime()));
        AdscendAPI.sharedProfile().childDob = calendar.getTime();
        this.continueButton.setEnabled(true);
        this.dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }
}
