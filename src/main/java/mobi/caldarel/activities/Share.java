/*
 * Shows the user's referral link and count and offers ways to spread them: copying the link by
 * tapping it, a system share chooser, fixed social profile pages, and a localised details page in
 * a Custom Tab. onCreate reads the referral code and count from MyApplication.mAppPrefs, builds
 * shareLink once and wires the buttons to onClick, which dispatches on view id. Only the share
 * chooser sends an analytics event.
 */
package mobi.caldarel.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;

public class Share extends MainActivity implements View.OnClickListener {

	private AppCompatButton shareButton;
	private AppCompatButton instagramButton;
	private AppCompatButton facebookButton;
	private AppCompatButton twitterButton;
	private TextView referralCount;
	private String referrerCode;
	private TextView shareCode;
	private Context context;

	// Google Analytics
	private AnalyticsTracker tracker;

	private String shareLink;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_share);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Google Analytics
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Share");
		tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());

		shareCode = (TextView) findViewById(R.id.share_code);
		shareButton = (AppCompatButton) findViewById(R.id.btn_share);
		referralCount = (TextView) findViewById(R.id.referral_count);

		// Concatenating with "" turns the int into text; passing the int directly would make
		// setText treat it as a string resource id.
		referralCount.setText("" + MyApplication.mAppPrefs.getInt("successfulReferrerCount", 0));

		shareButton.setOnClickListener(this);

		referrerCode = MyApplication.mAppPrefs.getString("referrerCode", "");
		shareLink = "Cashly.example/r/" + referrerCode;

		shareCode.setText(shareLink);
		shareCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The label only describes the clip; the copied text is shareLink itself.
				ClipData clip = ClipData.newPlainText("cashly", shareLink);

				clipboard.setPrimaryClip(clip);
				Toast.makeText(context, R.string.shp_copy, Toast.LENGTH_SHORT).show();
			}
		});

		twitterButton = (AppCompatButton) findViewById(R.id.follow_twitter);
		twitterButton.setOnClickListener(this);

		facebookButton = (AppCompatButton) findViewById(R.id.follow_facebook);
		facebookButton.setOnClickListener(this);

		instagramButton = (AppCompatButton) findViewById(R.id.follow_instagram);
		instagramButton.setOnClickListener(this);

		ImageView shareDetails = (ImageView) findViewById(R.id.share_details);
		shareDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_share:

			    // Only this button is tracked, under category Share with action Chooser-Code.
			    tracker.send(new AnalyticsHitBuilders.EventBuilder()
                    .setCategory("Share")
                    .setAction("Chooser-Code")
                    .build());

			    Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shp_share_1) + " http://" + shareLink + " " + getResources().getString(R.string.shp_share_2));
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.shp_subject));
			    sendIntent.setType("text/plain");

			    // createChooser shows the app picker every time instead of reusing a default app
			    // for ACTION_SEND.
			    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shp_spreadthelove)));

			    break;

		    case R.id.follow_facebook:

    			// ACTION_VIEW on a web URL lets the system pick a handler, such as a browser or
    			// the service's own app.
    			Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/cashly"));
    			startActivity(facebookIntent);

    			break;

		    case R.id.follow_instagram:

                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/cashly/?hl=en"));
                startActivity(instagramIntent);

                break;

			case R.id.follow_twitter:

				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/cashly"));
				startActivity(twitterIntent);

				break;

			case R.id.share_details:

				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

				CustomTabsIntent customTabsIntent = builder.build();
				// The details page opens in a Custom Tab with default styling, localised by the
				// device's language code.
				customTabsIntent.launchUrl(this, Uri.parse("http://www.cashly.example/app/2-00/share.php?language=" + Locale.getDefault().getLanguage()));

				break;

			default:
				break;
		}
	}
}
