/*
 * A static preview screen: init only sets the heading and makes back close it, with no extras read
 * and no request made.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.view.View;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 预览（新增设备页右上角"预览"打开，不带参数）。
 */
@ContentView(R.layout.activity_task_preview)
public class TaskPreviewActivity extends BaseActivity {

    @ViewInject(R.id.tool_back)
    View tool_back;
    @ViewInject(R.id.tool_title)
    TextView tool_title;

    @Override
    protected void init() {
        tool_title.setText("预览");
        tool_back.setOnClickListener(v -> finish());
    }
}
