/*
 * Glide loader for banner pages: each path object becomes a string URL, loaded into the page's
 * view without the fade animation.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner page's image URL with Glide.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).dontAnimate().into(imageView);
    }
}
