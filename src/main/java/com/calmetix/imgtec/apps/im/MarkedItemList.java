/*
 * Keeps the marked rows in one static, insertion-ordered map that every caller shares.
 */
package com.calmetix.imgtec.apps.im;

import java.util.LinkedHashMap;

/**
 * The files marked in the file picker, keyed by location.
 */
public class MarkedItemList {
	private static final LinkedHashMap<String, FileListItem> ourInstance = new LinkedHashMap<String, FileListItem>();

	public static void addSelectedItem(FileListItem item) {
		// Marking a location that is already present replaces the stored item but keeps the first
		// insertion position.
		ourInstance.put(item.getLocation(), item);
	}

	public static void removeSelectedItem(String location) {
		ourInstance.remove(location);
	}
}
