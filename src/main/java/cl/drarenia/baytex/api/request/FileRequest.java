package cl.drarenia.baytex.api.request;

import cl.drarenia.baytex.api.utils.FileManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.IOException;

/**
 * Request que descarga la respuesta y la escribe en un archivo.
 *
 * <p>
 *     Ejemplo de uso
 *  <pre> {@code
 *      FileRequest request = new FileRequest(url, new Response.Listener<File>() {
 *          public void onResponse(File response) {
 *              imageView.setImageURI(Uri.fromFile(response));
 *          }
 *      }, new Response.ErrorListener() {
 *          public void onErrorResponse(VolleyError error) {
 *              mImageView.setImageResource(R.drawable.image_load_error);
 *          }
 *      });
 *
 *      Volley.newRequestQueue(this).add(request);
 *  }</pre>
 * </p>
 *
 */
public class FileRequest extends Request<File> {
    private final Response.Listener<File> mListener;
    /**
     * Default target path used by the constructors that take no path; every such request writes to
     * the same file, so concurrent downloads overwrite each other.
     */
    private String path = "/sdcard/temp.tmp";

    public FileRequest(int method, String url, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * Constructor de la clase
     * @param method metodo HTTP
     * @param url  URL
     * @param path ruta del fichero
     * @param listener Listener del Response
     * @param errorListener Listener del Error
     */
    public FileRequest(int method, String url, String path, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.path=path;
    }

    /**
     * Constructor de la clase
     * @param url URL
     * @param listener Listener del Response
     * @param errorListener Listener del Error
     */
    public FileRequest(String url, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        this(Method.GET,url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(File response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        try {
            // Runs on a Volley worker thread, so the file is fully written before deliverResponse
            // hands it to the listener on the main thread.
            File f = FileManager.writeByteArray(path, response.data);

            return Response.success(f, HttpHeaderParser.parseCacheHeaders(response));
        }catch (IOException e){
            e.printStackTrace();
            return Response.error(new VolleyError("Error al escribir el archivo", e));
        }

    }
}
