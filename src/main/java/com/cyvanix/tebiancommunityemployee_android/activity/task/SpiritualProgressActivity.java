/*
 * Collects up to three photos through a grid, then finishes the task by closing this screen along
 * with WaitingListActivity and SpiritualConcernActivity. The grid's last child opens a bottom menu
 * that starts the EasyPhotos camera (request 101) or album (request 102), and onActivityResult
 * appends the returned photo paths. Two parallel lists are kept. path drives MerchantPhotoAdapter,
 * while files is handed to ShowPicActivity for preview. Every add or delete therefore updates both
 * lists before calling updateUi.
 */
package com.cyvanix.tebiancommunityemployee_android.activity.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.activity.ShowPicActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.SpiritualConcernActivity;
import com.cyvanix.tebiancommunityemployee_android.activity.WaitingListActivity;
import com.cyvanix.tebiancommunityemployee_android.adapter.MerchantPhotoAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.ActivityTaskManeger;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.cyvanix.tebiancommunityemployee_android.utils.GlideEngine;
import com.cyvanix.tebiancommunityemployee_android.witget.dialog.BottomMenuDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_spiritual_progress)
public class SpiritualProgressActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fl_back_finish)
    private FrameLayout fl_back_finish;
    @ViewInject(R.id.add_images_spiritual)
    private GridView add_images_spiritual;
    @ViewInject(R.id.tv_access_finish)
    private TextView tv_access_finish;
    /**
     * Absolute paths of the chosen photos, in grid order; the adapter is redrawn from this list,
     * and its size caps selection at three.
     */
    private ArrayList<String> path = new ArrayList<>();
    private MerchantPhotoAdapter merchantPhotoAdapter;
    private BottomMenuDialog bottomMenuDialog;
    private int selectCount;
    /**
     * File objects that mirror path one-to-one and are sent to ShowPicActivity as IMG_LIST; the
     * list is created on the first picker result and rebuilt on each delete.
     */
    private ArrayList<File> files;

    @Override
    protected void init() {
        // Click listeners are bound before the adapter is built; the grid starts with no photos
        // because path is empty.
        initData();
        initEvent();
    }

    private void initEvent() {
        merchantPhotoAdapter = new MerchantPhotoAdapter(this);
        merchantPhotoAdapter.setDeleteOnclickListener(new MerchantPhotoAdapter.OnDeleteickListener() {
            @Override
            public void onDeleteClick(int i) {
                // The index guard ignores delete callbacks for positions past the photo list.
                if (i < path.size()) {
                    path.remove(i);
                    // files is rebuilt from the trimmed path list instead of being removed by
                    // index, so the two lists stay aligned.
                    files = new ArrayList<>();
                    for (int j = 0; j < path.size(); j++) {
                        File file = new File(path.get(j));
                        files.add(file);
                    }
                    merchantPhotoAdapter.updateUi(path);
                }
            }
        });
        add_images_spiritual.setAdapter(merchantPhotoAdapter);
        add_images_spiritual.setOnItemClickListener(onItemClickListener);
    }

    //添加照片的adapter的点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The last child of the grid acts as the add cell; every other position is a photo
            // preview.
            if (i == adapterView.getChildCount() - 1) {
                if (path.size() == 3) {
                    showToast("最多上传三张图片");
                } else {
                    // The remaining slots become the album's selection limit; for example, with
                    // one photo already chosen, selectCount is 2.
                    selectCount = 3 - path.size();

                    bottomMenuDialog = new BottomMenuDialog.Builder(mActivity).addMenu("拍摄新照片", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EasyPhotos.createCamera(mActivity)
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                    .start(101);
                            bottomMenuDialog.dismiss();
                        }
                    }).addMenu("从照片库选择", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 参数说明：上下文，是否显示相机按钮，图片加载引擎
                            EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                                    .setFileProviderAuthority("com.cyvanix.tebiancommunityemployee_android.fileprovider")
                                    .setCount(selectCount) // 配置选择数量
                                    .start(102); // 请求码
                            bottomMenuDialog.dismiss();
                        }
                    }).create();
                    bottomMenuDialog.show();
                }
            } else {
                // Opens a preview with all chosen files and the tapped position, so
                // ShowPicActivity can start on that image.
                Intent i2 = new Intent(mActivity, ShowPicActivity.class);
                i2.putExtra("IMG_LIST", files);
                i2.putExtra("IMG_INDEX", i);
                startActivity(i2);
            }
        }
    };

    private void initData() {
        fl_back_finish.setOnClickListener(this);
        tv_access_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_finish:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                break;
            // Finishing closes this activity and also asks ActivityTaskManeger to close
            // WaitingListActivity and SpiritualConcernActivity by class.
            case R.id.tv_access_finish:
                ActivityTaskManeger.getInstance().closeActivity(mActivity);
                ActivityTaskManeger.getInstance().closeActivity(WaitingListActivity.class);
                ActivityTaskManeger.getInstance().closeActivity(SpiritualConcernActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Handles only the camera (101) and album (102) requests started from the bottom menu;
        // cancelled results leave both lists untouched.
        if (RESULT_OK == resultCode && (requestCode == 101 || requestCode == 102)) {
            ArrayList<Photo> resultPhotos = result.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (files == null) {
                files = new ArrayList<>();
            }
            // Each returned photo is appended to both lists in the same order, so a camera shot
            // adds one entry and an album pick adds up to selectCount.
            for (Photo photo : resultPhotos) {
                path.add(photo.path);
                File file = new File(photo.path);
                files.add(file);
            }
            merchantPhotoAdapter.updateUi(path);
        }
    }
}
