/*
 * Tests VAST processing of documents fetched with NetworkUtils.GetData, checking both the parsed
 * result and the error pings that StandInServer records. Each test first starts the AppHost server
 * and clears the recorded pings, so the ping lists compared below hold only that test's pings.
 */
package com.belbelix.sdk.vast;

import com.belbelix.sdk.vast.domain.MediaFile;
import com.belbelix.sdk.vast.domain.Vast;
import com.belbelix.sdk.vast.domain.VastProcessException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.caldarel.host.AppHost;
import standin.StandInServer;
import unnamed.NetworkUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class VastTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        StandInServer.reset();
    }

    private static void awaitPings(int count) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about 2 s in all, because an error ping may be recorded
        // only after the exception is caught. On timeout it returns quietly and leaves the failure
        // to the assertion.
        for (int i = 0; i < 100 && StandInServer.pings.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void wrapperIsFollowedToItsInlineAdAndPlayableFile() throws Exception {
        Vast vast = Vast.process(NetworkUtils.GetData("https://ads.belbelix.example/vast/wrapper.xml"));
        assertEquals(1, vast.ads.size());
        assertTrue(!vast.ads.get(0).isWrapper());
        // With a null argument, the chosen file must be the plain MP4 rather than the streaming
        // entry.
        MediaFile file = vast.pickMediaFile(null);
        assertEquals("the streaming file is filtered out", "https://ads.belbelix.example/media/video-1.mp4", file.url);
        assertEquals("https://ads.belbelix.example/landing?ad=video-1", file.getClickThroughUrl());
    }

    @Test
    public void documentWithoutAdsFiresError303() throws Exception {
        try {
            Vast.process(NetworkUtils.GetData("https://ads.belbelix.example/vast/empty.xml"));
            fail();
        } catch (VastProcessException expected) {
            awaitPings(1);
            assertEquals("[{code=303, e=error}]", StandInServer.pings.toString());
        }
    }

    @Test
    public void missingWrappedDocumentFiresRedirectError() throws Exception {
        // Pointing the wrapper at gone.xml makes its wrapped document unreachable, which must fail
        // with code 301 and the wrapper-error event.
        String wrapper = NetworkUtils.GetData("https://ads.belbelix.example/vast/wrapper.xml").replace("inline.xml", "gone.xml");
        try {
            Vast.process(wrapper);
            fail();
        } catch (VastProcessException expected) {
            awaitPings(1);
            assertEquals("[{code=301, e=wrapper-error}]", StandInServer.pings.toString());
        }
    }
}
