/*
 * Drives the spiritual-concern screens under Robolectric against a freshly seeded BackendServer:
 * the waiting list, the detail screen with its reschedule dialog and reassign flow, the progress
 * screen's photo grid, and the finish button that closes the whole chain. Robolectric records the
 * Intents that activities ask to start instead of launching them, so each test builds the next
 * screen itself from the recorded Intent. Replies arrive from background threads, so every check
 * of loaded data first waits through TestSupport.waitFor. Every write is checked in the server's
 * store as well as on screen.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.activity.SpiritualConcernActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.WaitingListActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.AssignedRepairOrderActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.SpiritualProgressActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.SpiritualReassignmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SpiritualTest {
    /**
     * Kept so tests can read the rows the app has written through its requests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // backend() resets shared state and seeds a new store, and signIn then reads the user from
        // that store. The order matters, because every activity built afterwards reads the
        // signed-in user from LitePal.
        server = TestSupport.backend();
        TestSupport.signIn(server, "13800000001");
    }

    /**
     * Lays the list out 4000 px tall first, because findViewHolderForAdapterPosition returns null
     * for positions that have not been laid out, and the itemView access would then throw a
     * NullPointerException.
     */
    static View row(RecyclerView rv, int position) {
        TestSupport.layout(rv, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void waitingListShowsTheUsersOrdersAndOpensTheirScreens() {
        Activity activity = Robolectric.buildActivity(WaitingListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_waiting_list);
        // The adapter fills only once the list reply has run; the seed gives this user two waiting
        // orders.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View first = row(rv, 0);
        assertEquals("王秀兰   XL20240501", ((TextView) first.findViewById(R.id.tv_meal_name)).getText().toString());
        assertEquals("上门时间：2024-05-21 14:00:00", ((TextView) row(rv, 1).findViewById(R.id.tv_door_time)).getText().toString());

        // getNextStartedActivity removes the Intent it returns, so the later click on
        // tv_start_service is checked against a fresh Intent rather than this one.
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpiritualReassignmentActivity.class.getName(), detail.getComponent().getClassName());
        // The order id travels as the mealOrderDetailsId extra; the -1 default makes a missing
        // extra fail the check.
        assertEquals(501, detail.getIntExtra("mealOrderDetailsId", -1));

        // The start button inside the row handles its own click, so it opens the progress screen
        // instead of the detail.
        first.findViewById(R.id.tv_start_service).performClick();
        assertEquals(SpiritualProgressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsItsFieldsAndARescheduleIsStoredAndShown() {
        Intent intent = new Intent().putExtra("mealOrderDetailsId", 502);
        Activity activity = Robolectric.buildActivity(SpiritualReassignmentActivity.class, intent).setup().get();
        TextView code = activity.findViewById(R.id.tv_code);
        // The code field is filled only when the detail reply arrives, so the wait keys on the
        // label prefix.
        TestSupport.waitFor(() -> code.getText().toString().startsWith("单号"));
        assertEquals("单号：XL20240502", code.getText().toString());
        assertEquals("赵建国   82岁", ((TextView) activity.findViewById(R.id.tv_name_age)).getText().toString());
        assertEquals("3号楼1单元502", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("张伟", ((TextView) activity.findViewById(R.id.tv_executorname)).getText().toString());

        // The reschedule dialog lists one TextView per offered time in ll_door_times. The text of
        // child 1 is captured before it is tapped, so the stored value can be compared with it.
        activity.findViewById(R.id.tv_gaipai_taocan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout times = dialog.findViewById(R.id.ll_door_times);
        String chosen = ((TextView) times.getChildAt(1)).getText().toString();
        times.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_open_door_sure).performClick();
        // The screen finishes only after the server has answered the change, so waiting for
        // isFinishing also waits for the write.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("修改排期成功", ShadowToast.getTextOfLatestToast());
        assertEquals(chosen, server.store.find("mealOrderDetails", "mealOrderDetailsId", 502).get("doorTime").getAsString());

        // A second instance built from the same Intent loads the order again from the server,
        // which shows the new time was stored, not just kept on the first screen.
        Activity again = Robolectric.buildActivity(SpiritualReassignmentActivity.class, intent).setup().get();
        TextView doorTime = again.findViewById(R.id.tv_doortime);
        TestSupport.waitFor(() -> chosen.equals(doorTime.getText().toString()));
    }

    @Test
    public void reassignOpensTheAssignScreenWhichNeedsAnExecutor() {
        Intent intent = new Intent().putExtra("mealOrderDetailsId", 501);
        Activity activity = Robolectric.buildActivity(SpiritualReassignmentActivity.class, intent).setup().get();
        TextView code = activity.findViewById(R.id.tv_code);
        TestSupport.waitFor(() -> code.getText().toString().startsWith("单号"));
        // tv_gaipai forwards the order's current door time as nextTime and the same order id to
        // the assign screen.
        activity.findViewById(R.id.tv_gaipai).performClick();
        Intent assign = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssignedRepairOrderActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals("2024-05-20 09:00:00", assign.getStringExtra("nextTime"));
        assertEquals(501, assign.getIntExtra("mealOrderDetailsId", -1));

        Activity assignActivity = Robolectric.buildActivity(AssignedRepairOrderActivity.class, assign).setup().get();
        assertEquals("上门时间：2024-05-20 09:00:00", ((TextView) assignActivity.findViewById(R.id.tv_next_time)).getText().toString());
        // Confirming before any staff row is selected only shows a toast, and the stored
        // executorId keeps its seeded value.
        assignActivity.findViewById(R.id.tv_assigned_sure).performClick();
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", server.store.find("mealOrderDetails", "mealOrderDetailsId", 501).get("executorId").getAsString());

        RecyclerView staff = assignActivity.findViewById(R.id.rv_assigned_staff);
        // The staff list loads asynchronously; two staff are seeded for this property.
        TestSupport.waitFor(() -> staff.getAdapter().getItemCount() == 2);
        View other = row(staff, 1);
        assertEquals("李娜", ((TextView) other.findViewById(R.id.tv_staff_name)).getText().toString());
        // Selecting row 1 and confirming stores that person's id as the executor.
        other.performClick();
        assignActivity.findViewById(R.id.tv_assigned_sure).performClick();
        TestSupport.waitFor(assignActivity::isFinishing);
        assertEquals("改派成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1002", server.store.find("mealOrderDetails", "mealOrderDetailsId", 501).get("executorId").getAsString());
        // A successful reassignment also finishes the detail screen that started the assign
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailButtonsDoNothingWhenTheDetailFailedToLoad() {
        // The detail load fails for this id, so the screen never receives order data.
        Intent intent = new Intent().putExtra("mealOrderDetailsId", 599);
        Activity activity = Robolectric.buildActivity(SpiritualReassignmentActivity.class, intent).setup().get();
        // The wait ends once the latest dialog is no longer showing, which marks the failed load
        // as handled before the buttons are tapped.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.tv_gaipai).performClick();
        activity.findViewById(R.id.tv_gaipai_taocan).performClick();
        // Neither button starts a screen, and no dialog is left showing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishClosesTheWholeFlow() {
        Activity concern = Robolectric.buildActivity(SpiritualConcernActivity.class).setup().get();
        TextView count = concern.findViewById(R.id.tv_waiting_count);
        // tv_waiting_count shows the number of waiting orders, two for this user once the count
        // reply has run.
        TestSupport.waitFor(() -> "2".equals(count.getText().toString()));
        concern.findViewById(R.id.ll_waiting_list).performClick();
        assertEquals(WaitingListActivity.class.getName(), shadowOf(concern).getNextStartedActivity().getComponent().getClassName());

        // The waiting and progress screens are built by hand, as the flow would open them. Tapping
        // tv_access_finish must then finish all three screens, not only its own.
        Activity waiting = Robolectric.buildActivity(WaitingListActivity.class).setup().get();
        Activity progress = Robolectric.buildActivity(SpiritualProgressActivity.class).setup().get();
        progress.findViewById(R.id.tv_access_finish).performClick();
        assertTrue(progress.isFinishing());
        assertTrue(waiting.isFinishing());
        assertTrue(concern.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null when
     * none does; used to find dialog entries by their label.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void progressTakesUpToThreePhotosAndShowsThem() {
        Activity progress = Robolectric.buildActivity(SpiritualProgressActivity.class).setup().get();
        android.widget.GridView grid = progress.findViewById(R.id.add_images_spiritual);
        // The last grid cell is the add cell. The adapter count starts at 1 (the add cell alone),
        // and each photo adds one, so the counts are 2, 3 and 4. The grid is laid out again on
        // every pass so that getChildCount matches the new adapter count.
        for (int shot = 1; shot <= 3; shot++) {
            TestSupport.layout(grid, 2000);
            int add = grid.getChildCount() - 1;
            grid.performItemClick(grid.getChildAt(add), add, add);
            Dialog menu = ShadowDialog.getLatestDialog();
            withText(menu.getWindow().getDecorView(), "拍摄新照片").performClick();
            final int expected = shot + 1;
            // shot changes on each pass, so the expected count is copied into a final local that
            // the lambda can capture.
            TestSupport.waitFor(() -> grid.getAdapter().getCount() == expected);
        }
        TestSupport.layout(grid, 2000);
        int add = grid.getChildCount() - 1;
        // With three photos the add cell is still the last child, but tapping it only shows the
        // limit toast.
        grid.performItemClick(grid.getChildAt(add), add, add);
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());

        // Tapping the photo at position 1 starts the viewer with IMG_INDEX 1 and IMG_LIST holding
        // the three photos; the add cell is not part of the list.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent show = shadowOf(progress).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("IMG_INDEX", -1));
        assertEquals(3, ((java.util.List<?>) show.getSerializableExtra("IMG_LIST")).size());
    }
}
