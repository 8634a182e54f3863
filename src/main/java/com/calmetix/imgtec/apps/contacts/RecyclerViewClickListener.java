/*
 * Callback that reports the clicked row's view and its list position.
 */
package com.calmetix.imgtec.apps.contacts;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
