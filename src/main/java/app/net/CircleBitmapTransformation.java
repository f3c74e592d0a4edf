/*
 * Center-crops a Picasso image to a square and draws it as an anti-aliased circle on a new bitmap.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleBitmapTransformation implements Transformation {

    public CircleBitmapTransformation(Context context, int w) {
        this.context = context;
        ToastUtil.dpToPx(context, w);
    }

    public Context context;

    @Override
    public String key() {
        // Picasso folds this constant into its cache key, so all instances share one cached
        // variant.
        return "circle";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // 圆形图像剪切的实现代码. start
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 200x100 source gives size 100, x 50, y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when the square covers it whole; only a
        // distinct source is recycled, as Picasso expects of a transformation.
        if (squaredBitmap != source) {
            source.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        // Radius size/2 centered at (r, r) gives the circle inscribed in the square, 50 for size
        // 100.
        canvas.drawCircle(r, r, r, paint);
        // 圆形图像剪切的实现代码. end

        squaredBitmap.recycle();
        return bitmap;
    }

}
