/*
 * Serves asset photos as drawables. A cache hit comes back at once. A miss is decoded on one
 * background thread, downsampled by powers of two to fit MaxTextureSize, then wrapped, cached and
 * handed to the ThumbnailLoadRequest on the main thread. A single process-wide instance, built
 * from the application context, owns the cache and the executor that these steps share.
 */
package com.mivorio.dev680484.app701208;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets on a background thread, no larger than MaxTextureSize, and keeps
 * the recent ones in memory.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Sized in bytes: sizeOf charges each bitmap's byte count against an eighth of the heap limit,
     * e.g. 32 MB when maxMemory is 256 MB.
     */
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.assets = context.getAssets();
        this.resources = context.getResources();
        this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the activity
            // that first asked for it.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once; otherwise returns null and hands the decoded drawable to
     * the request on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadRequest request) {
        BitmapDrawable cached = this.cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // A failed decode reports nothing, so the request's view keeps its tag and gets no
                // drawable.
                if (bitmap == null) {
                    return;
                }
                // Cache writes and the callback happen on the main thread, where the cache is also
                // read. A second miss for the same path before this runs starts a second decode.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        cache.put(assetPath, drawable);
                        request.onLoaded(drawable);
                    }
                });
            }
        });
        // Null tells the caller the drawable will arrive later through the request.
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, allocating no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = this.assets.open(assetPath);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Halve until the bitmap fits the largest texture the canvas draws.
            int sampleSize = 1;
            // With 2048 limits, a 5000x3000 photo fails at 1 (5000) and at 2 (2500), then fits at
            // 4, decoding to about 1250x750.
            while (options.outWidth / sampleSize > MaxTextureSize.maxWidth || options.outHeight / sampleSize > MaxTextureSize.maxHeight) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = this.assets.open(assetPath);
            // Decodes from a freshly opened stream, since the bounds pass consumed the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which the worker treats as no result.
            e.printStackTrace();
            return null;
        }
    }
}
