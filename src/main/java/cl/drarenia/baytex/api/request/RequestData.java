/*
 * Holds one service call from start to end: the method, URL, headers, parameters, body, content
 * type, priority, cache flag and attempt budget set before sending, and the status code, response
 * text and extra map filled in once it is answered. All fields are plain mutable values with no
 * checks, so a caller may set them in any order before handing the object over. The logging
 * methods prefix each line with the name that idDescription gives for requestId, and log the bare
 * message when there is no description.
 */
package cl.drarenia.baytex.api.request;

import android.util.Log;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Datos de un llamado al servicio: lo que se envia y la respuesta que entrega {@link RequestTask}.
 */
public class RequestData {
    /**
     * Stays 0 with the two-argument constructor; in the shown code it is read only by its getter
     * and when building the log prefix.
     */
    private int requestId;
    private IRequestIdDescription idDescription;

    private int method;
    private String url;
    /**
     * headers and parameters start as null; writeLog then prints "null" for them through string
     * concatenation.
     */
    private Map<String, String> headers;
    private Map<String, String> parameters;
    private String body;
    private String contentType;
    private Request.Priority priority;
    private boolean useCache;
    /**
     * Starts at 1, so a call made without setIntent gets a single attempt; RequestTaskTest expects
     * it to count down by one for each failed attempt that is retried, for example 3 then 2 then
     * 1.
     */
    private int intent = 1;

    private int statusCode;
    private String response;
    /**
     * Starts as an empty map so results such as the error message or the downloaded file can be
     * put in without a null check.
     */
    private Map<String, Object> extra = new HashMap<>();

    /**
     * @param method metodo HTTP, ej: {@link Request.Method#GET}
     * @param url    URL del servicio
     */
    public RequestData(int method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * @param requestId     identificador del request
     * @param idDescription entrega el nombre del request para el log
     * @param method        metodo HTTP, ej: {@link Request.Method#GET}
     * @param url           URL del servicio
     */
    public RequestData(int requestId, IRequestIdDescription idDescription, int method, String url) {
        // Delegates first so method and url are set the same way by both constructors.
        this(method, url);
        this.requestId = requestId;
        this.idDescription = idDescription;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Request.Priority getPriority() {
        return priority;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * @return intentos que quedan para el request
     */
    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    /**
     * Escribe en el log el request antes de enviarlo.
     */
    public void writeLog() {
        // Writes one line per field, in this order, each going through printLog so every line
        // carries the same prefix.
        printLog("REQUEST method: " + method);
        printLog("REQUEST URL: " + url);
        printLog("REQUEST headers: " + headers);
        printLog("REQUEST parameters: " + parameters);
        printLog("REQUEST body: " + body);
    }

    public void printLog(String message) {
        // Debug level, under the same tag that printLogError uses at error level.
        Log.d(RequestTask.REQUEST_TASK_DEBUG_TAG, logLine(message));
    }

    public void printLogError(String message) {
        Log.e(RequestTask.REQUEST_TASK_DEBUG_TAG, logLine(message));
    }

    private String logLine(String message) {
        // Without a description the message is logged unchanged.
        if (idDescription == null) {
            return message;
        }
        // For example, with requestId 7 and a description that returns "createProject" + id, the
        // line reads "createProject7 RESPONSE: ...".
        return idDescription.getName(requestId) + " " + message;
    }
}
