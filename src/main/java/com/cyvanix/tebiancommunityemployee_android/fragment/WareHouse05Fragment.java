/*
 * Shows a paged list of warehouse materials filtered by material type and search text, and lets
 * the user pick items to apply for. On first display, dictionaryLoadByType fetches the
 * material-type dictionary and takes the first type as the filter. It then calls loadByQuery,
 * which fetches page 1; initRv builds the adapter, and the adapter's load-more callback fetches
 * later pages. The fields page, pages, queryStr and materialScienceType are shared by every
 * request. The refresh gesture, the type popup and coordinateChilder each reset page to 1 before
 * loading. The text of tv_get_one sets the mode: with "申请" a row tap opens a dialog, and with
 * "下一步" rows are checkable and the button sends the checked rows on.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.RequestGetActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.WareHouseCheckBoxAdapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.WareHouseGoodsAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairRequestReplyObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.WareHouseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_warehouse05)
public class WareHouse05Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until x.view().inject in onCreateView fills these fields.
     */
    @ViewInject(R.id.pull_down_layout)
    private BaseSwipeRefreshLayout pull_down_layout;
    @ViewInject(R.id.rv_warehouse)
    private RecyclerView rv_warehouse;
    @ViewInject(R.id.rl_choose_types)
    private RelativeLayout rl_choose_types;
    @ViewInject(R.id.rl_support)
    private RelativeLayout rl_support;
    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInject(R.id.tv_pop_selected)
    private TextView tv_pop_selected;

    /**
     * Its trimmed text doubles as the mode flag that onClick and the row click listener compare.
     */
    @ViewInject(R.id.tv_get_one)
    private TextView tv_get_one;
    /**
     * Built anew each time the type selector opens. It is kept so later calls can check isShowing
     * and dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Material-type rows from dictionaryLoadByType. Null until that request succeeds, which
     * initPopupWindow checks.
     */
    private List<RepairRequestReplyObj.RowsBean> rows;



    /**
     * Holds only the most recent page and is overwritten on each response; the adapter holds the
     * accumulated rows.
     */
    private List<WareHouseObj.ObjectBean.RecordsBean> records;
    private WareHouseCheckBoxAdapter wareHouseAdapter;


    private UserLocalObj userLocalObj;
    /**
     * page is the 1-based page being requested and limit is the page size. pages is the server's
     * page count, -1 until the first response, so load-more keeps going while it is unknown.
     */
    int page = 1;
    int limit = 10;
    int pages = -1;
    /**
     * Lets the setUserVisibleHint path load only once.
     */
    private boolean isFirst = true;
    /**
     * Defaults to an empty list, so initPermission loops zero times and rl_support keeps its
     * layout visibility.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission = new ArrayList<>();

    /**
     * Used when the screen is rebuilt (e.g. after a rotation); the permissions stay empty.
     */
    public WareHouse05Fragment() {
    }

    public WareHouse05Fragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission) {
        this.menuPermission = menuPermission;
    }

    /**
     * Set when "申请" switches to selection; initRv reads it so a rebuilt adapter keeps its
     * checkboxes.
     */
    private Boolean isNexted = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the layout named by @ContentView and fills the @ViewInject fields before
        // returning the root.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so this path only loads once the view
        // is showing. It also resets the button to "申请".
        if (isVisibleToUser && isVisible() && isFirst) {
            tv_get_one.setText("申请");
            isFirst = false;
            userLocalObj = ConstantParser.getUserLocalObj();
            dictionaryLoadByType();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once if the fragment is already marked visible at creation; otherwise
        // setUserVisibleHint triggers the load later.
        if (getUserVisibleHint()) {
            userLocalObj = ConstantParser.getUserLocalObj();
            dictionaryLoadByType();
        }
        initData();
        initPermission();
        initRefresh();
    }

    /**
     * Type number sent with each list request. Empty until the dictionary arrives, then the first
     * row's number, then whatever the popup picks.
     */
    private String materialScienceType = "";

    private void dictionaryLoadByType() {
        HttpUtil.repairRequestReply("materialScienceType", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("materialScienceType", result);
                // The code is compared as the string "200"; any other or missing code shows the
                // toast and no list request follows.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    RepairRequestReplyObj obj = JSONParser.JSON2Object(result, RepairRequestReplyObj.class);
                    rows = obj.getRows();
                    if (rows.size() > 0) {
                        // Uses the first dictionary row as the default filter. The list loads only
                        // if userLocalObj is set, with the current queryStr.
                        materialScienceType = String.valueOf(rows.get(0).getNumber());
                        if (null != userLocalObj) {
                            loadByQuery(queryStr);
                        }
                    } else {
                        showToast("材料类型有误");
                    }
                } else {
                    showToast("材料类型有误");
                }
            }

            @Override
            public void onFailure(String result) {
                showToast("材料类型有误");
            }
        });
    }

    /**
     * Runs on the first page of each load and replaces the adapter. Nothing held by the previous
     * adapter carries over, which is why the checkbox mode is reapplied at the end.
     */
    void initRv() {
        // Receives the row count of the first page.
        wareHouseAdapter = new WareHouseCheckBoxAdapter(R.layout.ware_hous_item_view_checkbox, records.size());
        rv_warehouse.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_warehouse.setAdapter(wareHouseAdapter);
        wareHouseAdapter.setNewData(records);
        wareHouseAdapter.setEmptyView(R.layout.default_nomal,rv_warehouse);
        wareHouseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with pages = 3: from page 1 or 2 it increments and loads, and at page 3
                // it ends load-more. While pages is -1 it always asks for the next page.
                if (pages == -1 || page != pages) {
                    page++;
                    loadByQuery(queryStr);
                } else {
                    wareHouseAdapter.loadMoreEnd();
                }
            }

        }, rv_warehouse);

        wareHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Positions index the adapter's rows, which hold every page loaded so far.
                WareHouseObj.ObjectBean.RecordsBean recordsBean = wareHouseAdapter.getData().get(position);
                // In "申请" mode a tap opens the detail dialog with the permissions. Otherwise the
                // position goes to the adapter's AllLesel.
                if (tv_get_one.getText().toString().trim().equals("申请")) {
                    WareHouseDialog wareHouseDialog = new WareHouseDialog(mActivity, R.style.Dialog_Msg_two, recordsBean,menuPermission);
                    wareHouseDialog.show();
                }else {
                    wareHouseAdapter.AllLesel(position);
                }
            }
        });


        if (isNexted){
            wareHouseAdapter.makeShowOrHide(true);
        }
    }


    /**
     * Current search text: refresh clears it, coordinateChilder sets it, and load-more reuses it.
     */
    private String queryStr = "";
    private void initRefresh() {
        // Hands the pull layout to the base-class helper that drives the refresh callback.
        setSwipeRefreshLayout(pull_down_layout);


        setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefresh() {
            @Override
            public void refresh() {

                // Refresh drops the search text but keeps the chosen material type, then reloads
                // from page 1.
                page = 1;
                queryStr = "";
                loadByQuery(queryStr);

            }
        });
    }

    /**
     * Only entries with code "work_depository_apply" matter. A permission of 0 hides the apply bar
     * and any other value shows it; with no such entry the bar keeps its layout visibility.
     */
    private void initPermission(){
        for (int x = 0; x < menuPermission.size(); x++) {
            if (menuPermission.get(x).getCode().equals("work_depository_apply")) {
                if (menuPermission.get(x).getPermission()== 0){
                    rl_support.setVisibility(View.GONE);
                }else {
                    rl_support.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Both bars route their clicks to onClick.
     */
    private void initData() {
        rl_support.setOnClickListener(this);
        rl_choose_types.setOnClickListener(this);
    }


    private void loadByQuery(String queryStr) {
        // Sends page, limit, a fixed 1, the property id and the two filters. userLocalObj must be
        // non-null, and a non-numeric property id makes Integer.parseInt throw
        // NumberFormatException.
        HttpUtil.loadByQuery(page, limit, 1, Integer.parseInt(userLocalObj.getPropertyId()), queryStr, materialScienceType, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("loadByQuery", result);
                // A non-200 success response changes nothing: the rows, page and load-more state
                // stay as they were.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    WareHouseObj wareHouseObj = JSONParser.JSON2Object(result, WareHouseObj.class);
                    records = wareHouseObj.getObject().getRecords();
                    // Overwritten on every response, so the load-more check always uses the latest
                    // count.
                    pages = wareHouseObj.getObject().getPages();
                    // A new adapter is built for the first page; later pages are added to it.
                    if (page == 1 || wareHouseAdapter == null) {
                        initRv();
                    }

                    // An empty page ends load-more. On page 1 it lets the empty view show; a later
                    // page keeps the rows.
                    if (null == records || records.size() == 0) {
                        wareHouseAdapter.loadMoreEnd();
                        if (page == 1) {
                            wareHouseAdapter.setNewData(records);
                        }
                    } else {
                        if (page == 1) {
                            wareHouseAdapter.setNewData(records);
                        } else {
                            wareHouseAdapter.addData(records);
                        }

                        // Example with pages = 2: after page 1 it completes so more can load, and
                        // after page 2 it ends.
                        if (pages == -1 || page != pages) {
                            wareHouseAdapter.loadMoreComplete();
                        } else {
                            wareHouseAdapter.loadMoreEnd();

                        }
                    }


                }
            }

            // Failures leave the list as it was. A failed later page is rolled back, and the
            // load-more row offers to ask for it again.
            @Override
            public void onFailure(String result) {
                // Example: a failed page 3 sets page back to 2, so the next load-more asks for 3
                // again. A failed page 1 leaves everything unchanged.
                if (page > 1) {
                    page--;
                    wareHouseAdapter.loadMoreFail();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_types://材料类型
                initPopupWindow();
                break;
            case R.id.rl_support://我的物资申领
                 // Nothing to apply for before the first list has arrived.
                 if (wareHouseAdapter == null) {
                     break;
                 }
                 // The first tap enters selection mode. isNexted records this so a rebuilt adapter
                 // shows checkboxes too.
                 if (tv_get_one.getText().toString().trim().equals("申请")){
                     wareHouseAdapter.makeShowOrHide(true);
                     tv_get_one.setText("下一步");
                     isNexted = true;
                 }else if (tv_get_one.getText().toString().trim().equals("下一步")){
                     // Checked positions index the adapter's rows.
                     List<Integer> allCheckPosition = wareHouseAdapter.getAllCheckPosition();
                     ArrayList<WareHouseObj.ObjectBean.RecordsBean> list = new ArrayList<>();
                     // Rows are collected in the order getAllCheckPosition returns them.
                     if (allCheckPosition.size()>0){
                         StringBuilder stringBuilder = new StringBuilder();
                         for (int x = 0; x < allCheckPosition.size(); x++) {
                             int position = allCheckPosition.get(x);
                             list.add(wareHouseAdapter.getData().get(position));
                             stringBuilder.append(position+",");
                         }
                         Intent intent = new Intent(mActivity, RequestGetActivity.class);
                         // The ArrayList goes in as a Serializable extra under "gods", so its
                         // elements must be Serializable to be marshalled.
                         intent.putExtra("gods", list);
                         startActivity(intent);
                     }else {
                         showToast("请先选择要领取的物品");
                     }
                 }

                break;
        }
    }

    /**
     * Opens only once rows has come from dictionaryLoadByType; the adapter reads rows.size().
     */
    private void initPopupWindow() {
        if (rows == null) {
            return;
        }
        // One popup at a time: a tap while it shows opens no second one over it.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View layout = View.inflate(mActivity, R.layout.popup_listview03, null);
        // Setting a listener marks the popup root clickable, so taps on its background are
        // consumed there.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        RecyclerView listView = layout.findViewById(R.id.listView);

        // Receives the dictionary row count.
        WareHouseGoodsAdapter wareHouseGoodsAdapter = new WareHouseGoodsAdapter(R.layout.shelve_item_view_checkbox, rows.size());
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(wareHouseGoodsAdapter);
        wareHouseGoodsAdapter.setNewData(rows);

        wareHouseGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RepairRequestReplyObj.RowsBean> data = adapter.getData();
                // Shows the chosen type's name on the selector bar.
                tv_pop_selected.setText(data.get(position).getName());
                // Picking a type changes the filter and reloads from page 1 with the current
                // search text.
                materialScienceType = String.valueOf(data.get(position).getNumber());
                page = 1;


                // Closes the popup and undoes the dimming done by lucencyBackground.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    cancelBackground(mActivity);
                }

                // Reloads only when userLocalObj is set, since loadByQuery reads it.
                if (null != userLocalObj) {
                    loadByQuery(queryStr);
                }
            }
        });

        //将布局传入
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景，不设置点击外面无法消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //点击外面不消失
        popupWindow.setOutsideTouchable(false);
        //不获取焦点
        popupWindow.setFocusable(false);
        // Restores the arrow image whenever the popup closes, however it closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_icon.setImageResource(R.mipmap.an_vt);
            }
        });

        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        //显示无偏移
        popupWindow.showAsDropDown(rl_choose_types);

        //改变背景透明度
        lucencyBackground(mActivity);
    }


    /**
     * Sets the an_vt_s arrow image, the counterpart of the an_vt image set on dismiss.
     */
    private void resetArrow() {
        iv_icon.setImageResource(R.mipmap.an_vt_s);
    }



    /**
     * 给调用者提供一个方法，按查询条件重新加载
     *
     * @param queryStrings 查询条件
     */
    public void coordinateChilder(String queryStrings) {
        // Stored so later load-more requests keep the same search, which starts at page 1. The
        // caller must ensure userLocalObj is set, because loadByQuery needs it.
        queryStr = queryStrings;
        page = 1;
        loadByQuery(queryStrings);
    }


    //背景透明度
    public void lucencyBackground(Activity activity) {
        //改变背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.3 makes the activity's own window mostly transparent; the popup has its
        // own window and stays opaque.
        lp.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    //背景不透明度
    public void cancelBackground(Activity activity) {
        //恢复背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Restores full opacity and clears the dim flag, so it must follow each lucencyBackground
        // call.
        lp.alpha = 1f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

}
