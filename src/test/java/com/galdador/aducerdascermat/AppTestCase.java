/*
 * Base for the app's Robolectric tests. Before each test it marks external storage mounted, gives
 * every media source a ten-second duration and resets the shared music player. It also starts an
 * HTTP server on a free local port; the server records each request and answers from the routes
 * map. Setting acer.base_url points AcerRestClient at that server's api/ path, and teardown clears
 * the property and stops the server. waitFor and startHome let tests drive the main looper and
 * wait for background work.
 */
package com.galdador.aducerdascermat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.galdador.aducerdascermat.home.HomeActivity;
import com.sun.net.httpserver.HttpServer;
import com.yk.common.GlobalVar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Mounted storage, known media, fresh background music, and an API server inside the test that
 * AcerRestClient reaches through acer.base_url: each route answers as set, others with 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected HttpServer server;
    protected String serverUrl;
    /**
     * Keyed by request path, with values of {status, body}. It is written by the test thread and
     * read on the server's thread.
     */
    protected final Map<String, Object[]> routes = new ConcurrentHashMap<>();
    /**
     * Each entry is the method, a space, the path, a newline, then the body decoded as ISO-8859-1.
     * A bodiless GET gives "GET /api/banner\n".
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUpApp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // The player is static, so without this reset one test's player would carry into the next.
        GlobalVar.mPlayer2 = null;
        GlobalVar.mediaLength2 = 0;
        // Port 0 lets the system pick a free port, which is read back below for serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + "\n" + new String(body, StandardCharsets.ISO_8859_1));
            Object[] answer = routes.getOrDefault(path, new Object[]{404, new byte[0]});
            byte[] out = (byte[]) answer[1];
            // A length of -1 tells HttpServer there is no body, as an empty 404 needs; otherwise
            // the exact length is sent.
            exchange.sendResponseHeaders((Integer) answer[0], out.length == 0 ? -1 : out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // AcerRestClient appends its relative path to this, so "banner" becomes serverUrl plus
        // "api/banner", which matches the /api/banner route.
        System.setProperty("acer.base_url", serverUrl + "api/");
    }

    @After
    public void tearDownServer() {
        System.clearProperty("acer.base_url");
        server.stop(0);
    }

    protected void route(String path, int status, byte[] body) {
        routes.put(path, new Object[]{status, body});
    }

    protected void route(String path, String json) {
        route(path, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of idling plus a 10 ms sleep give about ten seconds. The assert after the
        // loop fails the test if the condition still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Starts the app as a launcher does and waits for its first-run unpacking of the exams. */
    protected HomeActivity startHome() throws InterruptedException {
        ExecutorService background = Executors.newSingleThreadExecutor();
        // AsyncTasks run on this executor, so shutdown followed by awaitTermination waits for
        // every task submitted during setup.
        ShadowPausedAsyncTask.overrideExecutor(background);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        background.shutdown();
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
        // Idles the main looper so the tasks' main-thread results are delivered before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
