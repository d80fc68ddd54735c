package com.ss.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class WrapImageLoader {

    /**
     * A fresh object each call; no instance shares any state, so any instance works the same.
     */
    public static WrapImageLoader getInstance() {
        return new WrapImageLoader();
    }

    /**
     * Receives either a loaded bitmap or a failure signal, never both, from a single request.
     */
    public interface OnImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
        void onFailed();
    }

    private void intoBitmap(GenericRequestBuilder bitmapTypeRequest, int defaultResId, ImageView imageView,
                            OnImageLoadCallback callback) {
        // Caches both source and result on disk; the placeholder shows while the load runs.
        bitmapTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResId)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // imageView is null when the call comes through loadImage(url, callback),
                        // and then only the callback gets the bitmap.
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                        if (callback != null) {
                            callback.onImageLoaded(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        // With a null callback a failure is silent.
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                });
    }

    private void intoGif(GenericRequestBuilder gifTypeRequest, int defaultResId, ImageView imageView,
                         OnImageLoadCallback callback) {
        gifTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResId)
                .into(new SimpleTarget<GifDrawable>() {

                    @Override
                    public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                            // Looping and playback only start when a view is present; with no view
                            // the callback still gets a frame.
                            resource.setLoopCount(Integer.MAX_VALUE);
                            resource.start();
                        }
                        if (callback != null) {
                            // The callback gets a static Bitmap, the first frame, not the
                            // animation.
                            callback.onImageLoaded(resource.getFirstFrame());
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                });
    }

    private DrawableTypeRequest<?> load(RequestManager requestManager, String url) {
        // A null url does not throw here; the request gets the literal "error" instead.
        if (url == null) {
            return requestManager.load("error");
        }
        if (url.startsWith("drawable://")) {
            String drawableRes = url.replace("drawable://", "");
            return requestManager.load(Integer.parseInt(drawableRes));
        } else if (url.startsWith("file://")) {
            File file = new File(url.replaceFirst("file://", ""));
            if (file.exists()) {
                return requestManager.load(Uri.fromFile(file));
            }
        }
        return requestManager.load(url);
    }

    public void displayImage(String url, int placeHolder, ImageView imageView) {
        try {
            // Ties the request to the view's context; any exception, such as from a null imageView
            // or a bad drawable number, is printed and swallowed.
            DrawableRequestBuilder drawableRequestBuilder = load(Glide.with(imageView.getContext()), url);
            drawableRequestBuilder.placeholder(placeHolder);
            drawableRequestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayImage(String url, int placeHolder, ImageView imageView, OnImageLoadCallback callback) {
        // A null url returns at once, so neither callback method is called.
        if (url == null) {
            return;
        }
        if (url.endsWith(".gif")) {
            // Loading through the application instance ties the request to the application rather
            // than to the view's context.
            GenericRequestBuilder gifRequestBuilder = load(Glide.with(CommonApplication.getInstance()), url).asGif();
            intoGif(gifRequestBuilder, placeHolder, imageView, callback);
        } else {
            GenericRequestBuilder bitmapRequestBuilder = load(Glide.with(CommonApplication.getInstance()), url).asBitmap();
            intoBitmap(bitmapRequestBuilder, placeHolder, imageView, callback);
        }
    }


    public void displayImage(String url, ImageView imageView) {
        try {
            // Any exception is printed and swallowed, such as a null imageView.
            DrawableRequestBuilder drawableRequestBuilder = load(Glide.with(imageView.getContext()), url);
            drawableRequestBuilder.dontAnimate();
            // Urls ending in ".mp4" cache only the final result on disk; all others cache both
            // source and result.
            drawableRequestBuilder.diskCacheStrategy(url != null && url.endsWith(".mp4") ? DiskCacheStrategy.RESULT : DiskCacheStrategy.ALL);
            drawableRequestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above but with placeholder 0.
     */
    public void displayImage(String url, ImageView imageView, OnImageLoadCallback callback) {
        if (url == null) {
            return;
        }
        if (url.endsWith(".gif")) {
            GenericRequestBuilder gifRequestBuilder = load(Glide.with(CommonApplication.getInstance()), url).asGif();
            intoGif(gifRequestBuilder, 0, imageView, callback);
        } else {
            GenericRequestBuilder bitmapRequestBuilder = load(Glide.with(CommonApplication.getInstance()), url).asBitmap();
            intoBitmap(bitmapRequestBuilder, 0, imageView, callback);
        }
    }

    public void displayImageFixHeight(String url, ImageView imageView) {
    }

    /**
     * callback must be non-null, because it is called without a check; unlike displayImage, a null
     * url is not turned away here and goes to load as "error".
     */
    public void loadImage(String url, int width, final int height, final OnImageLoadCallback callback) {
        BitmapTypeRequest<?> request = load(Glide.with(CommonApplication.getInstance()), url).asBitmap();
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailed();
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // extractThumbnail returns a bitmap of exactly width by height, scaled and cropped
                // around the centre.
                Bitmap b = ThumbnailUtils.extractThumbnail(resource, width, height);
                callback.onImageLoaded(b);
            }
        });
    }

    public void loadImage(String url, OnImageLoadCallback callback) {
        // Passes a null view and placeholder 0, so the result reaches only the callback, picked as
        // GIF or bitmap by the url suffix.
        displayImage(url, 0, null, callback);
    }
}
