/*
 * Small helpers for the screens: FontCache loads each asset typeface once and hands back the same
 * instance on later calls.
 */
package com.calmetix.imgtec.apps;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Helpers shared by the screens.
 */
public class Utils {

	/**
	 * Typefaces loaded from the assets, created once per path.
	 */
	public static class FontCache {

		/**
		 * Keyed by asset path; the map is static, so entries last as long as the process.
		 */
		private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

		/**
		 * A failed load returns null and is not cached, so the next call for that path tries
		 * again.
		 */
		public static Typeface getFont(Context context, String path) {
			Typeface typeface = fontCache.get(path);
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), path);
				} catch (Exception e) {
					return null;
				}
				fontCache.put(path, typeface);
			}
			return typeface;
		}

		/** Maps a style name, "Regular" or "Medium", to its font asset. */
		public static String setFont(String style) {
			// The style goes between a fixed prefix and ".ttf"; nothing checks that the asset
			// exists.
			return "fonts/Roboto-" + style + ".ttf";
		}
	}
}
