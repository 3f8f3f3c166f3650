/*
 * Fetches session data for the center screen off the main thread by calling a static getStData
 * method found by reflection. If a non-empty value comes back, it stores it in the session store
 * and reloads the activity.
 */
package com.lenovo.lsf.pay.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.ReflectionUtil;

class StDataTask extends AsyncTask<Void, Void, String> {
    final VBCenterActivity activity;
    StDataTask(VBCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    protected String doInBackground(Void... params) {
        return fetchStData(params);
    }

    @Override
    protected void onPostExecute(String stData) {
        onStDataLoaded(stData);
    }

    protected String fetchStData(Void... params) {
        // Calling by name avoids a compile-time dependency on that class. The cast assumes the
        // method returns a String.
        return (String) ReflectionUtil.invokeStaticMethod("com.lenovo.lsf.lenovoid.LenovoIDApi",
                                                   "getStData", new Class[]{Context.class, String.class},
                                                   new Object[]{activity.context, "payments.example"});
    }

    protected void onStDataLoaded(String stData) {
        // Null or empty data leaves the session and the screen untouched.
        if (!TextUtils.isEmpty(stData)) {
            // Store session
            SessionStore.getInstance().setStData(stData);

            activity.reload();
        }
    }
}
