/*
 * Loads contact images into ImageViews. Cached bitmaps are shown at once; otherwise a
 * BitmapWorkerTask on the thread pool calls the subclass's processBitmap, caches the result, and
 * sets it only if the view still carries the same key in its tag. Letter badges are built or taken
 * from the cache on the calling thread. setPauseWork holds workers on a shared lock while it is
 * true. addImageCache must be called to get any caching; without it every load decodes again.
 */
package com.calmetix.imgtec.apps.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;

import java.io.FileDescriptor;
import java.util.Arrays;

/**
 * Loads contact images off the UI thread into ImageViews, keeping them in a CacheImage. Subclasses
 * turn the data (a URI string or photo bytes) into a bitmap in processBitmap. Letter badges are
 * built on the calling thread and cached too.
 */
public abstract class ImageLoader {

    /**
     * Only stored and returned through getImageSize, for subclasses to use.
     */
    private final int mImageSize;
    private CacheImage mImageCache;
    private final Object mPauseWorkLock = new Object();
    private boolean mPauseWork = false;
    private boolean mTextShapePauseWork = false;

    public ImageLoader(Context context, int imageSize) {
        mImageSize = imageSize;
    }

    protected abstract Bitmap processBitmap(Object data);

    public int getImageSize() {
        return mImageSize;
    }

    /**
     * Replaces any earlier cache with the instance CacheImage gives for this fragment manager.
     */
    public void addImageCache(FragmentManager fragmentManager, float memCacheSizePercent) {
        mImageCache = CacheImage.getInstance(fragmentManager, memCacheSizePercent);
    }

    private static String keyOf(Object data) {
        // Byte arrays are keyed by a hash of their contents, so two arrays with equal bytes share
        // one entry; any other data is keyed by its string form.
        return data instanceof byte[] ? "b" + Arrays.hashCode((byte[]) data) : String.valueOf(data);
    }

    public void loadImage(Object data, ImageView imageView, boolean refresh) {
        // Null data returns early without touching the view, so it keeps its previous image and
        // tag.
        if (data == null) {
            return;
        }
        final String key = keyOf(data);
        // With refresh set, the entry is dropped first, so the image is reloaded and not served
        // from memory.
        if (refresh && mImageCache != null) {
            mImageCache.removeBitmapFromCache(key);
        }
        Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
        // The tag is set before either path, so a pending task for an earlier key on this recycled
        // view sees the mismatch and does not overwrite the view.
        imageView.setTag(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        new BitmapWorkerTask(data, key, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setTextDrawable(String letters, ImageView imageView, Integer colorIndex, boolean refresh) {
        // The key joins the letters and the color index, for example "AB#3", so the same letters
        // in another color get their own cache entry.
        final String key = letters + "#" + colorIndex;
        imageView.setTag(key);
        if (refresh && mImageCache != null) {
            mImageCache.removeTextDrawbleFromCache(key);
        }
        TextShapeDrawable drawable = mImageCache != null ? mImageCache.getTextShapeFromMemCache(key) : null;
        if (drawable == null) {
            // colorIndex is used as an index into colors_array, so it must fall inside that array.
            drawable = TextShapeDrawable.builder().buildRound(letters,
                    AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorIndex]));
            if (mImageCache != null) {
                mImageCache.addTextDrawbleToCache(key, drawable);
            }
        }
        imageView.setImageDrawable(drawable);
    }

    /** Holds back the photo loads while the list flings. */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            // Clearing the pause wakes every worker waiting on the lock.
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /** Letter badges are built on the calling thread, so this only records the state. */
    public void setTextShapePauseWork(boolean pauseWork) {
        mTextShapePauseWork = pauseWork;
    }

    /**
     * A first pass reads only the bounds; then the sample size doubles while halving again would
     * still meet both requested sizes. For 2000 by 1500 with 400 by 300 requested it goes 1, 2, 4
     * and stops because 1500/8 is under 300, so the decode is 500 by 375. A zero or negative
     * request keeps 1.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final Object data;
        private final String key;
        private final ImageView imageView;

        BitmapWorkerTask(Object data, String key, ImageView imageView) {
            this.data = data;
            this.key = key;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Workers block here while paused. The loop checks again after every wake, and a
            // cancelled task stops waiting.
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt gives up the load, and no image is set.
                        return null;
                    }
                }
            }
            // processBitmap runs on the worker thread and may return null, in which case nothing
            // is cached or shown.
            Bitmap bitmap = processBitmap(data);
            if (bitmap != null && mImageCache != null) {
                // The bitmap is cached even if the view has since moved on, so the next bind of
                // this key finds it in memory.
                mImageCache.addBitmapToCache(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A recycled row may have been bound to another contact meanwhile.
            if (bitmap != null && key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
