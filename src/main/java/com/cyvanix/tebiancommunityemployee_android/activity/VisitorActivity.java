/*
 * Hosts NoVisitingFragment inside fl_visitor_content and wires the back button. The fragment is
 * added in init with replace, so the container holds only that one fragment.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.fragment.NoVisitingFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 访客记录 (workbench entry "work_visitor"): hosts NoVisitingFragment.
 */
@ContentView(R.layout.activity_visitor)
public class VisitorActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_visitor)
    private FrameLayout fl_back_visitor;

    @Override
    protected void init() {
        fl_back_visitor.setOnClickListener(this);
        // Commit is scheduled rather than immediate, so the fragment attaches after init returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_visitor_content, new NoVisitingFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back_visitor) {
            ActivityTaskManeger.getInstance().closeActivity(mActivity);
        }
    }
}
