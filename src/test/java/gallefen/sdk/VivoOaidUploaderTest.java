/*
 * Checks VivoOaidUploader's one-time activation post: with an OAID it posts one record and stores
 * the IsVivoUpload flag, without one it posts nothing for the rest of the process, and a stored
 * flag stops it. Tests supply the OAID through ANDROID_ID.
 */
package gallefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.vivo.mobilead.util.thread.ThreadUtils;

import game.sdk.util.SpStore;

import java.lang.reflect.Field;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VivoOaidUploaderTest extends AppTest {

    private static final String OAID = "0123456789abcdef0123456789abcdef-4567";
    private final Context app = RuntimeEnvironment.getApplication();

    /** Waits until the Application's own upload has ended, then starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // Trips only when this thread and all four tasks wait at once, so the four tasks must hold
        // pool threads together; 5 s bounds the wait.
        CyclicBarrier allPoolThreads = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            ThreadUtils.execute(() -> {
                try {
                    allPoolThreads.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        allPoolThreads.await(5, TimeUnit.SECONDS);
        // Drops upload requests made by the Application's start-up.
        requests.remove("upload");
        Field enabled = VivoOaidUploader.class.getDeclaredField("uploadEnabled");
        enabled.setAccessible(true);
        // False means the start-up upload has run; setting it true lets this test's upload run as
        // in a fresh process.
        assertFalse("the Application started the upload", (boolean) enabled.get(null));
        enabled.set(null, true);
    }

    private void holdOaid(String oaid) {
        // Robolectric lets the test write ANDROID_ID; null clears it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, oaid);
    }

    @Test
    public void uploadPostsOneActivationAndStoresTheFlag() throws Exception {
        holdOaid(OAID);
        VivoOaidUploader.getInstance().upload(app);
        RecordedRequest request = take("upload");
        // nonce is the first 32 characters of the OAID, here 0123456789abcdef0123456789abcdef.
        assertEquals(OAID.substring(0, 32), request.getRequestUrl().queryParameter("nonce"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("app " + app.getPackageName() + " xxxx",
                body.getString("srcType") + " " + body.getString("pkgName") + " " + body.getString("srcId"));
        assertEquals(1, body.getJSONArray("dataList").length());
        JSONObject record = body.getJSONArray("dataList").getJSONObject(0);
        assertEquals("oaid " + OAID + " ACTIVATION", record.getString("userIdType") + " "
                + record.getString("userId") + " " + record.getString("cvType"));
        // cvTime only needs to be positive; its exact value is not checked.
        assertTrue(record.getLong("cvTime") > 0);
        // This stored flag is what blocks later uploads, as aStoredFlagStopsTheUpload shows.
        assertTrue(SpStore.getInstance(app).getBoolean("IsVivoUpload", false));
    }

    @Test
    public void withoutAnOaidNothingIsPostedNorLaterInTheSameProcess() {
        holdOaid(null);
        VivoOaidUploader.getInstance().upload(app);
        holdOaid(OAID);
        // This second call has an OAID, yet nothing is sent, so the failed first call blocks later
        // calls in the process.
        VivoOaidUploader.getInstance().upload(app);
        assertTrue(sent("upload").isEmpty());
        assertFalse(SpStore.getInstance(app).getBoolean("IsVivoUpload", false));
    }

    @Test
    public void aStoredFlagStopsTheUpload() {
        // Set before upload, as a previous successful run would have left it.
        SpStore.getInstance(app).putBoolean("IsVivoUpload", true);
        holdOaid(OAID);
        VivoOaidUploader.getInstance().upload(app);
        assertTrue(sent("upload").isEmpty());
    }
}
