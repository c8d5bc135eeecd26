/*
 * Exercises the equipment-repair screens under Robolectric against an in-process backend, and
 * checks both what the screens show and what their requests write into the backend's JSON store.
 * setUp gives every test a fresh backend and a signed-in user. Helpers then open the repair list
 * with a workbench menu, wait until a pager page's RecyclerView holds rows, and tap a row by order
 * id. The intent the list started is opened as the next activity, and results are read back
 * through order and store.table. Each test follows the order: sign in, open, act, wait on the
 * asynchronous load, then check the store.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.activity.EquipmentMaintainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MaintenanceRecordActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentMaintainDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentTaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.PingfenActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskFinishOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskHelpActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskReplyActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskScoreActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentMaintainTwo02Obj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Equipment repair (EquipmentMaintainActivity and its order screens) against the stand-in's seeded
 * SBWX orders 9001..9013 (status = the order's last digits for 9001..9009).
 */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * Reassigned in failedNextPageIsAskedAgain, so order and the store reads after that point go
     * to the second backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps one test's writes to the store from leaking into the next
        // test.
        server = TestSupport.backend();
        // Signing in before any activity is built means the screens' first requests already carry
        // this user, who the tests treat as an executor of several orders.
        TestSupport.signIn(server, "13800000001");
    }

    /**
     * Looks up the stored row whose "id" equals the argument. The tests both edit it before a
     * screen loads and read it after a screen writes, so they depend on it being the object the
     * backend serves.
     */
    private JsonObject order(int id) {
        return server.store.find("repairOrders", "id", id);
    }

    /** The workbench's menu: "work_maintenance" with its reminder / audit / grade children. */
    private static ArrayList<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menu() {
        // Only the work_maintenance node has children, all three with permission 1; the
        // work_patrol node with an empty child list sits before it, so the activity has to pick
        // its own node out of the list.
        return new Gson().fromJson("[{\"code\":\"work_patrol\",\"permission\":1,\"menuChildList\":[]},"
                        + "{\"code\":\"work_maintenance\",\"permission\":1,\"menuChildList\":["
                        + "{\"code\":\"work_maintenance_reminder\",\"permission\":1},{\"code\":\"work_maintenance_audit\",\"permission\":1},"
                        + "{\"code\":\"work_maintenance_grade\",\"permission\":1}]}]",
                new TypeToken<ArrayList<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX>>() {
                }.getType());
    }

    private EquipmentMaintainActivity openMaintain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentMaintainActivity.class);
        // The menu travels as a Serializable ArrayList extra under "menuChildList", which is the
        // key the list activity reads.
        intent.putExtra("menuChildList", menu());
        // setup() runs the full create, start and resume sequence, so the pager and its fragments
        // exist when the method returns.
        return Robolectric.buildActivity(EquipmentMaintainActivity.class, intent).setup().get();
    }

    /** The list of the pager's page, once it holds rows. */
    private RecyclerView page(EquipmentMaintainActivity activity, int index) {
        // Selecting the page first lets the pager attach that page's fragment, so the fragment's
        // view is created for the wait below.
        ViewPager pager = activity.findViewById(R.id.vp_equipment);
        pager.setCurrentItem(index);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Blocks until the page's RecyclerView has an adapter with at least one row, because the
        // list is filled asynchronously after its request returns.
        TestSupport.waitFor(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.rv_equipment)).getAdapter() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.rv_equipment)).getAdapter().getItemCount() > 0);
        return fragment.getView().findViewById(R.id.rv_equipment);
    }

    private static List<EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean> rows(RecyclerView list) {
        // The raw BaseQuickAdapter's data list is read live, so later calls see reloads such as a
        // search replacing the rows.
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /** Taps the row of the order as the user would (the list's own item listener). */
    private static void tap(RecyclerView list, int orderId) {
        // The adapter's item listener is called directly with the row's position. This runs the
        // activity's own routing without laying out views, but only rows already loaded (the first
        // page of 10) can be found.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (rows(list).get(i).getId() == orderId) {
                adapter.getOnItemClickListener().onItemClick(adapter, list, i);
                return;
            }
        }
        // The AssertionError names the missing id, so a row that never loaded fails here rather
        // than as an index error later.
        throw new AssertionError("no row " + orderId);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass rewrites the given intent in place. An intent captured with
        // getNextStartedActivity can therefore be replayed into a real activity with all its
        // extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static void waitDetails(Activity activity) {
        // The title starts with "订单号：" only once the order's details have loaded, so callers wait
        // here before touching detail views.
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.task_details_title)).getText().toString().startsWith("订单号："));
    }

    @Test
    public void allOrdersArePagedAndSearched() {
        EquipmentMaintainActivity activity = openMaintain();
        RecyclerView all = page(activity, 0);
        // The first page holds exactly 10 rows, newest first, which is why 9009 leads.
        assertEquals(10, rows(all).size());
        assertEquals(9009, rows(all).get(0).getId());

        ((TextView) activity.findViewById(R.id.et_search)).setText("水泵");
        activity.findViewById(R.id.tv_search).performClick();
        // The search reloads asynchronously, so the test waits for the filtered count of 5 before
        // checking that every name contains the term.
        TestSupport.waitFor(() -> rows(all).size() == 5);
        for (EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean row : rows(all)) {
            assertTrue(row.getEquipmentName().contains("水泵"));
        }

        // The second page lists only orders with status 3 or 5, which yields 3 rows from the
        // seeded data.
        RecyclerView doing = page(activity, 1);
        TestSupport.waitFor(() -> rows(doing).size() == 3);
        for (EquipmentMaintainTwo02Obj.ObjectBean.RecordsBean row : rows(doing)) {
            assertTrue(row.getStatus() == 3 || row.getStatus() == 5);
        }
    }

    /** A next page that fails (no network) is offered again: its footer says so, and a tap loads that page. */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        // The extra rows are added before any screen loads, so every list's first request already
        // sees more than one page.
        moreRecordsOf501();
        RecyclerView all = page(openMaintain(), 0);
        // The records screen for device 501 is opened alongside the repair list, so three paged
        // lists are tested together.
        MaintenanceRecordActivity records = open(MaintenanceRecordActivity.class, new Intent().putExtra("equipmentMaintenanceId", 501));
        // Switching to the second tab makes its fragment build a view, which recordPage then waits
        // on.
        records.findViewById(R.id.tv_reservation_over).performClick();
        ViewPager pager = records.findViewById(R.id.viewPager);
        RecyclerView[] lists = {all, recordPage(pager, 0), recordPage(pager, 1)};
        // The first pages are already loaded. Going offline now means only the load-more requests
        // triggered by the layout in footers fail.
        TestSupport.offline();
        TestSupport.waitFor(() -> footers("加载失败,点击重试", lists));
        // A new backend starts from the seeded data, so the user is signed in again and the extra
        // rows are added again before the retry.
        server = TestSupport.backend();
        TestSupport.signIn(server, "13800000001");
        moreRecordsOf501();
        for (RecyclerView list : lists) {
            // The footer sits one position past the last data row, and clicking it requests the
            // failed page again.
            list.findViewHolderForAdapterPosition(rows(list).size()).itemView.performClick();
        }
        // Each list ends with its second page appended and the no-more footer: the repair list
        // reaches 12 rows, and each record list reaches 10 plus 1 = 11.
        TestSupport.waitFor(() -> footers("没有更多数据", lists) && rows(all).size() == 12 && rows(lists[1]).size() == 11 && rows(lists[2]).size() == 11);
    }

    /** Device 501 gets 11 repair orders (4 of another property) and 11 maintenance records, so that its record pages have a page 2. */
    private void moreRecordsOf501() {
        // Nine copies of the first maintenance record plus the two seeded ones give 11. Four
        // copies of order 9001 plus the device's seven service rows also give 11.
        for (int i = 0; i < 9; i++) {
            // deepCopy makes each added row an independent JsonObject, so a later edit to one copy
            // does not change the others.
            server.store.table("equipmentRecords").add(server.store.table("equipmentRecords").get(0).deepCopy());
            if (i < 4) {
                JsonObject copy = order(9001).deepCopy();
                // The copies differ from order 9001 only in propertyId 2, which is what puts 4 of
                // the device's 11 orders under another property.
                copy.addProperty("propertyId", 2);
                server.store.table("repairOrders").add(copy);
            }
        }
    }

    private static RecyclerView recordPage(ViewPager pager, int index) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Waits for exactly 10 rows, one full first page. This holds only after moreRecordsOf501
        // has given the device 11 rows of each kind.
        TestSupport.waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(R.id.rv_order)).getAdapter() != null
                && ((BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.rv_order)).getAdapter()).getData().size() == 10);
        return fragment.getView().findViewById(R.id.rv_order);
    }

    /** Lays the lists out, so that their load-more footers are bound, and tells whether each footer reads the text. */
    private static boolean footers(String text, RecyclerView[] lists) {
        boolean all = true;
        for (RecyclerView list : lists) {
            // A 20000-pixel height lays out every row and the footer, so the footer's view holder
            // is bound and the load-more logic can fire.
            TestSupport.layout(list, 20000);
            // The footer's root view is read as a TextView. &= keeps looping, so every list is
            // laid out on each poll even after one has already failed the check.
            all &= text.equals(((TextView) list.findViewHolderForAdapterPosition(rows(list).size()).itemView).getText().toString());
        }
        return all;
    }

    /** The system recreates the screen (e.g. on rotation): its pages come back, and a search still reaches 全部. */
    @Test
    public void recreatedScreenListsAndSearchesItsOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentMaintainActivity.class).putExtra("menuChildList", menu());
        // recreate() destroys the activity after setup and builds a new instance with the same
        // intent. All later lookups go to the rebuilt screen.
        EquipmentMaintainActivity activity = Robolectric.buildActivity(EquipmentMaintainActivity.class, intent).setup().recreate().get();
        RecyclerView all = page(activity, 0);
        assertEquals(10, rows(all).size());
        ((TextView) activity.findViewById(R.id.et_search)).setText("水泵");
        activity.findViewById(R.id.tv_search).performClick();
        // Five rows after the search shows the rebuilt activity's search still reaches the
        // fragment of page 0.
        TestSupport.waitFor(() -> rows(all).size() == 5);
    }

    @Test
    public void eachStatusOpensItsScreen() {
        EquipmentMaintainActivity activity = openMaintain();
        RecyclerView all = page(activity, 0);
        // getNextStartedActivity removes the intent it returns, so each tap's intent is checked
        // before the next tap.
        tap(all, 9001);
        assertEquals(EquipmentMaintainDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(all, 9004);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskFinishOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Order 9004 is routed to TaskFinishOrderActivity with the string extra "cuiban" set to
        // "true", not a boolean.
        assertEquals("true", intent.getStringExtra("cuiban"));
        tap(all, 9005);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipmentTaskFinishOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("true", intent.getStringExtra("heicha"));
        tap(all, 9007);
        // Order 9007 is checked only for its "pingfeng" flag.
        assertEquals("true", shadowOf(activity).getNextStartedActivity().getStringExtra("pingfeng"));
        tap(all, 9008);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PingfenActivity.class.getName(), intent.getComponent().getClassName());
        // Order 9008 opens PingfenActivity and passes its own id as "repairServiceId".
        assertEquals(9008, intent.getIntExtra("repairServiceId", -1));
        tap(all, 9003);
        // Order 9003 starts no activity; the list shows a dialog instead, titled "工单处理中".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("工单处理中", ((TextView) dialog.findViewById(R.id.tv_shelve_title)).getText().toString());
    }

    /** The user 1001 is no executor of order 9004 when its executor's id only contains 1001. */
    @Test
    public void executorIsMatchedByWholeId() {
        // The executor id is changed to one that contains 1001 as digits but is not 1001. This
        // happens before the list loads, so the list receives the edited order.
        order(9004).getAsJsonArray("executors").set(0, new JsonPrimitive(11001));
        EquipmentMaintainActivity activity = openMaintain();
        tap(page(activity, 0), 9004);
        // On the all-orders page the order still opens TaskFinishOrderActivity.
        assertEquals(TaskFinishOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(page(activity, 1), 9004);
        // On the in-progress page the user no longer counts as an executor, so the same order
        // opens EquipmentTaskFinishOrderActivity instead.
        assertEquals(EquipmentTaskFinishOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void executorShelvesOrderWithCause() {
        RecyclerView all = page(openMaintain(), 0);
        tap(all, 9003);
        // The shelve button in the dialog shown for order 9003 loads the list of causes into a new
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shelve_shelve).performClick();
        // The cause list arrives from the backend, so the test waits for its three entries in the
        // newest dialog.
        TestSupport.waitFor(() -> {
            RecyclerView causes = ShadowDialog.getLatestDialog().findViewById(R.id.rl_property_list);
            return causes != null && causes.getAdapter() != null && causes.getAdapter().getItemCount() == 3;
        });
        BaseQuickAdapter causes = (BaseQuickAdapter) ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rl_property_list)).getAdapter();
        // A null view is passed, so the cause handler relies only on the adapter and position;
        // position 0 is the "材料不足" cause.
        causes.getOnItemClickListener().onItemClick(causes, null, 0);
        TestSupport.waitFor(() -> "搁置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Shelving stores status 5 and the chosen cause on the order.
        assertEquals(5, order(9003).get("status").getAsInt());
        assertEquals("材料不足", order(9003).get("shelveCause").getAsString());
    }

    /** The executor finishes order 9003 from ShelveNewDialog: photos and a solution are required. */
    @Test
    public void finishStoresStatusFourWithPhotos() throws Exception {
        EquipmentMaintainActivity list = openMaintain();
        tap(page(list, 0), 9003);
        // The finish button closes the flow on the list side by starting TaskFinishOrderActivity,
        // which is opened next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shelve_finish).performClick();
        TaskFinishOrderActivity activity = open(TaskFinishOrderActivity.class, shadowOf(list).getNextStartedActivity());
        waitDetails(activity);
        TextView next = activity.findViewById(R.id.task_details_bottom_next);
        assertEquals("完成", next.getText().toString());
        next.performClick();
        // With no photos the first check fails before the solution is looked at.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        ArrayList<Photo> photos = new ArrayList<>();
        // Three small temporary PNG files stand in for picked photos. Three is the most the grid
        // accepts.
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("repair", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            photos.add(new Photo("p" + i, null, file.getPath(), 0, 0, 0, 3, 0, "image/png"));
        }
        // Delivers the photo picker's result directly, under the extra key the activity reads its
        // picked photos from.
        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        GridView grid = activity.findViewById(R.id.add_images_spiritual);
        TestSupport.layout(grid, 4000);
        // With three photos attached, a tap on the grid's last cell is refused with the limit
        // toast.
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, 0);
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());

        next.performClick();
        // With photos present, the empty solution field is the next check to fail.
        assertEquals("请输入问题的解决方案", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.task_new_shebei_input_ev)).setText("更换密封圈");
        next.performClick();
        TestSupport.waitFor(() -> order(9003).get("status").getAsInt() == 4);
        assertEquals("更换密封圈", order(9003).get("solution").getAsString());
        // finishPhotos is stored as one comma-joined string, so splitting it yields the three
        // uploaded paths.
        assertEquals(3, order(9003).get("finishPhotos").getAsString().split(",").length);
        // The activity finishes only after the status-4 update succeeds, and its success toast is
        // read after that.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** 催办 of a shelved order (from the in-progress page) goes to the chosen executor; the row's 催办 (there only) reminds all. */
    @Test
    public void remindStoresReminders() {
        EquipmentMaintainActivity list = openMaintain();
        RecyclerView all = page(list, 0);
        TestSupport.layout(all, 4000);
        // On the all-orders page, no row shows its own reminder button.
        for (int i = 0; i < rows(all).size(); i++) {
            assertEquals(View.GONE, all.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_cuiban).getVisibility());
        }
        RecyclerView doing = page(list, 1);
        TestSupport.waitFor(() -> rows(doing).size() == 3);
        // Order 9006 is opened from the in-progress page, where its detail screen's bottom button
        // reads "催办".
        tap(doing, 9006);
        TaskFinishOrderActivity activity = open(TaskFinishOrderActivity.class, shadowOf(list).getNextStartedActivity());
        waitDetails(activity);
        TextView next = activity.findViewById(R.id.task_details_bottom_next);
        assertEquals("催办", next.getText().toString());
        next.performClick();
        // The dialog of candidate executors loads asynchronously, so the test waits until its
        // confirm button exists.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView men = dialog.findViewById(R.id.rv_dialog_list);
        TestSupport.layout(men, 4000);
        TextView man = men.getChildAt(0).findViewById(R.id.cb_choose_man);
        assertEquals("李娜", man.getText().toString());
        // The first listed person is ticked before confirming, so only that person's id is sent.
        man.performClick();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        TestSupport.waitFor(() -> server.store.table("repairReminders").size() == 1);
        // userIds is stored with a trailing comma after each id, so one chosen person gives
        // "1002,".
        assertEquals("1002,", server.store.table("repairReminders").get(0).getAsJsonObject().get("userIds").getAsString());

        int position = 0;
        // Finds the row position of order 9004 on the in-progress page. The loop has no bound, so
        // the order must be on that page.
        while (rows(doing).get(position).getId() != 9004) {
            position++;
        }
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first reminder's toast is awaited and then cleared, so the next wait cannot match a
        // leftover toast.
        ShadowToast.reset();
        TestSupport.layout(doing, 4000);
        // The row's own button is reached through its laid-out view holder, and it sends the
        // second reminder.
        doing.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_cuiban).performClick();
        TestSupport.waitFor(() -> "催办成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store.table("repairReminders").size());
    }

    /** 待审核 order 9005 from the 全部 page: the auditor's 驳回 and 通过 (status 6); then 待评价 order 9007 is scored. */
    @Test
    public void auditPassAndScore() {
        EquipmentMaintainActivity list = openMaintain();
        RecyclerView all = page(list, 0);
        tap(all, 9005);
        EquipmentTaskFinishOrderActivity activity = open(EquipmentTaskFinishOrderActivity.class, shadowOf(list).getNextStartedActivity());
        waitDetails(activity);
        // The reject button is visible for this order, and tapping it only starts
        // TaskReplyActivity, which is not opened here.
        assertTrue(activity.findViewById(R.id.tv_bohui).isShown());
        activity.findViewById(R.id.tv_bohui).performClick();
        assertEquals(TaskReplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TextView next = activity.findViewById(R.id.task_details_bottom_next);
        assertEquals("通过", next.getText().toString());
        assertTrue(next.isShown());
        next.performClick();
        // Passing the audit stores status 6 on order 9005.
        TestSupport.waitFor(() -> order(9005).get("status").getAsInt() == 6);

        // The all-orders list loaded earlier is reused, since its rows still include 9007.
        tap(all, 9007);
        TaskFinishOrderActivity grading = open(TaskFinishOrderActivity.class, shadowOf(list).getNextStartedActivity());
        waitDetails(grading);
        grading.findViewById(R.id.task_details_bottom_next).performClick();
        Intent score = shadowOf(grading).getNextStartedActivity();
        assertEquals(TaskScoreActivity.class.getName(), score.getComponent().getClassName());

        TaskScoreActivity scoring = open(TaskScoreActivity.class, score);
        RecyclerView items = scoring.findViewById(R.id.rv_score);
        TestSupport.waitFor(() -> items.getAdapter().getItemCount() == 3);
        scoring.findViewById(R.id.tv_score_submit).performClick();
        // Submitting with no scoring item selected is refused with a toast, and no request is
        // sent.
        assertEquals("请选择评分项", ShadowToast.getTextOfLatestToast());
        BaseQuickAdapter adapter = (BaseQuickAdapter) items.getAdapter();
        // Selecting item 0 and submitting stores status 7 and an evaluation whose first item is
        // named "维修及时".
        adapter.getOnItemClickListener().onItemClick(adapter, items, 0);
        scoring.findViewById(R.id.tv_score_submit).performClick();
        TestSupport.waitFor(() -> order(9007).get("status").getAsInt() == 7);
        assertEquals("维修及时", order(9007).getAsJsonObject("evaluation").getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Order 9004's complaint and follow-up history (更多 shown, as it opens a menu), and the building's price table (no 更多). */
    @Test
    public void historyDialogsListStoredRecords() {
        EquipmentMaintainActivity list = openMaintain();
        tap(page(list, 0), 9004);
        TaskFinishOrderActivity activity = open(TaskFinishOrderActivity.class, shadowOf(list).getNextStartedActivity());
        // The complaint icon becomes visible only after the details load, so the test waits for
        // it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv_toushu).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_toushu).performClick();
        TestSupport.waitFor(() -> ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_list)).getAdapter().getItemCount() == 2);
        assertEquals("投诉历史", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_order_housed).getVisibility());
        activity.findViewById(R.id.iv_order_housed).performClick();
        // The title is checked together with the count because the latest dialog changes from the
        // complaint dialog to the follow-up dialog only once that request returns.
        TestSupport.waitFor(() -> "跟进记录".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString())
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_list)).getAdapter().getItemCount() == 1);

        assertTrue(activity.findViewById(R.id.tool_right).isShown());
        activity.findViewById(R.id.iv_house_repair).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The price table is requested for the order's building, 201.
        assertEquals(201, help.getIntExtra("buildingId", -1));
        TaskHelpActivity prices = open(TaskHelpActivity.class, help);
        // The price screen hides the toolbar's right-hand button that the order screen shows.
        assertFalse(prices.findViewById(R.id.tool_right).isShown());
        TestSupport.waitFor(() -> ((RecyclerView) prices.findViewById(R.id.rv_text_list)).getAdapter() != null
                && ((RecyclerView) prices.findViewById(R.id.rv_text_list)).getAdapter().getItemCount() == 2);
    }

    /** In the 完成 mode the type row opens TaskServiceDialog; a picked type is stored on the order. */
    @Test
    public void serviceTypeDialogStoresType() {
        // Opens the finish screen directly with the extras the list would pass for order 9003: id,
        // the "SBWX" code, status 3 and the "sbwx" tag.
        Intent intent = new Intent().putExtra("TASK_ID", 9003).putExtra("TASK_COOD", "SBWX").putExtra("TASK_STATUS", 3).putExtra("tags", "sbwx");
        TaskFinishOrderActivity activity = open(TaskFinishOrderActivity.class, intent);
        waitDetails(activity);
        RecyclerView details = activity.findViewById(R.id.task_details_recyclerview);
        TestSupport.layout(details, 4000);
        View typeRow = null;
        // The details list holds groups of rows, so each group's children are scanned for the row
        // labelled "维修类型".
        for (int i = 0; i < details.getChildCount(); i++) {
            View group = details.getChildAt(i);
            // The labelled break leaves only the inner loop; the outer loop keeps scanning, and a
            // later match would replace typeRow.
            ViewGroupScan:
            for (int j = 0; j < ((android.view.ViewGroup) group).getChildCount(); j++) {
                View row = ((android.view.ViewGroup) group).getChildAt(j);
                if ("维修类型".equals(((TextView) row.findViewById(R.id.tv_row_name)).getText().toString())) {
                    typeRow = row;
                    break ViewGroupScan;
                }
            }
        }
        typeRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.rv_task_service);
        TestSupport.waitFor(() -> types.getAdapter().getItemCount() == 4);
        TestSupport.layout(types, 4000);
        // Item 1 of the four service types is clicked through its inner layout. That is the view
        // holding the click handler.
        types.getChildAt(1).findViewById(R.id.rl_mapaddressbookitem).performClick();
        // The pick is saved asynchronously, so the test waits until the order gains a taskType
        // field.
        TestSupport.waitFor(() -> order(9003).has("taskType"));
        assertEquals("电梯门机", order(9003).get("taskType").getAsString());
    }

    /** Order 9002 (待接单, the user is its executor): records of its device, then 接单. */
    @Test
    public void detailShowsDeviceRecordsAndAccepts() {
        EquipmentMaintainActivity list = openMaintain();
        tap(page(list, 0), 9002);
        EquipmentMaintainDetailActivity detail = open(EquipmentMaintainDetailActivity.class, shadowOf(list).getNextStartedActivity());
        waitDetails(detail);
        // The toolbar's right-hand button opens the maintenance records of the order's device,
        // 501.
        detail.findViewById(R.id.tool_right).performClick();
        Intent records = shadowOf(detail).getNextStartedActivity();
        assertEquals(501, records.getIntExtra("equipmentMaintenanceId", -1));
        MaintenanceRecordActivity recordActivity = open(MaintenanceRecordActivity.class, records);
        ViewPager pager = recordActivity.findViewById(R.id.viewPager);
        Fragment services = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TestSupport.waitFor(() -> services.getView() != null && ((RecyclerView) services.getView().findViewById(R.id.rv_order)).getAdapter() != null
                && ((BaseQuickAdapter) ((RecyclerView) services.getView().findViewById(R.id.rv_order)).getAdapter()).getData().size() == 7);
        // Switching tabs lets the second fragment build its view before its 2 maintenance records
        // are awaited.
        recordActivity.findViewById(R.id.tv_reservation_over).performClick();
        Fragment maintains = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestSupport.waitFor(() -> maintains.getView() != null && ((RecyclerView) maintains.getView().findViewById(R.id.rv_order)).getAdapter() != null
                && ((BaseQuickAdapter) ((RecyclerView) maintains.getView().findViewById(R.id.rv_order)).getAdapter()).getData().size() == 2);

        detail.findViewById(R.id.tv_accept).performClick();
        TestSupport.waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the order stores status 3, which moves it to the in-progress list.
        assertEquals(3, order(9002).get("status").getAsInt());
    }

    @Test
    public void pickModeReturnsDevice() {
        // The "TYPE" extra puts the list into pick mode, which shows a device list instead of the
        // order pager.
        Intent intent = new Intent().putExtra("TYPE", "新增设备维护");
        EquipmentMaintainActivity activity = open(EquipmentMaintainActivity.class, intent);
        RecyclerView devices = activity.findViewById(R.id.rv_device);
        TestSupport.waitFor(() -> devices.getAdapter().getItemCount() == 2);
        BaseQuickAdapter adapter = (BaseQuickAdapter) devices.getAdapter();
        // Picking the first device ends the screen with RESULT_OK and returns its id and code as
        // "ID" and "CODE".
        adapter.getOnItemClickListener().onItemClick(adapter, devices, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(501, shadowOf(activity).getResultIntent().getIntExtra("ID", -1));
        assertEquals("SB-0501", shadowOf(activity).getResultIntent().getStringExtra("CODE"));
    }

    @Test
    public void pingfenShowsProgressAndEvaluation() {
        // userType 1 is passed with the order id, and this screen shows the order's progress
        // steps.
        PingfenActivity activity = open(PingfenActivity.class, new Intent().putExtra("repairServiceId", 9008).putExtra("userType", 1));
        RecyclerView list = activity.findViewById(R.id.rv_text_list);
        // The three progress rows arrive asynchronously. Laying them out afterwards binds the
        // third row, which holds the evaluation.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        TestSupport.layout(list, 4000);
        View last = list.getChildAt(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.pingfen_layout).getVisibility());
        // The evaluation row's rating bar shows the stored score of 4.
        assertEquals(4, ((com.cyvanix.tebiancommunityemployee_android.witget.ProperRatingBar) last.findViewById(R.id.pb_service_star)).getRating());
    }
}
