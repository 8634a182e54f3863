package com.calmetix.imgtec.systemsdk.api.presence;

/**
 * App-side presence values that setPresenceInfo copies into a PersonInfo and a
 * PresenceTupleStruct. This class is not Parcelable itself.
 */
public class PresenceInfo {

	/**
	 * Values 0 to 5 match ImgPresenceListener's IMG_PRES_ACTIVITY_* numbering.
	 */
	public static final int PRESENCE_NOT_AVAILABLE = 0;
	public static final int PRESENCE_AVAILABLE = 1;
	public static final int PRESENCE_AWAY = 2;
	public static final int PRESENCE_BUSY = 3;
	public static final int PRESENCE_ON_PHONE = 4;
	public static final int PRESENCE_UNKNOWN = 5;

	/* If user is basic willing*/
	/*                    ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN*/
	/* If User is not inclined to talk*/
	/*                    ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED*/
	/* Read it from Person field overidingwillingness*/  
	/*     ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN*/
	public ImgPresenceListener.BasicWilling presenceStatus;// Presence
	                                                                // information(Read
	                                                                // notes
	                                                                // from
	                                                                // MAIN
																 	// attributes)

	public int status;  //(0 for invalid ,1 for urn, 2 for rcs)
	public String portraitIcon; // Portrait icon(URI of Image)

	public String personalNote; // Personal note

	public int capabilities;	// Social Profile

	public int iconStatus;		// status_icon(0 for invalid ,1 for urn, 2 for
								// rcs)

	public boolean isRcsClient; // Flag to indicate if contact is RCS enabled

	public boolean offlineRcsContact; // Warn the user that the message he wants
										// to send was an offline message(IR
										// meessage)

	public boolean isOnline; // Pesence online status

	public String link;

	public String linkLabel;

	public int priorityIntegral;

	public int priorityDecimal;

	public PresenceInfo() {
		// A fresh object publishes overridingWillingness 0 (CLOSED) unless presenceStatus is
		// changed. The priority fields default to 0.
		this.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
		this.status = 0;
		this.portraitIcon = null;
		this.personalNote = null;
		this.capabilities = 0;
		this.iconStatus = 0;
		this.isRcsClient = false;
		this.offlineRcsContact = false;
		this.isOnline = false;
		this.link = null;
		this.linkLabel = null;

	}
}
