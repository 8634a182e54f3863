package com.calmetix.imgtec.systemsdk.api.db;

import android.os.Parcel;
import android.os.Parcelable;

/** @hide
 * class GroupMemberList used to pass group member name and cordinator status information
 * 
 */
public class GroupMemberList implements Parcelable {

 /** 
  * Constructor of GroupMemberList class.
  */
  public GroupMemberList() {
    groupMember = null;
    isCordinator = 0;
  }

 /** 
  * Constructor of GroupMemberList class, reading its values from a parcel.
  */
  public  GroupMemberList(Parcel in) {
     readFromParcel(in);
  }
	/**
	 * Name of the group member.
	 */
 public String groupMember;
	/**
	 * Indicates whether the group member is group coordinator.
	 * 1 - Group Coordinator
	 * 0 - Not a group coordinator
	 */
  public int isCordinator;
  
  /**
   * Required by Parcelable so Android can rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<GroupMemberList> CREATOR = new Parcelable.Creator<GroupMemberList>() {
          public GroupMemberList createFromParcel(Parcel in) {
              return new GroupMemberList(in);
          }
   
          public GroupMemberList[] newArray(int size) {
              return new GroupMemberList[size];
          }
      };
  
  /**
   * Read order must match writeToParcel, string then int; any mismatch corrupts both fields.
   */
  void readFromParcel(Parcel in) {      
	  	groupMember =  in.readString();
	  	isCordinator = in.readInt();
  }
  
  public int describeContents() {
	   // No file descriptors are written, so no content flags are set.
	   return 0;
  }
  public void writeToParcel(Parcel out, int flags) {
      out.writeString(groupMember);
      out.writeInt(isCordinator);
  }
}
