/*
 * Lists request goods with their name, stock and an editable count, and reports each typed count
 * to an onTextChangeListener with the row's adapter position. Each holder gets one text watcher
 * when it is created. A binding flag on the holder keeps the text written during bind from being
 * reported as an edit. The list is held by reference and never written here, so a rebind shows
 * each object's getNumber as it stands.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.RequestGetMakeObj;

import java.util.List;

/**
 * The goods of a warehouse request, each with an editable count; an edited count goes to the listener.
 */
public class RequestGet02Adapter extends RecyclerView.Adapter<RequestGet02Adapter.ViewHolder> {
    private Context context;
    private List<RequestGetMakeObj> list;
    private onTextChangeListener onTextChangeListener;

    public RequestGet02Adapter(Context context, List<RequestGetMakeObj> list) {
        this.context = context;
        this.list = list;
    }

    public interface onTextChangeListener {
        void onTextChanged(int position, String number);
    }

    public void setOnTextChangeListener(onTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.request_get02_item, parent, false));
        // The watcher is added once per holder here rather than in onBindViewHolder, so recycled
        // holders do not pile up watchers.
        holder.et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read at edit time because the holder may have been rebound to
                // another row since it was created.
                int position = holder.getAdapterPosition();
                // NO_POSITION covers holders that are being removed or are not yet laid out; the
                // text is trimmed, so a cleared field is reported as an empty string.
                if (!holder.binding && onTextChangeListener != null && position != RecyclerView.NO_POSITION) {
                    onTextChangeListener.onTextChanged(position, s.toString().trim());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RequestGetMakeObj obj = list.get(position);
        // The setText below fires afterTextChanged, and this flag makes the watcher ignore that
        // programmatic change.
        holder.binding = true;
        holder.tv_name.setText(obj.getName());
        holder.tv_max.setText("库存：" + obj.getMaxNumber());
        holder.et_number.setText(String.valueOf(obj.getNumber()));
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_max;
        EditText et_number;
        /**
         * True only while onBindViewHolder is writing the row.
         */
        boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_max = itemView.findViewById(R.id.tv_max);
            et_number = itemView.findViewById(R.id.et_number);
        }
    }
}
