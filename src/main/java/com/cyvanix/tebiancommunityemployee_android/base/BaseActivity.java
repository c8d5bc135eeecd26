/*
 * Gives every screen the same startup order: the framework's onCreate, then xUtils injection, then
 * registration in ActivityTaskManeger, then the subclass's init(). onDestroy unregisters the
 * screen. Small helpers show toasts, start screens by class, and pass a refresh callback to a
 * BaseSwipeRefreshLayout that the subclass has handed in.
 */
package com.cyvanix.tebiancommunityemployee_android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cyvanix.tebiancommunityemployee_android.witget.BaseSwipeRefreshLayout;

import org.xutils.x;

/**
 * Base of every screen: injects the @ContentView layout and @ViewInject views, registers the
 * activity with ActivityTaskManeger, then runs init().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mActivity;
    private BaseSwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init(), so that annotated views are already bound when
        // subclass code first reads them.
        x.view().inject(this);
        mActivity = this;
        ActivityTaskManeger.getInstance().addActivity(this);
        // init() runs last, when the layout is set and the screen is already in the task list.
        init();
    }

    protected abstract void init();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startAty(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setSwipeRefreshLayout(BaseSwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
    }

    /**
     * Call setSwipeRefreshLayout first. Otherwise swipeRefreshLayout is null and this line throws
     * NullPointerException.
     */
    public void setOnRefreshListener(BaseSwipeRefreshLayout.OnRefresh onRefresh) {
        swipeRefreshLayout.setOnRefresh(onRefresh);
    }

    @Override
    protected void onDestroy() {
        ActivityTaskManeger.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
