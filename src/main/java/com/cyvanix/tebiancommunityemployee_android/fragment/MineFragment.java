package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.DaikaifaActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MessageActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.MyIssueActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MyGradeActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MySetingActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.MyYuangongGradeActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.myself.PersonalDetailsActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.TaskAddActivity;
import com.cyvanix.tebiancommunityemployee_android.base.BaseFragment;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.bean.PersonInfroObj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskCountObj;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.LoadingDialogUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.LogUtil;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;
import com.cyvanix.tebiancommunityemployee_android.witget.BadgeView;
import com.cyvanix.tebiancommunityemployee_android.witget.MarqueeTextView;
import com.cyvanix.tebiancommunityemployee_android.witget.MarqueeTextViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.mine_fragment)
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    @ViewInject(R.id.iv_message_notifice)
    private ImageView iv_message_notifice;
    @ViewInject(R.id.tv_totalcount)
    private TextView tv_totalcount;
    @ViewInject(R.id.marqueeTv)
    private MarqueeTextView marqueeTv;
    private UserLocalObj userInfro;
    private BadgeView badgeView;
    private int count;
    @ViewInject(R.id.v_new)
    private View v_new;

    @ViewInject(R.id.mine_icon)
    ImageView mine_icon;
    @ViewInject(R.id.mine_name)
    TextView mine_name;
    @ViewInject(R.id.mine_gangwei)
    TextView mine_gangwei;
    @ViewInject(R.id.mine_bumen)
    TextView mine_bumen;
    @ViewInject(R.id.mine_gongsi)
    TextView mine_gongsi;
    @ViewInject(R.id.mine_gonghao)
    TextView mine_gonghao;

    @ViewInject(R.id.mine_fabu)
    LinearLayout mine_fabu;
    @ViewInject(R.id.mine_fabu_layout)
    RelativeLayout mine_fabu_layout;
    @ViewInject(R.id.mine_shenqin_layout)
    RelativeLayout mine_shenqin_layout;
    @ViewInject(R.id.mine_jixiao)
    LinearLayout mine_jixiao;
    @ViewInject(R.id.mine_jixiao_layout)
    RelativeLayout mine_jixiao_layout;
    @ViewInject(R.id.yuangong_jixiao)
    LinearLayout yuangong_jixiao;
    @ViewInject(R.id.yuangong_jixiao_layout)
    RelativeLayout yuangong_jixiao_layout;   @ViewInject(R.id.mine_set)
    ImageView mine_set;
    @ViewInject(R.id.mine_jixiao_title)
    TextView mine_jixiao_title;
    @ViewInject(R.id.mine_jixiao_content)
    TextView mine_jixiao_content;

    @ViewInject(R.id.work_statu_tv)
    TextView work_statu_tv;
    @ViewInject(R.id.tipe)
    TextView tipe;
    @ViewInject(R.id.shenqing)
    TextView shenqing;
    private boolean iswork = false;

    private final static String PERMISS_FB = "owner_release";
    private final static String PERMISS_SQ = "owner_apply";
    private final static String PERMISS_YGJX = "owner_employeeperformance";
    private final static String PERMISS_MYJX = "owner_myperformance";
    private final static String PERMISS_JD = "owner_orderreceiving";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);

    }

    @Override
    public void onStart() {
        super.onStart();
        initEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoadingDialogUtils.closeLoadingDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mine_fabu.setOnClickListener(this);
        mine_jixiao.setOnClickListener(this);
        yuangong_jixiao.setOnClickListener(this);
        iv_message_notifice.setOnClickListener(this);
        mine_set.setOnClickListener(this);
        work_statu_tv.setOnClickListener(this);
        v_new.setOnClickListener(this);

        mine_icon.setOnClickListener(this);
        mine_gonghao.setOnClickListener(this);
        mine_name.setOnClickListener(this);
        mine_bumen.setOnClickListener(this);
        mine_gongsi.setOnClickListener(this);
        mine_gangwei.setOnClickListener(this);
        shenqing.setOnClickListener(this);

        userInfro = ConstantParser.getUserLocalObj();
        initMessageData();
        tipe.setText("当前没有任务需要处理");
        marqueeTv.setVisibility(View.GONE);
    }

    private void initMessageData() {
        //初始化消息数量提示
        badgeView = new BadgeView(mActivity, iv_message_notifice);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setBadgeMargin(0);
        badgeView.setBadgeMargin(0, 12);

        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT); //设置显示位置

        badgeView.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initMarquee(final List<String> infos) {
        marqueeTv.setTextArraysAndClickListener(infos, new MarqueeTextViewClickListener() {
            @Override
            public void onClick(View clickView) {
            }
        });
    }


    /**
     * 显示标记未读消息数
     *
     * @param text
     */
    private void initMessage(String text) {
        count = Integer.parseInt(text);
        if (count > 0) {
            if (count <= 99) {
                badgeView.setText(String.valueOf(count));
            } else {
                badgeView.setText("99+");
            }

            badgeView.setTextSize(10);
            badgeView.setTextColor(Color.WHITE);

            badgeView.show();
        } else {
            badgeView.hide();
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.mine_icon
                || v.getId() == R.id.mine_gonghao
                || v.getId() == R.id.mine_name
                || v.getId() == R.id.mine_bumen
                || v.getId() == R.id.mine_gongsi
                || v.getId() == R.id.mine_gangwei
        ) {
            startAty(PersonalDetailsActivity.class);
        } else if (v.getId() == R.id.iv_message_notifice) {
            Intent intent = new Intent(mActivity, MessageActivity.class);
            startActivityForResult(intent, 300);
        }else if (v.getId() == R.id.mine_fabu) {
            startAty(MyIssueActivity.class);
        }else if(v.getId() == R.id.mine_jixiao){
            Intent intent = new Intent(getContext(), MyYuangongGradeActivity.class);
            intent.putExtra("userId", Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()));
            startActivity(intent);
        }else if(v.getId() == R.id.yuangong_jixiao){
            startAty(MyGradeActivity.class);
        }else if(v.getId() == R.id.mine_set){
            startAty(MySetingActivity.class);
        }else if(v.getId()==R.id.work_statu_tv){
            iswork = !iswork;
            HttpUtil.personalInfroChange(Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()),
                    iswork ? "1" : "2",
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.printJson(TAG, "修改工作状态", result);
                            String stringFromJsonString = JSONParser.getStringFromJsonString("code", result);
                            if ("200".equals(stringFromJsonString)) {
                                work_statu_tv.setSelected(!iswork);
                            } else {
                                // Not changed: the flag goes back to what the button shows.
                                iswork = !iswork;
                            }

                        }

                        @Override
                        public void onFailure(String result) {
                            LogUtil.printJson(TAG, "", null);
                            iswork = !iswork;
                        }
                    });
        }else if(v.getId()==R.id.shenqing){
            Intent intent = new Intent(getContext(), DaikaifaActivity.class);
            intent.putExtra("title", "我的申请");
            startActivity(intent);
        }

        if (v.getId() == R.id.v_new) {
            Intent intent = new Intent(getContext(), TaskAddActivity.class);
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.animator_dialog_in, R.anim.animator_dialog_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200 && requestCode == 300) {
            //有回调过来的，刷新消息
            messageNumber();
        }
    }

    private void initEvent() {

        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.personalInfro(ConstantParser.getUserLocalObj().getPhone(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                // Left before the reply came: there is no screen to show it or load the photo in.
                if (getContext() == null) {
                    return;
                }
                LogUtil.printJson(TAG, "个人信息", result);
                String stringFromJsonString = JSONParser.getStringFromJsonString("code", result);
                if ("200".equals(stringFromJsonString)) {

                    PersonInfroObj personInfroObj = JSONParser.JSON2Object(result, PersonInfroObj.class);
                    mine_name.setText(personInfroObj.getObject().getRealName());
                    mine_bumen.setText(" | "+personInfroObj.getObject().getDepartmentName());
                    mine_gangwei.setText(personInfroObj.getObject().getJobName());
                    mine_gonghao.setText(personInfroObj.getObject().getWorkCode());
                    mine_gongsi.setText(personInfroObj.getObject().getPropertyCompanyName());
                    tv_totalcount.setText(String.valueOf(personInfroObj.getObject().getTotalCount()));
                    //更改工作状态
                    iswork = 1 == personInfroObj.getObject().getWorkStatus();
                    work_statu_tv.setSelected(!iswork);

                    //用户头像判空
                    if (!TextUtils.isEmpty(personInfroObj.getObject().getHead())) {
                        String headUrl = personInfroObj.getObject().getHead().split(",")[0];

                        Glide.with(getContext()).load(headUrl).
                                error(R.mipmap.tx_mr).
                                into(mine_icon);

                        //保存到本地

                        if (TextUtils.isEmpty(userInfro.getPhoto()) || !userInfro.getPhoto().equals(headUrl)) {
                            userInfro.setPhoto(headUrl);
                            userInfro.save();
                        }
                    }
                    if (TextUtils.isEmpty(userInfro.getName()) || !userInfro.getName().equals(personInfroObj.getObject().getRealName())) {
                        userInfro.setName(personInfroObj.getObject().getRealName());
                        userInfro.save();
                    }
                    if (userInfro.getCharacterType() != 1) {
                        //分数
                        mine_jixiao_content.setText("本月分数" + ((personInfroObj.getObject().getTotalScore()) == null ? "..." : personInfroObj.getObject().getTotalScore()));
                    }

                    messageNumber();
                    workFragmentHttp();
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }

    private void messageNumber() {
        HttpUtil.loadUnreadCount(Integer.parseInt(ConstantParser.getUserLocalObj().getUserId()), 2, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("UnreadCount", result);

                String stringFromJsonString = JSONParser.getStringFromJsonString("code", result);
                if ("200".equals(stringFromJsonString)) {
                    String object = JSONParser.getStringFromJsonString("object", result);

                    initMessage(object);

                    HttpUtil.getTaskListCount(Integer.valueOf(ConstantParser.getUserLocalObj().getUserId()), "", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.printJson(TAG, "任务数量", result);
                            TaskCountObj taskCountObj = JSONParser.JSON2Object(result, TaskCountObj.class);

                            List<String> infos = new ArrayList<>();
                            if (taskCountObj.getObject().getStatus1() > 0) {
                                infos.add("当前有" + taskCountObj.getObject().getStatus1() + "个待处理任务");
                            }
                            if (taskCountObj.getObject().getStatus2() > 0) {
                                infos.add("当前有" + taskCountObj.getObject().getStatus2() + "个处理中任务");
                            }
                            if (taskCountObj.getObject().getStatuss3() > 0) {
                                infos.add("当前有" + taskCountObj.getObject().getStatuss3() + "个待审核任务");
                            }

                            if (infos.size() > 0) {
                                if (infos.size() == 1) {
                                    tipe.setText(infos.get(0));
                                    tipe.setVisibility(View.VISIBLE);
                                    marqueeTv.setVisibility(View.GONE);
                                } else {
                                    initMarquee(infos);
                                    tipe.setVisibility(View.GONE);
                                    marqueeTv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tipe.setText("当前没有任务需要处理");
                                tipe.setVisibility(View.VISIBLE);
                                marqueeTv.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(String result) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private void workFragmentHttp() {
        LoadingDialogUtils.createLoadingDialog(mActivity).show();
        HttpUtil.loadGongzuotai02(2, ConstantParser.getUserLocalObj().getJobId(), Integer.parseInt(ConstantParser.getUserLocalObj().getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.closeLoadingDialog();
                LogUtil.printJson(TAG, "个人中心", result);
                GongZuoTaiObj02 gongZuoTaiObj02 = JSONParser.JSON2Object(result, GongZuoTaiObj02.class);
                List<GongZuoTaiObj02.ObjectBean.MenuNodesBean> menuNodes = gongZuoTaiObj02.getObject().getMenuNodes();
                GongZuoTaiObj02.ObjectBean.MenuNodesBean objectBean = menuNodes.get(1);
                List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX> menuChildList = objectBean.getMenuChildList();

                if (menuChildList.size() > 0) {
                    for (int i = 0; i < menuChildList.size(); i++) {
                        GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX menuChildListBeanX = menuChildList.get(i);

                        //权限 permission 为 0 时隐藏对应入口
                        if (PERMISS_FB.equals(menuChildListBeanX.getCode())) {
                            //使用权限--服务发布
                            mine_fabu_layout.setVisibility(menuChildListBeanX.getPermission() == 0 ? View.GONE : View.VISIBLE);
                        } else if (PERMISS_SQ.equals(menuChildListBeanX.getCode())) {
                            //使用权限--我的申请
                            mine_shenqin_layout.setVisibility(menuChildListBeanX.getPermission() == 0 ? View.GONE : View.VISIBLE);
                        } else if (PERMISS_YGJX.equals(menuChildListBeanX.getCode())) {
                            //使用权限--员工绩效
                            yuangong_jixiao_layout.setVisibility(menuChildListBeanX.getPermission() == 0 ? View.GONE : View.VISIBLE);
                        } else if (PERMISS_MYJX.equals(menuChildListBeanX.getCode())) {
                            //使用权限--我的绩效
                            mine_jixiao_layout.setVisibility(menuChildListBeanX.getPermission() == 0 ? View.GONE : View.VISIBLE);
                        } else if (PERMISS_JD.equals(menuChildListBeanX.getCode())) {
                            //使用权限--接单状态
                            work_statu_tv.setVisibility(menuChildListBeanX.getPermission() == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogUtils.closeLoadingDialog();
            }
        });
    }
}
