/*
 * Builds one SDK ad for a zone through the bridge's reflected classes and methods, then lets the
 * caller attach a listener and show it. The constructor creates the ad from the zone id,
 * optionally chains the confirmation and results dialog calls, and keeps the show and listener
 * methods. withListener and show then act on that instance, and only log an error when it is null.
 * Reflection errors are logged, never thrown, so a failed ad simply stays unusable.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class InterstitialAd2 {

	private Logger2 logger = Logger2.getInstance().forObject(this);
	
	/**
	 * Null when the bridge isn't installed or creating the ad failed; if a later dialog step
	 * fails, it holds the ad as built up to that step.
	 */
	private volatile Object adInstance;
		
	private volatile Method showMethod;
	
	private volatile Method withListenerMethod;
	private volatile Class listenerClass;


	public InterstitialAd2(AdColonyBridge syncAdColony, String zoneId, boolean withConfirmation, boolean withResults) {
		logger.debug("init");
		logger.value("zoneId", zoneId);
		logger.value("dialogBefore", withConfirmation);
		logger.value("dialogAfter", withResults);
		
		
		if (syncAdColony.isInstalled()) {
			Object resultInstance = null;
			
			try {
				Constructor c = syncAdColony.v4vcAdClass.getConstructor(String.class);
				resultInstance = c.newInstance(zoneId);
				
				showMethod = syncAdColony.showMethod;
				listenerClass = syncAdColony.adListenerClass;
				withListenerMethod = syncAdColony.withListenerMethod;
		
				
				if (withConfirmation) {
					// The dialog methods return the ad to use next, so the result replaces the
					// instance rather than being discarded.
					resultInstance = syncAdColony.withConfirmationDialogMethod.invoke(resultInstance);
				}
				
				if (withResults) {
					resultInstance = syncAdColony.withResultsDialogMethod.invoke(resultInstance);
				}
		
			} catch (InstantiationException e) {
				logger.error(e.getMessage());
				logger.stackTrace(e);
			} catch (IllegalAccessException e) {
				logger.error(e.getMessage());
				logger.stackTrace(e);
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage());
				logger.stackTrace(e);
			} catch (NoSuchMethodException e) {
				logger.error(e.getMessage());
				logger.stackTrace(e);
			}
			
			adInstance = resultInstance;
			
		} else {
			logger.warn("not installed");
		}
	}


	
	

	
	
	
	
	/**
	 * Returns this so the call can be chained before show.
	 */
	public final InterstitialAd2 withListener(ShowCallback listener) {
		logger.debug("withListener");
		
		if (adInstance == null) {
			logger.error("not initialized");
		} else {
			// The proxy implements the SDK's listener type and hands started and finished
			// callbacks to AdEventHandler, which calls the given listener.
			Object proxy = Proxy.newProxyInstance(
					listenerClass.getClassLoader(),
					new Class[] { listenerClass },
					new AdEventHandler (this, listener));
			try {
				withListenerMethod.invoke(adInstance, proxy);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		}
		
		return this;
	}
	
	
	
	
	
	
	
	
	public final void show() {
		logger.debug("show");
		
		if (adInstance == null) {
			logger.error("not initialized");
		} else {
			try {
				showMethod.invoke(adInstance);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		}
	}
}
