/*
 * Binds each announcement or activity record into a card: a pin label when top equals 2, the
 * title, a body rendered from HTML, the first photo of a comma-separated list, a type and date
 * block chosen by type, and a tinted status tag. Optional views are shown or hidden explicitly on
 * every bind because rows are recycled.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.bean.NoticeManagementObj;
import com.cyvanix.tebiancommunityemployee_android.utils.DrawableUtils;

public class NoticeManagementAdapter extends BaseQuickAdapter<NoticeManagementObj.ObjectBean.RecordsBean, BaseViewHolder> {
    public NoticeManagementAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeManagementObj.ObjectBean.RecordsBean item) {
        TextView tv_top = helper.getView(R.id.tv_top);
        // Only the value 2 shows the pin label; any other value hides it.
        tv_top.setVisibility(item.getTop() == 2 ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tv_title, item.getTitle());

        //展示正文
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The body is wrapped in a minimal HTML document before parsing. Android N and later
            // use HtmlCompat in legacy mode; older versions use the one-argument Html.fromHtml. A
            // null body becomes the text "null" inside the document.
            helper.setText(R.id.tv_html, HtmlCompat.fromHtml("<!DOCTYPE html><html><head><meta charset=\\\"UTF-8\\\"><title></title></head><body>" + item.getNoLabelContent() + "</body></html>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            helper.setText(R.id.tv_html, Html.fromHtml("<!DOCTYPE html><html><head><meta charset=\\\"UTF-8\\\"><title></title></head><body>" + item.getNoLabelContent() + "</body></html>"));
        }

        //加载图片
        if (!TextUtils.isEmpty(item.getPhotoAddress())) {
            // setGone with true shows the layout and with false hides it as GONE; only the first
            // URL of the list is displayed.
            helper.setGone(R.id.tv_photos_layout, true);
            ImageView photos = helper.getView(R.id.tv_photos);
            String[] arr = item.getPhotoAddress().split(",");
            Glide.with(mContext).load(arr[0]).error(R.mipmap.ic_normal).into(photos);
        } else {
            helper.setGone(R.id.tv_photos_layout, false);
        }

        // Type 2 selects the activity block, and every other type selects the announcement block;
        // each block fills its own type and date views.
        if (item.getType() == 2) {//活动
            helper.setGone(R.id.gg_sub_layout, false);
            helper.setGone(R.id.hd_sub_layout, true);

            helper.setText(R.id.type_hd, item.getAnnouncementType());
            helper.setText(R.id.tv_internal_hd, item.getCreateDate());

        } else {//公告
            helper.setGone(R.id.gg_sub_layout, true);
            helper.setGone(R.id.hd_sub_layout, false);

            helper.setText(R.id.type, item.getAnnouncementType());
            helper.setText(R.id.tv_internal, item.getCreateDate());
        }

        //设置状态颜色
        LinearLayout state_tap = helper.getView(R.id.state_tap);
        Drawable drawable01 = state_tap.getBackground();
        // A status equal to the literal "撤回" tints the tag grey and shows that word padded with
        // spaces; any other status tints it blue and shows as is. getStatus must not be null,
        // since equals is called on it.
        drawable01 = DrawableUtils.tintDrawable(drawable01, ColorStateList.valueOf(Color.parseColor(item.getStatus().equals("撤回") ? "#a7a5a5" : "#0994DC")));
        state_tap.setBackground(drawable01);
        helper.setText(R.id.tv_create_date, item.getStatus().equals("撤回") ? " 撤回 " : item.getStatus());
    }
}
