/*
 * Pairs an image URI with its orientation value.
 */
package com.calmetix.imgtec.apps.im;

import android.net.Uri;

public class ImageDef {
	
	public Uri mUri;
	
	public int mOrientation;
	
	public ImageDef(Uri uri, int orientation) {
		mUri = uri;
		mOrientation = orientation;
	}
}
