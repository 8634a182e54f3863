package com.calmetix.imgtec.systemsdk.api.presence;

/**
 * Constants and callbacks for presence events. The constant groups overlap in value
 * (IMG_UPDATE_PRESINFO_RESP and IMG_WATCHER_EVT_APPROVED are both 2), so an int only has meaning
 * together with the callback or field it came with.
 */
public interface ImgPresenceListener {
    /**
     * The IMG_PTRANS_PROVIDE_* values are distinct powers of two, so they can be OR-ed into one
     * mask. For example, MOOD | NOTE = 8 | 4096 = 4104.
     */
    int IMG_PTRANS_PROVIDE_ACTIVITIES = 1;  //It states that the presence agent is able to provide activity information about the publisher. */

    int IMG_PTRANS_PROVIDE_CLASS = 2;  //Class of communication device is known. */

    int IMG_PTRANS_PROVIDE_DEVIDS = 4; //  IDs of individual communication devices are known. */

    int IMG_PTRANS_PROVIDE_MOOD = 8; // The publisher's mood is known to the presence agent. */

    int IMG_PTRANS_PROVIDE_PLACEIS = 16;//The presence agent disposes of a description of what the presentity is doing. */

    int IMG_PTRANS_PROVIDE_PLACETYPE = 32;  //The type of place where each communication device is located is known. */

    int IMG_PTRANS_PROVIDE_PRIVACY = 64;   //Privacy scope of information that can be sent in the published Tuple */

    int IMG_PTRANS_PROVIDE_SPHERE = 128;    // Sphere is reported as the publisher's sphere. */

    int IMG_PTRANS_PROVIDE_STATUSICON = 256; // Publisher's icon is available in the presence document */

    int IMG_PTRANS_PROVIDE_RSHIP = 512;//Publisher's relationship (i.e. person, service, device) being published is available in the presence document */

    int IMG_PTRANS_PROVIDE_TIMEOFFSET = 1024;//Publisher's current time offset from GMT is available in the presence document */

    int IMG_PTRANS_PROVIDE_USERINPUT = 2048;//User actively provided the information published to the presence agent */

    int IMG_PTRANS_PROVIDE_NOTE = 4096;//Published Notes */

    int IMG_PTRANS_PROVIDE_LOCATION = 8192;//Publisher's location is known. */

    int IMG_PTRANS_PROVIDE_UNKNOWN = 16384;//Unknown attribute */

    int IMG_PTRANS_PROVIDE_ALL = 32768; //all attributes are present */
    

    /**
     * 65536 is 1 << 16, the highest bit in this set.
     */
    int IMG_PTRANS_PROVIDE_SPI_ONLY = 65536;//Information to be provided only in SPI Mode  */

    /**
     * Rule actions are sequential values, not bits, so only one applies at a time.
     */
    int IMG_PRESRULE_ACTION_INVALID = 0;  //Presence rule action invalid */

    int IMG_PRESRULE_ACTION_ALLOW = 1;// PRES_RULE_ACTION_ALLOW - Allow presence information        */

    int IMG_PRESRULE_ACTION_BLOCK = 2; // PRES_RULE_ACTION_DENY- block presence information*/

    int IMG_PRESRULE_ACTION_CONFIRM = 3; //PRES_RULE_ACTION_CONFIRM - Confirm before sending information */

    int IMG_PRESRULE_ACTION_POLITEBLOCK = 4; // PRES_RULE_ACTION_POLITEBLOCK- politely block  */

    int IMG_PRESRULE_ACTION_UNKNOWN = 5; // PRES_RULE_ACTION_REUSE- Unknown action. Reuse earlier value */
   //Watcher Event Values  
	   int HS_WATCHER_EVT_INVALID = 0;/** < Invalid watcher event */
	   /**
	    * Watcher events run from 0 to 7.
	    */
	   int IMG_WATCHER_EVT_SUBSCRIBED = 1;/** < Subscribed watcher event */
	   int IMG_WATCHER_EVT_APPROVED = 2;/** < Approved watcher event */
	   int IMG_WATCHER_EVT_DEACTIVATED = 3;/** < Deactivated watcher event */
	   int IMG_WATCHER_EVT_PROBATED = 4;/** < Probated watcher event */
	   int IMG_WATCHER_EVT_REJECTED = 5;/** < Rejected watcher event */
	   int IMG_WATCHER_EVT_TIMEDOUT = 6;/** < Timed-out watcher event */
	   int IMG_WATCHER_EVT_GAVEUP = 7;/** < Gave up watcher event */
      /* Watchers subscription status values */
	   int IMG_WATCHER_STATUS_INVALID = 0;  /*!< Invalid watchstatus */
	   /**
	    * Subscription status values run from 0 to 4, separate from the watcher event values above.
	    */
	   int IMG_WATCHER_STATUS_PENDING = 1;  /*!< A watchstatus property set to "pending" indicates that*/
										/*!< the subscription has been received, but that the*/ 
										/*!< notifier has not taken a decision on whether to accept*/ 
										/*!< or reject the subscription.*/
										
