/*
 * Base for the pay screens. onCreate makes the status and navigation bars translucent on API 19
 * and later and removes the title bar. Every setContentView variant puts the subclass content
 * inside the base layout's container and fills the title from getChargeTitle. onResume registers a
 * CloseSdkReceiver for CLOSE_SDK_ALL_ACTIVITIES once per instance and wires the back button, and
 * onDestroy unregisters the receiver. Subclasses must call super.onCreate before setContentView
 * and have getChargeTitle's inputs ready by then.
 */
package com.lenovo.lsf.pay.ui;

import android.accounts.AccountAuthenticatorActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.receiver.CloseSdkReceiver;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.lenovo.lsf.pay.util.StatusBarHelper;

public abstract class BaseActivity extends AccountAuthenticatorActivity {

    private CloseSdkReceiver receiver;
    protected boolean titleEnabled = true;
    private ImageButton backButton;
    private Context context;

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        if (Build.VERSION.SDK_INT >= 19){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarHelper.getInstance().applyStatusBar(window,false);
        }
        AnalyticsLogger.init(this);
        // requestWindowFeature must come before any content is set, which holds as long as
        // subclasses call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops repeated resumes from registering a second receiver; the single
        // receiver stays registered until onDestroy.
        if(receiver==null){
            receiver=new CloseSdkReceiver(this);
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("CLOSE_SDK_ALL_ACTIVITIES");
            registerReceiver(receiver,intentFilter);
        }
        // Looked up on every resume, so the base layout must already be installed by
        // setContentView or findViewById returns null here.
        backButton=(ImageButton)findViewById(getIdResource("base_title_imb"));
        backButton.setOnClickListener(new BaseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The three overrides of setContentView (int), (View), and (View,
        // LayoutParams) wrap the given content in the base layout.
        super.setContentView(getLayoutResource("com_lenovo_lsf_pay_activity_base_layout"));

        // The subclass layout is inflated straight into the container, so its root becomes a child
        // of the container.
        this.getLayoutInflater().inflate(layoutResID,
                this.getContainer());
        setupTitle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(getLayoutResource("com_lenovo_lsf_pay_activity_base_layout"));
        this.getContainer().addView(view);
        setupTitle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(getLayoutResource("com_lenovo_lsf_pay_activity_base_layout"));
        this.getContainer().addView(view, params);
        setupTitle();
    }

    /**
     * Set up the title.
     */
    private void setupTitle() {
        TextView title = (TextView) findViewById(getIdResource("custom_title"));
        title.setText(this.getChargeTitle());
    }

    /**
     * Returns the activity's container layout.
     * 
     * @return the activity's container layout.
     */
    protected ViewGroup getContainer() {
        // If the base layout is not installed yet, it is installed here and the title is set, so
        // callers get the container either way.
        ViewGroup container = (ViewGroup) findViewById(getIdResource("container"));


        if (container == null) {
            super.setContentView(getLayoutResource("com_lenovo_lsf_pay_activity_base_layout"));
            container = (ViewGroup) findViewById(getIdResource("container"));
            setupTitle();
        }
        return container;
    }


    /**
     * Returns the title text to use on the activity.
     * 
     * @return the title text to use on the activity.
     */
    public abstract String getChargeTitle();

    /**
     * Function accessible to sub-classes to process clicks on the back button. Sub-classes may optionally replace this 
     * function if they have a different behaviour (e.g. they could ask for confirmation). 
     */
    protected void onBackClicked(View v) {         
        // Falls back to finish if onBackPressed throws.
        try { 
            onBackPressed(); 
        } catch (Exception exception) { 
            finish(); 
        } 
    } 

    /**
     * Resolves ids by name at runtime through ResourceUtil instead of generated R constants.
     */
    protected int getIdResource(String idStr){
    	return ResourceUtil.getIdentifier(this, "id", idStr);
    }
    
    protected int getLayoutResource(String layoutStr){
    	return ResourceUtil.getIdentifier(this, "layout", layoutStr);
    }

}
