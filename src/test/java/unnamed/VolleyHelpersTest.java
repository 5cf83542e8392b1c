/*
 * Tests helper classes built on Volley against the server AppHost starts, plus a Gson long
 * serialization policy. Each test gets a fresh RequestQueue2 using NoCache over a HurlStack
 * network. Every answer therefore comes from the network or from the helper's own cache. await has
 * the host wait until a listener list holds the expected count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.ts.google.gson.LongSerializationPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.caldarel.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolleyHelpersTest {

    private final AppHost host = new AppHost();
    private RequestQueue2 queue;

    @Before
    public void setUp() {
        AppHost.startServer();
        // NoCache keeps no HTTP cache, so the repeated image request below can only be answered
        // from the ImageLoader's memory cache.
        queue = new RequestQueue2(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    private void await(List<?> results, int count) {
        host.until(() -> results.size() >= count, 5);
    }

    @Test
    public void imageLoaderDeliversABitmapThenServesItFromItsCache() {
        // Room for ten entries, since LruCache counts each entry as one unless sizeOf is
        // overridden.
        final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(10);
        ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String key) {
                return memory.get(key);
            }

            @Override
            public void putBitmap(String key, Bitmap bitmap) {
                memory.put(key, bitmap);
            }
        });
        final List<Object[]> loaded = new ArrayList<Object[]>();
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onImageLoaded(ImageLoader.ImageContainer container, boolean immediate) {
                loaded.add(new Object[]{container.getBitmap(), immediate});
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loaded.add(new Object[]{error});
            }
        };
        // Width and height 0 ask for the image unscaled. Trace: the listener first gets a null
        // bitmap at once, then the 32-pixel-wide bitmap with immediate false once the network
        // answers.
        loader.get("http://cdn.appnext.example/banner/7.png", listener, 0, 0);
        await(loaded, 2);
        assertNull("the first answer is the placeholder", loaded.get(0)[0]);
        assertEquals(32, ((Bitmap) loaded.get(1)[0]).getWidth());
        assertFalse((Boolean) loaded.get(1)[1]);

        // No await: the cached bitmap is delivered during get with immediate true, so the list
        // holds three entries on return.
        loader.get("http://cdn.appnext.example/banner/7.png", listener, 0, 0);
        assertEquals(3, loaded.size());
        assertNotNull("the second request is answered from the cache at once", loaded.get(2)[0]);
        assertTrue((Boolean) loaded.get(2)[1]);
    }

    @Test
    public void jsonObjectRequestParsesTheAnswer() {
        final List<JSONObject> answers = new ArrayList<JSONObject>();
        queue.add(new JsonObjectRequest2("https://server.rewardo.example/scinfo.php?email=nobody@mail.example", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answers.add(response);
                    }
                }, null));
        await(answers, 1);
        assertEquals("Unknown user.", answers.get(0).optString("message"));
    }

    @Test
    public void longPolicyWritesANumberOrAString() {
        // DEFAULT writes 42 as a JSON number; STRING writes it as the quoted string "42".
        assertEquals("42", LongSerializationPolicy.DEFAULT.serialize(42L).toString());
        assertEquals("\"42\"", LongSerializationPolicy.STRING.serialize(42L).toString());
    }
}