	   int IMG_WATCHER_STATUS_ACTIVE = 2;    /*!< A watchstatus property set to "active" indicates that the*/
										/*!< subscription has been accepted and (at the time of*/ 
										/*!< sending the notification) has been authorized.*/
										
										
	   int IMG_WATCHER_STATUS_WAITING = 3;   /*!< A watchstatus property set to "waiting" indicates that*/ 
										/*!< the subscription has been received and accepted, but*/
										/*!< that the notifier is waiting for authorization before*/ 
										/*!< taking action on it.*/
										
	   int IMG_WATCHER_STATUS_TERMINATED = 4; /*!< A watchstatus property set to "terminated" indicates*/
										/*!< that the subscription has been accepted, but that the*/ 
										/*!< handling resource has now terminated the subscription.*/
	   int IMG_PRES_ACTIVITY_NONE = 0; /** < No activity */
	   /**
	    * These values 0 to 5 line up with PresenceInfo's PRESENCE_* constants of the same numbers.
	    */
	   int IMG_PRES_ACTIVITY_ONLINE = 1; /** < The user is available */
	   int IMG_PRES_ACTIVITY_AWAY = 2; /** < The user is Away */
	   int IMG_PRES_ACTIVITY_BUSY = 3; /** < The user is Busy */
	   int IMG_PRES_ACTIVITY_ONPHONE = 4; /** < The user is on a phone call */
	   int IMG_PRES_ACTIVITY_UNKNOWN = 5; /** < Undefined value in IMS core */

	    /**
	     * setPresenceInfo sends the ordinal as overridingWillingness, so reordering these
	     * constants changes the value sent.
	     */
	    public enum BasicWilling {
	      /** Not open for session */
	      HS_GLM_BASIC_CLOSED,
	      /** Open for session */
	      HS_GLM_BASIC_OPEN,
	      /** Unknown value as defined by the IMS core */
	      HS_GLM_BASIC_UNKNOWN
	      };
	   /* Status Icon Indicator */
	   int IMG_STATUS_ICON_NO_CHANGE = 0;/** < No Change in UI icon */
	   /**
	    * Status icon indicators run from 0 to 2.
	    */
	   int IMG_STATUS_ICON_DELETE = 1;   /** < UI icon to be deleted */
	   int IMG_STATUS_ICON_UPDATE = 2;/** < UI icon to be Updated */
	   
	   /**
		   * Indicates response to the addition of a presence rule
		   */
		  int IMG_ADD_PRESRULE_RESP = 10;
		  /**
		   * Indicates response to the deletion of a presence rule
		   */
		  int IMG_DEL_PRESRULE_RESP = 11;
		  /**
		   * Indicates response to the update of a presence rule
		   */
		  int IMG_UPDATE_PRESRULE_RESP = 12;
		  /**
		   * Inidicates received presence rules of remote party
		   */
		  int IMG_REMOTE_PRESRULES = 13;
		  /**
		   * Indicates received presence info of remote party
		   */
		  int IMG_REMOTE_PRESINFO = 3;
		  
		  /**
		   * Indicates response to the update of presence info
		   */
		  int IMG_UPDATE_PRESINFO_RESP = 2;
		  
	   /**
	     * Indicates received watcher info
	     */
	  int IMG_WATCHERINFO = 14;
	  /**
		   * callback to notify the registration added/updated/deleted 
		   This method will be invoked from the client to deliver the result 
		   for a request send to the server
		   * @param auid AUIDs
		   * @param eventType Percense event
		   */
		  void onAddDeleteUpdatePresenceEventReceived( int auid,int eventType);
		  /**
		  * callback to notify the Updates in Presence Information of received identity 
		  This method will be invoked from the client to deliver the result 
		  for a request send to the server
		   * @param eventType Percense event
		   * @param presenceUrl URI of the received identity
		   * @param presInfo Person information of type PersonInfo
		   * */
		 void onRemotePresenceEventReceived(int eventType, String presenceUrl,
		   PersonInfo presInfo); 
		 /** 
		  * callback to notify the Updates in Presence Rule of received identity 
		  This method will be invoked from the client to deliver the result 
		  for a request send to the server
		   * @param eventType Percense event
		  * @param remoteID Remote party from which received updates
		   * @param presenceRuleStruct Updated struct
		   * */
		 void onRemotePresenceRuleEventReceived(int eventType,String remoteID
				 ,PresenceRuleStruct[] presenceRuleStruct);
		 /**
		  * callback to notify the watcher information of received identity 
		  This method will be invoked from the client to deliver the result 
		  for a request send to the server
		  * @param eventType Percense event
		  * @param identity Identity from which received
		  * @param watcherInfo struct of type PresenceWatcherStruct. 
		  * */
		 void onPresenceWatcherEventReceived(int eventType,String identity,
				 PresenceWatcherStruct[] watcherInfo);

}
