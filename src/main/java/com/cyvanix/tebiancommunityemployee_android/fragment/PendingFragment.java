/*
 * Shows the current user's repair orders (type code BXMK) and opens a detail screen when a row is
 * tapped. On each resume, loadPermission fetches the user's workbench menu and copies the children
 * of the "work_repairservice" node into menuChildList. Only when that call returns code "200" does
 * it chain into loadList, which replaces the adapter's rows with up to 50 records. menuChildList
 * is a single list object shared by reference with the adapter and passed to the detail screen, so
 * it is cleared and refilled in place rather than reassigned.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.activity.task.EquipmentTaskServiceDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.EquipmentTaskServiceAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentTaskServiceObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.fragment_pending)
public class PendingFragment extends BaseFragment {

    @ViewInject(R.id.task_recyclerviewpending)
    private RecyclerView task_recyclerviewpending;


    /**
     * Created in onActivityCreated, which the lifecycle runs before onResume, so it exists by the
     * time loadList's callback fills it.
     */
    private EquipmentTaskServiceAdapter taskAdapter;
    /** The "work_repairservice" permissions from loadGongzuotai02. */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean userVisibleHint = getUserVisibleHint();
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            isVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        task_recyclerviewpending.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no rows and gets the same menuChildList instance, so the
        // in-place refill in loadPermission reaches it without a new adapter.
        taskAdapter = new EquipmentTaskServiceAdapter(new ArrayList<EquipmentTaskServiceObj.ObjectBean.RecordsBean>(), menuChildList);
        task_recyclerviewpending.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EquipmentTaskServiceObj.ObjectBean.RecordsBean item = taskAdapter.getItem(position);
                Intent intent = new Intent(mActivity, EquipmentTaskServiceDetailActivity.class);
                intent.putExtra("TASK_ID", item.getId());
                intent.putExtra("TASK_STATUS", item.getStatus());
                intent.putExtra("TASK_COOD", item.getCood());
                // True when the current user's id is one of the comma-separated executor ids, e.g.
                // executor "12,34" with user id "34" gives true. Matching is exact per piece, so
                // "3" does not match "34", and "12, 34" with a space does not match "34".
                intent.putExtra("contains", Arrays.asList(item.getExecutor().split(",")).contains(ConstantParser.getUserLocalObj().getUserId()));
                // The field is only cleared and refilled, never reassigned, so it stays the
                // ArrayList from its initializer and the cast holds.
                intent.putExtra("menuChildList", (Serializable) menuChildList);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads on every return, so an order accepted, dispatched or marked invalid on the detail
     * screen shows its new state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPermission();
    }

    /**
     * 报事报修权限
     */
    private void loadPermission() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // With no stored user, nothing is requested and the list keeps whatever rows it already
        // had.
        if (userLocalObj == null) {
            return;
        }
        // Integer.parseInt throws NumberFormatException before any request if the stored property
        // id is not numeric.
        HttpUtil.loadGongzuotai02(2, userLocalObj.getJobId(), Integer.parseInt(userLocalObj.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String text) {
                if ("200".equals(JSONParser.getStringFromJsonString("code", text))) {
                    GongZuoTaiObj02 gongZuoTaiObj = JSONParser.JSON2Object(text, GongZuoTaiObj02.class);
                    // Only the children of the first menu node are scanned.
                    List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> list = gongZuoTaiObj.getObject().getMenuNodes().get(0).getMenuChildList();
                    // Clearing first keeps repeated resumes from piling up duplicates. If several
                    // children carry code "work_repairservice", the children of all of them are
                    // merged.
                    menuChildList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCode().equals("work_repairservice") && list.get(i).getMenuChildList() != null) {
                            menuChildList.addAll(list.get(i).getMenuChildList());
                        }
                    }
                    // The list loads only after the permissions arrive, so rows render with the
                    // current permission set. A non-"200" code or a failure leaves the previous
                    // rows on screen.
                    loadList();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 报事报修工单（BXMK）
     */
    private void loadList() {
        UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
        // Requests page 1 with a size of 50, and nothing here asks for further pages, so at most
        // 50 orders are shown.
        HttpUtil.equipmentMaintain(Integer.parseInt(userLocalObj.getUserId()), 1, 50, "", "", "BXMK", "", "",
                "", Integer.parseInt(userLocalObj.getPropertyId()), -1, "", "", "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("equipmentMaintain", result);
                        // isAdded() skips the update when the fragment has been detached by the
                        // time the response arrives.
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result)) && isAdded()) {
                            EquipmentTaskServiceObj obj = JSONParser.JSON2Object(result, EquipmentTaskServiceObj.class);
                            // setNewData replaces the rows rather than appending, so each resume
                            // shows a fresh snapshot.
                            taskAdapter.setNewData(obj.getObject().getRecords());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
