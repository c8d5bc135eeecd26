/*
 * Checks the 我的 tab and the screens reached from it against the back-end server, seeding data
 * straight into server.store before or during a test and reading it back afterwards. openMine is
 * the usual entry: sign in through TestSupport, build MainActivity, tap tab index 2 and wait for
 * the tab's views. Most later steps tap a view, take the started Intent and build the target
 * activity from it. Coming back from 消息 is simulated with receiveResult and code 200, which makes
 * the tab reload its counts. The server replies asynchronously, so every check of server-filled
 * text sits behind TestSupport.waitFor.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.activity.DaikaifaActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.LoadingActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MessageActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MingdanActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MyIssueActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MyGradeActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MySetingActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MyYuangongGradeActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.PersonalDetailsActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.view.FragmentTabHostNoClear;
import com.cyvanix.tebiancommunityemployee_android.witget.MarqueeTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

/** The 我的 tab (MineFragment in MainActivity) and the screens it opens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Replaced partway through myIssuesOpenThePagedSignUpList, so later steps must read this field
     * rather than an earlier copy.
     */
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    /** Signs in, opens MainActivity on the 我的 tab and waits for the profile. */
    private void openMine(String phone) {
        TestSupport.signIn(server, phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHostNoClear) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.mine_name) != null);
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The badge BadgeView put beside the message icon. */
    private TextView badge() {
        // The badge is expected at child index 1 of the icon's parent; a different child order
        // would break this cast and every badge check.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.iv_message_notifice).getParent();
        return (TextView) frame.getChildAt(1);
    }

    private Intent clickAndGetStarted(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each click is
        // followed by exactly one read.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void profileIsShownAndItsNameAndPhotoStored() {
        // The server's head field holds a comma-separated list; only the first URL, on the
        // server's own port, should end up as the stored photo.
        String head = "http://127.0.0.1:" + BackendServer.PORT + "/upload/head1.png";
        server.store.find("users", "userId", "1001").addProperty("head", head + ",http://127.0.0.1/upload/head2.png");
        openMine("13800000001");
        TestSupport.waitFor(() -> "张伟".equals(text(main, R.id.mine_name).getText().toString()));
        // The department text carries its separator prefix, so it is compared with the leading
        // space and bar.
        assertEquals(" | 工程部", text(main, R.id.mine_bumen).getText().toString());
        assertEquals("维修主管", text(main, R.id.mine_gangwei).getText().toString());
        assertEquals("GH1001", text(main, R.id.mine_gonghao).getText().toString());
        assertEquals("特变社区物业", text(main, R.id.mine_gongsi).getText().toString());
        // 128 and the monthly score 96 both come from the server's profile of user 1001.
        assertEquals("128", text(main, R.id.tv_totalcount).getText().toString());
        assertEquals("本月分数96", text(main, R.id.mine_jixiao_content).getText().toString());
        // Not selected matches work status 1, as the toggle test shows: selected goes with 2 and
        // unselected with 1.
        assertFalse(main.findViewById(R.id.work_statu_tv).isSelected());
        // The name and the first photo URL are written back to the stored user, not only shown.
        assertEquals("张伟", ConstantParser.getUserLocalObj().getName());
        assertEquals(head, ConstantParser.getUserLocalObj().getPhoto());
    }

    @Test
    public void leavingBeforeTheProfileWithAPhotoArrives() {
        server.store.find("users", "userId", "1001").addProperty("head", "http://127.0.0.1:" + BackendServer.PORT + "/upload/head1.png");
        TestSupport.signIn(server, "13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHostNoClear) controller.get().findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The tab is shown and asks for the profile; the user leaves before the reply is run.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(controller.get().findViewById(R.id.mine_name) != null);
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void permissionZeroHidesEntriesAndNoScoreForCharacterType1() {
        // The second test account's profile hides the work-status toggle and the employee grades,
        // keeps the publish and score entries, and leaves the score text empty.
        openMine("13800000002");
        TestSupport.waitFor(() -> main.findViewById(R.id.work_statu_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.yuangong_jixiao_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_fabu_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_jixiao_layout).getVisibility());
        assertEquals("", text(main, R.id.mine_jixiao_content).getText().toString());
        // Selected even though hidden: this user's stored status is the one the toggle marks as
        // selected.
        assertTrue(main.findViewById(R.id.work_statu_tv).isSelected());
    }

    @Test
    public void unknownProfileLeavesTheTabEmpty() {
        UserLocalObj local = TestSupport.signIn(server, "13800000001");
        // Changing only the local phone makes the profile lookup miss on the server while the
        // token stays the one the server issued.
        local.setPhone("13899999999");
        local.save();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHostNoClear) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.mine_name) != null);
        // Waits until the latest dialog is no longer showing, so the reply has been handled before
        // the empty name and hidden badge are checked.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(main, R.id.mine_name).getText().toString());
        assertEquals(View.GONE, badge().getVisibility());
    }

    @Test
    public void badgeCountsUnreadAndMessagesClearIt() {
        openMine("13800000001");
        TestSupport.waitFor(() -> badge().getVisibility() == View.VISIBLE);
        // The seeded data holds two notices that user 1001 has not read.
        assertEquals("2", badge().getText().toString());

        Intent intent = clickAndGetStarted(R.id.iv_message_notifice);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        MessageActivity message = start(MessageActivity.class, intent);
        TestSupport.waitFor(() -> list(message).getAdapter().getItemCount() >= 3);
        assertEquals("小区停水通知", ((TextView) list(message).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        message.findViewById(R.id.tool_back).performClick();
        // MessageActivity's back button sets result code 200; the test then delivers that same
        // code to main by hand.
        assertEquals(200, shadowOf(message).getResultCode());

        shadowOf(main).receiveResult(intent, 200, null);
        TestSupport.waitFor(() -> badge().getVisibility() == View.GONE);
        // Opening the message list marked notice 1 as read by 1001 on the server, which is why the
        // recount hides the badge.
        assertTrue(server.store.find("mineNotices", "id", 1).getAsJsonArray("readBy").contains(new com.google.gson.JsonPrimitive("1001")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void badgeShows99ThenPlusPast99() {
        JsonArray notices = server.store.table("mineNotices");
        // Adds 97 copies of the first notice with new ids from 1000; with the 2 unread already
        // there that makes 99, which the badge still shows as a plain number.
        for (int i = 0; i < 97; i++) {
            JsonObject notice = notices.get(0).getAsJsonObject().deepCopy();
            notice.addProperty("id", 1000 + i);
            notices.add(notice);
        }
        openMine("13800000001");
        TestSupport.waitFor(() -> "99".equals(badge().getText().toString()));
        // One more copy makes 100 unread, so after the recount the badge reads 99+.
        notices.add(notices.get(0).getAsJsonObject().deepCopy());
        shadowOf(main).receiveResult(clickAndGetStarted(R.id.iv_message_notifice), 200, null);
        TestSupport.waitFor(() -> "99+".equals(badge().getText().toString()));
        assertEquals(View.VISIBLE, badge().getVisibility());
        // The badge shows its whole text: one line, and as high as that line.
        TestSupport.layout(main.getWindow().getDecorView(), 1920);
        assertEquals(1, badge().getLineCount());
        assertTrue(badge().getHeight() >= badge().getLayout().getHeight());
    }

    /** Sets the status of the user's orders (all but the one kept); coming back from 消息 recounts. */
    private void ordersLeft(String userId, int keepId, int otherStatus) {
        for (com.google.gson.JsonElement order : server.store.table("repairOrders")) {
            JsonObject o = order.getAsJsonObject();
            // An order counts as the user's when the id appears in its executors array as text;
            // the kept order keeps its status, and a keepId of -1 matches no order.
            if (o.get("id").getAsInt() != keepId && o.getAsJsonArray("executors").toString().contains(userId)) {
                o.addProperty("status", otherStatus);
            }
        }
        Intent message = clickAndGetStarted(R.id.iv_message_notifice);
        // Coming back from 消息 with 200 triggers the count reload that the caller then waits on.
        shadowOf(main).receiveResult(message, 200, null);
    }

    @Test
    public void taskCountTipOneLineSeveralLinesOrNone() {
        openMine("13800000001");
        MarqueeTextView marquee = main.findViewById(R.id.marqueeTv);
        TestSupport.waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        // Two kinds of waiting work give the scrolling tip; its lines are read at children 0 and
        // 2, and the single-line tipe stays hidden.
        assertEquals(3, marquee.getChildCount());
        assertEquals("当前有2个待处理任务", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("当前有1个待审核任务", ((TextView) marquee.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tipe).getVisibility());

        // Setting every other order of 1001 to status 7 leaves only order 9003 counted, so a
        // single line shows in tipe and the scrolling tip hides.
        ordersLeft("1001", 9003, 7);
        TestSupport.waitFor(() -> "当前有1个处理中任务".equals(text(main, R.id.tipe).getText().toString()));
        assertEquals(View.GONE, marquee.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tipe).getVisibility());

        // With -1 no order is kept, so all of them get status 7 and the tip reports that no tasks
        // need handling.
        ordersLeft("1001", -1, 7);
        TestSupport.waitFor(() -> "当前没有任务需要处理".equals(text(main, R.id.tipe).getText().toString()));
    }

    @Test
    public void workStatusToggleIsStored() {
        openMine("13800000001");
        TestSupport.waitFor(() -> "张伟".equals(text(main, R.id.mine_name).getText().toString()));
        // Each tap sends the new status; the test waits for the selected state, then checks that
        // the store holds 2 when selected and 1 when not.
        main.findViewById(R.id.work_statu_tv).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.work_statu_tv).isSelected());
        assertEquals(2, server.store.find("users", "userId", "1001").get("workStatus").getAsInt());
        main.findViewById(R.id.work_statu_tv).performClick();
        TestSupport.waitFor(() -> !main.findViewById(R.id.work_statu_tv).isSelected());
        assertEquals(1, server.store.find("users", "userId", "1001").get("workStatus").getAsInt());
    }

    @Test
    public void myIssuesOpenThePagedSignUpList() throws Exception {
        openMine("13800000001");
        Intent intent = clickAndGetStarted(R.id.mine_fabu);
        assertEquals(MyIssueActivity.class.getName(), intent.getComponent().getClassName());
        MyIssueActivity issues = start(MyIssueActivity.class, intent);
        // User 1001 has two published items; the first shows 12 sign-ups.
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) list(issues).getAdapter()).getData().size() == 2);
        assertEquals("已报名12人", ((TextView) list(issues).getChildAt(0).findViewById(R.id.issue_count)).getText().toString());
        list(issues).getChildAt(0).performClick();
        Intent next = shadowOf(issues).getNextStartedActivity();
        assertEquals(MingdanActivity.class.getName(), next.getComponent().getClassName());
        // The tapped item's id, 1, is passed as the extra named id.
        assertEquals(1, next.getIntExtra("id", -1));

        MingdanActivity mingdan = start(MingdanActivity.class, next);
        RecyclerView rv = list(mingdan);
        // 11 rows are a first page of 10 plus the load-more row, which is why position 10 is the
        // footer checked below.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Without a network page 2 fails: the load-more row says so, and a tap asks again.
        TestSupport.offline();
        rv.scrollToPosition(10);
        // Idling, waiting and idling again gives the scroll-triggered load time to start, fail and
        // redraw its footer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TestSupport.waitFor(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TextView footer = (TextView) rv.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("加载失败,点击重试", footer.getText().toString());
        // A new server and a fresh sign-in bring the network back; the retry tap then loads page
        // 2, adding two rows for 13 in all.
        server = TestSupport.backend();
        TestSupport.signIn(server, "13800000001");
        footer.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);

        // pulled down at the top: page 1 replaces the list
        rv.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mingdan.findViewById(R.id.shuaxin))).onRefresh();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Back to 11 rows because page 1 replaced the list instead of adding to it.
        assertEquals("王芳", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void signUpListOfAnUnknownServiceStaysEmpty() {
        TestSupport.signIn(server, "13800000001");
        // Built without an id extra, so the request names no known service; the test waits one
        // second of wall time for a reply and expects no rows.
        MingdanActivity mingdan = Robolectric.buildActivity(MingdanActivity.class).setup().get();
        long replied = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > replied);
        assertEquals(0, list(mingdan).getAdapter().getItemCount());
    }

    @Test
    public void gradesMineAndEmployees() {
        openMine("13800000001");
        Intent mine = clickAndGetStarted(R.id.mine_jixiao);
        assertEquals(MyYuangongGradeActivity.class.getName(), mine.getComponent().getClassName());
        // The user's own id, 1001, goes along as userId.
        assertEquals(1001, mine.getIntExtra("userId", -1));
        MyYuangongGradeActivity grade = start(MyYuangongGradeActivity.class, mine);
        TestSupport.waitFor(() -> "本月分数96".equals(text(grade, R.id.grade_total).getText().toString()));
        assertEquals("张伟", text(grade, R.id.grade_name).getText().toString());
        assertEquals(2, list(grade).getAdapter().getItemCount());

        Intent all = clickAndGetStarted(R.id.yuangong_jixiao);
        assertEquals(MyGradeActivity.class.getName(), all.getComponent().getClassName());
        MyGradeActivity grades = start(MyGradeActivity.class, all);
        // Two employees are listed; tapping the second opens the grades of user 1002.
        TestSupport.waitFor(() -> list(grades).getChildCount() == 2);
        list(grades).getChildAt(1).performClick();
        Intent employee = shadowOf(grades).getNextStartedActivity();
        assertEquals(1002, employee.getIntExtra("userId", -1));
        MyYuangongGradeActivity other = start(MyYuangongGradeActivity.class, employee);
        // For 1002 the total reads 本月分数... instead of a number, unlike 1001's 96.
        TestSupport.waitFor(() -> "本月分数...".equals(text(other, R.id.grade_total).getText().toString()));
        assertEquals("李娜", text(other, R.id.grade_name).getText().toString());
    }

    @Test
    public void personalDetailsSetingsAndOtherLinks() {
        openMine("13800000001");
        // Tapping the name opens personal details, which load the phone and name from the server.
        Intent details = clickAndGetStarted(R.id.mine_name);
        assertEquals(PersonalDetailsActivity.class.getName(), details.getComponent().getClassName());
        PersonalDetailsActivity detailsActivity = start(PersonalDetailsActivity.class, details);
        TestSupport.waitFor(() -> "13800000001".equals(text(detailsActivity, R.id.details_phone).getText().toString()));
        assertEquals("张伟", text(detailsActivity, R.id.details_name).getText().toString());

        Intent apply = clickAndGetStarted(R.id.shenqing);
        assertEquals(DaikaifaActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("我的申请", text(start(DaikaifaActivity.class, apply), R.id.tv_title).getText().toString());
        // v_new only has to start TaskAddActivity; that activity is not built here.
        assertEquals(TaskAddActivity.class.getName(), clickAndGetStarted(R.id.v_new).getComponent().getClassName());

        Intent seting = clickAndGetStarted(R.id.mine_set);
        assertEquals(MySetingActivity.class.getName(), seting.getComponent().getClassName());
        MySetingActivity setingActivity = start(MySetingActivity.class, seting);
        setingActivity.findViewById(R.id.seting_logout).performClick();
        // Logout clears the stored user at once, starts LoadingActivity and finishes the settings
        // screen.
        assertNull(ConstantParser.getUserLocalObj());
        assertEquals(LoadingActivity.class.getName(), shadowOf(setingActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setingActivity.isFinishing());
    }
}
