/*
 * Sectioned list of house viewings. Each RowsBean is a section headed by its date, and each of its
 * objects is a row. The base SectionedRecyclerViewAdapter asks for section counts, item counts and
 * holders through the protected hooks, and this class has no footers. setData replaces rows and
 * rebinds everything. Rows are bound through HourseHolder.bind with 完成 hidden, and subclasses
 * reuse the holder and the hooks to change that.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.HourseProceedNewObj;
import com.cyvanix.tebiancommunityemployee_android.holder.HeaderHolder;
import com.cyvanix.tebiancommunityemployee_android.utils.HotelUtils;

import java.util.List;

/**
 * Finished house viewings: one section per date, one row per appointment. A row tap reports
 * (section, index in section).
 */
public class HourseAccoumplishAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, HourseAccoumplishAdapter.HourseHolder, RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Protected so that HoursProceedAdapter can read the same row data; it is unset until setData
     * is called.
     */
    protected List<HourseProceedNewObj.RowsBean> rows;
    private OnItemClickListener onItemClickListener;

    public HourseAccoumplishAdapter(Context context) {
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
    }

    @Override
    protected int getSectionCount() {
        // There are no sections while HotelUtils.isEmpty reports rows empty, so the per-section
        // hooks are only reached once there is data.
        return HotelUtils.isEmpty(rows) ? 0 : rows.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section whose objects are empty still shows its date header, but no rows.
        return HotelUtils.isEmpty(rows.get(section).getObject()) ? 0 : rows.get(section).getObject().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Together with the null footer holder and the empty footer bind, this keeps each section
        // to a header and its rows.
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
    protected HourseHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HourseHolder(mInflater.inflate(R.layout.hourse_proceed_item, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        holder.titleView.setText(rows.get(section).getDate());
        // The header's open control is hidden, since these sections have nothing to expand.
        holder.openView.setVisibility(View.GONE);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(HourseHolder holder, final int section, final int position) {
        HourseProceedNewObj.RowsBean.ObjectBean bean = rows.get(section).getObject().get(position);
        holder.bind(bean);
        // Hidden here; HoursProceedAdapter shows it again after calling super.
        holder.tv_finish.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the section first and then the row within it: the second viewing
                    // under the first date gives (0, 1).
                    onItemClickListener.onItemClick(section, position);
                }
            }
        });
    }

    /**
     * A viewing row of hourse_proceed_item (also used by HoursProceedAdapter).
     */
    public static class HourseHolder extends RecyclerView.ViewHolder {
        public TextView tv_house_title;
        public TextView tv_house_type;
        public TextView tv_look_name;
        public TextView tv_look_time;
        public TextView tv_finish;

        public HourseHolder(View itemView) {
            super(itemView);
            tv_house_title = itemView.findViewById(R.id.tv_house_title);
            tv_house_type = itemView.findViewById(R.id.tv_house_type);
            tv_look_name = itemView.findViewById(R.id.tv_look_name);
            tv_look_time = itemView.findViewById(R.id.tv_look_time);
            tv_finish = itemView.findViewById(R.id.tv_finish);
        }

        void bind(HourseProceedNewObj.RowsBean.ObjectBean bean) {
            tv_house_title.setText(bean.getTitle());
            // Type 1 shows 房屋, type 2 shows 车位, and any other value shows 商铺.
            tv_house_type.setText(bean.getType() == 1 ? "房屋" : bean.getType() == 2 ? "车位" : "商铺");
            // The viewer's name and phone share one line, separated by two spaces.
            tv_look_name.setText(bean.getName() + "  " + bean.getPhone());
            tv_look_time.setText(bean.getLookTime());
        }
    }
}
