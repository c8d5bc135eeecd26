/*
 * Drives the new-task, device-repair and dispatch screens under Robolectric against a local
 * backend, and checks both what the screens show and the rows the backend stores. Each test signs
 * in a user, builds an activity, fills it through helpers that tap views, pick rows from selection
 * dialogs and add photos from a bottom menu, then submits and reads the newest row of a backend
 * table. Taps are followed by idling the main looper so posted work runs, and submit taps are
 * spaced by over a second. Screens a form starts are taken from its shadow and built by hand, with
 * their results fed back through receiveResult, so a chain such as form to dispatch list runs in
 * one test.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.activity.MyHouseActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainTwoDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddWeihuActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskNewActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskNewPaidanActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.zxing.ZxingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The new-task forms (TaskNewActivity, TaskAddWeihuActivity) and dispatch (TaskNewPaidanActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {
    /**
     * Backend each test talks to; lastOrder and the store checks read its tables after a submit.
     */
    private BackendServer server;

    /**
     * Runs before every test, so each one gets the backend from TestSupport.backend before signing
     * anyone in.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    /**
     * Runs everything posted to the main looper, so clicks that post work, such as dialogs
     * appearing or grid cells being redrawn, have taken effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text of the most recent toast, or null if none has been shown; tests compare it right after
     * a tap to see which validation message fired.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Submit buttons ignore a second tap within a second (OnMultiClickListener). */
    private static void tapSubmit(View button) throws InterruptedException {
        // Sleeping 1001 ms rather than 1000 keeps the gap strictly past the one-second window even
        // when a plain performClick on the same button came just before, as several tests do to
        // trigger a validation toast first.
        Thread.sleep(1001);
        button.performClick();
        idle();
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns the view from the first one
     * that is still showing and holds that id, or null when none does; the result type is inferred
     * at the call site, so the caller picks the view class.
     */
    private static <T extends View> T shownDialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    /** Taps the view that opens a TaskSelectDialog and picks the row of that name. */
    private static void pick(Activity activity, int id, String name) {
        activity.findViewById(id).performClick();
        // The dialog may appear only after posted work or a load completes, so the helper waits
        // until a showing dialog holds the list before reading it.
        TestSupport.waitFor(() -> shownDialogView(R.id.task_select_list) != null);
        ListView list = shownDialogView(R.id.task_select_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RepairTypeObj.RowsBean) list.getAdapter().getItem(i)).getName().equals(name)) {
                // performItemClick with a null view and the index as both position and id is
                // enough for the list's item listener, which then closes the selection.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Taps the grid's add cell, then the photo menu's entry. */
    private static void tapAddPhoto(GridView grid) {
        // Idling first lets the grid redraw after the previous photo, so its last child is the add
        // cell; for example with two photos shown there are three children and the click goes to
        // position 2.
        idle();
        int last = grid.getChildCount() - 1;
        // Kept apart from addPhoto because once three photos are present this tap shows a limit
        // toast instead of the menu.
        grid.performItemClick(grid.getChildAt(last), last, last);
    }

    /**
     * Expects the bottom menu dialog to be showing after the add-cell tap; it treats every child
     * of the menu as a TextView and clicks each whose text equals the given entry.
     */
    private static void addPhoto(GridView grid, String menu) {
        tapAddPhoto(grid);
        ViewGroup menus = shownDialogView(R.id.ll_bottom_menu);
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (((TextView) menus.getChildAt(i)).getText().toString().equals(menu)) {
                menus.getChildAt(i).performClick();
            }
        }
        // The chosen entry's photo handling is posted, so idling lets the grid gain the new cell
        // before the caller counts or taps it.
        idle();
    }

    /**
     * setText fires the field's text watchers just as typing would, which is what drives the
     * character counter and the owner phone lookup.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Newest row of the repairOrders table, relying on the backend appending each stored order at
     * the end; an empty table makes the get throw.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.store.table("repairOrders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * The "mTitle" extra chooses which form TaskNewActivity shows, such as the repair, task or
     * device form used by the tests below.
     */
    private TaskNewActivity openForm(String phone, String title) {
        TestSupport.signIn(server, phone);
        Intent intent = new Intent().putExtra("mTitle", title);
        // The permission lookup replies asynchronously, so the wait accepts either outcome: a user
        // with dispatch rights sees "派单" on the button, one without loses the hours row.
        TaskNewActivity form = Robolectric.buildActivity(TaskNewActivity.class, intent).setup().get();
        // The permission lookup sets the button texts; without dispatch rights the hours row goes.
        TestSupport.waitFor(() -> "派单".equals(((TextView) form.findViewById(R.id.task_new_ok)).getText().toString())
                || form.findViewById(R.id.ll_repairtime).getVisibility() == View.GONE);
        return form;
    }

    /** Opens the dispatch screen the form started, picks the first staff row and confirms. */
    private void dispatch(Activity form, String success) throws InterruptedException {
        // Takes the dispatch screen off the form's started-activity record, so a second call in
        // the same test sees whatever the form starts after it.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(TaskNewPaidanActivity.class.getName(), started.getComponent().getClassName());
        TaskNewPaidanActivity paidan = Robolectric.buildActivity(TaskNewPaidanActivity.class, started).setup().get();
        RecyclerView staff = paidan.findViewById(R.id.rv_xunluodian_order);
        // Staff rows come from the backend, so the wait needs both an adapter and at least one
        // laid-out child before the first row can be tapped.
        TestSupport.waitFor(() -> staff.getAdapter() != null && staff.getChildCount() > 0);
        // Confirming with nobody chosen must be refused with a toast before any row is selected.
        paidan.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择要派单的人", toast());
        staff.getChildAt(0).performClick();
        // The selection counter reads "已选：1" after one row is tapped, showing the click toggled
        // that staff member into the selection.
        assertEquals("已选：1", ((TextView) paidan.findViewById(R.id.tv_door_time_detail)).getText().toString());
        tapSubmit(paidan.findViewById(R.id.tv_sure));
        // The success text differs by caller: "派单成功" after a repair form and "操作成功" after a
        // device-repair form.
        TestSupport.waitFor(() -> success.equals(toast()));
    }

    @Test
    public void publicRepairIsCheckedThenStored() throws Exception {
        // This phone has no dispatch rights, so the button reads "提交" and the order is stored
        // without going through the dispatch screen.
        TaskNewActivity form = openForm("13800000002", "新建报修");
        TextView ok = form.findViewById(R.id.task_new_ok);
        assertEquals("提交", ok.getText().toString());
        // With nothing filled in, the urgency check runs first, so its toast is the one shown.
        ok.performClick();
        assertEquals("请选择紧急程度", toast());

        pick(form, R.id.task_new_jinji, "紧急");
        pick(form, R.id.task_new_baoxiu_tv, "电梯故障");
        type(form, R.id.task_new_input_ev, "3号电梯异响");
        // The counter follows the typed text: "3号电梯异响" is six characters, giving "可输入 6/200字"
        // against the 200 limit.
        assertEquals("可输入 6/200字", ((TextView) form.findViewById(R.id.inputTipe)).getText().toString());
        addPhoto(form.findViewById(R.id.rl_add_images), "拍摄新照片");
        tapSubmit(ok);
        TestSupport.waitFor(() -> "新建成功".equals(toast()));

        // A submit without dispatch stores status 1 and repairType 2 for this public repair,
        // against status 2 and repairType 1 in the owner repair below.
        JsonObject order = lastOrder();
        assertEquals("repair", order.get("module").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(2, order.get("repairType").getAsInt());
        assertEquals("电梯故障", order.get("sType").getAsString());
        assertEquals("紧急", order.get("urgentType").getAsString());
        assertEquals("3号电梯异响", order.get("sRemark").getAsString());
        // The photo is uploaded before the order is stored, so userPhotos holds an address on the
        // local backend.
        assertTrue(order.get("userPhotos").getAsString().startsWith("http://127.0.0.1"));
    }

    /** 巡查异常 → 新建报修, a public repair: the spot is signed in and the repair stored with the patrol. */
    @Test
    public void publicRepairFromAPatrolExceptionIsStored() throws Exception {
        // Entry 0 of the patrol exception grid starts this repair form; the wait on the hours row
        // confirms the permission lookup has replied.
        TaskNewActivity form = Robolectric.buildActivity(TaskNewActivity.class, patrolException("13800000002", "XLD009", 0)).setup().get();
        TestSupport.waitFor(() -> form.findViewById(R.id.ll_repairtime).getVisibility() == View.GONE);
        pick(form, R.id.task_new_jinji, "一般");
        pick(form, R.id.task_new_baoxiu_tv, "电梯故障");
        type(form, R.id.task_new_input_ev, "花园灯不亮");
        addPhoto(form.findViewById(R.id.rl_add_images), "从照片库选择");
        tapSubmit(form.findViewById(R.id.task_new_ok));
        TestSupport.waitFor(() -> "新建成功".equals(toast()));
        // The stored order is linked to the patrol detail opened by the sign-in at spot XLD009.
        assertEquals(5, lastOrder().get("patrolDetailsId").getAsInt());
        assertEquals("花园灯不亮", lastOrder().get("sRemark").getAsString());
    }

    @Test
    public void ownerRepairLooksUpTheOwnerAndIsDispatched() throws Exception {
        // This phone has dispatch rights, so the button reads "派单" and the form asks for suggested
        // hours.
        TaskNewActivity form = openForm("13800000001", "新建报修");
        TextView ok = form.findViewById(R.id.task_new_ok);
        assertEquals("派单", ok.getText().toString());
        ((CheckBox) form.findViewById(R.id.checkbox_on_off)).setChecked(true);
        // An unknown owner phone reveals house_tipe; the second number then finds an owner with
        // two houses.
        type(form, R.id.new_baoxiu_phone, "13900000009");
        TestSupport.waitFor(() -> form.findViewById(R.id.house_tipe).getVisibility() == View.VISIBLE);
        type(form, R.id.new_baoxiu_phone, "13900000001");
        RecyclerView houses = form.findViewById(R.id.house_recyclerview);
        TestSupport.waitFor(() -> houses.getVisibility() == View.VISIBLE && houses.getChildCount() == 2);
        // Tapping the second house fills the owner's name and chooses the house and owner ids
        // stored below.
        houses.getChildAt(1).performClick();
        assertEquals("王建国", ((TextView) form.findViewById(R.id.new_baoxiu_name)).getText().toString());

        pick(form, R.id.task_new_jinji, "一般");
        pick(form, R.id.task_new_baoxiu_tv, "门窗维修");
        type(form, R.id.task_new_input_ev, "卧室窗户关不上");
        // All other fields are filled, so the only refusal left is the missing suggested hours.
        ok.performClick();
        assertEquals("请输入建议工时", toast());
        type(form, R.id.et_time, "2");
        // The hours row opens the same kind of selection dialog, so pick sets the unit; "2" with
        // "小时" is stored as "2小时".
        pick(form, R.id.ll_repairtime, "小时");
        tapSubmit(ok);
        // Submitting with dispatch rights starts the dispatch screen instead of finishing, and the
        // order is stored only with the chosen staff, hence status 2 and executor 1001 below.
        dispatch(form, "派单成功");

        JsonObject order = lastOrder();
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(1, order.get("repairType").getAsInt());
        assertEquals(602, order.get("houseId").getAsInt());
        assertEquals(3001, order.get("ownerId").getAsInt());
        assertEquals("2小时", order.get("repairTime").getAsString());
        assertEquals(1001, order.getAsJsonArray("executors").get(0).getAsInt());
    }

    @Test
    public void taskNeedsPhotosAtMostThreeAndIsStored() throws Exception {
        // "创建任务" switches the form to its task fields, which have their own ids ending in _renwu.
        TaskNewActivity form = openForm("13800000002", "创建任务");
        pick(form, R.id.task_new_renwu_tv, "绿化");
        pick(form, R.id.task_new_jinji_renwu, "一般");
        type(form, R.id.task_new_input_ev_renwu, "修剪草坪");
        TextView ok = form.findViewById(R.id.task_new_ok_renwu);
        // Category, urgency and text are filled, so the refusal is for photos alone; tasks need at
        // least one.
        ok.performClick();
        assertEquals("请添加照片", toast());

        GridView grid = form.findViewById(R.id.rl_add_images_renwu);
        for (int i = 0; i < 3; i++) {
            addPhoto(grid, "拍摄新照片");
        }
        // After three photos the add-cell tap shows the limit toast instead of the photo menu.
        tapAddPhoto(grid);
        assertEquals("最多上传三张图片", toast());

        // Tapping a photo cell, here the second, starts the preview with the whole list; the
        // preview counts from one, so position 1 of 3 reads "2/3".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(3, ((List<?>) preview.getSerializableExtra("IMG_LIST")).size());
        ShowPicActivity pics = Robolectric.buildActivity(ShowPicActivity.class, preview).setup().get();
        assertEquals("2/3", ((TextView) pics.findViewById(R.id.tv_show_pic_index)).getText().toString());

        tapSubmit(ok);
        TestSupport.waitFor(() -> "新建成功".equals(toast()));
        JsonObject order = lastOrder();
        assertEquals("task", order.get("module").getAsString());
        // The category id is the one the backend assigns to "绿化", the row picked at the start of
        // the test.
        assertEquals(32, order.get("categoryId").getAsInt());
        // All three photos are uploaded and joined with commas into one field.
        assertEquals(3, order.get("userPhotos").getAsString().split(",").length);
    }

    @Test
    public void deviceRepairScansTheDeviceAndIsStored() throws Exception {
        TestSupport.signIn(server, "13800000002");
        TaskAddWeihuActivity form = Robolectric.buildActivity(TaskAddWeihuActivity.class).setup().get();
        // The wait on the hours row confirms the permission lookup has replied for this user
        // without dispatch rights.
        TestSupport.waitFor(() -> form.findViewById(R.id.ll_repairtime).getVisibility() == View.GONE);
        TextView ok = form.findViewById(R.id.task_new_shebei_ok);
        ok.performClick();
        // Submitting with nothing filled in is refused for photos first.
        assertEquals("请上传照片", toast());

        // The stand-in camera sees a QR image of the device's code.
        BitMatrix matrix = new QRCodeWriter().encode("SB-0502", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // The scanner reads its frames from this directory under the form's cache dir, so the
        // image must be written before the scanner starts.
        File frames = new File(form.getCacheDir(), ZxingActivity.FRAME_DIR);
        frames.mkdirs();
        ImageIO.write(image, "png", new File(frames, "frame.png"));
        // Granting the camera permission lets the scan button start ZxingActivity instead of
        // asking for permission.
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        form.findViewById(R.id.tool_right).performClick();
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        ZxingActivity scanner = Robolectric.buildActivity(ZxingActivity.class, scan).setup().get();
        // The scanner decodes the frame while being set up and finishes at once with RESULT_OK, so
        // its result intent can be handed straight back to the form.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The form looks the scanned code up on the backend, so the name arrives asynchronously
        // while the code field shows what was scanned.
        TestSupport.waitFor(() -> "生活水泵".equals(((TextView) form.findViewById(R.id.task_new_shebei_name)).getText().toString()));
        assertEquals("SB-0502", ((TextView) form.findViewById(R.id.task_new_shebei_code)).getText().toString());

        addPhoto(form.findViewById(R.id.task_new_weihu_add_images), "从照片库选择");
        type(form, R.id.task_new_shebei_input_ev, "水泵漏水");
        // an expired login: the upload is refused, and its loading dialog closes
        LitePal.deleteAll(UserLocalObj.class);
        tapSubmit(ok);
        TestSupport.waitFor(() -> "登录过期".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Signing in again restores the user, and the same submit then goes through and its dialog
        // closes too.
        TestSupport.signIn(server, "13800000002");
        tapSubmit(ok);
        TestSupport.waitFor(() -> "提交成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = lastOrder();
        assertEquals("maintenance", order.get("module").getAsString());
        assertEquals(502, order.get("equipmentId").getAsInt());
        assertEquals("水泵漏水", order.get("sRemark").getAsString());
    }

    /** 制作维保单 of an order with photos: each is a cell, a deleted one stays out, the others go with the new one. */
    @Test
    public void deviceRepairKeepsTheOrdersEarlierPhotos() throws Exception {
        TestSupport.signIn(server, "13800000002");
        // The order is given two earlier photos before the form loads it, so the grid starts with
        // two photo cells plus the add cell, three in all.
        server.store.find("repairOrders", "id", 6001).addProperty("userPhotos", "http://127.0.0.1/a.png,http://127.0.0.1/b.png");
        // "TASK_ID" names the order whose photos the form loads, with the "wuxiao" extra also set.
        Intent intent = new Intent().putExtra("TASK_ID", 6001).putExtra("wuxiao", "wuxiao");
        TaskAddWeihuActivity form = Robolectric.buildActivity(TaskAddWeihuActivity.class, intent).setup().get();
        GridView grid = form.findViewById(R.id.task_new_weihu_add_images);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        addPhoto(grid, "拍摄新照片");
        // Adding one photo gives four cells: two earlier photos, the new one and the add cell.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent preview = shadowOf(form).getNextStartedActivity();
        // Earlier photos go to the preview as their addresses, with the first cell first.
        assertEquals("http://127.0.0.1/a.png", ((List<?>) preview.getSerializableExtra("IMG_LIST")).get(0));
        // Deleting the first cell drops a.png, leaving b.png, the new photo and the add cell,
        // three cells.
        grid.getChildAt(0).findViewById(R.id.iv_merchant_delete).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getCount());

        form.findViewById(R.id.task_new_shebei_name_layout).performClick();
        // The device picker is skipped: its result is built by hand with the ID, NAME, ADERSS and
        // CODE extras the form reads.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ID", 502).putExtra("NAME", "生活水泵").putExtra("ADERSS", "2号楼地下室").putExtra("CODE", "SB-0502"));
        tapSubmit(form.findViewById(R.id.task_new_shebei_ok));
        TestSupport.waitFor(() -> "提交成功".equals(toast()));
        // Only the new photo is uploaded; the stored list puts its upload address first and keeps
        // b.png unchanged, and a.png stays out.
        String[] photos = lastOrder().get("userPhotos").getAsString().split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[0].startsWith("http://127.0.0.1:8089/upload/"));
        assertEquals("http://127.0.0.1/b.png", photos[1]);
    }

    /** 开始巡逻 → 巡查异常 at the spot → the new-task grid's entry: the screen it starts. */
    private Intent patrolException(String phone, String spot, int entry) {
        TestSupport.signIn(server, phone);
        CruiserActivity cruiser = Robolectric.buildActivity(CruiserActivity.class).setup().get();
        type(cruiser, R.id.et_spot_code, spot);
        cruiser.findViewById(R.id.tv_sign_yichang).performClick();
        // The exception screen is started only after the spot lookup replies, hence the wait
        // before taking it.
        TestSupport.waitFor(() -> shadowOf(cruiser).peekNextStartedActivity() != null);
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, shadowOf(cruiser).getNextStartedActivity()).setup().get();
        ((GridView) add.findViewById(R.id.gv_viewnew)).performItemClick(null, entry, entry);
        // Returns the intent of the form the entry starts, carrying the patrol context into that
        // form.
        return shadowOf(add).getNextStartedActivity();
    }

    /** 开始巡逻 → 巡查异常 → 设备维修: the order and the exception keep the uploaded photo, which the patrol detail shows. */
    @Test
    public void deviceRepairFromAPatrolExceptionKeepsItsPhotos() throws Exception {
        // Entry 2 of the exception grid starts the device-repair form, which keeps the patrol
        // context for the stored order.
        TaskAddWeihuActivity form = Robolectric.buildActivity(TaskAddWeihuActivity.class, patrolException("13800000002", "XLD009", 2)).setup().get();
        TestSupport.waitFor(() -> form.findViewById(R.id.ll_repairtime).getVisibility() == View.GONE);
        form.findViewById(R.id.task_new_shebei_name_layout).performClick();
        Intent pickDevice = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pickDevice, Activity.RESULT_OK, new Intent().putExtra("ID", 502)
                .putExtra("NAME", "生活水泵").putExtra("ADERSS", "2号楼地下室").putExtra("CODE", "SB-0502"));
        addPhoto(form.findViewById(R.id.task_new_weihu_add_images), "拍摄新照片");
        type(form, R.id.task_new_shebei_input_ev, "水泵漏水");
        tapSubmit(form.findViewById(R.id.task_new_shebei_ok));
        // The order is stored asynchronously, so the wait is on its remark rather than on a toast.
        TestSupport.waitFor(() -> "水泵漏水".equals(lastOrder().get("sRemark").getAsString()));
        assertTrue(lastOrder().get("userPhotos").getAsString().startsWith("http://127.0.0.1"));

        // Patrol 5 (through XLD009) shows the exception's photo; an address that answers no image would show nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        CruiserMainTwoDetailActivity detail = Robolectric.buildActivity(CruiserMainTwoDetailActivity.class,
                new Intent().putExtra("patrolDetailsId", 5)).setup().get();
        RecyclerView spots = detail.findViewById(R.id.rv_xunluo);
        // Two spot rows are expected for this patrol detail before the rows are laid out.
        TestSupport.waitFor(() -> spots.getAdapter() != null && spots.getAdapter().getItemCount() == 2);
        // Laying out the list is what creates its view holders; without it
        // findViewHolderForAdapterPosition returns null.
        TestSupport.layout(spots, 20000);
        // The first spot row holds a nested list of users, laid out the same way before its first
        // row is read.
        RecyclerView users = spots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_userinfo);
        TestSupport.layout(users, 20000);
        ImageView photo = users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_eye);
        TestSupport.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void deviceRepairPickedFromTheListIsDispatched() throws Exception {
        TestSupport.signIn(server, "13800000001");
        TaskAddWeihuActivity form = Robolectric.buildActivity(TaskAddWeihuActivity.class).setup().get();
        TextView ok = form.findViewById(R.id.task_new_shebei_ok);
        // The button text is set by the permission lookup, so the wait shows the reply has arrived
        // and dispatch rights apply.
        TestSupport.waitFor(() -> "派单".equals(ok.getText().toString()));
        form.findViewById(R.id.task_new_shebei_name_layout).performClick();
        Intent pickDevice = shadowOf(form).getNextStartedActivityForResult().intent;
        // The device picker is opened with the TYPE "新增设备维护".
        assertEquals("新增设备维护", pickDevice.getStringExtra("TYPE"));
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pickDevice, Activity.RESULT_OK, new Intent().putExtra("ID", 501)
                .putExtra("NAME", "1号楼电梯").putExtra("ADERSS", "1号楼一单元").putExtra("CODE", "SB-0501"));
        addPhoto(form.findViewById(R.id.task_new_weihu_add_images), "拍摄新照片");
        // Device and photo are set, so the first refusal is the missing suggested hours.
        ok.performClick();
        assertEquals("请输入建议工时", toast());
        // No unit is picked this time, so "30" is stored with the minute unit as "30分钟", against
        // "2小时" where the hours unit was picked.
        type(form, R.id.et_time, "30");
        pick(form, R.id.task_new_shebei_jinji_layout, "特急");
        tapSubmit(ok);
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The dispatch intent is kept by peeking, without taking it, so dispatch can still take it
        // and it can be used again for the offline check.
        Intent started = shadowOf(form).peekNextStartedActivity();
        dispatch(form, "操作成功");

        JsonObject order = lastOrder();
        assertEquals("maintenance", order.get("module").getAsString());
        assertEquals(501, order.get("equipmentId").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("30分钟", order.get("repairTime").getAsString());
        assertEquals("特急", order.get("urgentType").getAsString());
        assertTrue(order.get("userPhotos").getAsString().startsWith("http://127.0.0.1"));

        // with no network the staff list never comes: 确定 does nothing
        TestSupport.offline();
        TaskNewPaidanActivity offline = Robolectric.buildActivity(TaskNewPaidanActivity.class, started).setup().get();
        // A condition that is already true lets waitFor return at once, leaving posted work run
        // without waiting on any list.
        TestSupport.waitFor(() -> true);
        tapSubmit(offline.findViewById(R.id.tv_sure));
        // With no staff loaded, confirming neither dispatches nor closes the screen.
        assertFalse(offline.isFinishing());
    }

    /** The same with the dispatch right: the spot is signed in with the dispatch, not before staff are picked. */
    @Test
    public void deviceRepairFromAPatrolExceptionIsDispatched() throws Exception {
        TaskAddWeihuActivity form = Robolectric.buildActivity(TaskAddWeihuActivity.class, patrolException("13800000001", "XLD003", 2)).setup().get();
        TextView ok = form.findViewById(R.id.task_new_shebei_ok);
        // This user has dispatch rights, so the device-repair form reads "派单".
        TestSupport.waitFor(() -> "派单".equals(ok.getText().toString()));
        form.findViewById(R.id.task_new_shebei_name_layout).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ID", 501).putExtra("NAME", "1号楼电梯").putExtra("ADERSS", "1号楼一单元").putExtra("CODE", "SB-0501"));
        addPhoto(form.findViewById(R.id.task_new_weihu_add_images), "拍摄新照片");
        type(form, R.id.et_time, "1");
        pick(form, R.id.task_new_shebei_jinji_layout, "一般");
        tapSubmit(ok);
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        dispatch(form, "操作成功");
        // The sign-in at spot XLD003 is stored only when the dispatch completes, so the count is
        // checked after it.
        assertEquals(4, server.store.table("patrolSignIns").size());
        // The order is linked to the patrol detail from that sign-in and to the first staff row
        // chosen in dispatch.
        assertEquals(7, lastOrder().get("patrolDetailsId").getAsInt());
        assertEquals(1001, lastOrder().getAsJsonArray("executors").get(0).getAsInt());
    }

    @Test
    public void newDeviceIsCheckedThenStored() throws Exception {
        // "新增设备" switches the form to its device fields, whose ids start with shebei_.
        TaskNewActivity form = openForm("13800000001", "新增设备");
        TextView ok = form.findViewById(R.id.task_new_ok_shebei);
        ok.performClick();
        // With nothing filled in, the device name is checked first.
        assertEquals("请填写设备名称", toast());
        type(form, R.id.shebei_name, "2号楼配电柜");
        addPhoto(form.findViewById(R.id.rl_add_images_shebei), "拍摄新照片");
        pick(form, R.id.shebei_leixing, "配电柜");
        pick(form, R.id.shebei_importat, "重要");
        form.findViewById(R.id.shebei_house).performClick();
        // The house field starts MyHouseActivity for a result; its result is delivered back by
        // hand once a row is tapped.
        Intent house = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MyHouseActivity.class.getName(), house.getComponent().getClassName());
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class, house).setup().get();
        RecyclerView list = houses.findViewById(R.id.rv_my_house);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // Passing the house screen's own result code and intent back gives the form the chosen
        // house, shown as its address below.
        shadowOf(form).receiveResult(house, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals("2号楼2层202", ((TextView) form.findViewById(R.id.shebei_house)).getText().toString());

        type(form, R.id.shebei_phone, "13712345678");
        for (int id : new int[]{R.id.shebei_gongyingshang, R.id.shebei_pingpai, R.id.shebei_xinghao, R.id.shebei_changshang,
                R.id.shebei_chandi, R.id.shebei_bianhao, R.id.shebei_danwei, R.id.shebei_fuzeren}) {
            // Each field gets a distinct value, since "x" is followed by the field's own id.
            type(form, id, "x" + id);
        }
        form.findViewById(R.id.shebei_baoxiu_time).performClick();
        // The warranty length needs the production date first, so tapping it early only shows a
        // toast.
        assertEquals("请先选择生产日期", toast());
        for (int id : new int[]{R.id.shebei_baoxiu_start, R.id.shebei_date_start, R.id.shebei_date_end}) {
            form.findViewById(id).performClick();
            // Each date field opens a date dialog, and confirming it keeps the dialog's initial
            // date.
            shownDialogView(R.id.tv_date_ok).performClick();
        }
        form.findViewById(R.id.shebei_baoxiu_time).performClick();
        // Idling lets the warranty dialog appear before its confirm button is looked up.
        idle();
        shownDialogView(R.id.tv_baoxiu_ok).performClick();
        // Confirming the warranty dialog keeps its first choice, shown as "1 年" and stored as
        // warrantyLength 1; an end date is then filled in.
        assertEquals("1 年", ((TextView) form.findViewById(R.id.shebei_baoxiu_time)).getText().toString());
        assertNotNull(((TextView) form.findViewById(R.id.shebei_baoxiu_end)).getText());
        tapSubmit(ok);
        TestSupport.waitFor(() -> "新增成功".equals(toast()));

        // New devices go to the equipments table, so the newest row there is read instead of
        // lastOrder.
        JsonArray equipments = server.store.table("equipments");
        JsonObject device = equipments.get(equipments.size() - 1).getAsJsonObject();
        assertEquals("2号楼配电柜", device.get("name").getAsString());
        assertEquals(43, device.get("typeId").getAsInt());
        // The chosen house's id is stored as housingId, along with its address text.
        assertEquals(602, device.get("housingId").getAsInt());
        assertEquals("2号楼2层202", device.get("address").getAsString());
        assertEquals(1, device.get("warrantyLength").getAsInt());
    }
}
