/*
 * Feeds accelerometer and magnetometer readings to JavaScript callbacks in an AdView. Callers set
 * callback names and optional thresholds, then call start, which registers the shared
 * sensorListener for the accelerometer once and for the magnetometer only if an orientation
 * callback was set since the last start. The listener turns readings into up to three calls: an
 * azimuth for the orientation callback once both sensors have reported, a shake notification when
 * the change in summed acceleration is large enough, and a motion report of raw, high-pass and
 * delta values. stop unregisters the listener from every sensor and clears all callbacks.
 */
package com.admarvel.android.ads.internal.connectivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.admarvel.android.ads.internal.AdView;

import java.lang.ref.WeakReference;

public class MotionSensors
{
	private WeakReference<AdView> viewRef;
	private static MotionSensors instance = null;
	private Sensor accelerometer;
	private SensorManager sensorManager;
	/**
	 * Shortest gap between shake checks; setConfig sets it from a value in seconds.
	 */
	private int minIntervalMs = 1000;
	private float shakeThreshold = 2F;
	private boolean registered = false;
	private Boolean hasSensors;
	private Boolean hasMagneticSensor;
	private String shakeCallback = null;
	private String motionCallback = null;
	private String orientationCallback = null;	
	/**
	 * Set by setOrientationCallback and consumed by the next start, so the orientation callback
	 * must be set before start for magnetometer readings to arrive.
	 */
	private boolean magnetometerPending = false;
	private Sensor magnetometer;
	
	private MotionSensors()
	{
		
	}
	
	public static MotionSensors getInstance()
	{
		if (instance == null)
		{
			instance = new MotionSensors();
		}
		
		return instance;
	}
	
	/**
	 * The force is not passed on; the callback is called with no arguments.
	 */
	private void fireShake(float force)
	{
		AdView adView = viewRef.get();
		if (adView != null && shakeCallback != null)
		{
			adView.executeJavaScript(shakeCallback + "()");
		}
	}
	
	private void fireMotion(float x, float y, float z, float xg, float yg, float zg, float xm, float ym, float zm)
	{
		AdView adView = viewRef.get();
		if (adView != null && motionCallback != null)
		{
			adView.executeJavaScript(motionCallback + "(" + x  + "," + y  + "," + z  + "," + xg  + "," + yg  + "," + zg   + "," + xm  + "," + ym  + "," + zm  + ")");
		}		
	}
	
	private void fireOrientation(float alpha)
	{
		AdView adView = viewRef.get();
		if (adView != null && orientationCallback != null)
		{
			adView.executeJavaScript(orientationCallback + "(" + alpha  + ")");
		}		
	}
	
	private void clearCallbacks()
	{
		shakeCallback = null;
		motionCallback = null;
		orientationCallback = null;
	}
		
