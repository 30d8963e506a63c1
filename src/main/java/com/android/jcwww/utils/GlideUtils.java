/*
 * Static helpers around Glide that load a URL into an ImageView with different cache and shape
 * choices. The circular and rounded variants decode the image to a Bitmap, center-crop it and hand
 * it to one private target that wraps it in a RoundedBitmapDrawable. Each call starts its own
 * request bound to the given context.
 */
package com.android.jcwww.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide image loading into ImageViews: plain, with a placeholder, memory-cache only, uncached
 * (captcha images), circular and with rounded corners.
 */
public class GlideUtils {

    public static void LoadImage(Context context, String url, ImageView iv) {
        // Glide.with(context) ties the request to that context's lifecycle, so an Activity context
        // cancels it when the activity is destroyed.
        Glide.with(context).load(url).into(iv);
    }

    public static void LoadImage(Context context, String url, ImageView iv, int placeholder) {
        // The same drawable is shown while loading and again when the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }

    /**
     * Keeps the image in the memory cache only, nothing is written to disk.
     */
    public static void LoadImageMemory(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    /**
     * Always fetches the image again, for captcha images behind a fixed address.
     */
    public static void LoadImageNoCache(Context context, String url, ImageView iv) {
        // Skipping both the memory and the disk cache forces a network fetch even when the URL is
        // unchanged.
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    public static void LoadCircleImage(Context context, String url, ImageView iv) {
        // The bitmap is center-cropped before rounding, so a non-square image is cut to the view's
        // shape first; the radius of 0 is unused because circular wins.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new RoundTarget(iv, 0, true));
    }

    /**
     * Corners rounded by radius pixels.
     */
    public static void showRoundImageView(Context context, String url, ImageView iv, int radius) {
        Glide.with(context).load(url).asBitmap().centerCrop().into(new RoundTarget(iv, radius, false));
    }

    private static class RoundTarget extends BitmapImageViewTarget {
        private final int radius;
        private final boolean circular;

        RoundTarget(ImageView view, int radius, boolean circular) {
            super(view);
            this.radius = radius;
            this.circular = circular;
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A null bitmap clears the view through the base target.
            if (resource == null) {
                super.setResource(null);
                return;
            }
            // Built from the view's resources so the drawable gets the display's density.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
            if (circular) {
                drawable.setCircular(true);
            } else {
                // The radius is in pixels: 8 gives 8 px corners, not 8 dp.
                drawable.setCornerRadius(radius);
            }
            view.setImageDrawable(drawable);
        }
    }
}
