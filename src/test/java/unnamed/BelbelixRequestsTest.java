/*
 * Exercises the two retry paths for Request objects. In the first, a request is scheduled as a job
 * through CallbackServiceLauncher, and the host runs its pending jobs one round at a time. In the
 * second, a request is queued through RequestDispatcher onto a NetworkHandler that runs on the
 * main looper, and Robolectric's looper clock drives it. Each anonymous Request reads its
 * inherited numFailures counter to decide whether the current try fails.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.ServerException;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BelbelixRequestsTest {

    private final AppHost host = new AppHost();

    @Test
    public void aCallbackRequestRunsInItsJobAndIsRescheduledWhileItFails() throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Scheduling is only attempted once the launcher reports it can run here.
        assertTrue(CallbackServiceLauncher.isAvailable(app));
        CallbackServiceLauncher.schedule(app, new Request() {
            @Override
            public void execute(Context context, HttpClient httpClient) throws IOException {
                // On the first run numFailures is 0, so the request throws and sends no ping; on a
                // later run it sends the callback pixel.
                if (numFailures == 0) {
                    throw new IOException("offline");
                }
                httpClient.execute(new HttpRequest.Builder().setHttpMethod(HttpMethod.GET)
                        .setUrl("https://ads.belbelix.example/pixel?e=callback&unit=job-1").build());
            }
        });
        // Each runJobs call lists one result per job run: true for the failed first try, which
        // keeps the job, then false once the ping went out, then an empty list because no job is
        // left.
        assertEquals("[true]", host.runJobs().toString());
        assertEquals("[]", StandInServer.pings.toString());
        assertEquals("[false]", host.runJobs().toString());
        assertEquals("[{e=callback, unit=job-1}]", StandInServer.pings.toString());
        assertEquals("[]", host.runJobs().toString());
    }

    /** Fails with the given exceptions in turn, then succeeds; records each try. */
    private static Request failing(final List<String> tries, final IOException... failures) {
        return new Request() {
            @Override
            public void execute(Context context, HttpClient httpClient) throws IOException {
                // Recorded before any throw, so failing tries are counted too.
                tries.add("try " + numFailures);
                if (numFailures < failures.length) {
                    throw failures[numFailures];
                }
            }
        };
    }

    @Test
    public void queuedRequestsRetryNetworkFailuresWithBackoffButNotServerRefusals() {
        final List<String> tries = new ArrayList<String>();
        // The handler is bound to the main looper, so shadowOf(mainLooper) controls when each try
        // and each backoff delay runs.
        NetworkHandler handler = new NetworkHandler(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new HttpClient());
        handler.setListener(new NetworkHandler.CompletionListener() {
            public void onComplete(int callId) {
                tries.add("complete " + callId);
            }
        });
        RequestDispatcher dispatcher = new RequestDispatcher(handler);
        dispatcher.send(7, failing(tries, new IOException("offline"), new IOException("offline")));
        // idle() runs only what is due now, the first try; after 1000 ms the second try runs;
        // after another 2000 ms the third succeeds and the listener reports call 7.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[try 0, try 1]", tries.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("[try 0, try 1, try 2, complete 7]", tries.toString());

        // The list is shared with the listener, so clearing it lets the second case be compared on
        // its own.
        tries.clear();
        // A ServerException is tried once and not retried even across 10 s, yet completion is
        // still reported for call 8.
        dispatcher.send(8, failing(tries, new ServerException("refused")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[try 0, complete 8]", tries.toString());
    }
}
