/*
 * Caches Bitmaps decoded from raw resources in a static SparseArray keyed by resource id, so each
 * resource is decoded once and then reused. init must run first: it stores the Context that
 * createBitmap reads from and builds the shared BitmapFactory.Options. getBitmap decodes on a
 * miss, clearBitmap recycles and drops an entry, and updateImage puts in a Bitmap the caller
 * supplies.
 */
package com.branebex.mall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 缓存类
 * 
 */
public class ImageCache {
	private static final String TAG = "ImageCache";
	private static Context mContext;  
	/**
	 * Static, so every caller shares the same entries, and the entries stay cached until cleared.
	 */
	private static SparseArray<Bitmap> mBitmapCache = new SparseArray<Bitmap>();
	private static int memoryClass;
	public static BitmapFactory.Options bitmapOptions;
	
	
	public static BitmapFactory.Options getBitmapOptions(){
		return bitmapOptions;
	}
	
	public static void init(Context context){
		mContext = context;
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		memoryClass = activityManager.getMemoryClass();
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;
		if (memoryClass <= 64){
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}else{
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
	}

	public static void clearBitmap(int resourceId){
		try {
			Bitmap bitmap = mBitmapCache.get(resourceId);
			if (bitmap != null){
				// The bitmap is recycled before it is removed, so any view still holding it must
				// not draw it afterwards.
				bitmap.recycle();
				ImageCache.mBitmapCache.remove(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmap(int resourceId){
		Bitmap bitmap = mBitmapCache.get(resourceId);
		if (bitmap == null){
			bitmap = createBitmap(resourceId);
			// A failed decode gives null, and storing null leaves get returning null, so the next
			// getBitmap call tries to decode again.
			mBitmapCache.put(resourceId, bitmap);
		}
		return bitmap;
	}
	
    private static Bitmap createBitmap(int resourceId) {
        InputStream is = mContext.getResources().openRawResource(resourceId);
        Bitmap bitmap	=	null;
        try {
        	// An OutOfMemoryError here is swallowed and leaves bitmap null. The finally block
        	// still closes the stream.
        	bitmap = BitmapFactory.decodeStream(is ,null,ImageCache.getBitmapOptions());
		} catch (OutOfMemoryError e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
        return bitmap;
    }
	
	public static void updateImage(int resourceId , Bitmap newImage){
		// Replaces any cached bitmap for the id without recycling the old one.
		mBitmapCache.put(resourceId , newImage);
	}
}
