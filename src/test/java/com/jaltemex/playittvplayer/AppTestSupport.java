/*
 * Static test helpers around the app's database, the ad flags, the main looper and a local HTTP
 * server. Tests call reset() in @Before. After that, seed, read and signIn use the same
 * FirebaseDatabase and FirebaseAuth calls as the app, each followed by idle() so that callbacks
 * posted to the main looper have run before the test checks anything. listenerCount and
 * pullToRefresh reach private fields through reflection. LocalServer gives every request the same
 * fixed answer and records each request for later assertions.
 */
package com.jaltemex.playittvplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.jaltemex.playittvplayer.util.Ads;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared by the tests: a clean database, ad flags and sign-in for each test, data seeded through
 * the app's own database calls, and a local HTTP server on 127.0.0.1 that records what it gets.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Empties the in-process database and forgets the listeners of earlier tests' screens. */
    public static void reset() throws Exception {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Both fields are private, so they are reached by reflection. root is set to null to empty
        // the data, and the listeners list is cleared so screens from earlier tests receive no
        // more events.
        for (String name : new String[]{"root", "listeners"}) {
            Field field = FirebaseDatabase.class.getDeclaredField(name);
            field.setAccessible(true);
            if (name.equals("root")) {
                field.set(database, null);
            } else {
                ((List<?>) field.get(database)).clear();
            }
        }
        // Ad flags go back to off and the tap counters to 0, so no test inherits an earlier test's
        // ad settings.
        Ads.isAdMobBanner = Ads.isAdMobNative = Ads.isAdMobInterstitial = false;
        Ads.isUnityInterstitail = Ads.isunitybanner = Ads.adtype = false;
        Ads.statusclick = Ads.statusclickh = Ads.statusclickcount = 0;
    }

    /** How many database listeners are registered now: screens' own and their adapters'. */
    public static int listenerCount() throws Exception {
        Field field = FirebaseDatabase.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // Counts whatever is registered at this moment; tests compare it before and after an
        // action, or expect 0 after destroy.
        return ((List<?>) field.get(FirebaseDatabase.getInstance())).size();
    }

    /** Pulls swipe to refresh: runs the listener the screen set (its end animation never runs here). */
    public static void pullToRefresh(View swipe) throws Exception {
        // The private mListener is called directly instead of performing the gesture. If the
        // screen set no listener, the cast value is null and onRefresh throws a
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Signs in anonymously as the app does and returns the uid. */
    public static String signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        // The idle lets sign-in finish before getCurrentUser is read; if it has not finished, the
        // user is null and getUid throws.
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        // Idled so that the write, and any listener callbacks it triggers, have run before the
        // test goes on.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 5 s for view to show, advancing the clock meanwhile: the player reports a source
     * error only on a timed pass of its thread, which runs as the clock advances.
     */
    public static void awaitVisible(View view) throws InterruptedException {
        // 250 passes of 20 ms give about 5 s of looper time and about 5 s of real time, because
        // the player's thread needs real time too. On timeout it returns quietly, so the caller
        // must check the visibility itself.
        for (int i = 0; i < 250 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The value at path as the app's own single-value read sees it (Map, String, Long, ...). */
    public static Object read(String path) {
        // A one-slot array lets the anonymous listener store the value, since a local captured by
        // it must be effectively final.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        // The idle delivers the single-value callback; if it has not come, the result is null, the
        // same as for a missing node.
        idle();
        return value[0];
    }

    /** One request as the server got it. */
    public static final class Request {
        public final String path;
        public final String userAgent;
        public final String body;

        Request(String path, String userAgent, String body) {
            this.path = path;
            this.userAgent = userAgent;
            this.body = body;
        }
    }

    /** A local server answering every request with 200 and the given body. */
    public static final class LocalServer implements AutoCloseable {
        /**
         * CopyOnWriteArrayList because the server thread adds requests while the test thread reads
         * the list in await.
         */
        public final List<Request> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        public LocalServer(String contentType, String answer) throws IOException {
            // Port 0 makes the system pick a free port, and url() reads the chosen port back; a
            // backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The request is recorded before the answer is sent, so once a client has its
                // answer the request is already in the list.
                requests.add(new Request(exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("User-Agent"), read(exchange.getRequestBody())));
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", contentType);
                // The length is given in UTF-8 bytes, not answer.length(); for example, é is one
                // char but two bytes.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        /** Waits up to timeoutMs for count requests, running the main looper meanwhile. */
        public List<Request> await(int count, long timeoutMs) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMs;
            // Ends when count is reached or the time is up, and returns the live list either way,
            // so callers check its size.
            while (requests.size() < count && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
            return requests;
        }

        @Override
        public void close() {
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            server.stop(0);
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at the end of the request body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
