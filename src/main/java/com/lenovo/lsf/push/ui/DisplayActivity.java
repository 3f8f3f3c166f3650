package com.lenovo.lsf.push.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.lsf.push.stat.AbstractData;

/**
 * Hosts the pop-up of a system message (extras messagefbid, topActivity) and hands its
 * answer to DisplayManager.
 */
public class DisplayActivity extends Activity {
    private PopupView popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupView = new PopupView(this);
        popupView.setupPopupView(getIntent());
    }

    /**
     * The user took the offer.
     */
    public void confirmImage() {
        DisplayManager.instance(this).click(getIntent().getStringExtra("messagefbid"));
        finish();
    }

    /**
     * The user closed the pop-up, or its time ran out.
     */
    public void cancelTask() {
        popupView.removePopupView();
        DisplayManager.instance(this).endTask(getIntent().getStringExtra("messagefbid"), AbstractData.ERROR_CANCELED);
        finish();
    }
}
