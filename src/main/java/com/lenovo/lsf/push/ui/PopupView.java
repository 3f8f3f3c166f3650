/*
 * Shows a pushed message as a floating window added directly to the WindowManager, built from
 * images and a JSON file kept in the message's resource directory. setupPopupView is the entry
 * point: setConfigData fills a PopupConfigData from the screen size, the bitmaps and the config
 * file, setResources wires the inflated layout's buttons, and customPopup adds relativeLayout as
 * the window. The ok action removes the popup and calls confirmImage on the owning
 * DisplayActivity, while close, an outside touch and an expired countdown call its cancelTask. The
 * timer and relativeLayout are shared with removePopupView, which undoes both.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.push.download.DownloadUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupView {
    private WindowManager wm;
    private RelativeLayout relativeLayout;
    private DisplayActivity displayActivity;
    private String messageFBID;
    /**
     * Seconds counted by the countdown. It is only read and written inside runnables posted to the
     * UI thread, and is reset to zero when a countdown starts.
     */
    private int elapsedTime = 0;
    /**
     * Kept so removePopupView can stop the countdown; it stays null when no positive duration is
     * configured.
     */
    private Timer timer;

    /**
     * Accepted values of the btn_position config key, which setResources compares against.
     */
    private static final String POSITION_DOWN = "down";
    private static final String POSITION_RIGHT = "right";

    /**
     * The container is created once here; customPopup adds it to the window manager and
     * removePopupView removes it.
     */
    public PopupView(DisplayActivity displayActivity) {
        this.displayActivity = displayActivity;
        wm = (WindowManager) displayActivity.getSystemService(Context.WINDOW_SERVICE);
        relativeLayout = new RelativeLayout(displayActivity.getApplicationContext());
    }

    public void setupPopupView(Intent intent) {
        // Without a resource directory there are no images or config, so nothing is shown and no
        // window is added.
        messageFBID = intent.getStringExtra("messagefbid");
        String resDir = FileUtil.getResDir(displayActivity, messageFBID);
        if (TextUtils.isEmpty(resDir)) {
            PushLog.i(displayActivity, "DisplayActivity.setupPopupView", "Empty resDir, return.");
            return;
        }
        PopupConfigData data = new PopupConfigData();
        setConfigData(data, resDir);
        String pkg = displayActivity.getPackageName();
        // Sizes the inflated view to the same width and height that customPopup later gives the
        // window.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(data.width, data.height);
        // Layout and view ids are looked up by name at run time rather than through generated R
        // constants.
        int popupLayoutId = DownloadUtil.getResourceId(displayActivity, pkg, "layout", "push_popup_layout");
        View view = View.inflate(displayActivity.getApplicationContext(), popupLayoutId, null);
        view.setLayoutParams(params);
        setResources(view, pkg, data);
        relativeLayout.addView(view);
        // Runs last so the window is added only once its content is fully set up.
        customPopup(data);
    }

    /**
     * Retrieves configure data for custom window.
     */
    private void setConfigData(PopupConfigData data, String resDir) {
        String tag = "PopupView.setConfigData";
        FileInputStream fin;
        // File names are appended straight to resDir, so it must end with a path separator;
        // decodeFile yields null for a missing image, which setResources treats as "hide this
        // control".
        data.bgBitmap = BitmapFactory.decodeFile(resDir + "pop_bg.png");
        data.okBitmap = BitmapFactory.decodeFile(resDir + "pop_btn_ok.png");
        data.closeBitmap = BitmapFactory.decodeFile(resDir + "pop_btn_close.png");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Default geometry when the config gives none: a box four fifths of the screen wide,
        // centred with a tenth of the width on each side, in the middle third vertically. On a
        // 1080x1920 screen this gives width 864, height 640, x 108, y 640.
        data.width = dm.widthPixels * 4 / 5;
        data.height = dm.heightPixels / 3;
        data.x = dm.widthPixels / 10;
        data.y = dm.heightPixels / 3;
        try {
            fin = new FileInputStream(resDir + "pop_config.txt");
            // The whole file is taken in one read call into a buffer sized by available().
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            String res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
            JSONObject jo = new JSONObject(res);
            data.btnText = jo.optString("btn_text");
            // -1 means no auto-dismiss; setResources starts a countdown only for values above
            // zero.
            data.duration = jo.optInt("duration", -1);
            data.hideStatusBar = jo.optBoolean("hide_status_bar", false);
            data.dimBehind = jo.optBoolean("dim_behind", false);
            data.outsideTouchDisappear = jo.optBoolean("outside_touch_disappear", false);
            data.showCountdown = jo.optBoolean("show_countdown", false);
            data.touchImageDisappear = jo.optBoolean("touch_image_disappear", false);
            data.alpha = (float) jo.optDouble("alpha", 1.0);
            data.okBtnPosition = jo.optString("btn_position", POSITION_DOWN);

            // A layout block keyed by the top activity's name wins; otherwise the "default.layout"
            // block is used.
            String activityName = displayActivity.getIntent().getStringExtra("topActivity");
            JSONObject layout = jo.optJSONObject(activityName);
            if (layout == null) {
                layout = jo.optJSONObject("default.layout");
            }
            setLayoutSize(layout, data, dm);
        } catch (IOException e) {
            PushLog.e(displayActivity, tag, "e=" + e);
        } catch (JSONException e) {
            PushLog.e(displayActivity, tag, "e=" + e);
        }
    }

    /**
     * Sets layout size.
     */
    private void setLayoutSize(JSONObject jo, PopupConfigData data, DisplayMetrics dm) {
        // No layout block leaves the screen-based defaults in place.
        if (jo == null) {
            return;
        }
        int width = getPxFromJSON(jo, "width", dm);
        int height = getPxFromJSON(jo, "height", dm);
        int x = getPxFromJSON(jo, "x", dm);
        int y = getPxFromJSON(jo, "y", dm);

        // All four values are applied together or not at all, so a block that sets only some of
        // them changes nothing.
        if (width != -1 && height != -1 && x != -1 && y != -1) {
            data.width = width;
            data.height = height;
            data.x = x;
            data.y = y;
        }
        data.printData();
    }

    /**
     * Returns pixels for name from a "<name>Dp" key or a "<name>Percent" key, with Dp taking
     * priority, or -1 if neither is present. Percent is a fraction of the matching screen side:
     * widthPercent 0.5 on a 1080-pixel-wide screen gives 540, and yPercent 0.25 on a
     * 1920-pixel-tall one gives 480.
     */
    private int getPxFromJSON(JSONObject jo, String name, DisplayMetrics dm){
        int result = -1;
        int sizeDp = jo.optInt(name + "Dp", -1);
        double sizePercent = jo.optDouble(name + "Percent", -1);
        if (sizeDp != -1){
            result = AppUtil.dip2px(displayActivity, sizeDp);
        }else if (sizePercent != -1){
            if ("width".equals(name) || "x".equals(name)){
                result = (int)(dm.widthPixels * sizePercent);
            }else{
                result = (int)(dm.heightPixels * sizePercent);
            }
        }
        return result;
    }

    /**
     * Sets resource configure.
     */
    private void setResources(View view, String pkg, PopupConfigData data) {
        int okBtnId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_btn");
        int okBtnTxtId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_btn_txt");
        int okBtnRightId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_btn_right");
        int okBtnRightTxtId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_btn_right_txt");
        int backgroundId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_img");
        int closeBtnId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_close");
        int closeBtnTxtId = DownloadUtil.getResourceId(displayActivity, pkg, "id", "push_popup_close_txt");

        // Both ok buttons, below and to the right of the image, get the same text and the same
        // listener; the visibility logic below decides which one shows.
        TextView okBtnTxt = (TextView) view.findViewById(okBtnTxtId);
        okBtnTxt.setText(data.btnText);
        ImageButton okBtn = (ImageButton) view.findViewById(okBtnId);
        okBtn.setOnClickListener(okLsn);

        TextView okBtnRightTxt = (TextView) view.findViewById(okBtnRightTxtId);
        okBtnRightTxt.setText(data.btnText);
        ImageButton okBtnRight = (ImageButton) view.findViewById(okBtnRightId);
        okBtnRight.setOnClickListener(okLsn);

        // Without an ok image, both ok buttons and their captions are hidden.
        if (data.okBitmap == null) {
            okBtn.setVisibility(View.GONE);
            okBtnRight.setVisibility(View.GONE);
            okBtnTxt.setVisibility(View.GONE);
            okBtnRightTxt.setVisibility(View.GONE);
        } else {
            // Only the chosen button gets the bitmap and the other pair is hidden; a btn_position
            // other than "down" or "right" hides neither.
            if (POSITION_DOWN.equals(data.okBtnPosition)) {
                okBtn.setImageBitmap(data.okBitmap);
                okBtnRight.setVisibility(View.GONE);
                okBtnRightTxt.setVisibility(View.GONE);
            } else if (POSITION_RIGHT.equals(data.okBtnPosition)) {
                okBtnRight.setImageBitmap(data.okBitmap);
                okBtn.setVisibility(View.GONE);
                okBtnTxt.setVisibility(View.GONE);
            }
        }
        ImageView backgroundImg = (ImageView) view.findViewById(backgroundId);
        backgroundImg.setImageBitmap(data.bgBitmap);
        // With touch_image_disappear, tapping the image dismisses the popup like the close button;
        // otherwise the tap acts as the ok action.
        if (data.touchImageDisappear) {
            backgroundImg.setOnClickListener(closeLsn);
        } else {
            backgroundImg.setOnClickListener(okLsn);
        }
        ImageView closeBtn = (ImageView) view.findViewById(closeBtnId);
        if (data.closeBitmap == null) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setImageBitmap(data.closeBitmap);
        }
        closeBtn.setOnClickListener(closeLsn);
        // Only a positive duration starts the auto-dismiss countdown, shown in the caption next to
        // the close button.
        if (data.duration > 0) {
            TextView closeBtnTxt = (TextView) view.findViewById(closeBtnTxtId);
            durationProcess(data.duration, closeBtnTxt, data.showCountdown);
        }
    }


    /**
     * Counts down once per second. The first tick runs at once, and each tick is posted to the UI
     * thread through closeBtnTxt, so the text and elapsedTime change only there. With totalTime 3
     * the ticks see 3, 2, 1, then 0, and that fourth tick, about three seconds in, calls
     * cancelTask.
     */
    private void durationProcess(final int totalTime, final TextView closeBtnTxt, final boolean showCountdown){
        timer = new Timer();
        elapsedTime = 0;
        timer.schedule(new TimerTask() {
            public void run() {
                closeBtnTxt.post(new Runnable() {
                    public void run() {
                        try{
                            int timeRemaining = totalTime - elapsedTime;
                            if (timeRemaining <= 0) {
                                displayActivity.cancelTask();
                            }
                            if (showCountdown) {
                                closeBtnTxt.setText("" + timeRemaining);
                            }
                            elapsedTime++;
                        }catch(RuntimeException e){
                            PushLog.e(displayActivity, "PopupView.showCountDown", "e=" + e);
                        }
                    }
                });
            }
        }, 0,1000);
    }

    /**
     * Holds one popup's settings; the field defaults are what remains when pop_config.txt cannot
     * be read or parsed.
     */
    private class PopupConfigData {
        private Bitmap bgBitmap;
        private Bitmap okBitmap;
        private Bitmap closeBitmap;
        private String btnText;
        private int width = 0;
        private int height = 0;
        private int x = 0;
        private int y = 0;
        private int duration = -1;
        private boolean hideStatusBar = false;
        private boolean dimBehind = false;
        private boolean outsideTouchDisappear = true;
        private boolean showCountdown = false;
        private boolean touchImageDisappear = false;
        private float alpha = 1;
        private String okBtnPosition = POSITION_DOWN;

        private PopupConfigData() {
            btnText = "";
        }

        private void printData() {
            PushLog.i(displayActivity, "PopupConfigData.printData",
                    "width=" + width + ","
                            + "height=" + height + ","
                            + "x=" + x + ","
                            + "y=" + y + ","
                            + "btnText=" + btnText + ","
                            + "duration=" + duration + ","
                            + "hideStatusBar=" + hideStatusBar + ","
                            + "dimBehind=" + dimBehind + ","
                            + "outsideTouchDisappear=" + outsideTouchDisappear + ","
                            + "showCountdown=" + showCountdown + ","
                            + "touchImageDisappear=" + touchImageDisappear);
        }
    }

    /**
     * Removes the window and cancels the countdown before handing over to confirmImage.
     */
    private View.OnClickListener okLsn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removePopupView();
            displayActivity.confirmImage();
        }
    };

    /**
     * Does not remove the window itself; it only calls cancelTask.
     */
    private View.OnClickListener closeLsn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayActivity.cancelTask();
        }
    };

    /**
     * A touch outside the popup dismisses it, like the close button.
     */
    private View.OnTouchListener outsideLsn = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_OUTSIDE reaches this listener only because customPopup sets
            // FLAG_WATCH_OUTSIDE_TOUCH along with it; returning true consumes the event.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                displayActivity.cancelTask();
                return true;
            }
            return false;
        }
    };

    private void customPopup(PopupConfigData data) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = data.x;
        params.y = data.y;
        params.height = data.height;
        params.width = data.width;
        params.format = PixelFormat.TRANSLUCENT;
        params.alpha = data.alpha;
        params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        // FLAG_DIM_BEHIND is always set below, so dimming is controlled by dimAmount alone: 0.7
        // darkens the screen behind, and 0 leaves it unchanged.
        if (data.dimBehind){
            params.dimAmount = 0.7f;
        }else{
            params.dimAmount = 0f;
        }
        // NOT_TOUCH_MODAL lets touches outside the popup reach the windows behind it, and
        // NOT_FOCUSABLE keeps key input away from the popup.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so configured
        // offsets are not clamped.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (data.outsideTouchDisappear){
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            relativeLayout.setOnTouchListener(outsideLsn);
        }
        // Fullscreen is applied both to the popup window and to the DisplayActivity's own window,
        // so the status bar stays hidden.
        if (data.hideStatusBar){
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            displayActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        wm.addView(relativeLayout, params);
    }

    /**
     * Stops the countdown, then detaches the window. The exception removeView throws when the view
     * is not attached is swallowed, so calling this twice, or before the window was added, does
     * not throw.
     */
    void removePopupView(){
        if (timer != null) {
            timer.cancel();
        }
        try{
            wm.removeView(relativeLayout);
        }catch (RuntimeException e){
        }
    }
}
