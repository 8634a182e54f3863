package com.calmetix.imgtec.systemsdk.api.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**@brief This class represents the informaton regarding the message events
 * which are used during the indication and response.These details are used
 * during the operation of notifying the application about message events.
 * 
 */
public class MessageInfoStruct implements Parcelable{

	/**@brief Specifies the proper associated message Events. Available events
         * are defined as follows Message Response 	:	\b 1 Message Received 	:	\b 2 .
         */
        public int messageevent							= -1;

	/**@brief Specifies the Msg id of the events.
         */
        public long msgid								= 0;

	/**@brief Specifies the Msg Received and properly filled for message received
         * event.	It will be Empty for message Response.
         */
        public String msgrecvd							= null;

	/**@brief Specifies the Reason which gives the details of the reasoncode.
         */
        public String reason 							= null;

        /**@brief Specifies the reasoncode of the operation which was performed. The values can
         * be populated as specified below.
         * Message Send Success 	:	\b 0
         * Message Send Failure 	:	\b 1 
         * Message Received 		:	\b 2 
         * Message Delivered 		:	\b 3 
         * Message Not Delivered 	:	\b 4 
         * Message Displayed 		:	\b 5 
         * Message Not Displayed 	:	\b 6 
         */
        public int reasoncode							= -1;

	/**@brief Specifies the remote uri which corresponds to the SMS.
         */
        public String remoteuri							= null;

       /**\n\b Prototype \b <b> MessageInfoStruct()</b>
	*
	* \n<b>Description</b>
	*
	* \ MessageInfoStruct Class Constructor
	*/
      public MessageInfoStruct() {
        }
       /**\n\b Prototype \b <b> MessageInfoStruct(Parcel)</b>
	*
	* \n<b>Description</b>
	*
	* \ MessageInfoStruct Class Constructor
	*/
        public MessageInfoStruct(Parcel in) {
                
                readFromParcel(in);
        }
        
        /**
         * The read order must match writeToParcel exactly (int, long, string, string, int,
         * string). Changing or adding a field on only one side shifts every later read.
         */
        private void readFromParcel(Parcel in) {
                messageevent = in.readInt();
                msgid=in.readLong();
                // readString gives back null for a string written as null, so unset text fields
                // stay null after the round trip.
                msgrecvd=in.readString();
                reason=in.readString();
                reasoncode=in.readInt();
                remoteuri=in.readString();
        }
        
        /**
         * The order must stay in step with readFromParcel; arg1 (the flags) is not used.
         */
        public void writeToParcel(Parcel out, int arg1) {
                out.writeInt(messageevent);
                out.writeLong(msgid);
                out.writeString(msgrecvd);
                out.writeString(reason);
                out.writeInt(reasoncode);
                out.writeString(remoteuri);
        }
        
        
        /**
         * Parcelable requires a public static final field named CREATOR; binder unmarshalling uses
         * it to rebuild instances.
         */
        public static final Parcelable.Creator<MessageInfoStruct> CREATOR = new Parcelable.Creator<MessageInfoStruct>() {
                public MessageInfoStruct createFromParcel(Parcel in)
                {
                    return new MessageInfoStruct(in);
                }
                
                public MessageInfoStruct[] newArray(int size)
                {
                    return new MessageInfoStruct[size];
                }
            };

		/**
		 * 0 means that no file descriptors are carried in the parcel.
		 */
		public int describeContents() {
			return 0;
		}
}
