/*
 * Keeps message bodies in a named preference store, each under its decimal id as key. New ids come
 * from currentMaximum, which getAll rebuilds, so the constructor's call makes them continue above
 * any ids already stored. Every method locks on the instance.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.push.util.PushSharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SysMsgShareDaoImpl implements SysMsgDao {

	private static final String NAME = "lsf_sysmsg";
	private static final String TAG = "SysMsgShareDaoImpl";

	private PushSharedPreferences mShared;
	/**
	 * Highest id seen. It is rebuilt from the stored keys by getAll, which the constructor calls.
	 */
	private int currentMaximum;

	public SysMsgShareDaoImpl(Context ctx) {
		mShared = new PushSharedPreferences(ctx,NAME);
		getAll();
	}

	@Override
	public int insert(String body) {
		synchronized (this) {
			int id = getAndIncreaseId();
			mShared.putString("" + id, body);
			Log.d(TAG, " >>>>>> insert >> id=" + id);
			return id;
		}
	}

	@Override
	public int delete(int id) {
		synchronized (this) {
			mShared.remove("" + id);
			Log.d(TAG, " >>>>>> delete >> id=" + id);
			// Returns 1 whether or not a value existed under that id.
			return 1;
		}
	}

	@Override
	public Map<Integer, String> getAll() {
		synchronized (this) {
			@SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) mShared.getAll();
			Set<Entry<String, String>> set = map.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			Map<Integer, String> resultMap = new HashMap<Integer, String>();
			Entry<String, String> entry;
			int id;
			// The maximum is rebuilt on every call, so after the highest id is deleted the next
			// getAll lowers it and that id can be issued again.
			currentMaximum = 0;
			while (iterator.hasNext()) {
				entry = iterator.next();
				// Every stored key must be a decimal integer, or parseInt throws
				// NumberFormatException.
				id = Integer.parseInt(entry.getKey());
				if (id > currentMaximum) {
					currentMaximum = id;
				}
				resultMap.put(id, entry.getValue());
			}
			Log.d(TAG, " >>>>>> getAll >> size=" + resultMap.size());
			return resultMap;
		}
	}

	private int getAndIncreaseId() {
		synchronized (this) {
			// Wraps instead of overflowing: from Integer.MAX_VALUE the modulo gives 0 and the
			// result is 1. Otherwise the result is currentMaximum + 1, so an empty store hands out
			// 1 first.
			currentMaximum = currentMaximum % Integer.MAX_VALUE + 1;
			return currentMaximum;
		}
	}
}
