/*
 * Builds a horizontally paging image viewer from two intent sources, read in this order: items
 * from the serialized "IMG_LIST" list, then the paths of the parcelable photo list. Both sources
 * are merged into pics, which becomes the adapter's data. The starting index is clamped into
 * range, and a snap helper makes each swipe settle on one image. When scrolling stops, the first
 * fully visible position drives the "n/total" counter. Tapping the list closes the screen.
 */
package com.cyvanix.tebiancommunityemployee_android.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.adapter.PhotosAdapter;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看传入的图片（"IMG_LIST" 的文件或 "keyOfEasyPhotosResult" 的照片），从 "IMG_INDEX" 那张开始。
 */
@ContentView(R.layout.activity_show_pic)
public class ShowPicActivity extends BaseActivity {

    @ViewInject(R.id.rv_show_pic)
    RecyclerView rv_show_pic;
    @ViewInject(R.id.tv_show_pic_index)
    TextView tv_show_pic_index;

    /**
     * Holds the merged path list and serves as the adapter's data; its size is the counter's
     * total.
     */
    private final List<String> pics = new ArrayList<>();

    @Override
    protected void init() {
        Serializable files = getIntent().getSerializableExtra("IMG_LIST");
        if (files instanceof List) {
            for (Object file : (List<?>) files) {
                // File elements give their absolute path, and any other element is converted with
                // String.valueOf, so a null element becomes the text "null".
                pics.add(file instanceof File ? ((File) file).getAbsolutePath() : String.valueOf(file));
            }
        }
        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra("keyOfEasyPhotosResult");
        if (photos != null) {
            for (Photo photo : photos) {
                pics.add(photo.path);
            }
        }
        // Clamps the requested start into range. With 5 pics, IMG_INDEX 9 gives 4 and -2 gives 0.
        // With no pics, size - 1 is -1, min gives -1, and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("IMG_INDEX", 0), pics.size() - 1));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_show_pic.setLayoutManager(layoutManager);
        // Makes a fling stop on exactly one page, so the first completely visible item is the
        // picture being shown.
        new PagerSnapHelper().attachToRecyclerView(rv_show_pic);
        PhotosAdapter adapter = new PhotosAdapter(R.layout.item_show_pic, this);
        rv_show_pic.setAdapter(adapter);
        adapter.setNewData(pics);
        rv_show_pic.scrollToPosition(index);
        showIndex(index);
        rv_show_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 (RecyclerView.NO_POSITION) while no item is fully visible;
                    // showIndex ignores that value.
                    showIndex(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        rv_show_pic.setOnClickListener(v -> finish());
    }

    private void showIndex(int index) {
        // Skips negative positions and the empty list, so the counter never shows 0/n or 0/0.
        if (index >= 0 && !pics.isEmpty()) {
            tv_show_pic_index.setText((index + 1) + "/" + pics.size());
        }
    }
}
