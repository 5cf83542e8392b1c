package unnamed;

/** Stand-in (obrorio SDK): what a video flow asks for; {@link VideoPlayer} is the one there is. */
public abstract class ServerRequester {
    public abstract void requestVideo(String url, String vic, boolean show);
}
