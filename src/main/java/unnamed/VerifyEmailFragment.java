/*
 * Shows a profile page asking the user to verify their email, with the stored address partly
 * masked, and a button that asks the server to resend the verification email. The fragment is
 * itself the resend button's click listener, and the request's outcome is reported in a dialog.
 * When shouldAdvance is set, onCreateView moves straight on to the next page.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

import org.json.JSONObject;

public class VerifyEmailFragment extends ProfileQuestionsFragment implements View.OnClickListener
{

    /**
     * False by default. If it is true when the view is created, the page skips itself by calling
     * nextPage from onCreateView.
     */
    boolean shouldAdvance = false;

    public VerifyEmailFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The index argument sets the page position passed to nextPage.
            currentPage = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_verify_email, container, false);

        TextView email = (TextView) view.findViewById(R.id.email_text);

        Button resendButton = (Button) view.findViewById(R.id.resend_email);
        resendButton.setOnClickListener(this);

        // The email is read from the profile JSON. A missing key or any other exception is logged
        // and leaves userEmail null, so the text view keeps its layout text.
        JSONObject jsonParams = AdscendAPI.sharedProfile().getProfileJSON(getContext());
        String userEmail = null;
        try {
            userEmail = jsonParams.get("email").toString();
        } catch (Exception ex) {
            Log.d(logTag, "Exception " + ex);
        }

        if (userEmail != null && !userEmail.isEmpty()) {
            email.setText("" + maskEmail(userEmail));
        }

        if (shouldAdvance) {
            listener.nextPage(currentPage);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        AdscendAPI.getAdscendAPI().resendEmail(AdscendAPI.pubId,
            AdscendAPI.adwallId, AdscendAPI.subId1,
            new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, Object response) {
                    showResultDialog("Verification email sent successfully.");
                }

                @Override
                public void onFailure(int statusCode, Object response) {
                    showResultDialog("Verification email sending failed.");
                }
            }
        );
    }

    private void showResultDialog(String message) {
        // The callback may arrive after the fragment has left its activity, and then no dialog is
        // shown. It is also skipped while the activity is finishing.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(message)
            .setTitle("Resend Email");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    private String maskEmail(String email) {
        String trimmedEmail = email;
        int middleIndex = email.indexOf("@");
        if (middleIndex != -1) {
            String s = email.substring(0, middleIndex);
            String s1 = email.substring(middleIndex, email.length());

            int firstHalf = s.length() / 2;

            StringBuilder builder = new StringBuilder(s.substring(0, s.length() / 2));
            for (int i = firstHalf; i < s.length(); i++) {
                builder.append("*");
            }
            trimmedEmail = builder.toString() + s1;
        }

        return trimmedEmail;
    }
}
