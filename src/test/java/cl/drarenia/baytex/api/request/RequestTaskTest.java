/*
 * Runs RequestTask against an in-process JDK HttpServer on a free loopback port. The server
 * records each request and answers "answer <path>", with status 200 or the number that follows
 * "/status/". The tests cover request headers and body, form-encoded parameters, the attempt
 * budget held in RequestData.intent, connection failures, retries that do not block the caller,
 * downloads to a file, and cancellation. Listener records which callback fired, and await pumps
 * the main looper until an answer arrives or 15 seconds have passed.
 */
package cl.drarenia.baytex.api.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cl.drarenia.baytex.api.utils.FileManager;
import cl.drarenia.baytex.api.utils.GlobalContext;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private RequestQueue queue;
    /** What the server received: method, content type, the X-Test header and the body. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** Records what the listener is told. */
    private static class Listener implements RequestTask.IRequestListener {
        /**
         * Stays null until a callback runs; await polls this field.
         */
        String answer;

        public void requestSuccess(RequestData request) {
            answer = "success";
        }

        public void requestError(RequestData request, boolean isTimeout) {
            answer = "error timeout=" + isTimeout;
        }

        public void requestErrorNoConnection(RequestData request) {
            answer = "no connection";
        }
    }

    @Before
    public void setUp() throws Exception {
        GlobalContext.set(RuntimeEnvironment.getApplication());
        // Port 0 asks the system for a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + new String(body, StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // For "/status/500", substring(8) drops the eight characters of "/status/" and leaves
            // "500", so the reply has code 500.
            int code = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            byte[] answer = ("answer " + path).getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length first, then writes that many bytes and closes the
            // stream, which completes the exchange.
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Volley.newRequestQueue starts its dispatcher threads, so tearDown has to stop the queue
        // as well as the server.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void await(Listener listener) throws InterruptedException {
        // When the 15 seconds run out, the method returns without failing, and the caller's
        // assertions then report the missing answer.
        long deadline = System.currentTimeMillis() + 15000;
        while (listener.answer == null && System.currentTimeMillis() < deadline) {
            // Advancing the main looper's clock runs the callbacks that Volley posts there,
            // including delayed ones; the sleep gives the network threads time to make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void postSendsHeadersAndBodyAndLogsUnderTheCallsName() throws Exception {
        // The lambda acts as the IRequestIdDescription: getName(7) returns "createProject7", which
        // is the log prefix checked below.
        RequestData request = new RequestData(7, id -> "createProject" + id, Request.Method.POST, url("/items"));
        request.setHeaders(Collections.singletonMap("X-Test", "yes"));
        request.setBody("{\"a\":1}");
        request.setContentType("application/json");
        Listener listener = new Listener();

        RequestTask.executeRequest(queue, request, listener);
        await(listener);

        assertEquals("success", listener.answer);
        assertEquals(200, request.getStatusCode());
        assertEquals("answer /items", request.getResponse());
        // Exactly one entry shows that a successful call is not repeated and that the content type
        // and X-Test header reach the server.
        assertEquals(Collections.singletonList("POST application/json yes {\"a\":1}"), received);
        boolean named = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RequestTask.REQUEST_TASK_DEBUG_TAG)) {
            named |= item.msg.startsWith("createProject7 RESPONSE: answer /items");
        }
        assertTrue(named);
    }

    @Test
    public void postWithoutBodySendsTheParametersFormEncoded() throws Exception {
        RequestData request = new RequestData(Request.Method.POST, url("/form"));
        request.setParameters(Collections.singletonMap("name", "a b"));
        Listener listener = new Listener();

        RequestTask.executeRequest(queue, request, listener);
        await(listener);

        assertEquals("success", listener.answer);
        // With no body, the parameters are sent form-encoded: "a b" becomes "a+b" and each pair
        // ends with "&". X-Test was never set, so it prints as null.
        assertEquals(Collections.singletonList("POST application/x-www-form-urlencoded; charset=UTF-8 null name=a+b&"), received);
    }

    @Test
    public void httpErrorIsRetriedWithinTheAttemptBudget() throws Exception {
        RequestData request = new RequestData(Request.Method.GET, url("/status/500"));
        // A budget of two attempts: the server must see two requests, and after the last failure
        // the request still holds the 500 status and its body.
        request.setIntent(2);
        Listener listener = new Listener();

        RequestTask.executeRequest(queue, request, listener);
        await(listener);

        assertEquals("error timeout=false", listener.answer);
        assertEquals(2, received.size());
        assertEquals(500, request.getStatusCode());
        assertEquals("answer /status/500", request.getResponse());
    }

    @Test
    public void noConnectionIsReportedAfterTheAttempts() throws Exception {
        int port;
        // Binding and then closing a socket yields a port with nothing listening on it, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestData request = new RequestData(Request.Method.GET, "http://127.0.0.1:" + port + "/");
        request.setIntent(2);
        Listener listener = new Listener();

        RequestTask.executeRequest(queue, request, listener);
        await(listener);

        assertEquals("no connection", listener.answer);
        // Two attempts leave the budget at 1, not 0: the last failure is reported without another
        // decrement, matching the 3, 2, 1 countdown in the non-blocking test.
        assertEquals(1, request.getIntent());
        // The message is the name of the error class.
        assertEquals("com.android.volley.NoConnectionError", request.getExtra().get(RequestTask.KEY_ERROR_MSG));
    }

    private static List<Request<?>> queued(RequestQueue queue) {
        List<Request<?>> requests = new ArrayList<>();
        // A filter that always returns false visits every request in the queue and cancels none,
        // so it only collects them.
        queue.cancelAll(request -> {
            requests.add(request);
            return false;
        });
        return requests;
    }

    @Test
    public void failedAttemptsAreRetriedOnlyByTheBudgetAndWithoutBlocking() throws Exception {
        // This queue is never started, so requests stay in it and the test delivers each attempt's
        // result by hand on one thread.
        RequestQueue stopped = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        RequestData request = new RequestData(Request.Method.GET, url("/slow"));
        request.setIntent(3);
        RequestTask.executeRequest(stopped, request, new Listener());
        Request<?> first = queued(stopped).get(0);
        try {
            // The retry policy must throw on the first timeout, so Volley makes no retry of its
            // own and only the intent budget decides.
            first.getRetryPolicy().retry(new TimeoutError());
            fail("Volley retries the timeout on its own");
        } catch (VolleyError expected) {
            // the attempt budget alone decides
        }

        // A hand-delivered failure counts as a spent attempt: the budget drops from 3 to 2 and one
        // new request is queued, while the unstarted queue still keeps the first.
        first.deliverError(new TimeoutError());
        assertEquals(2, request.getIntent());
        assertEquals(2, queued(stopped).size());

        // Delivering the second failure has to return within 500 ms, so any delay before the next
        // attempt is not spent on the caller's thread.
        long start = System.nanoTime();
        queued(stopped).get(1).deliverError(new NoConnectionError());
        assertTrue(System.nanoTime() - start < Duration.ofMillis(500).toNanos());
        // Advancing the main looper by 500 ms lets a retry posted there run, which brings the
        // budget to 1 and queues a third request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, request.getIntent());
        assertEquals(3, queued(stopped).size());
    }

    @Test
    public void downloadWritesTheAnswerToTheFile() throws Exception {
        File file = new File(folder.getRoot(), "download.txt");
        RequestData request = new RequestData(Request.Method.GET, url("/file"));
        Listener listener = new Listener();

        // On success the response bytes are written to the path, and the File is stored in the
        // extra map under KEY_FILE_RESPONSE.
        RequestTask.addRequestDownloadFile(queue, request, file.getPath(), listener);
        await(listener);

        assertEquals("success", listener.answer);
        assertArrayEquals("answer /file".getBytes(StandardCharsets.UTF_8), FileManager.readFromPath(file.getPath()));
        assertEquals(file, request.getExtra().get(RequestTask.KEY_FILE_RESPONSE));

        Listener failed = new Listener();
        // A failing download to the same path must reach requestError with timeout=false.
        RequestTask.addRequestDownloadFile(queue, new RequestData(Request.Method.GET, url("/status/500")), file.getPath(), failed);
        await(failed);
        assertEquals("error timeout=false", failed.answer);
    }

    @Test
    public void cancelledCallIsNeverAnswered() throws Exception {
        RequestQueue stopped = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        RequestData request = new RequestData(Request.Method.GET, url("/cancelled"));
        Listener listener = new Listener();
        RequestTask.executeRequest(stopped, request, listener);
        // Cancelled while the queue is still stopped, so the call is never dispatched.
        RequestTask.cancelRequest(stopped, request);

        Listener next = new Listener();
        stopped.start();
        // A second call on the same one-thread queue, awaited after the start, gives the cancelled
        // call a chance to run first if it were still queued.
        RequestTask.executeRequest(stopped, new RequestData(Request.Method.GET, url("/next")), next);
        await(next);
        stopped.stop();

        assertEquals("success", next.answer);
        assertEquals(null, listener.answer);
        // The server never saw the cancelled path, and its listener stayed null.
        assertFalse(received.toString().contains("/cancelled"));
    }
}
