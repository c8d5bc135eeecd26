/*
 * Binds one inspection record per row: name, date, a coloured status label chosen by
 * patrolSituation, and an optional photo thumbnail. The photos field holds comma-separated image
 * addresses. convert splits them with initAllString, which sizes its loop from the comma count
 * that initStringSum returns. Glide loads the first address into the thumbnail. Tapping the
 * thumbnail opens ShowPicActivity with every address wrapped as an easyphotos Photo, starting at
 * index 0. Rows whose photos string is empty hide the thumbnail area.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.CruiserTwoDetailObj;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentPotosObj;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoAdapter extends BaseQuickAdapter<CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean.UserInFoBean, BaseViewHolder> {
    private String photos;
    private int first;
    private List<String> list;
    private String new1;
    private String new2;
    private String new3;
    private String new4;
    /**
     * Used both for Glide loading and for starting ShowPicActivity.
     */
    private Context mContext;

    public UserInfoAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean.UserInFoBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_date, item.getDate());
        TextView tv_yichang_des = helper.getView(R.id.tv_yichang_des);
        TextView tv_patrolsituation = helper.getView(R.id.tv_patrolsituation);
        // Status codes 0, 1 and 2 each set their own label and text colour, and only code 2 shows
        // the description view. Any other code changes none of the three.
        if (item.getPatrolSituation() == 0) {
            tv_patrolsituation.setText("未巡");
            tv_patrolsituation.setTextColor(Color.parseColor("#999999"));
            tv_yichang_des.setVisibility(View.GONE);
        } else if (item.getPatrolSituation() == 1) {
            tv_patrolsituation.setText("正常");
            tv_patrolsituation.setTextColor(Color.parseColor("#0994DC"));
            tv_yichang_des.setVisibility(View.GONE);
        } else if (item.getPatrolSituation() == 2) {
            tv_patrolsituation.setText("异常");
            tv_patrolsituation.setTextColor(Color.parseColor("#F36617"));
            tv_yichang_des.setVisibility(View.VISIBLE);
        }
        // The description is set for every status, though it is visible only for code 2.
        tv_yichang_des.setText(item.getContent());
        RelativeLayout rl_eye_icon = helper.getView(R.id.rl_eye_icon);
        ImageView iv_eye = helper.getView(R.id.iv_eye);
        // Requires photos to be non-null; an empty string hides the thumbnail block.
        if (!item.getPhotos().equals("")) {
            rl_eye_icon.setVisibility(View.VISIBLE);
            // For example, "a,b,c" becomes [a, b, c], the thumbnail loads "a", and the counter
            // text embeds 3.
            List<String> list = initAllString(item.getPhotos());
            Glide.with(mContext).load(list.get(0)).into(iv_eye);
            helper.setText(R.id.tv_icon_total, "全部" + list.size() + "张");
            // Each address is wrapped first in an EquipmentPotosObj and then in a Photo that
            // carries the address, with zero for every numeric argument.
            List<EquipmentPotosObj> resulList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                EquipmentPotosObj 案例图片Obj = new EquipmentPotosObj();
                案例图片Obj.setPhotos(list.get(i));
                resulList.add(案例图片Obj);
            }
            ArrayList<Photo> resulFiles = new ArrayList<>();
            for (int i = 0; i < resulList.size(); i++) {
                Photo photo = new Photo("品质巡查", null, resulList.get(i).getPhotos(), 0L, 0, 0, 0L, 0L, "null");
                resulFiles.add(photo);
            }
            // The listener captures the resulFiles built in this bind, so the viewer opens this
            // row's photos.
            rl_eye_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    // These extra keys must match the ones ShowPicActivity reads.
                    intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resulFiles);
                    intent.putExtra("IMG_INDEX", 0);
                    mContext.startActivity(intent);
                }
            });
        } else {
            rl_eye_icon.setVisibility(View.GONE);
        }
    }

    private List<String> initPhotos(CruiserTwoDetailObj.ObjectBean.SpotDetailsInOrdersBean.UserInFoBean item) {
        list = new ArrayList<>();
        photos = item.getPhotos();
        first = photos.indexOf(",");
        if (first >= 0) {
            new1 = photos.substring(0, first);
            list.add(new1);
            new2 = photos.substring(first + 1, photos.length());
            int second = new2.indexOf(",");
            if (second >= 0) {
                new3 = new2.substring(0, second);
                list.add(new3);
                new4 = new2.substring(second + 1, new2.length());
                list.add(new4);
            } else {
                list.add(new2);
            }
        } else {
            list.add(photos);
        }
        return list;
    }

    /**
     * Cuts off the text before the next comma sum times, then appends whatever follows the last
     * cut. Tracing "a,b,c": sum is 2; pass 0 adds a and leaves "b,c"; pass 1 adds b and leaves
     * "c", and because it is the last pass it also adds "c". With no comma, the whole string is
     * the only entry.
     */
    private List<String> initAllString(String photos) {
        int sum = initStringSum(photos);
        List<String> list = new ArrayList<>();
        String oldStr = photos;
        if (sum > 0) {
            for (int j = 0; j < sum; j++) {
                int first = oldStr.indexOf(",");
                String new1 = oldStr.substring(0, first);
                list.add(new1);
                oldStr = oldStr.substring(first + 1, oldStr.length());
                if (j == sum - 1) {
                    list.add(oldStr);
                }
            }
        } else {
            list.add(photos);
        }
        return list;
    }


    /**
     * Counts the commas in photos by tallying every character into a map, then reading the tally
     * for ','. Returns 0 when there is none; "x,y,z" gives 2.
     */
    private int initStringSum(String photos) {
        char[] arr = photos.toCharArray();
        HashMap<Character, Integer> hashMap = new HashMap<>();
        for (char c : arr) {
            if (!hashMap.containsKey(c)) {
                hashMap.put(c, 1);
            } else {
                hashMap.put(c, hashMap.get(c) + 1);
            }
        }
        int num = 0;
        for (Character character : hashMap.keySet()) {
            System.out.println(character + "====" + hashMap.get(character));
            if (',' == (character)) {
                num = hashMap.get(character);
            }
        }
        return num;
    }
}
