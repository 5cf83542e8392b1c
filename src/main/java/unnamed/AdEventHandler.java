/*
 * Handles calls on a dynamic proxy of the SDK's ad listener. It turns the started and
 * attempt-finished callbacks into onAdStarted and onAdFinished on the given ShowCallback.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class AdEventHandler implements InvocationHandler {

	private InterstitialAd2 adWrapper;
	private ShowCallback listener;

	AdEventHandler(InterstitialAd2 adWrapper, ShowCallback listener) {
		this.adWrapper = adWrapper;
		this.listener = listener;
	}
	
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("onAdColonyAdStarted")) {
			listener.onAdStarted();
		} else 
		if (method.getName().equals("onAdColonyAdAttemptFinished")) {
			listener.onAdFinished();
		}
		
		// Every other listener method is ignored; returning null suits callbacks that return
		// nothing.
		return null;
	}
}
