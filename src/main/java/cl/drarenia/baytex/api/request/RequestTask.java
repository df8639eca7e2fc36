/*
 * Sends API calls described by a RequestData through a Volley RequestQueue and reports the outcome
 * to an IRequestListener. executeRequest wraps the RequestData in a StringRequest whose overrides
 * take the method, URL, body, content type, parameters, headers and priority from it, and whose
 * error handler retries timeouts, lost connections and 5xx replies while the RequestData intent
 * count stays above one. addRequestDownloadFile does the same for a FileRequest that writes the
 * body to disk, but it never retries. The RequestData object is shared state throughout: the
 * handlers store the status code, response text and extras on it before handing it back to the
 * listener.
 */
package cl.drarenia.baytex.api.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase que permite realizar llamados al servicio.
 */
public class RequestTask {
    /**
     * Log tag used by the parseNetworkResponse override.
     */
    public static final String REQUEST_TASK_DEBUG_TAG = "REQUEST_TASK";

    /**
     * Key under which a successful download puts the written File in the RequestData extra map.
     */
    public static final String KEY_FILE_RESPONSE = "KEY_FILE_RESPONSE";
    /**
     * Key under which executeRequest stores the Volley error class name when the failure carried
     * no HTTP response.
     */
    public static final String KEY_ERROR_MSG = "KEY_ERROR_MSG";

