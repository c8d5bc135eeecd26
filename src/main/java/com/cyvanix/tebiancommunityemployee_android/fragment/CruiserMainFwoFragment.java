/*
 * Reuses the parent's paged list, paging and row handling, and changes only the request filter and
 * which screen a row opens. SaiXuan writes status, spotId, patrolId and the date range into the
 * inherited fields, resets page and calls the inherited load, so the next request and every
 * load-more carry the new filter. Opening a row picks the screen by status and by whether the
 * signed-in user is the patrol's operator or one of its executors.
 */
package com.cyvanix.tebiancommunityemployee_android.fragment;

import android.content.Intent;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetail02Activity;
import com.cyvanix.tebiancommunityemployee_android.activity.task.XunluoPaidanDetailActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserMainOneObj;
import com.cyvanix.tebiancommunityemployee_android.bean.GongZuoTaiObj02;
import com.cyvanix.tebiancommunityemployee_android.common.ConstantParser;

import org.xutils.view.annotation.ContentView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Patrol tab 4, 全部: all the user's patrols, narrowed by the ScreenDialog02 filter (SaiXuan). A row
 * opens the dispatch detail (operator, statuses 1-3), the executor's detail (statuses 1-3), or the
 * patrol detail (statuses 4-5). The list itself is 巡逻中's with another filter.
 */
@ContentView(R.layout.fragment_cruiser_main_one)
public class CruiserMainFwoFragment extends CruiserMainTwo02Fragment {
    /** The filter's status choices (ScreenDialog02.STATUS) as the request's status groups. */
    private static final String[] STATUS = {"", "1", "2", "3", "6"};
    /** The filter's time choices (ScreenDialog02.TIME) as days back from today; 0 is no limit. */
    private static final int[] DAYS = {0, 1, 7, 30};

    /** The system recreates the page through this constructor, with an empty menu list. */
    public CruiserMainFwoFragment() {
        this(new ArrayList<>());
    }

    public CruiserMainFwoFragment(List<GongZuoTaiObj02.ObjectBean.MenuNodesBean.MenuChildListBeanX.MenuChildListBean> menuChildList1) {
        super(menuChildList1);
        // Starts with no status filter, so until a filter is chosen the list holds patrols of
        // every status.
        status = "";
    }

    /**
     * The filter's choice: orderPosition indexes the status choices, itemPosition the time
     * choices; orderLocationId is a spot id and orderPatrolId a patrol id ("" = any). Reloads from
     * page 1.
     */
    public void SaiXuan(int orderPosition, int itemPosition, String orderLocationId, String orderPatrolId, String orderNameId) {
        status = orderPosition >= 0 && orderPosition < STATUS.length ? STATUS[orderPosition] : "";
        // Each id must be empty or a whole number, or parseInt throws; -1 is the inherited fields'
        // value for no filter.
        spotId = orderLocationId == null || orderLocationId.isEmpty() ? -1 : Integer.parseInt(orderLocationId);
        patrolId = orderPatrolId == null || orderPatrolId.isEmpty() ? -1 : Integer.parseInt(orderPatrolId);
        int days = itemPosition >= 0 && itemPosition < DAYS.length ? DAYS[itemPosition] : 0;
        if (days == 0) {
            dateFrom = "";
            dateTo = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            dateTo = format.format(calendar.getTime());
            // The range counts today as its first day: with 7 the start is six days before today,
            // and with 1 both ends are today.
            calendar.add(Calendar.DATE, 1 - days);
            dateFrom = format.format(calendar.getTime());
        }
        // Back to page 1, so the reply replaces the list instead of being appended to it.
        page = 1;
        load();
    }

    @Override
    protected void open(CruiserMainOneObj.ObjectBean.RecordsBean record) {
        // Statuses 4 and above go to the parent's detail screen, keyed by patrolDetailsId.
        if (record.getStatus() >= 4) {
            super.open(record);
            return;
        }
        // The stored user id must parse as an int; it is compared with the operator and with each
        // executor.
        int userId = Integer.parseInt(ConstantParser.getUserLocalObj().getUserId());
        Intent intent;
        if (record.getOperateUserId() == userId) {
            intent = new Intent(mActivity, XunluoPaidanDetailActivity.class);
            intent.putExtra("id", record.getPatrolDetailsId());
            intent.putExtra("executorCount", record.getExecutorCount());
            intent.putExtra("menuChildList", (Serializable) menuChildList1);
            // Past status 1, the operator's screen also gets the "gaipai" flag.
            if (record.getStatus() > 1) {
                intent.putExtra("gaipai", "gaipai");
            }
        } else {
            intent = new Intent(mActivity, XunluoPaidanDetail02Activity.class);
            intent.putExtra("id", record.getPatrolDetailsId());
            intent.putExtra("status", record.getStatus());
            boolean executor = false;
            for (CruiserMainOneObj.ObjectBean.RecordsBean.ExecutorBean bean : record.getExecutor()) {
                // Sets the flag if any executor matches; the loop runs over every executor without
                // stopping early.
                executor |= bean.getUserId() == userId;
            }
            // A user who is neither operator nor executor gets the view-only "just_look" flag.
            if (!executor) {
                intent.putExtra("just_look", "just_look");
            }
        }
        startActivity(intent);
    }
}
