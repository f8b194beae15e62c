/*
 * Robolectric tests for MoreActivity, MsgInfoActivity, ElectronicFenceActivity and
 * BindHiniActivity, run against a local AlarmServer. Before each test a fresh server is started on
 * loopback port 8686 from the TSV file, and U1 is signed in on T1 with login type 1. Switch states
 * changed over HTTP in one test therefore never reach the next. Helpers sign in, open activities,
 * wait for the loading view to hide, and read view text, visibility and the four alarm switches.
 */
package com.jaltato.baoshimacar;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.jaltato.baoshimacar.activitys.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.*;
import java.util.*;

import server.AlarmServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = AlarmServer.start("stubs/server/alarms.tsv", 8686);
        signIn("U1", "T1", 1);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Writes straight into the Robolectric application's fields. Call it before opening a screen,
     * since a screen may read them while it is being created.
     */
    static void signIn(String userId, String terminalId, int loginType) {
        PhoneApplication app = (PhoneApplication) RuntimeEnvironment.getApplication();
        app.loginInfo.userId = userId;
        app.loginInfo.terminalId = terminalId;
        app.loginType = loginType;
    }

    static void awaitLoaded(Activity activity) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart, so about 5 s in all. Each round idles the main
        // looper so results posted by request threads get handled, and the assert then fails if
        // loading is still visible.
        for (int i = 0; i < 250 && visibility(activity, R.id.loading) != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, visibility(activity, R.id.loading));
    }

    static <T extends Activity> T open(Class<T> type) {
        return buildActivity(type).setup().get();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Pops the next started intent, so each call sees the screen started after the one the
     * previous call returned.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * One digit per switch in the order weilan, zhengdong, duandian, fanche, with 1 for checked,
     * so "0010" means only duandian is on.
     */
    static String switches(Activity activity) {
        String states = "";
        for (int id : new int[] {R.id.switch_bt_weilan, R.id.net_switch_bt_zhengdong,
                R.id.switch_bt_duandian, R.id.switch_bt_fanche}) {
            states += ((Switch) activity.findViewById(id)).isChecked() ? "1" : "0";
        }
        return states;
    }

    @Test
    public void settingsScreenShowsStatesKeptForTerminal() throws Exception {
        MoreActivity activity = open(MoreActivity.class);
        assertEquals("更多功能", text(activity.findViewById(R.id.center_title)));
        awaitLoaded(activity);
        // 8, 6, 5, 13 on; the unknown 99 (off) changes none.
        assertEquals("1111", switches(activity));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchTurnedByHandIsKeptByServer() throws Exception {
        signIn("U1", "T2", 1);
        MoreActivity activity = open(MoreActivity.class);
        awaitLoaded(activity);
        Switch duandian = activity.findViewById(R.id.switch_bt_duandian);
        // Pressed, as a user's touch would leave it, before the toggle.
        duandian.setPressed(true);
        duandian.toggle();
        // Loading shows again right after the toggle, before any reply is handled.
        assertEquals(View.VISIBLE, visibility(activity, R.id.loading));
        awaitLoaded(activity);
        // A fresh screen reads the states back from the server, which kept the toggle in memory.
        MoreActivity again = open(MoreActivity.class);
        awaitLoaded(again);
        assertEquals("0010", switches(again));
    }

    @Test
    public void loadingShowsUntilServerFails() throws Exception {
        server.stop(0);
        MoreActivity more;
        // Takes the request, drops it unanswered.
        try (ServerSocket silent = new ServerSocket(8686, 50, InetAddress.getLoopbackAddress())) {
            more = open(MoreActivity.class);
            assertEquals(View.VISIBLE, visibility(more, R.id.loading));
        }
        // Once the socket is closed the waiting connection ends, so the request fails, loading
        // hides and every switch stays off.
        awaitLoaded(more);
        assertEquals("0000", switches(more));
        // With nothing listening any more, the messages screen must also stop loading after its
        // failed request.
        awaitLoaded(open(MsgInfoActivity.class));
    }

    @Test
    public void onlyLoginTypeOneShowsFenceAndSwitches() {
        // No waiting here: only visibility set while the screen is created is checked.
        assertEquals(View.VISIBLE, visibility(open(MoreActivity.class), R.id.net_switch_lin));
        signIn("U1", "T1", 2);
        MoreActivity activity = open(MoreActivity.class);
        assertEquals(View.GONE, visibility(activity, R.id.net_dianziweilan));
        assertEquals(View.GONE, visibility(activity, R.id.net_switch_lin));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MoreActivity activity = open(MoreActivity.class);
        activity.findViewById(R.id.net_msg_list).performClick();
        assertEquals(MsgInfoActivity.class.getName(), started(activity));
        activity.findViewById(R.id.net_dianziweilan).performClick();
        assertEquals(ElectronicFenceActivity.class.getName(), started(activity));
    }

    @Test
    public void fenceScreenIgnoresNoOpDialogAndBackCloses() {
        Activity activity = open(ElectronicFenceActivity.class);
        assertEquals("电子围栏", text(activity.findViewById(R.id.center_title)));
        new AlertDialog.Builder(activity).setPositiveButton("确定", NoOpClickListener.INSTANCE).show()
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindHiniClosesOnPause() {
        assertTrue(buildActivity(BindHiniActivity.class).setup().pause().get().isFinishing());
    }

    @Test
    public void messagesListUsersAlarmsNewestFirst() throws Exception {
        MsgInfoActivity activity = open(MsgInfoActivity.class);
        awaitLoaded(activity);
        ListView list = activity.findViewById(R.id.msg_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row.findViewById(android.R.id.text1)) + " | " + text(row.findViewById(android.R.id.text2)));
        }
        // Not type 3 nor U2's; a null fence shows nothing.
        assertEquals(List.of("车辆A 低电报警 | 2026-12-05 07:45:00", "车辆B 断电报警 | 2026-12-04 11:20:00",
                "车辆A 震动报警 | 2026-12-02 09:15:00", "车辆A 围栏报警 公司 | 2026-12-01 08:30:00",
                "车辆B 翻车报警 | 2026-11-28 22:05:00"), rows);
    }

    @Test
    public void noMessagesShowsCentredToast() throws Exception {
        // U3 is expected to have no alarms in the file, so the list stays empty.
        signIn("U3", "T9", 1);
        MsgInfoActivity activity = open(MsgInfoActivity.class);
        awaitLoaded(activity);
        assertEquals("无消息", ShadowToast.getTextOfLatestToast());
        // Gravity is checked as well as text, so a toast at the default position fails the test.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(0, ((ListView) activity.findViewById(R.id.msg_list)).getCount());
    }
}