    /**
     * Can run more than once for one RequestData: each retry calls this method again, so writeLog
     * runs again and a fresh StringRequest is queued.
     */
    public static void executeRequest(final RequestQueue requestQueue, final RequestData request, final IRequestListener listener) {

        request.writeLog();

        StringRequest globalRequest = new StringRequest(request.getMethod(), request.getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                request.printLog("RESPONSE URL: " + request.getUrl());
                request.printLog("RESPONSE code: " + request.getStatusCode());
                request.printLog("RESPONSE: " + response);

                if (listener != null && request != null) {
                    request.setResponse(response);
                    listener.requestSuccess(request);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                request.printLogError("RESPONSE URL: " + request.getUrl());

                if (volleyError.networkResponse == null) {

                    // Expects getExtra() to return a map at this point.
                    request.getExtra().put(KEY_ERROR_MSG, volleyError.getClass().getName());

                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        request.printLogError("RESPONSE Timeout");

                        // The intent count is the total attempt budget. With intent 3, the first
                        // two timeouts each lower it and resend, and the third reports
                        // requestError with isTimeout true.
                        if (request.getIntent() > 1) {

                            request.setIntent(request.getIntent() - 1);
                            executeRequest(requestQueue, request, listener);
                        } else {
                            if (listener != null) {
                                listener.requestError(request, true);
                            }
                        }
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        request.printLog("RESPONSE Error sin conexión");

                        // Uses the same budget as timeouts, but the retry is delayed. Once the
                        // count reaches 1, the listener gets requestErrorNoConnection instead of
                        // requestError.
                        if (request.getIntent() > 1) {
                            // Retries half a second later without blocking the thread delivering
                            // the error.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    request.setIntent(request.getIntent() - 1);
                                    executeRequest(requestQueue, request, listener);
                                }
                            }, 500);
                        } else {
                            if (listener != null) {
                                listener.requestErrorNoConnection(request);
                            }
                        }
                    } else {
                        // Any other error without an HTTP response, such as a parse or auth error,
                        // is reported at once and not retried.
                        request.printLog("RESPONSE ERROR VOLLEY");

                        if (listener != null) {
                            listener.requestError(request, false);
                        }
                    }

                } else {
                    String json = null;
                    try {
                        request.printLogError("RESPONSE code: " + volleyError.networkResponse.statusCode);
                        // Stores the code from the error reply, since parseNetworkResponse below
                        // runs only for replies Volley treats as successful.
                        request.setStatusCode(volleyError.networkResponse.statusCode);

                        if (volleyError.getCause() != null) {
                            request.printLogError("RESPONSE Error: " + volleyError.getCause());
                        }

                        if (volleyError.networkResponse.data.length > 0) {
                            try {
                                request.setResponse(new String(volleyError.networkResponse.data));
                                json = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                            } catch (UnsupportedEncodingException e) {
                                json = new String(volleyError.networkResponse.data);
                            }
                            request.printLogError("RESPONSE Error body: " + json);
                            request.setResponse(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Server errors (5xx) are retried against the same budget; a client error
                    // (4xx) is reported at once.
                    if (request.getIntent() > 1 && volleyError.networkResponse.statusCode >= 500) {
                        request.setIntent(request.getIntent() - 1);
                        executeRequest(requestQueue, request, listener);
                    } else {
                        if (listener != null) {
                            listener.requestError(request, false);
                        }
                    }


                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before the success listener. Storing the code
                // here is what lets onResponse log it.
                int statusCode = response.statusCode;
                request.setStatusCode(statusCode);
                Log.d(REQUEST_TASK_DEBUG_TAG, "RESPONSE URL: " + request.getUrl());
                Log.d(REQUEST_TASK_DEBUG_TAG, "RESPONSE code: " + statusCode);

                return super.parseNetworkResponse(response);
            }

            // A content type set on the RequestData wins; otherwise the StringRequest default is
            // used.
            public String getBodyContentType() {
                if (request.getContentType() != null) {
                    return request.getContentType();
                }
                return super.getBodyContentType();
            }

            // A RequestData body is sent as UTF-8 bytes. Without one, super.getBody() encodes the
            // parameters from getParams.
            public byte[] getBody() throws AuthFailureError {
                if (request.getBody() != null) {

                    try {
                        return request.getBody() == null ? null : request.getBody().getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", request.getBody(), "utf-8");
                        return null;
                    }
                }
                return super.getBody();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // When the base class supplies no parameter map, the RequestData map is returned
                // as it is.
                if (request.getParameters() != null) {
                    if (super.getParams() == null) {
                        return request.getParameters();
                    } else {
                        super.getParams().putAll(request.getParameters());
                    }
                }

                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (request.getHeaders() != null) {
                    return request.getHeaders();
                }

                return super.getHeaders();
            }

            @Override
            public Object getTag() {
                // Tagging with the RequestData itself is what lets cancelRequest find this request
                // by that same object.
                return request;
            }

            @Override
            public Priority getPriority() {
                if (request.getPriority() != null) {
                    return request.getPriority();
                }
                // Requests default to the highest Volley priority.
                return Priority.IMMEDIATE;
            }

        };

        // 20 second timeout and no retries inside Volley; the manual retries above spend the
        // intent count.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // The policy is set on each new StringRequest, so every manual retry also gets a single 20
        // second attempt.
        globalRequest.setRetryPolicy(retryPolicy);

        // Controls whether Volley may cache the response.
        if (request.isUseCache()) {
            globalRequest.setShouldCache(true);
        } else {
            globalRequest.setShouldCache(false);
        }

        requestQueue.add(globalRequest);
    }

    /**
     * Downloads the response into the file at path. On success, the listener finds the absolute
     * path as the response text and the File under KEY_FILE_RESPONSE.
     */
    public static void addRequestDownloadFile(final RequestQueue requestQueue, final RequestData request, String path, final IRequestListener listener) {
        FileRequest fileRequest = new FileRequest(request.getMethod(), request.getUrl(), path, new Response.Listener<File>() {

            @Override
            public void onResponse(File response) {
                request.printLog("RESPONSE URL: " + request.getUrl());
                request.printLog("RESPONSE code: " + request.getStatusCode());
                request.printLog("RESPONSE: " + response.getAbsolutePath() + " size: " + response.length());

                if (listener != null && request != null) {
                    request.setResponse(response.getAbsolutePath());
                    Map<String, Object> extra = new HashMap<>();
                    extra.put(KEY_FILE_RESPONSE, response);
                    // Replaces the whole extra map, so any entries set before the download are
                    // dropped.
                    request.setExtra(extra);
                    listener.requestSuccess(request);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                request.printLog("RESPONSE URL: " + request.getUrl());

                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        request.printLog("RESPONSE Timeout");
                    }
                } else {
                    String json = null;
                    try {
                        request.printLog("RESPONSE code: " + volleyError.networkResponse.statusCode);

                        if (volleyError.getCause() != null) {
                            request.printLog("RESPONSE Error: " + volleyError.getCause());
                        }

                        if (volleyError.networkResponse.data.length > 0) {
                            try {
                                // Only the platform-charset body is stored here; the
                                // header-charset decoding below goes to the log only.
                                request.setResponse(new String(volleyError.networkResponse.data));
                                json = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                            } catch (UnsupportedEncodingException e) {
                                json = new String(volleyError.networkResponse.data);
                            }
                            request.printLog("RESPONSE Error body: " + json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every failure with no retry. isTimeout is true only for TimeoutError,
                // and a NoConnectionError arrives here as requestError with false, not as
                // requestErrorNoConnection.
                if (listener != null) {
                    listener.requestError(request, volleyError.getClass().equals(TimeoutError.class));
                }
            }
        });

        requestQueue.add(fileRequest);
    }

    public static void cancelRequest(RequestQueue requestQueue, final RequestData request) {
        // cancelAll matches on the tag set by getTag, so passing the same RequestData cancels its
        // queued StringRequest. Requests queued by addRequestDownloadFile are not tagged this way.
        requestQueue.cancelAll(request);
    }

    /**
     * isTimeout is true only when the timeout budget of executeRequest is used up, or when a
     * download times out.
     */
    public interface IRequestListener {
        void requestSuccess(RequestData request);
        void requestError(RequestData request, boolean isTimeout);
        void requestErrorNoConnection(RequestData request);
    }
}
