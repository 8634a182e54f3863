/*
 * Shows the data URI of the intent that started it, as a string, in a text view of its layout; the
 * URI is read only in onCreate.
 */
package com.calmetix.imgtec.nativeapps.presence;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calmetix.imgtec.R;

public class ViewGroupActivity extends Activity {

    private static final String TAG = "ViewGroupActivity";

    private TextView mUriTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before findViewById below, which searches only the inflated layout.
        setContentView(R.layout.native_view_group_activity);

        // Insert the uri to the text view
        mUriTextView = (TextView) findViewById(R.id.view_group_uri);
        mUriTextView.setText(getIntent().getDataString());
    }

}
