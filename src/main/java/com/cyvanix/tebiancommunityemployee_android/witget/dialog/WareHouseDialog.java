/*
 * A full-screen dialog that shows one material record, with a close icon and an action to call the
 * supplier. The constructor takes the record and a list of menu permissions. onCreate binds the
 * views and shows or hides the phone action by permission, then sets the window and fills the text
 * fields from the record. Tapping the phone action opens the dialer with the supplier's number and
 * closes the dialog.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.WareHouseObj;

import java.util.ArrayList;
import java.util.List;

public class WareHouseDialog extends Dialog implements View.OnClickListener {
    public interface OnDailogClickListener {
        void onClick(boolean isOK, String inputNumber);
        void yaoyiyao(ImageView v);
    }

    private OnDailogClickListener clickListener;

    private Context mActivity;

    /*
    * 物料对象
    * */
    private WareHouseObj.ObjectBean.RecordsBean recordsBean;

    /**
     * The four-argument constructor replaces this list with the one it is given; the empty default
     * remains only with the one-argument constructor.
     */
    private List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context
     */
    public WareHouseDialog(Context context) {
        super(context);
    }

    /**
     * The record and the permission list must be non-null here: initView iterates the list and
     * initEvent reads every field from the record.
     */
    public WareHouseDialog(Context activity, int themeResId, WareHouseObj.ObjectBean.RecordsBean recordsBean,
                           List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuPermission) {
        super(activity, themeResId);
        this.mActivity = activity;
        this.recordsBean = recordsBean;
        this.menuPermission = menuPermission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ware_house_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        // Window attributes are set after setContentView and initView. The dialog covers the whole
        // screen, centred, with no decor padding and its own animation style.
        Window window = getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.Animation_Bottom_Rising);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        initEvent();
    }

    private void initEvent() {
        iv_cancer.setOnClickListener(this);
        tv_phone.setOnClickListener(this);

        tv_name.setText(recordsBean.getName());           // 物料名称
        tv_code.setText(recordsBean.getCode());           // 物料编码
        tv_type.setText(recordsBean.getModel());      // 型号
        tv_parameter.setText(recordsBean.getParameter()); // 规格
        tv_number.setText(String.valueOf(recordsBean.getNumber()));     //数量
        tv_suppliername.setText(recordsBean.getSupplierName());
        tv_supplierphone.setText(recordsBean.getSupplierPhone());
        tv_remark.setText(recordsBean.getRemark());
    }

    // 关闭
    private ImageView iv_cancer;
    // 联系电话
    private TextView tv_phone;
    // 物料名称
    private TextView tv_name;
    // 物料编码
    private TextView tv_code;
    // 规格-型号
    private TextView tv_type;
    // 规格参数
    private TextView tv_parameter;
    // 数量
    private TextView tv_number;
    // 供应商
    private TextView tv_suppliername;
    // 联系电话
    private TextView tv_supplierphone;
    // 备注
    private TextView tv_remark;

    private void initView() {
        iv_cancer = findViewById(R.id.iv_cancer);
        tv_phone = findViewById(R.id.tv_phone);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        tv_type = findViewById(R.id.tv_type);
        tv_parameter = findViewById(R.id.tv_parameter);
        tv_number = findViewById(R.id.tv_number);
        tv_suppliername = findViewById(R.id.tv_suppliername);
        tv_supplierphone = findViewById(R.id.tv_supplierphone);
        tv_remark = findViewById(R.id.tv_remark);
        // Only an entry with code work_depository_contact decides the phone action: permission 0
        // hides it and any other value shows it. With no such entry, the visibility from the
        // layout stays. If the code appears twice, the last match wins.
        for (int i = 0; i < menuPermission.size(); i++) {
            if (menuPermission.get(i).getCode().equals("work_depository_contact")) {
                if (menuPermission.get(i).getPermission()!=0) {
                    tv_phone.setVisibility(View.VISIBLE);
                } else {
                    tv_phone.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancer) {
            dismiss();
        } else if (id == R.id.tv_phone) {
            // ACTION_DIAL only puts the number into the dialer; the user still places the call, so
            // no call permission is needed.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + recordsBean.getSupplierPhone()));
            mActivity.startActivity(dialIntent);
            // The dialog closes right after the dialer starts, so returning to the app shows the
            // screen underneath.
            dismiss();
        }
    }
}
