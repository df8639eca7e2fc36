/*
 * Reads and writes files for the app through the Android context held by GlobalContext. It covers
 * the app's private internal storage, arbitrary file paths, raw resources and assets. Converter
 * turns raw bytes into strings, bitmaps and JSON. GlobalContext must be set before any method that
 * uses it is called, or get() throws IllegalStateException. updatePackage compares the installed
 * version of a package with a newer number, writes the given APK bytes into the temp directory and
 * opens them with the system installer.
 */
package cl.drarenia.baytex.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManager {

    /**
     * Extensions accepted by isImage. The match is case-sensitive, so only these exact spellings
     * count: "jpg" and "JPG" match, "Jpg" does not.
     */
    private final static String [] imageFormat = {"jpg","JPG","png","PNG","gif","GIF"};
    /**
     * Graba la informacion de un array de bytes hacia el archivo tomando
     * de referencia el fullPath entregado
     *
     * @param filePath de donde guardar el archivo
     * @param bytes
     * @return El archivo precesado
     * @throws IOException
     */
    public static File writeByteArray(String filePath, byte[] bytes)throws IOException{
        File file = new File(filePath);
        // getAbsoluteFile gives a relative path a real parent, so missing directories can be
        // created. The mkdirs result is ignored; if a directory cannot be made, the stream below
        // throws.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // createNewFile does nothing if the file already exists, and the stream then truncates and
        // overwrites its content.
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.flush();
        out.close();
        return  file;
    }


    public static void writeStringInInternalStorage(String filename, String string) throws IOException {
        // getBytes uses the platform default charset, and readStringInInternalStorage decodes with
        // the same default, so the text round-trips.
        writeByteArrayIntoInternalStorage(filename, string.getBytes());
    }

    public static void writeByteArrayIntoInternalStorage(String fileName, byte[] buffer) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name in the app's private files
        // directory; Android rejects names containing a path separator.
        FileOutputStream fos = GlobalContext.get().openFileOutput(fileName, Context.MODE_PRIVATE);
        fos.write(buffer);
        fos.close();
    }

    public static String readStringInInternalStorage(String filename) throws IOException {
        FileInputStream file = GlobalContext.get().openFileInput(filename);
        return new String(Converter.toByteArray(file));
    }

    public static Bitmap readBitmapInInternalStorage(String filename) throws IOException {
        FileInputStream file = GlobalContext.get().openFileInput(filename);
        return Converter.toBitmap(Converter.toByteArray(file));
    }

    public static boolean fileExistsIntoInternalStorage(String fileName) {
        // Null or empty names return false before the context is touched, so they work even when
        // GlobalContext is unset.
        if ((fileName == null) || (fileName.isEmpty())) return false;
        // getFileStreamPath resolves the name in the same directory that openFileOutput writes to,
        // so this sees files from writeByteArrayIntoInternalStorage.
        File f = GlobalContext.get().getFileStreamPath(fileName);
        return f.exists();
    }

    public static boolean deleteFileFromInternalStorage(String fileName) {
        if ((fileName == null) || (fileName.isEmpty())) return false;
        return GlobalContext.get().deleteFile(fileName);
    }

    public static File copyfile(File srFile, String dtPath) throws IOException {
        File newfile = new File(dtPath);
        InputStream in = new FileInputStream(srFile);
        // The destination is truncated if it exists; unlike writeByteArray, no parent directories
        // are created here.
        OutputStream out = new FileOutputStream(newfile);

        // Transfer bytes from in to out
        byte[] buf = new byte[4096];
        int len;
        // read returns -1 at end of file. Only the len bytes actually read are written, so the
        // last partial chunk is not padded out to 4096.
        while ((len = in.read(buf)) > 0){
            out.write(buf, 0, len);
        }
        in.close();
        out.close();

        return newfile;
    }

    /**
     * @param fullPath Path completo del archivo
     * @return Array de byte
     * @throws IOException
     */
    public static byte[] readFromPath(String fullPath) throws IOException {
        File file = new File(fullPath);
        FileInputStream fileInput = new FileInputStream(file);
        return Converter.toByteArray(fileInput);
    }

    /**
     * @param resourceId R.raw.file
     * @throws IOException
     */
    public static byte[] readFromRaw(int resourceId) throws IOException {
        InputStream is = GlobalContext.get().getResources()
                .openRawResource(resourceId);
        return Converter.toByteArray(is);
    }

    /**
     * @param fileName Nombre del archivo dentro del directorio de archivos de la aplicacion
     * @return Array de byte
     * @throws IOException
     */
    public static byte[] readFromFilesDir(String fileName) throws IOException {
        // getPathFileDir already ends in a separator, so "data.json" becomes
        // "<filesDir>/data.json" by plain concatenation.
        File file = new File(getPathFileDir()+ fileName);
        FileInputStream fileInput = new FileInputStream(file);
        return  Converter.toByteArray(fileInput);
    }

    /**
     *
     * @param fullPath Path completo del archivo
     * @return String
     * @throws IOException
     */
    public static String readFromFile(String fullPath) throws IOException {
        File file = new File(fullPath);
        FileInputStream fileInput = new FileInputStream(file);
        return new String(Converter.toByteArray(fileInput));
    }

    public static byte[] readFromAssets(String fileName) throws IOException {
        InputStream fileInput =  GlobalContext.get().getAssets().open(fileName);
        return Converter.toByteArray(fileInput);
    }

    public static String getPathFileDir(){
       // The trailing separator lets callers append a file name directly.
       return GlobalContext.get().getFilesDir().toString()+ File.separator;
    }

    public static boolean isImage(String name){
        // Names without a dot give an empty extension, which never matches.
        String extension = getFileNameExtension(name);
        for (String ext: imageFormat) {
            if (extension.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static String getFileNameExtension(String fileName)  {
        // Splits on literal dots and keeps the last piece: "a.tar.png" gives "png", "README" gives
        // "". "name." also gives "", because split drops trailing empty pieces.
        String[] array  =fileName.split("\\.");
        if (array.length<2) return "";
        return  array[array.length - 1];
    }

    public static boolean updatePackage(String fileName, double newVersion, String packageApp, byte[] bytes){
        try {
            double currentVersion = 0.0;
            try {
                // The version name is parsed as a double, so "1.5" gives 1.5. A name like "1.2.3"
                // throws NumberFormatException, which the outer catch turns into false.
                currentVersion = Double.parseDouble(Utilities.getVersionApp(packageApp));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A package that is not installed yields false.
                return  false;
            }

            // When the installed version is not older, nothing is written and the method still
            // returns true.
            if (currentVersion < newVersion) {
                try {
                    // The temp file is created and deleted only to learn the system temp
                    // directory.
                    File dummy = File.createTempFile("dummy", null);
                    dummy.delete();
                    String path = dummy.getParent() + File.separator + fileName;
                    File parentDir = dummy.getParentFile().getCanonicalFile();
                    File target = new File(path).getCanonicalFile();
                    // Canonical parents are compared, so a name that resolves elsewhere, such as
                    // "../x.apk" or "sub/x.apk", raises IOException and the method returns false.
                    if (!parentDir.equals(target.getParentFile())) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    File apkFile = writeByteArray(path, bytes);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A file Uri with the APK MIME type asks the system package installer to open
                    // the written file.
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    // NEW_TASK is required because startActivity is called on a context that may
                    // not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalContext.get().startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        // true means either that no update was needed or that the installer was launched, not that
        // installation finished.
        return true;
    }

    public static JSONObject readJSONInInternalStorage(String name) throws IOException, JSONException {
        // Throws JSONException when the stored text is not a JSON object.
        return new JSONObject(readStringInInternalStorage(name));
    }

    public static JSONArray readJSONArrayInInternalStorage(String name) throws IOException, JSONException {
        return new JSONArray(readStringInInternalStorage(name));
    }
}
