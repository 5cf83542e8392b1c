package unnamed;

import android.content.Context;
import android.content.Intent;

import com.hyprmx.android.sdk.HyprMXPresentation;
import com.obrorio.android.hyprmx.HyprMXActivity;

/** Stand-in (obrorio SDK): opens the HyprMX screen for a flow. */
public final class HyprMxService {
    private final Context context;

    public HyprMxService(Context context) {
        this.context = context;
    }

    public void showAd(String vic) {
        PresentationProvider.presentation = new HyprMXPresentation();
        context.startActivity(new Intent(context, HyprMXActivity.class).putExtra("vic", vic).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
