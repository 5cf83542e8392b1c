/*
 * Container config whose video URL comes from the offer_rotation then video_trailer_data
 * sub-objects of its store, with "{}" given as the default at each level.
 */
package unnamed;

import com.obrorio.android.container.ContainerConfig;

public final class VideoFlowConfig extends ContainerConfig {
	private SubflowConfig offerRotation = new SubflowConfig(this.store.child("offer_rotation", "{}").child("video_trailer_data", "{}"));

	public VideoFlowConfig(ConfigJson store) {
		super(store);
	}

	public final String getVideoUrl() {
		return offerRotation.getUrl();
	}
}
