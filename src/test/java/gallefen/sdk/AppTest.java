/*
 * Base for the Robolectric tests: one MockWebServer answers every SDK request from a name-keyed
 * map and records each request in a per-name queue that tests read with take and sent.
 */
package gallefen.sdk;

import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SdkManager builds its URLs once, when the first Application loads it, so one local server serves
 * the run: it answers a path by its last segment from answers ({"code":1} when none is set).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Concurrent maps, since the server's dispatcher threads read and write them while tests do.
     */
    protected static final Map<String, String> answers = new ConcurrentHashMap<>();
    protected static final Map<String, BlockingQueue<RecordedRequest>> requests = new ConcurrentHashMap<>();
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once; the system properties below point all hosts at it.
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Keyed by the last path segment, so /openapi/upload is served as upload.
                String name = path.substring(path.lastIndexOf('/') + 1);
                sent(name).add(request);
                return new MockResponse().setBody(answers.getOrDefault(name, "{\"code\":1}"));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("GALLEFEN_SERVER_HOST", url);
        System.setProperty("GALLEFEN_CENTER_HOST", url);
        System.setProperty("VIVO_API_BASE_URL", url + "/openapi/");
    }

    /** The Application logs in and fetches at start-up; it gets its answers before the test sets its own. */
    @Before
    public void serveStartUp() throws InterruptedException {
        // Removes the previous test's answers before this test adds its own.
        answers.clear();
        for (String name : new String[] {"login", "version", "selfdef"}) {
            // Each wait lasts up to 5 s; a missing start-up request fails the test with its name.
            assertNotNull(name, take(name));
        }
        // Emptied afterwards, so takes in the test see only requests the test itself caused.
        requests.clear();
    }

    protected static BlockingQueue<RecordedRequest> sent(String name) {
        return requests.computeIfAbsent(name, key -> new LinkedBlockingQueue<>());
    }

    protected static RecordedRequest take(String name) throws InterruptedException {
        // Returns null when nothing arrives within 5 s.
        return sent(name).poll(5, TimeUnit.SECONDS);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 checks 20 ms apart, about 5 s; it returns quietly on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }
}
