// Stand-in for an image download helper (not served here): hands on to Glide, whose download
// request gives the picture's file in Glide's cache: with(ctx).load(url).submit(w, h).get().
package com.image.fetch;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

public final class ImageFetcher {
    public static RequestBuilder<File> with(Context context) {
        return Glide.with(context).downloadOnly();
    }
}
