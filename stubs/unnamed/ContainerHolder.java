package unnamed;

import android.os.Handler;

import com.obrorio.android.views.webcontainer.WebContainerView;

/** Stand-in (obrorio SDK): hands a container's config to its page once the page is loaded. */
public final class ContainerHolder {
    final WebContainerView view;

    public ContainerHolder(WebContainerView view) {
        this.view = view;
    }

    public void sendConfig(Handler handler) {
        handler.post(new ContainerConfigRunnable(this));
    }
}
