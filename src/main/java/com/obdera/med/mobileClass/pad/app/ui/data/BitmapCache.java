/*
 * Two-level image cache for Volley's ImageLoader. Bitmaps live in an in-memory LRU map measured in
 * kilobytes. Bitmaps given to putBitmap are also written as JPEG files under the app cache
 * directory, named by an MD5 of their URL, unless a file for that URL already exists. loadFromDisk
 * reads those files back but does not refill the memory cache. The cache directory comes from a
 * static context that the latest constructor call sets.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
{
    private static Context appContext;

    public static int calcCacheSize()
    {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap limit: for example, a 64 MB limit gives 65536 KB and a cache of
        // 8192 KB.
        final int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public BitmapCache(Context context)
    {
        this(BitmapCache.calcCacheSize(), context);
    }

    public BitmapCache(int sizeInKiloBytes, Context context)
    {
        super(sizeInKiloBytes);
        appContext = context;
    }

    /**
     * The unit must match the constructor's kilobyte budget, and integer division rounds down. For
     * example, a 100x100 ARGB_8888 bitmap counts as 400 * 100 / 1024 = 39 KB.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap)
    {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        put(url, bitmap);
        saveToDisk(url, bitmap);
    }

    public static File getCacheFile(String url)
    {
        if (url == null)
        {
            url = "";
        }

        File file = new File(StorageUtils.getCacheDirectory(appContext),
                new Md5FileNameGenerator().generate(url));
        return file;
    }

    private void saveToDisk(String url, Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return;
        }

        try
        {
            File file = BitmapCache.getCacheFile(url);
            // An existing file is not overwritten, so a newer bitmap for the same URL does not
            // replace the stored one.
            if (!file.exists())
            {
                FileOutputStream out = new FileOutputStream(file);
                try
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                finally
                {
                    out.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static Bitmap loadFromDisk(String url)
    {
        File file = BitmapCache.getCacheFile(url);
        if (file.exists())
        {
            return BitmapFactory.decodeFile(file.toString());
        }
        return null;
    }
}
