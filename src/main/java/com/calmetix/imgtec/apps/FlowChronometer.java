/*
 * A plain Chronometer subclass with only the context constructor, so it is created in code.
 */
package com.calmetix.imgtec.apps;

import android.content.Context;
import android.widget.Chronometer;

/**
 * Holds the running time of a bridge conference call.
 */
public class FlowChronometer extends Chronometer {

	public FlowChronometer(Context context) {
		super(context);
	}
}
