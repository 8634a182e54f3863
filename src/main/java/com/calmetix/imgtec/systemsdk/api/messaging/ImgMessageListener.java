package com.calmetix.imgtec.systemsdk.api.messaging;

/**@brief This interface specifies the callback methods for the Message 
 * events.The application that needs to be notified about the 
 * msm events shall implement this interface.
 *
 */
public interface ImgMessageListener {
    /** This  message specifies the remote message response */
    public static final int IMG_MSG_RESPONSE						= 1;
    /** This  message specifies that the message has been received*/
    public static final int IMG_MSG_RECEIVED						= 2;
    /** This  reasoncode specifies that the message has been sent successfully*/
    public static final int IMG_REASONCODE_MSG_SEND_SUCCESS 		=	0;
    /** This  reasoncode specifies that there is a failure while sending the message*/
    public static final int IMG_REASONCODE_MSG_SEND_FAILURE 		=	1;
    /** This  reasoncode specifies that the message has been received by the remote client*/
    public static final int IMG_REASONCODE_MSG_RECEIVED 			=	2;
    /** This  reasoncode specifies that the MMS has been successfully delivered to the Recepient. */
    public static final int IMG_REASONCODE_MSG_DELIVERED		 	=	3;
    /** This  reasoncode specifies that the MMS has not been delivered to the Recepient. */
    public static final int IMG_REASONCODE_MSG_NOT_DELIVERD 		=	4;
    /** \n This  reasoncode specifies that the MMS has been sent and displayed to the Recepient user. */
    public static final int IMG_REASONCODE_MSG_DISPLAYED 			=	5;
    /** This  reasoncode specifies that the MMS has not been displayed to the Recepient user. */
    public static final int IMG_REASONCODE_MSG_NOT_DISPLAYED 		=	6;
    /** This specifies that the MMS has sent completely.*/
    public static final int IMG_MMS_SEND_COMPLETE					= 1;
    /**This specifies the MMS incoming is indicated*/
    public static final int IMG_MMS_INCOMING_IND					= 2;
    /**This specifies that the MMS has been received completely.*/
    public static final int IMG_MMS_RECV_COMPLETE					= 3;
    /**This specifies that the MMS session has been terminated*/
    public static final int IMG_MMS_TERMINATED						= 4;
    
    /**@brief This method is used to notify the application about the SMS
     * which was received from the remote party. This is a callback.
     * @param msginfo - This specifies the MessageInfoStruct object which 
     * holds the received message.
     */
    void onMessageEventReceived(MessageInfoStruct msginfo);
    
    /**@brief This method is used to notify the application about the MMS
     * which was received or sent from/to the remote party. This is a callback.
     * @param messageevent-This specifies The type of MMS which needs to be 
     * processed. This value is provided by using the above mentioned MACROs,
     * @param mmsid-This specifies the id value of the MMS which was received.
     * @param reasoncode- This specifies the reason code of the MMS event.
     * @param reason- This specifies the string value which corresponds to the
     * reasoncode which is provided.
     * 
     */
    void onMmsEventReceived(int messageevent,long mmsid,int reasoncode,String reason);
    
    
    /**@brief This method is used to notify the application about the MMS
     * which was received from the remote party. This is a callback.
     * @param messageevent-This specifies The type of MMS which needs to be 
     * processed.
     * @param mmsinfo-This specifies the MmsReceivedStruct object which holds
     * the details of the received MMS.
     * 
     */
    void onMmsReceivedEventReceived(int messageevent,MmsReceivedStruct mmsinfo);
}
