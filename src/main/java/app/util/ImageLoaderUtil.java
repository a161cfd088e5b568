package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvovan.manager.ManagerApp;
import app.image.cache.MemoryImageCache;

import java.io.File;

public class ImageLoaderUtil {

    private static MemoryImageCache imageCache;
    /**
     * Created when the class loads, so ManagerApp must already exist before any use of this class.
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(ManagerApp.getInstance());
    private static ImageLoader imageLoader;
    public static b.g.a.b.c_2 displayOptions;


    /**
     * 使用Volley图片加载
     */
    public static ImageLoader getImageLoader() {
        // This lazy init is not synchronized. Two threads racing here could each build their own
        // cache.
        if (imageLoader != null) {
            return imageLoader;
        }
        initImageCache();
        return imageLoader;
    }

    /**
     * The first call also sets up the global loader config, so that config is made only once.
     * Later calls reuse both and ignore the context.
     */
    public static b.g.a.b.c_2 getDisplayOptions(Context context) {
        if (displayOptions != null) {
            return displayOptions;
        } else {
            initImageLoader(context);
            b.g.a.b.c_2.b_2 opts = new b.g.a.b.c_2.b_2();
            opts.v(true);
            opts.w(true);
            opts.z(true);
            opts.A(b.g.a.b.j.d_2.EXACTLY);
            opts.t(Bitmap.Config.RGB_565);
            opts.B(true);
            displayOptions = opts.u();
            return displayOptions;
        }
    }


    /**
     * Inserts "_200x200" before the last dot. For example, "a/b.jpg" becomes "a/b_200x200.jpg". A
     * URL without a dot throws, because lastIndexOf returns -1.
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
        File cacheDir = b.g.a.c.e_2.e(context, "imageloader/Cache");
        b.g.a.b.e_2.b_2 config = new b.g.a.b.e_2.b_2(context);
        config.H(1920, 1080);
        config.K(3);
        config.L(3 - 2);
        config.v();
        config.G(new b.g.a.a.b.e.c_2(2 * 1024 * 1024));
        config.I(2 * 1024 * 1024);
        config.z(50 * 1024 * 1024); // 缓存文件的最大大小
        config.y(new b.g.a.a.a.d.c_2());
        config.J(b.g.a.b.j.g_2.LIFO);
        config.x(100);
        config.w(new b.g.a.a.a.c.b_2(cacheDir));
        config.u(b.g.a.b.c_2.t());
        config.E(new b.g.a.b.m.a_2(context, 5 * 1000, 30 * 1000));
        config.M();
        b.g.a.b.e_2 tempConfig = config.t();
        b.g.a.b.d_2.e().f(tempConfig);
    }


    private static void initImageCache() {
        // Initializes image cache
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 12;
        imageCache = new MemoryImageCache(cacheSize);
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }


}
