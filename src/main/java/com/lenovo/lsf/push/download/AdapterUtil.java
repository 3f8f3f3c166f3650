/*
 * Keeps a process-wide list of download adapters, one per class name, so that download results can
 * be routed to the adapter named in a DownloadRequest. An adapter must be added through regAdapter
 * before any result for its name is routed; results naming an adapter that was never added are
 * logged and dropped.
 */
package com.lenovo.lsf.push.download;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;

import java.util.ArrayList;

class AdapterUtil {

	/**
	 * Static, so adapters stay registered for the life of the process; a lookup walks this list in
	 * insertion order.
	 */
	private static ArrayList<IDownloadAdapter> array = new ArrayList<IDownloadAdapter>();

	private AdapterUtil() {
	}

	static IDownloadAdapter getAdapter(Context context, String adapterName) {
		String method = "AdapterUtil.getAdapter";
		IDownloadAdapter adapter = null;

		// An empty or null name skips the scan and falls through to the "Invalid adapter" log with
		// a null result.
		if (!TextUtils.isEmpty(adapterName)) {

			for (IDownloadAdapter item : array) {
				if (item != null && item.getClass().getName().equals(adapterName)) {
					adapter = item;
					break;
				}
			}
		}
		if (adapter == null) {
			PushLog.d(context, method, "Invalid adapter : " + adapterName);
		}

		return adapter;
	}

	static boolean regAdapter(Context context, IDownloadAdapter adapter) {
		String method = "AdapterUtil.regAdapter";
		boolean success = false;
		// The adapter must be non-null, since its class name is read here; that name is the key
		// later matched against DownloadRequest.adapterName.
		String adapterName = adapter.getClass().getName();
		IDownloadAdapter old = getAdapter(context, adapterName);
		// A second adapter of the same class is not added and the call returns false, leaving the
		// first one in place.
		if (old == null) {
			array.add(adapter);
			PushLog.d(context, method, "Add the new adapter : " + adapterName);
			success = true;
		} else {
			PushLog.d(context, method, "The adapter exists  : " + adapterName);
		}
		return success;
	}

	static void downloadSuccess(Context context, DownloadRequest dr) {
		// The adapter is looked up again on every call, so each of these three forwards does
		// nothing when dr.adapterName names no registered adapter.
		IDownloadAdapter adapter = getAdapter(context, dr.adapterName);
		if (adapter != null) {
			adapter.downloadSuccess(context, dr.fbid);
		}
	}

	static void downloadFailed(Context context, DownloadRequest dr, String error) {
		IDownloadAdapter adapter = getAdapter(context, dr.adapterName);
		if (adapter != null) {
			adapter.downloadFailed(context, dr.fbid, error);
		}
	}

	static void reportError(Context context, DownloadRequest dr, String error) {
		IDownloadAdapter adapter = getAdapter(context, dr.adapterName);
		if (adapter != null) {
			adapter.reportError(context, dr.fbid, error);
		}
	}
}
