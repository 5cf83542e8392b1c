/*
 * Opens a network input stream for a URL string using java.net.URL.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class UrlStreams {
  public static InputStream openStream2(String url) throws IOException {
    return new URL(url).openStream();
  }
 }
