/*
 * Runs PushService against the server to check message polling and the command engine. registered
 * resets shared state through PushTestSupport.setUp, registers an sid and waits for its ticket;
 * tests then queue messages with PushTestSupport.send and start a poll with the START_ALL intent.
 * The receiver records tickets and delivered messages. pollEnds runs after each test so that a
 * poll cannot run on into the next one. The last test drives a CommandEngine from its own queue to
 * show that a throwing command does not stop it.
 */
package com.lenovo.lsf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.net.PushMessagePollImpl;
import com.lenovo.lsf.push.service.Command;
import com.lenovo.lsf.push.service.CommandEngine;
import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.PushUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushPollTest {
    /**
     * Sending this action to the running service starts a poll.
     */
    private static final String START_ALL = "com.lenovo.lsf.intent.internal.START_ALL_SERVICE";

    private Application app = RuntimeEnvironment.getApplication();
    private PushTestSupport.TestReceiver receiver;

    private ServiceController<PushService> registered(String sid) throws Exception {
        // Setup comes first because it resets shared state and returns a fresh receiver for this
        // test.
        receiver = PushTestSupport.setUp(app);
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                PushTestSupport.register(app, sid)).create().startCommand(0, 1);
        // A single ticket means the registration has finished, so polls can begin.
        Wait.until(() -> receiver.tickets.size() == 1);
        return service;
    }

    /** A poll that brought messages polls once more 5 s later: let it end within its own test. */
    @After
    public void pollEnds() throws Exception {
        Wait.until(() -> !PushMessagePollImpl.getImpl(app).pollRunning);
    }

    @Test
    public void pollBringsMessagesToTheAppOnceAndSystemMessagesToTheDisplay() throws Exception {
        ServiceController<PushService> service = registered("10002");
        PushTestSupport.send("10002", "a1", "hello");
        // This message reuses id a1, so only the first "hello" reaches the app.
        PushTestSupport.send("10002", "a1", "hello again");
        PushTestSupport.send("10002", "a2", "second");
        String sys = "<SysMessage><MessageFBID>f1</MessageFBID></SysMessage>";
        // The system message travels Base64-encoded, and the display service receives the decoded
        // XML.
        PushTestSupport.send("rsys100", "s1", Base64.encodeToString(sys.getBytes("UTF-8"), Base64.NO_WRAP));
        PushTestSupport.send("rsys200", "r1", "for this app");

        service.withIntent(AppUtil.newPushIntent(app, START_ALL)).startCommand(0, 2);
        Wait.until(() -> receiver.messages.size() == 2);
        assertEquals("hello", receiver.messages.get(0).getStringExtra("body"));
        assertEquals("second", receiver.messages.get(1).getStringExtra("body"));
        assertEquals("10002", receiver.messages.get(1).getStringExtra("sid"));
        Intent display = Shadows.shadowOf(app).getNextStartedService();
        // Other services may be started before the display service, so they are skipped until the
        // system-message action turns up.
        while (!"com.lenovo.lsf.intent.action.SYSTEM_MSG".equals(display.getAction())) {
            display = Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals(sys, display.getStringExtra("body"));
        // a system sid that no app registered stays inside this app
        Wait.until(() -> Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "rsys200".equals(i.getAction())));
        for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("rsys200".equals(i.getAction())) {
                assertEquals(app.getPackageName(), i.getPackage());
            }
        }
    }

    @Test
    public void refusedServiceTicketIsRenewed() throws Exception {
        ServiceController<PushService> service = registered("10003");
        // Overwriting the stored ticket makes the server refuse the first poll.
        SettingsUtil.putString(app, "lsf_lpsst", "ST-stale");
        PushTestSupport.send("10003", "b1", "after renewal");

        service.withIntent(AppUtil.newPushIntent(app, START_ALL)).startCommand(0, 2);
        // The refused poll still counts as one poll for the day and delivers nothing; the next
        // poll uses a renewed ticket.
        Wait.until(() -> PushUtil.getDayPollCount(app) == 1 && !PushMessagePollImpl.getImpl(app).pollRunning);
        assertEquals(0, receiver.messages.size());
        service.withIntent(AppUtil.newPushIntent(app, START_ALL)).startCommand(0, 3);
        Wait.until(() -> receiver.messages.size() == 1);
        assertNotEquals("ST-stale", SettingsUtil.getString(app, "lsf_lpsst", null));
    }

    @Test
    public void engineGoesOnAfterACommandThrows() throws Exception {
        List<String> done = new CopyOnWriteArrayList<String>();
        BlockingQueue<Command> queue = new LinkedBlockingQueue<Command>();
        // doCommand is overridden so that the command "bad" throws while every other command is
        // recorded.
        CommandEngine engine = new CommandEngine("TestEngine", Robolectric.buildService(PushService.class).create().get().getInstance(), queue) {
            @Override
            public void doCommand(Command command) {
                if ("bad".equals(command.getAction())) {
                    throw new IllegalStateException(command.getAction());
                }
                done.add(command.getAction());
            }
        };
        engine.start();
        queue.offer(new Command("bad", -1));
        queue.offer(new Command("good", -1));
        Wait.until(() -> done.contains("good"));
        // Interrupting the engine ends its thread once the check has passed.
        engine.interrupt();
    }
}
