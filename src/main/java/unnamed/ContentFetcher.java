package unnamed;

import android.content.Context;

import com.belbelix.sdk.mraid.internal.MRAIDLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ContentFetcher {

    /**
     * Get the content from the given source
     *
     * @param context the context of the application
     * @param source  a pointer to where the content is hosted
     *                if starts with file:/// then treat as asset file
     *                otherwise uses HttpURLConnection to get the content
     * @return the content in a String type
     * @see HttpURLConnection
     */
    public static String fetchContent(Context context, String source) {
        String content = null;

        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        if(source.startsWith("file:///")) {
            final String[] split = source.split("/");
            if (split.length > 3 && split[3].equals("android_asset")) {

                try {
                    return AssetReader.readAsset(context, split[4]);
                } catch (IOException e) {
                    MRAIDLog.e("Error fetching file: " + e.getMessage());
                }
            } else {
                MRAIDLog.e("Unknown location to fetch file content");
            }
            // Reached only when the asset branch did not return, so file sources never produce
            // null.
            content = "";
        } else {
            try {
                final URL url = new URL(source);
                urlConnection = (HttpURLConnection) url.openConnection();

                final int responseCode = urlConnection.getResponseCode();
                MRAIDLog.d("response code " + responseCode);
                // Any status other than 200, including redirects, leaves content null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    MRAIDLog.d("getContentLength " + urlConnection.getContentLength());
                    inputStream = urlConnection.getInputStream();
                    final byte[] buffer = new byte[1500];
                    final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteStream.write(buffer, 0, len);
                    }

                    // Bytes are collected in full before decoding, so a multi-byte UTF-8 character
                    // split across two 1500-byte reads is still decoded correctly.
                    content = byteStream.toString("UTF-8");
                    MRAIDLog.d("Success fetching url, length=" + content.length());
                }
            } catch (IOException e) {
                MRAIDLog.e("Error fetching url: " + e.getMessage());
                content = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Runs on success and failure alike, so the connection is released even when no
                // stream was opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return content;
    }

}
