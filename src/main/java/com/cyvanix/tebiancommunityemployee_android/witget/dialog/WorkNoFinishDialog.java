/*
 * A bottom dialog that loads a list of cause types from the server and reports the one the user
 * picks. onCreate sets the layout, binds the list and then starts the request. The adapter and its
 * click handler exist only after a "200" reply, so until then the list is blank. A tap passes the
 * row's name and number to the listener, if one is set, and then closes the dialog.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.WorkNotFinishAdapter;
import com.cyvanix.tebiancommunityemployee_android.bean.RepairRequestReplyObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

public class WorkNoFinishDialog extends Dialog {

    private TextView phone_number;                          //联系人手机号
    private RecyclerView rl_property_list;
    private TextView tv_property_cancel;
    private TextView tv_property_confirm;

    private TVLoadingListener tvLoadingListener;            //接口回调
    private Context context;                                //上下文
    private String phoneNumber;

    public interface TVLoadingListener{
        /**
         * Receives the chosen row's name and number, as read from the adapter's data.
         */
        void onItemClick(String name, int number);
    }

    public WorkNoFinishDialog(Context context) {
        super(context);
    }

    public WorkNoFinishDialog(Context context, int themeResId, String phoneNumber) {
        super(context, themeResId);
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_nofinish_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
        loadCauseTypes();
    }

    private void loadCauseTypes() {
        // The request runs each time the dialog is created. The list is built in the callback,
        // after onCreate has bound the views.
        HttpUtil.repairRequestReply("causeType", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.i("materialScienceType", data);


                // Only a response whose code is "200" fills the list. Any other code leaves it
                // empty without a message; onFailure says 网络错误.
                if ("200".equals(JSONParser.getStringFromJsonString("code", data))) {
                    List<RepairRequestReplyObj.RowsBean> rowsBean = JSONParser.JSON2Object(data, RepairRequestReplyObj.class).getRows();


                    // Each successful reply gets a new adapter. The list gets a vertical
                    // LinearLayoutManager before the rows are set.
                    final WorkNotFinishAdapter workNotFinishAdapter = new WorkNotFinishAdapter(R.layout.properply_list_item);
                    rl_property_list.setLayoutManager(new LinearLayoutManager(context));
                    rl_property_list.setAdapter(workNotFinishAdapter);

                    workNotFinishAdapter.setNewData(rowsBean);


                    workNotFinishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            //position是列表的位置
                            List<RepairRequestReplyObj.RowsBean> data = adapter.getData();

                            if (tvLoadingListener != null) {
                                tvLoadingListener.onItemClick(data.get(position).getName(), data.get(position).getNumber());
                            }
                            // The dialog is dismissed after the callback, so the listener runs
                            // while the dialog is still showing.
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void show() {
        // Window sizing follows super.show(): full width, content height and bottom gravity. The
        // decor view gets 50 px of bottom padding, so the sheet sits above the screen's edge.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().getDecorView().setPadding(0, 0, 0, 50);
        getWindow().setAttributes(lp);
    }

    private void initView() {
        rl_property_list = findViewById(R.id.rl_property_list);
    }

    /**
     * Stores the number and, only if the text view is bound, shows it; otherwise just the field
     * changes.
     */
    public void setPhone_number(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (phone_number != null) {
            phone_number.setText(this.phoneNumber);
        }
    }

    private void initEvent() {
    }



    /**
     * The click handler reads this field when a row is tapped, so it can be set at any time before
     * then.
     */
    public void setTVLoadingListener(TVLoadingListener tvLoadingListener){
        this.tvLoadingListener = tvLoadingListener;
    }
}