	public void start(Context context, AdView adView)
	{		
		viewRef = new WeakReference<AdView>(adView);
		
		// registered holds the accelerometer registration result, so a failed registration is
		// retried on the next start and a successful one is not repeated.
		if (!registered)
		{
			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);  
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			registered = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);				
		}
		
		// register the magnetometer once an orientation callback has been set
		if (magnetometerPending)
		{
			sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			magnetometerPending = false;			
		}
	}
	
	public void setShakeCallback(String callback)
	{
		// a null callback keeps the one set before
		if (callback != null)
		{
			this.shakeCallback = callback;	
		}		
	}
	
	public void setMotionCallback(String callback)
	{
		if (callback != null)
		{
			this.motionCallback = callback;	
		}		
	}
	
	public void setOrientationCallback(String callback)
	{
		if (callback != null)
		{
			magnetometerPending = true;
			this.orientationCallback = callback;	
		}		
	}
	
	public void stop()
	{		
		registered = false;
		
		try 
		{
			if (sensorManager != null && sensorListener != null)
			{
				// Unregistering the listener without naming a sensor removes it from both sensors
				// at once.
				sensorManager.unregisterListener(sensorListener);
			}
		}
		catch (Exception ex)
		{
		}
		
		clearCallbacks();
	}
	
	public void setConfig(String shakeThreshold, String minIntervalSeconds)
	{
		if (shakeThreshold != null)
		{
			this.shakeThreshold = Float.valueOf(shakeThreshold);	
		}		
		
		if (minIntervalSeconds != null)
		{
			// Seconds become milliseconds, e.g. "2" gives 2000; non-numeric text makes
			// Integer.parseInt or Float.valueOf throw NumberFormatException.
			minIntervalMs = Integer.parseInt(minIntervalSeconds) * 1000;	
		}	
		
	}
	
	public boolean hasAccelerometer(Context context)
	{
		// The answer is cached after the first call, including false for a null context, and the
		// lookup also replaces the sensorManager field.
		if (hasSensors == null)
		{
			if (context != null)
			{
				sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);				
				hasSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size()>0;    			
			}	
			else
			{
				hasSensors = false;
			}
		}

		return hasSensors;
	}
	
	public boolean hasMagnetometer(Context context)
	{
		if (hasMagneticSensor == null)
		{
			if (context != null)
			{
				sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);				
				hasMagneticSensor = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size()>0;    			
			}	
			else
			{
				hasMagneticSensor = false;
			}
		}

		return hasMagneticSensor;
	}
	
	public boolean isRegistered()
	{
		return this.registered;
	}
	
	/**
	 * Keeps its own filter and timing state across events for as long as the singleton lives.
	 */
	private SensorEventListener sensorListener = new SensorEventListener()
	{
		private float[] accelValues;
		private float[] magneticValues;
		
		private long lastTimestamp = 0;
		
		private long elapsed = 0;
        private long lastUpdate = 0L;
        private long lastShake = 0L;        
        private float shakeForce = 0.0f;               
		
		// Weight kept from the old low-pass value; each reading adds 20% of itself.
		private final float filterFactor = 0.8f;		
		private final float[] highPass = new float[]{ 0.0f, 0.0f, 0.0f };
		private final float[] deltaValues = new float[]{ 0.0f, 0.0f, 0.0f };
		private final float[] lowPass = new float[]{ 0.0f, 0.0f, 0.0f };
		private float[] previousValues;
		

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Wall-clock time, not the event timestamp, drives the shake interval and the elapsed
			// check.
			lastTimestamp = System.currentTimeMillis();
			// orientation calculation. This is independent (and does not affect) the shake/motion detection.
			if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER) accelValues = event.values.clone();
	        // Readings are copied into fields that persist between events, since orientation needs
	        // the latest values of both sensors.
	        if (event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD) magneticValues = event.values.clone();
	        							     
	        // Until both sensors have reported once no orientation is computed; after that every
	        // event of either kind recomputes it.
	        if (accelValues != null && magneticValues != null)
	        {
	        	float R[] = new float[9];
		        float I[] = new float[9];
		        if (SensorManager.getRotationMatrix(R, I, accelValues, magneticValues))	
				{
		            float orientation[] = new float[3];		            		            
		            SensorManager.getOrientation(R, orientation);
		            
		            // azimuth in degrees, rounded to half a degree
		            float alpha = Math.round(Math.toDegrees(orientation[0]) * 2) / 2.0f;		            
		            
		            // rescale between 0 and 360
		            alpha = (alpha < 0) ? (360 + alpha) : alpha;	           
		            
		            // Example: -45.3 degrees doubles to -90.6, rounds to -91, halves to -45.5 and
		            // shifts to 314.5.
		            fireOrientation(alpha);		            	                  
				}
	        }       					
			
			if (accelValues != null && event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
			{
		        // The first accelerometer reading only sets the baselines; no shake or motion is
		        // reported for it.
		        if (lastUpdate == 0)
		        {
		        	lastUpdate = lastTimestamp;
		        	lastShake = lastTimestamp;
		        	this.previousValues =  accelValues.clone();			            
		        }
		        else
		        {
		        	elapsed = (lastTimestamp - lastUpdate);

		        	// Readings in the same millisecond as the last update are skipped without
		        	// updating previousValues.
		        	if (elapsed > 0)
		        	{
		        		// check for shake		        		
		        		if ((lastTimestamp - lastShake) >= minIntervalMs)
		        		{
		        			// Change in the summed axes against the previous reading, divided by
		        			// milliseconds since the last shake check and scaled by 100: sums of
		        			// 12 and 2 over 1000 ms give 10 / 1000 * 100 = 1.0, below the default
		        			// threshold of 2.
		        			shakeForce = Math.abs(
		        	    	          accelValues[0]
		        	                + accelValues[1]
		        	                + accelValues[2]
		        	                - previousValues[0]
		        	                - previousValues[1]
		        	                - previousValues[2])
		        	                / ((lastTimestamp - lastShake)) * 100;

		        			// The check window restarts whether or not a shake fired.
		        			lastShake = lastTimestamp;

		        			if (shakeForce > shakeThreshold)
		        			{
		        				fireShake(shakeForce);
		        			}		        			
		        		}

		        		// check for motion

		        		// low pass
		        		lowPass[0] = filterFactor * lowPass[0] + (1-filterFactor) * accelValues[0];
		        		// Starting from zero, the low-pass value ramps toward steady gravity: a
		        		// constant 9.8 gives 1.96 after one step, so the high-pass value starts at
		        		// 7.84 and shrinks.
		        		lowPass[1] = filterFactor * lowPass[1] + (1-filterFactor) * accelValues[1];
		        		lowPass[2] = filterFactor * lowPass[2] + (1-filterFactor) * accelValues[2];

		        		// high pass
		        		highPass[0] = accelValues[0] - lowPass[0];
		        		highPass[1] = accelValues[1] - lowPass[1];
		        		highPass[2] = accelValues[2] - lowPass[2];	

		        		// delta
		        		deltaValues[0] = accelValues[0] - previousValues[0];
		        		deltaValues[1] = accelValues[1] - previousValues[1]; 
		        		deltaValues[2] = accelValues[2] - previousValues[2];					        		
		        		
		        		// fire new event
		        		fireMotion(accelValues[0],accelValues[1],accelValues[2], highPass[0], highPass[1], highPass[2], deltaValues[0], deltaValues[1], deltaValues[2]);
		        		
		        		// Motion deltas and the next shake check both compare against this copy.
		        		this.previousValues = accelValues.clone();
		                lastUpdate = lastTimestamp;
		        	}
		        }	
			}
						
		}		
	};
}
