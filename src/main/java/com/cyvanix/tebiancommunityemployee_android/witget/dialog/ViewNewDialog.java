/*
 * A full-screen dialog that offers a grid of actions chosen by the user's workbench permissions.
 * onCreate binds the grid and the close icon, then requests the user's menu permissions while a
 * loading dialog shows. Only a "200" reply reaches doAdapter, which is where the grid gets its
 * adapter and the grid and close icon get their handlers. The isAdd flag is set while the reply is
 * parsed. It picks the three-item or two-item arrays, and on click it picks the matching name
 * array, so positions and labels stay in step.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.ViewNewAdapter;
import com.cyvanix.tebiancommunityemployee_android.bean.WorkFragmentObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

public class ViewNewDialog extends Dialog {

    private ImageView tv_nonovice;                         //关闭
    private TextView tv_tomacke;
    private TVLoadingListener tvLoadingListener;            //接口回调
    private GridView gv_viewnew;
    private ViewNewAdapter adapter;
    private String typeCode;


    private Context context;                                //上下文
    /**
     * icons and names are parallel arrays indexed by the same grid position; the full menu has
     * three entries.
     */
    private int[] icons = {R.mipmap.tb_06, R.mipmap.tb_09, R.mipmap.tb_07};
    private String[] names = {"新建报修", "创建任务", "设备维修"};
    /**
     * The reduced menu used when isAdd is true. Its two names are the last two of the full menu,
     * but its icons are different.
     */
    private int[] icons02 = {R.mipmap.tb_cjrw, R.mipmap.tb_xzsb};
    private String[] names02 = {"创建任务", "设备维修"};
    /**
     * Only ever set to true, by the permission check, so a new dialog starts with the full menu.
     */
    private boolean isAdd = false;

    public interface TVLoadingListener{
        void onItemClick(int posion, String content);
    }

    public ViewNewDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ViewNewDialog(Context context, int themeResId, String typeCode) {
        super(context, themeResId);
        this.context = context;
        this.typeCode = typeCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initEvent() {
        toGetPermission();
    }

    /**
     * 获取工作台权限
     */
    private void toGetPermission() {
        // The loading dialog is closed at the start of both callbacks, so it comes down whatever
        // the reply.
        LoadingDialogUtils.createLoadingDialog(context).show();
        HttpUtil.loadAllIdsByUser(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()),
                2, ConstantParser.getUserLocalObj().getJobId(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.d("loadAllIdsByUser", data);
                        // A refused request (such as an expired login) has no menu: the dialog closes.
                        if (!"200".equals(JSONParser.getStringFromJsonString("code", data))) {
                            dismiss();
                            return;
                        }
                        WorkFragmentObj fragmentObj;
                        fragmentObj = JSONParser.JSON2Object(data, WorkFragmentObj.class);

                        // Takes the children of the second top-level menu node (index 1); the
                        // permission search below looks only there.
                        List<WorkFragmentObj.ObjectBean.MenuNodesBean.MenuChildListBean> menuChildList =
                                fragmentObj.getObject().getMenuNodes().get(1).getMenuChildList();

                        // Example: if child 210 holds a child 214 with permission 0, isAdd becomes
                        // true and the grid shows two items. If 214 has any other permission, or
                        // is absent, the grid keeps the three-item menu.
                        for (int i = 0; i < menuChildList.size(); i++) {
                            if (menuChildList.get(i).getId() == 210) {
                                List<WorkFragmentObj.ObjectBean.MenuNodesBean.MenuChildListBean02> menuChildList1 = menuChildList.get(i).getMenuChildList();
                                // 子菜单214权限为0时使用精简菜单
                                for (int j = 0; j < menuChildList1.size(); j++) {
                                    if (menuChildList1.get(j).getId() == 214) {
                                        if (menuChildList1.get(j).getPermission() == 0) {
                                            isAdd = true;
                                        }
                                    }

                                }

                            }
                        }
                        // Runs only on success. After a failure there is nothing to offer and the
                        // dialog closes.
                        doAdapter();
                    }

                    @Override
                    public void onFailure(String error) {
                        LoadingDialogUtils.closeLoadingDialog();
                        dismiss();
                    }
                });
    }

    /**
     * Called from the network callback. It builds the adapter from the array pair that isAdd
     * selects and attaches the click handlers.
     */
    private void doAdapter() {
        if (isAdd) {
            adapter = new ViewNewAdapter(context, icons02, names02);
        } else {
            adapter = new ViewNewAdapter(context, icons, names);
        }
        gv_viewnew.setAdapter(adapter);
        // A transparent selector removes the grid's default pressed highlight.
        gv_viewnew.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 点击事件
        gv_viewnew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener is told. The same position means different
                // actions in the two menus: position 0 is names[0] in the full menu but names02[0]
                // in the reduced one. The content string is what tells them apart.
                dismiss();

                if (tvLoadingListener != null) {
                    if (isAdd) {
                        tvLoadingListener.onItemClick(position, names02[position]);
                    } else {
                        tvLoadingListener.onItemClick(position, names[position]);
                    }
                }
            }
        });

        tv_nonovice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));

    }

    private void initView() {
        gv_viewnew = findViewById(R.id.gv_viewnew);
        tv_nonovice = findViewById(R.id.tv_nonovice);
    }

    /**
     * The click handler reads this field when a cell is tapped, so it can be set after show. If it
     * is null, a tap only closes the dialog.
     */
    public void setTVLoadingListener(TVLoadingListener tvLoadingListener){
        this.tvLoadingListener = tvLoadingListener;
    }
}
