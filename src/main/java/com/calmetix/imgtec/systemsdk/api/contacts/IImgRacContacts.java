/*
 * Defines the Binder contract for the contacts service and both of its ends. The service extends
 * Stub to receive calls, and asInterface hands a client a Stub.Proxy when the binder is remote.
 * Each Proxy method writes the interface token and its arguments into a Parcel, sends them under
 * one TRANSACTION_ code, then reads back an exception marker and a long result. onTransact reads
 * the same fields in the same order and calls the service's implementation. Listeners travel as
 * binders so the service can call back into the client.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

/**
 * Binder interface of the contacts service (ImgContactsService): the server contact list and
 * its listener. Clients bind with this interface's name as the action.
 */
public interface IImgRacContacts extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IImgRacContacts
	{
		/**
		 * Every Proxy call writes this token first and enforceInterface checks it, so it must be
		 * identical on both sides or every call fails.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.contacts.IImgRacContacts";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it when client and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		* Cast an IBinder object into an IImgRacContacts interface,
		* generating a proxy if needed.
		*/
		public static IImgRacContacts asInterface(IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// In the same process the binder returns the Stub itself, so calls become plain method
			// calls with no Parcel copying. Otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof IImgRacContacts))) {
				return ((IImgRacContacts)iin);
			}
			return new IImgRacContacts.Stub.Proxy(obj);
		}
		@Override public IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			String descriptor = DESCRIPTOR;
			switch (code)
			{
				// Answers Binder's own descriptor query, which carries no interface token and so
				// skips the check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_addContactsSessionListener:
				{
					// enforceInterface throws SecurityException if the caller did not write this
					// interface's token first, before any argument is read.
					data.enforceInterface(descriptor);
					IContactEventListener _arg0;
					// A null binder from the caller becomes a null listener, which is passed to
					// the service as is.
					_arg0 = IContactEventListener.Stub.asInterface(data.readStrongBinder());
					this.addContactsSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeContactsSessionListener:
				{
					data.enforceInterface(descriptor);
					IContactEventListener _arg0;
					_arg0 = IContactEventListener.Stub.asInterface(data.readStrongBinder());
					this.removeContactsSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getContacts:
				{
					data.enforceInterface(descriptor);
					long _arg0;
					_arg0 = data.readLong();
					IdentityInfoStruct _arg1;
					// Each nullable parcelable argument is preceded by an int. 0 means null and
					// nothing follows; non-zero means the object's fields follow. This must mirror
					// the Proxy's writes.
					if ((0!=data.readInt())) {
						_arg1 = IdentityInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					boolean _arg2;
					// Booleans travel as ints, and any non-zero value reads as true.
					_arg2 = (0!=data.readInt());
					int _arg3;
					_arg3 = data.readInt();
					long _result = this.getContacts(_arg0, _arg1, _arg2, _arg3);
					// The no-exception marker goes before the result so that the Proxy's
					// readException consumes it first and readLong then finds the value.
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_addContact:
				{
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
					ContactInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = ContactInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					PresenceRuleStruct[] _arg3;
					// createTypedArray reads the length first. A length of -1, which is written
					// for a null array, gives null, and each element carries its own presence int.
					_arg3 = data.createTypedArray(PresenceRuleStruct.CREATOR);
					long _result = this.addContact(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_updateContact:
				{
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
					ContactInfoStruct _arg2;
					if ((0!=data.readInt())) {
						_arg2 = ContactInfoStruct.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					long _result = this.updateContact(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_deleteContact:
				{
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
					String _arg2;
					_arg2 = data.readString();
					int _arg3;
					_arg3 = data.readInt();
					long _result = this.deleteContact(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				default:
				{
					// Codes not listed here, including ones from a peer built with a different
					// method list, go to Binder's own handling.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		/**
		 * Client side, used when the service lives in another process. It holds only the remote
		 * binder and marshals each call through it.
		 */
		private static class Proxy implements IImgRacContacts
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
			@Override public void addContactsSessionListener(IContactEventListener listener) throws RemoteException
			{
				// Both Parcels come from the shared pool and are returned in finally, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The listener is sent as its binder, which is what lets the service call back
					// into this process. A null listener is sent as a null binder.
					_data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
					// Flags 0 make this a two-way call, so this thread blocks until the service's
					// onTransact returns.
					mRemote.transact(Stub.TRANSACTION_addContactsSessionListener, _data, _reply, 0);
					// Rethrows in this process any exception the service side wrote into the
					// reply.
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void removeContactsSessionListener(IContactEventListener listener) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_removeContactsSessionListener, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public long getContacts(long contactListHandle, IdentityInfoStruct identityInfo, boolean isSuppressed, int contactLocation) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order is the wire format: handle, identity presence int and body,
					// suppression as 1 or 0, then location.
					_data.writeLong(contactListHandle);
					if ((identityInfo!=null)) {
						_data.writeInt(1);
						identityInfo.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					_data.writeInt(((isSuppressed)?(1):(0)));
					_data.writeInt(contactLocation);
					mRemote.transact(Stub.TRANSACTION_getContacts, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public long addContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct contact, PresenceRuleStruct[] presenceRule) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(contactListHandle);
					if ((identityInfo!=null)) {
						_data.writeInt(1);
						identityInfo.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((contact!=null)) {
						_data.writeInt(1);
						contact.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// A null presenceRule array is written as length -1 and arrives at the service
					// as null.
					_data.writeTypedArray(presenceRule, 0);
					mRemote.transact(Stub.TRANSACTION_addContact, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public long updateContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct updContact) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(contactListHandle);
					if ((identityInfo!=null)) {
						_data.writeInt(1);
						identityInfo.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((updContact!=null)) {
						_data.writeInt(1);
						updContact.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_updateContact, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public long deleteContact(long contactListHandle, IdentityInfoStruct identityInfo, String contactUri, int contactType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(contactListHandle);
					if ((identityInfo!=null)) {
						_data.writeInt(1);
						identityInfo.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// Deletion names the contact by URI and type rather than by a
					// ContactInfoStruct.
					_data.writeString(contactUri);
					_data.writeInt(contactType);
					mRemote.transact(Stub.TRANSACTION_deleteContact, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/**
		 * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order. Client and service
		 * must agree on them, so inserting a method in the middle renumbers every later one.
		 */
		static final int TRANSACTION_addContactsSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_removeContactsSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getContacts = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_addContact = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_updateContact = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_deleteContact = (IBinder.FIRST_CALL_TRANSACTION + 5);
	}
	/**
	 * Each method blocks the caller until the service replies and throws RemoteException if the
	 * service process has died.
	 */
	public void addContactsSessionListener(IContactEventListener listener) throws RemoteException;
	public void removeContactsSessionListener(IContactEventListener listener) throws RemoteException;
	public long getContacts(long contactListHandle, IdentityInfoStruct identityInfo, boolean isSuppressed, int contactLocation) throws RemoteException;
	/**
	 * presenceRule may be null or may hold null elements, and both reach the service unchanged.
	 */
	public long addContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct contact, PresenceRuleStruct[] presenceRule) throws RemoteException;
	public long updateContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct updContact) throws RemoteException;
	public long deleteContact(long contactListHandle, IdentityInfoStruct identityInfo, String contactUri, int contactType) throws RemoteException;
}
