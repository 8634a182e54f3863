/*
 * Holds account and contact ids for one raw contact; -1 and null mark values not set.
 */
package com.calmetix.imgtec.apps.contacts;

import android.graphics.drawable.Drawable;

public class RawContactInfo {

    public Drawable account_type_icon = null;
    public int capability = -1;
    public String raccount_name = null;
    public long rcontact_id = -1;
    public long rraw_contact_id = -1;
    public String raccount_type = null;
}
