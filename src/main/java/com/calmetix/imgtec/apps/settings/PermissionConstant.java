/*
 * Defines int bit flags for single permissions and for permission request codes, so several can be
 * combined with bitwise OR and tested with AND. For example, EXTERNAL_AND_CAMERA_REQ_PERMISSION is
 * 32 | 16 = 48.
 */
package com.calmetix.imgtec.apps.settings;

/**
 * Constant class for all the permissions.
 */

public class PermissionConstant {

    public final static int ACCESS_COARSE_LOCATION = 0x1 << 0;
    public final static int READ_PHONE_STATE = 0x1 << 1;
    public final static int READ_CONTACTS = 0x1 << 2;
    public final static int RECORD_AUDIO = 0x1 << 3;
    public final static int CAMERA = 0x1 << 4;
    public final static int WRITE_EXTERNAL_STORAGE = 0x1 << 5;
    public final static int WRITE_SETTINGS = 0x1 << 6;
    public final static int ALL_PERMISSION_REQUEST = 100;

    /**
     * The combined masks reuse the single-permission bits 5, 4 and 3, while the remaining request
     * codes each take one of bits 7 to 12.
     */
    public final static int EXTERNAL_AND_CAMERA_REQ_PERMISSION = 0x1 << 5 | 0x1 << 4;         // For Camera + External storage
    public final static int MIC_AND_CAMERA_REQ_PERMISSION = 0x1 << 3 | 0x1 << 4;             // For Mic + Camera
    public final static int MIC_AND_CAMERA_REQ_PERMISSION_FOR_CALL = 0x1 << 10;
    public final static int RECORD_AUDIO_REQ_PERMISSION_FOR_CALL = 0x1 << 11;

    public final static int CAMERA_VIDEO_REQ_PERMISSION = 0x1 << 7;
    public final static int MAIN_MENU_MIC_REQ_PERMISSION = 0x1 << 8;
    public final static int FILE_PICKER_EXTERNAL_READ_WRITE_REQ_PERMISSION = 0x1 << 9;

    public final static String SNACKBAR_ALERT_PERMISSION_PACKAGES = "package";
    public final static String SNACKBAR_ALERT_PERMISSION_SETTINGS = "Settings";
    private final static int STEP = 0x1 << 1;

    /**
     * STEP is 2, so this is 2 * 2048 = 4096, the same as 0x1 << 12, one bit above
     * RECORD_AUDIO_REQ_PERMISSION_FOR_CALL.
     */
    public final static int MIC_REQ_PERMISSION_CONF = STEP * (0x1 << 11);
}
