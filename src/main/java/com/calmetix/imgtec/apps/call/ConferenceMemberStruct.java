/*
 * Plain holder for one conference participant: its number or URI and its joined, muted and held
 * flags.
 */
package com.calmetix.imgtec.apps.call;

public class ConferenceMemberStruct {

    public String phoneNumber;

    public boolean isJoined;

    public boolean isMuted;

    public boolean isHold;

    public void ConferenceMemberList() {
        phoneNumber = null;
        isJoined = false;
        isMuted = false;
        isHold = false;
    }
}
