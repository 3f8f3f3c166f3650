package com.lenovo.lsf.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.push.PushSDK;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.net.PushTicketImpl;
import com.lenovo.lsf.push.util.PushRegData;

import java.util.concurrent.BlockingQueue;

/**
 * Runs PushService's commands against the push server: (un)registrations waiting in PushRegData,
 * then on each start action the daily ticket refresh and a long poll; STOP_ALL stops polling.
 */
public class PollCommandEngine extends CommandEngine {
    private static final String REGISTER = "com.lenovo.lsf.intent.REGISTER";
    private static final String UNREGISTER = "com.lenovo.lsf.intent.UNREGISTER";

    public PollCommandEngine(PushService.PushServiceImpl pushServiceImpl, BlockingQueue<Command> commandQueue) {
        super("PollCommandEngine", pushServiceImpl, commandQueue);
    }

    @Override
    public void doCommand(Command command) {
        PushService service = pushServiceImpl.getPushService();
        String action = command.getAction();
        PushLog.i(service, "PollCommandEngine.doCommand", action);
        if (REGISTER.equals(action) || UNREGISTER.equals(action)) {
            doRegistration(service);
        } else if (action.contains("STOP_ALL")) {
            pushServiceImpl.getPollImpl().stop();
        } else if (isStartAction(service, action)) {
            doRegistration(service);
            PushTicketImpl.instance(service).updatePT();
            pushServiceImpl.getPollImpl().start();
        }
    }

    /**
     * Handles the oldest waiting request; one the server could not answer stays for the next
     * command, one without sid or package is dropped.
     */
    private void doRegistration(PushService service) {
        Intent request = PushRegData.getCurrent(service);
        if (request == null) {
            return;
        }
        String sid = request.getStringExtra(PushSDK.APPID);
        String pkg = request.getStringExtra(PushSDK.PACKAGE_NAME);
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(pkg)) {
            PushRegData.updateEnd(service);
        } else if (REGISTER.equals(request.getAction())) {
            PushTicketImpl.instance(service).register(sid, pkg, request);
        } else {
            PushTicketImpl.instance(service).unregister(sid, pkg);
        }
    }
}
