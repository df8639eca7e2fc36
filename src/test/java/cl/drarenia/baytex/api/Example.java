/*
 * Drives the library the way an app would, under Robolectric. It registers the application
 * context, stores and reads back a preference, formats a RUT, and then sends a GET request to the
 * URL given in the example.url system property. The test ends only when one of the three listener
 * callbacks has printed its result.
 */
package cl.drarenia.baytex.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cl.drarenia.baytex.api.request.RequestData;
import cl.drarenia.baytex.api.request.RequestTask;
import cl.drarenia.baytex.api.utils.ApplicationPreferences;
import cl.drarenia.baytex.api.utils.GlobalContext;
import cl.drarenia.baytex.api.utils.RutUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an app uses it, run by Robolectric:
 * mvn -B test -Dtest=Example -Dexample.url=http://127.0.0.1:8000/file.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Must come before the preference and request calls, which take their context from
        // GlobalContext; GlobalContextTest shows that reading it while unset throws.
        GlobalContext.set(application);

        ApplicationPreferences.getInstance().putValue("user", "ana");
        System.out.println("preference user: " + ApplicationPreferences.getInstance().getValue("user", null));
        System.out.println("RUT: " + RutUtils.formatearRUT("123456785"));

        // A one-element array lets the anonymous listener set the flag, because captured locals
        // must be effectively final.
        final boolean[] answered = {false};
        RequestData request = new RequestData(Request.Method.GET, System.getProperty("example.url"));
        RequestTask.executeRequest(Volley.newRequestQueue(application), request, new RequestTask.IRequestListener() {
            public void requestSuccess(RequestData request) {
                System.out.println("status " + request.getStatusCode() + ": " + request.getResponse());
                answered[0] = true;
            }

            public void requestError(RequestData request, boolean isTimeout) {
                System.out.println("error, status " + request.getStatusCode() + ": " + request.getResponse());
                answered[0] = true;
            }

            public void requestErrorNoConnection(RequestData request) {
                // On a connection failure, the error text is read from the extra map rather than
                // from the response.
                System.out.println("no connection: " + request.getExtra().get(RequestTask.KEY_ERROR_MSG));
                answered[0] = true;
            }
        });
        // There is no deadline, so the loop keeps going until a callback has run. Volley delivers
        // results through the main looper, which Robolectric runs only when it is idled here.
        while (!answered[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
