/*
 * Extends the finished-viewings adapter. The base binds each row and hides 完成; this override then
 * shows it and attaches a listener that posts lookRoomFinish for that row's viewing. The server
 * message is toasted on every reply, and a "200" reply also calls onSubItemClick so that the host
 * reloads. The listener is stored both here and in the base, so row taps keep working.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cyvanix.tebiancommunityemployee_android.bean.HourseProceedNewObj;
import com.cyvanix.tebiancommunityemployee_android.common.JSONParser;
import com.cyvanix.tebiancommunityemployee_android.utils.callback.HttpCallBack;
import com.cyvanix.tebiancommunityemployee_android.utils.http.HttpUtil;

/**
 * House viewings in progress: the sections and rows of HourseAccoumplishAdapter, with each row's
 * 完成 shown. 完成 marks the viewing done and asks for a reload.
 */
public class HoursProceedAdapter extends HourseAccoumplishAdapter {
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public HoursProceedAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This method is an overload, not an override. A listener typed only as the base interface
     * goes to the base method and is not stored here, so onSubItemClick is not called for it.
     */
    public void setOnItemClick(OnItemClickListener onItemClick) {
        super.setOnItemClick(onItemClick);
        onItemClickListener = onItemClick;
    }

    public interface OnItemClickListener extends HourseAccoumplishAdapter.OnItemClickListener {
        void onSubItemClick();
    }

    @Override
    protected void onBindItemViewHolder(HourseHolder holder, int section, int position) {
        // super binds the texts and hides 完成, so showing the button must come after this call.
        super.onBindItemViewHolder(holder, section, position);
        // rows is the base's protected list, read with the same indices that super used.
        final HourseProceedNewObj.RowsBean.ObjectBean bean = rows.get(section).getObject().get(position);
        holder.tv_finish.setVisibility(View.VISIBLE);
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

                    // A failed request shows nothing and triggers no reload.
                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
    }
}
