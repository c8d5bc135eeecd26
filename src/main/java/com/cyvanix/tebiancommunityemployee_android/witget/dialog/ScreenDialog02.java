/*
 * A filter panel with three radio groups filled at runtime. Status comes from STATUS and time from
 * TIME. The spot group starts with "全部", and more spots are appended when patrolSpot answers for
 * the current user's property. Each button gets a generated id so the group's check and
 * getCheckedRadioButtonId work, and its tag carries the value reported for it. Reset checks the
 * first button of each group. Sure reports the checked status and time indexes plus the checked
 * spot's tag, then closes. The window is placed at the top in onCreate.
 */
package com.cyvanix.tebiancommunityemployee_android.witget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.UserLocalObj;
import com.cyvanix.tebiancommunityemployee_android.bean.XunLuoDianObj;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

/**
 * The patrol filter: a status, a time span and a patrol spot (loaded by patrolSpot). "确定" hands
 * the choice to the listener (orderPosition = status index, itemPosition = time index,
 * orderLocationId = spot id or "", orderPatrolId and orderNameId = "") and closes.
 */
public class ScreenDialog02 extends Dialog {
    /**
     * The listener receives positions in these arrays, not the strings. Reordering or inserting
     * entries changes what each index means to the host.
     */
    public static final String[] STATUS = {"全部", "待办", "巡逻中", "已完成", "已过期"};
    public static final String[] TIME = {"全部", "今天", "近7天", "近30天"};

    private final Context context;
    private final String title;
    private TVLoadingListener tvLoadingListener;
    private RadioGroup rg_status;
    private RadioGroup rg_time;
    private RadioGroup rg_spot;

    public interface TVLoadingListener {
        void onItemClick(int orderPosition, int itemPosition, String orderLocationId, String orderPatrolId, String orderNameId);
    }

    public ScreenDialog02(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
    }

    public void setTVLoadingListener(TVLoadingListener tvLoadingListener) {
        this.tvLoadingListener = tvLoadingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen02);
        // Only the width and gravity are set, so the height comes from the theme passed in.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        if (title != null && !title.isEmpty()) {
            ((TextView) findViewById(R.id.tv_screen_title)).setText(title);
        }
        rg_status = findViewById(R.id.rg_status);
        rg_time = findViewById(R.id.rg_time);
        rg_spot = findViewById(R.id.rg_spot);
        addChoices(rg_status, STATUS);
        addChoices(rg_time, TIME);
        addChoice(rg_spot, "全部", "");
        // "全部" with tag "" is checked before the request, so sure always finds a spot even if the
        // load fails or has not returned yet.
        rg_spot.check(rg_spot.getChildAt(0).getId());
        // Spots arrive asynchronously and are appended after "全部", so a choice made before they
        // arrive keeps its position.
        loadSpots();
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rg_status.check(rg_status.getChildAt(0).getId());
                rg_time.check(rg_time.getChildAt(0).getId());
                rg_spot.check(rg_spot.getChildAt(0).getId());
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvLoadingListener != null) {
                    // The checked button's tag is the spot id. "全部" yields "", and a missing
                    // button also yields "".
                    View spot = rg_spot.findViewById(rg_spot.getCheckedRadioButtonId());
                    tvLoadingListener.onItemClick(checkedIndex(rg_status), checkedIndex(rg_time),
                            spot == null ? "" : String.valueOf(spot.getTag()), "", "");
                }
                dismiss();
            }
        });
    }

    private void loadSpots() {
        UserLocalObj user = ConstantParser.getUserLocalObj();
        // With no stored user, no request is made, and only "全部" is offered.
        if (user == null) {
            return;
        }
        // getPropertyId() is parsed as an int before the request is sent.
        HttpUtil.patrolSpot(1, 100, Integer.parseInt(user.getPropertyId()), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Any code other than "200" adds nothing, leaving the spots already shown.
                if ("200".equals(JSONParser.getStringFromJsonString("code", result))) {
                    List<XunLuoDianObj.ObjectBean.RecordsBean> records = JSONParser.JSON2Object(result, XunLuoDianObj.class).getObject().getRecords();
                    // Spots are appended in the order the server returns them, each tagged with
                    // its id as a string.
                    for (XunLuoDianObj.ObjectBean.RecordsBean record : records) {
                        addChoice(rg_spot, record.getName(), String.valueOf(record.getId()));
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void addChoices(RadioGroup group, String[] names) {
        for (String name : names) {
            addChoice(group, name, name);
        }
        // The group starts on its first entry, which is "全部" for both STATUS and TIME, so index 0
        // is the default.
        group.check(group.getChildAt(0).getId());
    }

    private void addChoice(RadioGroup group, String name, String tag) {
        RadioButton button = new RadioButton(context);
        // RadioGroup tracks the checked button by id, so each button needs a unique id for check()
        // and getCheckedRadioButtonId() to work.
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(tag);
        group.addView(button);
    }

    private static int checkedIndex(RadioGroup group) {
        // Returns the position of the checked button in its group. For example, with "近7天" checked
        // in the time group the result is 2.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }
}
