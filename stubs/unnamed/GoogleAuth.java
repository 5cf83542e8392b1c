/*
 * Stand-in for Google sign-in's entry points: the sign-in intent opens the stand-in account screen,
 * and its result becomes a SignInResult with the typed e-mail (none when cancelled or empty).
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.AccountPickerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import mobi.caldarel.MyApplication;

public final class GoogleAuth {

    public static final Api<GoogleSignInOptions> SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final SignInApi signInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(MyApplication.getAppContext(), AccountPickerActivity.class);
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("email");
            return new SignInResult(email == null || email.isEmpty() ? null : new GoogleSignInAccount(email));
        }

        /** The stand-in keeps no signed-in account, so the next sign-in always asks again. */
        public void signOut(GoogleApiClient client) {
        }
    }
}
