/*
 * Plain in-memory record of one contact: its identifiers, display name, one phone number and
 * email, photo data, group memberships, linked raw contacts and presence. It also defines GLM_*
 * codes for presence and resource-list callbacks. It has no methods, so callers fill and read the
 * public fields directly.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.graphics.drawable.Drawable;

import com.calmetix.imgtec.apps.contacts.RawContactInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceInfo;

import java.util.ArrayList;

public class ContactInfo {
	/**
	 * Callback codes numbered one after another from 0x00 to 0x0E.
	 */
	public static final int GLM_GET_CAP_RESP              = 0x00;
	public static final int GLM_CAP_MODIFIED              = 0x01;
	public static final int GLM_UPDATE_PRESINFO_RESP      = 0x02;	
	public static final int GLM_REMOTE_PRESINFO	          = 0x03;
	public static final int GLM_REMOTE_PRESINFO_RESP      = 0x04;
	public static final int GLM_GET_RESLIST_RESP          = 0x05;
	public static final int GLM_UPDATE_RESLIST_RESP       = 0x06;
	public static final int GLM_ADD_RSRC_RESP             = 0x07;
	public static final int GLM_DEL_RSRC_RESP             = 0x08;
	public static final int GLM_UPDATE_RSRC_RESP          = 0x09;	
	public static final int GLM_ADD_PRESRULE_RESP         = 0x0A;
	public static final int GLM_DEL_PRESRULE_RESP         = 0x0B;
	public static final int GLM_UPDATE_PRESRULE_RESP      = 0x0C;
	public static final int GLM_REMOTE_PRESRULES          = 0x0D;
	public static final int GLM_WATCHERINFO               = 0x0E;
	/**
	 * Starts as an empty list rather than null, so raw contacts can be added without a null check.
	 */
	public ArrayList<RawContactInfo> raw_contacts_list = new ArrayList<RawContactInfo>();
	public ContactGroupInfoStruct[] groupList = null;
	public String group = null;
	public String uri = null;
	public String displayName = null;
	public String telNo = null;
	/**
	 * These int fields start at -1 rather than 0, so a field never filled in differs from one set
	 * to 0.
	 */
	public int telNoType = -1;
	public int starred = -1;
	public String email = null;
	public String customTelNumName = null;
	public Drawable icon_account_type = null;
	public String photo_id = null;
	public int contactId = -1;
	public int rawContactId = -1;
	public byte[] contactPhotoBytes = null;
	/**
	 * Has no initializer, so presence is null until a caller assigns it.
	 */
	public PresenceInfo presence;

}
