/*
 * Sets up two image-loading stacks: a Volley ImageLoader backed by an in-memory cache, and the
 * Universal Image Loader singleton with memory and disk caches. Both are created on first request
 * and kept in static fields, while the Volley request queue is created when the class loads. The
 * Universal Image Loader is initialized inside getDisplayOptions, so that method must run before
 * the library is used.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvovan.manager.ManagerApp;
import app.image.cache.MemoryImageCache;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderUtil {

    private static MemoryImageCache imageCache;
    /**
     * Built at class load, so ManagerApp must already have its instance when this class is first
     * touched.
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(ManagerApp.getInstance());
    private static ImageLoader imageLoader;
    public static DisplayImageOptions displayOptions;


    /**
     * 使用Volley图片加载
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        }
        initImageCache();
        return imageLoader;
    }

    /**
     * The first call initializes the Universal Image Loader singleton and builds the options;
     * after that displayOptions is set, so init runs only once. The options cache in memory and on
     * disk, follow EXIF orientation, decode as RGB_565 and clear the view before each load.
     */
    public static DisplayImageOptions getDisplayOptions(Context context) {
        if (displayOptions != null) {
            return displayOptions;
        } else {
            initImageLoader(context);
            DisplayImageOptions.Builder opts = new DisplayImageOptions.Builder();
            opts.cacheInMemory(true);
            opts.cacheOnDisk(true);
            opts.considerExifParams(true);
            opts.imageScaleType(ImageScaleType.EXACTLY);
            opts.bitmapConfig(Bitmap.Config.RGB_565);
            opts.resetViewBeforeLoading(true);
            displayOptions = opts.build();
            return displayOptions;
        }
    }


    /**
     * Inserts "_200x200" before the last '.', so "a/b.jpg" becomes "a/b_200x200.jpg"; a non-empty
     * url must contain a '.'. A null or empty url gives "".
     */
    public static String getThumbnailUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url.substring(0, url.lastIndexOf(".")));
            urlBuilder.append("_200x200");
            urlBuilder.append(url.substring(url.lastIndexOf(".")));
            return urlBuilder.toString();
        } else {
            return "";
        }
    }

    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Images kept in memory are limited to 1920 by 1080, three download threads run at
        // priority 1, and only one size of each image is held in memory.
        config.memoryCacheExtraOptions(1920, 1080);
        config.threadPoolSize(3);
        config.threadPriority(3 - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Memory cache limited to 2 MB, which evicts the least frequently used images.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        config.memoryCacheSize(2 * 1024 * 1024);
        config.diskCacheSize(50 * 1024 * 1024); // 缓存文件的最大大小
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100);
        try {
            // Disk cache of 50 MB and at most 100 files under imageloader/Cache, with file names
            // made from the MD5 of each url. If it cannot be created, the size and count limits
            // set above apply to the library's default disk cache.
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100));
        } catch (IOException e) {
            // 使用默认的磁盘缓存
        }
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // Connect timeout of 5 seconds and read timeout of 30 seconds.
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));
        config.writeDebugLogs();
        ImageLoaderConfiguration tempConfig = config.build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(tempConfig);
    }


    private static void initImageCache() {
        // Initializes image cache
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 12;
        imageCache = new MemoryImageCache(cacheSize);
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }


}
