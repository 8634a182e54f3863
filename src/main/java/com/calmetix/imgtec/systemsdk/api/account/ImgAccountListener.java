/*
 * Callback interface for account listeners, with integer codes for registration outcomes and bit
 * flags for service capabilities. ImgAccount keeps registered implementations in its listener
 * list.
 */
package com.calmetix.imgtec.systemsdk.api.account;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public interface ImgAccountListener {

    /**
     * Registration outcome codes run in order from 2000 to 2013.
     */
    int IMG_REGISTER_SUCCESS        = 2000;
    int IMG_REGISTER_PROGRESS       = 2001;
    int IMG_REGISTER_PREV_PENDING   = 2002;
    int IMG_REGISTER_FORBIDDEN      = 2003;
    int IMG_REGISTER_TIMEOUT        = 2004;
    int IMG_REGISTER_RETRY          = 2005;
    int IMG_REGISTER_ADDR_ERROR     = 2006;
    int IMG_REGISTER_CONFLICT       = 2007;
    int IMG_REGISTER_NOT_ACTIVE     = 2008;
    int IMG_REGISTER_OB_NOT_SUPPORTED     = 2009;
    int IMG_REGISTER_EXPIRED        = 2010;
    int IMG_REGISTER_REJECTED       = 2011;
    int IMG_REGISTER_PROBATION      = 2012;
    int IMG_REGISTER_ERROR          = 2013;

    /**
     * Each capability is a distinct power of two, so they can be OR-ed into one mask. UNKNOWN,
     * 0xFFFF, sets all of the low 16 bits.
     */
    int IMG_SERVCAP_INVALID         = 0x00;
    int IMG_SERVCAP_SMS             = 0x01;
    int IMG_SERVCAP_IM              = 0x02;
    int IMG_SERVCAP_FT              = 0x04;
    int IMG_SERVCAP_IMGSHARE        = 0x08;
    int IMG_SERVCAP_INCALLVS        = 0x10;
    int IMG_SERVCAP_VS              = 0x20;
    int IMG_SERVCAP_CALL            = 0x80;
    int IMG_SERVCAP_PRESENCE        = 0x40;
    int IMG_SERVCAP_VIDEO_CALL      = 0x100;
    int IMG_SERVCAP_GEOPULL         = 0x200;
    int IMG_SERVCAP_GEOPUSH         = 0x400;
    int IMG_SERVCAP_UNKNOWN         = 0xFFFF;


    /**
     * A regInfo gives the reason code, phrase and expiry of a registration change.
     */
    void onAccountStateChanged (RegInfoStruct regInfo);
    void onLocalCapabilityChanged (long appId, IdentityInfoStruct identityInfo, int capabilities);
}
