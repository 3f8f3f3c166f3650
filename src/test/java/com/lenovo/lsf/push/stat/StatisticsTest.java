/*
 * Tests the statistics path. FeedBackDataImpl and AbstractData record a feedback line per message
 * event. PullBuildXMLService turns device data, dynamic data and feedback into report XML.
 * PushDataReportImpl and InstallAppListReportImpl decide when a report or the installed-app list
 * is posted, and retry it after a failure. Each test starts from DisplayTestSupport.setUp.
 * Feedback is read back as "fbid event result" strings through DisplayTestSupport.feedback, so the
 * assertions compare plain lists.
 */
package com.lenovo.lsf.push.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.DisplayTestSupport;
import com.lenovo.lsf.push.dao.PushDAONetAware;
import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.stat.vo.AppFeedback;
import com.lenovo.lsf.push.stat.vo.AppInstall;
import com.lenovo.lsf.push.stat.vo.DynamicData;
import com.lenovo.lsf.push.stat.vo.NacData;
import com.lenovo.lsf.push.ui.DisplayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the feedback store, report time and engine singletons start
        // over for every case.
        DisplayTestSupport.setUp(app);
    }

    /** Message f1 running and shown (DisplayTestSupport.setUp: the report was just tried). */
    private SysMessage shownWithoutReport() {
        // f1 is put in SysMsgStatus as running before its display is recorded. Feedback for an
        // fbid that is neither running nor ended is not kept, as the f2 click in the next test
        // shows.
        SysMessage msg = new SysMessage();
        msg.messageFBID = "f1";
        SysMsgStatus.getInstance(app).addRunning(msg);
        FeedBackDataImpl.getInstance(app).displayMessages("f1", "Success");
        return msg;
    }

    @Test
    public void feedbackLinesOfRunningOrEndedMessagesByEventSuffix() throws Exception {
        SysMessage msg = shownWithoutReport();
        FeedBackDataImpl fb = FeedBackDataImpl.getInstance(app);
        fb.displayMessages("f1", "Success");
        fb.displayMessages("f1_e", "Success");
        fb.displayMessages("f1_INS_e", "Success");
        fb.clickMessages("f1_c", "Success");
        fb.clickMessages("f1_ATI", "Success");
        fb.clickMessages("f2", "Success");
        AppInstall install = new AppInstall();
        install.messageFBID = "f1";
        install.result = "Success";
        fb.engineUpgrade(install);
        AbstractData.addAppDownload(app, "p", "3", "f1", "ERROR_NET");
        AbstractData.addAppDownload(app, "p", "3", "", "ERROR_NET");
        // f1 is removed from the running set before its nac data arrives. The line is still kept,
        // because an ended message also takes feedback.
        SysMsgStatus.getInstance(app).remove("f1");
        NacData nac = new NacData();
        nac.messageFBID = "f1";
        nac.result = "ERROR_NAC_FAILED";
        fb.addNacData(nac);
        assertEquals(Arrays.asList("f1 display Success", "f1 exist Success", "f1 displayInstall Success",
                "f1 click2nd Success", "f1 activate Success", "f1 engineUpgrade Success", "f1 download ERROR_NET",
                "f1 nacData ERROR_NAC_FAILED"), DisplayTestSupport.feedback(app));

        // getFeedBackData returns all eight lines. Clearing the first seven removes exactly those
        // and leaves the nac line.
        ArrayList<String> sent = fb.getFeedBackData();
        fb.clearFeedBackData(new ArrayList<String>(sent.subList(0, 7)));
        assertEquals(Collections.singletonList("f1 nacData ERROR_NAC_FAILED"), DisplayTestSupport.feedback(app));
        // The nac line plus 31 error lines make 32 candidates, but the list holds 30. It keeps the
        // newest, so the last line is ERROR_30.
        for (int i = 0; i < 31; i++) {
            fb.displayError(msg, "ERROR_" + i);
        }
        List<String> lines = DisplayTestSupport.feedback(app);
        assertEquals(30, lines.size());
        assertEquals("f1 display ERROR_30", lines.get(29));
    }

    @Test
    public void reportXmlCarriesDeviceDynamicDataAndFeedback() throws Exception {
        // Cell ID 42 plus the access info of the Robolectric network, reported as mobile below,
        // and state change 2. These show up as CellInfo, DataAccInfo and StateCharge in the XML.
        DynamicData.CellInfo cell = new DynamicData.CellInfo();
        cell.setCellID("42");
        DynamicData dynamic = new DynamicData(cell, DynamicDataImpl.getInstance().getDataAccessInfo(app),
                new DynamicData.StateChange(2));
        // The JSON feedback lines are grouped by event into the FBData sections: display and exist
        // into DisMessages, click into ClicMessages, then install, download and nacData into their
        // own lists. EngUpgrades comes out empty because no line has that event.
        String xml = PullBuildXMLService.buildAllXml(DeviceDataImpl.getInstance().getDevice(app), dynamic,
                AppFeedback.toFeedBackData(Arrays.asList(
                        "{\"fbid\":\"f1\",\"event\":\"display\",\"result\":\"Success\"}",
                        "{\"fbid\":\"f1\",\"event\":\"exist\",\"result\":\"Success\"}",
                        "{\"fbid\":\"f1\",\"event\":\"click\",\"result\":\"Success\"}",
                        "{\"fbid\":\"f1\",\"event\":\"install\",\"result\":\"Success\",\"pkg\":\"p\",\"curVer\":\"2\",\"tarVer\":\"2\"}",
                        "{\"fbid\":\"f1\",\"event\":\"download\",\"result\":\"ERROR_NET\"}",
                        "{\"fbid\":\"f1\",\"event\":\"nacData\",\"result\":\"ERROR_NAC_FAILED\"}")));
        assertTrue(xml, xml.startsWith("<StaData><Device><DevMod>"));
        // The AppInfo block holds fixed values rather than the test app's own. The application's
        // package name appears only under ChannelInfo.
        assertTrue(xml, xml.contains("<OSName>Android</OSName><AppInfo><VerName>V4.6.5.8888sn</VerName>"
                + "<VerCode>406058888</VerCode><PkgName>com.lenovo.lsf.device</PkgName></AppInfo><ChannelInfo>"));
        assertTrue(xml, xml.contains("<PkgName>" + app.getPackageName() + "</PkgName></ChannelInfo><SN>"));
        assertTrue(xml, xml.contains("<DynaData><CellInfo><SysID /><LocID /><CellID>42</CellID>"));
        assertTrue(xml, xml.contains("<DataAccInfo><NetMode>mobile</NetMode>"));
        assertTrue(xml, xml.contains("<StateCharge>2</StateCharge></DynaData>"));
        assertTrue(xml, xml.endsWith("<FBData><DisMessages>f1:display:Success,f1:exist:Success</DisMessages>"
                + "<ClicMessages>f1:click:Success</ClicMessages><AppInstalls><App><MessageFBID>f1</MessageFBID>"
                + "<PackName>p</PackName><CurrVer>2</CurrVer><TargetVer>2</TargetVer><Result>Success</Result></App>"
                + "</AppInstalls><AppDownloads><DownloadApp><MessageFBID>f1</MessageFBID><PackName /><CurrVer />"
                + "<Result>ERROR_NET</Result></DownloadApp></AppDownloads><EngUpgrades /><NacDataList><NacData>"
                + "<MessageFBID>f1</MessageFBID><Result>ERROR_NAC_FAILED</Result></NacData></NacDataList></FBData>"
                + "</StaData>"));
        // With no device data, no dynamic data and an empty feedback list, the report is the bare
        // empty element.
        assertEquals("<StaData />", PullBuildXMLService.buildAllXml(null, null,
                AppFeedback.toFeedBackData(new ArrayList<String>())));
        // the key written in PullBuildXMLService does not parse: nothing to send
        assertNull(PullBuildXMLService.buildAllXmlSecret(app, null, dynamic, null));
    }

    @Test
    public void statisticsReportedWhenADayHasPassedWithTheAppList() throws Exception {
        shownWithoutReport();
        PushDataReportImpl report = PushDataReportImpl.getInstance(app);
        // Right after setUp the report was just tried, so none is due. Moving the stored report
        // time back 24 × 3600 × 1000 ms makes one due.
        assertFalse(report.needReport());

        SettingsUtil.putLong(app, "lsf_data_report_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertTrue(report.needReport());
        // CHECK_SYSTEM_MSG is what starts the report. The wait ends once the app list is posted
        // and dataRunning is false, after which no report is due again.
        DisplayTestSupport.start(app, DisplayService.CHECK_SYSTEM_MSG, null);
        Wait.until(() -> DisplayTestSupport.appList(app) != null && !report.dataRunning);
        assertTrue(DisplayTestSupport.appList(app).contains(app.getPackageName()));
        assertFalse(report.needReport());
        // the statistics could not be encrypted (see README), so their feedback stays
        assertEquals(Collections.singletonList("f1 display Success"), DisplayTestSupport.feedback(app));
    }

    @Test
    public void appListPostedAgainByTheAlarmAfterAFailure() throws Exception {
        // A stale ST makes the app-list post fail. The report then sets an alarm to try again.
        SettingsUtil.putString(app, "lsf_lpsst", "ST-stale");
        InstallAppListReportImpl.getInstance(app).doInstallAppReport();
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        Wait.until(() -> am.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        // The retry is set 3 × 60 × 1000 = 180,000 ms ahead, with 10 s of slack.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 3 * 60 * 1000) < 10000);
        Intent retry = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DisplayService.REPORT_INSTALL_LIST, retry.getAction());

        // Letting the engine fetch a new ST allows the retried post to go through. A package
        // installed only after the failure shows up in the posted list, which proves the list is
        // built again when the retry runs.
        PushDAONetAware.setNeedUpdateST(true);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        DisplayTestSupport.start(retry);
        Wait.until(() -> DisplayTestSupport.appList(app) != null);
        assertTrue(DisplayTestSupport.appList(app).contains("com.example.game"));
    }
}
