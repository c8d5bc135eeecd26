/*
 * Checks the repair-order list shown in MainActivity's second tab and the
 * EquipmentTaskServiceDetailActivity it opens, signing in as users whose jobs grant different
 * permissions. openTaskList signs in, builds MainActivity, switches tab and waits for the list.
 * row finds a row by matching its remark against the stored order, so the tests never depend on
 * row order. openDetail taps a row and builds the detail screen from the recorded Intent. Every
 * action is then checked on screen, through visibility and toasts, and in the server's
 * repairOrders table.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentTaskServiceDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.InspectionStandardActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddWeihuActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskNewDetailPaidanActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.view.FragmentTabHostNoClear;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.RepairRequestReplyDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The task list tab (MainActivity tab 1 -> TaskFragment -> PendingFragment) and the repair-service
 * detail (EquipmentTaskServiceDetailActivity) against the stand-in's seeded repair orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private BackendServer server;
    /**
     * Kept as a controller so a test can pause and resume MainActivity, which makes the list fetch
     * again.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    /**
     * Looks the order up in the server's store on every call, so checks made after an action see
     * what the request stored.
     */
    private JsonObject order(int id) {
        return server.store.find("repairOrders", "id", id);
    }

    /** Opens the 任务列表 tab as the user and waits for the property's repair orders. */
    private RecyclerView openTaskList(String phone) {
        // Signing in comes before MainActivity is built, so the activity starts as this user.
        TestSupport.signIn(server, phone);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHostNoClear) main.get().findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // The fragment and its RecyclerView exist only after the tab switch and fill only when the
        // reply runs, so the lookup is repeated inside the wait and guarded against null.
        TestSupport.waitFor(() -> {
            RecyclerView list = main.get().findViewById(R.id.task_recyclerviewpending);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = main.get().findViewById(R.id.task_recyclerviewpending);
        // 20000 px is tall enough to bind a view holder for every order, which row() and the loops
        // over positions rely on.
        TestSupport.layout(list, 20000);
        return list;
    }

    /**
     * Matches a row's tv_sremark text against the order's sRemark, so the remarks of listed orders
     * must be unique. Throws AssertionError when no row matches.
     */
    private View row(RecyclerView list, int orderId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_sremark)).getText().toString()
                    .equals(order(orderId).get("sRemark").getAsString())) {
                return row;
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    /** Taps the row and opens the detail screen it asks for. */
    private EquipmentTaskServiceDetailActivity openDetail(RecyclerView list, int orderId) {
        row(list, orderId).performClick();
        // The list starts the detail in a way that Robolectric records on the application, so the
        // Intent is read from the application's shadow, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EquipmentTaskServiceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getIntExtra("TASK_ID", -1));
        EquipmentTaskServiceDetailActivity detail = Robolectric.buildActivity(EquipmentTaskServiceDetailActivity.class, intent).setup().get();
        // The title starts with the order-number label only once the detail reply has been
        // applied.
        TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.task_details_title)).getText().toString().startsWith("订单号"));
        return detail;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void listShowsThePropertysOrdersByTypeWithPermissions() {
        RecyclerView list = openTaskList("13800000001");
        // 11 orders of property 1; the one of property 2 is left out.
        assertEquals(11, list.getAdapter().getItemCount());
        // Each row's view type equals the stored status of its order, so the adapter picks the row
        // layout from the status.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String remark = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_sremark)).getText().toString();
            int status = server.store.find("repairOrders", "sRemark", remark).get("status").getAsInt();
            assertEquals(status, list.getAdapter().getItemViewType(i));
        }
        // Job 21 may dispatch and mark invalid; it is an executor of 6003 (accept) but not of 6005 (remind).
        assertEquals(View.VISIBLE, visibility(row(list, 6001), R.id.tv_paidan));
        assertEquals(View.VISIBLE, visibility(row(list, 6001), R.id.tv_biaojiwuxiao));
        assertEquals("第2次报修", ((TextView) row(list, 6001).findViewById(R.id.tv_repaircount)).getText().toString());
        assertEquals(View.VISIBLE, visibility(row(list, 6003), R.id.tv_jiedan));
        assertEquals(View.GONE, visibility(row(list, 6004), R.id.tv_jiedan));
        assertEquals(View.VISIBLE, visibility(row(list, 6005), R.id.tv_cuiban));
        assertEquals("驳回×2", ((TextView) row(list, 6007).findViewById(R.id.tv_overrule)).getText().toString());
    }

    /** A new order with no urgency yet, listed on a row that showed one when the user comes back, shows no badge. */
    @Test
    public void newOrderWithoutUrgencyShowsNoBadge() {
        RecyclerView list = openTaskList("13800000001");
        // Starts from a copy of 6002, which has an urgency, gives it a new id and a unique remark
        // so row() can find it, and drops urgentNumber.
        JsonObject added = order(6002).deepCopy();
        added.addProperty("id", 6013);
        added.addProperty("sRemark", "楼道窗户破了");
        added.remove("urgentNumber");
        server.store.table("repairOrders").add(added);
        // Pausing and resuming MainActivity reloads the list, so the count goes from 11 to 12.
        main.pause().resume();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Laid out again so the new row gets a view holder.
        TestSupport.layout(list, 20000);
        // Both rows are checked, so the badge must be set for each row from its own order and not
        // left over from an earlier bind.
        assertEquals(View.GONE, visibility(row(list, 6013), R.id.iv_urgentype));
        assertEquals(View.VISIBLE, visibility(row(list, 6002), R.id.iv_urgentype));
    }

    @Test
    public void withoutDispatchPermissionTheButtonsStayHidden() {
        // Job 22: no dispatch / invalid / reminder permission, but may carry out its own orders.
        RecyclerView list = openTaskList("13800000002");
        assertEquals(View.GONE, visibility(row(list, 6001), R.id.tv_paidan));
        assertEquals(View.GONE, visibility(row(list, 6001), R.id.tv_biaojiwuxiao));
        assertEquals(View.VISIBLE, visibility(row(list, 6004), R.id.tv_jiedan));
        // For this job the detail of 6001 hides the dispatch and invalid buttons as well.
        EquipmentTaskServiceDetailActivity pending = openDetail(list, 6001);
        assertEquals(View.GONE, pending.findViewById(R.id.task_details_bottom_next).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.task_details_bottom_wuxiao).getVisibility());
        // openDetail can be called again because each call takes the next recorded Intent.
        EquipmentTaskServiceDetailActivity own = openDetail(list, 6004);
        TextView next = own.findViewById(R.id.task_details_bottom_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("接受", next.getText().toString());
        // repairType 2: accepted without a reply.
        next.performClick();
        TestSupport.waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting moves the order to status 3 and finishes the detail screen.
        assertEquals(3, order(6004).get("status").getAsInt());
        assertTrue(own.isFinishing());
    }

    @Test
    public void dispatchNeedsHoursAndUrgencyThenStoresTheExecutors() throws Exception {
        RecyclerView list = openTaskList("13800000001");
        EquipmentTaskServiceDetailActivity detail = openDetail(list, 6001);
        TextView next = detail.findViewById(R.id.task_details_bottom_next);
        assertEquals("派单", next.getText().toString());
        // Hours are checked before urgency. Each missing value gives its own toast, and nothing
        // starts.
        next.performClick();
        assertEquals("请输入建议工时", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_time)).setText("2");
        next.performClick();
        assertEquals("请选择紧急程度", ShadowToast.getTextOfLatestToast());

        // tv_repairtime opens a TaskSelectDialog of units. Picking 小时 with 2 typed in et_time
        // gives the repairTime extra 2小时.
        detail.findViewById(R.id.tv_repairtime).performClick();
        pick("小时");
        detail.findViewById(R.id.task_details_jinji_layout).performClick();
        // The urgency dialog shows only once its options have loaded, so the test waits for it
        // before picking.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picking 特急 sends urgentType 3, which is later stored as urgentNumber 3.
        pick("特急");
        next.performClick();
        Intent paidan = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskNewDetailPaidanActivity.class.getName(), paidan.getComponent().getClassName());
        assertEquals("2小时", paidan.getStringExtra("repairTime"));
        assertEquals(3, paidan.getIntExtra("urgentType", -1));

        TaskNewDetailPaidanActivity staff = Robolectric.buildActivity(TaskNewDetailPaidanActivity.class, paidan).setup().get();
        // Confirming before anyone is selected only toasts.
        staff.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择要派单的人", ShadowToast.getTextOfLatestToast());
        RecyclerView people = staff.findViewById(R.id.rv_xunluodian_order);
        TestSupport.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        TestSupport.layout(people, 5000);
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The confirm button (OnMultiClickListener) ignores a second tap within a second of wall time.
        Thread.sleep(1100);
        staff.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitFor(() -> "派单成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful dispatch stores status 2, the urgency, the hours and one executor for the
        // person selected.
        assertEquals(2, order(6001).get("status").getAsInt());
        assertEquals(3, order(6001).get("urgentNumber").getAsInt());
        assertEquals("2小时", order(6001).get("repairTime").getAsString());
        assertEquals(1, order(6001).getAsJsonArray("executors").size());
    }

    @Test
    public void acceptingAnOwnersRepairNeedsAReplyAndStoresBoth() {
        RecyclerView list = openTaskList("13800000001");
        EquipmentTaskServiceDetailActivity detail = openDetail(list, 6003);
        // Unlike 6004, accepting 6003 first opens a RepairRequestReplyDialog.
        detail.findViewById(R.id.task_details_bottom_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RepairRequestReplyDialog);
        // An empty reply is refused with a toast, and the order stays at status 2.
        dialog.findViewById(R.id.tv_reply_confirm).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order(6003).get("status").getAsInt());
        ((EditText) dialog.findViewById(R.id.et_reply_content)).setText("明天上午上门维修");
        dialog.findViewById(R.id.tv_reply_confirm).performClick();
        TestSupport.waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, order(6003).get("status").getAsInt());
        assertEquals("明天上午上门维修", order(6003).get("replyContent").getAsString());
        assertTrue(detail.isFinishing());
    }

    /** With no network the details never load: 接受 and the menu's 房屋保修 then do nothing. */
    @Test
    public void tapsBeforeTheDetailsLoadDoNothing() {
        // The list loads while the server is still running; offline() then stops it, so the detail
        // request fails.
        RecyclerView list = openTaskList("13800000001");
        TestSupport.offline();
        row(list, 6003).performClick();
        EquipmentTaskServiceDetailActivity detail = Robolectric.buildActivity(EquipmentTaskServiceDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // A condition that is always true still needs two quiet passes, so the failed request's
        // callback has run before the taps.
        TestSupport.waitFor(() -> true);
        detail.findViewById(R.id.task_details_bottom_next).performClick();
        detail.findViewById(R.id.tool_right).performClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        TestSupport.layout(menu, 2000);
        // Taps entry 1 of the popup menu; with no loaded details it must start nothing.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The reply dialog must not appear either.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof RepairRequestReplyDialog));
    }

    @Test
    public void markingInvalidStoresStatus8AndTheListShowsIt() {
        RecyclerView list = openTaskList("13800000001");
        EquipmentTaskServiceDetailActivity detail = openDetail(list, 6002);
        // Marking invalid stores status 8 and finishes the detail screen.
        detail.findViewById(R.id.task_details_bottom_wuxiao).performClick();
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, order(6002).get("status").getAsInt());
        assertTrue(detail.isFinishing());
        // openTaskList signs in and builds MainActivity again. 大堂灯不亮 is the remark of 6002, and
        // its row must now have view type 8.
        RecyclerView again = openTaskList("13800000001");
        for (int i = 0; i < again.getAdapter().getItemCount(); i++) {
            View row = again.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_sremark)).getText().toString().equals("大堂灯不亮")) {
                assertEquals(8, again.getAdapter().getItemViewType(i));
                return;
            }
        }
        throw new AssertionError("order 6002 not listed");
    }

    @Test
    public void menuAndMakeOrderOpenTheirScreens() {
        RecyclerView list = openTaskList("13800000001");
        EquipmentTaskServiceDetailActivity detail = openDetail(list, 6001);
        detail.findViewById(R.id.tool_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView menu = popup.getContentView().findViewById(R.id.listView);
        // The popup's list is measured and laid out by hand, because it is never laid out on
        // screen in Robolectric.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 2000);
        assertEquals(4, menu.getAdapter().getItemCount());
        // Entry 0 closes the popup and starts InspectionStandardActivity with the same TASK_ID.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(!popup.isShowing());
        Intent standard = shadowOf(detail).getNextStartedActivity();
        assertEquals(InspectionStandardActivity.class.getName(), standard.getComponent().getClassName());
        assertEquals(6001, standard.getIntExtra("TASK_ID", -1));

        // rl_make_order starts TaskAddWeihuActivity with the wuxiao extra set to wuxiao.
        detail.findViewById(R.id.rl_make_order).performClick();
        Intent weihu = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskAddWeihuActivity.class.getName(), weihu.getComponent().getClassName());
        assertEquals("wuxiao", weihu.getStringExtra("wuxiao"));
    }

    /** Taps the item with this text in the TaskSelectDialog on screen. */
    private static void pick(String name) {
        // Works on the most recent dialog, which must be the TaskSelectDialog the last tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView options = dialog.findViewById(R.id.task_select_list);
        // Laid out 3000 px tall and never scrolled, so getChildAt(i) is the child for adapter
        // position i.
        TestSupport.layout(options, 3000);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Options are matched by RepairTypeObj.RowsBean name. Throws AssertionError when no
            // option has that name.
            if (name.equals(((RepairTypeObj.RowsBean) options.getAdapter().getItem(i)).getName())) {
                options.performItemClick(options.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }
}
