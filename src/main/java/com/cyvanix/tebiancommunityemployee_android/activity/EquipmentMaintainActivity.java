/*
 * Runs in one of two modes, chosen from the launching intent's TYPE extra. In normal mode it
 * builds a four-page ViewPager. The first two pages get the child permissions taken from the
 * menuChildList extra, and the shared search box, sort toggle and status filter are forwarded to
 * those pages. In pick mode the pager, tabs, sort and filter are hidden and a plain device list is
 * loaded for the user's property; tapping a device returns its id, name, address and code as the
 * activity result. The fields sort and filterStatus outlive each search, so every request carries
 * the latest choice.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.FragmentIndexAdapter03;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentListObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.QRcodeObj;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairTypeObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.EquipmentMaintainFwo02Fragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.EquipmentMaintainFwoFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.EquipmentMaintainThree02Fragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.EquipmentMaintainTwoFragment;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.TaskSelectDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备维修：工作台 "work_maintenance" 打开（"menuChildList"），四页：全部工单（筛选、搜索、排序）、处理中、两个预留页。
 * TYPE 为 "新增设备维护" 时（TaskAddWeihuActivity，请求 1007）只列设备，点一台返回 ID、NAME、ADERSS、CODE。
 */
@ContentView(R.layout.activity_equipment_maintain)
public class EquipmentMaintainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An entry's index is the status code the filter sends: 0 (全部) means no filter, and 1 to 9
     * follow the names in order, so 待审核 is 4.
     */
    private static final String[] STATUS_NAMES = {"全部", "待派单", "待接单", "处理中", "待审核", "已搁置", "待评价", "已评价", "无效", "已关闭"};
    @ViewInject(R.id.tool_back)
    private LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    private TextView tool_title;
    @ViewInject(R.id.tool_right)
    private LinearLayout tool_right;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.tv_sort)
    private TextView tv_sort;
    @ViewInject(R.id.tv_filter)
    private TextView tv_filter;
    @ViewInject(R.id.ll_tabs)
    private LinearLayout ll_tabs;
    @ViewInject(R.id.tv_tab_one)
    private TextView tv_tab_one;
    @ViewInject(R.id.tv_tab_two)
    private TextView tv_tab_two;
    @ViewInject(R.id.tv_tab_three)
    private TextView tv_tab_three;
    @ViewInject(R.id.tv_tab_four)
    private TextView tv_tab_four;
    @ViewInject(R.id.vp_equipment)
    private ViewPager vp_equipment;
    @ViewInject(R.id.rv_device)
    private RecyclerView rv_device;

    /**
     * Starts as an empty list, so the fragments still get a non-null list when the intent has no
     * matching menu entry.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1 = new ArrayList<>();
    /**
     * These two pages are kept as fields because search and the filter call them directly. Only
     * normal mode creates them.
     */
    private EquipmentMaintainFwoFragment fwoFragment;
    private EquipmentMaintainTwoFragment twoFragment;
    /**
     * True only when TYPE is exactly 新增设备维护; set once in init.
     */
    private boolean pickMode;
    /**
     * Alternates between desc and asc. It starts at desc, shown as 最新.
     */
    private String sort = "desc";
    /**
     * Empty means all statuses; otherwise it holds the decimal index into STATUS_NAMES.
     */
    private String filterStatus = "";
    private BaseQuickAdapter<QRcodeObj.ObjectBean, BaseViewHolder> deviceAdapter;

    @Override
    protected void init() {
        pickMode = "新增设备维护".equals(getIntent().getStringExtra("TYPE"));
        tool_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tool_title.setText(pickMode ? "选择设备" : "设备维修");
        tool_right.setVisibility(View.GONE);
        // Pick mode returns before the permission and pager setup, so fwoFragment and twoFragment
        // stay null in this mode.
        if (pickMode) {
            vp_equipment.setVisibility(View.GONE);
            ll_tabs.setVisibility(View.GONE);
            tv_sort.setVisibility(View.GONE);
            tv_filter.setVisibility(View.GONE);
            initDevices();
            loadDevices();
            return;
        }
        rv_device.setVisibility(View.GONE);
        tv_sort.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        initPermission();
        initPager();
    }

    /** 取工作台菜单里 "work_maintenance" 的子权限，交给各页。 */
    private void initPermission() {
        // The extra is a serialized list, and the unchecked cast relies on the caller having
        // stored GongZuoTaiObj02 child entries under this key.
        List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList =
                (List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX>) getIntent().getSerializableExtra("menuChildList");
        if (menuChildList == null) {
            return;
        }
        for (GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX item : menuChildList) {
            // If several entries carry this code, the last one with a non-null child list wins; if
            // none match, menuChildList1 keeps its empty list.
            if ("work_maintenance".equals(item.getCode()) && item.getMenuChildList() != null) {
                menuChildList1 = item.getMenuChildList();
            }
        }
    }

    private void initPager() {
        // 界面被系统重建时（如旋转）先移除恢复出的旧页，让翻页器显示这里带权限新建的页，搜索、排序、筛选也落到它们上。
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        fwoFragment = new EquipmentMaintainFwoFragment(menuChildList1);
        twoFragment = new EquipmentMaintainTwoFragment(menuChildList1);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fwoFragment);
        fragments.add(twoFragment);
        fragments.add(new EquipmentMaintainFwo02Fragment());
        fragments.add(new EquipmentMaintainThree02Fragment());
        vp_equipment.setAdapter(new FragmentIndexAdapter03(getSupportFragmentManager(), fragments));
        // A limit of 3 keeps the other three pages alive beside the current one, so switching tabs
        // does not rebuild them.
        vp_equipment.setOffscreenPageLimit(3);
        final TextView[] tabs = {tv_tab_one, tv_tab_two, tv_tab_three, tv_tab_four};
        for (int i = 0; i < tabs.length; i++) {
            // Each listener captures its own final copy of the index, so tab i always moves to
            // page i.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_equipment.setCurrentItem(index);
                }
            });
        }
        vp_equipment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
                // The status filter acts only on the first page, so it is hidden on the others.
                tv_filter.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The page listener reports only later changes, so the first tab is marked selected by
        // hand.
        tv_tab_one.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_sort:
                // Flipping the order re-runs the search, so the current page reloads in the new
                // order.
                sort = "desc".equals(sort) ? "asc" : "desc";
                tv_sort.setText("desc".equals(sort) ? "最新" : "最早");
                search();
                break;
            case R.id.tv_filter:
                showFilter();
                break;
        }
    }

    /** 搜索/排序交给当前页。 */
    private void search() {
        String keyWords = et_search.getText().toString().trim();
        // In pick mode the keyword reaches the device request through loadDevices, which reads the
        // text box itself.
        if (pickMode) {
            loadDevices();
        } else if (vp_equipment.getCurrentItem() == 1) {
            twoFragment.coordinateChilder(keyWords, sort);
        } else {
            fwoFragment.coordinateChilder(sort, keyWords);
        }
    }

    /** 按状态筛选全部工单。 */
    private void showFilter() {
        // The dialog takes RepairTypeObj rows, so each status name is wrapped in a row with only
        // its name set.
        List<RepairTypeObj.RowsBean> rows = new ArrayList<>();
        for (String name : STATUS_NAMES) {
            RepairTypeObj.RowsBean row = new RepairTypeObj.RowsBean();
            row.setName(name);
            rows.add(row);
        }
        TaskSelectDialog<RepairTypeObj.RowsBean> dialog = new TaskSelectDialog<>(mActivity, R.style.Dialog_Msg_two);
        dialog.setTitle("按状态筛选");
        dialog.setRepairTypeList(rows);
        // filterStatus is only ever empty or an index from 1 to 9 set by the listener below, so
        // parsing it gives a valid array index for marking the current choice.
        dialog.setSelectTitle(filterStatus.isEmpty() ? STATUS_NAMES[0] : STATUS_NAMES[Integer.parseInt(filterStatus)]);
        dialog.show();
        dialog.setDialogClickListener(new TaskSelectDialog.OnDialogClickListener() {
            @Override
            public void onClick(boolean b, String name) {
                // Turns the chosen name back into its index. 全部 gives 0 and an unknown name gives
                // -1, and both clear the filter; 已搁置 gives 5, which is sent as "5".
                int index = Arrays.asList(STATUS_NAMES).indexOf(name);
                filterStatus = index <= 0 ? "" : String.valueOf(index);
                tv_filter.setText(index <= 0 ? "筛选" : name);
                // Only the first page is refiltered; the remaining arguments go as -1 and empty
                // strings.
                fwoFragment.SaiXuan(-1, filterStatus, "", "");
            }
        });
    }

    private void initDevices() {
        deviceAdapter = new BaseQuickAdapter<QRcodeObj.ObjectBean, BaseViewHolder>(R.layout.item_task_service_record) {
            @Override
            protected void convert(BaseViewHolder helper, QRcodeObj.ObjectBean item) {
                helper.setText(R.id.tv_createdate, item.getCode());
                helper.setText(R.id.tv_complaintremark, item.getName());
                helper.setText(R.id.tv_finalresult, item.getAddress());
            }
        };
        rv_device.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_device.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QRcodeObj.ObjectBean device = deviceAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("ID", device.getId());
                intent.putExtra("NAME", device.getName());
                intent.putExtra("ADERSS", device.getAddress());
                intent.putExtra("CODE", device.getCode());
                // The calling screen reads these exact keys, ADERSS included, from the RESULT_OK
                // data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadDevices() {
        // Lists the devices of the stored user's property that match the trimmed search text. An
        // empty box sends an empty string. getUserLocalObj() is used without a null check, so a
        // user record must exist.
        HttpUtil.equipmentList(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()),
                et_search.getText().toString().trim(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        if ("200".equals(JSONParser.getStringFromJsonString("code", json))) {
                            // A successful body replaces the whole list. A non-200 code shows the
                            // server's msg, a network failure shows nothing, and in both cases the
                            // list stays as it was.
                            deviceAdapter.setNewData(JSONParser.JSON2Object(json, EquipmentListObj.class).getRows());
                        } else {
                            showToast(JSONParser.getStringFromJsonString("msg", json));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
