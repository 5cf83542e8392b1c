/*
 * Reaches the AdColony SDK only through reflection, so a missing SDK leaves the bridge inactive
 * instead of failing. The constructor loads the SDK classes by name and looks up the SDK, reward
 * and ad methods it needs. The first class or method that can't be found is logged and ends the
 * constructor, leaving the bridge uninstalled. Every public call checks isInstalled and logs "not
 * installed" when it is false; otherwise it invokes the cached method and logs reflection errors
 * rather than rethrowing them. Listeners are registered as dynamic proxies of SDK interfaces
 * backed by AvailabilityHandler and V4vcRewardHandler, while InterstitialAd2 and V4vcRewardHandler
 * read the package-visible class and method fields.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

final class AdColonyBridge {

	private Logger2 logger = Logger2.getInstance().forObject(this);
	
	/**
	 * Set to the AdColony class only as the constructor's last step, so non-null means every class
	 * and method lookup succeeded; isInstalled reads only this field.
	 */
	private volatile Class installedClass = null;
	private volatile Class v4vcListenerClass = null;
	private volatile Class v4vcRewardClass = null;
	
	/**
	 * Package-visible so InterstitialAd2 can build ads and attach listeners; these may already be
	 * set when installation failed partway, so callers check isInstalled first.
	 */
	volatile Class v4vcAdClass = null;
	volatile Class adListenerClass = null;
	
	private volatile Class availabilityListenerClass = null;
	
	
	
	private volatile Method configureMethod = null;
	
	private volatile Method pauseMethod = null;
	private volatile Method resumeMethod = null;
	private volatile Method addV4VCListenerMethod = null;
	private volatile Method addAvailabilityListenerMethod = null;
	private volatile Method statusForZoneMethod = null;
	
	private volatile Method setCustomIdMethod = null;
	
	
	
	/**
	 * Read by V4vcRewardHandler to unpack the reward object the SDK passes to the listener proxy.
	 */
	volatile Method rewardSuccessMethod = null;
	volatile Method rewardNameMethod = null;
	volatile Method rewardAmountMethod = null;
	
	/**
	 * Copied by InterstitialAd2; the two dialog methods return an object that replaces the ad
	 * being built.
	 */
	volatile Method withConfirmationDialogMethod = null;
	volatile Method withResultsDialogMethod = null;
	volatile Method showMethod = null;
	volatile Method withListenerMethod = null;

	
	
	
	/**
	 * Order matters: the listener, reward, ad and availability classes are needed as parameter
	 * types or receivers for the method lookups further down.
	 */
	public AdColonyBridge() {
		logger.debug("init");
		Class adcolonyClass = null;
		try {
			adcolonyClass = Class.forName("com.jirbo.adcolony.AdColony");
		} catch (ClassNotFoundException e) {
			logger.debug("adcolony not found");
			return;
		}
		
		
		try {
			v4vcListenerClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCListener");
			v4vcRewardClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCReward");
		} catch (ClassNotFoundException e) {
			logger.debug("adColonyV4VCListenerClass not found");
			return;
		}
		
		try {
			v4vcAdClass = Class.forName("com.jirbo.adcolony.AdColonyV4VCAd");
		} catch (ClassNotFoundException e) {
			logger.debug("adColonyV4VCAdClass not found");
			return;
		}

		try {
			interstitialAdClass = Class.forName("com.jirbo.adcolony.AdColonyInterstitialAd");
		} catch (ClassNotFoundException e) {
			logger.debug("adColonyVideoAdClass not found");
			return;
		}
		
		
		try {
			adListenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdListener");
		} catch (ClassNotFoundException e) {
			logger.debug("adColonyAdListenerClass not found");
			return;
		}
		
		try {
			availabilityListenerClass = Class.forName("com.jirbo.adcolony.AdColonyAdAvailabilityListener");
		} catch (ClassNotFoundException e) {
			logger.debug("adColonyAdAvailabilityListenerClass not found");
			return;
		}
		
		
		
		
		
		try {
			// The String[] parameter receives the zone ids; configure below passes its varargs
			// array as this single argument.
			configureMethod = adcolonyClass.getMethod("configure", new Class[]{Activity.class, String.class, String.class, String[].class});
		} catch (NoSuchMethodException e) {
			logger.debug("configure method not found");
			return;
		}
		
		try {
			pauseMethod = adcolonyClass.getMethod("pause");
		} catch (NoSuchMethodException e) {
			logger.debug("pause method not found");
			return;
		}
		
		try {
			resumeMethod = adcolonyClass.getMethod("resume", new Class[]{Activity.class});
		} catch (NoSuchMethodException e) {
			logger.debug("resume method not found");
			return;
		}
		
		try {
			addV4VCListenerMethod = adcolonyClass.getMethod("addV4VCListener", new Class[]{v4vcListenerClass});
		} catch (NoSuchMethodException e) {
			logger.debug("addV4VCListenerMethod method not found");
			return;
		}
		
		try {
			addAvailabilityListenerMethod = adcolonyClass.getMethod("addAdAvailabilityListener", new Class[]{availabilityListenerClass});
		} catch (NoSuchMethodException e) {
			logger.debug("addAdAvailabilityListener method not found");
			return;
		}
		
		try {
			statusForZoneMethod = adcolonyClass.getMethod("statusForZone", new Class[]{String.class});
		} catch (NoSuchMethodException e) {
			logger.debug("statusForZoneMethod method not found");
			return;
		}
		
		try {
			setCustomIdMethod = adcolonyClass.getMethod("setCustomID", new Class[]{String.class});
		} catch (NoSuchMethodException e) {
			logger.debug("setCustomIDMethod method not found");
			return;
		}


		
		try {
			rewardSuccessMethod = v4vcRewardClass.getMethod("success");
		} catch (NoSuchMethodException e) {
			logger.debug("success (rewards) method not found");
			return;
		}
		
		try {
			rewardNameMethod = v4vcRewardClass.getMethod("name");
		} catch (NoSuchMethodException e) {
			logger.debug("name (rewards) method not found");
			return;
		}
		
		try {
			rewardAmountMethod = v4vcRewardClass.getMethod("amount");
		} catch (NoSuchMethodException e) {
			logger.debug("amount (rewards) method not found");
			return;
		}
		

		
		try {
			withConfirmationDialogMethod = v4vcAdClass.getMethod("withConfirmationDialog");
		} catch (NoSuchMethodException e) {
			logger.debug("withConfirmationDialog (ad) method not found");
			return;
		}
		
		try {
			withResultsDialogMethod = v4vcAdClass.getMethod("withResultsDialog");
		} catch (NoSuchMethodException e) {
			logger.debug("withResultsDialog (ad) method not found");
			return;
		}
		
		try {
			showMethod = v4vcAdClass.getMethod("show");
		} catch (NoSuchMethodException e) {
			logger.debug("show (ad) method not found");
			return;
		}

		try {
			withListenerMethod = v4vcAdClass.getMethod("withListener", new Class[]{adListenerClass});
		} catch (NoSuchMethodException e) {
			logger.debug("withListener (ad, base) method not found");
			return;
		}

		

		installedClass = adcolonyClass;
	}
	

	
	
	
	
	public final void pause() {
		logger.debug("pause");
		if (isInstalled()) {
			try {
				// A null receiver invokes the SDK method as a static method; exceptions thrown
				// inside the SDK arrive wrapped in InvocationTargetException and are only logged.
				pauseMethod.invoke(null);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
	}
	
	
	
	public final void resume(Activity forContext) {
		logger.debug("resume");
		// forContext is dereferenced before the install check, so it must not be null even when
		// the SDK is absent.
		logger.value("context", forContext.getLocalClassName());
		
		if (isInstalled()) {
			try {
				resumeMethod.invoke(null, forContext);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
	}
	
	
	
	
	
	
	public final void configure(Activity forContext, String clientOptions, String appId, String... zoneIds) {
		logger.debug("configure");
		logger.value("context", forContext.getLocalClassName());
		logger.value("clientOptions", clientOptions);
		logger.value("appId", appId);
		logger.value("zoneIds", Arrays.toString(zoneIds));
		
		
		if (isInstalled()) {
			try {
				// zoneIds is passed as one element, so invoke receives four arguments matching the
				// four parameter types looked up in the constructor; a call with no zone ids
				// passes an empty array.
				configureMethod.invoke(null, forContext, clientOptions, appId, zoneIds);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
	}
	
	
	
	
	
	public final void addAvailabilityListener(AvailabilityCallback listener) {
		logger.debug("addAdAvailabilityListener");
		
		if (isInstalled()) {
			try {
				// The proxy implements the SDK's listener interface through the SDK's own class
				// loader and routes every callback to AvailabilityHandler, which forwards only
				// availability changes to the given callback.
				Object proxy = Proxy.newProxyInstance(
						availabilityListenerClass.getClassLoader(),
						new Class[] { availabilityListenerClass },
						new AvailabilityHandler (this, listener));
				
				addAvailabilityListenerMethod.invoke(null, proxy);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
	}
	
	
	
	
	public final void addV4VCListener(RewardCallback listener) {
		logger.debug("addV4VCListener");
		
		if (isInstalled()) {
			try {
				// Same proxy scheme for rewards: V4vcRewardHandler uses the reward methods looked
				// up in the constructor to read each reward.
				Object proxy = Proxy.newProxyInstance(
						v4vcListenerClass.getClassLoader(),
						new Class[] { v4vcListenerClass },
						new V4vcRewardHandler (this, listener));
				
				addV4VCListenerMethod.invoke(null, proxy);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
	}
	
	
	
	
	
	public final void setCustomId(String customId) {
		logger.debug("setCustomId");
		logger.value("customId", customId);
		
		if (isInstalled()) {
			try {
				setCustomIdMethod.invoke(null, customId);
			} catch (IllegalAccessException e) {
				logger.exception(e);
			} catch (InvocationTargetException e) {
				logger.exception(e);
			}
		} else {
			logger.error("not installed");
		}
		
	}
	
	
	
	
	public final boolean isInstalled() {
		return installedClass != null;
	}







	/**
	 * Only loading this class matters; the constructor stops without installing if it is missing.
	 */
	private volatile Class interstitialAdClass = null;






}
