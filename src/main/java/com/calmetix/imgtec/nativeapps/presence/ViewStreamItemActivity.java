/*
 * Shows the starting intent's data URI as text in this activity's layout; the intent is read once,
 * in onCreate, and nothing updates it afterwards.
 */
package com.calmetix.imgtec.nativeapps.presence;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calmetix.imgtec.R;

public class ViewStreamItemActivity extends Activity {

    private static final String TAG = "ViewStreamItemActivity";

    private TextView mUriTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before findViewById, which only finds views in the layout set here.
        setContentView(R.layout.native_view_stream_item_activity);

        // Insert the uri to the text view
        mUriTextView = (TextView) findViewById(R.id.view_stream_item_uri);
        mUriTextView.setText(getIntent().getDataString());
    }

}
