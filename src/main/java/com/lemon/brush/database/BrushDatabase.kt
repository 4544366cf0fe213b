/*
 * Stores brush descriptions in a local SQLite table and reads them back as
 * BrushRespData.BrushResource objects. One shared BrushDatabase, obtained through getInstance,
 * owns one BrushDbHelper, and every single-row read or write runs in a @Synchronized method that
 * locks that instance. Writes turn a resource into ContentValues with toContentValues and reads
 * rebuild it with fromCursor, so the two must use the same column names and encode the palette
 * flag the same way. Lookup, update and delete all match rows by the resource_id column.
 */
package com.lemon.brush.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.Log
import com.lemon.brush.data.BrushRespData

/**
 * The constructor is private, so instances come only from getInstance; the helper built here keeps
 * the Context passed by the first caller.
 */
class BrushDatabase private constructor(context: Context) {
    val tag = "BrushDbManager"

    val dbHelper: BrushDbHelper = BrushDbHelper(context)


    /**
     * A null list writes nothing; the loop is not synchronized, so each row takes the lock
     * separately and other calls may run between rows.
     */
    fun insertAll(list: List<BrushRespData.BrushResource>?) {
        list?.forEach {
            insert2(it)
        }
    }

    fun insertOne(brush: BrushRespData.BrushResource?) {
        brush?.let {
            insert2(it)
        }
    }

    /**
     * Plain insert with no conflict handling; the table has no unique key on resource_id, so
     * inserting the same resource twice leaves two rows.
     */
    @Synchronized
    fun insert2(brushData: BrushRespData.BrushResource) {
        val db = dbHelper.writableDatabase
        db.insert(BrushDbHelper.Columns.getTableName(), null, brushData.toContentValues())
    }

