package com.calmetix.imgtec.apps.contacts;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.calmetix.imgtec.apps.themes.TextShapeDrawable;

/**
 * Provides a memory cache for bitmap images and text shape drawables.
 */
public class CacheImage {
	
	/**
	 * This is also the tag used to find the retained fragment, so all callers on one
	 * FragmentManager share one fragment and one cache.
	 */
	private static final String TAG = "ImageCache";

	private LruCache<String, Bitmap> mMemoryCache;

	// This LRU Cache holds text shape drawables
	private LruCache<String, TextShapeDrawable> mTextShapeMemoryCache;

	private CacheImage(float percent) {
		init(percent);
	}
	
	/**
	 * Returns the cache held by the retained fragment. percent only counts when the first instance
	 * is created; later calls ignore it.
	 */
	public static CacheImage getInstance(FragmentManager fm, float percent) {
		final RetainFragment mRetainFragment = findOrCreateRetainFragment(fm);
		CacheImage imgCache = (CacheImage) mRetainFragment.getObject();
		if (imgCache == null) {
			imgCache = new CacheImage(percent);
			mRetainFragment.setObject(imgCache);
		}
		return imgCache;
	}
	
	/**
	 * Used to calculate associated bitmap size
	 * 
	 * @param bitmap
	 * @return total size of the Bitmap.
	 */
	@TargetApi(12)
	public static int getBitmapSize(Bitmap bitmap) {
		// Row bytes times height. For example, a 100x100 ARGB_8888 bitmap has 400 bytes per row,
		// so it takes 400 * 100 = 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Retained fragment that keeps the cache across configuration changes.
	 */
	public static class RetainFragment extends Fragment {

		private Object mObject;

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// Keeping the fragment instance keeps mObject, and with it the cache, alive across
			// configuration changes such as rotation.
			setRetainInstance(true);
		}

		/**
		 * Gets global object reference associated with this fragment
		 * 
		 * @return object
		 */
		public Object getObject() {
			return mObject;
		}

		/**
		 * Sets global object reference associated with this fragment
		 * 
		 * @param obj
		 *            the global object
		 */
		public void setObject(Object obj) {
			mObject = obj;
		}
	}
	
	/** 
	 * Calculate the given share of the maximum application memory
	 * @param percent
	 * @return memory size in kilobytes
	 */
	public static int calculateMemCacheSize(float percent) {
		
		float memCacheSize = percent;
		
		// Only 0.05 to 0.8 inclusive is accepted. For example, 0.25 of a 67,108,864-byte heap
		// gives 0.25 * 67108864 / 1024 = 16384 KB.
		if (memCacheSize < 0.05f || memCacheSize > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
					+ "between 0.05 and 0.8 (inclusive)");
		}
		// Determine the amount of memory available for the cache (note: this is specific to a given app!)
		return Math.round(memCacheSize * Runtime.getRuntime().maxMemory() / 1024);
	}

	/**
	 * Locate an existing instance of this Fragment or if not found, create and
	 * add it using FragmentManager
	 * 
	 * @param fm
	 *            The hosting Activity's FragmentManager
	 * @return The existing or newly created image cache fragment
	 */
	public static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {

		RetainFragment fragment = (RetainFragment) fm
				.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RetainFragment();
			// This commit does not throw if the host's state has already been saved.
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}
		return fragment;
	}

	
	private void init(float percent) {
		int mMemClass = calculateMemCacheSize(percent);

		mMemoryCache = new LruCache<String, Bitmap>(mMemClass) {
			/**
			 * @return size in kilobytes of the bitmap.
			 */
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// Sizes are in kilobytes to match the capacity. A bitmap under 1 KB rounds to 0
				// and is counted as 1, so each entry still uses capacity; a 500-byte bitmap counts
				// as 1.
				int bitmapSize = getBitmapSize(bitmap) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}
		};
		
		// There is no sizeOf override here, so each drawable counts as 1 and the same number acts
		// as an entry limit, not kilobytes.
		mTextShapeMemoryCache = new LruCache<String, TextShapeDrawable>(mMemClass);
	}

	public void addTextDrawbleToCache(String key, TextShapeDrawable drawable) {
		
		if (key == null || drawable == null) {
			return;
		}
		
		if (mTextShapeMemoryCache != null) {
			
			// An entry already cached under the key is kept; the new drawable does not replace it.
			if (mTextShapeMemoryCache.get(key) == null)
				mTextShapeMemoryCache.put(key, drawable);
		}

	}
	
	public void removeTextDrawbleFromCache(String key) {
		
		if (key == null) {
			return;
		}

		if (mTextShapeMemoryCache != null) {
			if (mTextShapeMemoryCache.get(key) != null)
				mTextShapeMemoryCache.remove(key);
		}
			
	}
	
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}

		if (mMemoryCache != null) {
			if (mMemoryCache.get(key) == null) {
				// A bitmap already cached under the key is kept rather than replaced.
				mMemoryCache.put(key, bitmap);
			}
		}
	}
	
	public void removeBitmapFromCache(String key) {
		if (key == null) {
			return;
		}

		if (mMemoryCache != null) {
			if (mMemoryCache.get(key) != null) {
                mMemoryCache.remove(key);
            }
		}
	}
	
	/**
	 * 
	 * @param key
	 * @return cached text shape drawable, or null
	 */
	public TextShapeDrawable getTextShapeFromMemCache(String key) {
		
		if (mTextShapeMemoryCache != null) {
			
			final TextShapeDrawable value = mTextShapeMemoryCache.get(key);
			if (value != null) 
				return value;
			
		}
		return null;
	}
	
	/**
	 * 
	 * @param key
	 * @return cached Bitmap, or null
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		
		if (mMemoryCache != null) {
			
			final Bitmap value = mMemoryCache.get(key);
			
			if (value != null) 
				return value;
		}

		return null;
	}

 }
