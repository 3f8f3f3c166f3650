package com.lenovo.lsf.gamesdk;

import android.os.Bundle;

/**
 * Result of a sign-in library call. The library reports through onSuccess/onError; both hand the
 * result on to onFinished, which callers override: on success data is the ST (login ticket) the
 * library put in the bundle under {@link #ST}, on error the error text.
 */
public abstract class IAuthResult {
	/** Bundle key of the ST that onSuccess receives. */
	public static final String ST = "st";

	public void onFinished(boolean ret, String data) {
	}

	public void onSuccess(int type, Bundle bundle) {
		onFinished(true, bundle == null ? null : bundle.getString(ST));
	}

	public void onError(int type, String error) {
		onFinished(false, error);
	}
}
