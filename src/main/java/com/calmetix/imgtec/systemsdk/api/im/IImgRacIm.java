/*
 * Defines the Binder contract for the IM service and both of its ends. The service extends Stub,
 * and clients get a Stub.Proxy from asInterface when the binder is remote. Every call is a
 * blocking two-way transaction. The Proxy writes the interface token and then its arguments in a
 * fixed order. onTransact reads them in that same order, calls the implementation and writes an
 * exception marker and the result. Calls take a channel id first and, for an existing session or
 * conference, a session id next. Listeners travel as binders so the service can call back.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

/**
 * Binder interface of the IM service (ImgImService): pager IM, sessions, conferences, reports
 * and the listener. Clients bind with this interface's name as the action.
 */
public interface IImgRacIm extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IImgRacIm
	{
		/**
		 * Each Proxy call writes this first and enforceInterface checks it in onTransact, so
		 * changing it on one side only makes every call fail with SecurityException.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.im.IImgRacIm";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
			// in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		* Cast an IBinder object into an IImgRacIm interface,
		* generating a proxy if needed.
		*/
		public static IImgRacIm asInterface(IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// Callers in the same process get the Stub itself and skip Parcel copying. The
			// instanceof check stops an unrelated local interface under the same name from being
			// cast.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof IImgRacIm))) {
				return ((IImgRacIm)iin);
			}
			// A remote binder gets a new Proxy on every call. A Proxy holds nothing but the
			// binder, so several can exist for one binder.
			return new IImgRacIm.Stub.Proxy(obj);
		}
		@Override public IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			String descriptor = DESCRIPTOR;
			// Each case reads its arguments in exactly the order the matching Proxy method writes
			// them, then calls the implementation on this thread, then writes the no-exception
			// marker followed by any result.
			switch (code)
			{
				// Answers Binder's own descriptor query, which carries no interface token and so
				// skips the check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_sendIm:
				{
					// Throws SecurityException when the caller's interface token differs from
					// DESCRIPTOR, before any argument is read.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					IdentityInfoStruct _arg1;
					// Each nullable parcelable argument is preceded by an int. 0 means null and
					// nothing follows; anything else means the object's fields follow. Every
					// struct argument below uses this rule, and so does every struct result in a
					// reply.
					if ((0!=data.readInt())) {
						_arg1 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					String _arg3;
					// Content type and message body are plain strings read in that order, so
					// swapping them on either side would silently exchange them.
					_arg3 = data.readString();
					String _arg4;
					_arg4 = data.readString();
					ImMessageParamStruct _arg5;
					if ((0!=data.readInt())) {
						_arg5 = ImMessageParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg5 = null;
					}
					ImOutParamStruct _result = this.sendIm(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					// A struct result gets the same presence int, so a null ImOutParamStruct from
					// the service reaches the client as null.
					if ((_result!=null)) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value and
						// reaches the struct's writeToParcel as its flags argument.
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_sendImStatus:
				{
					// Reads two longs, then three nullable structs in the order source identity,
					// destination identity, status parameters.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					IdentityInfoStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImSendReceivedStatusStruct _arg4;
					if ((0!=data.readInt())) {
						_arg4 = ImSendReceivedStatusStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg4 = null;
					}
					// Status, report and participant calls return a long, while stop, accept and
					// reject return an int. The Proxy has to read the reply with the matching
					// readLong or readInt.
					long _result = this.sendImStatus(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_createImSession:
				{
					// Reads the channel, source identity, destination identity and session
					// parameters, with each of the three structs possibly null.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					IdentityInfoStruct _arg1;
					if ((0!=data.readInt())) {
						_arg1 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					ImSessionParamStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = ImSessionParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImOutParamStruct _result = this.createImSession(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_stopImSession:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _arg2;
					_arg2 = data.readInt();
					// The int result is written right after the no-exception marker, where the
					// Proxy's readInt expects it.
					int _result = this.stopImSession(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_acceptImSession:
				{
					// Accept needs only the channel and session ids.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _result = this.acceptImSession(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_rejectImSession:
				{
					// Reject adds a response code and then a reason string, read in that order.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _arg2;
					_arg2 = data.readInt();
					String _arg3;
					_arg3 = data.readString();
					int _result = this.rejectImSession(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_sendImWithinSession:
				{
					// No identities or content type are read here, only channel, session, message
					// text and parameters.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					String _arg2;
					_arg2 = data.readString();
					ImMessageParamStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = ImMessageParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImOutParamStruct _result = this.sendImWithinSession(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_startImConference:
				{
					// Reads the conference identity, then the participant array, then the session
					// parameters.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					IdentityInfoStruct _arg1;
					if ((0!=data.readInt())) {
						_arg1 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					IdentityInfoStruct[] _arg2;
					// The participant array arrives with its length first. A length of -1 gives
					// null, and each element has its own presence int.
					_arg2 = data.createTypedArray(IdentityInfoStruct.CREATOR);
					ImSessionParamStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = ImSessionParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImOutParamStruct _result = this.startImConference(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_stopImConference:
				{
					// Same wire layout as stopImSession, under its own transaction code.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _arg2;
					_arg2 = data.readInt();
					int _result = this.stopImConference(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_acceptImConference:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _result = this.acceptImConference(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_rejectImConference:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					int _arg2;
					_arg2 = data.readInt();
					String _arg3;
					_arg3 = data.readString();
					int _result = this.rejectImConference(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_addPcptInImConference:
				{
					// Adding and, in the next case, deleting a participant both read two longs and
					// one nullable identity and return a long. Only the transaction code tells
					// them apart.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					long _result = this.addPcptInImConference(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_deletePcptFromImConference:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					long _result = this.deletePcptFromImConference(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_sendMsgInImConference:
				{
					// Same wire layout as sendImWithinSession; only the transaction code differs.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					String _arg2;
					_arg2 = data.readString();
					ImMessageParamStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = ImMessageParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImOutParamStruct _result = this.sendMsgInImConference(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_joinImConference:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					String _arg1;
					// Joining names the conference by a contribution id string instead of a
					// session id.
					_arg1 = data.readString();
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					ImSessionParamStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = ImSessionParamStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImOutParamStruct _result = this.joinImConference(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					if ((_result!=null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_sendImReport:
				{
					// Same layout as sendImStatus, except that the third struct is an
					// ImReportStruct.
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					long _arg1;
					_arg1 = data.readLong();
					IdentityInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					IdentityInfoStruct _arg3;
					if ((0!=data.readInt())) {
						_arg3 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg3 = null;
					}
					ImReportStruct _arg4;
					if ((0!=data.readInt())) {
						_arg4 = ImReportStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg4 = null;
					}
					long _result = this.sendImReport(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_addSessionListener:
				{
					data.enforceInterface(descriptor);
					IImEventListener _arg0;
					// A null binder from the caller becomes a null listener and is passed on as
					// is.
					_arg0 = IImEventListener.Stub.asInterface(data.readStrongBinder());
					this.addSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeSessionListener:
				{
					data.enforceInterface(descriptor);
					IImEventListener _arg0;
					_arg0 = IImEventListener.Stub.asInterface(data.readStrongBinder());
					this.removeSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
				default:
				{
					// Codes not handled above, including ones from a peer built with a different
					// method list, go to Binder's own handling.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		/**
		 * Client side, used when the service lives in another process. Each method marshals its
		 * arguments, makes one blocking transact and unmarshals the reply.
		 */
		private static class Proxy implements IImgRacIm
		{
			private IBinder mRemote;
			Proxy(IBinder remote)
			{
				mRemote = remote;
			}
			@Override public IBinder asBinder()
			{
				return mRemote;
			}
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override public ImOutParamStruct sendIm(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, String cont_type, String msg_data, ImMessageParamStruct msg_params) throws RemoteException
			{
				// Both Parcels come from the shared pool and go back in finally, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					// The argument order here is the wire format: ch_id, source identity,
					// destination identity, content type, body, message params, with each struct
					// behind its presence int.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					if ((src_data!=null)) {
						_data.writeInt(1);
						src_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((dest_data!=null)) {
						_data.writeInt(1);
						dest_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					_data.writeString(cont_type);
					_data.writeString(msg_data);
					if ((msg_params!=null)) {
						_data.writeInt(1);
						msg_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// Flags 0 make the call two-way, so this thread blocks until the service's
					// onTransact returns.
					mRemote.transact(Stub.TRANSACTION_sendIm, _data, _reply, 0);
					// Rethrows here any exception the service side wrote into the reply, before
					// the result is read.
					_reply.readException();
					// A presence int of 0 means the service returned null, so callers must expect
					// a null ImOutParamStruct.
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public long sendImStatus(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImSendReceivedStatusStruct status_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// session_id follows ch_id, so the status, report, stop, accept, reject and
					// in-session calls all start with these two longs.
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					if ((src_data!=null)) {
						_data.writeInt(1);
						src_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((dest_data!=null)) {
						_data.writeInt(1);
						dest_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((status_params!=null)) {
						_data.writeInt(1);
						status_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendImStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Any of the three structs may be null. Each null is written as a 0 presence int and
			 * read back as null on the service side.
			 */
			@Override public ImOutParamStruct createImSession(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImSessionParamStruct sess_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					if ((src_data!=null)) {
						_data.writeInt(1);
						src_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((dest_data!=null)) {
						_data.writeInt(1);
						dest_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((sess_params!=null)) {
						_data.writeInt(1);
						sess_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_createImSession, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Three plain values with no presence ints, so the layout is fixed at two longs and an
			 * int.
			 */
			@Override public int stopImSession(long ch_id, long session_id, int reason) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					_data.writeInt(reason);
					mRemote.transact(Stub.TRANSACTION_stopImSession, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Only the ids are sent, and the int result follows straight after the exception
			 * marker.
			 */
			@Override public int acceptImSession(long ch_id, long session_id) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					mRemote.transact(Stub.TRANSACTION_acceptImSession, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int rejectImSession(long ch_id, long session_id, int resp_code, String reason) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					// The response code is written before the reason text, matching the order
					// onTransact reads them.
					_data.writeInt(resp_code);
					_data.writeString(reason);
					mRemote.transact(Stub.TRANSACTION_rejectImSession, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public ImOutParamStruct sendImWithinSession(long ch_id, long session_id, String msg, ImMessageParamStruct msg_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					// The message text goes as a String, so a null msg is sent and received as
					// null.
					_data.writeString(msg);
					if ((msg_params!=null)) {
						_data.writeInt(1);
						msg_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendImWithinSession, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public ImOutParamStruct startImConference(long ch_id, IdentityInfoStruct conf_aor, IdentityInfoStruct[] dest_data_w_strs, ImSessionParamStruct sess_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					// The conference's own identity goes before the participant array.
					if ((conf_aor!=null)) {
						_data.writeInt(1);
						conf_aor.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// writeTypedArray writes the length and then each element behind a presence
					// int. A null array is written as length -1.
					_data.writeTypedArray(dest_data_w_strs, 0);
					if ((sess_params!=null)) {
						_data.writeInt(1);
						sess_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_startImConference, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Same layout as stopImSession; the transaction code alone selects the conference
			 * variant.
			 */
			@Override public int stopImConference(long ch_id, long session_id, int reason) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					_data.writeInt(reason);
					mRemote.transact(Stub.TRANSACTION_stopImConference, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int acceptImConference(long ch_id, long session_id) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					mRemote.transact(Stub.TRANSACTION_acceptImConference, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Same layout as rejectImSession: two longs, the response code, then the reason
			 * string.
			 */
			@Override public int rejectImConference(long ch_id, long session_id, int resp_code, String reason) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					_data.writeInt(resp_code);
					_data.writeString(reason);
					mRemote.transact(Stub.TRANSACTION_rejectImConference, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public long addPcptInImConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					if ((pcpt_data!=null)) {
						// A null participant is written as a 0 presence int and reaches the
						// service as null.
						_data.writeInt(1);
						pcpt_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_addPcptInImConference, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Identical layout to addPcptInImConference, so the transaction code is all that picks
			 * add or delete.
			 */
			@Override public long deletePcptFromImConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					if ((pcpt_data!=null)) {
						_data.writeInt(1);
						pcpt_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_deletePcptFromImConference, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Same layout as sendImWithinSession; only the transaction code distinguishes it.
			 */
			@Override public ImOutParamStruct sendMsgInImConference(long ch_id, long session_id, String msg_data, ImMessageParamStruct msg_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					_data.writeString(msg_data);
					if ((msg_params!=null)) {
						_data.writeInt(1);
						msg_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendMsgInImConference, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public ImOutParamStruct joinImConference(long ch_id, String contribution_id, IdentityInfoStruct src_data, ImSessionParamStruct sess_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ImOutParamStruct _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					// The contribution id comes before the source identity, mirroring the read
					// order in onTransact.
					_data.writeString(contribution_id);
					if ((src_data!=null)) {
						_data.writeInt(1);
						src_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((sess_params!=null)) {
						_data.writeInt(1);
						sess_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_joinImConference, _data, _reply, 0);
					_reply.readException();
					if ((0!=_reply.readInt())) {
						_result = ImOutParamStruct.CREATOR.createFromParcel(_reply);
					}
					else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * Reports use the same layout as status messages, with ImReportStruct as the last
			 * struct.
			 */
			@Override public long sendImReport(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImReportStruct report_params) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(ch_id);
					_data.writeLong(session_id);
					if ((src_data!=null)) {
						_data.writeInt(1);
						src_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((dest_data!=null)) {
						_data.writeInt(1);
						dest_data.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((report_params!=null)) {
						_data.writeInt(1);
						report_params.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendImReport, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public void addSessionListener(IImEventListener callback) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The callback is sent as its binder so the service can call into this
					// process. A null callback is sent as a null binder.
					_data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_addSessionListener, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void removeSessionListener(IImEventListener callback) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// When the same listener object is passed again, the service receives the same
					// IBinder object it got at registration.
					_data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_removeSessionListener, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION, so sendIm is
		 * FIRST_CALL_TRANSACTION + 0 and removeSessionListener is + 17. Both sides must be built
		 * from the same list, because inserting a method shifts every later code.
		 */
		static final int TRANSACTION_sendIm = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_sendImStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_createImSession = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_stopImSession = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_acceptImSession = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_rejectImSession = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_sendImWithinSession = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_startImConference = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_stopImConference = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_acceptImConference = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_rejectImConference = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_addPcptInImConference = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_deletePcptFromImConference = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_sendMsgInImConference = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_joinImConference = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_sendImReport = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_addSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_removeSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 17);
	}
	/**
	 * Returns null when the service supplies no result, and throws RemoteException if the service
	 * process has died.
	 */
	public ImOutParamStruct sendIm(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, String cont_type, String msg_data, ImMessageParamStruct msg_params) throws RemoteException;
	public long sendImStatus(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImSendReceivedStatusStruct status_params) throws RemoteException;
	public ImOutParamStruct createImSession(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImSessionParamStruct sess_params) throws RemoteException;
	public int stopImSession(long ch_id, long session_id, int reason) throws RemoteException;
	public int acceptImSession(long ch_id, long session_id) throws RemoteException;
	public int rejectImSession(long ch_id, long session_id, int resp_code, String reason) throws RemoteException;
	public ImOutParamStruct sendImWithinSession(long ch_id, long session_id, String msg, ImMessageParamStruct msg_params) throws RemoteException;
	/**
	 * dest_data_w_strs may be null or contain null elements, and both reach the service unchanged.
	 */
	public ImOutParamStruct startImConference(long ch_id, IdentityInfoStruct conf_aor, IdentityInfoStruct[] dest_data_w_strs, ImSessionParamStruct sess_params) throws RemoteException;
	public int stopImConference(long ch_id, long session_id, int reason) throws RemoteException;
	public int acceptImConference(long ch_id, long session_id) throws RemoteException;
	public int rejectImConference(long ch_id, long session_id, int resp_code, String reason) throws RemoteException;
	public long addPcptInImConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) throws RemoteException;
	public long deletePcptFromImConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) throws RemoteException;
	public ImOutParamStruct sendMsgInImConference(long ch_id, long session_id, String msg_data, ImMessageParamStruct msg_params) throws RemoteException;
	/**
	 * contribution_id may be null; it is sent with writeString and arrives as null.
	 */
	public ImOutParamStruct joinImConference(long ch_id, String contribution_id, IdentityInfoStruct src_data, ImSessionParamStruct sess_params) throws RemoteException;
	public long sendImReport(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data, ImReportStruct report_params) throws RemoteException;
	/**
	 * Registration blocks like every other call. The listener's binder is what the service later
	 * calls back on.
	 */
	public void addSessionListener(IImEventListener callback) throws RemoteException;
	public void removeSessionListener(IImEventListener callback) throws RemoteException;
}
