/*
 * Starts a LogCatWriter for one tag, logs lines under that tag and under another, and polls the
 * file for up to 10 seconds until the last line shows up. It then checks the filtering, the
 * reported size, that deleteLogFile empties the file without removing it, and that nothing more is
 * written after stop.
 */
package cl.drarenia.baytex.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogCatWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheLinesOfItsTagToTheFile() throws Exception {
        // The logs directory does not exist yet, so the writer must create it.
        File file = new File(folder.getRoot(), "logs/app.log");
        LogCatWriter writer = new LogCatWriter(file.getPath(), "BAYTEX_LOG");
        writer.start();
        try {
            Log.d("BAYTEX_LOG", "kept");
            Log.d("OTHER", "dropped");
            Log.e("BAYTEX_LOG", "last");
            long deadline = System.currentTimeMillis() + 10000;
            while (!FileManager.readFromFile(file.getPath()).contains("last") && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            String text = FileManager.readFromFile(file.getPath());
            // Lines are written in the "D/TAG: message" form, and only for the chosen tag.
            assertTrue(text, text.contains("D/BAYTEX_LOG: kept"));
            assertFalse(text.contains("dropped"));
            assertTrue(writer.getSizeLogFile() > 0);

            // Writes stale content so that the following deleteLogFile can be seen to clear it
            // while the file remains.
            FileManager.writeByteArray(file.getPath(), "old".getBytes());
            writer.deleteLogFile();
            assertTrue(file.exists());
            assertFalse(FileManager.readFromFile(file.getPath()).contains("old"));
        } finally {
            writer.stop();
        }
        // The size is recorded after stop; a line logged afterwards must not change it within 300
        // ms.
        long size = file.length();
        Log.d("BAYTEX_LOG", "after stop");
        Thread.sleep(300);
        assertEquals(size, file.length());
    }
}
