/*
 * Database file name and schema version, both handed to the SQLiteOpenHelper.
 */
package com.lemon.brush.database

const val DB_NAME = "brush_res.db"
const val DB_VERSION = 1
