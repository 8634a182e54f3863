/*
 * Holds the data for one chat message row and carries part of it between components as a
 * Parcelable. Only chatId, chatType, messageID, type, message, deliveryStatus, time, typeOfFile,
 * subSessionType, thumnailFilePath and fileDuration are written. Every other field, including the
 * progress views and edit status, comes back at its default after unparcelling. The accessors are
 * thin wrappers whose names differ from the fields, such as getMsgStatus for deliveryStatus.
 */
package com.calmetix.imgtec.apps.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;

// Each Item in chat
public class ChatMsgInfoData implements Parcelable{
	public long sno;
	public String messageID;
	public int type;
	public int deliveryStatus;
	public String time;
	public String message;
	public int typeOfFile;
	public String groupID;
	public int chatType; //user or group
	public String chatId;
	public String icon;
	public long subSessionID;
	public String remoteNumber;
	public boolean selected;
	public int subSessionType;
	public boolean isDateHeaderShow;
	public FileUploadDwonloadStatus fileUploadDwonloadStatus;
	public float progressValue;
	/**
	 * View references for the item's progress display; they are not parcelled, so a copy made from
	 * a parcel has them null.
	 */
	public ProgressBar pb;
	public TextView pbStatusTxt;
	public int colorCode;
	public String name;
	public Integer contactIdForColor;
	public boolean isAudioPlaying; 
	public String photoId;
	public String thumnailFilePath;
	public String fileSize;
	public int progressOffset;
	public String fileDuration;
	public MsgEditStatus editStatus;
	/**
	 * createFromParcel must read the same types in the same order that writeToParcel writes them;
	 * adding a field means changing both, or every later value shifts.
	 */
	public static final Parcelable.Creator<ChatMsgInfoData> CREATOR = new Parcelable.Creator<ChatMsgInfoData>() {
		@Override
        public ChatMsgInfoData createFromParcel(Parcel in) {
            // A new object starts with defaults, so every field not read below is 0, false or
            // null.
            ChatMsgInfoData data = new ChatMsgInfoData();
            data.chatId = in.readString();
            data.chatType = in.readInt();
            data.messageID = in.readString();
            data.type = in.readInt();
            data.message = in.readString();
            data.deliveryStatus = in.readInt();
            data.time = in.readString();
            data.typeOfFile = in.readInt();
            data.subSessionType = in.readInt();
            data.thumnailFilePath = in.readString();
            data.fileDuration = in.readString();
            return data;
        }
		@Override
        public ChatMsgInfoData[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new ChatMsgInfoData[size];
        }
    };
    
    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(chatId);
    	dest.writeInt(chatType);
    	dest.writeString(messageID);
    	dest.writeInt(type);
    	dest.writeString(message);
    	dest.writeInt(deliveryStatus);
    	dest.writeString(time);
    	dest.writeInt(typeOfFile);
    	dest.writeInt(subSessionType);
    	dest.writeString(thumnailFilePath);
    	dest.writeString(fileDuration);
	}
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	// All setters and getters are here
	public String getInfoMsgID()	               
	{
		return messageID;
	}
		
	public void setInfoMsgID(String MessageID)
	{
		this.messageID = MessageID;
	}
	
	public int getMsgType()
	{
		return type;
	}	
	public void setMsgType(int type)
	{
		this.type = type;
	}
	
	public String getInfoMessage()	                    
	{
		return message;
	}
		
	public void setInfoMessage(String Message)
	{
		this.message = Message;
	}
	
	/**
	 * Status here means the deliveryStatus field.
	 */
	public int getMsgStatus()	                    
	{
		return deliveryStatus;
	}
	
	public void setMsgStatus(int status)
	{
		this.deliveryStatus= status;
	}	
	
	public String getInfoMsgTime()	                    
	{
		return time;
	}
		
	public void setInfoMsgTime(String time)
	{
		this.time = time;
	}
		
	/**
	 * The file type is the typeOfFile field.
	 */
	public int getMsgFileType()	                    
	{
		return typeOfFile;
	}
		
	public void setMsgFileType(int dType)
	{
		this.typeOfFile = dType;
	}
		
	public String getMsgItemChatId()
	{
		return chatId;
	}
		
	public void setMsgItemChatId(String chatId)
	{
		this.chatId = chatId;
	}
		
	public int getMsgItemChatType()
	{
		return chatType;
	}
		
	public void setMsgItemChatType(int chatType)
	{
		this.chatType = chatType;
	}
		
	public int getMsgSubsessionType()
	{
		return subSessionType;
	}
			
	public void setMsgSubsessionType(int subSType)
	{
		this.subSessionType = subSType;
	}
	
	/**
	 * Thumbnail accessors read and write thumnailFilePath, which is one of the parcelled fields.
	 */
	public String getMsgFtThumbnail()
	{
		return thumnailFilePath;
	}
			
	public void setMsgFtThumbnail(String thumbnailPth)
	{
		this.thumnailFilePath = thumbnailPth;
	}
	
	public String getMsgFileDuration()
	{
		return fileDuration;
	}
			
	public void setMsgFileDuration(String duration)
	{
		this.fileDuration = duration;
	}
};
