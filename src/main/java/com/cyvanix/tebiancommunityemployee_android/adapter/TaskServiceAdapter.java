/*
 * Shows an accordion list in which each TaskServiceObj is a section, with a header and its rows as
 * child items. setData loads the sections and opens only the first one. Tapping a header flips
 * that section, closes any other open section, then reloads the list. Open or closed state lives
 * in mBooleanMap, keyed by section index, and both the header arrow and each section's item count
 * read it. Tapping a child row passes its name, its section index and its number to the registered
 * OnItemClickListener.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskServiceObj;
import com.cyvanix.tebiancommunityemployee_android.holder.TaskChildHolder;
import com.cyvanix.tebiancommunityemployee_android.holder.TaskServiceHeaderHolder;
import com.cyvanix.tebiancommunityemployee_android.utils.HotelUtils;

import java.util.List;

public class TaskServiceAdapter extends SectionedRecyclerViewAdapter<TaskServiceHeaderHolder, TaskChildHolder, RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Section data, read by section and row index on every count and bind.
     */
    public List<TaskServiceObj> allTagList;
    private OnItemClickListener onItemClickListener;
    /**
     * Expanded flag per section index; SparseBooleanArray.get returns false for an index that was
     * never put.
     */
    private SparseBooleanArray mBooleanMap;

    public TaskServiceAdapter(Context context) {
        super();
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mBooleanMap = new SparseBooleanArray();
    }


    /**
     * Requires a non-null list. With 3 sections the map becomes {0:true, 1:false, 2:false}, so
     * only the first section shows its rows.
     */
    public void setData(List<TaskServiceObj> allTagList) {
        this.allTagList = allTagList;
        mBooleanMap.put(0, true);
        for (int i = 1; i < allTagList.size(); i++) {
            mBooleanMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return HotelUtils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    /**
     * Every branch below comes to the same result: the row count when the section has rows and is
     * expanded, else 0. For example, 5 rows give 0 while collapsed and 5 while expanded.
     */
    @Override
    protected int getItemCountForSection(int section) {
        int itemCount = 0;
        if (allTagList.get(section).getRows().size() < 1) {
            itemCount = allTagList.get(section).getRows().size();
        } else {
            if (mBooleanMap.get(section)) {
                itemCount = allTagList.get(section).getRows().size();
            } else {
                itemCount = 0;
            }
        }
        if (section == 0) {
            itemCount = mBooleanMap.get(section) ? allTagList.get(section).getRows().size() : itemCount;
        }
        // A section whose rows HotelUtils.isEmpty judges empty yields 0 whatever its flag says.
        return HotelUtils.isEmpty(allTagList.get(section).getRows()) ? 0 : itemCount;

    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected TaskServiceHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new TaskServiceHeaderHolder(mInflater.inflate(R.layout.task_service_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected TaskChildHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TaskChildHolder(mInflater.inflate(R.layout.task_detail_child_item, parent, false));
    }

    /**
     * The listener is set again on each bind and captures this section index, so a recycled header
     * acts on the section it currently shows.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(final TaskServiceHeaderHolder holder, final int section) {
        holder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen;
                isOpen = mBooleanMap.get(section);
                // The tapped section is toggled first; the loop then closes every other open
                // section, so at most one stays open. With section 1 open and header 2 tapped, 2
                // becomes true and 1 becomes false.
                mBooleanMap.put(section, !isOpen);
                for (int i = 0; i < mBooleanMap.size(); i++) {
                    if (section != i) {
                        //将其他图标回归原样
                        if (mBooleanMap.get(i)) {
                            mBooleanMap.put(i, !mBooleanMap.get(i));
                            Log.i("hellose", mBooleanMap.size() + "" + "i:" + i);
                        }
                    }
                }
                // Item counts of two sections can change at once, so the whole list is rebuilt.
                notifyDataSetChanged();
            }
        });
        holder.tv_buildingname.setText(allTagList.get(section).getHeadName());
        // The badge shows the total row count even while the section is collapsed.
        holder.tv_totalcount.setText(String.valueOf(allTagList.get(section).getRows().size()));
        holder.openView.setBackgroundResource(mBooleanMap.get(section) ? R.mipmap.arrow_up02 : R.mipmap.arrow_down02);

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    /**
     * position is the row index within section, not an adapter-wide position.
     */
    @Override
    protected void onBindItemViewHolder(TaskChildHolder holder, final int section, final int position) {
        holder.tv_context.setText(allTagList.get(section).getRows().get(position).getName());
        holder.rl_mapaddressbookitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // category receives the section index, and id receives the row's number.
                    onItemClickListener.onItemClick(allTagList.get(section).getRows().get(position).getName(),
                            section,
                            allTagList.get(section).getRows().get(position).getNumber());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String name, int category, int id);
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
