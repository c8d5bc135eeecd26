/*
 * Gives TaskHelpActivity its title and its request: "TASK_ID" (default -1) and "TASK_COOD" are
 * read from the intent and passed, with the base class's callback, to inspectionStandard.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import org.xutils.view.annotation.ContentView;

/**
 * 核查标准：工单（TASK_ID、TASK_COOD）所属类型的核查标准，列表同维修报价表。
 */
@ContentView(R.layout.activity_repair_text_list)
public class InspectionStandardActivity extends TaskHelpActivity {
    @Override
    protected String title() {
        return "核查标准";
    }

    @Override
    protected void load(HttpCallBack callBack) {
        HttpUtil.inspectionStandard(getIntent().getIntExtra("TASK_ID", -1), getIntent().getStringExtra("TASK_COOD"), callBack);
    }
}
