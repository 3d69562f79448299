package com.base.imageloader;

import android.graphics.Bitmap;

/** Stand-in for the maker's image loader: the outcome of loading into a view. */
public interface Callback {
    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
