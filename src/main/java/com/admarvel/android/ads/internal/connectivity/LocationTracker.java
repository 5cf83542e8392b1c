/*
 * Relays device location fixes to JavaScript running in an AdView. startUpdates removes any
 * earlier listeners, then creates one ProviderListener each for the GPS and network providers when
 * present and asks the LocationManager for updates using the stored minTime and minDistance. Each
 * fix reaching onLocationChanged, from either provider, is compared with the shared lastLocation
 * and, if newer, passed as latitude, longitude, quoted address, accuracy and age in seconds to the
 * named callback. getLastLocation is a one-off query that needs no listeners, and stopUpdates ends
 * the subscription.
 */
package com.admarvel.android.ads.internal.connectivity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.admarvel.android.ads.internal.AdUtils;
import com.admarvel.android.ads.internal.AdView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationTracker {
    private static LocationTracker instance = null;
    /**
     * Static, so a later startUpdates or any stopUpdates call can remove listeners registered
     * earlier; null means no listener for that provider.
     */
    private static ProviderListener networkListener = null;
    private static ProviderListener gpsListener = null;
    private float minDistance = 10;
    private long minTime = 1000;
	private String providerName;
	private WeakReference<AdView> viewRef;
	private String callbackName;
	/**
	 * Shared by both provider listeners, so a GPS fix and a network fix are checked against each
	 * other's times.
	 */
	Location lastLocation = null;
   
	private LocationTracker()
	{
		
	}
	
	public static LocationTracker getInstance()
	{
		if (instance == null)
		{
			instance = new LocationTracker();
		}
		return instance;
	}
	
	/**
	 * Returns false, rather than throwing, when the provider list cannot be read.
	 */
	private boolean hasProvider(Context context, String providerName)
	{
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		List<String> l;
		
		try 
		{
			l = locationManager.getAllProviders();
		} 
		catch (Throwable th)
		{
			return false;
		}
		
		for (int i=0; i<l.size(); i++)
		{
			if (providerName.equals(l.get(i)))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public Location getLastLocation(AdView adView)
	{	
		// Without either location permission no provider is asked and null is returned.
		if (!AdUtils.hasPermission(adView.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) && 
				!AdUtils.hasPermission(adView.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION))
        {
            return null;
        }
				
		LocationManager locationManager = (LocationManager)adView.getContext().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		
		// last known location of the last enabled provider that has one
		Location bestLocation = null;
		
		// Walks the enabled providers from last to first and stops at the first one with a cached
		// fix; the result is null if none has one.
		for (int i=providers.size()-1; i >= 0; i--)
		{			
			bestLocation = locationManager.getLastKnownLocation(providers.get(i));
			
			if (bestLocation != null)
			{
				break;
			}
		}
		
		return bestLocation;
		
	}
	
	public void stopUpdates(Context context)
	{
		if (context == null)
		{
			return;
		}
		
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		if (networkListener != null)
		{
			locationManager.removeUpdates(networkListener);
		}
		
		if (gpsListener != null)
		{
			locationManager.removeUpdates(gpsListener);
		}
		
		networkListener = null;
		gpsListener = null;		
	}
	
	public void startUpdates(AdView adView, String callbackName, long minTime, float minDistance)
	{
		// Stored even when the permission check below fails; ProviderListener.requestUpdates reads
		// these values.
		this.minTime = minTime;
		this.minDistance = minDistance;
		
		if (!AdUtils.hasPermission(adView.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) && 
				!AdUtils.hasPermission(adView.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION))
        {
            return;
        }  
						
		LocationManager locationManager = (LocationManager)adView.getContext().getSystemService(Context.LOCATION_SERVICE);	
		// Removes the previous listeners before the fields are overwritten, so a repeated call
		// does not leave old ones registered.
		stopUpdates(adView.getContext());
		viewRef = new WeakReference<AdView>(adView);
		this.callbackName = callbackName;
		
		try 
		{
			// A failure while checking either provider is swallowed and only leaves that listener
			// null.
			if (hasProvider(adView.getContext(), LocationManager.GPS_PROVIDER))
			{
				if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
				{
					
					gpsListener = new ProviderListener(LocationManager.GPS_PROVIDER, locationManager);
				}				
			}
		}
		catch (Exception ex)
		{
			
		}		
		
		try 
		{
			if (hasProvider(adView.getContext(), LocationManager.NETWORK_PROVIDER))							
			{
				if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)				
				{
					networkListener = new ProviderListener(LocationManager.NETWORK_PROVIDER, locationManager);
				}
			}
		}
		catch (Exception ex)
		{
			
		}
		
		if (networkListener != null)
		{
			networkListener.requestUpdates();
		}
		
		if (gpsListener != null)
		{
			gpsListener.requestUpdates();
		}
		
	}
	
	class ProviderListener implements LocationListener
	{
		LocationManager locationManager;
		private final String provider;
		private boolean updatesRequested = false;
		
		public ProviderListener(String providerName, LocationManager locationManager)
		{
			this.locationManager = locationManager;			
			this.provider = providerName;
			LocationTracker.this.providerName = providerName;
		}

		public void requestUpdates()
		{
			// Keeps the same listener from being registered twice.
			if (!updatesRequested)
			{
				locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
				updatesRequested = true;
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			
			AdView adView = null;
			
			if (viewRef != null)
			{
				adView = viewRef.get();
			}

			// Drops the fix if the view has been collected or has no handler, no callback name is
			// set, or there is no location.
			if (adView == null || adView.getHandler() == null || callbackName == null || location == null)
			{
				return;
			}
			
			boolean next = false;
			// The first fix always fires; later ones fire only if their time is strictly later
			// than the last one seen, e.g. 5000 after 4000 fires but 4000 after 4000 does not.
			// lastLocation is replaced either way.
			if (lastLocation != null)
			{
				if (location.getTime() - lastLocation.getTime() > 0)
				{
					next = true;
				}
				lastLocation = location;
			}
			else
			{	
				lastLocation = location;
				next = true;
			}
			
			if (next)
			{
				String address = AdUtils.getAddress(location, adView.getContext());
				if (address != null)
				{
					// Backslashes are doubled before quotes are escaped, so the backslashes added
					// for quotes are not doubled again; the text a"b becomes a\"b inside the
					// JavaScript string literal.
					address = address.replace("\\", "\\\\").replace("\"", "\\\"");
				}
				if (viewRef != null)
				{
					// Age of the fix in whole seconds, with both times truncated first; a fix at
					// 1,500 ms read at 4,200 ms gives 4 - 1 = 3.
					long t1 = location.getTime() / 1000;
					long t2 = System.currentTimeMillis() / 1000;
					long elapsedTime = t2 - t1;
					adView.executeJavaScript(callbackName + "(" + location.getLatitude() + "," + location.getLongitude() + ",\""+ address + "\"," + location.getAccuracy() + "," + elapsedTime + ")");
				}
			}						
		}

		@Override
		public void onProviderDisabled(String arg0) {
			
		}

		@Override
		public void onProviderEnabled(String arg0) {
			
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			
		}
		
	}

}
