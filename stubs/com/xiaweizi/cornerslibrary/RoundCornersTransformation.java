/*
 * Paints the source at its own size into a pooled or new ARGB_8888 bitmap as one rounded rectangle
 * whose radius is the dp value times screen density; getId keys caching on radius and type.
 */
package com.xiaweizi.cornerslibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stand-in for RoundCornersTransformation of com.xiaweizi.cornerslibrary (not served here),
 * written from the app's calls: a Glide 3 BitmapTransformation that draws the image with rounded
 * corners (radius from CornersProperty, in dp; CornerType.ALL rounds all four).
 */
public class RoundCornersTransformation extends BitmapTransformation {

    private final CornersProperty mProperty;
    private final float mDensity;

    public RoundCornersTransformation(Context context, CornersProperty property) {
        super(context);
        mProperty = property;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = mProperty.getCornersRadius() * mDensity;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundCornersTransformation(" + mProperty.getCornersRadius() + "," + mProperty.getCornersType() + ")";
    }
}
