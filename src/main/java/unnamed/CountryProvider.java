/*
 * Small static helpers: the locale's country, a URL query string built from key-value pairs, and a
 * modal dialog with one OK button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.util.Pair;

import java.util.List;
import java.util.Locale;

/**
 * The bonus-question SDK's helpers: the device country, query strings and a message dialog.
 */
public class CountryProvider {

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** "k=v&k=v", URL-encoded, with no leading "?". */
    public static String buildQuery(List<Pair<String, String>> params) {
        StringBuilder query = new StringBuilder();
        for (Pair<String, String> param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Key and value are both encoded by Uri.encode, e.g. ("q", "a b") gives "q=a%20b"; an
            // empty list gives "".
            query.append(Uri.encode(param.first)).append('=').append(Uri.encode(param.second));
        }
        return query.toString();
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // setCancelable(false) keeps back from dismissing it, so only OK closes it and runs onOk.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }
}
