package unnamed;

import android.content.Context;

/**
 * The store OblaRa.init creates: the same store as DefaultTrayStorage.
 */
public class AppPreferences extends DefaultTrayStorage {

    public AppPreferences(Context context) {
        super(context);
    }
}
