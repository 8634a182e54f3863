package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This class holds parcellable properties of incoming conference status
 */
public class ImConfStatusStruct implements Parcelable{

	public static final Parcelable.Creator<ImConfStatusStruct> CREATOR= new Parcelable.Creator<ImConfStatusStruct>()
	{
		@Override
		public ImConfStatusStruct createFromParcel(Parcel source) {
			return new ImConfStatusStruct(source);
		}

		@Override
		public ImConfStatusStruct[] newArray(int size) {
			return new ImConfStatusStruct[size];
		}		
	};
	
	
	/**
	 * Source AOR of the message.
	 */
	public String src_aor = null;
	
	/**
	 * Status of the Conf
	 */
	public int status = -1;
	
	/**
	 * Session ID of the conference session
	 */
	public long session_id = -1L;
	
	/**
	 * Transaction ID
	 */
	public long xct_id = -1L;
	
	/**
	 * The cause of the disconnection.
	 */
	public int disconnMethod = -1;
	
	/**
	 * Must read in the order writeToParcel writes: string, int, two longs, int. The two longs are
	 * adjacent, so swapping them on one side would not fail, only exchange session and transaction
	 * ids.
	 */
	private void readFromParcel(Parcel p){
		src_aor = p.readString();
		status = p.readInt();
		session_id = p.readLong();
		xct_id = p.readLong();
		disconnMethod = p.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(src_aor);
		dest.writeInt(status);
		dest.writeLong(session_id);
		dest.writeLong(xct_id);
		dest.writeInt(disconnMethod);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public ImConfStatusStruct(Parcel source)
	{readFromParcel(source);}
	
	public ImConfStatusStruct() {}
}
