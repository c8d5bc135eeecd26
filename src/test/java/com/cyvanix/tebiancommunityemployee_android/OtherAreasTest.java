/*
 * Robolectric tests for the inspection, house-viewing, visitor, vacation and workbench screens,
 * run against an in-process BackendServer. setUp obtains the server from TestSupport and signs in
 * one user before every test. Each test builds an Activity and uses TestSupport.waitFor until
 * asynchronous loads fill a list, reads row text through the shared row helper, then clicks. It
 * then checks the Intent recorded by the Robolectric shadow and, where a screen writes back, the
 * record in server.store. Screens are chained by handing one screen's captured Intent to
 * buildActivity for the next, so each step relies on the extras the previous screen put in.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static com.cyvanix.tebiancommunityemployee_android.SpiritualTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.activity.EquipmentInspectionActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.LookRoomActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.VactionActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.VactionAgreeDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.VisitorActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentPaidan02Activity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RentAndSaleNewDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RentCWNewActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunjianPaidanDetail02Activity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentInspectioOneObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OtherAreasTest {
    /**
     * Assigned anew in setUp before every test; tests read and edit its store directly, both to
     * prepare data and to check what a screen wrote.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        // The sign-in uses the server just obtained, so it must follow it; every screen built in
        // these tests loads its data as this user.
        TestSupport.signIn(server, "13800000001");
    }

    /**
     * Casts the found view to TextView, so an id naming another kind of view throws
     * ClassCastException, and an id missing under parent throws NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void inspectionListOpensItsDetailWhichForwardsToDispatch() {
        Activity list = Robolectric.buildActivity(EquipmentInspectionActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_inspection);
        // The list fills asynchronously from the server; reading rows before both inspections
        // arrive would see an empty adapter.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View first = row(rv, 0);
        assertEquals("消防水泵巡检", text(first, R.id.tv_inspection_name));
        first.performClick();
        // getNextStartedActivity removes the Intent it returns, so a later call sees only launches
        // made after this click.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(XunjianPaidanDetail02Activity.class.getName(), open.getComponent().getClassName());
        // -1 is only a default that cannot match; the row must have put detail id 701, status 1
        // and its own adapter position 0.
        assertEquals(701, open.getIntExtra("inspectionDetailsId", -1));
        assertEquals(1, open.getIntExtra("status", -1));
        assertEquals(0, open.getIntExtra("position", -1));
        assertTrue(open.getSerializableExtra("obj") instanceof EquipmentInspectioOneObj);

        // Reuses the captured Intent, so the detail screen receives exactly the extras the list
        // row sent.
        Activity detail = Robolectric.buildActivity(XunjianPaidanDetail02Activity.class, open).setup().get();
        // The status text appears only after the detail load returns; the code and the two
        // equipment rows checked next come from that same load.
        TestSupport.waitFor(() -> "待派单".equals(text(detail.getWindow().getDecorView(), R.id.tv_status)));
        assertEquals("XJ20240501", text(detail.getWindow().getDecorView(), R.id.tv_code));
        RecyclerView equipment = detail.findViewById(R.id.rv_xunluo_detail);
        assertEquals("1号消防水泵", text(row(equipment, 0), R.id.tv_name));
        assertEquals(2, equipment.getAdapter().getItemCount());

        // Confirm forwards the loaded record's id 11 and time slot to dispatch and also finishes
        // the detail, which isFinishing confirms below.
        detail.findViewById(R.id.tv_sure).performClick();
        Intent paidan = shadowOf(detail).getNextStartedActivity();
        assertEquals(EquipmentPaidan02Activity.class.getName(), paidan.getComponent().getClassName());
        assertEquals(701, paidan.getIntExtra("inspectionDetailsId", -1));
        assertEquals(11, paidan.getIntExtra("id", -1));
        assertEquals("08:00-12:00", paidan.getStringExtra("timeSlot"));
        assertTrue(paidan.getSerializableExtra("obj") instanceof EquipmentInspectioOneObj);
        assertTrue(detail.isFinishing());

        Activity dispatch = Robolectric.buildActivity(EquipmentPaidan02Activity.class, paidan).setup().get();
        // Confirming before a staff row is chosen only shows a toast; the stored record still has
        // status 1.
        dispatch.findViewById(R.id.tv_paidan_sure).performClick();
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.find("inspections", "inspectionDetailsId", 701).get("status").getAsInt());

        RecyclerView staff = dispatch.findViewById(R.id.rv_paidan_staff);
        TestSupport.waitFor(() -> staff.getAdapter().getItemCount() == 1);
        // Selects the only staff member; the second confirm sends the dispatch, which moves record
        // 701 to status 2 with executor 1001.
        row(staff, 0).performClick();
        dispatch.findViewById(R.id.tv_paidan_sure).performClick();
        // Dispatch completes asynchronously, so the toast is read only once the screen has started
        // finishing.
        TestSupport.waitFor(dispatch::isFinishing);
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.find("inspections", "inspectionDetailsId", 701).get("status").getAsInt());
        assertEquals("1001", server.store.find("inspections", "inspectionDetailsId", 701).get("executors").getAsString());

        // offline, the detail never loads: 确定 forwards nothing
        TestSupport.offline();
        // Built from the first detail Intent after going offline, so its load fails and no record
        // is held for confirm to forward.
        Activity unloaded = Robolectric.buildActivity(XunjianPaidanDetail02Activity.class, open).setup().get();
        // A condition that is always true, used as a settling step before the click.
        TestSupport.waitFor(() -> true);
        unloaded.findViewById(R.id.tv_sure).performClick();
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }

    @Test
    public void houseViewingListsBothTabsOpensTheListingAndFinishesAViewing() {
        Activity host = Robolectric.buildActivity(LookRoomActivity.class).setup().get();
        RecyclerView[] rv = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            rv[0] = host.findViewById(R.id.rv_order);
            // The list lives in a pager page that may not exist right after setup, so each poll
            // looks it up again; the one-element array lets the lambda store it, since captured
            // locals must be effectively final.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == 5;
        });
        // 2024-05-21 (1 viewing) above 2024-05-20 (2 viewings)
        assertEquals("2024-05-21", text(row(rv[0], 0), R.id.tv_title));
        // Five items are two date headers plus three viewings (1 + 1 + 1 + 2), so index 4 is the
        // second viewing under the second header.
        View car = row(rv[0], 4);
        assertEquals("地下车位B-017", text(car, R.id.tv_house_title));
        car.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(RentCWNewActivity.class.getName(), open.getComponent().getClassName());
        // The row passes type 2 and listing id 902 to the rental detail screen.
        assertEquals(2, open.getIntExtra("type", -1));
        assertEquals(902, open.getIntExtra("detailsId", -1));

        Activity listing = Robolectric.buildActivity(RentCWNewActivity.class, open).setup().get();
        TestSupport.waitFor(() -> "地下车位B-017".equals(text(listing.getWindow().getDecorView(), R.id.tv_rent_title)));
        assertEquals("出租 300元/月", text(listing.getWindow().getDecorView(), R.id.tv_rent_price));

        // The finish button sits inside the same row view; the count drops from 5 to 4 because one
        // viewing leaves while its header still has another.
        car.findViewById(R.id.tv_finish).performClick();
        TestSupport.waitFor(() -> rv[0].getAdapter().getItemCount() == 4);
        assertEquals(1, server.store.find("lookRooms", "lookRoomId", 802).get("status").getAsInt());
        assertEquals("看房已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedViewingsTabListsTheFinishedOnes() {
        Activity host = Robolectric.buildActivity(LookRoomActivity.class).setup().get();
        // Switches to the finished tab before looking for its list.
        host.findViewById(R.id.tv_reservation_over).performClick();
        RecyclerView[] rv = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            // findViewById would return the first page's rv_order, so the lookup goes through
            // findSecondPage; the null check only waits until pager content exists.
            rv[0] = host.findViewById(R.id.rv_order) == null ? null : findSecondPage(host);
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == 2;
        });
        View house = row(rv[0], 1);
        assertEquals("6号楼2单元101 两室一厅", text(house, R.id.tv_house_title));
        house.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(RentAndSaleNewDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(904, open.getIntExtra("detailsId", -1));
    }

    /**
     * Walks the pager's attached children and returns the list whose adapter class is
     * HourseAccoumplishAdapter, or null when that page is not attached yet, which waitFor treats
     * as not ready. Throws NullPointerException if vp_look_room is absent.
     */
    private static RecyclerView findSecondPage(Activity host) {
        androidx.viewpager.widget.ViewPager pager = host.findViewById(R.id.vp_look_room);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.rv_order);
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getClass().getSimpleName().equals("HourseAccoumplishAdapter")) {
                return rv;
            }
        }
        return null;
    }

    private static ImageView photo(View row) {
        return row.findViewById(R.id.iv_photo);
    }

    @Test
    public void visitorSectionsExpandAndCollapse() throws Exception {
        // The visits of 2024-05-20 come with a photo, 郭靖's without.
        File file = File.createTempFile("visitor", ".png");
        // Three arbitrary bytes; the visitor records only need a file that exists at the path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        for (int i = 0; i < 2; i++) {
            // Sets a photo on the first two visitor records before the screen is built, so its
            // first load already carries them.
            server.store.table("visitors").get(i).getAsJsonObject().addProperty("photo", file.getPath());
        }
        Activity host = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView rv = host.findViewById(R.id.rv_order);
        // 2024-05-20 open with its 2 visits, 2024-05-19 closed
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals("黄蓉", text(row(rv, 2), R.id.tv_visitorname));
        // Photos load asynchronously, after the rows are bound.
        TestSupport.waitFor(() -> photo(row(rv, 1)).getDrawable() != null && photo(row(rv, 2)).getDrawable() != null);
        // Expanding the closed header at index 3 adds its one visit: 4 + 1 = 5, with the new row
        // at index 4.
        row(rv, 3).findViewById(R.id.ll_title).performClick();
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("郭靖", text(row(rv, 4), R.id.tv_visitorname));
        // Collapsing the first header removes its two visits: 5 - 2 = 3, so the second header
        // moves to index 1 and its visit to index 2.
        row(rv, 0).findViewById(R.id.ll_title).performClick();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("2024-05-19", text(row(rv, 1), R.id.tv_title));
        // 郭靖's row, taken over from a visit with a photo, shows none.
        assertEquals("郭靖", text(row(rv, 2), R.id.tv_visitorname));
        assertNull(photo(row(rv, 2)).getDrawable());
    }

    @Test
    public void vacationTabsListTheRequestsAndARowOpensItsReviewChain() {
        Activity host = Robolectric.buildActivity(VactionActivity.class).setup().get();
        RecyclerView rv = host.findViewById(R.id.rv_vaction);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // The pending row shows the name followed by the separator and an empty department.
        assertEquals("李娜 | ", text(row(rv, 0), R.id.vaction_item_name01));
        assertEquals("事假", text(row(rv, 0), R.id.tv_vaction_type01));

        host.findViewById(R.id.tv_vaction_done).performClick();
        // Each tab binds a different row layout into the same list, so the wait looks for a view
        // id of the new layout rather than a count.
        TestSupport.waitFor(() -> row(rv, 0).findViewById(R.id.tv_name_department02) != null);
        assertEquals("李娜 | 客服部", text(row(rv, 0), R.id.tv_name_department02));

        host.findViewById(R.id.tv_vaction_mine).performClick();
        TestSupport.waitFor(() -> row(rv, 0).findViewById(R.id.tv_reason) != null);
        assertEquals("休年假", text(row(rv, 0), R.id.tv_reason));
        row(rv, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(VactionAgreeDetailActivity.class.getName(), open.getComponent().getClassName());
        // The request row passes vacation id 603 to the review screen.
        assertEquals(603, open.getIntExtra("vacationId", -1));

        Activity detail = Robolectric.buildActivity(VactionAgreeDetailActivity.class, open).setup().get();
        RecyclerView chain = detail.findViewById(R.id.rv_vaction_detail);
        // Three entries in the review chain; index 1 is the step still in review and index 2 the
        // copied person.
        TestSupport.waitFor(() -> chain.getAdapter() != null && chain.getAdapter().getItemCount() == 3);
        assertEquals("审批中", text(row(chain, 1), R.id.tv_date02));
        assertEquals("李娜", text(row(chain, 2), R.id.tv_username_caosong));
    }

    @Test
    public void workbenchEntriesOpenTheHosts() {
        Activity main = Robolectric.buildActivity(com.cyvanix.tebiancommunityemployee_android.activity.MainActivity.class).setup().get();
        android.widget.GridView grid = main.findViewById(R.id.gv_work);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // The two arrays are parallel: each label at index i must open the host class at the same
        // index.
        String[] names = {"心灵关心", "设备巡检", "预约看房", "访客记录", "请假审批"};
        Class<?>[] hosts = {com.cyvanix.tebiancommunityemployee_android.activity.SpiritualConcernActivity.class,
                EquipmentInspectionActivity.class, LookRoomActivity.class, VisitorActivity.class, VactionActivity.class};
        for (int i = 0; i < names.length; i++) {
            int position = -1;
            // Finds the grid position by its label rather than a fixed index; if a label appears
            // twice, the last match wins.
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                if (names[i].equals(grid.getAdapter().getItem(j))) {
                    position = j;
                }
            }
            // No item view is passed; the grid's listener receives the position, with the id set
            // to that same number.
            grid.performItemClick(null, position, position);
            // Each started Intent is removed as it is read, so every loop pass checks only its own
            // launch.
            assertEquals(hosts[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
