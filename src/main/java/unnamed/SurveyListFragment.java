/*
 * Shows a grid of available surveys, fetched after the device's advertising ID is looked up, and
 * refreshes the grid when the user returns from an opened survey. onCreate reads optional request
 * parameters from the arguments. onCreateView builds the adapter over the surveys list and starts
 * AdIdTask, whose result either hands off to the host's questions screen or calls loadSurveys.
 * loadSurveys sends the device ID plus the optional parameters, then fills the shared list,
 * switches to questions on a 404, or shows the retry state on failure. The loading flag blocks
 * survey clicks while a request is in flight.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adscendmedia.sdk.R;
import com.adscendmedia.sdk.rest.AdscendAPI;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.SurveyView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurveyListFragment extends Fragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach. Callbacks check it for null
     * because a response can arrive after detach.
     */
    protected SurveyListListener interactionListener;

    private final String logTag = MiscUtils.prefixTag(getClass().getSimpleName());
    /**
     * Set through setSource. The value "1" makes AdIdTask open the questions screen instead of
     * loading surveys.
     */
    private String source;

    /**
     * The adapter's backing list. It is changed in place and followed by notifyDataSetChanged, so
     * it must not be replaced after the adapter is built.
     */
    private ArrayList<Survey> surveys;
    /**
     * True from the start of loadSurveys until a success or failure callback runs.
     */
    private boolean loading;
    private SurveyAdapter adapter;
    private TextView notAvailableText;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextView failedText;
    private ImageView whoopsImage;
    /**
     * The advertising ID, written by AdIdTask on a background thread, or empty when the lookup
     * fails. loadSurveys adds it only when it is non-empty.
     */
    private String deviceId;
    /**
     * Extra request parameters. The map stays empty unless onCreate parses a JSON string from the
     * arguments.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<>();
    private AdIdTask adIdTask;

    public void setSource(String from) {
        this.source = from;
    }
    public SurveyListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SurveyListListener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof SurveyListListener) {
            interactionListener = (SurveyListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        // Cancelling the task keeps AsyncTask from running onPostExecute, so a detached fragment
        // doesn't go on to load surveys.
        adIdTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_survey_list, container, false);
        final GridView gridView = (GridView) view.findViewById(R.id.adscend_fragment_survey_list_collectionview);

        notAvailableText = (TextView) view.findViewById(R.id.adscend_fragment_survey_list_not_available);
        progressBar = (ProgressBar) view.findViewById(R.id.adscend_fragment_survey_list_progressbar);
        retryButton = (Button) view.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        failedText = (TextView) view.findViewById(R.id.adscend_fragment_survey_list_failed);
        whoopsImage = (ImageView) view.findViewById(R.id.adscend_fragment_survey_list_whoops);

        ViewGroup footer = (ViewGroup) view.findViewById(R.id.adscend_logo_root);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://survey-network.example/publishers"));
                startActivity(browserIntent);
            }
        });
        // Each view creation makes a new empty list, so a recreated view starts empty and reloads
        // through AdIdTask.
        this.surveys = new ArrayList<>();
        adapter = new SurveyAdapter(getContext(), 0, surveys);
        gridView.setAdapter(adapter);

        // Surveys load only after the ID lookup finishes, so deviceId is assigned before the first
        // loadSurveys.
        adIdTask = new AdIdTask();
        adIdTask.execute();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSurveys();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
                String op = getArguments().getString("request_optional_params");
            if(op !=null) {
                JsonParser parser = new JsonParser();
                // The arguments carry the parameters as a JSON string. It is parsed into a
                // Hashtable that is merged into every survey request.
                optionalParams = parser.fromJson(op, Hashtable.class);
            }
        }
    }

    class SurveyAdapter extends ArrayAdapter<Survey> {

        public SurveyAdapter(Context context, int resource, List<Survey> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is offered and inflates a new survey row only when
            // convertView is null.
            SurveyView view = (SurveyView) convertView;

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = (SurveyView) inflater.inflate(R.layout.adscend_surveys_list_item, null);
            }

            final Survey survey = getItem(position);
            view.setModel(survey);

            // The listener is set again on every bind, so a recycled row opens the survey at its
            // current position. Request code 1 is the one onActivityResult matches.
            view.creditsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading) {
                        Survey clickedSurvey = getItem(position);
                        Log.d("clicked url: ", clickedSurvey.clickURL);
                        Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSurvey.clickURL));
                        startActivityForResult(newIntent, 1);
                    }
                }
            });

            return view;
        }
    }

    private void loadSurveys() {
        loading = true;

        // A fresh map is built per call. The device ID goes in first and the optional parameters
        // are added after, so an optional "device" key overrides the ID.
        Hashtable<String, String> options = new Hashtable<>();
        if (deviceId.length() > 0) {
            options.put("device", deviceId);
        }
        options.putAll(optionalParams);
        // Only the progress bar shows while loading, which hides the failure views left from a
        // previous attempt.
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);

        AdscendAPI.getAdscendAPI().getSurveys(getContext(), AdscendAPI.pubId, AdscendAPI.profileId,
                AdscendAPI.subId1, options, new ApiCallback() {
            @Override
            public void onSuccess(int responseCode, Object responseObject) {
                // A 404 delivered to onSuccess doesn't fill the grid. It switches the host to the
                // questions screen instead.
                if (responseCode == 404) {
                    loading = false;
                    // Show questions
                    if (interactionListener != null) {
                        interactionListener.showQuestions();
                    }
                } else
                {
                    // Results are appended, so a reload must clear the list first, as
                    // onActivityResult does. An empty result shows the not-available text.
                    surveys.addAll((List<Survey>)responseObject);
                    adapter.notifyDataSetChanged();
                    if (surveys.size() == 0)
                    {
                        notAvailableText.setVisibility(View.VISIBLE);
                    }
                    else
                    { //edit title if there are surveys to show
                        notAvailableText.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().setTitle("Choose From Available Surveys");
                        }
                    }
                }

                loading = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int responseCode, Object message) {
                // Failure shows the retry button, text and image. Retry calls loadSurveys again
                // with the same deviceId.
                loading = false;
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                whoopsImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from a survey opened by a credits button, with request code 1, triggers
        // this. The result code and data are ignored.
        if (requestCode == 1) {
            ResultCallback listener = new ResultCallback() {
                @Override
                public void onResult(ArrayList<Map<String, String>> completedOffers) {
                    if (completedOffers != null)
                    {
                        // Shows one toast per key/value pair and removes each entry after showing
                        // it, so every map is empty afterwards.
                        for (Map<String, String> map : completedOffers) {
                            Iterator it = map.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry)it.next();
                                Toast.makeText(getContext(), pair.getKey() + " has been completed with currency " + pair.getValue(), Toast.LENGTH_SHORT).show();
                                it.remove(); // avoids a ConcurrentModificationException
                            }
                        }
                    }

                    // Whatever the completed list holds, the grid is cleared and fetched again,
                    // since loadSurveys only appends. The failure callback below only logs and
                    // leaves the grid as it is.
                    surveys.clear();
                    adapter.notifyDataSetChanged();
                    loadSurveys();
                }

                @Override
                public void onResult(Object message) {
                    Log.d("OfferWallWrapper", "getCompletedSurveys onFailure()");
                }
            };

            CompletedSurveysRequest.getCompletedSurveys(getContext(), AdscendAPI.pubId, AdscendAPI.adwallId, AdscendAPI.subId1, listener);
        }

    }

    /**
     * Looks up the advertising ID through Google Play services off the main thread. Any exception
     * yields an empty string, so loadSurveys then sends no device parameter.
     */
    class AdIdTask extends android.os.AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                deviceId = adInfo.getId();
            } catch (Exception e) {
                Log.d(logTag, "Could not retrieve Google Services AdID");
                deviceId = "";
            }
            return deviceId;
        }

        @Override
        protected void onPostExecute(String adID) {
            onAdIdReady(adID);
        }

        protected void onAdIdReady(String adID) {
            // A source of "1" hands off to the host cast as MarketResearchActivity. Otherwise
            // surveys load unless the task was cancelled.
            if (source!=null && source.equalsIgnoreCase("1"))
            {
                ((MarketResearchActivity)getActivity()).showQuestions();
            }
            else if (!isCancelled())
                loadSurveys();
        }
    }
}
