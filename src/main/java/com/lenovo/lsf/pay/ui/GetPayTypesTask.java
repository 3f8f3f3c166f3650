/*
 * Loads the payment channels for the privilege type screen on a background thread and feeds them
 * back to that activity. onPreExecute shows a loading dialog and reads the pay version.
 * doInBackground fetches the raw JSON reply with the activity's current st and app id.
 * onPostExecute clears the activity's task reference and drops the result if the activity is
 * finishing. Otherwise it closes the dialog and parses the reply into PayChannel objects. A
 * non-zero resCode, empty list or parse failure ends in the same loading error toast.
 */
package com.lenovo.lsf.pay.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.lsf.pay.response.PayChannel;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetPayTypesTask extends AsyncTask<Void, Void, String> {
    final TeQuanTypeChooseActivity activity;

    /**
     * Set on the UI thread in onPreExecute and read later by the background fetch. AsyncTask makes
     * that write visible to doInBackground.
     */
    private String payVersion;

    GetPayTypesTask(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadPayChannel(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onPayTypesLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored on the activity, and onPayTypesLoaded closes it through
        // dismissProgressDialog.
        activity.progressDialog = activity.showProgressDialog(activity, null, activity.getResources().getString(
                ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_loading_cashier")), false, true);
        // Falls back to "1.0" when no direct_pay_version is stored.
        payVersion = activity.helper.getString("direct_pay_version", "1.0");
    }

    protected String loadPayChannel(Void... params) {
        String st = activity.currentSt;
        // Runs off the main thread. The raw reply text goes unchanged to onPostExecute for
        // parsing.
        String result = PayRequestManager.getInstance().fetchPayChannel(activity, st, activity.appId, payVersion);
        LogUtil.debug("TeQuanTypeChooseActivity", "getPayChannel result = " + result);
        return result;
    }

    protected void onPayTypesLoaded(String result) {
        // Cleared before the finishing check, so the activity never keeps a reference to a task
        // that has already completed.
        activity.queryTask = null;
        // A finishing activity gets no dialog or list updates.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is closed before parsing, so the channel list and any error toast both appear
        // without it.
        activity.dismissProgressDialog();
        parsePayTypes(result);
    }

    private void parsePayTypes(String result) {
        JSONObject json;
        JSONObject data;
        JSONArray jsonArray;
        try {
            json = new JSONObject(result);
            // resCode 0 means success. Any other code shows the loading error toast.
            if (json.getInt("resCode") == 0) {
                data = json.getJSONObject("data");
                if (data == null) {
                    Toast.makeText(
                            activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_loading_cashier_error"),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                jsonArray = data.getJSONArray("payTypes");
                // An empty array also shows the error toast, so the activity is only called when
                // there is at least one channel.
                if (jsonArray == null || jsonArray.length() == 0) {
                    Toast.makeText(
                            activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_loading_cashier_error"),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                List<PayChannel> channels = new ArrayList<>();
                // Channels keep the server's order. A missing type reads as 0 and a missing
                // description as an empty string, because optInt and optString do not throw.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    int type = item.optInt("type");
                    String description = item.optString("description");
                    PayChannel channel = new PayChannel();
                    channel.setName(description);
                    channel.setType(type);
                    channels.add(channel);
                }

                // Load charge types
                TeQuanTypeChooseActivity.onPayTypesLoaded(activity, channels);
            } else {
                Toast.makeText(activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_loading_cashier_error"),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A malformed reply, or a missing resCode, data or payTypes key, lands here and shows
            // the loading error toast.
            e.printStackTrace();
            Toast.makeText(activity, ResourceUtil.getStringId(activity.context, "com_lenovo_lsf_pay_loading_cashier_error"),
                    Toast.LENGTH_LONG).show();
        }
    }
}
