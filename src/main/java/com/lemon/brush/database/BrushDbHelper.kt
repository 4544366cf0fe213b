/*
 * Defines the brush table and opens the database file that holds it through SQLiteOpenHelper. The
 * Columns companion keeps each table and column name as a private constant behind a getter, and
 * BrushDatabase builds its queries and ContentValues from these getters, so renaming a column here
 * changes both reads and writes. onCreate builds the table the first time the database file is
 * created.
 */
package com.lemon.brush.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class BrushDbHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Names are private, so callers go through the getters; the create statement below reads the
     * fields directly.
     */
    companion object Columns {
        private val tableName = "brush_pen_table"
        private val resourceIdColumn = "resource_id"
        private val detailTypeColumn = "detail_type"
        private val reportNameColumn = "report_name"
        private val displayName = "display_name"
        private val iconUrl = "icon"
        private val iconSelectedColumn = "icon_selected"
        private val effectColumn = "effect"
        private val defaultColorColumn = "default_color"
        private val publishTimeColumn = "publish_time"
        private val version = "version"
        private val unZipPathColumn = "un_zip_path"
        private val downloadStatusColumn = "download_status"
        private val prefixUrlColumn = "prefix_url"
        private val isPaletteEnableColumn = "is_palette_enable"

        fun getTableName(): String {
            return tableName
        }

        fun getResourceIdColumn(): String {
            return resourceIdColumn
        }

        fun getDetailTypeColumn(): String {
            return detailTypeColumn
        }

        fun getReportNameColumn(): String {
            return reportNameColumn
        }

        fun getDisplayName(): String {
            return displayName
        }

        fun getIconUrl(): String {
            return iconUrl
        }

        fun getIconSelected(): String {
            return iconSelectedColumn
        }

        fun getEffect(): String {
            return effectColumn
        }

        fun getDefaultColor(): String {
            return defaultColorColumn
        }

        fun getPublishTime(): String {
            return publishTimeColumn
        }

        fun getVersion(): String {
            return version
        }

        fun getUnZipPath(): String {
            return unZipPathColumn
        }

        fun getDownloadStatus(): String {
            return downloadStatusColumn
        }

        fun getPrefixUrl(): String {
            return prefixUrlColumn
        }

        fun getIsPaletteEnableColumn(): String {
            return isPaletteEnableColumn
        }
    }


    /**
     * SQLiteOpenHelper calls this only when the database is first created, and "if not exists"
     * leaves an existing table alone.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        val sql = buildCreateTableSql()
        db?.execSQL(sql)
    }

    /**
     * Left empty, so raising DB_VERSION keeps the existing table as it is and adds no columns to
     * it.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    private fun buildCreateTableSql(): String {
        // resource_id is not null but has no primary key or unique constraint, so duplicate ids
        // are allowed; publish_time and version are text while download_status and
        // is_palette_enable are integer.
        val createTableSql =
            "create table if not exists $tableName (" + "$resourceIdColumn integer not null, " +
                    "$detailTypeColumn text, " + "$reportNameColumn text, " + "$displayName text, " + "$iconUrl text, " + "$iconSelectedColumn text, " + "$effectColumn text, " + "$defaultColorColumn text, " +
                    "$publishTimeColumn text, " +
                    "$version text, " +
                    "$unZipPathColumn text, " +
                    "$downloadStatusColumn integer, " +
                    "$prefixUrlColumn text, " +
                    "$isPaletteEnableColumn integer )"
        return createTableSql
    }

}
