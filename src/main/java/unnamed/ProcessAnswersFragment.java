/*
 * Sends the collected profile answers as soon as its view is built, then shows the result. While
 * the request runs a spinner is shown. Success moves to the next page through the shared listener,
 * and failure shows an error picture, a message and one button. The button's label decides what a
 * tap does: "go back" returns to the previous page, and anything else sends the request again.
 * requestPending is set before each request and cleared in both callbacks, and onStop uses it to
 * close the host activity if the user leaves mid-request.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;

public class ProcessAnswersFragment extends ProfileQuestionsFragment {

    private ProgressBar progressBar;
    private ImageView whoopsImage;
    private TextView failedText;
    private Button retryButton;
    /**
     * True from the start of submitProfile until either callback runs; onStop reads it.
     */
    private boolean requestPending;

    public ProcessAnswersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The page number goes back in nextPage and previousPage, so the listener knows which
            // page is reporting.
            currentPage = getArguments().getInt("index");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while a request is still out finishes the whole host activity, rather
        // than letting the reply land on a stopped fragment.
        if (requestPending) {
            getActivity().finish();
        }
        Log.d(logTag, "ProcessAnswersFragment onStop");
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
            R.layout.adscend_fragment_process_answers,
            container,
            false
        );

        progressBar = (ProgressBar) view.findViewById(
            R.id.adscend_fragment_process_answers_progressbar
        );
        progressBar.setVisibility(View.VISIBLE);
        whoopsImage = (ImageView) view.findViewById(
            R.id.adscend_fragment_process_answers_whoops
        );
        failedText = (TextView) view.findViewById(
            R.id.adscend_fragment_process_answers_failed
        );
        retryButton = (Button) view.findViewById(
            R.id.adscend_fragment_process_answers_retrybtn
        );
        retryButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gobackText = getResources().getString(R.string.go_back);
                    // onFailure set this label, so it records which failure happened. The go back
                    // text sends the user to the previous page, and any other label resends
                    // through submitProfile.
                    if (retryButton.getText().toString().equals(gobackText)) {
                        if (listener != null) {
                            listener.previousPage(currentPage);
                        }
                    } else {
                        submitProfile();
                    }
                }
            }
        );

        // Submit Profile Answers
        submitProfile();
        return view;
    }

    private void submitProfile() {
        // Returns the screen to its loading state on every call, so a retry hides the error views
        // left by the last failure before the new request goes out.
        requestPending = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        failedText.setVisibility(View.INVISIBLE);
        whoopsImage.setVisibility(View.INVISIBLE);
        AdscendAPI
            .getAdscendAPI()
            .createUserProfile(
                getContext(),
                AdscendAPI.pubId,
                AdscendAPI.profileId,
                AdscendAPI.subId1,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int responseCode, Object responseObject) {
                        // On success no views are touched; the listener moves on from currentPage.
                        requestPending = false;
                        if (listener != null) {
                            listener.nextPage(currentPage);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, Object message) {
                        // Once the fragment is no longer added, getResources and the views can't
                        // be used, so a late failure is dropped.
                        if (!isAdded()) return;
                        // Only update the views while the fragment is added.

                        if(responseCode == 409) {
                             // Reached for status 409, which shows the email-exists text. A 400
                             // whose message contains invalid_email also gets go back, with the
                             // invalid-email text. Any other failure, including a 400 without that
                             // text, gets retry and the generic failure text.
                             retryButton.setText(getResources().getString(R.string.go_back));
                            failedText.setText( getResources().getString(R.string.email_exists) );
                        }else if(responseCode == 400 && message.toString().contains("invalid_email") ) {
                            retryButton.setText(getResources().getString(R.string.go_back));
                            failedText.setText( getResources().getString(R.string.invalid_email) );
                        }else{
                            retryButton.setText(getResources().getString(R.string.retry));
                            failedText.setText( getResources().getString(R.string.request_failed) );
                        }

                        requestPending = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        failedText.setVisibility(View.VISIBLE);
                        whoopsImage.setVisibility(View.VISIBLE);
                    }
                }
            );
    }
}
