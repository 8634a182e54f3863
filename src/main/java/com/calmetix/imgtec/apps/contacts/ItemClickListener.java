/*
 * One-method callback that a selection strip calls after an item click.
 */
package com.calmetix.imgtec.apps.contacts;

/**
 * Callback from the selection strips; isEmptied is true when a removal left the selection empty.
 */
public interface ItemClickListener {
    void onItemClick(boolean isEmptied);
}
