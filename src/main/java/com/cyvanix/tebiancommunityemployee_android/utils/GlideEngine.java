/*
 * Adapts EasyPhotos' ImageEngine to Glide, so the picker's thumbnails, GIFs and bitmap requests
 * are all served by Glide. Each method builds one Glide request bound to the Context it is given,
 * and a single shared instance comes from getInstance.
 */
package com.cyvanix.tebiancommunityemployee_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos 的图片加载引擎，用 Glide 加载相册里的图片。
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The instance is created the first time it is asked for and reused after that.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap decodes the GIF as a still image, which is its first frame.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // submit(...).get() blocks the calling thread until the bitmap has been decoded, so call
        // this off the main thread; a failed load comes out as the thrown exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
