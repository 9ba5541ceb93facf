/*
 * Wraps the shared Universal Image Loader singleton so callers can load images asynchronously and
 * find disk-cached copies without setting up the loader themselves. Every public entry point goes
 * through getImageLoader, which initialises the singleton with getImageConfig on first use.
 * Configuration therefore happens once per process, and later contexts never change it. Loads that
 * pass no options use getImageOptions, which caches in memory and on disk.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {

    /**
     * Initialises the process-wide singleton only if it is not yet initialised. The first caller's
     * context decides the configuration, and later calls get the same configured instance.
     */
    private static ImageLoader getImageLoader(Context ctx){
        ImageLoader imageLoader = ImageLoader.getInstance();
        if(!imageLoader.isInited()){
            imageLoader.init(getImageConfig(ctx));
        }
        return imageLoader;
    }


    /**
     * The memory cache gets one eighth of the heap limit, e.g. 32 MB when maxMemory is 256 MB. The
     * disk cache is capped at 50 MB with MD5-named files, and LIFO order serves the newest
     * requests first.
     */
    public static ImageLoaderConfiguration getImageConfig(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        return config;
    }

    public static void loadImageWithListener(Context ctx,ImageLoadingListener listener,String url,DisplayImageOptions options) {
        ImageLoader imageLoader = getImageLoader(ctx);

        // With null options the loader's own defaults apply rather than getImageOptions.
        if(options != null)
            imageLoader.loadImage(url,options,listener);
        else
            imageLoader.loadImage(url,listener);
    }

    public static void loadImageWithListener(Context ctx,ImageLoadingListener listener,String url) {
        ImageLoaderUtil.loadImageWithListener(ctx,listener,url,getImageOptions());
    }

    private static DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return options;
    }

    public static String getDiscCachePath(Context ctx,String imageUri) {
        ImageLoader imageLoader = getImageLoader(ctx);
        // This yields null when the URI has no file in the disk cache yet, for example before its
        // first load finishes.
        final File cacheFile = imageLoader.getDiskCache().get(imageUri);
        return cacheFile == null ? null:cacheFile.getPath();
    }

}
