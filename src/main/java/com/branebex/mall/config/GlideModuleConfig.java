/*
 * Glide module that sets ARGB_8888 decoding, a 250MB disk cache under the app cache directory, a
 * 10MB memory cache and a zero-size bitmap pool. It registers no extra components.
 */
package com.branebex.mall.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.branebex.mall.MallApp;

import java.io.File;

public class GlideModuleConfig
        implements GlideModule {
    //设置图片缓存大小
    int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;//250MB
    String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    //图片磁盘缓存目录
    private String NEW_GLIDE_PATH = MallApp.getInstance().getCacheDir() + File.separator + "otherCache" + File.separator + "glide_cache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 定义图片格式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // The folder path is built when this module object is created, from the cache directory of
        // MallApp.getInstance() plus otherCache/glide_cache. The size limit is 250 * 1024 * 1024 =
        // 262,144,000 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(NEW_GLIDE_PATH, DEFAULT_DISK_CACHE_SIZE));

        // 修改内存缓存10M的大小
        int memoryCacheSizeBytes = 1024 * 1024 * 10;
        // 1024 * 1024 * 10 = 10,485,760 bytes.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        // With a maximum size of 0, the pool keeps no bitmaps for reuse.
        builder.setBitmapPool(new LruBitmapPool(0));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
