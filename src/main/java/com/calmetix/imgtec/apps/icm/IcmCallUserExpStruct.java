/*
 * Holds one call's id with the user's experience rating and optional comment.
 */
package com.calmetix.imgtec.apps.icm;

import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;

public class IcmCallUserExpStruct {

	private long callId;
	private String comment;
	private IcmConstants.UserExpRating userExpRating;

	public IcmCallUserExpStruct(long callId, int userExpRating, String comment){
		this.callId = callId;
		this.comment = comment;
		// The int is used as an index into the enum's constants: 0 gives the first, and a value
		// outside the range throws ArrayIndexOutOfBoundsException.
		this.userExpRating = IcmConstants.UserExpRating.values()[userExpRating];
	}
	public long getCallId() {
		return callId;
	}
	public void setCallId(long callId) {
		this.callId = callId;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public IcmConstants.UserExpRating getUserExpRating() {
		return userExpRating;
	}
	public void setUserExpRating(IcmConstants.UserExpRating userExpRating) {
		this.userExpRating = userExpRating;
	}

}
