/*
 * Exercises FileManager against the app's internal storage, plain paths in a temporary folder, raw
 * resources and assets, file-name checks, and the package update that hands a newer APK to the
 * installer. setUp registers the application in GlobalContext, from which FileManager gets its
 * storage and package manager.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        GlobalContext.set(application);
    }

    @Test
    public void internalStorage() throws Exception {
        // Write, check that the file exists, read it as a string and as bytes, delete it, then
        // confirm it is gone.
        FileManager.writeStringInInternalStorage("note.txt", "hola");
        assertTrue(FileManager.fileExistsIntoInternalStorage("note.txt"));
        assertEquals("hola", FileManager.readStringInInternalStorage("note.txt"));
        assertArrayEquals("hola".getBytes(), FileManager.readFromFilesDir("note.txt"));
        assertTrue(FileManager.deleteFileFromInternalStorage("note.txt"));
        assertFalse(FileManager.fileExistsIntoInternalStorage("note.txt"));

        // The JSON readers parse the stored text into an object or an array.
        FileManager.writeStringInInternalStorage("object.json", "{\"a\":1}");
        assertEquals(1, FileManager.readJSONInInternalStorage("object.json").getInt("a"));
        FileManager.writeStringInInternalStorage("array.json", new JSONArray().put(new JSONObject().put("b", 2)).toString());
        assertEquals(2, FileManager.readJSONArrayInInternalStorage("array.json").getJSONObject(0).getInt("b"));
    }

    @Test
    public void filesByPath() throws Exception {
        // The "new" directory does not exist yet, so writeByteArray must create the parent
        // folders.
        String path = new File(folder.getRoot(), "new/data.bin").getPath();
        FileManager.writeByteArray(path, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, FileManager.readFromPath(path));

        // copyfile returns the destination File, whose length must equal the 3 bytes copied.
        File copy = FileManager.copyfile(new File(path), new File(folder.getRoot(), "copy.txt").getPath());
        assertEquals(3, copy.length());
        // Writing again replaces the content rather than appending to it, so only "texto" is read
        // back.
        FileManager.writeByteArray(path, "texto".getBytes());
        assertEquals("texto", FileManager.readFromFile(path));
    }

    @Test
    public void rawResourcesAndAssets() throws Exception {
        // Uses a framework raw resource; the check needs only some readable text in it.
        assertTrue(new String(FileManager.readFromRaw(android.R.raw.loaderror)).contains("<"));
        // Takes whichever asset is listed first at the root; it only needs to be non-empty.
        String asset = application.getAssets().list("")[0];
        assertTrue(FileManager.readFromAssets(asset).length > 0);
    }

    @Test
    public void imageNamesAndExtensions() {
        // The extension is taken after the last dot and compared without regard to case.
        assertTrue(FileManager.isImage("foto.final.PNG"));
        assertFalse(FileManager.isImage("notas.txt"));
        assertEquals("txt", FileManager.getFileNameExtension("notas.txt"));
        // A name without a dot has an empty extension.
        assertEquals("", FileManager.getFileNameExtension("sinextension"));
    }

    @Test
    public void newerPackageIsHandedToTheInstaller() throws Exception {
        String packageName = application.getPackageName();
        // Sets the installed versionName to "1.0" so that updatePackage has a version to compare
        // against.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.0";

        // Version 2.0 is newer than 1.0, so the bytes are written to an APK and an ACTION_VIEW
        // intent with the package-archive MIME type is started for that file.
        assertTrue(FileManager.updatePackage("app.apk", 2.0, packageName, new byte[]{9, 8}));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        File apk = new File(Uri.parse(intent.getDataString()).getPath());
        assertArrayEquals(new byte[]{9, 8}, FileManager.readFromPath(apk.getPath()));

        // A version that is not newer still returns true, and, like the rejected "../" name below,
        // starts no activity.
        assertTrue(FileManager.updatePackage("app.apk", 1.0, packageName, new byte[]{1}));
        assertFalse(FileManager.updatePackage("../x.apk", 2.0, packageName, new byte[]{1}));
        assertNull(shadowOf(application).getNextStartedActivity());
        // A package that is not installed returns false.
        assertFalse(FileManager.updatePackage("app.apk", 2.0, "no.such.package", new byte[]{1}));
    }
}
