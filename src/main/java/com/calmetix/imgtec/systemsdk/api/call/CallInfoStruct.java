/*
 * Carries one call's state across a Binder boundary as an Android Parcelable. writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor reads them back in that same
 * order through readFromParcel, so the two methods together define one wire layout. CREATOR is
 * what the call event listener stub calls after it reads a nonzero presence marker. A
 * default-constructed instance marks unset numeric fields with -1, strings and the nested
 * participant with null, and byte flags with 0.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public class CallInfoStruct implements Parcelable
{
	
	public int call_type;
	public int call_event;
	public int call_mode;
	public int reason_code;
	public String callee_display_name;
	public String callee_uri;
	public String caller_display_name;
	public String caller_uri;
	public String display_name;
	public int fail_reason_code;
	public int held_unheld_info;
	public int hold_unhold_response_code;
	public String reason_phrase;
	public long session_id;
	public long session_id2;
	public byte video_call;
	public int video_mode;
	public byte waiting_call;
	public byte trigger_rereg;
	public byte new_callee_recvd;
	public byte bconf_flag;
	public int bconf_ind_type;
	public byte video_pause_flag;
	public byte video_resume_flag;
	public IdentityInfoStruct conf_add_participant;

	/**
	 * Sets the -1 / null / 0 defaults; call_type is not assigned here, so it keeps Java's default
	 * of 0 rather than -1.
	 */
	public CallInfoStruct() {
		call_event = -1;
		call_mode  = -1;
		reason_code = -1;
		callee_display_name = null;
		callee_uri = null;
		caller_display_name = null;
		caller_uri = null;
		display_name = null;
		fail_reason_code = -1;
		held_unheld_info = -1;
		hold_unhold_response_code = -1;
		reason_phrase = null;
		session_id = -1;
		session_id2 = -1;
		video_call = 0;
		video_mode = -1;
		waiting_call = 0;
		trigger_rereg = 0;
		new_callee_recvd = 0;
		bconf_flag = 0;
		bconf_ind_type = -1;
		video_pause_flag = 0;
		video_resume_flag = 0;
		conf_add_participant = null;
	}
	
	public CallInfoStruct(Parcel source)
	{
		readFromParcel(source);
	}
	
	/**
	 * Reads must stay in exactly the order writeToParcel writes them. Adding, removing or moving a
	 * field on only one side shifts every later read; for example, an extra readString here would
	 * consume the int meant for fail_reason_code.
	 */
	void readFromParcel(Parcel source)	{
		call_type = source.readInt();
		call_event = source.readInt();
		call_mode = source.readInt();
		reason_code = source.readInt();
		callee_display_name = source.readString();
		callee_uri = source.readString();
		caller_display_name = source.readString();
		caller_uri = source.readString();
		display_name = source.readString();
		fail_reason_code = source.readInt();
		held_unheld_info = source.readInt(); 
		hold_unhold_response_code = source.readInt();
		reason_phrase = source.readString();
		session_id = source.readLong();
		session_id2 = source.readLong(); 
		video_call = source.readByte();
		video_mode = source.readInt();
		waiting_call = source.readByte();
		trigger_rereg = source.readByte();
		new_callee_recvd = source.readByte();
		bconf_flag = source.readByte();
		bconf_ind_type = source.readInt();
		video_pause_flag = source.readByte();
		video_resume_flag = source.readByte();
		 
		// Paired with writeParcelable in writeToParcel, which records the nested object's class so
		// that a null participant comes back as null. The IdentityInfoStruct class loader is
		// passed so that class can be found while unparcelling.
		conf_add_participant = ((IdentityInfoStruct) source.readParcelable(IdentityInfoStruct.class.getClassLoader()));
	}



	public int describeContents() {
		return 0;
	}



	public static final Parcelable.Creator<CallInfoStruct> CREATOR
 	= new Creator<CallInfoStruct>()
 	{

		public CallInfoStruct createFromParcel(Parcel source) {
			return new CallInfoStruct(source);
		}
 
		public CallInfoStruct[] newArray(int size) {
			return new CallInfoStruct[size];
		}

	};

		/**
		 * flags is ignored, and the nested participant is always written with flags 0 whatever the
		 * caller passed.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			
			dest.writeInt(call_type);
			dest.writeInt(call_event);
			dest.writeInt(call_mode);
			dest.writeInt(reason_code);
			dest.writeString(callee_display_name);
			dest.writeString(callee_uri);
			dest.writeString(caller_display_name);
			dest.writeString(caller_uri);
			dest.writeString(display_name);
			dest.writeInt(fail_reason_code);
			dest.writeInt(held_unheld_info);
			dest.writeInt(hold_unhold_response_code);
			dest.writeString(reason_phrase);
			dest.writeLong(session_id);
			dest.writeLong(session_id2);
			dest.writeByte(video_call);
			dest.writeInt(video_mode);
			dest.writeByte(waiting_call);
			dest.writeByte(trigger_rereg);
			dest.writeByte(new_callee_recvd);
			dest.writeByte(bconf_flag);
			dest.writeInt(bconf_ind_type);
			dest.writeByte(video_pause_flag);
			dest.writeByte(video_resume_flag);
			
			dest.writeParcelable(conf_add_participant, 0);
			
		}

}
