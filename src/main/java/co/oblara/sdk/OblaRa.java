/*
 * Saves the given context, credentials, balance and a country value into one static preference
 * store, and defines a ready callback that notifyListener invokes when one is registered.
 */
package co.oblara.sdk;

import android.content.Context;

import unnamed.AppPreferences;
import unnamed.DefaultTrayStorage;
import unnamed.CountryProvider;

public class OblaRa
{
	public static Context appContext;
	private static boolean initialized = false;
	private static OblaRaCallback listener;
	public static DefaultTrayStorage mAppPrefs;

	public static void init(Context context, String email, String authCode, int balance)
	{
		appContext = context;
		// The store is built only on the first call, so later calls reuse it and overwrite the
		// same four keys.
		if(mAppPrefs==null)
			mAppPrefs = new AppPreferences(context);
			
		mAppPrefs.put("authCode", authCode);
		mAppPrefs.put("email", email);
		mAppPrefs.put("balance", balance);
		mAppPrefs.put("country", CountryProvider.getCountry());
		
		// Set only after all four values are written.
		initialized = true;
	}

	// Informs the registered callback, if there is one
	protected static void notifyListener()
	{
		if (listener != null)
        {
            listener.onReady();
        }
	}
	
	public interface OblaRaCallback
	{
		void onReady();
	}
}