    @Synchronized
    fun queryAll(): List<BrushRespData.BrushResource> {
        val list = mutableListOf<BrushRespData.BrushResource>()
        var cursor: Cursor? = null
        // Any exception while opening or reading ends the loop and is only printed, so the caller
        // gets the rows read so far, possibly none; the cursor is closed in finally either way.
        try {
            val db = dbHelper.readableDatabase

            val query = db.query(
                BrushDbHelper.Columns.getTableName(),
                null,
                null,
                null,
                null,
                null,
                null
            )
            cursor = query
            while (cursor != null && cursor.moveToNext()) {
                val data = cursor.fromCursor()
                list.add(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Looks each column up by name, so column order in the table does not matter, but a name
     * missing from the table gives index -1 and the read fails.
     */
    private fun Cursor.fromCursor(): BrushRespData.BrushResource {
        val brushResource = BrushRespData.BrushResource()
        brushResource.detail_type =
            getString(getColumnIndex(BrushDbHelper.Columns.getDetailTypeColumn()))
        brushResource.display_name =
            getString(getColumnIndex(BrushDbHelper.Columns.getDisplayName()))
        brushResource.report_name =
            getString(getColumnIndex(BrushDbHelper.Columns.getReportNameColumn()))
        brushResource.default_color =
            getString(getColumnIndex(BrushDbHelper.Columns.getDefaultColor()))
        brushResource.effect = getString(getColumnIndex(BrushDbHelper.Columns.getEffect()))
        brushResource.icon = getString(getColumnIndex(BrushDbHelper.Columns.getIconUrl()))
        brushResource.icon_selected =
            getString(getColumnIndex(BrushDbHelper.Columns.getIconSelected()))
        // publish_time and version are declared text in the table; getLong has SQLite convert the
        // stored text, so "1650" comes back as 1650L.
        brushResource.publish_time =
            getLong(getColumnIndex(BrushDbHelper.Columns.getPublishTime()))
        brushResource.resource_id =
            getLong(getColumnIndex(BrushDbHelper.Columns.getResourceIdColumn()))
        brushResource.version = getLong(getColumnIndex(BrushDbHelper.Columns.getVersion()))
        brushResource.unzipUrl =
            getString(getColumnIndex(BrushDbHelper.Columns.getUnZipPath()))
        brushResource.downloadStatus =
            getInt(getColumnIndex(BrushDbHelper.Columns.getDownloadStatus()))
        brushResource.prefix_url =
            getString(getColumnIndex(BrushDbHelper.Columns.getPrefixUrl()))
        // the palette flag is stored as an integer, 1 meaning enabled
        val palette =
            getInt(getColumnIndex(BrushDbHelper.Columns.getIsPaletteEnableColumn()))
        // Any stored value other than 1, such as 0, reads as false.
        brushResource.is_palette_enable = palette == 1
        return brushResource
    }

    @Synchronized
    fun queryById(id: Long): BrushRespData.BrushResource? {
        var brush: BrushRespData.BrushResource? = null
        val db = dbHelper.readableDatabase
        // The id is bound as an argument, not joined into the SQL; only the first matching row is
        // used, and null is returned when none match.
        val selection = BrushDbHelper.Columns.getResourceIdColumn() + " = ? "
        val selectionArgs = arrayOf("" + id)
        val query = db.query(
            BrushDbHelper.Columns.getTableName(),
            null,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        if (query != null && query.moveToNext()) {
            brush = query.fromCursor()
        }
        query?.close()
        return brush
    }


    fun deleteAll(deleteList: List<BrushRespData.BrushResource>) {
        deleteList.forEach {
            delete2(it)
        }
    }

    @Synchronized
    fun delete2(data: BrushRespData.BrushResource) {
        val db = dbHelper.writableDatabase
        val selection = BrushDbHelper.Columns.getResourceIdColumn() + " = ? "
        val selectionArgs = arrayOf(data.resource_id.toString())
        // count is the number of rows removed, not an id; it is 0 when nothing matched and can
        // exceed 1 when the same resource_id was inserted more than once.
        val count = db.delete(BrushDbHelper.Columns.getTableName(), selection, selectionArgs)
        Log.i(tag, "deleteBrushResource id:${count}")
    }

    fun updateAll(updateList: List<BrushRespData.BrushResource>) {
        updateList.forEach {
            update2(it)
        }
    }

    @Synchronized
    fun update2(brushData: BrushRespData.BrushResource) {
        val db = dbHelper.writableDatabase
        // Rewrites every column of all rows with this resource_id; when no row matches, nothing is
        // written, since no insert follows.
        db.update(
            BrushDbHelper.Columns.getTableName(),
            brushData.toContentValues(),
            BrushDbHelper.Columns.getResourceIdColumn() + " = ? ",
            arrayOf(brushData.resource_id.toString())
        )
    }

    @Synchronized
    fun updateDownloadStatus(id: Long, status: Int) {
        // Only the status column is put, so the rest of the row keeps its stored values.
        val values = ContentValues()
        values.put(BrushDbHelper.Columns.getDownloadStatus(), status)
        dbHelper.writableDatabase.update(
            BrushDbHelper.Columns.getTableName(),
            values,
            BrushDbHelper.Columns.getResourceIdColumn() + " = ?",
            arrayOf(id.toString())
        )
    }

    @Synchronized
    fun updateUnzipInfo(
        id: Long,
        unzipPath: String,
        status: Int
    ) {
        // Path and status go into one update statement, so both change together.
        val values = ContentValues()
        values.put(BrushDbHelper.Columns.getUnZipPath(), unzipPath)
        values.put(BrushDbHelper.Columns.getDownloadStatus(), status)
        dbHelper.writableDatabase.update(
            BrushDbHelper.Columns.getTableName(),
            values,
            BrushDbHelper.Columns.getResourceIdColumn() + " = ?",
            arrayOf(id.toString())
        )
    }

    private fun BrushRespData.BrushResource.toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(
            BrushDbHelper.Columns.getDetailTypeColumn(),
            this@toContentValues.detail_type
        )
        values.put(BrushDbHelper.Columns.getDisplayName(), this@toContentValues.display_name)
        values.put(
            BrushDbHelper.Columns.getReportNameColumn(),
            this@toContentValues.report_name
        )
        values.put(BrushDbHelper.Columns.getDefaultColor(), this@toContentValues.default_color)
        values.put(BrushDbHelper.Columns.getEffect(), this@toContentValues.effect)
        values.put(BrushDbHelper.Columns.getIconUrl(), this@toContentValues.icon)
        values.put(BrushDbHelper.Columns.getIconSelected(), this@toContentValues.icon_selected)
        values.put(BrushDbHelper.Columns.getPublishTime(), this@toContentValues.publish_time)
        values.put(BrushDbHelper.Columns.getResourceIdColumn(), this@toContentValues.resource_id)
        values.put(BrushDbHelper.Columns.getVersion(), this@toContentValues.version)
        values.put(BrushDbHelper.Columns.getUnZipPath(), this@toContentValues.unzipUrl)
        values.put(
            BrushDbHelper.Columns.getDownloadStatus(),
            this@toContentValues.downloadStatus
        )
        values.put(BrushDbHelper.Columns.getPrefixUrl(), this@toContentValues.prefix_url)
        // Stored as 1 or 0 to match the integer column and the check in fromCursor.
        values.put(
            BrushDbHelper.Columns.getIsPaletteEnableColumn(),
            if (this@toContentValues.is_palette_enable) 1 else 0
        )
        return values
    }

    companion object BrushDatabaseFactory {
        @Volatile
        private var instance: BrushDatabase? = null

        fun instanceOrNull(): BrushDatabase? {
            return instance
        }

        /**
         * Replaces or clears the shared instance without taking the lock; passing null makes the
         * next getInstance build a new one.
         */
        fun setInstance(db: BrushDatabase?) {
            instance = db
        }

        // lazily created singleton with double-checked locking
        fun getInstance(context: Context): BrushDatabase {
            // The outer check skips the lock once an instance exists; the inner check stops two
            // threads that both saw null from each creating one, and @Volatile makes the stored
            // reference visible to other threads.
            if (instanceOrNull() == null) {
                synchronized(BrushDatabase::class.java) {
                    if (instanceOrNull() == null) {
                        setInstance(BrushDatabase(context))
                    }
                }
            }
            return instanceOrNull()!!
        }
    }
}
