package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.HourseProceedNewObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.holder.HeaderHolder;
import com.cyvanix.tebiancommunityemployee_android.utils.HotelUtils;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

import java.util.List;

/**
 * House viewings in progress: one section per date, one row per appointment. A row tap reports
 * (section, index in section); a row's 完成 marks the viewing done and asks for a reload.
 */
public class HoursProceedAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, HourseAccoumplishAdapter.HourseHolder, RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HourseProceedNewObj.RowsBean> rows;
    private OnItemClickListener onItemClickListener;

    public HoursProceedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<HourseProceedNewObj.RowsBean> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        onItemClickListener = onItemClick;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int subPosition);

        void onSubItemClick();
    }

    @Override
    protected int getSectionCount() {
        return HotelUtils.isEmpty(rows) ? 0 : rows.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return HotelUtils.isEmpty(rows.get(section).getObject()) ? 0 : rows.get(section).getObject().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.hotel_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected HourseAccoumplishAdapter.HourseHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HourseAccoumplishAdapter.HourseHolder(mInflater.inflate(R.layout.hourse_proceed_item, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        holder.titleView.setText(rows.get(section).getDate());
        holder.openView.setVisibility(View.GONE);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(HourseAccoumplishAdapter.HourseHolder holder, final int section, final int position) {
        final HourseProceedNewObj.RowsBean.ObjectBean bean = rows.get(section).getObject().get(position);
        holder.bind(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(section, position);
                }
            }
        });
        holder.tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.lookRoomFinish(bean.getLookRoomId(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(mContext, JSONParser.getStringFromJsonString("msg", result), Toast.LENGTH_SHORT).show();
                        if ("200".equals(JSONParser.getStringFromJsonString("code", result)) && onItemClickListener != null) {
                            onItemClickListener.onSubItemClick();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
    }
}
