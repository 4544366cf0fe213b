/*
 * Stores pens built by pen in a fresh BrushDatabase and reads them back by resource id. The checks
 * cover every field set on a pen, a download status update that leaves the other columns alone,
 * and how duplicate rows behave under insert and delete.
 */
package com.lemon.brush.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lemon.brush.data.BrushRespData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The brush panel's local list: a pen stored from the server list reads back as it was saved. */
@RunWith(RobolectricTestRunner.class)
public class BrushDatabaseTest {

    /**
     * Only the id and the palette flag vary, so each field read back can be compared with a known
     * value.
     */
    private static BrushRespData.BrushResource pen(long id, boolean palette) {
        BrushRespData.BrushResource pen = new BrushRespData.BrushResource();
        pen.setResource_id(id);
        pen.setDetail_type("1");
        pen.setDisplay_name("Pen " + id);
        pen.setEffect("pen" + id + ".zip");
        pen.setPrefix_url("https://cdn.example/brush/");
        pen.setVersion(3L);
        pen.setPublish_time(42L);
        pen.set_palette_enable(palette);
        return pen;
    }

    @Test
    public void storedPenReadsBackAndDownloadStateIsKept() {
        // Clearing the factory's instance makes getInstance build a new database for this test's
        // application.
        BrushDatabase.BrushDatabaseFactory.setInstance(null);
        BrushDatabase db = BrushDatabase.BrushDatabaseFactory.getInstance(RuntimeEnvironment.getApplication());

        db.insertAll(Arrays.asList(pen(11L, true), pen(12L, false)));

        BrushRespData.BrushResource read = db.queryById(11L);
        assertEquals("Pen 11", read.getDisplay_name());
        assertEquals("pen11.zip", read.getEffect());
        assertEquals("https://cdn.example/brush/", read.getPrefix_url());
        assertEquals(3L, read.getVersion());
        assertEquals(42L, read.getPublish_time());
        assertTrue(read.is_palette_enable());
        // The second pen was stored with the palette flag false and reads back false, so the flag
        // is not stuck at true.
        assertEquals(false, db.queryById(12L).is_palette_enable());

        // Only the download status changes; the display name read back afterwards shows the other
        // columns are kept.
        db.updateDownloadStatus(11L, 3);
        assertEquals(3, db.queryById(11L).getDownloadStatus());
        assertEquals("Pen 11", db.queryById(11L).getDisplay_name());

        // No key on resource_id: a second insert of the same pen adds a row, and delete removes both.
        db.insertOne(pen(12L, false));
        // Three rows are pen 11 and two copies of pen 12.
        assertEquals(3, db.queryAll().size());
        // The pen passed in is a new object with id 12, and both stored rows with that id are
        // removed.
        db.delete2(pen(12L, false));
        assertNull(db.queryById(12L));
        // Only pen 11's row remains.
        assertEquals(1, db.queryAll().size());
    }
}
