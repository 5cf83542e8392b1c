/*
 * Shows a Play Store install link carrying the user's referral code, together with a rules page,
 * and shares that link through the system chooser. onCreate inflates its layout into the mainFrame
 * container, which must already be in the content view because this class never calls
 * setContentView. It then loads the rules into a WebView and builds the link from
 * MyApplication.mAppPrefs. The tracker obtained in onCreate is also assigned to helper, which
 * onClick uses to record the share event.
 */
package mobi.caldarel.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;

public class Share2 extends MainActivity implements View.OnClickListener 
{
    private WebView rulesView;
    private TextView shareButton;
    private TextView shareLinkView;
	
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
		
		LayoutInflater li = getLayoutInflater();
		// Inflating with a null root drops the root element's layout attributes; addView then
		// gives it mainFrame's default layout params.
		View v = li.inflate(R.layout.activity_share2, null);

		mainFrame.addView(v);
		
		// Google Analytics
		AnalyticsTracker tracker = helper = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Share Link");
		tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());

		rulesView = (WebView) findViewById(R.id.shareLink_rules);
		
		shareLinkView = (TextView) findViewById(R.id.share_link);
		shareButton = (TextView) findViewById(R.id.btn_share2);

		// Setup rules
		rulesView.clearCache(true);
		rulesView.setBackgroundColor(Color.TRANSPARENT);

		rulesView.getSettings().setLoadsImagesAutomatically(true);
		rulesView.getSettings().setJavaScriptEnabled(false);

		// Links tapped in the rules page load inside this view instead of leaving the app.
		rulesView.setWebViewClient(new LocalLinkClient());
		rulesView.loadUrl("http://cashly.example/app/1-00/share_link.html");

		// Setup share link
		String shareCode = MyApplication.mAppPrefs.getString("referrerCode", "LOVECASHLY");
		// A fixed default code is used when none is stored. The referrer value is percent-encoded,
		// with %3D for = and %26 for &, so the store receives utm_source=code&utm_medium=referral
		// as a single referrer parameter.
		shareLinkView.setText("https://play.google.com/store/apps/details?id=mobi.caldarel&referrer=utm_source%3D" + shareCode +"%26utm_medium%3Dreferral");		
		shareButton.setOnClickListener(this);
	}
    
    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
        	case R.id.btn_share2:
        	
        	    // Records the share under category Share with action Chooser-Link before the
        	    // chooser opens.
        	    helper.send(new AnalyticsHitBuilders.EventBuilder()
                    .setCategory("Share")
                    .setAction("Chooser-Link")
                    .build());      
        	
        	    Intent sendIntent = new Intent();
        	    sendIntent.setAction(Intent.ACTION_SEND);
        	    
        	    // Shares whatever text the link view holds, which onCreate filled in.
        	    sendIntent.putExtra(Intent.EXTRA_TEXT, "Get cash rewards just for using your Android phone! " + shareLinkView.getText());
        	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Cash rewards for using your Android phone");
        	    sendIntent.setType("text/plain");
        	    startActivity(Intent.createChooser(sendIntent, "Spread the Love"));        		
        		
        		break;
            default:
                break;
        }
    }	
	
	// Keeps link navigation inside the WebView
	class LocalLinkClient extends WebViewClient 
	{
		/**
		 * Private constructor, still callable from the enclosing activity.
		 */
		private LocalLinkClient() {}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
            // Loading the URL here and returning true stops the system from handing the link to
            // another app, so followed links stay in this view.
            view.loadUrl(url);
            return true;
        }
    }
}
