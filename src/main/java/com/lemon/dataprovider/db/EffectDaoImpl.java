/*
 * Keeps effect types, style-group labels and effect records in three SQLite tables, and serves
 * most reads from in-memory maps that isLoading fills in one pass over those tables. Writes go to
 * the database as tasks posted to a single HandlerThread, so they run one at a time in the order
 * they were queued; they never touch the in-memory maps, which change only when isLoading runs
 * again. getEffectInfo and isDataReady query the database directly on the calling thread instead.
 * Converting between IEffectInfo objects, EffectEntity rows and ContentValues is done by paired
 * helpers. When a record with a pending replacement resource is turned back into an IEffectInfo,
 * the replacement is promoted and the result is saved back.
 */
package com.lemon.dataprovider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectParam;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.util.DebugLogger;
import com.lemon.dataprovider.effect.CompositeEffectInfo;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.effect.EffectInfoWithNewResource;
import com.lemon.dataprovider.effect.RequesterHelper;
import com.lemon.dataprovider.reqeuest.LocalConfig;
import com.lm.components.utils.ParseUtils;
import com.monitor.cloudmessage.device.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EffectDaoImpl implements EffectDao {

    private static final String TAG = "EffectDaoImpl";
    private static final String THREAD_NAME = "EFFECT_DAO_THREAD";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile EffectDaoImpl instance;
    /**
     * Written into the effect_action and effect_touchable columns; parseEffectInfo treats only a
     * stored 1 as true, so any other value reads back as false.
     */
    public static final int FLAG_ENABLED = 1;
    private static final int FLAG_DISABLED = 0;

    /**
     * Keyed by detail type and holds every parsed type, hidden or visible, so loadEffectType can
     * find types that getEffectTypes leaves out.
     */
    private SparseArray<EffectType> effectTypes = new SparseArray<>();
    /**
     * getEffectTypes的返回值，一定不为null
     */
    private List<EffectType> visibleEffectTypes = new ArrayList<>();
    /**
     * Keyed by effect_resource_id; filled only by isLoading and read by getEffectInfosByIds.
     * saveEffect, deleteEffect and the update methods do not change it.
     */
    private Map<Long, EffectEntity> effectInfos = new HashMap<>();
    /**
     * Keyed by label_id; filled by isLoading and read by getStyleGroup.
     */
    private LongSparseArray<EffectLabelEntity> labels = new LongSparseArray<>();
    private DbOpenHelper dbHelper;
    /**
     * Bound to dbThread's looper, so every DbTask posted through runOnDbThread runs on that one
     * thread, in posting order.
     */
    private Handler dbHandler;
    private static HandlerThread dbThread;

    private EffectDaoImpl() {
        dbHelper = new DbOpenHelper(AppContextHolder.getInstance().getContext());
        dbThread = new HandlerThread(THREAD_NAME);
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());
    }

    /**
     * Lazily creates the single instance under the class lock. The first caller's thread builds
     * the DbOpenHelper and starts the database thread.
     */
    public static EffectDaoImpl getInstance() {
        if (instance == null) {
            synchronized (EffectDaoImpl.class) {
                if (instance == null) {
                    instance = new EffectDaoImpl();
                }
            }
        }
        return instance;
    }

    /**
     * True only when upgrading across the given threshold. Example: last version 100, threshold
     * 105, current 110 gives true; a last version of 0 (no earlier run recorded) or of 106 gives
     * false.
     */
    private boolean isUpdateNeeded(int type) {
        int fromVersion = AppContextHolder.getInstance().getLastVersionCode();
        int toVersion = ScreenUtils.getVersionCode(AppContextHolder.getInstance().getContext());
        return fromVersion > 0 && fromVersion <= type && toVersion > type;
    }

    /**
     * Loads all three tables into the caches inside one transaction, and returns whether at least
     * one effect type was parsed. On an exception the error is logged and the caches keep whatever
     * was read before the failure.
     */
    @Override
    public boolean isLoading() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH,
                    "SELECT * FROM %s", "table_effect_type"), null);
            // The row count is checked before moveToFirst, so the do-while body never runs on an
            // empty result.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    EffectType entity = parseEffectType(cursor);
                    // Inside a do-while, continue jumps to the moveToNext condition, so a type row
                    // with no effect_list is skipped rather than read again.
                    if (entity == null) {
                        DebugLogger.i(TAG, " find entity type is null");
                        continue;
                    }

                    // 4: DECORATE_TYPE
                    if (entity.detailType == 4 &&
                            isUpdateNeeded(LocalConfig.newFaceUpdateVersion)) {
                        // The delete runs inside this transaction. It is committed only if all
                        // three table reads finish and setTransactionSuccessful is reached. The
                        // parsed entity is still cached below for this run.
                        Logger2.i(TAG, " delete DECORATE_TYPE! ");
                        deleteEffectTypeRows(db, entity);
                    }

                    // Only types with a nonzero label flag are exposed through getEffectTypes.
                    if (entity.getLabelFlag() != 0) {
                        visibleEffectTypes.add(entity);
                    }

                    // A later row with the same detail type replaces the earlier one in the map.
                    effectTypes.put(entity.detailType, entity);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The cursor is reused for each table; each earlier result is closed before the next
            // query.
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", "table_effect_label"), null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    EffectLabelEntity entity = parseLabel(cursor);
                    // When label ids repeat, the last row read wins.
                    labels.put(entity.getLabelId(), entity);
                } while (cursor.moveToNext());
            }
            cursor.close();

            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", "table_effect_info"), null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    EffectEntity entity = parseEffectInfo(cursor);
                    // When resource ids repeat, the last row read wins.
                    effectInfos.put(entity.resourceId, entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Without this mark, endTransaction in the finally block rolls back any DECORATE_TYPE
            // deletions made above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLogger.e(TAG, " getEffectType exception, msg : " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return effectTypes.size() != 0;
    }

    /**
     * The inverse of labelToValues: effect_list holds the label's effect ids as text that
     * EffectUtils.parseIds splits back into a list.
     */
    private EffectLabelEntity parseLabel(Cursor cursor) {
        long labelId = cursor.getInt(cursor.getColumnIndex("label_id"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String reportName = cursor.getString(cursor.getColumnIndex("report_name"));
        String effects = cursor.getString(cursor.getColumnIndex("effect_list"));

        return new EffectLabelEntity(labelId, displayName, reportName, EffectUtils.parseIds(effects));
    }

    /**
     * Served from the cache only, so it returns null until isLoading has read the label, and also
     * for unknown ids.
     */
    @Override
    public EffectLabelEntity getStyleGroup(long labelId) {
        return labels.get(labelId);
    }

    /**
     * Returns the same list instance that isLoading appends to, not a copy, so callers see types
     * added by any later load.
     */
    @Override
    public List<EffectType> getEffectTypes() {
        return visibleEffectTypes;
    }

    /**
     * Column layout must match parseLabel; the effect id list is stored as the text made by
     * EffectUtils.joinIds.
     */
    private ContentValues labelToValues(EffectLabelEntity entity) {
        ContentValues values = new ContentValues();
        values.put("label_id", entity.getLabelId());
        values.put("display_name", entity.getDisplayName());
        values.put("report_name", entity.getReportName());
        values.put("effect_list", EffectUtils.joinIds(entity.getEffectList()));

        return values;
    }

    /**
     * Builds the full column set for an effect row. Column names must stay in step with
     * parseEffectInfo, which reads the same names back.
     */
    private ContentValues effectInfoToValues(EffectEntity entity) {
        ContentValues values = new ContentValues();
        values.put("effect_resource_id", entity.getResourceId());
        values.put("effect_detail_id", entity.getDetailId());
        values.put("effect_display_name", entity.getDisplayName());
        values.put("effect_icon_url", entity.getIconUrl());
        values.put("effect_icon_sel_url", entity.getIconSelUrl());
        values.put("effect_icon_full_url", entity.getIconFullUrl());
        values.put("effect_icon_full_sel_url", entity.getIconFullSelUrl());
        values.put("effect_version_code", entity.getVersionCode());
        values.put("effect_is_none", entity.isNone());
        values.put("effect_feature_download_status", entity.getDownloadStatus());
        values.put("effect_feature_pack", entity.getFeaturePack());
        values.put("effect_auto_download", entity.isAutoDownload());
        values.put("effect_node_type", entity.getNodeType());
        values.put("effect_sub_effect_list", EffectUtils.joinIds(entity.getEffectList()));
        values.put("effect_new_feature_pack", entity.getNewFeaturePack());
        values.put("effect_new_md5", entity.getNewMd5());
        values.put("effect_new_unzip_url", entity.getNewUnzipUrl());
        values.put("effect_new_params", entity.getNewParams());
        values.put("effect_md5", entity.getMd5());
        values.put("effect_lock", entity.lockParam);
        values.put("effect_tips", entity.getTips());
        values.put("effect_duration", entity.getTipsDuration());

        // 3: download completed
        if (entity.getDownloadStatus() == 3) {
            // These four columns are written only for a completed download. An update with any
            // other status leaves their stored values as they were, and a fresh insert leaves them
            // at the column defaults.
            values.put("effect_unzip_url", entity.getUnzipUrl());
            values.put("effect_param", entity.getParam());
            values.put("effect_action", entity.hasActionEnabled() ? FLAG_ENABLED : FLAG_DISABLED);
            values.put("effect_touchable", entity.isTouchable() ? FLAG_ENABLED : FLAG_DISABLED);
        }
        // Stores remarkName under report_name. parseEffectInfo falls back to effect_remark_name
        // only when this column is empty, and this method never writes that column.
        values.put("report_name", entity.remarkName);
        values.put("effect_new_md5", entity.newMd5);
        return values;
    }

    /**
     * The entity is taken from info on the caller's thread, so later changes to info are not
     * saved. The update-then-insert runs later on the database thread, with no transaction and no
     * cache change.
     */
    @Override
    public void saveEffect(IEffectInfo info) {
        final EffectEntity entity = toEntity(info);
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                final int rows = db.update("table_effect_info", effectInfoToValues(entity),
                        "effect_resource_id=?",
                        new String[]{String.valueOf(entity.getResourceId())});

                // No row matched this resource id, so the record is new and is inserted with the
                // same values.
                if (rows == 0) {
                    Logger2.e(TAG, " updateEffectInfo failure, insert effectInfo : " + String.valueOf(entity));
                    db.insert("table_effect_info", null, effectInfoToValues(entity));
                }
            }
        });
    }

    /**
     * Rebuilds an EffectEntity from the current cursor row. Every column named here must exist in
     * table_effect_info, or getColumnIndex yields -1 and the read fails.
     */
    private EffectEntity parseEffectInfo(Cursor cursor) {
        long resourceId = cursor.getLong(cursor.getColumnIndex("effect_resource_id"));
        int detailId = cursor.getInt(cursor.getColumnIndex("effect_detail_id"));
        String displayName = cursor.getString(cursor.getColumnIndex("effect_display_name"));
        String remarkName = cursor.getString(cursor.getColumnIndex("report_name"));
        if (TextUtils.isEmpty(remarkName)) {
            // report_name为空时回退到effect_remark_name
            remarkName = cursor.getString(cursor.getColumnIndex("effect_remark_name"));
        }
        String iconUrl = cursor.getString(cursor.getColumnIndex("effect_icon_url"));
        String iconSelUrl = cursor.getString(cursor.getColumnIndex("effect_icon_sel_url"));
        String iconFullUrl = cursor.getString(cursor.getColumnIndex("effect_icon_full_url"));
        String iconFullSelUrl = cursor.getString(cursor.getColumnIndex("effect_icon_full_sel_url"));
        int versionCode = cursor.getInt(cursor.getColumnIndex("effect_version_code"));
        int isNone = cursor.getInt(cursor.getColumnIndex("effect_is_none"));
        String featurePack = cursor.getString(cursor.getColumnIndex("effect_feature_pack"));
        int downloadStatus = cursor.getInt(cursor.getColumnIndex("effect_feature_download_status"));
        String unzipUrl = cursor.getString(cursor.getColumnIndex("effect_unzip_url"));

        // Stored as FLAG_ENABLED or FLAG_DISABLED by effectInfoToValues; only a stored 1 gives
        // true.
        boolean action = (cursor.getInt(cursor.getColumnIndex("effect_action")) == FLAG_ENABLED);
        String param = cursor.getString(cursor.getColumnIndex("effect_param"));
        String lockParam = cursor.getString(cursor.getColumnIndex("effect_lock"));
        String tips = cursor.getString(cursor.getColumnIndex("effect_tips"));
        long tipsDuration = cursor.getLong(cursor.getColumnIndex("effect_duration"));
        // When ParseUtils.isEmpty reports the stored text empty, the row counts as auto-download
        // (1); otherwise the stored integer is used as is.
        int autoDownload = ParseUtils.isEmpty(cursor.getString(cursor.getColumnIndex("effect_auto_download"))) ? 1 : cursor.getInt(cursor.getColumnIndex("effect_auto_download"));
        boolean touchable = cursor.getInt(cursor.getColumnIndex("effect_touchable")) == FLAG_ENABLED;

        int nodeType = cursor.getInt(cursor.getColumnIndex("effect_node_type"));
        String subList = cursor.getString(cursor.getColumnIndex("effect_sub_effect_list"));
        String newFeaturePack = cursor.getString(cursor.getColumnIndex("effect_new_feature_pack"));
        String newUnzipUrl = cursor.getString(cursor.getColumnIndex("effect_new_unzip_url"));
        String newParams = cursor.getString(cursor.getColumnIndex("effect_new_params"));
        String md5 = cursor.getString(cursor.getColumnIndex("effect_md5"));
        String newMd5 = cursor.getString(cursor.getColumnIndex("effect_new_md5"));

        // An empty or null sub-effect list becomes a null effectList. The download status is
        // reduced to 3 or 0 before it reaches the entity.
        EffectEntity entity = new EffectEntity(
                resourceId, detailId, displayName, remarkName, iconUrl, iconSelUrl, iconFullUrl, iconFullSelUrl,
                versionCode, isNone, featurePack, normalizeDownloadStatus(downloadStatus), unzipUrl, nodeType,
                TextUtils.isEmpty(subList) ? null : EffectUtils.parseIds(subList),
                autoDownload, action, md5, tips, tipsDuration);

        // The pending-update fields are set only when stored, so they stay null otherwise.
        // buildEffectInfo treats a non-null newFeaturePack as a pending update.
        if (newFeaturePack != null) {
            entity.setNewFeaturePack(newFeaturePack);
        }
        if (newMd5 != null) {
            entity.setNewMd5(newMd5);
        }
        if (newUnzipUrl != null) {
            entity.setNewUnzipUrl(newUnzipUrl);
        }
        if (newParams != null) {
            entity.setNewParams(newParams);
        }
        entity.setParam(param);
        entity.setTouchable(touchable);
        entity.setLockParam(lockParam);

        return entity;
    }

    /**
     * Removes only the effect row for this resource id. Type and label rows whose lists still name
     * the id are left as they are, and so is the cache.
     */
    @Override
    public void deleteEffect(IEffectInfo info) {
        final EffectEntity entity = toEntity(info);
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                db.delete("table_effect_info",
                        "effect_resource_id=?",
                        new String[]{String.valueOf(entity.getResourceId())});
            }
        });
    }

    /**
     * Empties the type and effect tables but not table_effect_label. The in-memory maps keep their
     * contents until the next isLoading.
     */
    @Override
    public void clearCache() {
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                db.execSQL("DELETE FROM table_effect_type");
                db.execSQL("DELETE FROM table_effect_info");
            }
        });
    }

    /**
     * Converts effectList on the caller's thread. copyList returns null for an empty list, and
     * that null then drives both the stored effect_list and the skipped upsert loop below.
     */
    @Override
    public void updateEffects(final int detailType, final long defaultEffectId,
                               final List<IEffectInfo> effectList,
                               final List<Long> deletingEffects,
                               final int parentDetailType) {
        final List<EffectEntity> entities = copyList(effectList);
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                // Type row, deletions and effect upserts are committed together; a failure inside
                // execute still ends the transaction before runOnDbThread catches it.
                db.beginTransaction();
                try {
                // Labels are passed as null, so label_list is not among the values. An update
                // therefore keeps the stored label_list, while default_label is overwritten with
                // 0.
                final ContentValues values = buildTypeValues(
                        detailType, defaultEffectId, entities, parentDetailType, null);
                int rows = db.update("table_effect_type", values, "detail_type=?",
                        new String[]{String.valueOf(detailType)});

                if (rows == 0) {
                    db.insert("table_effect_type", null, buildTypeValues(
                            detailType, defaultEffectId, entities, parentDetailType, null));
                }

                // Deletions run before the upserts, so an id that is both deleted and present in
                // effectList ends up stored with its new values.
                if (deletingEffects != null && !deletingEffects.isEmpty()) {
                    for (Long effectId : deletingEffects) {
                        db.delete("table_effect_info",
                                "effect_resource_id=?",
                                new String[]{String.valueOf(effectId)});
                    }
                }

                // Null here means effectList was null or empty; the type row then holds a null
                // effect_list and no effect rows are written.
                if (entities != null) {
                    for (EffectEntity entity : entities) {
                        upsertEffectInfo(entity, db);
                    }
                }

                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * labels must not be null: the loop below dereferences it on the caller's thread before any
     * task is posted. Effects from all groups are flattened into one list, so an effect found in
     * two groups is upserted twice.
     */
    @Override
    public void updateStyleGroups(final int detailType, final long defaultEffectId,
                                         final List<EffectGroup> labels,
                                         final List<Long> deletingLabels,
                                         final List<Long> deletingEffects,
                                         final int parentDetailType,
                                         final long defaultLabel) {
        final List<EffectLabelEntity> labelEntities = toLabelList(labels);

        List<IEffectInfo> effectList = new ArrayList<>();
        for (EffectGroup group : labels) {
            effectList.addAll(group.getEffectList());
        }
        final List<EffectEntity> entities = copyList(effectList);
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                // Type row, label and effect deletions, and upserts commit together or roll back
                // together.
                db.beginTransaction();
                try {
                // default_label is stored from the argument. label_list is written only when at
                // least one group was given.
                final ContentValues values = buildTypeValuesWithDefaultLabel(
                        detailType, defaultEffectId, entities, parentDetailType, labelEntities, defaultLabel);

                int rows = db.update("table_effect_type", values, "detail_type=?",
                        new String[]{String.valueOf(detailType)});

                if (rows == 0) {
                    db.insert("table_effect_type", null, buildTypeValuesWithDefaultLabel(
                            detailType, defaultEffectId, entities, parentDetailType, labelEntities, defaultLabel));
                }

                // Label deletions run before the label upserts, so a label id that appears in both
                // lists is stored again.
                if (deletingLabels != null && !deletingLabels.isEmpty()) {
                    for (Long labelId : deletingLabels) {
                        db.delete("table_effect_label",
                                "label_id=?",
                                new String[]{String.valueOf(labelId)});
                    }
                }

                if (deletingEffects != null && !deletingEffects.isEmpty()) {
                    for (Long effectId : deletingEffects) {
                        db.delete("table_effect_info",
                                "effect_resource_id=?",
                                new String[]{String.valueOf(effectId)});
                    }
                }

                // Labels are written before effects, but all of it is still inside one
                // transaction.
                if (labelEntities != null) {
                    for (EffectLabelEntity entity : labelEntities) {
                        upsertLabel(entity, db);
                    }
                }

                if (entities != null) {
                    for (EffectEntity entity : entities) {
                        upsertEffectInfo(entity, db);
                    }
                }

                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * If the update throws, the exception is swallowed and rows stays 0, so an insert is tried
     * instead. SQLiteDatabase.insert reports its own failure by returning -1, which is not checked
     * here.
     */
    private void upsertLabel(EffectLabelEntity entity, SQLiteDatabase db) {
        int rows = 0;
        try {
            rows = db.update("table_effect_label", labelToValues(entity), "label_id=?",
                    new String[]{String.valueOf(entity.getLabelId())});
        } catch (Exception e) {
        }

        if (rows == 0) {
            db.insert("table_effect_label", null, labelToValues(entity));
        }
    }

    /**
     * Writes one effect row, and for node type 1 (set by toEntity when the info has a sub list)
     * also writes each child. Children are looked up by id in the DataProvider effect store and
     * skipped when not found there.
     */
    private void upsertEffectInfo(EffectEntity entity, SQLiteDatabase db) {
        int rows = 0;
        try {
            rows = db.update("table_effect_info", effectInfoToValues(entity),
                    "effect_resource_id=?",
                    new String[]{String.valueOf(entity.getResourceId())});

            // The children are upserted recursively on the same db, so they join the caller's
            // transaction. If a child throws, the catch below ends the loop, but this row's own
            // update result is kept.
            if (entity.getNodeType() == 1) {
                List<Long> subEffectList = entity.getEffectList();
                IEffectInfo info;
                if (!CollectionUtils.isEmpty(subEffectList)) {
                    for (Long subEffectId : subEffectList) {
                        info = DataProvider.getInstance().getEffectStore().getEffectById(subEffectId);
                        if (info != null) {
                            upsertEffectInfo(toEntity(info), db);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Runs after the children are written, for a row the update did not find or an update that
        // threw.
        if (rows == 0) {
            db.insert("table_effect_info", null, effectInfoToValues(entity));
        }
    }

    /**
     * The scene argument is not used; the type comes from the cache that isLoading filled.
     */
    @Override
    public EffectType loadEffectType(int detailType, String scene) {
        return effectTypes.get(detailType);
    }

    /**
     * The default effect and default label ids are read as int and widened to long. A row with a
     * null effect_list yields null, which isLoading logs and skips.
     */
    EffectType parseEffectType(Cursor cursor) {
        int detailType = cursor.getInt(cursor.getColumnIndex("detail_type"));
        long defaultEffectId = cursor.getInt(cursor.getColumnIndex("default_effect_id"));
        String effects = cursor.getString(cursor.getColumnIndex("effect_list"));
        String labels = cursor.getString(cursor.getColumnIndex("label_list"));
        int defaultEffectParentDetailType = cursor.getInt(cursor.getColumnIndex("default_effect_parent_detail_type"));
        long defaultLabel = cursor.getInt(cursor.getColumnIndex("default_label"));
        if (effects != null) {
            return new EffectType(detailType, defaultEffectId, EffectUtils.parseIds(effects),
                    defaultEffectParentDetailType, EffectUtils.parseIds(labels), defaultLabel);
        } else {
            return null;
        }
    }

    /**
     * Resolves ids against the cache only. It returns null for a null or empty id list, skips ids
     * that are not cached, and keeps the input order.
     */
    @Override
    public List<IEffectInfo> getEffectInfosByIds(List<Long> effectIds, String scene) {
        if (CollectionUtils.isEmpty(effectIds)) {
            return null;
        }

        List<IEffectInfo> infos = new ArrayList<>();
        for (Long id : effectIds) {
            EffectEntity entity = effectInfos.get(id);
            if (entity != null) {
                IEffectInfo info = buildEffectInfo(entity, scene);
                // A composite whose child list resolves to null is dropped. Example: ids [10, 20]
                // where 10 has an empty child list gives [20]. If 10 has children that are merely
                // uncached, the recursive call returns an empty list and 10 is kept with no sub
                // effects.
                if (info.isHasSubList() && info instanceof CompositeEffectInfo) {
                    List<IEffectInfo> subInfos = getEffectInfosByIds(entity.getEffectList(), scene);
                    if (subInfos == null) {
                        continue;
                    }
                    CompositeEffectInfo compositeEffectInfo = (CompositeEffectInfo) info;
                    compositeEffectInfo.setSubEffectList(subInfos);
                }
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Posted to the database thread; the cached type stays in effectTypes and visibleEffectTypes.
     */
    @Override
    public void removeEffectType(final EffectType effectType) {
        runOnDbThread(new DbTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                deleteEffectTypeRows(db, effectType);
            }
        });
    }

    /**
     * Deletes the type row, the label rows of its groupIds and the effect rows in its effect list.
     * No transaction is opened here: under isLoading the deletes share that transaction, and from
     * removeEffectType each statement commits on its own.
     */
    private void deleteEffectTypeRows(SQLiteDatabase db, EffectType effectType) {
        db.delete("table_effect_type", "detail_type=?",
                new String[]{String.valueOf(effectType.detailType)});

        if (effectType.groupIds != null) {
            for (Long labelId : effectType.groupIds) {
                db.delete("table_effect_label",
                        "label_id=?",
                        new String[]{String.valueOf(labelId.longValue())});
            }
        }

        if (effectType.getEffectList() != null) {
            for (Long effectId : effectType.getEffectList()) {
                db.delete("table_effect_info",
                        "effect_resource_id=?",
                        new String[]{String.valueOf(effectId)});
            }
        }
    }

    /**
     * Queries the database on the calling thread and bypasses the cache. The resource id is
     * formatted with %d, so it needs no quoting. Only the first matching row is used, and the
     * method returns null when there is no row or an exception occurs.
     */
    @Override
    public IEffectInfo getEffectInfo(long resourceId, String scene) {
        IEffectInfo info = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH,
                    "SELECT * FROM %s WHERE %s=%d", "table_effect_info",
                    "effect_resource_id", resourceId), null);

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                info = cursorToEffectInfo(cursor, scene);
            }
            cursor.close();
        } catch (Exception e) {
            DebugLogger.e(TAG, " getEffectInfo exception, msg : " + e.getMessage());
            e.printStackTrace();
        }
        return info;
    }

    /**
     * True when table_effect_info has at least one row. This is a direct query, independent of
     * whether isLoading has run.
     */
    @Override
    public boolean isDataReady() {
        boolean hasEffectInfo = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH,
                    "SELECT * FROM %s", "table_effect_info"), null);

            if (cursor != null && cursor.getCount() != 0) {
                hasEffectInfo = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasEffectInfo;
    }

    /**
     * Expects the cursor already positioned on a row.
     */
    private IEffectInfo cursorToEffectInfo(Cursor cursor, String scene) {
        EffectEntity entity = parseEffectInfo(cursor);
        return buildEffectInfo(entity, scene);
    }

    /**
     * Turns a stored entity into an IEffectInfo and promotes any pending new resource. The entity
     * is mutated, so a cached entity promotes only once.
     */
    private IEffectInfo buildEffectInfo(EffectEntity entity, String scene) {
        int downloadStatus = entity.downloadStatus;
        String unzipUrl = entity.unzipUrl;
        String featurePack = entity.featurePack;
        String param = entity.param;
        String md5 = entity.md5;
        boolean needUpdate = false;
        if (entity.getNewFeaturePack() != null) {
            needUpdate = true;
            featurePack = entity.getNewFeaturePack();
            md5 = entity.getNewMd5();
        }

        // Example with a pending pack: if a new unzip path exists and moving it into the local
        // folder succeeds, status becomes 3 with the folder and new params. If the move fails,
        // status becomes 0 with no path or params. If there is no unzip path, status becomes 0 but
        // the old unzip path is kept.
        if (needUpdate) {
            boolean result = true;
            String localFolder = RequesterHelper.buildEffectFilePath(0, entity.resourceId);
            if (entity.getNewUnzipUrl() != null) {

                result = RequesterHelper.moveFile(entity.getNewUnzipUrl(), localFolder);
                if (result) {
                    downloadStatus = 3;
                    unzipUrl = localFolder;
                    param = entity.getNewParams();
                } else {
                    downloadStatus = 0;
                    unzipUrl = null;
                    param = null;
                }
                // The pending fields are cleared so the saveEffect below stores a row without them
                // and the promotion does not repeat.
                entity.setNewUnzipUrl(null);
                entity.setNewParams(null);
                Logger2.i(TAG, " update resource result: " + result);
            } else {
                downloadStatus = 0;
            }

            entity.setNewFeaturePack(null);
            entity.setNewMd5(null);
        }

        // The possibly replaced pack, md5, status, unzip path and param are passed here instead of
        // the entity's own fields.
        IEffectInfo info = EffectFactory.getInstance().saveEffectInfo(
                entity.resourceId, entity.detailId, entity.remarkName, entity.displayName, entity.iconUrl,
                entity.iconSelUrl, entity.iconFullUrl, entity.iconFullSelUrl, entity.versionCode, entity.isNone == 1, featurePack,
                scene, downloadStatus, unzipUrl, entity.nodeType, entity.isAutoDownload == 1,
                entity.getLockParam(), md5, param, entity.tips, entity.tipsDuration);

        if (info instanceof CompositeEffectInfo) {
            CompositeEffectInfo compositeInfo = (CompositeEffectInfo) info;
            // The composite's param pairs the resolved unzip path with its parameter text.
            compositeInfo.setParam(new EffectParam(unzipUrl, param));
            compositeInfo.setSupportAction(entity.hasAction);
            compositeInfo.setTouchable(entity.isTouchable());
            // The lock string is parsed only when present; an empty value leaves the composite's
            // lock param as EffectFactory set it.
            if (!TextUtils.isEmpty(entity.lockParam)) {
                compositeInfo.setLockParam(LockParam.parse(entity.lockParam));
            }

            onEffectBuilt(info);
        }

        // Persists the promoted state asynchronously through the database thread. The cache
        // already holds the cleared entity.
        if (needUpdate) {
            saveEffect(info);
        }

        return info;
    }

    /**
     * Wraps a DbTask in a Runnable on dbHandler, giving it the writable database. Any exception is
     * logged and swallowed, so the looper keeps running and the caller is never told the task
     * failed.
     */
    private void runOnDbThread(final DbTask task) {
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    task.execute(db);
                } catch (Exception e) {
                    DebugLogger.e(TAG, " dao exception, msg : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as buildTypeValuesWithDefaultLabel with a default label of 0.
     */
    public ContentValues buildTypeValues(int detailType, long defaultEffectId,
                                         List<EffectEntity> entities, int parent,
                                         List<EffectLabelEntity> labels) {
        return buildTypeValuesWithDefaultLabel(detailType, defaultEffectId, entities, parent, labels, 0);
    }

    /**
     * effect_list is null when entities is null. label_list is left out when labels is null or
     * empty, so an update keeps the stored column and an insert uses its default.
     */
    public ContentValues buildTypeValuesWithDefaultLabel(int detailType, long defaultEffectId,
                                                         List<EffectEntity> entities, int parent,
                                                         List<EffectLabelEntity> labels, long defaultLabel) {
        ContentValues values = new ContentValues();
        values.put("detail_type", detailType);
        values.put("default_effect_id", defaultEffectId);
        values.put("effect_list", entities == null ? null : EffectUtils.joinResourceIds(entities));
        values.put("default_effect_parent_detail_type", parent);
        values.put("default_label", defaultLabel);
        if (labels != null && !labels.isEmpty()) {
            values.put("label_list", EffectUtils.joinEffectIds(labels));
        }

        return values;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Callers read that null as "no
     * effects" when building effect_list and when deciding whether to upsert.
     */
    private List<EffectEntity> copyList(@NonNull List<IEffectInfo> originList) {
        if (originList == null || originList.isEmpty()) {
            return null;
        }
        List<EffectEntity> entities = new ArrayList<>(originList.size());
        for (IEffectInfo info : originList) {
            EffectEntity entity = toEntity(info);
            entities.add(entity);
        }

        return entities;
    }

    /**
     * Like copyList, it returns null for null or empty input, and callers skip the label upserts
     * in that case.
     */
    private List<EffectLabelEntity> toLabelList(List<EffectGroup> originList) {
        if (originList == null || originList.isEmpty()) {
            return null;
        }

        List<EffectLabelEntity> labels = new ArrayList<>(originList.size());
        for (EffectGroup group : originList) {
            labels.add(toLabel(group));
        }
        return labels;
    }

    /**
     * Node type is 1 exactly when the info has a sub list. The sub effects are converted
     * recursively only so that their ids can be collected with EffectUtils.toIdList.
     */
    private EffectEntity toEntity(IEffectInfo info) {
        List<EffectEntity> subList = null;
        if (info.isHasSubList()) {
            subList = copyList(info.getSubEffectInfo());
        }
        EffectEntity entity = new EffectEntity(
                info.getResourceId(), info.getDetailType(),
                info.getDisplayName(),
                info.getRemarkName(),
                info.getIconUrl(),
                info.getIconSelUrl(),
                info.getIconFullUrl(),
                info.getIconSelFullUrl(),
                info.getVersion(),
                info.isNone() ? 1 : 0,
                info.getFeaturePack(),
                info.getDownloadStatus(),
                info.getUnzipUrl(),
                info.isHasSubList() ? 1 : 0,
                EffectUtils.toIdList(subList),
                info.isAutoDownload() ? 1 : 0,
                info.hasAction(), info.getMd5(), info.getTips(), info.getTipsDuration());

        // Only the data part of the EffectParam is stored; the unzip path is stored separately
        // from getUnzipUrl.
        if (info.getParam() != null) {
            entity.setParam(info.getParam().getData());
        }

        // Only this subtype carries the pending replacement pack, unzip path, params and md5 that
        // buildEffectInfo later promotes.
        if (info instanceof EffectInfoWithNewResource) {
            EffectInfoWithNewResource infoWithNew = (EffectInfoWithNewResource) info;
            String newFeaturePack = infoWithNew.getNewFeaturePack();
            String newUnZipUrl = infoWithNew.getNewUnzipUrl();
            String newParams = infoWithNew.getNewParams();
            String newMd5 = infoWithNew.getNewMd5();

            entity.setNewFeaturePack(newFeaturePack);
            entity.setNewUnzipUrl(newUnZipUrl);
            entity.setNewParams(newParams);
            entity.setNewMd5(newMd5);
        }

        // The lock param is stored as its parameter string, and buildEffectInfo later parses it
        // back with LockParam.parse.
        if (info.getLockParam() != null) {
            entity.setLockParam(info.getLockParam().getParamStr());
        }

        entity.setTouchable(info.isTouchable());
        return entity;
    }

    /**
     * The group's effects are converted to entities just to collect their ids for the label row.
     */
    private EffectLabelEntity toLabel(EffectGroup group) {
        List<EffectEntity> subList = copyList(group.getEffectList());
        return new EffectLabelEntity(group.getUpdateTime(), group.getDisplayName(),group.getId(),
                EffectUtils.toIdList(subList));
    }

    // 只保留下载完成(3)的状态，其余归为0
    private static int normalizeDownloadStatus(int status) {
        // Example: a status of 3 is returned unchanged, while 1 or 2 become 0.
        if (status == 3) {
            return status;
        }
        return 0;
    }

    private void onEffectBuilt(IEffectInfo info) {}

    /**
     * A unit of database work run on the database thread with the writable database.
     */
    private interface DbTask {
        void execute(SQLiteDatabase db);
    }

    /**
     * In-memory mirror of one table_effect_info row. isNone and isAutoDownload are stored as 1 or
     * 0, effectList holds child ids for node type 1, and the new* fields hold a pending
     * replacement resource.
     */
    public static class EffectEntity {
        long resourceId;
        int detailId;
        String displayName;
        String remarkName;
        String iconUrl;
        String iconSelUrl;
        String iconFullUrl;
        String iconFullSelUrl;
        int versionCode;
        int isNone;
        String featurePack;
        int downloadStatus;
        String unzipUrl;
        String param;
        int isAutoDownload;
        boolean hasAction;
        boolean touchable;

        int nodeType;
        List<Long> effectList;

        String newFeaturePack;
        String newUnzipUrl;
        String newParams;

        String md5;
        String lockParam;

        String tips;
        long tipsDuration;
        String newMd5;

        public EffectEntity(long resourceId, int detailId, String displayName, String remarkName, String iconUrl,
                            String iconSelUrl, String iconFullUrl, String iconFullSelUrl, int versionCode,
                            int isNone, String featurePack, int downloadStatus, String unzipUrl, int nodeType,
                            List<Long> effectList, int autoDownload, boolean hasAction, String md5,
                            String tips, long tipsDuration) {
            this.resourceId = resourceId;
            this.detailId = detailId;
            this.displayName = displayName;
            this.remarkName = remarkName;
            this.iconUrl = iconUrl;
            this.iconSelUrl = iconSelUrl;
            this.iconFullUrl = iconFullUrl;
            this.iconFullSelUrl = iconFullSelUrl;
            this.versionCode = versionCode;
            this.isNone = isNone;
            this.featurePack = featurePack;
            this.downloadStatus = downloadStatus;
            this.unzipUrl = unzipUrl;
            this.isAutoDownload = autoDownload;

            this.nodeType = nodeType;
            this.effectList = effectList;

            this.hasAction = hasAction;
            this.md5 = md5;

            this.tips = tips;
            this.tipsDuration = tipsDuration;

            // Overwrites the raw value assigned above, so an entity only ever holds status 3 or 0.
            this.downloadStatus = normalizeDownloadStatus(downloadStatus);
        }

        public void setNewFeaturePack(String newFeaturePack) {
            this.newFeaturePack = newFeaturePack;
        }

        public void setNewUnzipUrl(String newUnzipUrl) {
            this.newUnzipUrl = newUnzipUrl;
        }

        public void setNewParams(String params) {
            this.newParams = params;
        }

        public int getNodeType() {
            return nodeType;
        }

        public boolean hasActionEnabled() {
            return hasAction;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setLockParam(String param) {
            this.lockParam = param;
        }

        public void setTouchable(boolean touchable) {
            this.touchable = touchable;
        }

        public boolean isTouchable() {
            return touchable;
        }

        public String getParam() {
            return param;
        }

        public int getDownloadStatus() {
            return downloadStatus;
        }

        public long getResourceId() {
            return resourceId;
        }

        public int getDetailId() {
            return detailId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconSelUrl() {
            return iconSelUrl;
        }

        public String getIconFullUrl() {
            return iconFullUrl;
        }

        public String getIconFullSelUrl() {
            return iconFullSelUrl;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public int isNone() {
            return isNone;
        }

        public int isAutoDownload() {
            return isAutoDownload;
        }

        public String getTips() {
            return tips;
        }

        public long getTipsDuration() {
            return tipsDuration;
        }

        public String getFeaturePack() {
            return featurePack;
        }

        public String getUnzipUrl() {
            return unzipUrl;
        }

        public List<Long> getEffectList() {
            return effectList;
        }

        public String getNewFeaturePack() {
            return newFeaturePack;
        }

        public String getNewUnzipUrl() {
            return newUnzipUrl;
        }

        public String getNewParams() {
            return newParams;
        }

        public String getMd5() {
            return md5;
        }

        public String getLockParam() {
            return lockParam;
        }

        public String getNewMd5() {
            return newMd5;
        }

        public void setNewMd5(String newMd5) {
            this.newMd5 = newMd5;
        }

        /**
         * Used in saveEffect's log line when an update finds no row to change.
         */
        @Override
        public String toString() {
            return "EffectEntity{" +
                    "resourceId=" + resourceId +
                    ", detailId=" + detailId +
                    ", displayName='" + displayName + '\'' +
                    ", remarkName='" + remarkName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", iconSelUrl='" + iconSelUrl + '\'' +
                    ", iconFullUrl='" + iconFullUrl + '\'' +
                    ", iconFullSelUrl='" + iconFullSelUrl + '\'' +
                    ", versionCode=" + versionCode +
                    ", isNone=" + isNone +
                    ", featurePack='" + featurePack + '\'' +
                    ", downloadStatus=" + downloadStatus +
                    ", unzipUrl='" + unzipUrl + '\'' +
                    ", param='" + param + '\'' +
                    ", isAutoDownload=" + isAutoDownload +
                    ", hasAction=" + hasAction +
                    ", touchable=" + touchable +
                    ", nodeType=" + nodeType +
                    ", effectList=" + effectList +
                    ", newFeaturePack='" + newFeaturePack + '\'' +
                    ", newUnzipUrl='" + newUnzipUrl + '\'' +
                    ", newParams='" + newParams + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", lockParam='" + lockParam + '\'' +
                    ", newMd5='" + newMd5 + '\'' +
                    '}';
        }
    }
}
