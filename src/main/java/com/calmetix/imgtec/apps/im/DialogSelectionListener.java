/*
 * Callback that receives the array of selected file paths.
 */
package com.calmetix.imgtec.apps.im;

public interface DialogSelectionListener {	
	public void onSelectedFilePaths(String[] files);	
}
