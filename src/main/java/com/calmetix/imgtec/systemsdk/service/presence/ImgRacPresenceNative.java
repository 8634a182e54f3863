/*
 * Bridges the presence service to native code. Instance methods declared native carry the presence
 * requests. The static callbacks receive events and copy each incoming array or object into new
 * structures field by field. They then pass the copies to the ImgPresenceService stored by the
 * first getInstance call. The single instance and its service reference live in static fields, and
 * until getInstance has run, serviceObject is null and every event is dropped.
 */
package com.calmetix.imgtec.systemsdk.service.presence;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

public class ImgRacPresenceNative {

	/**
	 * Created lazily by getInstance and never reset in this class.
	 */
	private static ImgRacPresenceNative presNativeInstance = null;
	/**
	 * The target of every event callback; it is set together with the singleton, so any
	 * getInstance argument after the first is ignored.
	 */
	private static ImgPresenceService serviceObject = null;

	private final static String TAG = "ImgRacPresenceNative";

	public static ImgRacPresenceNative getInstance(
			ImgPresenceService presServiceObject) {
		if (presNativeInstance == null) {
			presNativeInstance = new ImgRacPresenceNative();
			serviceObject = presServiceObject;
		}
		return presNativeInstance;
	}

	// ********************************** Native Functions Start
	// ************************************/
	public native long presenceSetPresInfo(long session_key,
			IdentityInfoStruct identity, PresenceTupleStruct[] tuple,
			PersonInfo person, String[] pres_note);

	public native long presenceGetPresInfo(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target);

