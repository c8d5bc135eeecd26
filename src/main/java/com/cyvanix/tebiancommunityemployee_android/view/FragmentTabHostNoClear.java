/*
 * Hosts tabs whose content is a fragment placed in a separate container. Each tab's own content
 * view is an empty placeholder, and the tab change listener does the real switching. setup() must
 * run first, because addTab and onTabChanged use the context, manager and container id it stores.
 * Each fragment is created on the first visit to its tab and after that is only hidden and shown,
 * with lastTab tracking the one on screen.
 */
package com.cyvanix.tebiancommunityemployee_android.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment tab host that keeps each tab's fragment once made: switching tabs hides and shows
 * them instead of clearing (detaching) the one left, so a tab keeps its state.
 */
public class FragmentTabHostNoClear extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo lastTab;

    /**
     * Tab record; fragment stays null until the tab is first selected, and is then kept for reuse.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> cls;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    public FragmentTabHostNoClear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // The tab widget and an (empty) tab content frame come from the layout's android ids.
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> cls, Bundle args) {
        // TabHost needs content for every tab, so a zero-size empty view fills that need while the
        // fragment shows in containerId.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(context);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        // The record is added before super.addTab, so a tab change fired during that call can
        // already find this tab.
        tabs.add(new TabInfo(tabSpec.getTag(), cls, args));
        super.addTab(tabSpec);
        if (getTabWidget().getTabCount() < tabs.size()) {
            // A host that added the indicator to this view instead: it goes to the tab widget,
            // whose addView makes a tap on it switch the tab.
            View indicator = getChildAt(getChildCount() - 1);
            removeView(indicator);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            getTabWidget().addView(indicator);
        }
        if (tabs.size() == 1) {
            // Shows the first tab's fragment; if the host already fired onTabChanged for this tab,
            // the newTab == lastTab check makes this call do nothing.
            onTabChanged(tabSpec.getTag());
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // With duplicate tags the last match wins; an unknown id changes nothing.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            transaction.hide(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), newTab.cls.getName());
            newTab.fragment.setArguments(newTab.args);
            transaction.add(containerId, newTab.fragment, newTab.tag);
        } else {
            transaction.show(newTab.fragment);
        }
        lastTab = newTab;
        // commitAllowingStateLoss does not throw when state is already saved, but in that case the
        // switch can be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
