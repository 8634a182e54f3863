/*
 * Shows a small draggable icon in a system overlay window, above other apps, and reopens
 * InCallScreen when the icon is tapped. onCreate builds the view and window parameters and adds
 * the view; its touch listener moves the window by editing the same shared params and passes every
 * event to a gesture detector, which decides on taps. onDestroy removes the overlay view.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmetix.imgtec.R;

public class CallHeadService extends Service implements View.OnTouchListener {

    private String LOG_TAG = "CallHeadService";

    private GestureDetector gestureDetector;
    private Context ctx;
    private  WindowManager windowManager;
    private ImageView callHead;
    private  WindowManager.LayoutParams params;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v(LOG_TAG, "Call floating head service called");
        ctx = this;
        gestureDetector = new GestureDetector(this, new GestureListener());
        windowManager = (WindowManager)ctx.getSystemService(WINDOW_SERVICE);
        callHead = new ImageView(this);
        callHead.setImageResource(R.drawable.ic_flow_flat);
        // On Android O and later only TYPE_APPLICATION_OVERLAY may be used for app overlays; older
        // versions use TYPE_PHONE.
        params = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                0,
                PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath while the icon
        // floats over it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        params.x = 0;
        params.y = 100;

        // Fixed 120 x 120 pixels, overriding the WRAP_CONTENT sizes given above.
        params.height = 120;
        params.width = 120;

        windowManager.addView(callHead, params);

        callHead.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the gesture detector first, so taps are recognised even
                // though this listener consumes the event.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Window moves by the finger's travel since ACTION_DOWN; starting at x 0,
                        // y 100 with a touch at raw (50, 300), a move to (80, 350) places the
                        // window at x 30, y 150.
                        params.x = initialX + (int)(event.getRawX() - initialTouchX);
                        params.y = initialY + (int)(event.getRawY() - initialTouchY);
                        // Uses the same params object that was added, so the position change takes
                        // effect.
                        windowManager.updateViewLayout(callHead, params);
                        return true;

                }
                return false;
            }
        });
}

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callHead != null) {
            windowManager.removeView(callHead);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report taps and long presses for
            // this gesture.
            return true;
        }
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Toast.makeText(ctx, "Double Batman", Toast.LENGTH_SHORT).show();
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e) {
            Toast.makeText(ctx, "Long Tapped Batman", Toast.LENGTH_SHORT).show();
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            Log.v(LOG_TAG, "Floating button clicked");
            Intent incallactivity = new Intent(CallHeadService.this, InCallScreen.class);
            // NEW_TASK is required because a service, not an activity, starts this activity.
            incallactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(incallactivity);
            return true;
        }

    }
}
