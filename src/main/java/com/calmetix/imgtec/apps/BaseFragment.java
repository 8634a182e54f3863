package com.calmetix.imgtec.apps;

import android.support.v4.app.Fragment;

/**
 * Common base of the fragments shown in the main tabs and their pages.
 */
public class BaseFragment extends Fragment {
}
