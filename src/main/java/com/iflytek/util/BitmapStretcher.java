/*
 * Makes rounded-corner copies of bitmaps by painting the source through a shader into a new bitmap
 * of the same size.
 */
package com.iflytek.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 圆角图片
 */
public class BitmapStretcher {

    /**
     * 返回与原图同样大小、四角为radius圆角的图片
     */
    public static Bitmap getStretchRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The ARGB_8888 output starts transparent, so the corners outside the rounded rectangle
        // stay clear. The rectangle matches the source exactly, so CLAMP never stretches edge
        // pixels.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