	public native long presenceAddPresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target,
			PresenceRuleStruct[] rule);

	public native long presenceUpdatePresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target,
			PresenceRuleStruct[] rule);

	public native long presenceDeletePresRule(long session_key,
			IdentityInfoStruct identity, IdentityInfoStruct target);

	// ********************************** Native Functions End
	// ************************************/

	// ********************************** Callback native functions Start
	// ************************************/
	public static void onAddDeleteUpdatePresenceEventReceived(int session_key,
			int av_srv_num) throws RemoteException {
		// The two ints pass through unchanged; primitives need no copying.
		if (serviceObject != null)
			serviceObject.notifyOnAddDeleteUpdatePresenceEventReceived(
					session_key, av_srv_num);
	}

	public static void onRemotePresenceEventReceived(int session_key,
			String uri, String[] pres_notes, PresenceTupleStruct[] tuple_l,
			PersonInfo pres_p) throws RemoteException {
		int i = 0;
		String[] presNotes = null;
		PresenceTupleStruct[] tupleStructList = null;
		PersonInfo personInfo = null;

		// A null notes array is forwarded as null; otherwise each reference goes into a new array
		// of the same length, so the array is new but the strings are shared.
		if (pres_notes != null) {
			presNotes = new String[pres_notes.length];
			int str_lenght = pres_notes.length;
			Log.i(TAG, "str_length : " + str_lenght);

			for (i = 0; i < str_lenght; i++) {
				presNotes[i] = new String();
				presNotes[i] = pres_notes[i];
				Log.i(TAG, "pres_notes[i] : " + pres_notes[i]);
			}
		}

		// Builds a new PersonInfo by copying eight fields one by one; the field values themselves
		// are shared, not cloned.
		if (pres_p != null) {
			personInfo = new PersonInfo();
			personInfo.pstatus_icon = pres_p.pstatus_icon;
			personInfo.status = pres_p.status;
			personInfo.overridingWillingness = pres_p.overridingWillingness;
			personInfo.note = pres_p.note;
			personInfo.link = pres_p.link;
			personInfo.linkLabel = pres_p.linkLabel;
			personInfo.priorityDecimal = pres_p.priorityDecimal;
			personInfo.priorityIntegral = pres_p.priorityIntegral;
		}

		Log.i(TAG,
				"Tuple length111111111111111111111111111111111111 : ");

		// Both a null and an empty tuple array leave tupleStructList null, so listeners never see
		// a zero-length tuple array; a length-2 input yields two new structs.
		if (tuple_l != null) {
			if (tuple_l.length > 0) {
				tupleStructList = new PresenceTupleStruct[tuple_l.length];

				int length = tuple_l.length;

				Log.i(TAG, "Tuple length : " + length);

				// Each new struct copies twelve fields; a field added to PresenceTupleStruct but
				// not copied here reaches listeners with the default of a new instance.
				for (i = 0; i < length; i++) {
					tupleStructList[i] = new PresenceTupleStruct();
					tupleStructList[i].activity = tuple_l[i].activity;
					tupleStructList[i].availability = tuple_l[i].availability;
					tupleStructList[i].capabilities = tuple_l[i].capabilities;
					tupleStructList[i].emotic_icon = tuple_l[i].emotic_icon;
					tupleStructList[i].fav_links = tuple_l[i].fav_links;

					tupleStructList[i].location = tuple_l[i].location;
					tupleStructList[i].personal_note = tuple_l[i].personal_note;
					tupleStructList[i].potrait_icon = tuple_l[i].potrait_icon;
					tupleStructList[i].privacy = tuple_l[i].privacy;
					tupleStructList[i].sphere = tuple_l[i].sphere;
					tupleStructList[i].timestamp = tuple_l[i].timestamp;
					tupleStructList[i].tuple_id = tuple_l[i].tuple_id;

					Log.i(TAG,
							"tuple_l[i].activity : "
									+ tupleStructList[i].activity);
				}
			}
		}

		// Forwarded even when notes, tuples and person are all null, as long as a service is
		// registered.
		if (serviceObject != null)
			serviceObject.notifyOnRemotePresenceEventReceived(session_key, uri,
					presNotes, tupleStructList, personInfo);

	}

	public static void onRemotePresenceRuleEventReceived(int session_key,
			String uri, PresenceRuleStruct[] rule_l) throws RemoteException {
		// Unlike the presence event, a null rule array sends no notification at all, while an
		// empty array is forwarded as a zero-length array.
		if (rule_l != null) {
			PresenceRuleStruct[] ruleStructList = new PresenceRuleStruct[rule_l.length];
			int length = rule_l.length;
			int i = 0;
			for (i = 0; i < length; i++) {
				// Only identity, pres_rule_action, sphere and trans_attrs are copied into each new
				// rule.
				ruleStructList[i] = new PresenceRuleStruct();
				ruleStructList[i].identity = rule_l[i].identity;
				ruleStructList[i].pres_rule_action = rule_l[i].pres_rule_action;
				ruleStructList[i].sphere = rule_l[i].sphere;
				ruleStructList[i].trans_attrs = rule_l[i].trans_attrs;
			}
			if (serviceObject != null)
				serviceObject.notifyOnRemotePresenceRuleEventReceived(
						session_key, uri, ruleStructList);
		}
	}

	public static void onPresenceWatcherEventReceived(int session_key,
			String uri, PresenceWatcherStruct[] watcher_l) throws RemoteException {
		// A null watcher array sends nothing; an empty one is forwarded as a zero-length array.
		if (watcher_l != null) {
			PresenceWatcherStruct[] watcherStructList = new PresenceWatcherStruct[watcher_l.length];
			int length = watcher_l.length;
			int i = 0;
			for (i = 0; i < length; i++) {
				// Copies eventtype, status, uri and watcher_id into each new struct, logging
				// eventtype, uri and the index for every entry.
				watcherStructList[i] = new PresenceWatcherStruct();
				watcherStructList[i].eventtype = watcher_l[i].eventtype;
				watcherStructList[i].status = watcher_l[i].status;
				watcherStructList[i].uri = watcher_l[i].uri;
				watcherStructList[i].watcher_id = watcher_l[i].watcher_id;
				Log.d(TAG, "watcher_l[i].eventtype :"
						+ watcherStructList[i].eventtype);
				Log.d(TAG, "watcher_l[i].uri :" + watcherStructList[i].uri);
				Log.d(TAG, "i :" + i);
			}
			if (serviceObject != null)
				serviceObject.notifyOnPresenceWatcherEventReceived(session_key,
						uri, watcherStructList);
		}
	}

	// ********************************** Callback native functions End
	// ************************************/

}
