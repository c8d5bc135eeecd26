// Small stand-in for the EasyPhotos library: own code written from this app's callers, not the maker's.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

/**
 * Camera and album pickers. The device is a plain stand-in: the "gallery" is the image files in
 * the app's cache dir folder "easyphotos" (a grey placeholder PNG is made there when it has
 * none), and the "camera" writes a new placeholder PNG there. start(requestCode) then hands the
 * activity RESULT_OK with the photos under RESULT_PHOTOS, on the main thread after it returns,
 * as the real picker's result arrives.
 */
public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** A 16x16 light grey PNG. */
    private static final String PLACEHOLDER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=";

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, true);
    }

    /** isShowCamera and imageEngine serve the album screen, which the stand-in does not draw. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private final boolean camera;
        private int count = 1;
        private String fileProviderAuthority;

        AlbumBuilder(Activity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        /** Kept as given; the stand-in's photos carry file Uris. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.fileProviderAuthority = authority;
            return this;
        }

        /** Most photos the album returns. */
        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public void start(final int requestCode) {
            final ArrayList<Photo> photos = camera ? shoot() : pick();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(RESULT_PHOTOS, photos);
                    deliver(activity, requestCode, data);
                }
            });
        }

        private File folder() {
            File dir = new File(activity.getCacheDir(), "easyphotos");
            dir.mkdirs();
            return dir;
        }

        private ArrayList<Photo> shoot() {
            File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".png");
            for (int i = 1; file.exists(); i++) {
                file = new File(folder(), "IMG_" + System.currentTimeMillis() + "_" + i + ".png");
            }
            writePlaceholder(file);
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(photo(file));
            return photos;
        }

        private ArrayList<Photo> pick() {
            File[] files = folder().listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)"));
            if (files == null || files.length == 0) {
                File file = new File(folder(), "placeholder.png");
                writePlaceholder(file);
                files = new File[]{file};
            }
            Arrays.sort(files);
            ArrayList<Photo> photos = new ArrayList<>();
            // The first count files by name are taken with no user choice, and a count of 0 or
            // less gives an empty list; the real album lets the user choose up to count photos.
            for (int i = 0; i < files.length && i < count; i++) {
                photos.add(photo(files[i]));
            }
            return photos;
        }

        private static Photo photo(File file) {
            String name = file.getName().toLowerCase();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                    : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
            return new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath(),
                    file.lastModified(), 0, 0, file.length(), 0, type);
        }

        private static void writePlaceholder(File file) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.getDecoder().decode(PLACEHOLDER_PNG));
            } catch (IOException e) {
                throw new RuntimeException("cannot write " + file, e);
            }
        }
    }

    /** Calls the activity's onActivityResult(requestCode, RESULT_OK, data), as the framework does for a finished picker. */
    private static void deliver(Activity activity, int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            // The call comes while the activity stays resumed, unlike a real picker's result,
            // which the framework hands over just before onResume when the activity returns.
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
