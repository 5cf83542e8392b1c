/* Stand-in for the Firebase task's failure listener. */
package unnamed;

public interface FailureListener {
    void onFailure(Exception e);
}
