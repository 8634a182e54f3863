package com.calmetix.imgtec.apps.im.camera;

import android.graphics.Bitmap;

/**
 * Holds one bitmap and may replace it with a scaled copy, so getBitmap returns whatever the last
 * resize produced.
 */
public class BitmapProcessor {
	private Bitmap _bitmap;

	/**
	 * Constructor loads an Android Bitmap object
	 */
	public BitmapProcessor(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	/**
	 * Constructor loads an Android Bitmap object and resizes if larger than param dimensions
	 */
	public BitmapProcessor(Bitmap bitmap, int maxWidth, int maxHeight) {
		_bitmap = bitmap;
		resizeIfBiggerThan(maxWidth, maxHeight);
	}

	/**
	 * Constructor loads an Android Bitmap object and resizes if larger than param dimensions; the rotation is not applied
	 */
	public BitmapProcessor(Bitmap bitmap, int maxWidth, int maxHeight, int rotation) {
		_bitmap = bitmap;
		resizeIfBiggerThan(maxWidth, maxHeight);
	}

	/**
	 * Return the bitmap in its current state
	 */
	public Bitmap getBitmap() {
		return _bitmap;
	}

	public Bitmap resizeIfBiggerThan(int maxWidth, int maxHeight) {
		int width = _bitmap.getWidth();
		int height = _bitmap.getHeight();

		// Only a bitmap strictly under both limits comes back unchanged; a side exactly at its
		// limit is still rescaled.
		if ((width < maxWidth) && (height < maxHeight)) {
			return _bitmap;
		}

		// Resize as appropriate
		if (width >= maxWidth) {
			// Shrinks the other side by the same ratio to keep the aspect, e.g. 2000x1500 with max
			// 1000: ratio 2.0, giving 1000x750.
			height /= ((float)width / maxWidth);
			width = maxWidth;
		}

		if (height >= maxHeight) {
			width /= ((float)height / maxHeight);
			height = maxHeight;
			
			if (width >= maxWidth) {
				height /= ((float)width / maxWidth);
				width = maxWidth;
			}
		}

		_bitmap = Bitmap.createScaledBitmap(_bitmap, width, height, true);
		return _bitmap;
	}
}
