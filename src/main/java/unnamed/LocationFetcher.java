package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's last known location, from GPS or else the network, delivered on the main thread
 * (null when there is none or the permission is missing).
 */
public class LocationFetcher {

    public interface LocationListener2 {
        void onLocationFound(Location location);
    }

    public void fetch(Context context, final LocationListener2 listener) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        final Location found = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationFound(found);
            }
        });
    }
}
