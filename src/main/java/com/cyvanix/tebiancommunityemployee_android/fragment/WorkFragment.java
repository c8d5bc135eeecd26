/*
 * Builds the workbench grid from one menu request made in onActivityCreated, and opens screens
 * from it. The reply's entries are filtered to those with a non-zero permission and a known
 * screen. The kept entries fill entries, and the grid's icons and names are built from it in the
 * same order, so a grid position indexes entries directly. A click resolves the screen again
 * through screenOf, and every screen receives the full unfiltered menu. The header buttons open
 * the create dialog or, once the camera permission is held, the scanner.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.DaikaifaActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.EquipmentMaintainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.EquipmentInspectionActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.LookRoomActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.SpiritualConcernActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.VactionActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.VisitorActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.CruiserMainActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddWeihuActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskNewActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.ViewNewAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.ViewNewDialog;
import com.cyvanix.tebiancommunityemployee_android.zxing.ZxingActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作台：显示工作台菜单（loadGongzuotai02 的第 0 个节点）中有权限、且这里能打开的入口，按编码打开各自的页面，
 * 每个页面都带上菜单 "menuChildList"；"+" 打开新建的快捷入口（ViewNewDialog），扫一扫先申请相机权限（请求码 10，
 * 由 MainActivity 打开扫描页）。
 */
