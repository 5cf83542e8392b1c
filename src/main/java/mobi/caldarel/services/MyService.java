/*
 * Runs as a sticky background service that registers one receiver in onCreate and unregisters it
 * in onDestroy. Screen off or on starts LockScreenAppActivity in a new task when isLoggedIn is
 * true, a phone state change to ringing tells every bound client to close, and the custom lock
 * screen action is only logged. Lock screens bind through onBind and add their reply Messengers to
 * the clients list, which the Handler and closeLockScreens both use on the main thread.
 */
package mobi.caldarel.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import mobi.caldarel.MyApplication;
import mobi.caldarel.activities.LockScreenAppActivity;

import unnamed.DeviceUtils2;

/**
 * The app's background service. While the user is logged in it brings up the lock screen when the
 * screen goes off or on, and closes it for an incoming call. Lock screens bind to it with a
 * Messenger: what 1 registers the replyTo client, what 2 unregisters it, and the service sends
 * what 3 with arg1 100 to make them close.
 */
public class MyService extends Service {

    /**
     * A client registered twice appears twice, and each what 2 removes one copy.
     */
    final ArrayList<Messenger> clients = new ArrayList<Messenger>();

    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clients.add(msg.replyTo);
                    break;
                case 2:
                    clients.remove(msg.replyTo);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    });

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
                if (MyApplication.mAppPrefs.getBoolean("isLoggedIn", false)) {
                    Intent lockScreen = new Intent(context, LockScreenAppActivity.class);
                    lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockScreen);
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    closeLockScreens();
                }
            } else {
                // Reached only for the custom lock screen action, the one other action in the
                // filter; its "lsa" extra is logged.
                DeviceUtils2.track("MyService", "lock screen " + intent.getStringExtra("lsa"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("mobi.caldarel.lockscreen.LockScreenReceiver");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void closeLockScreens() {
        // Iterates a copy because a failed send removes the client from the list, which would
        // break iteration over the live list.
        for (Messenger client : new ArrayList<Messenger>(clients)) {
            try {
                // what 3 with arg1 100 and arg2 0, sent with no target handler.
                client.send(Message.obtain(null, 3, 100, 0));
            } catch (RemoteException e) {
                clients.remove(client);
            }
        }
    }
}
