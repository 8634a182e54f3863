/*
 * Two-step downscale: decodeFile first reads only the bounds, picks an integer sample size from
 * the limiting side, then decodes. createScaledBitmap then fits the result exactly into the target
 * box.
 */
package com.calmetix.imgtec.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales images to fit a given size, keeping their aspect ratio.
 */
public class ScalingUtilities {

	public enum ScalingLogic {
		FIT
	}

	/**
	 * Decodes the file with the largest sample size that still leaves the image at least as large
	 * as the size it is fitted into afterwards.
	 */
	public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels; a failed read
		// leaves them non-positive, and sampleSize then returns 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
		return BitmapFactory.decodeFile(path, options);
	}

	/** Scales the bitmap to the largest size that fits dstWidth x dstHeight. */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		float srcAspect = (float) unscaledBitmap.getWidth() / (float) unscaledBitmap.getHeight();
		float dstAspect = (float) dstWidth / (float) dstHeight;
		int width = dstWidth;
		int height = dstHeight;
		// For example, 400x200 into 100x100 has a source aspect of 2, which is greater than 1, so
		// the result is 100x50. Math.max keeps a very thin image from getting a side of 0.
		if (srcAspect > dstAspect) {
			height = Math.max(1, (int) (dstWidth / srcAspect));
		} else {
			width = Math.max(1, (int) (dstHeight * srcAspect));
		}
		return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
	}

	private static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		if (srcWidth <= 0 || srcHeight <= 0) {
			return 1;
		}
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;
		// For example, 4000x3000 into 800x800 is the wider case, 1.33 against 1, so the size is
		// 4000/800 = 5. Integer division never goes above the ratio, so the decoded image stays at
		// least as large as the target.
		int size = (srcAspect > dstAspect) ? srcWidth / dstWidth : srcHeight / dstHeight;
		return Math.max(1, size);
	}
}
