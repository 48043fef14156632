package com.f2e.base.framework.lenoveUI.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.f2e.base.framework.utils.SdCardUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what a view shows as a PNG to share. */
public class CutScreen {

    /** Draws the view into a bitmap and saves it under the SD card; gives the file's path, or null. */
    public String getBitmappath(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = SdCardUtil.getSdCardPath("aaaa/share/") + "share_" + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            Log.e("CutScreen", "cannot save " + path, e);
            return null;
        }
    }
}
