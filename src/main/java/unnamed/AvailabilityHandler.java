/*
 * Proxy handler for the SDK's availability listener. For the availability-change callback it takes
 * the first argument as the availability flag and the second as the zone id, and passes both to
 * the callback.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class AvailabilityHandler implements InvocationHandler {

	private AvailabilityCallback listener;
	
	AvailabilityHandler(AdColonyBridge syncAdColony, AvailabilityCallback listener) {
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("onAdColonyAdAvailabilityChange")) {
			Boolean availble = (Boolean) args[0];
			String zoneId = (String) args[1];
			
			this.listener.onAvailabilityChanged(availble, zoneId);
		}
		
		// Other methods are ignored and return null.
		return null;
	}
	
}
