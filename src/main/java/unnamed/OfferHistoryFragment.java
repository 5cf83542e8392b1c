/*
 * Shows the user's offer transaction history as a list and, for an open offer, a support form for
 * reporting missing credit. onCreateView inflates both containers and calls loadHistory, whose
 * callback fills a HistoryAdapter. The adapter draws completed rows and open rows differently.
 * Tapping an open row's missing-points control either opens the form through
 * populateIncompleteOffer or shows a dialog asking the user to wait. populateIncompleteOffer
 * stores selectedTransaction, which sendSupportTicket reads once validateForm passes, so it must
 * run before any send. FieldWatcher instances re-check single fields as the user types, and
 * showResultDialog reports the outcome, returning to the list on success.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.rest.request.ADSupportRequest;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.adscendmedia.sdk.ui.TransactionView;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OfferHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Built by MiscUtils.prefixTag from the simple class name and used for the fragment's own log
     * lines.
     */
    private final String logTag = MiscUtils.prefixTag(getClass().getSimpleName());

    private ProgressBar progressBar;
    private ListView historyList;
    private RelativeLayout supportContainer;
    private RelativeLayout historyContainer;
    /**
     * Transaction whose support form is showing; set at the end of populateIncompleteOffer and
     * read by sendSupportTicket, so the form must be opened through populateIncompleteOffer before
     * a ticket is sent.
     */
    private Transaction selectedTransaction;

    /**
     * Rebuilt on each populateIncompleteOffer call and used to format the payout shown on the
     * form.
     */
    private DecimalFormat decimalFormat;

    /**
     * Current watchers for the three form inputs, kept so the next populateIncompleteOffer call
     * can detach them before replacing them; null until the first call.
     */
    private FieldWatcher nameWatcher;
    private FieldWatcher emailWatcher;
    private FieldWatcher commentsWatcher;

    public
    OfferHistoryFragment() {
    }

    /**
     * Needs no arguments; the fragment's data comes from the history request and user input.
     */
    public
    static OfferHistoryFragment
    newInstance() {

        OfferHistoryFragment fragment = new OfferHistoryFragment();
        return fragment;
    }

    /**
     * Switches back to the list and hides the support form, the same effect as
     * toggleSupportView(false) but callable from outside.
     */
    public void
    showHistory() {
        historyContainer.setVisibility(View.VISIBLE);
        supportContainer.setVisibility(View.GONE);
    }

    /**
     * Returns View.VISIBLE after a missing-points tap opens the form, and View.GONE after
     * showHistory or a successful send.
     */
    public int
    getSupportContainerVisibility() {
        return supportContainer.getVisibility();
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {

        // Inflated without attaching, since the returned view is added to container by the
        // fragment machinery.
        View rootView = inflater.inflate(R.layout.adscend_fragment_offer_history , container , false);
        historyList = (ListView) rootView.findViewById(R.id.fragment_offer_history_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_offer_history_progressbar);
        supportContainer = (RelativeLayout) rootView.findViewById(R.id.support_container);
        historyContainer = (RelativeLayout) rootView.findViewById(R.id.offer_history_container);

        Button sendSupport = (Button) rootView.findViewById(R.id.support_send_btn);
        sendSupport.setOnClickListener(this);
        Log.d(logTag , "onCreateView");

        // History is fetched each time the view is created, so coming back to this fragment
        // reloads the list; the progress bar stays visible until a reply arrives.
        loadHistory();

        return rootView;
    }

    @Override
    public void
    onClick(View view) {
        // The ticket goes out only if validateForm passes; on failure the first bad field already
        // shows its error and has focus.
        if (view.getId() == R.id.support_send_btn && validateForm()) {
            sendSupportTicket();
        }
    }

    public void
    loadHistory() {

        // Uses the publisher, wall and sub IDs held statically on AdscendAPI and binds the reply
        // to historyList.
        progressBar.setVisibility(View.VISIBLE);

        AdscendAPI.getAdscendAPI().getHistory(AdscendAPI.pubId , AdscendAPI.adwallId , AdscendAPI.subId1 , new ApiCallback() {
            @Override
            public void
            onSuccess(int statusCode , Object responseObject) {
                // A reply that arrives after the fragment is detached is dropped, because the
                // adapter needs getActivity() as its context.
                if (getActivity() == null) {
                    return;
                }
                List<Transaction> responseObjectArray = (List<Transaction>) responseObject;
                // A null or empty list leaves the current adapter in place, so an earlier list
                // stays visible and an empty first load shows no rows.
                if (responseObjectArray != null) {
                    if (responseObjectArray.size() > 0) {
                        historyList.setAdapter(new HistoryAdapter(getActivity() , 0 , responseObjectArray));
                    }
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void
            onFailure(int statusCode , Object responseObject) {
                Log.d(logTag , "loadTransactionHistory onFailure()");
                progressBar.setVisibility(View.INVISIBLE);
            }

        });
    }

    private void
    sendSupportTicket() {
        // Reads the form fields again here, after validateForm has checked them, and combines them
        // with selectedTransaction.
        EditText textName = (EditText) getView().findViewById(R.id.support_name_input);
        EditText textEmail = (EditText) getView().findViewById(R.id.support_email_input);
        EditText textMessage = (EditText) getView().findViewById(R.id.support_message_input);
        final String name = textName.getText().toString();
        final String email = textEmail.getText().toString();
        final String comments;
        TextView offerNameView = (TextView) getView().findViewById(R.id.incomplete_offer_name);

        // An empty message is sent as two single-quote characters instead of an empty string.
        if (textMessage.getText().toString().isEmpty()) {
            comments = "''";
        } else {
            comments = textMessage.getText().toString();
        }

        ADSupportRequest adSupportRequest = new ADSupportRequest();
        adSupportRequest.name = name;
        adSupportRequest.email = email;
        // The subject is fixed; the offer name, offer id, click id and completion time come from
        // the transaction chosen in the list.
        adSupportRequest.subject = "missingcredits";
        adSupportRequest.message = comments;
        adSupportRequest.offerName = selectedTransaction.offerName;
        adSupportRequest.offer_id = selectedTransaction.offerId;
        adSupportRequest.click_id = selectedTransaction.clickId;
        adSupportRequest.completedAt = selectedTransaction.timestamp;

        Log.d(logTag , "SENT: " + adSupportRequest.toString());

        AdscendAPI.getAdscendAPI()
                .createSupportTicket(adSupportRequest , AdscendAPI.pubId , AdscendAPI.adwallId
                        , AdscendAPI.subId1 , new ApiCallback() {
                            @Override
                            public void onSuccess(int statusCode , Object responseObject) {
                                // A reply after the user has left finds no activity and is
                                // skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Only HTTP 201 Created shows the success dialog; any other status
                                // reported as success shows nothing and leaves the form open.
                                if (statusCode == HttpURLConnection.HTTP_CREATED) {
                                    showResultDialog(getString(R.string.success));
                                }
                            }

                            @Override
                            public void onFailure(int statusCode , Object responseObject) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // The failure dialog's OK only dismisses it, so the form keeps its
                                // entries for another try.
                                showResultDialog(getString(R.string.failure));
                                Log.d(logTag , "Message sending failed: onFailure()");
                            }
                        });
    }

    private void
    populateIncompleteOffer(Transaction transaction) {
        // Fills the support form for the tapped transaction and resets its inputs, errors and
        // watchers.
        TextView textViewOfferDescription = (TextView) getView().findViewById(R.id.incomplete_offer_description);
        TextView textViewPayOut = (TextView) getView().findViewById(R.id.incomplete_offer_transaction_payout);
        TextView textViewDate = (TextView) getView().findViewById(R.id.open_offer_incomplete_transaction_date);
        TextView textViewOfferName = (TextView) getView().findViewById(R.id.incomplete_offer_name);

        EditText textComments = (EditText) getView().findViewById(R.id.support_message_input);
        EditText textEmail = (EditText) getView().findViewById(R.id.support_email_input);
        EditText textName = (EditText) getView().findViewById(R.id.support_name_input);

        textViewOfferDescription.setText(transaction.getDescription());
        textViewOfferName.setText(transaction.getOfferName());
        // On every call, the inputs are emptied while no FieldWatcher is attached, so
        // emptying them does not start validation.
        textName.removeTextChangedListener(nameWatcher);
        textEmail.removeTextChangedListener(emailWatcher);
        textComments.removeTextChangedListener(commentsWatcher);
        textComments.setText("");
        textEmail.setText("");
        textName.setText("");
        textEmail.clearFocus();
        textComments.clearFocus();
        textName.clearFocus();

        // The fresh watchers are stored in the fields so the next call detaches exactly these.
        nameWatcher = new FieldWatcher(textName);
        emailWatcher = new FieldWatcher(textEmail);
        commentsWatcher = new FieldWatcher(textComments);
        textName.addTextChangedListener(nameWatcher);
        textEmail.addTextChangedListener(emailWatcher);
        textComments.addTextChangedListener(commentsWatcher);

        // Clears name and email errors left over from an earlier form.
        clearErrors();

        // US number format with ',' as the grouping separator; a currencyAdjustment of "1234.5"
        // shows as "+1,234.5".
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        decimalFormat.setDecimalFormatSymbols(symbols);

        textViewPayOut.setText("+" + decimalFormat
                .format(Double.parseDouble(transaction.currencyAdjustment)));

        // Parses the timestamp with a pattern that includes a zone offset and renders it with a
        // 12-hour month/day/year pattern through MiscUtils.formatDateWithAmPm.
        String newDateFormat = MiscUtils.formatDateWithAmPm(transaction.timestamp ,
                "yyyy-MM-dd'T'HH:mm:ssZ" , "MM/dd/yyyy hh:mm:ss");

        textViewDate.setText(newDateFormat);

        // Stored last, after the form is filled, for sendSupportTicket to read.
        selectedTransaction = transaction;

    }

    private void
    showResultDialog(String status) {

        // Chooses the title, message and button by comparing status with the failure, success and
        // incomplete_offer resource strings.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog
                .Builder(getActivity());

        if (status.contentEquals(getString(R.string.failure))) {
            builder.setMessage(R.string.requesting_support_ticket_has_failed).setTitle(R.string.failure);
            builder.setPositiveButton(R.string.ok , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog , int which) {
                    // User clicked OK button
                }
            });

        } else if (status.contentEquals(getString(R.string.success))) {
            // Only the success dialog's OK switches back to the history list.
            builder.setMessage(R.string.your_inquiry).setTitle(R.string.msg_sent);
            builder.setPositiveButton(R.string.ok , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog , int which) {
                    // User clicked OK button
                    toggleSupportView(false);

                }
            });
        } else if (status.contentEquals(getString(R.string.incomplete_offer))) {
            // Shown when an open offer is tapped before 24 hours have passed; it has no title and
            // its button only dismisses it.
            builder.setMessage(R.string.some_offers_take_longer);
            builder.setPositiveButton(R.string.return_to_history , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog , int which) {
                }
            });
        }

        AlertDialog dialog = builder.create();
        // Skipped while the activity is finishing, because showing a dialog over a finishing
        // window can fail.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

    }

    private void
    toggleSupportView(boolean show) {
        // true shows the support form and hides the list; false does the reverse.
        if (show) {
            supportContainer.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
        } else {
            supportContainer.setVisibility(View.GONE);
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds transactions to two row kinds: completed ones drawn by TransactionView, and open ones
     * drawn by OpenOfferView with a missing-points control.
     */
    class HistoryAdapter extends ArrayAdapter<Transaction> {
        /**
         * The same list passed to the superclass, kept here for getItemViewType.
         */
        List<Transaction> transactions;

        public
        HistoryAdapter(Context context , int resource , List<Transaction> objects) {
            super(context , resource , objects);
            transactions = objects;
        }

        @Override
        public int
        getViewTypeCount() {
            // Two row kinds, so the list recycles each kind from its own pool.
            return 2;
        }

        @Override
        public int
        getItemViewType(int position) {
            // A null or empty clickId gives type 0, a completed row; any other clickId gives type
            // 1, an open-offer row.
            return transactions.get(position).clickId == null || transactions.get(position).clickId.isEmpty() ? 0 : 1;
        }

        @Override
        public View
        getView(final int position , View convertView , ViewGroup parent) {

            final Transaction transaction;
            TransactionView transactionView;
            OpenOfferView openOfferView;

            int type = getItemViewType(position);

            try {
                if (type == 0) {
                    transactionView = (TransactionView) convertView;
                    if (convertView != null && convertView.getTag().equals("open_offer")) {
                        convertView = null;
                    }

                    if (transactionView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        transactionView = (TransactionView) inflater.inflate(R.layout.adscend_list_item_transaction , parent , false);
                    }

                    transaction = getItem(position);
                    ((TransactionView) transactionView).setModel(transaction);
                    convertView = transactionView;
                    // The tag records the row kind and is checked when this view returns as
                    // convertView.
                    convertView.setTag("completed_offer");
                } else if (type == 1) {
                    openOfferView = (OpenOfferView) convertView;
                    if (convertView != null && convertView.getTag().equals("completed_offer")) {
                        convertView = null;
                    }
                    transaction = getItem(position);

                    if (openOfferView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        openOfferView = (OpenOfferView) inflater.inflate(R.layout.adscend_list_item_open_offer , parent , false);
                    }

                    openOfferView.setModel(transaction);
                    // A new listener is set on each bind; it reads the item at this position when
                    // clicked.
                    openOfferView.missingPoints.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void
                        onClick(View v) {
                            Transaction transaction = getItem(position);
                            // An item with hours 23 shows the wait dialog, while one with 24 opens
                            // the support form for that transaction.
                            if (is24HoursPassed(transaction.hours)) {
                                supportContainer.setVisibility(View.VISIBLE);
                                historyContainer.setVisibility(View.GONE);
                                populateIncompleteOffer(transaction);
                            } else {
                                showResultDialog(getString(R.string.incomplete_offer));
                            }
                        }
                    });
                    convertView = openOfferView;
                    convertView.setTag("open_offer");
                }
            } catch (ClassCastException ex) {
                Log.d("HistotyFragment" , "Class cast exception" + ex);
            }

            return convertView;
        }
    }

    private boolean
    is24HoursPassed(int hours) {
        // True at 24 hours or more, so 23 gives false and 24 gives true.
        return hours >= 24;
    }

    //validations for the support_fragment form fields
    private boolean
    validateForm() {

        // Checks the fields top to bottom: name not empty, email not empty, email matching
        // Patterns.EMAIL_ADDRESS, and message at most 200 characters. The first failure sets its
        // layout's error, focuses that field with the keyboard and returns false. Each check that
        // passes clears its layout's error.
        TextInputLayout nameTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_name_layout);
        EditText textName = (EditText) getView().findViewById(R.id.support_name_input);
        EditText textEmail = (EditText) getView().findViewById(R.id.support_email_input);
        EditText textMessage = (EditText) getView().findViewById(R.id.support_message_input);

        try {

            if (TextUtils.isEmpty(textName.getText().toString())) {
                nameTextInputLayout.setErrorEnabled(true);
                nameTextInputLayout.setError(getResources()
                        .getString(R.string.name_required));
                focusAndShowKeyboard(textName);
                return false;
            } else {
                nameTextInputLayout.setErrorEnabled(false);
            }

            TextInputLayout emailTextInputLayout = (TextInputLayout) getView()
                    .findViewById(R.id.fragment_support_email_layout);

            if (TextUtils.isEmpty(textEmail.getText().toString())) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(getResources()
                        .getString(R.string.email_required));
                focusAndShowKeyboard(textEmail);
                return false;
            } else {
                emailTextInputLayout.setErrorEnabled(false);
            }

            if (!Patterns.EMAIL_ADDRESS
                    .matcher(textEmail.getText()
                            .toString())
                    .matches()) {
                emailTextInputLayout.setErrorEnabled(true);
                emailTextInputLayout.setError(getResources()
                        .getString(R.string.valid_email_required));
                focusAndShowKeyboard(textEmail);
                return false;
            } else {
                emailTextInputLayout.setErrorEnabled(false);
            }

            TextInputLayout messageTextInputLayout = (TextInputLayout) getView()
                    .findViewById(R.id.fragment_support_message_layout);

            // A message of 200 characters passes and one of 201 fails; an empty message passes and
            // is sent as quotes.
            if (textMessage.getText().toString().length() > 200) {
                messageTextInputLayout.setErrorEnabled(true);
                messageTextInputLayout.setError(getResources()
                        .getString(R.string.comments_should_not_be_greater));
                focusAndShowKeyboard(textMessage);
                return false;
            } else {
                messageTextInputLayout.setErrorEnabled(false);
            }
        }
        catch (Exception ex) {
            Log.d(logTag , "" + ex);
        }
        return true;
    }

    private void
    clearErrors() {

        // Resets only the email and name layouts; the message layout keeps any error until
        // focusMessageField or validateForm clears it.
        TextInputLayout emailTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_email_layout);

        TextInputLayout nameTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_name_layout);

        emailTextInputLayout.setErrorEnabled(false);

        nameTextInputLayout.setErrorEnabled(false);
    }

    private void
    focusAndShowKeyboard(EditText inputField) {
        // Made focusable in touch mode so requestFocus can take effect while the user is touching
        // the screen; SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputField , InputMethodManager.SHOW_IMPLICIT);
    }

    private void
    focusNameField() {
        TextInputLayout nameTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_name_layout);

        EditText textName = (EditText) getView().findViewById(R.id.support_name_input);
        // Any edit of the name clears its error without re-checking it, so emptying the field
        // shows no error until the next send attempt.
        nameTextInputLayout.setErrorEnabled(false);
        showSoftInput((View) textName);
    }

    private void
    focusMessageField() {
        TextInputLayout commentsTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_message_layout);
        EditText textComments = (EditText) getView().findViewById(R.id.support_message_input);

        // Each edit of the message field re-checks its length alone, so fields above it do not
        // take focus while the user types here. Within the limit, its error is cleared.
        if (textComments.getText().toString().length() <= 200) {
            commentsTextInputLayout.setErrorEnabled(false);
            showSoftInput((View) textComments);
        }

    }

    private void
    focusEmailField() {
        TextInputLayout emailTextInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_email_layout);

        EditText textEmail = (EditText) getView().findViewById(R.id.support_email_input);

        // Like the message field, every email edit re-checks the email alone; a valid one
        // clears its error.
        if (Patterns.EMAIL_ADDRESS.matcher(textEmail.getText().toString()).matches()) {
            emailTextInputLayout.setErrorEnabled(false);
            showSoftInput((View) textEmail);
        }
    }

    private void
    showSoftInput(View view) {
        // The window's keyboard mode is set to always visible only when the view has accepted
        // focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Attached to one input; after each edit it routes by that input's id to the matching focus
     * method.
     */
    class FieldWatcher implements TextWatcher {
        private View view;

        private
        FieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void
        beforeTextChanged(CharSequence charSequence , int i , int i1 , int i2) {
            Log.d("" , "");
        }

        @Override
        public void
        onTextChanged(CharSequence charSequence , int i , int i1 , int i2) {
            Log.d("" , "");
        }

        @Override
        public void
        afterTextChanged(Editable editable) {
            // A view whose id matches none of the three inputs triggers nothing.
            if (view.getId() == R.id.support_name_input) {
                focusNameField();
            } else if (view.getId() == R.id.support_message_input) {
                focusMessageField();
            } else if (view.getId() == R.id.support_email_input) {
                focusEmailField();
            }
        }
    }
}
