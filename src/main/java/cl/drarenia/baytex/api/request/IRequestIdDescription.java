package cl.drarenia.baytex.api.request;

/**
 * Interface que permite entregar un identificador de un request.
 */
public interface IRequestIdDescription {
    /**
     * Regresa un identificador para un request de un servicio.
     * @param requestId identificador del request, ej: 1, 2, 3..
     * @return String identificador del request, ej: createProject, getProjectList, ...
     */
    String getName(int requestId);
}
