/*
 * Inflates the same equipment maintenance layout as the other fragments here through xUtils view
 * injection, passes visibility hints on to the base fragment, and runs its data setup step once
 * the host activity has been created.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_equipment_maintain_one)
public class EquipmentMaintainFwo02Fragment extends BaseFragment implements View.OnClickListener {





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject reads the @ContentView annotation on this class, inflates
        // fragment_equipment_maintain_one into the container and returns that root view as the
        // fragment's view.
        return x.view().inject(this, inflater, container);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            isVisible();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    private void initData() {

    }
}
