/*
 * Edit state of a message: none, in progress or done.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public enum MsgEditStatus {

	MSG_EDIT_NONE, MSG_EDIT_IN_PROGRESS, MSG_EDIT_DONE

}
