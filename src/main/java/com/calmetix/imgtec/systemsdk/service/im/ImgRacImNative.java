/*
 * Connects the IM service to native code: the native methods carry requests down, and the static
 * on... methods take event data, build a fresh struct for it and pass it to the stored
 * ImgImService's notify method of the same name, which broadcasts it to listeners. One instance is
 * made lazily by getInstance, which also records the service that every static handler reports to.
 * Each handler checks that service reference for null first, so events that arrive before
 * getInstance has run are dropped without error.
 */
package com.calmetix.imgtec.systemsdk.service.im;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImMessageParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSessionParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImTimeStampStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgRacImNative {

    private static final String  TAG = "ImgRacImNative";
    /**
     * Set once by getInstance and never replaced; it is public, so other code can read it
     * directly.
     */
    public static ImgRacImNative imNativeInstance;
    /**
     * Shared by all static handlers; it holds the service passed on the first getInstance call
     * only.
     */
    private static ImgImService serviceObject = null;
    
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ImgRacImNative() {
    	
    }
    /** Get static instance */
    public static ImgRacImNative getInstance(ImgImService serviceObj) {
        // The argument only counts on the first call: if a second ImgImService calls
        // getInstance(this), it gets the same instance while events still go to the first service.
        if (null == imNativeInstance) {
        	imNativeInstance = new ImgRacImNative();
        	serviceObject = serviceObj;
        }
        return imNativeInstance;
    }

	/**
	 * Implemented natively; ImgImService returns each result from these methods to its caller
	 * unchanged.
	 */
	public native ImOutParamStruct imSend(long ch_id, IdentityInfoStruct src_data,
			IdentityInfoStruct dest_data, String cont_type, String msg_data,
			ImMessageParamStruct msg_params);
	
	public native long imSendStatus(long ch_id, long session_id, 
			IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
			ImSendReceivedStatusStruct status_data);
	
	public native ImOutParamStruct imCreateSession(long ch_id, IdentityInfoStruct src_data,
			IdentityInfoStruct dest_data, ImSessionParamStruct sess_params);
	
	public native int imStopSession(long ch_id, long session_id,
			int reason);
	
	public native int imAcceptSession(long ch_id, long session_id);
	
	public native int imRejectSession(long ch_id, long session_id,
			int resp_code, String reason);
	
	public native ImOutParamStruct imSendInSession(long ch_id, long session_id,
			String msg, ImMessageParamStruct msg_params);
	
	public native ImOutParamStruct imStartConference(long ch_id, IdentityInfoStruct conf_aor,
			IdentityInfoStruct[] dest_data_w_strs, ImSessionParamStruct sess_params);
	
	public native int imStopConference(long ch_id, long session_id,
			int reason);
	
	public native int imAcceptConference(long ch_id, long session_id);
	
	public native int imRejectConference(long ch_id, long session_id,
			int resp_code, String reason);
	
	public native long imAddPcptInConference(long ch_id, long session_id,
			IdentityInfoStruct pcpt_data);
	
	public native long imDeletePcptFromConference(long ch_id, long session_id,
			IdentityInfoStruct pcpt_data);
	
	public native ImOutParamStruct imSendMsgInConference(long ch_id, long session_id,
			String msg_data, ImMessageParamStruct msg_params);
	
	public native ImOutParamStruct imJoinConference(long ch_id, String contribution_id,
			IdentityInfoStruct src_data, ImSessionParamStruct sess_params);

	public native long imSendReport(long ch_id, long session_id, 
			IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
			ImReportStruct report_params);
	
	/**
	 * obj must not be null. Its fields are copied into a new struct, and the session and
	 * transaction ids come from the parameters rather than from obj.
	 */
	public static void onImSendResponseEventRecevied(int status, long session_id,
			long xct_id, ImSendResponseStruct obj) throws RemoteException {
		ImSendResponseStruct local_resp = new ImSendResponseStruct();
		
		local_resp.dest_aor = obj.dest_aor;
		local_resp.reason_phrase = obj.reason_phrase;
		local_resp.response_code = obj.response_code;
		local_resp.session_id = session_id;
		local_resp.xct_id = xct_id;
		local_resp.imType = obj.imType;
		
		if (serviceObject != null)
			serviceObject.notifyOnImSendResponseEventRecevied(status, local_resp);
	}
	
	/**
	 * A null obj is tolerated: an empty struct is still forwarded, with neither ids nor fields
	 * filled in.
	 */
	public static void onImSendReceivedEventRecevied(int status, long session_id,
			long xct_id, ImSendReceivedStatusStruct obj) throws RemoteException {
		ImSendReceivedStatusStruct local_recv = new ImSendReceivedStatusStruct();
		
		if (obj != null) {
			local_recv.cont_type = obj.cont_type;
			local_recv.dest_aor = obj.dest_aor;
			local_recv.refreshtime = obj.refreshtime;
			local_recv.src_aor = obj.src_aor;
			local_recv.status = obj.status;
			local_recv.session_id = session_id;
			local_recv.xct_id = xct_id;
			
			// The time stamp is rebuilt field by field so the forwarded struct does not share it
			// with obj; a null lastactive stays unset.
			if (obj.lastactive != null) {
				local_recv.lastactive = new ImTimeStampStruct();
				local_recv.lastactive.tm_hour = obj.lastactive.tm_hour;
				local_recv.lastactive.tm_mday = obj.lastactive.tm_mday;
				local_recv.lastactive.tm_min = obj.lastactive.tm_min;
				local_recv.lastactive.tm_mon = obj.lastactive.tm_mon;
				local_recv.lastactive.tm_msec = obj.lastactive.tm_msec;
				local_recv.lastactive.tm_sec = obj.lastactive.tm_sec;
				local_recv.lastactive.tm_wday = obj.lastactive.tm_wday;
				local_recv.lastactive.tm_year = obj.lastactive.tm_year;
			}
		}
		
		if (serviceObject != null)
			serviceObject.notifyOnImSendReceivedEventRecevied(status, local_recv);
		
	}
	
	/**
	 * obj must not be null; the ids passed as parameters take the place of any in obj.
	 */
	public static void onImConfInvEventRecevied(int status, long session_id,
			long xct_id, ImConfInvStruct obj) throws RemoteException {
		ImConfInvStruct local_conf = new ImConfInvStruct();
		
		local_conf.conf_aor = obj.conf_aor;
		local_conf.conf_display_name = obj.conf_display_name;
		local_conf.rem_aor = obj.rem_aor;
		local_conf.rem_display_name = obj.rem_display_name;
		local_conf.status = obj.status;
		local_conf.session_id = session_id;
		local_conf.xct_id = xct_id;
		local_conf.subject = obj.subject;
		local_conf.contribution_id = obj.contribution_id;
		
        // A null or zero-length pcpts leaves local_conf.pcpts at the struct's default instead of
        // an empty array.
        if (obj.pcpts != null) {
        	int pcpts_count = obj.pcpts.length;
        	if (pcpts_count > 0) {
        		local_conf.pcpts = new String[pcpts_count];
        		// The array is new, but its elements are the same String references as in
        		// obj.pcpts.
        		for (int ctr = 0; ctr < pcpts_count; ctr++) {
        			local_conf.pcpts[ctr] = new String();
        			local_conf.pcpts[ctr] = obj.pcpts[ctr];
        		}
        	}
        }
		
		if (serviceObject != null)
			serviceObject.notifyOnImConfInvEventRecevied(status, local_conf);
	}
	
	/**
	 * obj must not be null; only data and src_aor are taken from it, and the ids come from the
	 * parameters.
	 */
	public static void onImConfRecvEventRecevied(int status, long session_id,
			long xct_id, ImConfRecvMsgStruct obj) throws RemoteException {
		ImConfRecvMsgStruct local_conf = new ImConfRecvMsgStruct();
		
		local_conf.data = obj.data;
		local_conf.src_aor = obj.src_aor;
		local_conf.session_id = session_id;
		local_conf.xct_id = xct_id;
		
		if (serviceObject != null)
			serviceObject.notifyOnImConfRecvEventRecevied(status, local_conf);
	}
	
	/**
	 * obj must not be null; the ids come from the parameters, as in the other handlers.
	 */
	public static void onImConfStatusEventRecevied(int status, long session_id,
			long xct_id, ImConfStatusStruct obj) throws RemoteException {
		ImConfStatusStruct local_conf = new ImConfStatusStruct();
		
		local_conf.src_aor = obj.src_aor;
		local_conf.status = obj.status;
		local_conf.session_id = session_id;
		local_conf.xct_id = xct_id;
		local_conf.disconnMethod = obj.disconnMethod;
		
		if (serviceObject != null)
			serviceObject.notifyOnImConfStatusEventRecevied(status, local_conf);
	}
	
	/** A field-by-field copy of a time stamp; null stays null. */
	private static ImTimeStampStruct copyOf(ImTimeStampStruct from) {
		if (from == null)
			return null;
		ImTimeStampStruct copy = new ImTimeStampStruct();
		copy.tm_hour = from.tm_hour;
		copy.tm_mday = from.tm_mday;
		copy.tm_min = from.tm_min;
		copy.tm_mon = from.tm_mon;
		copy.tm_msec = from.tm_msec;
		copy.tm_sec = from.tm_sec;
		copy.tm_wday = from.tm_wday;
		copy.tm_year = from.tm_year;
		return copy;
	}

	/**
	 * Both buffer and obj must not be null. The message text is decoded from buffer with the
	 * platform default charset, not taken from obj.data.
	 */
	public static void onImReceivedEventRecevied(int status, long session_id,
			long xct_id, byte[] buffer, ImReceivedStruct obj) throws RemoteException {
		ImReceivedStruct local_recv = new ImReceivedStruct();
		
		local_recv.data = new String(buffer);
		local_recv.dest_aor = obj.dest_aor;
		local_recv.dest_aor_display_name = obj.dest_aor_display_name;
		local_recv.src_aor = obj.src_aor;
		local_recv.src_aor_display_name = obj.src_aor_display_name;
		local_recv.session_id = session_id;
		local_recv.xct_id = xct_id;
		// copyOf gives the forwarded struct its own time stamp, or null when obj has none.
		local_recv.time_stamp = copyOf(obj.time_stamp);
		local_recv.msg_uid = obj.msg_uid;
		local_recv.storeFwd = obj.storeFwd;
		local_recv.disprep_req = obj.disprep_req;
		
		if (serviceObject != null)
			serviceObject.notifyOnImReceivedEventRecevied(status, local_recv);
	}
	
	public static void onSessionImReceivedEventReceived(int status,
			ImReceivedStruct obj) throws RemoteException {
		// Unlike the other handlers, the ids are read from obj itself. time_stamp is copied as in
		// onImReceivedEventRecevied. A null obj is forwarded as an empty struct.
		ImReceivedStruct local_recv = new ImReceivedStruct();
		
		if (obj != null) {
			local_recv.data = obj.data;
			local_recv.dest_aor = obj.dest_aor;
			local_recv.dest_aor_display_name = obj.dest_aor_display_name;
			local_recv.disprep_req = obj.disprep_req;
			local_recv.msg_uid = obj.msg_uid;
			local_recv.session_id = obj.session_id;
			local_recv.src_aor = obj.src_aor;
			local_recv.src_aor_display_name = obj.src_aor_display_name;
			local_recv.xct_id = obj.xct_id;
			local_recv.subject = obj.subject;
			local_recv.storeFwd = obj.storeFwd;
			local_recv.time_stamp = copyOf(obj.time_stamp);
			
			// The cast makes the log show storeFwd as a number.
			Log.d(TAG, "local_recv.storeFwd:::::::::" + (int) local_recv.storeFwd);
		}
		
		if (serviceObject != null)
			serviceObject.notifyOnSessionImReceivedEventReceived(status, local_recv);
	}
	
	/**
	 * No struct is built here; the status and ids go to the service exactly as received.
	 */
	public static void onSessionImConnectEventReceived(int status, long sess_id,
			long xct_id) throws RemoteException {
		
		if (serviceObject != null)
			serviceObject.notifyOnSessionImConnectEventReceived(status, sess_id, xct_id);
	}
	
	public static void onSessionImConfReleasseEventReceived(int status, long sess_id,
			long xct_id, int reason) throws RemoteException {
		
		if (serviceObject != null)
			serviceObject.notifyOnSessionImConfReleasseEventReceived(status, sess_id,
					xct_id, reason);
	}
	
	/**
	 * Note the field name xact_id on this struct, where the other structs use xct_id.
	 */
	public static void onImDeliveryReportEventRecevied(int status, long session_id,
			long xct_id,ImReportStruct obj) throws RemoteException {
		
		Log.d(TAG,"Inside onImDeliveryReportEventRecevied");
		ImReportStruct local_rep = new ImReportStruct();
		
		// The ids are filled in before obj is checked, so a null obj still yields a report that
		// carries session and transaction ids.
		local_rep.session_id = session_id;
		local_rep.xact_id = xct_id;
		
		if (obj != null) {

			local_rep.msg_uid_p = obj.msg_uid_p;
			local_rep.type = obj.type;
			
			// Copied the same way copyOf does it, so the report never shares its time stamp with
			// obj.
			if (obj.timestamp != null) {
				local_rep.timestamp = new ImTimeStampStruct();
				local_rep.timestamp.tm_hour = obj.timestamp.tm_hour;
				local_rep.timestamp.tm_mday = obj.timestamp.tm_mday;
				local_rep.timestamp.tm_min = obj.timestamp.tm_min;
				local_rep.timestamp.tm_mon = obj.timestamp.tm_mon;
				local_rep.timestamp.tm_msec = obj.timestamp.tm_msec;
				local_rep.timestamp.tm_sec = obj.timestamp.tm_sec;
				local_rep.timestamp.tm_wday = obj.timestamp.tm_wday;
				local_rep.timestamp.tm_year = obj.timestamp.tm_year;
			}
		}
		
		// The same null guard as in every handler: with no service registered, the report is built
		// and then discarded.
		if (serviceObject != null)
			serviceObject.notifyOnImDeliveryReportEventRecevied(status, local_rep);
	}
}
