/*
 * Shows a grid of task-creation choices (new repair, create task, device repair) and routes a tap
 * to the matching screen. Two icon/label array pairs exist. isAdd picks the three-item pair or the
 * two-item pair, and the click handler must index the same array the adapter was built from. When
 * the launching intent carries a "cruiser" extra, a patrol-exception button appears, and the obj,
 * url and patrolDetailsId extras are forwarded to the next screen. toGetPermission walks the
 * user's menu tree, can set isAdd, and then rebuilds the grid.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.ViewNewAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.WorkFragmentObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//任务添加界面，包括三个部分：新建报修、创建任务、设备维修
@ContentView(R.layout.activity_task_add)
public class TaskAddActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_nonovice)
    View mTvBg;
    @ViewInject(R.id.gv_viewnew)
    private GridView gv_viewnew;
    @ViewInject(R.id.tv_just_cruiser)
    private TextView tv_just_cruiser;
    private ViewNewAdapter adapter;
    /**
     * Parallel arrays: icons[i] and names[i] describe the same grid cell; icons01 and names01 hold
     * the same entries without 新建报修.
     */
    private int[] icons = {R.mipmap.tb_06, R.mipmap.tb_09, R.mipmap.tb_07};
    private String[] names = {"新建报修", "创建任务", "设备维修"};
    private int[] icons01 = {R.mipmap.tb_09, R.mipmap.tb_07};
    private String[] names01 = {"创建任务", "设备维修"};
    /**
     * Selects which array pair drives both the adapter and the label lookup on click.
     */
    private boolean isAdd = true;

    /**
     * Non-null only when the launching intent carried a cruiser extra; it toggles the
     * patrol-exception button and the forwarding of extras.
     */
    private String cruiser = null;

    @Override
    protected void init() {
        mTvBg.setOnClickListener(this);
        tv_just_cruiser.setOnClickListener(this);
        // doAdapter runs before initEvent reads cruiser, which works because the click handler
        // reads the field only when a cell is tapped.
        doAdapter();
        initEvent();
    }

    private void initEvent() {
        cruiser = getIntent().getStringExtra("cruiser");
        if (cruiser != null) {
            tv_just_cruiser.setVisibility(View.VISIBLE);

        } else {
            tv_just_cruiser.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户权限
     */
    private void toGetPermission() {
        // The property id is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before the request is sent.
        HttpUtil.loadAllIdsByUser(Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()),
                2, ConstantParser.getUserLocalObj().getJobId(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.closeLoadingDialog();
                        Log.d("loadAllIdsByUser", result);
                        WorkFragmentObj workFragmentObj = JSONParser.JSON2Object(result, WorkFragmentObj.class);
                        // Only the second top-level menu node (index 1) is searched; a child with
                        // id 210 whose own child 214 has permission 0 sets isAdd to true.
                        List<WorkFragmentObj.ObjectBean.MenuNodesBean.MenuChildListBean> menuChildList = workFragmentObj.getObject().getMenuNodes().get(1).getMenuChildList();
                        for (int i = 0; i < menuChildList.size(); i++) {
                            int id = menuChildList.get(i).getId();
                            if (id == 210) {
                                List<WorkFragmentObj.ObjectBean.MenuNodesBean.MenuChildListBean02> menuChildList1 = menuChildList.get(i).getMenuChildList();
                                for (int j = 0; j < menuChildList1.size(); j++) {
                                    int id1 = menuChildList1.get(j).getId();
                                    if (id1 == 214) {
                                        if (menuChildList1.get(j).getPermission() == 0) {
                                            isAdd = true;
                                            // The break leaves only the inner loop, so the outer
                                            // loop keeps scanning the remaining children.
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                        // The adapter and its click listener are rebuilt so the grid reflects the
                        // current isAdd.
                        doAdapter();
                    }

                    @Override
                    public void onFailure(String msg) {
                        LoadingDialogUtils.closeLoadingDialog();
                    }
                });
    }

    private void doAdapter() {
        if (isAdd) {
            adapter = new ViewNewAdapter(this, icons, names);
        } else {
            adapter = new ViewNewAdapter(this, icons01, names01);
        }
        gv_viewnew.setAdapter(adapter);
        // A transparent selector removes the default pressed highlight on grid cells.
        gv_viewnew.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_viewnew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = "";
                if (isAdd) {
                    // The position maps into the array the adapter was built from; for example,
                    // with isAdd true position 2 is 设备维修, and with isAdd false position 0 is 创建任务.
                    s = names[position];
                } else {
                    s = names01[position];
                }


                // The branch is chosen by label text rather than position, so both array pairs
                // route correctly.
                if ("设备维修".equals(s)) {
                    if (cruiser != null) {
                        //设备维修选项，点击后跳转
                        Intent intent = new Intent(mActivity, TaskAddWeihuActivity.class);
                        intent.putExtra("cruiser", "cruiser");
                        intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                        intent.putExtra("url", getIntent().getStringExtra("url"));
                        // In patrol mode the incoming obj, url and patrolDetailsId extras are
                        // passed through, with -1 when patrolDetailsId is absent.
                        intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                        startActivity(intent);
                    } else {
                        startAty(TaskAddWeihuActivity.class);
                    }

                } else {
                    //新建报修、创建任务选项，点击后跳转
                    Intent intent = new Intent(mActivity, TaskNewActivity.class);
                    // The chosen label becomes mTitle, so TaskNewActivity receives either 新建报修 or
                    // 创建任务.
                    intent.putExtra("mTitle", s);
                    if (cruiser != null) {
                        intent.putExtra("cruiser", "cruiser");
                        intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
                        intent.putExtra("url", getIntent().getStringExtra("url"));
                        intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
                    }
                    startActivity(intent);

                    // Unlike the device-repair branch, this branch also calls the no-argument
                    // closeActivity after launching.
                    ActivityTaskManeger.getInstance().closeActivity();
                }
                // Both branches use the same dialog animations as the dismissal in onClick.
                overridePendingTransition(R.anim.animator_dialog_in, R.anim.animator_dialog_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the background view tv_nonovice dismisses the chooser with the dialog animation.
        if (v.getId() == R.id.tv_nonovice) {
            ActivityTaskManeger.getInstance().closeActivity();
            overridePendingTransition(R.anim.animator_dialog_in, R.anim.animator_dialog_out);
        } else if (v.getId() == R.id.tv_just_cruiser) {
            //巡查异常，点击后跳转
            Intent intent = new Intent(mActivity, CruiserYichangActivity.class);
            // This button is visible only when cruiser is set, and it forwards the same three
            // extras as the grid choices.
            intent.putExtra("obj", getIntent().getSerializableExtra("obj"));
            intent.putExtra("url", getIntent().getStringExtra("url"));
            intent.putExtra("patrolDetailsId", getIntent().getIntExtra("patrolDetailsId", -1));
            startActivity(intent);
        }
    }
}
