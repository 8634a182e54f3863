/*
 * Preference whose title text colour is set from code. setTitleColor stores the colour and
 * requests a rebind, and onBindView applies it to the title view each time the row is bound.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.calmetix.imgtec.core.Log;

public class CustomisePref extends Preference {
    private String LOG_TAG = "CustomisePref";
          /**
           * Holds -1 until setTitleColor is called, and that value is applied on every bind.
           */
          private int titlecolor=-1;

          public CustomisePref(Context context) {
                  super(context,null);
          }
 @Override
          protected void onBindView (View view) {
               Log.d(LOG_TAG, "InBindView " +titlecolor);
           TextView title = (TextView) view.findViewById(android.R.id.title);
          title.setTextColor(titlecolor);
          super.onBindView(view);
          }
          public void setTitleColor (int color) {
                  titlecolor = color;
                  Log.d(LOG_TAG, "TitleColor has changed " +titlecolor);
                  // Triggers a rebind so onBindView repaints the title with the new colour.
                  notifyChanged();
          }
}
