/*
 * Carries a group's id, name, creator, member list, image path and timestamp, and can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields, and CREATOR
 * rebuilds an instance through the Parcel constructor, which calls readFromParcel.
 */
package com.calmetix.imgtec.apps.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;

import java.util.ArrayList;

public class FlowGroupListStruct implements Parcelable
{
	
	public String groupId;
	public String groupName;
	public String whoCreatedGroup;
	public ArrayList<GroupMemberList> listOfGroupMembers;
	public String groupImagePath;
	public String timeStamp;
	
	public FlowGroupListStruct()
	{
		groupId = null;
		groupName = null;
		whoCreatedGroup = null;
		listOfGroupMembers = null;
		groupImagePath = null;
		timeStamp = null;
	}
	
	/**
	 * Used by CREATOR; fields are restored in the order writeToParcel wrote them.
	 */
	public FlowGroupListStruct(Parcel in){
		
		readFromParcel(in);
	}
	
	
	public static final Parcelable.Creator<FlowGroupListStruct> CREATOR = 
			new Parcelable.Creator<FlowGroupListStruct>() {
		
		@Override
		public FlowGroupListStruct createFromParcel(Parcel in) {
			return new FlowGroupListStruct(in);
		}
		
		@Override
		public FlowGroupListStruct[] newArray(int size) {
			return new FlowGroupListStruct[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(groupName);
		dest.writeString(whoCreatedGroup);
		dest.writeTypedList(listOfGroupMembers);
		// timeStamp goes before groupImagePath; readFromParcel must read in this exact order or
		// the two strings swap.
		dest.writeString(timeStamp);
		dest.writeString(groupImagePath);
		
	}
	
	void readFromParcel(Parcel in) {
		groupId = in.readString();
		groupName = in.readString();
		whoCreatedGroup = in.readString();
		// readTypedList fills an existing list
		listOfGroupMembers = new ArrayList<GroupMemberList>();
		// The CREATOR of GroupMemberList rebuilds each member that writeTypedList wrote.
		in.readTypedList(listOfGroupMembers,GroupMemberList.CREATOR);
		timeStamp = in.readString();
		groupImagePath = in.readString();
	}
}
