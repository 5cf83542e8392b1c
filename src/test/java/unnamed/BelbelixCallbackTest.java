package unnamed;

import android.content.Context;

import com.belbelix.sdk.network.Request;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelbelixCallbackTest {

    private final AppHost host = new AppHost();

    @Test
    public void aCallbackRequestRunsInItsJobAndIsRescheduledWhileItFails() throws Exception {
        AppHost.startServer();
        StandInServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(CallbackServiceLauncher.isAvailable(app));
        CallbackServiceLauncher.schedule(app, new Request() {
            @Override
            public void execute(Context context, HttpClient httpClient) throws IOException {
                if (numFailures == 0) {
                    throw new IOException("offline");
                }
                httpClient.execute(new HttpRequest.Builder().setHttpMethod(HttpMethod.GET)
                        .setUrl("https://ads.belbelix.example/pixel?e=callback&unit=job-1").build());
            }
        });
        assertEquals("[true]", host.runJobs().toString());
        assertEquals("[]", StandInServer.pings.toString());
        assertEquals("[false]", host.runJobs().toString());
        assertEquals("[{e=callback, unit=job-1}]", StandInServer.pings.toString());
        assertEquals("[]", host.runJobs().toString());
    }
}
