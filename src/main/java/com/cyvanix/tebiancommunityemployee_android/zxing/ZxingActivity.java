/*
 * Reads a QR code from the newest PNG or JPEG in the app cache's zxing folder and returns its text
 * to the caller. init runs once. It loads that image, shows it in the preview and decodes it. On
 * success it sets RESULT_OK with the text under QR_CODE and finishes. With no image or no readable
 * code it stays open with a tip, and only the back button leaves, giving the caller the default
 * canceled result.
 */
package com.cyvanix.tebiancommunityemployee_android.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.tebiancommunityemployee_android.R;
import com.cyvanix.tebiancommunityemployee_android.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：识别到二维码后以 RESULT_OK 返回，内容在 "QR_CODE"。
 * 相机是设备：这里的替身把应用缓存目录 "zxing" 里最新的图片当作相机拍到的画面，用 zxing 识别。
 */
@ContentView(R.layout.activity_zxing)
public class ZxingActivity extends BaseActivity {

    /** The folder whose newest image the stand-in camera "sees". */
    public static final String FRAME_DIR = "zxing";

    @ViewInject(R.id.zxing_preview)
    ImageView zxing_preview;
    @ViewInject(R.id.zxing_tip)
    TextView zxing_tip;
    @ViewInject(R.id.zxing_back)
    TextView zxing_back;

    @Override
    protected void init() {
        // Wired first so the back button works on both early returns below.
        zxing_back.setOnClickListener(v -> finish());
        Bitmap frame = cameraFrame();
        if (frame == null) {
            zxing_tip.setText("未检测到相机画面");
            return;
        }
        zxing_preview.setImageBitmap(frame);
        String text = decode(frame);
        if (text == null) {
            zxing_tip.setText("未识别到二维码");
            return;
        }
        Intent data = new Intent();
        data.putExtra("QR_CODE", text);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The newest image in the stand-in camera's folder, or null. */
    private Bitmap cameraFrame() {
        // Only names ending in .png, .jpg or .jpeg pass, in any letter case; if the folder does
        // not exist listFiles returns null, which the next check handles.
        File[] files = new File(getCacheDir(), FRAME_DIR).listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g)"));
        if (files == null || files.length == 0) {
            return null;
        }
        // Sorted newest first by modification time, so files[0] is the latest; decodeFile returns
        // null for a file it cannot read, and init treats that like no image.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return BitmapFactory.decodeFile(files[0].getAbsolutePath());
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 640 by 480 image needs 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader search the image more thoroughly, and the decoded bytes are
        // read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
