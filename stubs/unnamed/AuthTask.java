/* Stand-in for the Firebase task a sign-in returns: already complete, it calls its listeners at once. */
package unnamed;

import android.app.Activity;

public class AuthTask<T> {

    private final boolean successful;
    private final Exception failure;

    public AuthTask(boolean successful, Exception failure) {
        this.successful = successful;
        this.failure = failure;
    }

    public AuthTask<T> addOnCompleteListener(Activity activity, CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Called only when the task failed with an error, not for a wrong code. */
    public AuthTask<T> addOnFailureListener(Activity activity, FailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
