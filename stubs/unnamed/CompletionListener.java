/* Stand-in for the Firebase task's completion listener. */
package unnamed;

public interface CompletionListener<T> {
    void onComplete(AuthTask<T> task);
}
