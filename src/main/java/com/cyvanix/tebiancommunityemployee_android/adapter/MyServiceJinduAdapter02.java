/*
 * Binds each record of a list into one row: a status and remark title, the user's name and phone,
 * up to three photos from a comma-separated URL string, and, when evaluation data is attached, a
 * nested list of system scores plus three star ratings. All work happens in convert. When photos
 * exist, convert first calls makeServiceJindu, which splits the same string through initAllString
 * and initStringSum and makes the three small image views open ShowPicActivity at their own index.
 * The photos fill two rows of three image views each. The score block runs after the photo block
 * so that it can hide the larger row again. Most views are shown or hidden on both branches
 * because rows are recycled.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.bean.EquipmentPotosObj;
import com.cyvanix.tebiancommunityemployee_android.bean.PingfenXiangqing02Obj;
import com.cyvanix.tebiancommunityemployee_android.bean.TaskScoreObj;
import com.cyvanix.tebiancommunityemployee_android.witget.ProperRatingBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyServiceJinduAdapter02 extends BaseQuickAdapter<PingfenXiangqing02Obj.ObjectBean.ResultListBean, BaseViewHolder> {
    /**
     * The caller supplies the row layout, which must contain every view id looked up in convert.
     */
    public MyServiceJinduAdapter02(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PingfenXiangqing02Obj.ObjectBean.ResultListBean item) {
        // sub_layout_img and its three image views form one photo row, and pingfen_icon_layout
        // with img01 to img03 forms the second; both rows get the same URLs.
        LinearLayout sub_layout_img = helper.getView(R.id.jindu_sub_layout);
        ImageView sub_layout_img01 = helper.getView(R.id.jindu_sub_img01);
        ImageView sub_layout_img02 = helper.getView(R.id.jindu_sub_img02);
        ImageView sub_layout_img03 = helper.getView(R.id.jindu_sub_img03);

        LinearLayout pingfen_icon_layout = helper.getView(R.id.pingfen_icon);
        ImageView image_jindu_img01 = helper.getView(R.id.img01);
        ImageView image_jindu_img02 = helper.getView(R.id.img02);
        ImageView image_jindu_img03 = helper.getView(R.id.img03);

        // The title joins status and remark with a separator character; a null part shows as the
        // text "null" through string concatenation.
        String s = item.getStatus() + "丨" + item.getRemark() ;

        String content = item.getUserName();
        String sub_title = item.getUserRemark();

        // Photos are optional: a null or empty string hides both photo rows and attaches no click
        // listeners.
        if (!TextUtils.isEmpty(item.getPhotos())) {

            // Listeners are replaced on every bind, so a recycled row opens the photos of its
            // current record.
            makeServiceJindu(item, sub_layout_img01, sub_layout_img02, sub_layout_img03);
            sub_layout_img.setVisibility(View.VISIBLE);
            pingfen_icon_layout.setVisibility(View.VISIBLE);

            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives length 2, the same
            // as "a.jpg,b.jpg".
            String[] split = item.getPhotos().split(",");
            // Each branch shows one image view per URL and hides the rest, so a recycled row keeps
            // no old image; for example "a,b" shows the first two views in both rows and hides the
            // third.
            if (split.length == 1) {
                sub_layout_img01.setVisibility(View.VISIBLE);
                sub_layout_img02.setVisibility(View.GONE);
                sub_layout_img03.setVisibility(View.GONE);
                // If a load fails, Glide shows the ic_normal image instead.
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(sub_layout_img01);

                image_jindu_img01.setVisibility(View.VISIBLE);
                image_jindu_img02.setVisibility(View.GONE);
                image_jindu_img03.setVisibility(View.GONE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(image_jindu_img01);
            } else if (split.length == 2) {
                sub_layout_img01.setVisibility(View.VISIBLE);
                sub_layout_img02.setVisibility(View.VISIBLE);
                sub_layout_img03.setVisibility(View.GONE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(sub_layout_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(sub_layout_img02);

                image_jindu_img01.setVisibility(View.VISIBLE);
                image_jindu_img02.setVisibility(View.VISIBLE);
                image_jindu_img03.setVisibility(View.GONE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(image_jindu_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(image_jindu_img02);

            } else if (split.length == 3) {
                sub_layout_img01.setVisibility(View.VISIBLE);
                sub_layout_img02.setVisibility(View.VISIBLE);
                sub_layout_img03.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(sub_layout_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(sub_layout_img02);
                Glide.with(mContext).load(split[2]).error(R.mipmap.ic_normal).into(sub_layout_img03);

                image_jindu_img01.setVisibility(View.VISIBLE);
                image_jindu_img02.setVisibility(View.VISIBLE);
                image_jindu_img03.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(image_jindu_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(image_jindu_img02);
                Glide.with(mContext).load(split[2]).error(R.mipmap.ic_normal).into(image_jindu_img03);

            } else {
                // With four or more URLs only the first three are displayed, while a click still
                // hands the viewer the full list built in makeServiceJindu.
                sub_layout_img01.setVisibility(View.VISIBLE);
                sub_layout_img02.setVisibility(View.VISIBLE);
                sub_layout_img03.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(sub_layout_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(sub_layout_img02);
                Glide.with(mContext).load(split[2]).error(R.mipmap.ic_normal).into(sub_layout_img03);

                image_jindu_img01.setVisibility(View.VISIBLE);
                image_jindu_img02.setVisibility(View.VISIBLE);
                image_jindu_img03.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(split[0]).error(R.mipmap.ic_normal).into(image_jindu_img01);
                Glide.with(mContext).load(split[1]).error(R.mipmap.ic_normal).into(image_jindu_img02);
                Glide.with(mContext).load(split[2]).error(R.mipmap.ic_normal).into(image_jindu_img03);
            }

            // The sub title is written only when photos exist; the same remark also goes to
            // ueer_remark at the end of convert for every row.
            helper.setText(R.id.jindu_sub_title, sub_title);
        } else {
            sub_layout_img.setVisibility(View.GONE);
            pingfen_icon_layout.setVisibility(View.GONE);
        }
        helper.setText(R.id.jindu_title, s);
        helper.setText(R.id.jindu_content, content);
        helper.setText(R.id.jindu_content_phone, item.getUserPhone());

        FrameLayout pingfen_xiangqing_layout = helper.getView(R.id.pingfen_layout);
        //有评分，则显示一下
        if (item.getEvaluationInfo() != null) {
            // If system scores exist, the score panel takes the place of the large photo row. This
            // must run after the photo block above, or that block would make sub_layout_img
            // visible again. A missing or empty score list hides the panel.
            if (item.getEvaluationInfo().getSystemScoreList() != null && item.getEvaluationInfo().getSystemScoreList().size() > 0) {
                pingfen_xiangqing_layout.setVisibility(View.VISIBLE);

                sub_layout_img.setVisibility(View.GONE);

                // The small photo row follows the same rule as in the photo block: visible only
                // when there are photos.
                pingfen_icon_layout.setVisibility(TextUtils.isEmpty(item.getPhotos()) ? View.GONE : View.VISIBLE);

                LinearLayout user_remark_layout = helper.getView(R.id.user_remark_layout);
                // The remark row is shown only when the user left a remark.
                user_remark_layout.setVisibility(TextUtils.isEmpty(item.getUserRemark()) ? View.GONE : View.VISIBLE);

                RecyclerView recycler = helper.getView(R.id.pingfen_xiangqing_liebaio);
                // A fresh adapter and layout manager are attached on every bind, so the nested
                // list shows only this record's scores.
                TaskScoreAdapter mTaskScoreAdapter = new TaskScoreAdapter(R.layout.activity_task_score_item01);
                recycler.setLayoutManager(new LinearLayoutManager(mContext));
                recycler.setAdapter(mTaskScoreAdapter);

                // Each system score is copied into a DetailsBean, the item type TaskScoreAdapter
                // displays. Its remark becomes the name, status 1 marks it selected and any other
                // status unselected, and the fixed label passed to setIsSystem tags it as a system
                // score.
                List<TaskScoreObj.ObjectBean.DetailsBean> taskScoreXiangQingBeanList = new ArrayList<>();
                if (item.getEvaluationInfo().getSystemScoreList() != null && item.getEvaluationInfo().getSystemScoreList().size() > 0) {
                    for (int i = 0; i < item.getEvaluationInfo().getSystemScoreList().size(); i++) {
                        TaskScoreObj.ObjectBean.DetailsBean detailsBean = new TaskScoreObj.ObjectBean.DetailsBean();
                        detailsBean.setScore(item.getEvaluationInfo().getSystemScoreList().get(i).getScore());
                        detailsBean.setStatus(item.getEvaluationInfo().getSystemScoreList().get(i).getStatus());
                        detailsBean.setName(item.getEvaluationInfo().getSystemScoreList().get(i).getRemark());
                        detailsBean.setSelect(item.getEvaluationInfo().getSystemScoreList().get(i).getStatus() == 1 ? true : false);
                        detailsBean.setIsSystem("系统");
                        taskScoreXiangQingBeanList.add(detailsBean);
                    }
                }
                // setNewData replaces the nested adapter's list and refreshes it.
                mTaskScoreAdapter.setNewData(taskScoreXiangQingBeanList);
            } else {
                pingfen_xiangqing_layout.setVisibility(View.GONE);
            }
            LinearLayout ll_proper_rationgbar = helper.getView(R.id.ll_proper_rationgbar);//服务评分
            ProperRatingBar pb_service_star = helper.getView(R.id.pb_service_star);
            LinearLayout ll_repair_star = helper.getView(R.id.ll_repair_star);
            ProperRatingBar pb_repair_star = helper.getView(R.id.pb_repair_star);
            LinearLayout ll_speed_star = helper.getView(R.id.ll_speed_star);
            ProperRatingBar pb_speed_star = helper.getView(R.id.pb_speed_star);

            // A service star of 0 counts as "not rated". The repair and speed rows are shown or
            // hidden together with it, even when their own stars are 0.
            if (item.getEvaluationInfo().getServiceStar()!=0){
                ll_proper_rationgbar.setVisibility(View.VISIBLE);
                ll_repair_star.setVisibility(View.VISIBLE);
                ll_speed_star.setVisibility(View.VISIBLE);

                // Ratings pass straight from the evaluation info to the bars, a zero repair or
                // speed star included.
                pb_service_star.setRating(item.getEvaluationInfo().getServiceStar());
                pb_repair_star.setRating(item.getEvaluationInfo().getRepairStar());
                pb_speed_star.setRating(item.getEvaluationInfo().getSpeedStar());

                // Remark texts are set only in this branch; when the rows are hidden they keep
                // whatever text they had.
                helper.setText(R.id.tv_service_remark,item.getEvaluationInfo().getServiceRemark());
                helper.setText(R.id.tv_repair_remark,item.getEvaluationInfo().getRepairRemark());
                helper.setText(R.id.tv_speed_remark,item.getEvaluationInfo().getSpeedRemark());
            } else {
                ll_proper_rationgbar.setVisibility(View.GONE);
                ll_repair_star.setVisibility(View.GONE);
                ll_speed_star.setVisibility(View.GONE);
            }
        } else {
            // A recycled row hides the rating rows of the record it showed before.
            pingfen_xiangqing_layout.setVisibility(View.GONE);
            helper.getView(R.id.ll_proper_rationgbar).setVisibility(View.GONE);
            helper.getView(R.id.ll_repair_star).setVisibility(View.GONE);
            helper.getView(R.id.ll_speed_star).setVisibility(View.GONE);
        }

        // Set for every row, so a recycled row never shows the previous record's remark.
        helper.setText(R.id.ueer_remark, item.getUserRemark());
    }


    /**
     * Turns the comma-separated photo string into a list of Photo objects. It then gives each of
     * the three image views a click listener that opens ShowPicActivity with the full list and its
     * own start index, 0, 1 or 2. convert calls it only with a non-empty photo string.
     */
    private void makeServiceJindu(PingfenXiangqing02Obj.ObjectBean.ResultListBean item, ImageView img01, ImageView img02, ImageView img03) {
        List<String> allString = initAllString(item.getPhotos());

        // Each URL is wrapped in an EquipmentPotosObj and then passed as the third argument of a
        // Photo; the other Photo arguments are fixed values.
        List<EquipmentPotosObj> pics_arr = new ArrayList<>();
        for (int i = 0; i < allString.size(); i++) {
            EquipmentPotosObj popBeanObj = new EquipmentPotosObj();
            popBeanObj.setPhotos(allString.get(i));
            pics_arr.add(popBeanObj);
        }

        // The list is built once per bind and shared by all three listeners below.
        ArrayList<Photo> resulFiles = new ArrayList<>();
        for (int j = 0; j < pics_arr.size(); j++) {
            resulFiles.add(new Photo("评价详情", null, pics_arr.get(j).getPhotos(), 0, 0, 0, 0, 0, "null"));
        }

        // A GONE view receives no clicks, so index 1 or 2 is sent only when at least that many
        // images are shown.
        img01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPicActivity.class);
                // ShowPicActivity receives the photos and the start index under these two extra
                // keys.
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resulFiles);
                intent.putExtra("IMG_INDEX", 0);
                mContext.startActivity(intent);
            }
        });

        img02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPicActivity.class);
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resulFiles);
                intent.putExtra("IMG_INDEX", 1);
                mContext.startActivity(intent);
            }
        });

        img03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPicActivity.class);
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resulFiles);
                intent.putExtra("IMG_INDEX", 2);
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * Splits photos at each comma by hand, with initStringSum giving the number of commas. Trace
     * "a,b,c": there are two commas; the first pass cuts off "a" and leaves "b,c", and the second
     * cuts off "b" and, being the last pass, also adds the remaining "c". Unlike String.split, it
     * keeps empty pieces, so "a," yields "a" and an empty string. photos must not be null.
     */
    private List<String> initAllString(String photos) {

        int i = initStringSum(photos);
        List<String> stringList = new ArrayList<>();

        String substring = photos;
        // With no comma, the whole string is the only element.
        if (i > 0) {
            for (int a = 0; a < i; a++) {
                // indexOf always finds a comma here, because the loop runs exactly once per
                // counted comma and each pass removes one.
                int weizhi = substring.indexOf(",");
                String fString = substring.substring(0, weizhi);
                stringList.add(fString);
                substring = substring.substring(weizhi + 1, substring.length());
                // Once the last comma has been cut, the remainder is the final piece.
                if (a == i - 1) {
                    stringList.add(substring);
                }
            }
        } else {
            stringList.add(photos);
        }
        return stringList;
    }

    /**
     * Counts how often each character occurs and returns the count for the comma (character code
     * 44), or 0 when there is none; for example "a,b,c" returns 2.
     */
    private int initStringSum(String photos) {
        char[] arr = photos.toCharArray();
        HashMap<Character, Integer> map = new HashMap<>();
        for (char c : arr) {
            /**
             *    HashMap : 方法 containsKey()是否包含此key值
             *    HashMap : 方法 put()是用来添加元素的, 有key值的话会覆盖, 没有就是添加
             */
            if (!map.containsKey(c)) { //第一次获取到该字符, 就设置计数为1
                map.put(c, 1);
            } else {            //如果有这个key值, 则其对应的value值+1
                map.put(c, map.get(c) + 1);
            }
        }
        int resultVal = 0;
        for (Character key : map.keySet()) {
            // Prints every character count to standard output on each bind that has photos.
            System.out.println(key + "====" + map.get(key));
            if (44 == key) {
                resultVal = map.get(key);
            }
        }

        return resultVal;
    }
}
