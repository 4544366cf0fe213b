/*
 * Wraps a Context so that database files live under a caller-chosen directory. Both
 * openOrCreateDatabase overloads resolve the name through getDatabasePath, which calls
 * ParseUtils.ensureDir on the directory and joins it with the file name. The mode argument is not
 * used by either overload.
 */
package com.garreza.sweet.common.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.lm.components.utils.ParseUtils;

import java.io.File;

public class DirectoryContext extends ContextWrapper {
    private String dirPath;
    public DirectoryContext(Context base, String dirPath) {
        super(base);
        this.dirPath = dirPath;
    }

    @Override
    public File getDatabasePath(String name) {
        ParseUtils.ensureDir(dirPath);
        return new File(dirPath + File.separator + name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);

    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }
}
