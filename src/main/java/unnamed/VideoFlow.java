/*
 * A Flow whose trigger, on the dispatcher thread, requests the video given by its
 * VideoFlowConfig's URL and vic.
 */
package unnamed;

public final class VideoFlow extends Flow {
	private final ServerRequester videoPlayer;

	private final VideoFlowConfig config;

	public VideoFlow(ServerRequester videoPlayer, VideoFlowConfig config) {
		this.videoPlayer = videoPlayer;
		this.config = config;
	}

	@Override
	protected final void trigger() {
		Dispatcher.getInstance().checkThread();
		videoPlayer.requestVideo(config.getVideoUrl(), config.getVic(), true);
	}
}
