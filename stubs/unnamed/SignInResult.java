/* Stand-in for Google sign-in's result: the chosen account, or null when the user cancelled. */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInResult {

    private final GoogleSignInAccount account;

    public SignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
