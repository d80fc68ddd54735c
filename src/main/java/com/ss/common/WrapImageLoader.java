package com.ss.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import d.c.a.l_2;

import java.io.File;

public class WrapImageLoader {

    /**
     * Each call builds a new loader, and no instance is shared.
     */
    public static WrapImageLoader getInstance() {
        return new WrapImageLoader();
    }

    public interface OnImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
        void onFailed();
    }

    private void intoBitmap(d.c.a.e_2 bitmapTypeRequest, int defaultResId, ImageView imageView,
                            OnImageLoadCallback callback) {
        bitmapTypeRequest.i(d.c.a.p.i.b_2.ALL)
                .r(defaultResId)
                .n(new d.c.a.t.h.g_2<Bitmap>() {

                    @Override
                    public void b(Bitmap resource, d.c.a.t.g.c_2<? super Bitmap> glideAnimation) {
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                        if (callback != null) {
                            callback.onImageLoaded(resource);
                        }
                    }

                    @Override
                    public void d(Exception e, Drawable drawable) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                });
    }

    private void intoGif(d.c.a.e_2 bitmapTypeRequest, int defaultResId, ImageView imageView,
                         OnImageLoadCallback callback) {
        bitmapTypeRequest.i(d.c.a.p.i.b_2.ALL)
                .r(defaultResId)
                .n(new d.c.a.t.h.g_2<d.c.a.p.k.g.b_2>() {

                    @Override
                    public void b(d.c.a.p.k.g.b_2 resource, d.c.a.t.g.c_2<? super d.c.a.p.k.g.b_2> glideAnimation) {
                        // The animation is started only when there is a view to show it.
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                            resource.c(Integer.MAX_VALUE);
                            resource.start();
                        }
                        if (callback != null) {
                            callback.onImageLoaded(resource.e());
                        }
                    }

                });
    }

    /**
     * A null url is replaced by the literal string "error" before loading.
     */
    private d.c.a.d_2<?> load(l_2 with, String url) {
        if (url == null) {
            return with.u("error");
        }
        if (url.startsWith("drawable://")) {
            String drawableRes = url.replace("drawable://", "");
            return with.t(Integer.parseInt(drawableRes));
        } else if (url.startsWith("file://")) {
            File file = new File(url.replaceFirst("file://", ""));
            if (file.exists()) {
                return with.s(Uri.fromFile(file));
            }
        }
        return with.u(url);
    }

    public void displayImage(String url, int placeHolder, ImageView imageView) {
        try {
            d.c.a.c_2 drawableRequestBuilder = load(d.c.a.i_2.t(imageView.getContext()), url);
            drawableRequestBuilder.F(placeHolder);
            drawableRequestBuilder.m(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayImage(String url, int placeHolder, ImageView imageView, OnImageLoadCallback callback) {
        // A null url returns at once, and the callback is never called.
        if (url == null) {
            return;
        }
        // The suffix test is case-sensitive, so ".GIF" takes the bitmap path.
        if (url.endsWith(".gif")) {
            // Uses the CommonApplication instance, which is null until its onCreate has run.
            d.c.a.e_2 gifRequestBuilder = load(d.c.a.i_2.t(CommonApplication.getInstance()), url).L();
            intoGif(gifRequestBuilder, placeHolder, imageView, callback);
        } else {
            d.c.a.e_2 bitmapRequestBuilder = load(d.c.a.i_2.t(CommonApplication.getInstance()), url).K();
            intoBitmap(bitmapRequestBuilder, placeHolder, imageView, callback);
        }
    }


    public void displayImage(String url, ImageView imageView) {
        try {
            // Any exception is printed and swallowed, including a null url reaching endsWith below
            // or a null imageView.
            d.c.a.c_2 drawableRequestBuilder = load(d.c.a.i_2.t(imageView.getContext()), url);
            drawableRequestBuilder.B();
            drawableRequestBuilder.A(url.endsWith(".mp4") ? d.c.a.p.i.b_2.RESULT : d.c.a.p.i.b_2.ALL);
            drawableRequestBuilder.m(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayImage(String url, ImageView imageView, OnImageLoadCallback callback) {
        if (url == null) {
            return;
        }
        if (url.endsWith(".gif")) {
            d.c.a.e_2 gifRequestBuilder = load(d.c.a.i_2.t(CommonApplication.getInstance()), url).L();
            intoGif(gifRequestBuilder, 0, imageView, callback);
        } else {
            d.c.a.e_2 bitmapRequestBuilder = load(d.c.a.i_2.t(CommonApplication.getInstance()), url).K();
            intoBitmap(bitmapRequestBuilder, 0, imageView, callback);
        }
    }

    public void displayImageFixHeight(String url, ImageView imageView) {
    }

    /**
     * callback must be non-null. The bitmap is cut to width by height with
     * ThumbnailUtils.extractThumbnail. For example, a 400x300 image with 100 and 100 gives a
     * 100x100 centered crop.
     */
    public void loadImage(String url, int width, final int height, final OnImageLoadCallback callback) {
        d.c.a.b_2<?> request = load(d.c.a.i_2.t(CommonApplication.getInstance()), url).K();
        request.z(d.c.a.p.i.b_2.ALL);
        request.n(new d.c.a.t.h.g_2<Bitmap>() {
            @Override
            public void d(Exception e, Drawable errorDrawable) {
                callback.onFailed();
            }

            @Override
            public void b(Bitmap resource, d.c.a.t.g.c_2<? super Bitmap> glideAnimation) {
                Bitmap b = ThumbnailUtils.extractThumbnail(resource, width, height);
                callback.onImageLoaded(b);
            }
        });
    }

    public void loadImage(String badgeImage, OnImageLoadCallback callback) {
        // No view is passed, so the bitmap reaches only the callback.
        displayImage(badgeImage, 0, null, callback);
    }
}
