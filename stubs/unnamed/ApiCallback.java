/* Part of the survey SDK's stand-in: the answer of an AdscendAPI call, on the main thread. */
package unnamed;

public interface ApiCallback {
    void onSuccess(int statusCode, Object response);

    void onFailure(int statusCode, Object response);
}
