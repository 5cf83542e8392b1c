/*
 * Collects a support request and sends it as a ticket through the API. The subject spinner decides
 * which sections appear. onItemSelected first hides every optional section and clears the yes/no
 * choice, then shows the 24-hours question for position 1, or the message box and Send for
 * positions 2 and 3. Answering yes reveals the offer name, completion date, message and Send;
 * answering no shows only the unable text. Send runs validateForm, builds the request from the
 * visible fields and, on a 201 reply, confirms and resets the form. The calendar field carries the
 * picked date from the picker to the request.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;
import com.adscendmedia.sdk.rest.request.ADSupportRequest;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Tag used for the debug log lines written when a request is built or fails.
     */
    private final String logTag = MiscUtils.prefixTag(this.getClass().getSimpleName());

    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private EditText offerNameInput;
    private Button sendButton;
    private TextInputLayout messageLayout;
    private TextInputLayout offerNameLayout;
    /**
     * Looked up by the same id as messageLayout, so both fields hold one view, and errors set here
     * appear on the message box.
     */
    private TextInputLayout messageErrorLayout;
    private ViewGroup within24HoursRoot;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private TextView unableText;
    private Spinner subjectSpinner;
    private TextView dateCompletedLabel;
    private Button offerDateButton;
    /**
     * Optional colors for Send. While it is null, the button keeps the look from the layout and
     * the touch handler does nothing.
     */
    private ADProfileResponse.Customization customization;


    /**
     * Starts at the current moment and then holds the last picked date. The picker opens on it,
     * and completedAt is formatted from it.
     */
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Display format with a two-digit year. The request uses a full year-month-day format
            // instead, and both are built from this same calendar.
            String datePattern =  "MM/dd/yy";


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);

            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            // Only year, month and day are set, so the time of day stays as it was.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Replacing the label with a date is what lets validateForm pass its date check. Black
            // also undoes the red reminder color.
            offerDateButton.setText(simpleDateFormat.format(calendar.getTime()));
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
            // Moves focus and the keyboard to the offer name, the next field to fill.
            focusField(offerNameInput);
        }
    };



    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment SupportFragment.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new SupportFragment();
        return fragment;
    }

    public SupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_support, container, false);

        nameInput = (EditText) view.findViewById(R.id.fragment_support_name_input);
        emailInput = (EditText) view.findViewById(R.id.fragment_support_email_input);
        messageInput = (EditText) view.findViewById(R.id.fragment_support_message_input);
        messageLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_message_layout);
        within24HoursRoot = (ViewGroup) view.findViewById(R.id.fragment_support_24hrs_root);
        yesRadio = (RadioButton) view.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton) view.findViewById(R.id.fragment_support_no_radiobtn);
        unableText = (TextView) view.findViewById(R.id.fragment_support_unable_text);
        offerNameLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = (EditText) view.findViewById(R.id.fragment_support_offername_input);
        messageErrorLayout = (TextInputLayout) view.findViewById(R.id.fragment_support_message_layout);
        dateCompletedLabel = (TextView) view.findViewById(R.id.fragment_support_what_date_completed);

        subjectSpinner = (Spinner) view.findViewById(R.id.fragment_support_subject_spinner);
        subjectSpinner.setOnItemSelectedListener(this);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.support_subjects, android.R.layout.simple_spinner_dropdown_item);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        subjectSpinner.setAdapter(adapter);


        sendButton = (Button) view.findViewById(R.id.fragment_support_send_btn);

        // Customization is read at this point, so setCustomization must come before the view is
        // created for the initial color to apply.
        if(customization!=null)
            sendButton.setBackgroundColor( Color.parseColor(customization.general_button_support_email_send_static) );

        sendButton.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event){
                        if(customization!=null){
                            // Down, move and button-press draw the on-press color over the
                            // background; up and cancel remove it. The pressed color therefore
                            // shows only while the button is held.
                            switch(event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_UP: {
                                    v.getBackground().clearColorFilter();
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_MOVE: {
                                    v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_CANCEL:{
                                    v.getBackground().clearColorFilter();
                                    v.invalidate();
                                    break;
                                }
                                case MotionEvent.ACTION_BUTTON_PRESS:{
                                    v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                                    v.invalidate();
                                    break;
                                }
                            }
                        }

                        // Return false so that OnTouchEvent is called so that onClick is executed.
                        return false;
                    }
                }
        );

        sendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validateForm stops at the first bad field, so a failing form sends
                        // nothing and shows only that field's error.
                        boolean isFormValid = validateForm();
                        if (isFormValid) {
                            ADSupportRequest supportReq = new ADSupportRequest();
                            supportReq.name = nameInput.getText().toString();
                            // The subject is sent as the spinner position written as text, so the
                            // third subject is sent as "2".
                            supportReq.subject = "" + subjectSpinner.getSelectedItemPosition();
                            supportReq.email = emailInput.getText().toString();
                            supportReq.message = messageInput.getText().toString();
                            // A section hidden for the chosen subject is sent as null, not with
                            // whatever text it still holds.
                            if (offerNameLayout.getVisibility() == View.VISIBLE) {
                                supportReq.offerName = offerNameInput.getText().toString();
                            } else {
                                supportReq.offerName = null;
                            }
                            if (offerDateButton.getVisibility() == View.VISIBLE) {


                                String datePattern =  "yyyy-MM-dd";

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);

                                // Same calendar as shown on the button, formatted as
                                // year-month-day for the request.
                                supportReq.completedAt = simpleDateFormat.format(calendar.getTime());
                                Log.d(logTag, "completed at: " + supportReq.completedAt);
                            } else {
                                supportReq.completedAt = null;
                            }
                            Log.d(logTag, "SENT: " + supportReq.toString());
                            // The ids come from AdscendAPI's static fields. The reply can arrive
                            // after the fragment has left its activity, which is why both
                            // callbacks check getActivity first.
                            AdscendAPI.getAdscendAPI().createSupportTicket(supportReq, AdscendAPI.pubId, AdscendAPI.adwallId, AdscendAPI.subId1, new ApiCallback() {
                                @Override
                                public void onSuccess(int statusCode, Object responseObject) {
                                    // A reply after the user has left finds no activity and is
                                    // skipped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Only status 201 counts as sent. Any other success status
                                    // leaves the form as it is and shows nothing.
                                    if (statusCode == 201) {
                                        showSentDialog();
                                        resetForm();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Object message) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    showConnectionErrorDialog();
                                    Log.d(logTag, "Message sending failed: onFailure()");
                                }
                            });
                        }
                    }
                }
        );

        offerDateButton = (Button) view.findViewById(R.id.fragment_support_offer_date);
        // With no transformation method the button shows its text exactly as set.
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new picker is built on each tap and opened on the calendar's date, so it
                    // reopens on the last chosen date.
                    new DatePickerDialog(
                        getActivity(),
                        R.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ).show();
                }
            }
        );

        View.OnClickListener radioboxClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a click that leaves a button checked changes the layout.
                boolean isChecked = ((RadioButton) view).isChecked();
                // Yes reveals everything an offer report needs and puts focus on the date button,
                // the first of those fields.
                if (view.getId() == R.id.fragment_support_yes_radiobtn && isChecked) {
                    unableText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    dateCompletedLabel.setVisibility(View.VISIBLE);
                    offerDateButton.requestFocus();

                    if(customization!=null){
                        // Send was hidden and is shown again, so its static color is applied once
                        // more when customization exists.
                        sendButton.setBackgroundColor( Color.parseColor(customization.general_button_support_email_send_static));
                    }

                } else if (view.getId()==R.id.fragment_support_no_radiobtn && isChecked){
                    // No hides the form fields and Send and leaves only the unable text, so no
                    // ticket can be sent on this path.
                    unableText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    dateCompletedLabel.setVisibility(View.GONE);
                }
            }
        };

        yesRadio.setOnClickListener(radioboxClickListner);
        noRadio.setOnClickListener(radioboxClickListner);
        return view;
    }

    /**
     * The initial Send color uses it only if this runs before onCreateView. The touch, radio and
     * spinner handlers read it each time they run.
     */
    public void setCustomization(ADProfileResponse.Customization customize){
        customization = customize;
    }

    /**
     * Puts focus and the soft keyboard on the name field. It needs the view already created, since
     * nameInput is assigned there.
     */
    public void focusNameInput() {
        focusField(nameInput);
    }

    /**
     * Both dialogs are skipped if the activity is finishing. OK has no action of its own, and
     * pressing it just closes the dialog.
     */
    private void showSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.your_inquiry).setTitle(R.string.msg_sent);
        // Add the buttons
        builder.setPositiveButton(
            R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            }
        );
        AlertDialog dialog = builder.create();
        if (getActivity().isFinishing() == false) dialog.show();
    }

    private void showConnectionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.check_internet).setTitle(R.string.no_connection);
        // Add the buttons
        builder.setPositiveButton(
            R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            }
        );
        AlertDialog dialog = builder.create();
        if (getActivity().isFinishing() == false) dialog.show();
    }

    /**
     * Clears the text fields and restores the date button's default label, which validateForm
     * treats as "no date picked".
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        offerDateButton.setText(getResources().getString(R.string.date_completed));
        // Black replaces the red color a failed date check may have left.
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(
            R.id.fragment_support_radiogroup
        );
        radioGroup.clearCheck();
        // Position 0 matches neither branch of onItemSelected, so when that handler runs it leaves
        // every optional section hidden.
        subjectSpinner.setSelection(0);
    }

    /**
     * Checks fields in screen order and returns false at the first failure. It marks that field's
     * error and focuses it, and clears the error on each field that passes before it.
     */
    private boolean validateForm() {
        // Name field
        TextInputLayout nameTextInputLayout = (TextInputLayout) getView()
            .findViewById(R.id.fragment_support_name_layout);
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameTextInputLayout.setErrorEnabled(true);
            nameTextInputLayout.setError(getResources().getString(R.string.name_required));
            focusField(nameInput);
            return false;
        } else {
            nameTextInputLayout.setErrorEnabled(false);
        }
        // Email field
        TextInputLayout emailTextInputLayout = (TextInputLayout) getView()
            .findViewById(R.id.fragment_support_email_layout);
        // An empty email and a malformed email are checked separately, so each gets its own
        // message.
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(
                getResources().getString(R.string.email_required)
            );
            focusField(emailInput);
            return false;
        } else {
            emailTextInputLayout.setErrorEnabled(false);
        }
        // Pattern matching for email id
        if (
            !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()
        ) {
            // A non-empty address that doesn't match Patterns.EMAIL_ADDRESS fails here.
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(
                getResources().getString(R.string.valid_email_required)
            );
            focusField(emailInput);
            return false;
        } else {
            emailTextInputLayout.setErrorEnabled(false);
        }
        // Date completed field
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            // Applies only while the date button is shown, which is after yes. If the label is
            // still the default or the reminder, no date was picked, so the reminder is shown in
            // red and focus moves to the button.
            String dateString = offerDateButton.getText().toString();
            String remindDateError = "Please tap here to select date";
            if (
                dateString.equals(getResources().getString(R.string.date_completed)) ||
                dateString.equals(remindDateError)
            ) {
                offerDateButton.setText(remindDateError);
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();
                return false;
            }
        }

        // Name of the offer field
        if (
            (
                TextUtils.isEmpty(offerNameInput.getText().toString()) &&
                offerNameLayout.getVisibility() == View.VISIBLE
            )
        ) {
            // Reached only when the offer name is empty and its layout is visible; a hidden, empty
            // offer name passes.
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(
                getResources().getString(R.string.offer_name_required)
            );
            focusField(offerNameInput);
            return false;
        } else {
            offerNameLayout.setErrorEnabled(false);
        }
        // Message field
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            // The message must be non-empty; its error shows on the message box, since this layout
            // is the same view as messageLayout.
            messageErrorLayout.setErrorEnabled(true);
            messageErrorLayout.setError(
                getResources().getString(R.string.message_required)
            );
            focusField(messageInput);
            return false;
        } else {
            messageErrorLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Enabling focus in touch mode lets requestFocus work from a touch. The keyboard request is
     * implicit, so the input method may decline it.
     */
    private void focusField(EditText inputField) {
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    /////Spinner override methods/////

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Every optional section is hidden, old errors are cleared and the yes/no choice is reset
        // first, so no section from the previous subject stays on screen. Then the position
        // decides what to show: 1 shows only the 24-hours question, 2 or 3 show the message and
        // Send and focus the message, and 0 or any other position shows nothing more.
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(
            R.id.fragment_support_radiogroup
        );
        radioGroup.clearCheck();
        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        within24HoursRoot.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        dateCompletedLabel.setVisibility(View.GONE);
        messageErrorLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);
        if (pos == 1) {
            messageLayout.setVisibility(View.GONE);
            within24HoursRoot.setVisibility(View.VISIBLE);
        } else if (pos == 2 || pos == 3) {
            messageLayout.setVisibility(View.VISIBLE);
            within24HoursRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);

            if(customization!=null)
                sendButton.setBackgroundColor( Color.parseColor(customization.general_button_support_email_send_static) );

            focusField(messageInput);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
