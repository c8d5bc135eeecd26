/*
 * Hosts the three main tabs and handles the app-wide re-login event. init registers with EventBus
 * and builds the tab host from three parallel arrays, holding one fragment class, icon and label
 * per tab; onDestroy unregisters. A granted camera permission for the work tab's scan request
 * opens the scanner. A "重新登录" (log in again) event clears the stored user and returns to the login
 * screen.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.fragment.MineFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.TaskFragment;
import com.cyvanix.tebiancommunityemployee_android.fragment.WorkFragment;
import com.cyvanix.tebiancommunityemployee_android.utils.EditTextUtil;
import com.cyvanix.tebiancommunityemployee_android.view.FragmentTabHostNoClear;
import com.cyvanix.tebiancommunityemployee_android.zxing.ZxingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private LayoutInflater layoutInflater;
    private FragmentTabHostNoClear mTabHost;
    //定义数组来存放Fragment界面
    private Class fragmentArray[] = {
            WorkFragment.class,
            TaskFragment.class,
            MineFragment.class
    };

    //定义数组来存放按钮图片
    private int mImageViewArray[] = {
            R.drawable.work_btn,
            R.drawable.task_btn,
            R.drawable.mine_btn
    };

    //Tab选项卡的文字
    private String mTextviewArray[] = {
            "工作台",
            "任务列表",
            "我的"
    };

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        EditTextUtil.setSoftInputModel(this, false);
        initData();
    }

    private void initData() {
        layoutInflater = LayoutInflater.from(this);
        //实例化TabHost对象，得到TabHost
        mTabHost = findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        //得到fragment的个数
        int count = fragmentArray.length;
        //去除选项卡的竖线
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Each tab's tag is its label text and its indicator is the inflated icon-and-label view;
        // no arguments bundle is passed to the fragment.
        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only WorkFragment.REQUEST_CAMERA is handled here; an empty grantResults, as on an
        // interrupted request, is treated as denied and shows a toast asking for the camera
        // permission.
        if (WorkFragment.REQUEST_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAty(ZxingActivity.class);
            } else {
                showToast("请打开相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach super, and through it the tab fragments, only when resultCode is 200; any
        // other result is dropped here.
        if (resultCode == 200) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receive(String message) {
        // The reset runs only when a stored user exists: all activities are closed, the local user
        // rows are deleted both before and after starting the login screen, and a toast says the
        // login expired or was used elsewhere.
        if (message.equals("重新登录")) {
            UserLocalObj userLocalObj = ConstantParser.getUserLocalObj();
            if (userLocalObj != null) {
                ActivityTaskManeger.getInstance().closeAllActivity();
                LitePal.deleteAll(UserLocalObj.class);
                startAty(LoadingActivity.class);
                LitePal.deleteAll(UserLocalObj.class);
                showToast("登录过期，或在别处登录");
            }
        }
    }
}
