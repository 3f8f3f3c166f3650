package com.lenovo.lsf.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.util.PushUtil;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** Push test helpers: a receiver standing for the app's, singletons cleared between tests, the sender's side of the push server. */
public final class PushTestSupport {
    private PushTestSupport() {
    }

    public static class TestReceiver extends PushMessageReceiver {
        public final List<Intent> tickets = new CopyOnWriteArrayList<Intent>();
        public final List<Intent> messages = new CopyOnWriteArrayList<Intent>();

        /** Robolectric also hands a broadcast sent to another class to receivers whose filter matches. */
        private static boolean mine(Intent intent) {
            return TestReceiver.class.getName().equals(intent.getComponent().getClassName());
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (mine(intent)) {
                messages.add(intent);
            }
        }

        @Override
        public void onReceivePT(Context context, Intent intent) {
            if (mine(intent)) {
                tickets.add(intent);
            }
        }
    }

    /** Clears the engine's singletons, which keep the Context of an earlier test, and registers a receiver. */
    public static TestReceiver setUp(Context context) throws Exception {
        StandInServer.start();
        // a start action just after local midnight is put off (CommandEngine.checkZero)
        TimeZone.setDefault(TimeZone.getTimeZone(Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                .get(Calendar.HOUR_OF_DAY) < 1 ? "GMT+12:00" : "GMT"));
        clear("com.lenovo.lsf.push.net.PushTicketImpl", "impl");
        clear("com.lenovo.lsf.push.net.PushMessagePollImpl", "impl");
        clear("com.lenovo.lsf.push.pid.SharedPidDataStore", "instance");
        clear("com.lenovo.lsf.push.net.PushAlarmProxy", "pending");
        TestReceiver receiver = new TestReceiver();
        context.registerReceiver(receiver, new IntentFilter(PushUtil.APP_MSG));
        return receiver;
    }

    private static void clear(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Registers sid for the test receiver as LenovoGameApi does; returns the intent PushSDK started. */
    public static Intent register(Context context, String sid) {
        Intent intent = new Intent();
        intent.putExtra("sid", sid);
        intent.putExtra("receiver_name", TestReceiver.class.getName());
        PushSDK.register(context, intent);
        return nextPushIntent(context);
    }

    /** The next intent started on PushService (display service intents are passed over). */
    public static Intent nextPushIntent(Context context) {
        ShadowApplication app = Shadows.shadowOf((Application) context.getApplicationContext());
        for (Intent i; (i = app.getNextStartedService()) != null;) {
            if (PushService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** What an app's server does: hands a message for sid to the push server. */
    public static void send(String sid, String msgid, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "pushservice/2.0/send?sid=" + sid
                + "&msgid=" + msgid).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) {
            throw new AssertionError("send " + c.getResponseCode());
        }
    }
}
