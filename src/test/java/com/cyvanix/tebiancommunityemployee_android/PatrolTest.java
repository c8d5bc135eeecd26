/*
 * Robolectric tests for the patrol area. They cover the main screen's counters and four list
 * pages, the detail screen chosen by status and role, dispatch through the spot picker, acceptance
 * and spot sign-ins, exception reports, and the patrol detail with its unsigned spots. openMain
 * signs a user in and builds CruiserMainActivity with a menu list parsed from JSON, the same extra
 * the workbench passes. page, list, rows and tapRow reach into the pager fragments and their
 * BaseQuickAdapter data. Results are checked through toasts, started Intents, and the
 * patrolDetails and patrolSignIns tables in server.store. setUp does not sign in, so each test
 * first picks its user, the operator or a staff member, which decides which patrols it sees.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainTwoDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserYichangActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserPaidanActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.NoSignInSportActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunLuoDianActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetail02Activity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserMainOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainFwoFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainOneFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainThreeFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.CruiserMainTwo02Fragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolTest {
    /**
     * Assigned in setUp before every test; tests read and edit its patrol tables directly.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    /** CruiserMainActivity as the workbench opens it: the menu entries under "menuChildList". */
    private CruiserMainActivity openMain(String phone) {
        TestSupport.signIn(server, phone);
        GongZuoTaiObj02 menu = JSONParser.JSON2Object("{\"object\":{\"menuNodes\":[{\"menuChildList\":["
                + "{\"code\":\"work_maintenance\",\"permission\":1,\"menuChildList\":[]},"
                + "{\"code\":\"work_patrol\",\"permission\":1,\"menuChildList\":[]}]}]}}", GongZuoTaiObj02.class);
        Intent intent = new Intent().putExtra("menuChildList",
                (Serializable) menu.getObject().getMenuNodes().get(0).getMenuChildList());
        return Robolectric.buildActivity(CruiserMainActivity.class, intent).setup().get();
    }

    /**
     * Searches only the fragments directly held by the activity's support FragmentManager and
     * returns the first of the given type. When none is attached, it throws an AssertionError
     * naming the type, so a test fails with a readable message instead of a NullPointerException.
     */
    private static <T extends Fragment> T page(CruiserMainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Every pager page uses the same list id; getView is null before the fragment has created its
     * view, which would throw here.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv_cruisermainone);
    }

    @SuppressWarnings("unchecked")
    private static List<CruiserMainOneObj.ObjectBean.RecordsBean> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<CruiserMainOneObj.ObjectBean.RecordsBean, ?>) rv.getAdapter()).getData();
    }

    /**
     * Calls the adapter's item click listener directly with the position, so no laid-out row view
     * is needed; it throws NullPointerException if the page set no listener.
     */
    private static void tapRow(RecyclerView rv, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The live store record, so tests see every status change a screen has written.
     */
    private JsonObject patrol(int id) {
        return server.store.find("patrolDetails", "patrolDetailsId", id);
    }

    @Test
    public void countersAndPagesShowTheUsersPatrols() {
        CruiserMainActivity activity = openMain("13800000001");
        // For the operator, the counters read 12 to do, 1 in progress and 1 expired; the to-do
        // page first shows 10 of its 12 records, one page's worth.
        TestSupport.waitFor(() -> text(activity, R.id.tv_status1).equals("12"));
        assertEquals("1", text(activity, R.id.tv_status2));
        assertEquals("1", text(activity, R.id.tv_status3));
        RecyclerView todo = list(page(activity, CruiserMainOneFragment.class));
        TestSupport.waitFor(() -> rows(todo).size() == 10);
        assertEquals("东区夜间巡逻", rows(todo).get(0).getPatrolName());

        RecyclerView walking = list(page(activity, CruiserMainTwo02Fragment.class));
        TestSupport.waitFor(() -> rows(walking).size() == 1);
        tapRow(walking, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CruiserMainTwoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The in-progress page opens the patrol detail with patrolDetailsId 13, a different extra
        // from the "id" used by to-do rows.
        assertEquals(13, detail.getIntExtra("patrolDetailsId", -1));

        // 已过期: patrol 15, whose time has gone by
        activity.findViewById(R.id.ll_cruiser_three).performClick();
        RecyclerView expired = list(page(activity, CruiserMainThreeFragment.class));
        TestSupport.waitFor(() -> rows(expired).size() == 1);
        // Lays the list out so that findViewHolderForAdapterPosition(0) has a holder; this page is
        // clicked through the row view's own listener, not through tapRow.
        TestSupport.layout(expired, 2000);
        expired.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(15, shadowOf(activity).getNextStartedActivity().getIntExtra("patrolDetailsId", -1));
    }

    /** With an expired login, and with no stored user, the screen opens; the counters keep their 0. */
    @Test
    public void mainOpensWithAnExpiredLoginAndWithNoUser() {
        // Keeps the menu Intent so the same extras can rebuild the screen under different login
        // states.
        Intent menu = openMain("13800000001").getIntent();
        // Changing the token on the server side leaves the app's session stale; the screen must
        // still build, with the counter left at 0.
        server.store.find("users", "phone", "13800000001").addProperty("token", "");
        CruiserMainActivity expired = Robolectric.buildActivity(CruiserMainActivity.class, menu).setup().get();
        TestSupport.waitFor(() -> true);
        assertEquals("0", text(expired, R.id.tv_status1));
        // With no user in the local LitePal table, the screen builds without ever setting its
        // pager adapter.
        LitePal.deleteAll(UserLocalObj.class);
        CruiserMainActivity noUser = Robolectric.buildActivity(CruiserMainActivity.class, menu).setup().get();
        assertNull(((ViewPager) noUser.findViewById(R.id.vp_cruiser_main)).getAdapter());
    }

    /** Made again from its saved state (as when the phone turns) while on 已过期: the pages load, and the filter reaches 全部. */
    @Test
    public void pagesComeBackWhenTheScreenIsRecreated() {
        // Switches to the expired tab and then recreates the activity from its saved state, so
        // page finds the fragments restored by the FragmentManager.
        ActivityController<CruiserMainActivity> screen = Robolectric.buildActivity(CruiserMainActivity.class, openMain("13800000001").getIntent()).setup();
        screen.get().findViewById(R.id.ll_cruiser_three).performClick();
        CruiserMainActivity activity = screen.recreate().get();
        RecyclerView todo = list(page(activity, CruiserMainOneFragment.class));
        TestSupport.waitFor(() -> rows(todo).size() == 10);
        activity.findViewById(R.id.fl_shaixuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_status)).getChildAt(3).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        // Confirming the filter fills the all page, even though the screen was rebuilt on another
        // tab.
        RecyclerView all = list(page(activity, CruiserMainFwoFragment.class));
        TestSupport.waitFor(() -> rows(all).size() == 1);
    }

    @Test
    public void staffSeeOnlyTheirOwnPatrols() {
        CruiserMainActivity activity = openMain("13800000002");
        // A staff member sees only their own 8 patrols, both in the counter and in the list.
        TestSupport.waitFor(() -> text(activity, R.id.tv_status1).equals("8"));
        RecyclerView todo = list(page(activity, CruiserMainOneFragment.class));
        TestSupport.waitFor(() -> rows(todo).size() == 8);
    }

    @Test
    public void eachStatusAndRoleOpensItsScreen() {
        CruiserMainActivity activity = openMain("13800000001");
        RecyclerView todo = list(page(activity, CruiserMainOneFragment.class));
        TestSupport.waitFor(() -> rows(todo).size() == 10);
        // rows 0-7: patrols 1-8 (see seed/patrol.json); the user 1001 operates 1, 2, 5, 6 and executes 3, 7
        String[][] expected = {
                {"XunluoPaidanDetailActivity", null}, {"XunluoPaidanDetailActivity", "gaipai"},
                {"XunluoPaidanDetail02Activity", null}, {"XunluoPaidanDetail02Activity", "just_look"},
                {"XunluoPaidanDetailActivity", "daixun"}, {"XunluoPaidanDetailActivity", "gaipai"},
                {"XunluoPaidanDetail02Activity", null}, {"XunluoPaidanDetail02Activity", "just_look"}};
        for (int i = 0; i < expected.length; i++) {
            // The started Intent's short class name may carry a package prefix; the regex strips
            // everything up to the last dot so the plain class name is compared.
            tapRow(todo, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("row " + i, expected[i][0], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Ids i + 1 show that rows 0 to 7 are patrols 1 to 8 in order.
            assertEquals("row " + i, i + 1, intent.getIntExtra("id", -1));
            if (expected[i][1] != null) {
                // Each mode flag uses the same string as both its key and its value.
                assertEquals(expected[i][1], intent.getStringExtra(expected[i][1]));
            }
            for (String other : new String[]{"gaipai", "daixun", "just_look"}) {
                // Every flag other than the expected one must be absent, so a row opens exactly
                // one mode.
                if (!other.equals(expected[i][1])) {
                    assertNull("row " + i + " " + other, intent.getStringExtra(other));
                }
            }
        }
    }

    @Test
    public void loadMoreKeepsTapsOnTheRightRecord() {
        CruiserMainActivity activity = openMain("13800000001");
        RecyclerView todo = list(page(activity, CruiserMainOneFragment.class));
        TestSupport.waitFor(() -> rows(todo).size() == 10);
        TestSupport.layout(todo, 20000); // binds the load-more row, which asks for page 2
        // Page 2 adds the remaining two records: 10 + 2 = 12.
        TestSupport.waitFor(() -> rows(todo).size() == 12);
        // Index 11 must open id 12, which shows the appended records keep their positions.
        tapRow(todo, 11);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XunluoPaidanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("id", -1));

        // back from a detail screen: the list is reloaded from page 1, without duplicates
        page(activity, CruiserMainOneFragment.class).onResume();
        // Exactly 10 rather than 22 shows that page 1 replaced the data instead of being appended
        // to it.
        TestSupport.waitFor(() -> rows(todo).size() == 10);
    }

    @Test
    public void filterReachesTheAllPage() {
        CruiserMainActivity activity = openMain("13800000001");
        activity.findViewById(R.id.fl_shaixuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup spots = dialog.findViewById(R.id.rg_spot);
        // The spot choices arrive asynchronously; 13 radio buttons means the whole list has
        // loaded.
        TestSupport.waitFor(() -> spots.getChildCount() == 13);
        for (int i = 0; i < spots.getChildCount(); i++) {
            // Selects the spot by its label, so the test does not depend on the order of the
            // buttons.
            if (((RadioButton) spots.getChildAt(i)).getText().equals("垃圾分类站")) {
                spots.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.tv_sure).performClick();
        RecyclerView all = list(page(activity, CruiserMainFwoFragment.class));
        TestSupport.waitFor(() -> rows(all).size() == 2);
        // Two patrols match the spot, in id order 6 then 14; confirming also moves the pager to
        // index 3, the all page.
        assertEquals(6, rows(all).get(0).getPatrolDetailsId());
        assertEquals(14, rows(all).get(1).getPatrolDetailsId());
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_cruiser_main)).getCurrentItem());

        // a new filter, status 已完成: a completed patrol opens its patrol detail
        activity.findViewById(R.id.fl_shaixuan).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((RadioGroup) second.findViewById(R.id.rg_status)).getChildAt(3).performClick();
        second.findViewById(R.id.tv_sure).performClick();
        // The new status filter replaces the spot filter and leaves one record, patrol 14.
        TestSupport.waitFor(() -> rows(all).size() == 1);
        tapRow(all, 0);
        assertEquals(14, shadowOf(activity).getNextStartedActivity().getIntExtra("patrolDetailsId", -1));
    }

    @Test
    public void dispatchPicksSpotsThroughTheSpotPicker() {
        TestSupport.signIn(server, "13800000001");
        // Opens patrol 1 for the operator with one executor, so the confirm button reads as the
        // dispatch action.
        Intent detailIntent = new Intent().putExtra("id", 1).putExtra("executorCount", 1);
        XunluoPaidanDetailActivity detail = Robolectric.buildActivity(XunluoPaidanDetailActivity.class, detailIntent).setup().get();
        TestSupport.waitFor(() -> text(detail, R.id.tv_status).equals("待派单"));
        assertEquals("派单", text(detail, R.id.tv_sure));
        detail.findViewById(R.id.tv_sure).performClick();
        // The confirmation dialog's submit button is found by its tag instead of an id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        Intent paidanIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CruiserPaidanActivity.class.getName(), paidanIntent.getComponent().getClassName());
        // The dispatch screen receives the patrol id under the key mealOrderDetailsId.
        assertEquals(1, paidanIntent.getIntExtra("mealOrderDetailsId", -1));

        CruiserPaidanActivity paidan = Robolectric.buildActivity(CruiserPaidanActivity.class, paidanIntent).setup().get();
        paidan.findViewById(R.id.tv_sure).performClick();
        // Confirming with no spot chosen only shows a toast.
        assertEquals("请选择巡逻点", ShadowToast.getTextOfLatestToast());
        paidan.findViewById(R.id.rl_tianjia_xunluodian).performClick();
        // The picker is started for a result, so it appears among result launches rather than
        // plain starts.
        Intent pickIntent = shadowOf(paidan).getNextStartedActivityForResult().intent;
        assertEquals(XunLuoDianActivity.class.getName(), pickIntent.getComponent().getClassName());

        XunLuoDianActivity picker = Robolectric.buildActivity(XunLuoDianActivity.class, pickIntent).setup().get();
        RecyclerView spots = picker.findViewById(R.id.rv_xunluodian_order);
        TestSupport.waitFor(() -> spots.getAdapter() != null && spots.getAdapter().getItemCount() == 10);
        // Positions 4 and 6 are the spots that end up stored as [5,7]; the counter text then shows
        // 2 chosen.
        tapRow(spots, 4);
        tapRow(spots, 6);
        assertEquals("已选：2", text(picker, R.id.tv_door_time_detail));
        picker.findViewById(R.id.tv_sure).performClick();
        // The picker answers with result code 2; receiveResult below delivers that same code and
        // Intent to the dispatch screen's result handler.
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();

        shadowOf(paidan).receiveResult(pickIntent, 2, picked);
        RecyclerView chosen = paidan.findViewById(R.id.rv_xunluo_dian);
        // The two returned spots appear in the dispatch screen's chosen list.
        assertEquals(2, chosen.getAdapter().getItemCount());
        paidan.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitFor(paidan::isFinishing);
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        JsonObject patrol = patrol(1);
        assertEquals(2, patrol.get("status").getAsInt());
        assertEquals("[5,7]", patrol.get("spots").toString());
        // The stored patrol time must equal the nextTime extra the detail screen put on the
        // dispatch Intent.
        assertEquals(paidanIntent.getStringExtra("nextTime"), patrol.get("patrolTime").getAsString());

        // with no network the spots never come, and 确定 keeps the picker open
        TestSupport.offline();
        // Built from the same Intent after going offline, so no spots load and confirm has nothing
        // to return.
        XunLuoDianActivity offline = Robolectric.buildActivity(XunLuoDianActivity.class, pickIntent).setup().get();
        TestSupport.waitFor(() -> true);
        offline.findViewById(R.id.tv_sure).performClick();
        assertFalse(offline.isFinishing());
    }

    @Test
    public void executorAcceptsThenSignsInEverySpot() {
        TestSupport.signIn(server, "13800000002");
        // Patrol 2 in status 2, opened by the staff member, offers the accept action.
        Intent intent = new Intent().putExtra("id", 2).putExtra("status", 2);
        XunluoPaidanDetail02Activity detail = Robolectric.buildActivity(XunluoPaidanDetail02Activity.class, intent).setup().get();
        assertEquals("接单", text(detail, R.id.tv_sure));
        detail.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Accepting moves the patrol from status 2 to 3.
        assertEquals(3, patrol(2).get("status").getAsInt());

        CruiserActivity cruiser = Robolectric.buildActivity(CruiserActivity.class).setup().get();
        EditText code = cruiser.findViewById(R.id.et_spot_code);
        code.setText("XLD099");
        cruiser.findViewById(R.id.tv_sign_normal).performClick();
        // An unknown spot code is rejected with a toast; the wait matches the text because the
        // reply arrives asynchronously.
        TestSupport.waitFor(() -> "巡逻点不存在".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("XLD002");
        cruiser.findViewById(R.id.tv_sign_normal).performClick();
        TestSupport.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first valid sign-in moves patrol 2 to status 4.
        assertEquals(4, patrol(2).get("status").getAsInt());
        code.setText("XLD004");
        cruiser.findViewById(R.id.tv_sign_normal).performClick();
        // The second sign-in moves it to status 5; the wait polls the store because the update
        // lands asynchronously.
        TestSupport.waitFor(() -> patrol(2).get("status").getAsInt() == 5);
    }

    @Test
    public void exceptionReportIsStoredOnThePatrol() {
        TestSupport.signIn(server, "13800000002");
        CruiserActivity cruiser = Robolectric.buildActivity(CruiserActivity.class).setup().get();
        ((EditText) cruiser.findViewById(R.id.et_spot_code)).setText("XLD009");
        cruiser.findViewById(R.id.tv_sign_yichang).performClick();
        // The launch happens after an asynchronous reply; peek leaves the Intent in place so
        // getNextStartedActivity can take it next.
        TestSupport.waitFor(() -> shadowOf(cruiser).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cruiser).getNextStartedActivity();
        assertEquals(TaskAddActivity.class.getName(), intent.getComponent().getClassName());
        // The new-task screen receives the cruiser flag and the spot object, which it passes on to
        // the report screen.
        assertEquals("cruiser", intent.getStringExtra("cruiser"));
        assertNotNull(intent.getSerializableExtra("obj"));

        // 巡查异常 on the new-task screen reports it; the stand-in stores it on the patrol
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
        add.findViewById(R.id.tv_just_cruiser).performClick();
        Intent report = shadowOf(add).getNextStartedActivity();
        assertEquals(CruiserYichangActivity.class.getName(), report.getComponent().getClassName());
        Activity yichang = Robolectric.buildActivity(CruiserYichangActivity.class, report).setup().get();
        ((EditText) yichang.findViewById(R.id.et_yichang_remark)).setText("井盖缺失");
        yichang.findViewById(R.id.tv_yichang_ok).performClick();
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report adds one sign-in record, the fourth; index 3 is the newest one.
        assertEquals(4, server.store.table("patrolSignIns").size());
        JsonObject sign = server.store.table("patrolSignIns").get(3).getAsJsonObject();
        assertEquals(5, sign.get("patrolDetailsId").getAsInt());
        assertEquals(9, sign.get("spotId").getAsInt());
        // Situation 2 marks an exception sign-in, with spot 9 on patrol 5 and the entered remark
        // as its content.
        assertEquals(2, sign.get("patrolSituation").getAsInt());
        assertEquals("井盖缺失", sign.get("content").getAsString());
        // Reporting the exception also moves patrol 5 to status 4.
        assertEquals(4, patrol(5).get("status").getAsInt());
    }

    @Test
    public void patrolDetailListsSignInsAndUnsignedSpots() {
        TestSupport.signIn(server, "13800000001");
        Intent intent = new Intent().putExtra("patrolDetailsId", 13);
        CruiserMainTwoDetailActivity detail = Robolectric.buildActivity(CruiserMainTwoDetailActivity.class, intent).setup().get();
        // Patrol 13 in progress shows one exception and one spot still to sign.
        TestSupport.waitFor(() -> text(detail, R.id.tv_status).equals("巡逻中"));
        assertEquals("异常1处", text(detail, R.id.tv_patrolsituation));
        assertEquals("1", text(detail, R.id.tv_onsignincount));
        RecyclerView spots = detail.findViewById(R.id.rv_xunluo);
        // Lays the spot list out so that position 1 has a holder; its nested list of sign-ins must
        // then be laid out on its own.
        TestSupport.layout(spots, 20000);
        RecyclerView users = spots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_userinfo);
        TestSupport.layout(users, 20000);
        View row = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("异常", ((TextView) row.findViewById(R.id.tv_patrolsituation)).getText().toString());
        assertEquals("门禁损坏", ((TextView) row.findViewById(R.id.tv_yichang_des)).getText().toString());
        // The sign-in row shows the exception text and a total of two photos.
        assertEquals("全部2张", ((TextView) row.findViewById(R.id.tv_icon_total)).getText().toString());

        detail.findViewById(R.id.rl_nosign_cruiser).performClick();
        Intent unsigned = shadowOf(detail).getNextStartedActivity();
        // Unsigned spots exist, so the button opens their list, which holds one spot.
        assertEquals(NoSignInSportActivity.class.getName(), unsigned.getComponent().getClassName());
        NoSignInSportActivity list = Robolectric.buildActivity(NoSignInSportActivity.class, unsigned).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_nosign);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        TestSupport.layout(rv, 20000);
        assertEquals("1号楼大堂", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void completedPatrolHasNoUnsignedSpots() {
        TestSupport.signIn(server, "13800000001");
        Intent intent = new Intent().putExtra("patrolDetailsId", 14);
        CruiserMainTwoDetailActivity detail = Robolectric.buildActivity(CruiserMainTwoDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(detail, R.id.tv_status).equals("巡逻完成"));
        detail.findViewById(R.id.rl_nosign_cruiser).performClick();
        // A completed patrol has no unsigned spots, so the button only shows a toast and starts
        // nothing.
        assertEquals("暂无未签到巡逻点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
