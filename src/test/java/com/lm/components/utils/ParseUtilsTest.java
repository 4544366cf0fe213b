/*
 * Checks helper rules in ParseUtils. Parsing never throws, and bad input yields a default.
 * Timestamps snap to the start of the local day. Rotations snap to quarter turns in 0 to 359. JPEG
 * EXIF orientation is written and read back. Native graphics mode makes Bitmap.compress write a
 * real JPEG for the EXIF test.
 */
package com.lm.components.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Rules many pages rest on: process check at start, number parsing, day stamps, rotations, EXIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParseUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void processCheckMatchesOnlyTheCurrentProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // The package name matches the current process, while the same name plus ":push" names
        // another process, and null matches nothing.
        assertTrue(ParseUtils.isInProcess(app, app.getPackageName()));
        assertFalse(ParseUtils.isInProcess(app, app.getPackageName() + ":push"));
        assertFalse(ParseUtils.isInProcess(app, null));
    }

    @Test
    public void numbersFallBackInsteadOfThrowing() {
        // Surrounding spaces are tolerated, but trailing text like "px" makes the whole parse fail
        // to the default 0.
        assertEquals(12, ParseUtils.parseInt(" 12 "));
        assertEquals(0, ParseUtils.parseInt("12px"));
        assertEquals(7, ParseUtils.parseInt(null, 7));
        // An empty string falls back to the given default of -1.
        assertEquals(-1L, ParseUtils.safeParseLong("", -1L));
        assertEquals(1.5f, ParseUtils.parseFloat("1.5"), 0f);
    }

    @Test
    public void dayStampIsTheSameAllDayAndMovesByOneDay() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 3, 0, 0, 1);
        // The first stamp is taken one second after midnight. Moving to 23:00 on the same day must
        // give the same stamp.
        long morning = ParseUtils.toTimestamp(c.getTime());
        c.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(morning, ParseUtils.toTimestamp(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Local midnight of the next day maps to itself, so the stamp is that day's start rather
        // than a rounded value.
        assertEquals(c.getTimeInMillis(), ParseUtils.toTimestamp(c.getTime()));
        assertTrue(ParseUtils.toTimestamp(c.getTime()) > morning);
    }

    @Test
    public void rotationsAreBroughtToQuarterTurns() {
        // -90 wraps to 270 and 450 wraps to 90. 359 gives 0, not 270, so values round to the
        // nearest quarter turn rather than down.
        assertEquals(270, ParseUtils.normalizeRotation(-90));
        assertEquals(90, ParseUtils.normalizeRotation(450));
        assertEquals(0, ParseUtils.normalizeRotation(359));
        // The value 180 comes back unchanged.
        assertEquals(180, ParseUtils.convertBitrateLevel(180));
    }

    @Test
    public void orientationWrittenToAJpegIsReadBack() throws Exception {
        File file = tmp.newFile("p.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // A freshly compressed JPEG has no orientation tag and reads as 0.
        assertEquals(0, ParseUtils.readOrientation(file.getPath()));
        assertTrue(ParseUtils.writeOrientation(file.getPath(), 270));
        assertEquals(270, ParseUtils.readOrientation(file.getPath()));
        // A missing file also reads as 0 instead of throwing.
        assertEquals(0, ParseUtils.readOrientation(new File(tmp.getRoot(), "missing.jpg").getPath()));
    }
}
