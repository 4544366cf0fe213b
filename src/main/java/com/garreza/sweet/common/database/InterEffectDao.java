/*
 * Lists the operations on effect records that InterEffectStorage implements: lookups by id, bulk
 * insert and update, listing, delete, single save, resetting rows left downloading, and listener
 * registration.
 */
package com.garreza.sweet.common.database;

import com.garreza.sweet.common.storage.BaseStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface InterEffectDao {
	void close();

	void addListener(int dbType, BaseStorage.Listener listener);

	void removeListener(int dbType, BaseStorage.Listener listener);

	EffectInfo findById(long id);

	HashMap<Integer, EffectInfo> findByIds(long[] ids);

	void insertList(List<EffectInfo> infos);

	void updateList(List<EffectInfo> infos);

	ArrayList<EffectInfo> getAll();

	ArrayList<EffectInfo> getDownloadedSortedByUseTime();

	boolean deleteRecord(int effectId);

	boolean save(EffectInfo entity);

	int resetDownloadingStatus();
}
