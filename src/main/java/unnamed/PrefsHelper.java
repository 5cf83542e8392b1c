/*
 * Static helpers over the private "AdscendMediaSDK" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static String getString(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("AdscendMediaSDK", Context.MODE_PRIVATE);
		String transactionId = "";
		try {
			// A missing key, or a read that throws, yields "" rather than null.
			transactionId = prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transactionId;
	}

	public static void clearAll(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("AdscendMediaSDK", Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}
}
