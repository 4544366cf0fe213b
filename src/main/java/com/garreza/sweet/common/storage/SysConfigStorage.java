package com.garreza.sweet.common.storage;

/**
 * 系统配置存储: integer-keyed settings of the whole app in the sysconfig table of common.db,
 * with ConfigStorage's write-back cache.
 */
public class SysConfigStorage extends ConfigStorage {

    public SysConfigStorage(CommonDbHelper dbHelper) {
        super(dbHelper, CommonDbHelper.TABLE_SYSCONFIG);
    }
}
