/*
 * Callback contract for video-share events: fourteen integer event codes, 0 through 13, and four
 * callbacks. Three callbacks carry an event code, a video id and extra detail; the fourth carries
 * a whole VideoShareIndStruct. VsEventListener's four methods have the same names and parameters.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

public interface ImgVsListener {
   
    /** Constants for VS events */
    public static final int IMG_VS_START_FAILED_IND    = 0;
    public static final int IMG_VS_INIT_IND            = 1;
    public static final int IMG_VS_ALERT_IND           = 2;
    public static final int IMG_VS_ACPTD_IND           = 3;
    public static final int IMG_VS_REJECTD_IND         = 4;
    public static final int IMG_VS_INCOMING_IND        = 5;
    public static final int IMG_VS_ACPT_ACK_IND        = 6;
    public static final int IMG_VS_ACPT_FAILED_IND     = 7;
    public static final int IMG_VS_STOP_IND            = 8;
    public static final int IMG_VS_STOP_FAILED_IND     = 9;
    public static final int IMG_VS_RESUME_IND          = 10;
    public static final int IMG_VS_RESUME_FAILED_IND   = 11;
    public static final int IMG_VS_PAUSE_IND           = 12;
    public static final int IMG_VS_PAUSE_FAILED_IND    = 13;  

    /**
     * The event argument is one of the IMG_VS constants above.
     */
    public abstract void onVsAlertAcceptEventRecevied(int event, long videoID);
    
    public abstract void onVsAcceptFailedRejectEventRecevied(int event, long videoID, int reasonCode,
            String reason);
    
    public abstract void onVsPauseResumeEventRecevied(int event, long videoID, boolean isRemote);
    
    public abstract void onVsEventReceived(VideoShareIndStruct indication);
}
