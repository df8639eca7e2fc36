package cl.drarenia.baytex.api.utils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Clase interface encargada de capturar errores de la aplicacion para posteriormente enviarlas al Gestor
 */
public interface IBugsCatcherManager {
    /**
     *
     * Devuelve una lista de parejas con el formato <String, String> donde la clave es el nombre del dato y el valor el contenido de
     * este dato
     *
     * @return No devuelve un bean para que la aplicacion no tenga problemas esta api quede desactualizada
     */
    List<BasicNameValuePair> getData();

    /**
     * Metodo encargado de enviar el o los errores al gestor
     *
     * @param data Lista de parejas con los datos de los error
     */
    boolean sendBug(List<BasicNameValuePair> data);
}
