package com.calmetix.imgtec.systemsdk.api.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**@brief  This class is used to represent the MMS 
 * information which is to be notified to the application.
 *
 */

public class MmsReceivedStruct implements Parcelable{

	/** This variable specifies the URI corresponding to the MMS relay.*/
        public String local_aor_uri 					=	null;

	/** This variable specifies the Display name corresponding to 
         * the MMS relay.*/
        public String local_aor_displayname			 	= 	null;

	/** This variable specifies the URI corresponding to the remote party.*/
        public String remote_aor_uri 					= 	null;

	/** This variable specifies the Display name corresponding to the 
         * remote party.*/
        public String remote_aor_displayname 			= 	null;

	/** This variable specifies the name of the received MMS.*/
        public String name						  		= 	null;

	/** This variable specifies the MMS Session Id.*/
        public long   tx_id 						 	= 	0;

        /**\n\b Prototype \b <b> MmsReceivedStruct()</b>
	*
	* \n<b>Description</b>
	*
	* \ MmsReceivedStruct Class Constructor
	*/

      public MmsReceivedStruct() {
        }

	public MmsReceivedStruct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * The read order must match writeToParcel: five strings, then the long tx_id. Reordering on
	 * only one side mixes up the URIs and display names.
	 */
	private void readFromParcel(Parcel in) {
		local_aor_uri = in.readString();
		local_aor_displayname = in.readString();
		remote_aor_uri=in.readString();
		remote_aor_displayname=in.readString();
		name=in.readString();
		tx_id=in.readLong();

	}

	/**
	 * The write order must stay in step with readFromParcel; null strings are written and read
	 * back as null.
	 */
	public void writeToParcel(Parcel out, int arg1) {

		out.writeString(local_aor_uri);
		out.writeString(local_aor_displayname);
		out.writeString(remote_aor_uri);
		out.writeString(remote_aor_displayname);
		out.writeString(name);
		out.writeLong(tx_id);

	}


	/**
	 * Parcelable requires this public static final CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<MmsReceivedStruct> CREATOR = new Parcelable.Creator<MmsReceivedStruct>() {
		public MmsReceivedStruct createFromParcel(Parcel in)
		{
			return new MmsReceivedStruct(in);
		}

		public MmsReceivedStruct[] newArray(int size)
		{
			return new MmsReceivedStruct[size];
		}
	};

	/**
	 * 0 means that no file descriptors are carried in the parcel.
	 */
	public int describeContents() {
		return 0;
	}
}
