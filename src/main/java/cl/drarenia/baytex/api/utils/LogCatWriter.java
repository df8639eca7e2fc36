/*
 * Runs a logcat child process that writes entries for one tag, at debug level and above, into a
 * file. The process is kept in a field: start launches it, stop destroys it, and setPath, setTag
 * and deleteLogFile stop and then restart it so new settings take effect.
 */
package cl.drarenia.baytex.api.utils;

import java.io.File;
import java.io.IOException;

public class LogCatWriter {

    private String fullPath;
    private Process process = null;
    private String tag;

    /**
     * Prepara la escritura del LOGCAT hacia un archivo; se inicia con {@link #start()}
     * @param fullPath  Ruta del archivo log
     * @param tag       Tag de los logs
     */
    public LogCatWriter(String fullPath, String tag){
        this.fullPath = fullPath;
        this.tag = tag;
    }

    public void start(){
        // With no path or tag, nothing is started.
        if ((fullPath==null) || (tag == null)) return;

        File file = new File(fullPath);
        // The directory part includes the last separator. With no separator it is "", and no
        // folder is made.
        String folderpath = fullPath.substring(0, fullPath.lastIndexOf(File.separator) + 1);
        File folder = new File(folderpath);
        try {
            folder.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            // Asks the system to route stdout and stderr into the log; this process is not waited
            // on.
            Runtime.getRuntime().exec("setprop log.redirect-stdio true");
            // The "tag:D *:S" filter keeps debug and above for the tag and silences everything
            // else.
            String cmd = "logcat -f "+fullPath+" "+tag+":D *:S";
            process = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return El tamaño del Log en bytes
     */
    public double getSizeLogFile(){
        File file = new File(fullPath);
        return file.length();
    }

    public void deleteLogFile(){
        // Stopping first means logcat is not writing while the file is deleted, and start then
        // recreates it empty.
        stop();
        File file = new File(fullPath);
        file.delete();
        start();
    }

    public void stop(){
        if (process!=null) {
            // Clearing the field makes repeated stop calls no-ops.
            process.destroy();
            process = null;
        }
    }

    public void setPath(String fullPath){
        this.fullPath = fullPath;
        stop();
        start();
    }

    public void setTag(String tag){
        this.tag = tag;
        stop();
        start();
    }

}
