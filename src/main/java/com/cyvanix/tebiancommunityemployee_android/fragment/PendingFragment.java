package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.TaskAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout in onCreateView through x.view().inject.
 */
@ContentView(R.layout.fragment_pending)
public class PendingFragment extends BaseFragment {

    @ViewInject(R.id.task_recyclerviewpending)
    private RecyclerView task_recyclerviewpending;


    private TaskAdapter taskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean userVisibleHint = getUserVisibleHint();
        // inject inflates the layout and fills the @ViewInject fields; they stay null until this
        // returns.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            isVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected RecyclerView is already set here.
        task_recyclerviewpending.setLayoutManager(new LinearLayoutManager(mActivity));

    }
}
