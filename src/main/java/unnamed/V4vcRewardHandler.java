/*
 * Proxy handler for the SDK reward listener. It reads the reward object's success flag through the
 * bridge's reflected methods and, only on success, passes the reward's name and amount to the
 * callback.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class V4vcRewardHandler implements InvocationHandler {

	private AdColonyBridge bridge;
	private RewardCallback listener;

	V4vcRewardHandler(AdColonyBridge syncAdColony, RewardCallback listener) {
		this.bridge = syncAdColony;
		this.listener = listener;
	}
	
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("onAdColonyV4VCReward")) {
			// args[0] is the SDK reward object; each of its values is read by reflection because
			// its class is loaded at runtime.
			boolean success = (Boolean) bridge.rewardSuccessMethod.invoke(args[0]);
			if (success) {
				String name = (String)bridge.rewardNameMethod.invoke(args[0]);
				Integer amount = (Integer)bridge.rewardAmountMethod.invoke(args[0]);
				
				this.listener.notifyReward(name, amount);
			}
		}
		
		return null;
	}
}
