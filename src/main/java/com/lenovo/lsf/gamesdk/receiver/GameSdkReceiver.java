package com.lenovo.lsf.gamesdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.gamesdk.LogUtils.LogUtil;
import com.lenovo.lsf.push.PushMessageReceiver;

/**
 * The game library's push receiver, named in LenovoGameApi's push registration: the push engine sends
 * it the registration result (push ticket) and the messages for this app.
 */
public class GameSdkReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePT(Context context, Intent intent) {
		LogUtil.d("push registration result=" + intent.getStringExtra("result"));
	}

	@Override
	public void onReceiveMsg(Context context, Intent intent) {
		LogUtil.d("push message body=" + intent.getStringExtra("body"));
	}
}