@ContentView(R.layout.fragment_work)
public class WorkFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = WorkFragment.class.getSimpleName();

    /** The request code MainActivity answers by opening the scanner. */
    public static final int REQUEST_CAMERA = 10;

    @ViewInject(R.id.iv_work_scan)
    View iv_work_scan;
    @ViewInject(R.id.tv_work_new)
    TextView tv_work_new;
    @ViewInject(R.id.gv_work)
    GridView gv_work;
    @ViewInject(R.id.tv_work_empty)
    TextView tv_work_empty;

    /** The whole workbench menu, passed on to the screens. */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList;
    /** The entries shown, in grid order. */
    private final List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> entries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_work_scan.setOnClickListener(this);
        tv_work_new.setOnClickListener(this);
        gv_work.setOnItemClickListener(this);
        // Runs once per view creation; the grid is not reloaded on resume.
        workFragmentHttp();
    }

    private void workFragmentHttp() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user the grid stays unset and no loading dialog is shown.
        if (userLocalObj == null) {
            return;
        }
        // The dialog is closed in both callbacks, on success and on failure.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The job id is passed as stored; the property id must parse as an int.
        HttpUtil.loadGongzuotai02(2, userLocalObj.getJobId(), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG, "工作台", json);
                if (!"200".equals(JSONParser.getStringFromJsonString("code", json))) {
                    // A reply not coded "200" shows its msg as a toast and leaves the grid as it
                    // was.
                    showToast(JSONParser.getStringFromJsonString("msg", json));
                    return;
                }
                GongZuoTaiObj02 obj = JSONParser.JSON2Object(json, GongZuoTaiObj02.class);
                // Only the first menu node is used. Its children become both the source of entries
                // and the list passed to every screen.
                menuChildList = obj.getObject().getMenuNodes().get(0).getMenuChildList();
                // Cleared before refilling, so a repeated load does not double the entries.
                entries.clear();
                for (GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX entry : menuChildList) {
                    // An entry is kept only if it has permission and screenOf gives it a screen;
                    // for example, a permitted entry with an unlisted code is dropped.
                    if (entry.getPermission() != 0 && screenOf(entry.getCode()) != null) {
                        entries.add(entry);
                    }
                }
                int[] icons = new int[entries.size()];
                String[] names = new String[entries.size()];
                for (int i = 0; i < entries.size(); i++) {
                    // icons and names share the index of entries, which onItemClick relies on.
                    icons[i] = iconOf(entries.get(i).getCode());
                    names[i] = entries.get(i).getName();
                }
                // The reply can arrive after the fragment is detached, so the views are touched
                // only while it is added.
                if (isAdded()) {
                    gv_work.setAdapter(new ViewNewAdapter(mActivity, icons, names));
                    // The empty text shows when no entry survived the filter.
                    tv_work_empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogUtils.closeLoadingDialog();
                // A failure closes the dialog and logs; the grid keeps whatever it had.
                LogUtil.printJson(TAG, "网络错误", null);
            }
        });
    }

    private static int iconOf(String code) {
        // String.valueOf turns a null code into "null", so the switch never sees null and falls to
        // the default icon.
        switch (String.valueOf(code)) {
            case "work_repairservice":
                return R.mipmap.tb_work_repair;
            case "work_maintenance":
                return R.mipmap.tb_work_maintain;
            case "work_patrol":
                return R.mipmap.tb_work_patrol;
            case "work_depository":
                return R.mipmap.tb_work_depository;
            case "work_dailytask":
                return R.mipmap.tb_work_daily;
            default:
                // Codes that have a screen but no icon of their own, such as work_spiritual or
                // work_inspection, get this icon.
                return R.mipmap.tb_work_other;
        }
    }

    /** The screen an entry opens, or null for a code the workbench opens nothing for. */
    private Intent screenOf(String code) {
        Class<?> screen;
        // Same null handling as iconOf: a null code yields no screen.
        switch (String.valueOf(code)) {
            case "work_patrol":
                screen = CruiserMainActivity.class;
                break;
            case "work_maintenance":
                screen = EquipmentMaintainActivity.class;
                break;
            case "work_depository":
                screen = DaikaifaActivity.class;
                break;
            case "work_spiritual":
                screen = SpiritualConcernActivity.class;
                break;
            case "work_inspection":
                screen = EquipmentInspectionActivity.class;
                break;
            case "work_lookroom":
                screen = LookRoomActivity.class;
                break;
            case "work_visitor":
                screen = VisitorActivity.class;
                break;
            case "work_vacation":
                screen = VactionActivity.class;
                break;
            case "work_device":
                // TaskNewActivity's device form, submitted by its top-right action.
                return new Intent(mActivity, TaskNewActivity.class).putExtra("mTitle", "新增设备").putExtra("nextTitle", "提交");
            default:
                return null;
        }
        // A new Intent is made on each call, so the extras added by onItemClick never build up
        // across clicks.
        return new Intent(mActivity, screen);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Never null here, since entries holds only codes for which screenOf gave a screen.
        Intent intent = screenOf(entries.get(position).getCode());
        // Each screen gets the whole workbench menu, not only the clicked entry.
        intent.putExtra("menuChildList", (Serializable) menuChildList);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_work_new:
                // A new dialog is made on every tap and shown before its listener is set; the
                // listener acts only on a later item tap.
                ViewNewDialog viewNewDialog = new ViewNewDialog(mActivity, R.style.Dialog_Msg_two, "");
                viewNewDialog.show();
                viewNewDialog.setTVLoadingListener(new ViewNewDialog.TVLoadingListener() {
                    @Override
                    public void onItemClick(int posion, String content) {
                        // As TaskAddActivity maps them: 设备维修 is its own form, the others are
                        // the forms of TaskNewActivity chosen by their title.
                        if ("设备维修".equals(content)) {
                            startAty(TaskAddWeihuActivity.class);
                        } else {
                            Intent intent = new Intent(mActivity, TaskNewActivity.class);
                            intent.putExtra("mTitle", content);
                            startActivity(intent);
                        }
                        // Applied after starting the screen, so the new screen enters with the
                        // dialog animations.
                        mActivity.overridePendingTransition(R.anim.animator_dialog_in, R.anim.animator_dialog_out);
                    }
                });
                break;
            case R.id.iv_work_scan:
                // With the permission held, the scanner opens here. Otherwise the permission
                // answer goes to the activity through request code 10, not to this fragment.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startAty(ZxingActivity.class);
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
                break;
        }
    }
}
