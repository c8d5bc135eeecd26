/*
 * Tests the warehouse screens against a local BackendServer that setUp takes from
 * TestSupport.backend() before each test. DaikaifaActivity hosts two pages: records
 * (WareHouse04Fragment) and materials (WareHouse05Fragment). Applying goes on through
 * RequestGetActivity and WareHouseGoodsActivity, and rejecting goes through TurnDownActivity. Each
 * test signs in by phone, builds activities with Robolectric and waits with TestSupport.waitFor
 * for the asynchronous loads. It then checks adapter data, laid-out rows, dialogs, popups, started
 * intents and toasts, and reads server.store to confirm what a submission stored. Tests that add
 * rows to the store do so before opening the screen, because the lists load when the screen opens.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.activity.DaikaifaActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RequestGetActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TurnDownActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.WareHouseGoodsActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouse04FragmentObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;
import com.cyvanix.tebiancommunityemployee_android.fragment.ShelveFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.WareHouse04Fragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.WareHouse05Fragment;
import com.google.gson.JsonArray;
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

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * Used by the tests through server.store, both to add rows before a screen loads and to read
     * back what a submit or reject stored.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    /** DaikaifaActivity as Mine's 我的申请 opens it, once its pages are built. */
    private DaikaifaActivity openWarehouse(String phone) {
        // Signs in first, so the requests the activity sends while it is built go out as this
        // phone's user.
        TestSupport.signIn(server, phone);
        DaikaifaActivity activity = Robolectric.buildActivity(DaikaifaActivity.class,
                new Intent().putExtra("title", "我的申请")).setup().get();
        // Both pages must be attached before page() can find them, because page() throws when a
        // type is absent.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        return activity;
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type. An AssertionError naming the page makes
        // a missing page fail clearly, instead of failing later with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Needs the fragment's view to exist, so it is only called on pages that have been shown.
        return fragment.getView().findViewById(id);
    }

    private static List<?> rows(RecyclerView list) {
        // Gives an empty list until an adapter is set, so waitFor conditions such as size() > 0
        // stay false instead of throwing. The cast means every list read this way must use a
        // BaseQuickAdapter.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The row's view at the position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // Lays the list out 1920 pixels high so rows get view holders.
        // findViewHolderForAdapterPosition has none for a row outside the laid-out window, which
        // is why a test scrolls to row 11 before asking for it.
        TestSupport.layout(list, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The materials page, shown by its tab, once the first type's materials are listed. */
    private WareHouse05Fragment openMaterials(DaikaifaActivity activity) {
        // The second tab switches the screen to the materials page.
        activity.findViewById(R.id.tv_vaction_two).performClick();
        WareHouse05Fragment materials = page(activity, WareHouse05Fragment.class);
        // Waits for rows because the materials of the first type arrive from the server after the
        // tab is shown.
        TestSupport.waitFor(() -> rows(list(materials, R.id.rv_warehouse)).size() > 0);
        return materials;
    }

    private static String name(Object record) {
        // Casts to the materials record type, so it fits only materials rows and the goods the
        // picker returns, never rows of the records page.
        return ((WareHouseObj.ObjectBean.RecordsBean) record).getName();
    }

    @Test
    public void recordsPageListsThePropertysApplicationsNewestFirst() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        RecyclerView records = list(page(activity, WareHouse04Fragment.class), R.id.rv_warehouse);
        TestSupport.waitFor(() -> rows(records).size() > 0);

        List<?> data = rows(records);
        // This user has two seeded applications, and 602 comes first as the newest.
        assertEquals(2, data.size());
        assertEquals(602, ((WareHouse04FragmentObj.ObjectBean.RecordsBean) data.get(0)).getId());
        assertEquals("LED灯泡×4", ((TextView) row(records, 0).findViewById(R.id.tv_goods)).getText().toString());
        // The reject button shows on this user's row 602, which rejectStoresTheReason relies on.
        assertEquals(View.VISIBLE, row(records, 0).findViewById(R.id.tv_bohui).getVisibility());
    }

    @Test
    public void recordsLoadMoreAddsTheNextPage() {
        // The 2 seeded applications plus 9 copies of 602 make 11, so with 10 rows on page 1 the
        // next page holds exactly one row.
        for (int i = 0; i < 9; i++) {
            server.store.insert("warehouseApplications", server.store.find("warehouseApplications", "id", 602).deepCopy());
        }
        DaikaifaActivity activity = openWarehouse("13800000001");
        RecyclerView records = list(page(activity, WareHouse04Fragment.class), R.id.rv_warehouse);
        TestSupport.waitFor(() -> rows(records).size() == 10);
        // Scrolling to the end and laying out shows the last row, and showing it makes the list
        // ask for the next page.
        records.scrollToPosition(10);
        TestSupport.layout(records, 1920);
        TestSupport.waitFor(() -> rows(records).size() == 11);
        // The single row on page 2 is 601, so the copies of 602 sort ahead of the older seeded
        // application.
        assertEquals(601, ((WareHouse04FragmentObj.ObjectBean.RecordsBean) rows(records).get(10)).getId());
    }

    @Test
    public void materialsPageFiltersByType() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        WareHouse05Fragment materials = openMaterials(activity);
        RecyclerView list = list(materials, R.id.rv_warehouse);
        // Type 1 in use: the disabled and the other property's goods stay out.
        assertEquals(2, rows(list).size());
        assertEquals("膨胀螺丝", name(rows(list).get(0)));

        materials.getView().findViewById(R.id.rl_choose_types).performClick();
        // The type bar's click shows a PopupWindow, which is read from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of the popup is the second type, which replaces the listed materials.
        row(popup.getContentView().findViewById(R.id.listView), 1).performClick();
        // Waits for LED灯泡 at the top, because the old type's rows stay listed until the new ones
        // arrive.
        TestSupport.waitFor(() -> rows(list(materials, R.id.rv_warehouse)).size() > 0
                && name(rows(list(materials, R.id.rv_warehouse)).get(0)).equals("LED灯泡"));

        assertEquals("电气材料", ((TextView) materials.getView().findViewById(R.id.tv_pop_selected)).getText().toString());
        assertEquals(2, rows(list(materials, R.id.rv_warehouse)).size());
    }

    @Test
    public void materialsLoadMoreAddsThePageAndAnotherTypeStartsAtPageOne() {
        // Adds 10 copies of 501 named 螺母1 to 螺母10. That makes 12 materials of the first type, so
        // page 1 holds 10 rows and page 2 holds 2 rows.
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = server.store.find("materials", "id", 501).deepCopy();
            copy.addProperty("name", "螺母" + i);
            server.store.insert("materials", copy);
        }
        DaikaifaActivity activity = openWarehouse("13800000001");
        activity.findViewById(R.id.tv_vaction_two).performClick();
        WareHouse05Fragment materials = page(activity, WareHouse05Fragment.class);
        // Taps before the types and materials arrive do nothing.
        materials.getView().findViewById(R.id.rl_support).performClick();
        materials.getView().findViewById(R.id.rl_choose_types).performClick();
        RecyclerView list = list(materials, R.id.rv_warehouse);
        TestSupport.waitFor(() -> rows(list).size() == 10);
        list.scrollToPosition(10);
        TestSupport.layout(list, 1920);
        TestSupport.waitFor(() -> rows(list).size() == 12);
        // Row 11 sits outside the laid-out window until the list scrolls to it.
        list.scrollToPosition(11);
        row(list, 11).performClick();
        // The last row is 螺母10, because the copies are listed after the two seeded materials in
        // the order they were inserted.
        assertEquals("螺母10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());

        // One popup however often the type bar is tapped; the next type starts at its page 1.
        View types = materials.getView().findViewById(R.id.rl_choose_types);
        types.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.performClick();
        // A second tap while the popup is open must not create another popup.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        row(popup.getContentView().findViewById(R.id.listView), 1).performClick();
        // The second type has two materials, and they arrive as page 1 even though page 2 was the
        // last page loaded for the first type.
        TestSupport.waitFor(() -> rows(list(materials, R.id.rv_warehouse)).size() == 2);
        assertEquals("LED灯泡", name(rows(list(materials, R.id.rv_warehouse)).get(0)));
    }

    @Test
    public void cardCallsTheSupplierWithTheContactPermission() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        WareHouse05Fragment materials = openMaterials(activity);
        // Row 1 is 水龙头. Tapping a row outside apply mode opens its card in a Dialog.
        row(list(materials, R.id.rv_warehouse), 1).performClick();

        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("水龙头", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The card shows the stock, which is 3 here. applyOverTheStockIsRefused asks for 4 of this
        // item.
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
        View call = card.findViewById(R.id.tv_phone);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();

        // Calling only opens the dialer with the supplier's number. Nothing is dialled.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    /** Rebuilt on the materials page (as by a rotation), the screen lists the records again. */
    @Test
    public void recordsLoadAfterTheScreenIsRecreatedOnTheMaterialsPage() {
        TestSupport.signIn(server, "13800000001");
        // Built without the title extra, unlike openWarehouse.
        ActivityController<DaikaifaActivity> controller = Robolectric.buildActivity(DaikaifaActivity.class).setup();
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
        openMaterials(controller.get());
        // recreate destroys the activity and builds a new one from its saved state, so
        // controller.get() must be read again afterwards.
        controller.recreate();
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
        // The first tab switches back to records, which must load again on the rebuilt page.
        controller.get().findViewById(R.id.tv_vaction_one).performClick();
        RecyclerView records = list(page(controller.get(), WareHouse04Fragment.class), R.id.rv_warehouse);
        TestSupport.waitFor(() -> rows(records).size() == 2);
    }

    @Test
    public void cardHidesTheCallWithoutTheContactPermission() {
        DaikaifaActivity activity = openWarehouse("13800000002");
        WareHouse05Fragment materials = openMaterials(activity);
        // Job 22 may apply but not contact suppliers.
        assertEquals(View.VISIBLE, materials.getView().findViewById(R.id.rl_support).getVisibility());
        row(list(materials, R.id.rv_warehouse), 0).performClick();

        // The call button is GONE, not just disabled, for a job without the contact permission.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).getVisibility());
    }

    /** Apply mode: check the rows, "下一步" opens RequestGetActivity with them. */
    private RequestGetActivity applyFor(DaikaifaActivity activity, int... positions) {
        WareHouse05Fragment materials = openMaterials(activity);
        View apply = materials.getView().findViewById(R.id.rl_support);
        // The first tap enters apply mode, where row taps check rows instead of opening cards.
        apply.performClick();
        assertEquals("下一步", ((TextView) materials.getView().findViewById(R.id.tv_get_one)).getText().toString());
        for (int position : positions) {
            row(list(materials, R.id.rv_warehouse), position).performClick();
        }
        // The second tap passes the checked rows on to the next screen.
        apply.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestGetActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so RequestGetActivity gets the checked goods as its
        // extras.
        return Robolectric.buildActivity(RequestGetActivity.class, next).setup().get();
    }

    @Test
    public void applyStoresTheRequestWithCountsAndListsIt() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        RequestGetActivity request = applyFor(activity, 0, 1);
        RecyclerView goods = list(page(request, ShelveFragment.class), R.id.rv_xunluo_dian);
        // Rows 0 and 1 were checked, so 膨胀螺丝 and 水龙头 are both listed.
        assertEquals(2, goods.getAdapter().getItemCount());
        ((EditText) row(goods, 1).findViewById(R.id.et_number)).setText("2");
        ((EditText) request.findViewById(R.id.et_content_xunluo)).setText("5号楼维修");
        request.findViewById(R.id.bt_submit).performClick();
        TestSupport.waitFor(request::isFinishing);

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonArray stored = server.store.table("warehouseApplications");
        // The newest application is appended, so it is the last element of the table.
        JsonObject record = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("膨胀螺丝×1、水龙头×2", record.get("goodsText").getAsString());
        assertEquals("5号楼维修", record.get("remark").getAsString());
        assertEquals("1001", record.get("userId").getAsString());

        DaikaifaActivity again = openWarehouse("13800000001");
        RecyclerView records = list(page(again, WareHouse04Fragment.class), R.id.rv_warehouse);
        // Reopening lists three applications: the two seeded ones and the new one, which comes
        // first as the newest.
        TestSupport.waitFor(() -> rows(records).size() == 3);
        assertEquals("膨胀螺丝×1、水龙头×2", ((WareHouse04FragmentObj.ObjectBean.RecordsBean) rows(records).get(0)).getGoodsText());
    }

    @Test
    public void applyOverTheStockIsRefused() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        RequestGetActivity request = applyFor(activity, 1);
        RecyclerView goods = list(page(request, ShelveFragment.class), R.id.rv_xunluo_dian);
        ((EditText) row(goods, 0).findViewById(R.id.et_number)).setText("4");
        request.findViewById(R.id.bt_submit).performClick();
        TestSupport.waitFor(() -> "水龙头库存不足".equals(ShadowToast.getTextOfLatestToast()));

        // The table keeps the three rows it was seeded with, so nothing was stored.
        assertEquals(3, server.store.table("warehouseApplications").size());
        assertTrue(!request.isFinishing());
    }

    @Test
    public void rejectStoresTheReason() {
        DaikaifaActivity activity = openWarehouse("13800000001");
        RecyclerView records = list(page(activity, WareHouse04Fragment.class), R.id.rv_warehouse);
        TestSupport.waitFor(() -> rows(records).size() > 0);
        row(records, 0).findViewById(R.id.tv_bohui).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TurnDownActivity.class.getName(), next.getComponent().getClassName());
        // The reject button passes the record's id, which is 602 here.
        assertEquals(602, next.getIntExtra("applicationRecordId", -1));

        TurnDownActivity turnDown = Robolectric.buildActivity(TurnDownActivity.class, next).setup().get();
        // With an empty reason the activity only shows a toast.
        turnDown.findViewById(R.id.bt_turn_down).performClick();
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) turnDown.findViewById(R.id.et_reason)).setText("库存留作应急");
        turnDown.findViewById(R.id.bt_turn_down).performClick();
        TestSupport.waitFor(turnDown::isFinishing);

        assertEquals("驳回成功", ShadowToast.getTextOfLatestToast());
        JsonObject record = server.store.find("warehouseApplications", "id", 602);
        // A rejected application is stored with status 3 and the reason that was typed.
        assertEquals(3, record.get("status").getAsInt());
        assertEquals("库存留作应急", record.get("reason").getAsString());
    }

    @Test
    public void pickerReturnsThePickedGoods() {
        TestSupport.signIn(server, "13800000001");
        // Built without extras, so the list of picked goods starts empty.
        RequestGetActivity request = Robolectric.buildActivity(RequestGetActivity.class).setup().get();
        request.findViewById(R.id.rl_tianjia_xunluodian).performClick();
        Intent started = shadowOf(request).getNextStartedActivity();
        assertEquals(WareHouseGoodsActivity.class.getName(), started.getComponent().getClassName());

        // Only created, not started, so the clicks below happen before the types and goods are
        // loaded.
        ActivityController<WareHouseGoodsActivity> controller = Robolectric.buildActivity(WareHouseGoodsActivity.class, started).create();
        WareHouseGoodsActivity picker = controller.get();
        // Taps before the types and goods arrive do nothing.
        picker.findViewById(R.id.tv_sure).performClick();
        picker.findViewById(R.id.rl_choose_types).performClick();
        // Finishes the lifecycle, which lets the loads go ahead.
        controller.start().resume().visible();
        RecyclerView goods = picker.findViewById(R.id.rv_xunluodian_order);
        TestSupport.waitFor(() -> goods.getAdapter() != null);
        // A second tap on the type bar keeps the one popup.
        picker.findViewById(R.id.rl_choose_types).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.findViewById(R.id.rl_choose_types).performClick();
        assertSame(types, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Row 1 is 水龙头, and picking it raises the counter to 1.
        row(goods, 1).performClick();
        assertEquals("已选：1", ((TextView) picker.findViewById(R.id.tv_door_time_detail)).getText().toString());
        picker.findViewById(R.id.tv_sure).performClick();

        // The picker returns result code 2 with the picked goods under "flist".
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("水龙头", name(((List<?>) result.getSerializableExtra("flist")).get(0)));
        // Feeds that result back as if the picker had finished, and the picked goods then fill the
        // ShelveFragment list.
        shadowOf(request).receiveResult(started, 2, result);
        RecyclerView picked = list(page(request, ShelveFragment.class), R.id.rv_xunluo_dian);
        assertEquals(1, picked.getAdapter().getItemCount());
        assertEquals("水龙头", ((TextView) row(picked, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
