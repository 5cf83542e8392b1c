/*
 * Shows the second step of a cashout request: the chosen payout method, the stored balance, the
 * payout address, and the next payday with a live countdown to the request deadline, then submits
 * the request to the server. onCreate reads the "method" intent extra that both showPayoutAddress
 * and onClick depend on, fills the static views and calls showPaydayAndDeadline once. onResume
 * calls showPayoutAddress every time the screen comes back. MyApplication.mAppPrefs is the shared
 * state: cashoutPending decides whether submitting is allowed and which payday text appears, and a
 * successful submit writes it back with the new amount and balance.
 */
package mobi.caldarel.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import mobi.caldarel.MyApplication;
import mobi.caldarel.R;

import org.json.JSONObject;

import unnamed.AnalyticsHitBuilders;
import unnamed.AnalyticsTracker;
import unnamed.RequestManager;
import unnamed.DeviceUtils2;

/**
 * Handles its own submit button through onClick, which tells views apart by id; the toolbar's back
 * arrow uses a separate anonymous listener.
 */
public class RequestRewards2 extends MainActivity implements View.OnClickListener 
{
    /**
     * Set to the activity in onCreate and used as the Context for dialogs and toasts built inside
     * anonymous callbacks, where this would refer to the callback object.
     */
    private Context context;
    private TextView email;
    private TextView balance;
    /**
     * Payout method taken from the launching intent; it picks the label, picks which address
     * showPayoutAddress displays, and is sent with the redeem request.
     */
    private String method;
    /**
     * Only ever dismissed here, through dismissProgressDialog, which tolerates it being null.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the running countdown so onDestroy can cancel it; stays null while a cashout is
     * pending, because no timer is started on that path.
     */
    private CountDownTimer deadlineTimer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.activity_request_rewards2);
	
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // The back arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                onBackPressed();
            }
        });
		
		Bundle b = getIntent().getExtras();
		// The caller must put a "method" extra on the intent; with no extras getExtras returns
		// null, and a null string makes the switch below throw.
		method = b.getString("method");

       	// This local shadows the field, so the switch reads the string through this.method and
       	// sets the label through method.
       	TextView method = (TextView) findViewById(R.id.method);

		// Only "paypal" and "card" relabel the view; any other value keeps the layout's default
		// text.
		switch(this.method) 
		{
    		case "paypal":
    			method.setText("PayPal");
        		break;    			
    		case "card":
    			method.setText("Gift Card");
        		break;
		}		
		
		balance = (TextView) findViewById(R.id.balance);
		// The balance comes from locally stored earnings, defaulting to 0, not from a server call.
		Float earnings = MyApplication.mAppPrefs.getFloat("currentEarnings", 0F);
		balance.setText("$" + DeviceUtils2.formatNumber(earnings));
		
		// While a cashout is pending the shown balance is marked with a trailing " pending".
		if (MyApplication.mAppPrefs.getBoolean("cashoutPending", false) == true) 
		{
			balance.append(" pending");
		}
	
		// Field that shows the payout address
		email = (TextView) findViewById(R.id.email);
	
		// Google Analytics
		AnalyticsTracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Request Rewards 2");
		tracker.send(new AnalyticsHitBuilders.ScreenViewBuilder().build());
	
		// Default button presses
		AppCompatButton submit = (AppCompatButton) findViewById(R.id.submit_request);
		// The activity itself is the listener, and onClick dispatches on R.id.submit_request.
		submit.setOnClickListener(this);
		
		// Set the rules
        WebView rulesView = (WebView) findViewById(R.id.more_rules);
    	// The rules page is localised by passing the device's language code as a query parameter.
    	String URL = "http://www.cashly.example/app/2-00/redeem_rules.php?language=" + Locale.getDefault().getLanguage();
    	rulesView.loadUrl(URL);
    	
    	// Runs once; after that the countdown updates itself every second until the deadline
    	// passes.
    	showPaydayAndDeadline();
	}
	
    /**
     * Fills the payday and deadline views from today's day of month in the New York zone. With a
     * cashout pending, it hides the countdown and says when the queued request goes out, with
     * paydays on the 1st and 15th. Otherwise it shows the next payday and counts down to the
     * midnight that closes the current request window, which is the 11th or the 26th.
     */
    private void showPaydayAndDeadline()
    {   	
		// Populate our UI
		TextView payday = (TextView) findViewById(R.id.payday);
		TextView deadlineLabel = (TextView) findViewById(R.id.deadline_label);
		TextView deadline = (TextView) findViewById(R.id.deadline);
		
		TextView paydayLabel = (TextView) findViewById(R.id.payday_label);
		
		Calendar nextPayday = Calendar.getInstance();
		// Both calendars and the formatter use this zone, so the day of month tested and the date
		// printed agree whatever the device's own zone is.
		TimeZone tz = TimeZone.getTimeZone("America/New_York"); // 11th, 26th
		nextPayday.setTimeZone(tz);
	 
		// Are we the payday now?
		int endDate = nextPayday.get(Calendar.DAY_OF_MONTH);
		
		// Prints the full month name, the day and the year, in the device's language.
		SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
		df.setTimeZone(tz);

		// Either pending flag means a request is already queued, so there is no deadline to count
		// down to.
		if (MyApplication.mAppPrefs.getBoolean("cashoutPending", false) || MyApplication.mAppPrefs.getBoolean("masspayPending", false))
		{
			payday.setVisibility(View.GONE);
			deadlineLabel.setVisibility(View.GONE);
			deadline.setVisibility(View.GONE);
			
			// On the 1st or 15th the queued request is due today; the amount shown is the stored
			// cashoutAmount, or 0.0 if none is stored.
			if (endDate == 1 || endDate == 15)
			{
				String earnings = "$" + MyApplication.mAppPrefs.getFloat("cashoutAmount", 0.0f);
				String dayOfPayday = "Today is Cashly Payday! Your redemption request for " + earnings + " should be sent to your email by midnight today. .   (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
				paydayLabel.setText(dayOfPayday);
			} 
			else if (endDate > 15)
			{
			    // After the 15th the next payday is the 1st of next month. For example, on the
			    // 31st adding a month clamps to the last day of the next month, and setting the
			    // minimum day then gives its 1st, so no month is skipped.
			    nextPayday.add(Calendar.MONTH, 1);
				nextPayday.set(Calendar.DAY_OF_MONTH, nextPayday.getActualMinimum(Calendar.DAY_OF_MONTH));
				
		    	String payDate = "Your redemption request is currently scheduled to be sent before the end of the day on " + String.valueOf(df.format(nextPayday.getTime())) + ". (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
				paydayLabel.setText(payDate);
			} else 
			{
				// From the 2nd to the 14th the payday is the 15th of this month, with the time of
				// day left unchanged since only the date is printed.
				nextPayday.set(Calendar.DAY_OF_MONTH, 15);
				String payDate = "Your redemption request is currently scheduled to be sent before the end of the day on " + String.valueOf(df.format(nextPayday.getTime())) + ". (Gift Cards: Our partner doesn't send on weekends, so expect it on the first weekday after Payday)";
				paydayLabel.setText(payDate);	
			}
		} 
		else
		{
			// Our deadline
			Calendar deadlineCalendar = Calendar.getInstance();
			// The zone is applied before the time fields are zeroed, so the result is midnight in
			// New York rather than in the device's zone.
			deadlineCalendar.setTimeZone(tz);
			deadlineCalendar.set(Calendar.HOUR_OF_DAY, 0);
			deadlineCalendar.set(Calendar.MINUTE, 0);
			deadlineCalendar.set(Calendar.SECOND, 0);
			deadlineCalendar.set(Calendar.MILLISECOND, 0);
	
			payday.setVisibility(View.VISIBLE);
			deadlineLabel.setVisibility(View.VISIBLE);
			deadline.setVisibility(View.VISIBLE);
			
			if(endDate >= 26)
			{
				// From the 26th on the current window has closed, so payday moves to the 15th of
				// next month; adding the month before setting the day keeps a 31st from
				// overflowing into the month after.
				nextPayday.add(Calendar.MONTH, 1);
				nextPayday.set(Calendar.DAY_OF_MONTH, 15);
				
				// The deadline is the start of the deadline day, when the next window begins. On
				// the 27th, it is the 11th of next month at 00:00.
				deadlineCalendar.add(Calendar.MONTH, 1);
				deadlineCalendar.set(Calendar.DAY_OF_MONTH, 11);
	        }
			else if (endDate <= 10)
	        {
	            // Up to the 10th, payday is the 15th of this month and the deadline is the 11th at
	            // 00:00; on the 5th, for example, that is about six days away.
	            nextPayday.set(Calendar.DAY_OF_MONTH, 15);
	            deadlineCalendar.set(Calendar.DAY_OF_MONTH, 11);
	        } else {
	        	// From the 11th to the 25th, payday is the 1st of next month and the deadline is
	        	// the 26th of this month at 00:00.
	        	nextPayday.add(Calendar.MONTH, 1);
	            nextPayday.set(Calendar.DAY_OF_MONTH, nextPayday.getActualMinimum(Calendar.DAY_OF_MONTH));
	            deadlineCalendar.set(Calendar.DAY_OF_MONTH, 26);
	        }
			
			paydayLabel.setText("Next Scheduled Payday: ");
			payday.setText(df.format(nextPayday.getTime()));
			
			// The difference is in milliseconds, as CountDownTimer expects. For example, at 18:00
			// on the 25th the deadline is six hours ahead, which is 21,600,000 ms.
			Long secondsUntilDeadline = deadlineCalendar.getTimeInMillis() - System.currentTimeMillis();

			// Ticks once per second; each tick receives the time still remaining.
			CountDownTimer timer = new CountDownTimer(secondsUntilDeadline, 1000) 
			{
				@Override
				public void onTick(long millisUntilFinished) 
				{
					// formatDuration turns the remaining milliseconds into the displayed text.
					deadline.setText(DeviceUtils2.formatDuration(millisUntilFinished));
				}

				@Override
				public void onFinish() 
				{
					// Replaces the countdown text once the remaining time runs out while the
					// screen is open.
					deadline.setText("Deadline Expired.");
				}
			};
		
			timer.start();
			// Kept in the field so onDestroy can stop further ticks.
			deadlineTimer = timer;
		}
	}    	

	/**
	 * Submits a cashout for the stored method unless one is already pending. The button is
	 * disabled before the request is queued. A refusal from the server re-enables it. On success
	 * or a network error it stays disabled and the screen closes when the dialog is acknowledged;
	 * a response that can't be parsed closes the screen after a toast.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.submit_request:

				if (MyApplication.mAppPrefs.getBoolean("cashoutPending", false) == false)
				{
					// Each value is URL-encoded, so an email or an IMEI containing characters such
					// as + or @ arrives intact as a query parameter.
					String request = "https://server.cashly.example/redeem.php?" +
							"&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", "")) +
							"&country=" + Uri.encode(DeviceUtils2.getCountryCode(context)) +
							"&imei=" + Uri.encode(DeviceUtils2.getImei(context)) +
							"&method=" + Uri.encode(method);

					// Logged before the auth code is appended, so the logged URL never contains
					// it.
					Log.d("Cashly", request);

					request += "&auth_code=" + Uri.encode(MyApplication.mAppPrefs.getString("auth", ""));
	
					JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, request, null,
							new Response.Listener<JSONObject>() 
							{
								@Override
								public void onResponse(JSONObject response) 
								{
									try 
									{
										dismissProgressDialog();
										
										// Acceptance is the string "1" in "success"; a missing key
										// throws JSONException, which the catch below handles.
										if (response.getString("success").equalsIgnoreCase("1")) 
										{
											PromptDialog pd = new PromptDialog(context)
												.setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
												.setAnimationEnable(true)
												.setContentText(response.getString("message"))
												.setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener()
												{
													@Override
													public void onClick(PromptDialog dialog)
													{
														dialog.dismiss();
														// Acknowledging success also closes the request
														// screen.
														finish();
													}
												});
											pd.setCancelable(false);
											pd.show();
		
											// Recording the pending state blocks later
											// resubmission and makes showPaydayAndDeadline show
											// the payday text instead of a countdown.
											MyApplication.mAppPrefs.putBoolean("cashoutPending", true);
											MyApplication.mAppPrefs.putString("cashoutMethod", method);
											// "amount" and "balance" arrive as strings; a value
											// that isn't a number throws NumberFormatException,
											// which the catch below handles.
											MyApplication.mAppPrefs.putFloat("cashoutAmount", Float.valueOf(response.getString("amount")).floatValue());
										
											String earnings = response.getString("balance");
											MyApplication.mAppPrefs.putFloat("currentEarnings", Float.valueOf(earnings).floatValue());
		
										} 
										else 
										{
											// A refusal leaves no pending state, so the button is
											// re-enabled for another attempt.
											findViewById(R.id.submit_request).setEnabled(true);
											PromptDialog pd = new PromptDialog(context)
												.setDialogType(PromptDialog.DIALOG_TYPE_INFO)
												.setAnimationEnable(true)
												.setTitleText(R.string.alert)
												.setContentText(response.getString("message"))
												.setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener()
												{
													@Override
													public void onClick(PromptDialog dialog)
													{
														dialog.dismiss();													
													}
												});
											pd.setCancelable(false);
											// The server's own message is shown; pressing OK only
											// closes the dialog and keeps the screen open.
											pd.show();
										}
		
									} 
									catch (Exception e) 
									{
										// Any failure while reading the response ends in a toast
										// and closes the screen.
										Toast.makeText(context, "Unknown Error", Toast.LENGTH_LONG).show();
										e.printStackTrace();
										finish();
									}
								}
		
							}, new Response.ErrorListener() 
							{
		
								@Override
								public void onErrorResponse(VolleyError error) 
								{
									dismissProgressDialog();
									error.printStackTrace();
									
									// The dialog can't be cancelled, so the user has to press OK,
									// and that closes the screen.
									PromptDialog pd = new PromptDialog(context)
										.setDialogType(4)
										.setAnimationEnable(true)
										.setTitleText(R.string.alert)
										.setContentText("An unknown error occurred.")
										.setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener()
										{
											@Override
											public void onClick(PromptDialog dialog)
											{
												dialog.dismiss();
												finish();
											}
										});
									pd.setCancelable(false);
									pd.show();
								}
		
							});
					// Disabled before queueing, so a second tap while the request runs sends
					// nothing.
					v.setEnabled(false);
					RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonRequest);
				} else {
					// A pending cashout is reported with a toast and nothing is sent.
					Toast.makeText(context, "Cashout already pending.", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks from writing to the views of a destroyed activity.
		if (deadlineTimer != null)
			deadlineTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the address is refreshed after returning from other screens,
		// and the PayPal prompt reappears as long as no address is stored.
		showPayoutAddress();
	}

	/**
	 * Shows where the payout goes: the stored PayPal account for "paypal", otherwise the account
	 * email. For PayPal with nothing stored, or with the literal string "null" stored, it opens a
	 * prompt prefilled with the account email. It asks the user to confirm the entry, then
	 * registers it with the server. Only a reply whose message is "1" stores it.
	 */
	private void showPayoutAddress()
	{
		if (method.equalsIgnoreCase("paypal"))
		{
			// Ask for a PayPal address if none is stored yet
			if (MyApplication.mAppPrefs.getString("paypalUser", "").equalsIgnoreCase("") || MyApplication.mAppPrefs.getString("paypalUser", "").equalsIgnoreCase("null") ) 
			{
				// cancelable(false) forces a button choice; Cancel closes this whole screen, so
				// the user can't stay here without an address.
				new MaterialDialog.Builder(RequestRewards2.this)
					.title(R.string.rrp_paypal)
					.content(R.string.rrp_paypal_details)
					.cancelable(false)
					.theme(Theme.LIGHT)
					.inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
					.negativeText(R.string.cancel)
					.onNegative(new MaterialDialog.SingleButtonCallback() 
						{
	                        @Override
		                    public void onClick(MaterialDialog dialog, DialogAction which) 
		                    {
	                        	dialog.dismiss();
	                        	finish();
	                    	}
	                	}
					)
					
					.input("", MyApplication.mAppPrefs.getString("email", ""), 
					new MaterialDialog.InputCallback() 
					{
                		@Override
                		public void onInput(final MaterialDialog dialog, final CharSequence input) 
                		{
                			// A second dialog echoes the entry back for confirmation before
                			// anything is sent.
                			new MaterialDialog.Builder(context)
                			.title(R.string.verify)
                			.content((getResources().getString(R.string.verify_details) + " \n \n" + String.valueOf(input)))
                			.positiveText(R.string.ok)
                			.cancelable(false)
                			.theme(Theme.LIGHT)
            				.negativeText(R.string.modify)
            				.onNegative( new MaterialDialog.SingleButtonCallback() 
            				{
                			
                				@Override
                				public void onClick(MaterialDialog dialog, DialogAction which) 
                				{
                					dialog.dismiss();
                	    			// Running the method again reopens the prompt, because nothing
                	    			// has been stored yet.
                	    			showPayoutAddress();
                				}
            				}
            				)
                			.onPositive(new MaterialDialog.SingleButtonCallback() 
                			{
                				@Override
                				public void onClick(MaterialDialog dialog, DialogAction which) 
                				{
                					dialog.dismiss();

                					// Copied into a final local so the response listener can store
                					// it later.
                					final String paypal = input.toString();

                					String request = "https://server.cashly.example/paypal.php?" +
                							"&email=" + Uri.encode(MyApplication.mAppPrefs.getString("email", "")) +
                							"&imei=" + Uri.encode(DeviceUtils2.getImei(RequestRewards2.this)) +
                							"&paypal=" + Uri.encode(String.valueOf(input)) +
                    					    "&auth_code=" + Uri.encode(MyApplication.mAppPrefs.getString("auth", ""));
                        
                					JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, request, null,
                            			new Response.Listener<JSONObject>() 
                            			{
                                			@Override
                                			public void onResponse(JSONObject response) {
                                    			try {
                                        
                                        			// In this reply acceptance is a "message" equal to
                                        			// "1"; any other message is shown unchanged in the
                                        			// alert.
                                        			if (response.getString("message").equalsIgnoreCase("1")) 
                                        			{
                                            			MyApplication.mAppPrefs.putString("paypalUser", paypal);
                                            			// The address is written to prefs first and then
                                            			// read back into the view.
                                            			email.setText(MyApplication.mAppPrefs.getString("paypalUser", ""));
                                            			dismissProgressDialog();
                                        			} 
                                        			else 
                                        			{
                                            			PromptDialog pd = new PromptDialog(context)
           	                                                .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
           	                                                .setAnimationEnable(true)
           	                                                .setTitleText("Alert")
           	                                                .setContentText(response.getString("message"))
           	                                                .setPositiveListener("OK", new PromptDialog.OnPositiveListener() 
           	                                                {
           	                                                    @Override
           	                                                    public void onClick(PromptDialog dialog) 
           	                                                    {
           	                                                        dialog.dismiss();
           	                                                        // A rejected address closes the screen after the
           	                                                        // alert is acknowledged.
           	                                                        finish();
           	                                                    }
           	                                                });
                                            			pd.setCancelable(false);
                                            			pd.show();
                                            			dismissProgressDialog();
                                        			}
                                    			}
                                   				catch (Exception e) 
                                    			{
                                        			e.printStackTrace();
                                        			// A response without "message" throws here and
                                        			// closes the screen without any notice.
                                        			finish();
                                    			}
                                			}
                            			},new Response.ErrorListener() 
                            			{
                                			@Override
                                			public void onErrorResponse(VolleyError error) 
                                			{
                                    			dismissProgressDialog();                                    
                                    			error.printStackTrace();
                                    			Toast.makeText(context, "Unknown Error", Toast.LENGTH_LONG).show();
                                    			// A network failure closes the screen after a toast,
                                    			// so the prompt comes back on the next visit.
                                    			finish();
                                			}
                            			});
                    					RequestManager.getInstance(MyApplication.getAppContext()).addToRequestQueue(jsonRequest);
                					}
                        		})
                        		.show();
                            }
			
			            })
                    .show();
			}

			// Runs as soon as the prompt is shown, without waiting for it, so the view holds the
			// stored value, possibly empty, until the server accepts a new address.
			email.setText(MyApplication.mAppPrefs.getString("paypalUser", ""));
		} 
		else
		{
			// Methods other than PayPal pay out to the account email.
			email.setText(MyApplication.mAppPrefs.getString("email", ""));
		}
	}
    
    /**
     * Dismisses only when the dialog exists and is showing, so the callbacks can call this
     * unconditionally.
     */
    private void dismissProgressDialog() 
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
