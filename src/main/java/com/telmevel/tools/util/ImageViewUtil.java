/*
 * Returns the bitmap shown in an ImageView. The drawable must be a BitmapDrawable, or the cast
 * throws ClassCastException.
 */
package com.telmevel.tools.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewUtil {

    /**
     * get ImageView Bitmap
     */
    public static Bitmap getBitmap(ImageView imageView) {
        BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
        return bd.getBitmap();
    }
}
