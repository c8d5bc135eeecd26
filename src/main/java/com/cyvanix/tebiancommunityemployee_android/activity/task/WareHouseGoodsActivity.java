/*
 * Lets the user pick warehouse items of one material type and returns the picked items to the
 * calling screen. On start it requests the type dictionary, whose first row becomes the current
 * type. When the local user object is non-null, that type triggers an item query. An empty or
 * failed dictionary load closes the screen with a toast. Choosing another type in the drop-down
 * popup re-runs the query, which rebuilds the checkbox list and its count. Confirming with at
 * least one checked row returns those rows as "flist" with result code 2, while confirming with
 * none opens the type popup.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.WareHouseCheckBox02Adapter;
import com.cyvanix.tebiancommunityemployee_android.adapter.WareHouseGoodsAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairRequestReplyObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ware_house_goods)
public class WareHouseGoodsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_goods)
    private FrameLayout fl_back_goods;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_door_time_detail)
    private TextView tv_door_time_detail;
    @ViewInject(R.id.rv_xunluodian_order)
    private RecyclerView rv_xunluodian_order;
    @ViewInject(R.id.rl_choose_types)
    private RelativeLayout rl_choose_types;
    @ViewInject(R.id.tv_pop_selected)
    private TextView tv_pop_selected;
    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;
    /**
     * Rows of the latest item query. Checked positions from the adapter index into this list, so
     * it must stay the list the current adapter was built from.
     */
    private List<WareHouseObj.ObjectBean.RecordsBean> records;
    /**
     * Fresh list of the checked rows, built on each confirm and sent back to the caller.
     */
    private List<WareHouseObj.ObjectBean.RecordsBean> lists;
    private WareHouseObj.ObjectBean.RecordsBean recordsBean;
    private WareHouseCheckBox02Adapter wareHouseAdapter;
    private PopupWindow popupWindow;
    private List<RepairRequestReplyObj.RowsBean> rows;
    /**
     * Number of the current type, kept as a string and sent with every item query. It is set from
     * the first dictionary row, then from each popup pick.
     */
    private String materialScienceType = "";
    private UserLocalObj userLocalObj;

    @Override
    protected void init() {
        initData();
        dictionaryLoadByType();
        // This is assigned after the dictionary request has started. The request's callback reads
        // this field and skips the item query while it is still null.
        userLocalObj = ConstantParser.getUserLocalObj();
    }
    private void dictionaryLoadByType() {
        HttpUtil.repairRequestReply("materialScienceType",new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("materialScienceType",result);
                // Only a response code of "200" is parsed. Any other code closes the screen the
                // same way a network failure does.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    RepairRequestReplyObj repairRequestReplyObj = JSONParser.JSON2Object(result, RepairRequestReplyObj.class);
                    // rows is also the data source for the type popup, which opens only once
                    // this load has succeeded.
                    rows = repairRequestReplyObj.getRows();
                    if (rows.size()>0) {
                        // For example, if the first dictionary row has number 3, the first item
                        // query asks for type "3" before the user has touched the popup.
                        materialScienceType = String.valueOf(rows.get(0).getNumber());
                        if (userLocalObj != null) {
                            loadByQuery();
                        }
                    }else{
                        finish();
                        showToast("维修类型有误");
                    }
                }else {
                    finish();
                    showToast("维修类型有误");
                }
            }

            @Override
            public void onFailure(String result) {
                finish();
                showToast("维修类型有误");
            }
        });
    }

    private void initData() {
        fl_back_goods.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        rl_choose_types.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_goods:
                finish();
                break;
            case R.id.tv_sure:
                // Nothing to confirm before the first item query has returned.
                if (wareHouseAdapter == null) {
                    break;
                }
                // Positions come from the adapter's own check state, in the order it reports them.
                List<Integer> allCheckPosition = wareHouseAdapter.getAllCheckPosition();
                if(allCheckPosition.size()>0){
                    lists = new ArrayList<>();
                    StringBuilder stringBuilder=new StringBuilder();
                    // Each checked position is looked up in records. For example, checked
                    // positions [0, 2] send back the first and third rows of the last query.
                    for (int i = 0; i < allCheckPosition.size(); i++) {
                        int i1 = allCheckPosition.get(i);
                        stringBuilder.append(records.get(i1).getName()+",");
                        recordsBean = records.get(i1);
                        lists.add(recordsBean);
                    }
                    //通过intent将flist对象传递回第一个activity
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The cast holds because lists is always an ArrayList here, and ArrayList is
                    // Serializable.
                    bundle.putSerializable("flist", (Serializable) lists);
                    intent.putExtras(bundle);
                    // The caller tells this result apart by code 2 and reads the rows under the
                    // "flist" key.
                    setResult(2, intent);
                    finish();
                    break;
                }
                //未选中任何物品时打开类型选择
            case R.id.rl_choose_types:
                initPopupWindow();
                break;
        }
    }
    //仓库物品
    private void initPopupWindow() {
        // The types come with the dictionary; before it has loaded there is nothing to show.
        if (rows == null) {
            return;
        }
        // One popup at a time: a tap while it shows opens no second one over it.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        List<String> time = new ArrayList<>();
        View view = View.inflate(this, R.layout.popup_listview03, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不做处理
            }
        });
        RecyclerView listView = view.findViewById(R.id.listView);
        //创建适配器
        WareHouseGoodsAdapter adapter = new WareHouseGoodsAdapter(R.layout.shelve_item_view_checkbox, rows.size());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setNewData(rows);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RepairRequestReplyObj.RowsBean> rowsBeans = adapter.getData();
                tv_pop_selected.setText(rowsBeans.get(position).getName());
                // The picked row's number replaces the current type, and the label shows its name
                // before the new query runs.
                materialScienceType = String.valueOf(rowsBeans.get(position).getNumber());
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // This undoes the dimming from lucencyBackground. The dismiss listener below
                    // resets only the arrow, so this call is what restores the window.
                    cancelBackground(mActivity);
                }
                if (userLocalObj != null) {
                    loadByQuery();
                }
            }
        });
        // The popup spans the full width under the type bar.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Outside taps do not close the popup, and it takes no focus. In this code it is dismissed
        // only when a type is picked.
        popupWindow.setOutsideTouchable(false);
        //设置popup不获取焦点
        popupWindow.setFocusable(false);
        //启动popupWindow关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //重置箭头
                iv_icon.setImageResource(R.mipmap.an_vt);
            }
        });

        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.showAsDropDown(rl_choose_types);
        //背景半透明
        lucencyBackground(mActivity);
    }
    //重置箭头
    private void resetArrow() {
        iv_icon.setImageResource(R.mipmap.an_vt_s);
    }
    /**
     * 弹出popWin时将背景变暗
     *
     */
    public void lucencyBackground(Activity context) {
        // This drops the whole window's alpha to 0.3 and adds FLAG_DIM_BEHIND. cancelBackground
        // sets alpha back to 1 and clears the flag.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.3f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    //关闭遮灰
    public void cancelBackground(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    /**
     * 搜索仓库物品
     */
    private void loadByQuery() {
        // The loading dialog is closed in both callbacks, so it never outlives the request.
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // The property id is parsed as an int, so a non-numeric id throws before the request is
        // sent. The other arguments are fixed apart from the current type.
        HttpUtil.loadByQuery(1, 100, 1, Integer.parseInt(userLocalObj.getPropertyId()), "",materialScienceType, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                Log.i("loadByQuery",result);
                // With any other code, the previous list and adapter stay on screen unchanged.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    WareHouseObj wareHouseObj = JSONParser.JSON2Object(result, WareHouseObj.class);
                    WareHouseObj.ObjectBean object = wareHouseObj.getObject();
                    records = object.getRecords();
                    // Rebuilding the adapter for each response resets all check state, and the "已选"
                    // count with it.
                    wareHouseAdapter = new WareHouseCheckBox02Adapter(R.layout.shelve_item_view_checkbox, records.size());
                    tv_door_time_detail.setText("已选：0");
                    rv_xunluodian_order.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_xunluodian_order.setAdapter(wareHouseAdapter);
                    wareHouseAdapter.setNewData(records);
                    wareHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // After the adapter updates the tapped row's check state, the label is
                            // recounted from the full checked list. Three checked rows show
                            // "已选：3".
                            wareHouseAdapter.AllLesel(position);
                            List<Integer> allCheckPosition = wareHouseAdapter.getAllCheckPosition();
                            tv_door_time_detail.setText("已选："+allCheckPosition.size());
                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {
                // On failure the old list stays, though the type label may already show the newly
                // picked type.
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
