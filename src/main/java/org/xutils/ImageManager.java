/*
 * Declares the image operations: bind overloads that take an ImageView and a URL, with optional
 * ImageOptions and a Drawable callback; two loaders that deliver a Drawable or a File through a
 * callback and return a Cancelable handle; and two calls that clear the memory cache and the cache
 * files.
 */
package org.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

public interface ImageManager {

    void bind(ImageView view, final String url);

    Callback.Cancelable loadDrawable(final String url, final ImageOptions options,
                                     final Callback.CommonCallback<Drawable> callback);

    Callback.Cancelable loadFile(final String url, final ImageOptions options,
                                 final Callback.CommonCallback<File> callback);

    void bind(ImageView view, String url, Callback.CommonCallback<android.graphics.drawable.Drawable> callback);

    void bind(ImageView view, final String url, final ImageOptions options);

    void bind(ImageView view, String url, final ImageOptions options,
              Callback.CommonCallback<android.graphics.drawable.Drawable> callback);

    void clearMemCache();

    void clearCacheFiles();

}
