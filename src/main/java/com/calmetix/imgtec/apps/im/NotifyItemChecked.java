/*
 * Callback that a listener implements to be told a checkbox was clicked.
 */
package com.calmetix.imgtec.apps.im;

public interface NotifyItemChecked {
    void notifyCheckBoxIsClicked();
}
