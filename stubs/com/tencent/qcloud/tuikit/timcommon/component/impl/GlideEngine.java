// Stand-in for the chat kit's GlideEngine (with this app's loadImage2): image and avatar loading through Glide; written from
// this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.qcloud.tuikit.timcommon.R;

public class GlideEngine {

    /** Loads a url, file path or resource id. */
    public static void loadImage(ImageView imageView, Object uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, (Object) url);
    }

    /** Loads a url with corners rounded by radius (px). */
    public static void loadImage2(ImageView imageView, String url, int radius) {
        rounded(Glide.with(imageView).load(url), radius).into(imageView);
    }

    /** Shows the app's default user icon while loading and when the address is empty or fails. */
    public static void loadUserIcon(ImageView imageView, Object uri, int radius) {
        withDefault(rounded(Glide.with(imageView).load(uri), radius), R.drawable.core_default_user_icon).into(imageView);
    }

    /** Shows defaultResId while loading and when the url is empty or fails. */
    public static void loadUserIcon(ImageView imageView, String url, int defaultResId, int radius) {
        withDefault(rounded(Glide.with(imageView).load(url), radius), defaultResId).into(imageView);
    }

    public static void clear(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }

    private static RequestBuilder<Drawable> withDefault(RequestBuilder<Drawable> request, int defaultResId) {
        return request.placeholder(defaultResId).error(defaultResId).fallback(defaultResId);
    }

    private static RequestBuilder<Drawable> rounded(RequestBuilder<Drawable> request, int radius) {
        // Glide's RoundedCorners takes radius > 0 only
        return radius > 0 ? request.transform(new CenterCrop(), new RoundedCorners(radius)) : request;
    }
}
