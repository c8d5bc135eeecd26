/*
 * Shows records grouped into collapsible sections. Each RowsBean is one section: its header shows
 * its date, and its children are its getObject() list. mBooleanMap holds an expanded flag per
 * section index. setData opens section 0 and closes the rest, and tapping a header flips its flag
 * and redraws the whole list. getItemCountForSection reports zero items for a collapsed section,
 * so only the header of a closed section is laid out. Item taps go as section and position to an
 * optional OnItemClickListener.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.NoVisitionObj;
import com.cyvanix.tebiancommunityemployee_android.holder.DescHolder;
import com.cyvanix.tebiancommunityemployee_android.holder.HeaderHolder;
import com.cyvanix.tebiancommunityemployee_android.utils.HotelUtils;

import java.util.List;

public class NoVisitingAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {


    public List<NoVisitionObj.RowsBean> allTagList;
    private Context mContext;
    /**
     * Maps a section index to its expanded state; a key that was never put reads as false, meaning
     * collapsed.
     */
    private SparseBooleanArray mBooleanMap;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public NoVisitingAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    /**
     * allTagList must not be null, since its size is read. Every section index of the new list is
     * reset, so expansion state never carries over from an earlier data set.
     */
    public void setData(List<NoVisitionObj.RowsBean> allTagList) {
        this.allTagList = allTagList;
        //第一组展开，其余为关闭状态
        mBooleanMap.put(0, true);
        for (int i = 1; i < allTagList.size(); i++) {
            mBooleanMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // No sections are laid out when HotelUtils.isEmpty reports the list empty.
        return HotelUtils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    /**
     * An expanded section reports the size of its object list and a collapsed one reports zero;
     * for example, a section with 3 items gives 3 while open and 0 while closed. The section-0
     * check only reads the same size again for an open first section. The size is read before the
     * emptiness check, so getObject() must not be null.
     */
    @Override
    protected int getItemCountForSection(int section) {
        int temp =allTagList.get(section).getObject().size();

        if (temp >= 1 && !mBooleanMap.get(section)) {
            temp = 0;
        }

        if (0 == section && mBooleanMap.get(section)) {
            temp = allTagList.get(section).getObject().size();
        }

        return HotelUtils.isEmpty(allTagList.get(section).getObject()) ? 0 : temp;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section returns false here, so no section has a footer.
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.hotel_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        //不加脚布局就传null
        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.hotel_desc_item02, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, final int section) {
        // The listener is rebuilt on each header bind; a toggle redraws every row, which also
        // updates the arrow below.
        holder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = mBooleanMap.get(section);
                mBooleanMap.put(section, !expanded);
                notifyDataSetChanged();
            }
        });
        holder.titleView.setText(allTagList.get(section).getDate());
        // Up arrow while expanded, down arrow while collapsed.
        holder.openView.setBackgroundResource(mBooleanMap.get(section) ? R.mipmap.arrow_up02 : R.mipmap.arrow_down02);
    }

    @Override
    protected void onBindItemViewHolder(final DescHolder holder, final int section, final int position) {
        holder.tv_date.setText(allTagList.get(section).getObject().get(position).getDate());
        holder.tv_minute.setText(allTagList.get(section).getObject().get(position).getMinute());
        holder.tv_visitorname.setText(allTagList.get(section).getObject().get(position).getVisitorName());
        holder.tv_phone.setText(allTagList.get(section).getObject().get(position).getPhone());
        holder.tv_carnum.setText(allTagList.get(section).getObject().get(position).getCarNum());
        holder.tv_visitingcausename.setText(allTagList.get(section).getObject().get(position).getVisitingCauseName());

        // The photo is loaded only when a URL is present; otherwise a reused row's photo is cleared.
        if (!TextUtils.isEmpty(allTagList.get(section).getObject().get(position).getPhoto())) {
            Glide.with(mContext).load(allTagList.get(section).getObject().get(position).getPhoto()).into(holder.iv_photo);
        } else {
            Glide.with(mContext).clear(holder.iv_photo);
        }

        // The tap is forwarded only when a listener was registered through setOnItemClick;
        // position is the index within the section's object list.
        holder.rl_addressbookitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(section, position);
                }
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    /**
     * Receives the section index and the index of the tapped item within that section.
     */
    public interface OnItemClickListener {
        void onItemClick(int section, int position);
    }

    public void setOnItemClick(OnItemClickListener onItemClick){
        onItemClickListener = onItemClick;
    }
}
