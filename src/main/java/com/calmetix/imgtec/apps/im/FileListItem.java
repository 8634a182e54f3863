/*
 * Plain data holder for one picker row: setters fill in the name, location, directory and marked
 * flags and a time, and isBack tells the upward row apart by its name alone.
 */
package com.calmetix.imgtec.apps.im;

/**
 * One row of the file picker list: a file or folder, or the "Back" row that leads up.
 */
public class FileListItem {
	private String filename;
	private String location;
	private boolean directory;
	private boolean marked;
	private long time;

	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public boolean isDirectory() { return directory; }
	public void setDirectory(boolean directory) { this.directory = directory; }
	public boolean isMarked() { return marked; }
	public void setMarked(boolean marked) { this.marked = marked; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }

	public boolean isBack() {
		// This is a prefix match, so "Back" and "Backup.txt" both return true; a null name returns
		// false.
		return filename != null && filename.startsWith("Back");
	}
}
