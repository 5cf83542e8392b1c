package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class AssetReader {

    /**
     * Reads a file from the application assets.
     *
     * @param context the CONTEXT of the application
     * @param path    the path to get asset
     * @return file content as string
     * @throws IOException in case of problem while reading from the file
     * @see Context#getAssets()
     */
    static String readAsset(Context context, String path) throws IOException {
        BufferedReader in = null;
        StringBuilder buffer = new StringBuilder("");

        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            // readLine drops line terminators and lines are appended with no separator, so "a\nb"
            // reads as "ab".
            String line = in.readLine();

            while (line != null) {
                buffer.append(line);
                line = in.readLine();
            }

            return buffer.toString();

        } finally {

            // in is null only when opening failed. The IOException then propagates unchanged.
            if (in != null) {
                in.close();
            }
        }
    }
}
