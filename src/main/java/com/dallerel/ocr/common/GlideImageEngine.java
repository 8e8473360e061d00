/*
 * Lets the Matisse picker show images through Glide: each uri is loaded, resized to resizeX by
 * resizeY and put into the given ImageView.
 */
package com.dallerel.ocr.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's image engine on Glide.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .into(imageView);
    }
}
