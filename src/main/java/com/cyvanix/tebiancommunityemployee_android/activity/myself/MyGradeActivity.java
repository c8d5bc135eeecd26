/*
 * Lists every employee of the signed-in user's property with their monthly score, and opens one
 * employee's grade on tap. The adapter and the click listener are set up before the request, so
 * the response only has to replace the data. The request uses the property id from the stored
 * user, parsed to int.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.myself;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EmployeeGradeObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 员工绩效 (MineFragment's yuangong_jixiao): the employees of the user's property with their score
 * of the month; a row opens that employee's grade (MyYuangongGradeActivity with "userId").
 */
@ContentView(R.layout.activity_my_grade)
public class MyGradeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bound to EmployeeGradeObj rows; its data stays empty until the response arrives.
     */
    private BaseQuickAdapter<EmployeeGradeObj.RowsBean, BaseViewHolder> adapter;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("员工绩效");
        adapter = new BaseQuickAdapter<EmployeeGradeObj.RowsBean, BaseViewHolder>(R.layout.item_grade) {
            @Override
            protected void convert(BaseViewHolder helper, EmployeeGradeObj.RowsBean item) {
                // Shows the name and the job as "name | job".
                helper.setText(R.id.grade_title, item.getRealName() + " | " + item.getJobName());
                // A missing total score shows "..." in its place.
                helper.setText(R.id.grade_score, item.getTotalScore() == null ? "..." : item.getTotalScore());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mActivity, MyYuangongGradeActivity.class);
                // Takes the userId of the tapped row; MyYuangongGradeActivity reads it with
                // getIntExtra.
                intent.putExtra("userId", adapter.getItem(position).getUserId());
                startActivity(intent);
            }
        });
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Reads the property id from the stored user and parses it to int for the request.
        HttpUtil.employeeGrades(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // A non-200 code shows the server's msg and leaves the list empty.
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                adapter.setNewData(JSONParser.JSON2Object(result, EmployeeGradeObj.class).getRows());
            }

            @Override
            public void onFailure(String result) {
                // A network failure closes the dialog and shows the generic 网络错误 toast.
                LoadingDialogUtils.closeLoadingDialog();
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            // Back calls finish directly rather than going through ActivityTaskManeger.
            finish();
        }
    }
}
