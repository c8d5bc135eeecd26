/*
 * Tests MainActivity's 工作台 grid, its "+" quick-action dialog, the scan button's camera permission
 * flow and TaskAddActivity's grid. Each test signs a user in by phone, builds MainActivity and
 * waits for the grid adapter, because the grid's entries come from the server. The tests compare
 * the entry names for two users with different jobs, click entries with performItemClick, and
 * check the activity each click starts and the extras it passes.
 */
package com.cyvanix.tebiancommunityemployee_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cyvanix.tebiancommunityemployee_android.activity.DaikaifaActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddWeihuActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskNewActivity;
import com.cyvanix.tebiancommunityemployee_android.zxing.ZxingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The 工作台 tab (WorkFragment in MainActivity), its quick-action dialog and TaskAddActivity. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    private BackendServer server;
    /**
     * Set by openWork and used by openQuickActions, so every test calls openWork first. A second
     * openWork call replaces it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
    }

    private GridView openWork(String phone) {
        TestSupport.signIn(server, phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_work);
        // The adapter is set only after the menu arrives from the server.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes the grid adapters return their entry names as Strings.
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    @Test
    public void entriesFollowTheJobsPermissionsAndOpenTheirScreensWithTheMenu() {
        GridView grid = openWork("13800000001");
        List<String> names = names(grid.getAdapter());
        // Only the entries the workbench opens: 报事报修 and 日常任务 have no screen of their own there.
        assertEquals(List.of("设备维修", "巡更巡查", "仓库管理", "心灵关心", "设备巡检", "新增设备", "预约看房", "访客记录",
                "请假审批"), names);

        // Position 1 is 巡更巡查. It passes the children of the first stored menu node, so the extra's
        // size is compared with that node's list.
        grid.performItemClick(null, 1, 1);
        Intent patrol = shadowOf(main).getNextStartedActivity();
        assertEquals(CruiserMainActivity.class.getName(), patrol.getComponent().getClassName());
        assertEquals(server.store.table("menuNodes").get(0).getAsJsonObject().getAsJsonArray("menuChildList").size(),
                ((List<?>) patrol.getSerializableExtra("menuChildList")).size());
        // Position 2 is 仓库管理, which opens DaikaifaActivity.
        grid.performItemClick(null, 2, 2);
        assertEquals(DaikaifaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 新增设备 is TaskNewActivity's device form, which its top-right 提交 submits.
        grid.performItemClick(null, 5, 5);
        TaskNewActivity form = Robolectric.buildActivity(TaskNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Submitting an empty form gives a toast that asks for the device name and sends nothing.
        form.findViewById(R.id.tool_title_next).performClick();
        assertEquals("请填写设备名称", ShadowToast.getTextOfLatestToast());

        // The other job has no 设备维修, 设备巡检 or 新增设备 entry.
        assertEquals(List.of("巡更巡查", "仓库管理", "心灵关心", "预约看房", "访客记录", "请假审批"),
                names(openWork("13800000002").getAdapter()));
    }

    /** Opens the "+" dialog and waits for its grid. */
    private GridView openQuickActions() {
        // Each tap on "+" shows a new dialog, so the loop keeps the last dialog that is still
        // showing and holds the grid.
        main.findViewById(R.id.tv_work_new).performClick();
        GridView grid = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.gv_viewnew) != null) {
                grid = dialog.findViewById(R.id.gv_viewnew);
            }
        }
        assertNotNull(grid);
        // Copied into a final local so the lambda can capture it.
        GridView shown = grid;
        TestSupport.waitFor(() -> shown.getAdapter() != null);
        return grid;
    }

    @Test
    public void quickActionsShowTheLongSetToWhoMayCreateRepairs() {
        openWork("13800000001");
        GridView grid = openQuickActions();
        assertEquals(List.of("新建报修", "创建任务", "设备维修"), names(grid.getAdapter()));
        // 新建报修 is at position 0 only in the long set.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("新建报修", intent.getStringExtra("mTitle"));

        // Opens the dialog again for the second tap.
        openQuickActions().performItemClick(null, 2, 2);
        assertEquals(TaskAddWeihuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickActionsShowTheShortSetOtherwise() {
        openWork("13800000002");
        GridView grid = openQuickActions();
        assertEquals(List.of("创建任务", "设备维修"), names(grid.getAdapter()));
        // Without 新建报修, position 0 is 创建任务, and its title is passed as mTitle.
        grid.performItemClick(null, 0, 0);
        assertEquals("创建任务", shadowOf(main).getNextStartedActivity().getStringExtra("mTitle"));

        // an expired login: the menu is refused, and the dialog closes instead of crashing
        server.store.find("users", "phone", "13800000002").addProperty("token", "");
        main.findViewById(R.id.tv_work_new).performClick();
        TestSupport.waitFor(() -> true);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // After the refusal, no dialog holding the grid is left showing.
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.gv_viewnew) != null);
        }
    }

    @Test
    public void scanAsksForTheCameraWithCode10AndMainOpensTheScanner() {
        openWork("13800000001");
        main.findViewById(R.id.iv_work_scan).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Without the camera permission, the scan button asks for it with request code 10.
        assertEquals(10, request.requestCode);
        // Answers the request as granted by calling the handler directly, which starts the
        // scanner.
        main.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ZxingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the permission already given, the scanner opens at once.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        main.findViewById(R.id.iv_work_scan).performClick();
        assertEquals(ZxingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskAddGridOpensTheForms() {
        TestSupport.signIn(server, "13800000001");
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
        GridView grid = add.findViewById(R.id.gv_viewnew);
        // Lists the same three entries as the long quick-action set for the first user.
        assertEquals(List.of("新建报修", "创建任务", "设备维修"), names(grid.getAdapter()));
        // Position 1 is 创建任务.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(TaskNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("创建任务", intent.getStringExtra("mTitle"));
        grid.performItemClick(null, 2, 2);
        assertEquals(TaskAddWeihuActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(add.findViewById(R.id.tv_just_cruiser));
    }
}
