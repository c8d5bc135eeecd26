/*
 * Shows one employee's name, monthly total and list of scored tasks. The employee id comes from
 * the int extra userId, which MyGradeActivity passes; if the extra is missing, -1 is sent. A
 * single request fills the header views and replaces the adapter's data.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.myself;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.GradeObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 绩效: the grade of the employee in extra "userId" (int): the score of the month and the scored tasks.
 */
@ContentView(R.layout.activity_my_yuangong_grade)
public class MyYuangongGradeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tool_back)
    LinearLayout tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;
    @ViewInject(R.id.grade_name)
    TextView grade_name;
    @ViewInject(R.id.grade_total)
    TextView grade_total;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<GradeObj.ObjectBean.RecordsBean, BaseViewHolder> adapter;

    @Override
    protected void init() {
        tool_back.setOnClickListener(this);
        tool_title.setText("绩效");
        adapter = new BaseQuickAdapter<GradeObj.ObjectBean.RecordsBean, BaseViewHolder>(R.layout.item_grade) {
            @Override
            protected void convert(BaseViewHolder helper, GradeObj.ObjectBean.RecordsBean item) {
                // Shows the task title and its creation date joined by two spaces.
                helper.setText(R.id.grade_title, item.getTitle() + "  " + item.getCreateDate());
                // String.valueOf turns the score into text; for example, 5 becomes "5".
                helper.setText(R.id.grade_score, String.valueOf(item.getScore()));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        // Sends -1 when no userId extra was given.
        HttpUtil.employeeGrade(getIntent().getIntExtra("userId", -1), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                if (!"200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    showToast(JSONParser.getStringFromJsonString("msg", result));
                    return;
                }
                GradeObj.ObjectBean grade = JSONParser.JSON2Object(result, GradeObj.class).getObject();
                grade_name.setText(grade.getRealName());
                // A total of "95" shows as 本月分数95, and a null total shows as 本月分数....
                grade_total.setText("本月分数" + (grade.getTotalScore() == null ? "..." : grade.getTotalScore()));
                // The records replace the list; the name and total are set first in the same
                // callback.
                adapter.setNewData(grade.getRecords());
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // A network failure closes the dialog and shows the generic 网络错误 toast.
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tool_back) {
            finish();
        }
    }
}
