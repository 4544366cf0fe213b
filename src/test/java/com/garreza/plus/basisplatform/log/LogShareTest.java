package com.garreza.plus.basisplatform.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class LogShareTest {

    private static void write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(("log of " + file.getName()).getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void onlyLogFilesGoIntoTheZipAndNoLogDirFails() throws Exception {
        File logs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        logs.mkdirs();
        write(new File(logs, "a.xlog"));
        write(new File(logs, "b.logcat"));
        write(new File(logs, "notes.txt"));
        String oldDir = Constants.logsDir;
        Constants.logsDir = logs.getPath();
        try {
            File zip = new File(logs.getParentFile(), "out/logs.zip");
            assertTrue(new LogZipTask(zip.getPath()).zipLogFiles());
            List<String> names = new ArrayList<>();
            ZipFile zipFile = new ZipFile(zip);
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                names.add(e.nextElement().getName());
            }
            zipFile.close();
            java.util.Collections.sort(names);
            assertEquals("[a.xlog, b.logcat]", names.toString());

            Constants.logsDir = new File(logs, "missing").getPath();
            assertFalse(new LogZipTask(new File(logs.getParentFile(), "out/none.zip").getPath()).zipLogFiles());
        } finally {
            Constants.logsDir = oldDir;
        }
    }
}
