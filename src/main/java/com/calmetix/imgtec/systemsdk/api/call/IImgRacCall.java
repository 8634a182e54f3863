/*
 * Defines a Binder interface for an IMS/SIP call service and the code that carries its calls
 * between processes. A client turns a binder into an IImgRacCall with Stub.asInterface. In the
 * same process this returns the service object itself; otherwise it wraps the binder in a Proxy.
 * Each Proxy method writes the interface token and its arguments into a Parcel and sends them
 * under a fixed transaction code. Stub.onTransact in the service reads them back in the same
 * order, calls the method the service implements, and writes the result. Proxy and Stub must agree
 * on each code and on the field order, and nullable objects travel behind a 1/0 presence int.
 */
package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

/**
 * Call service to perform IMS/SIP calls
 */
public abstract interface IImgRacCall extends IInterface
{
    /**
     * Places an outgoing call
     * 
     * @param sessionId The ID of the session receiving the call request
     * @param fromId The caller ID structure associated with the caller
     * @param toId The caller ID structure associated with the callee
     * @param isVideo True if a video call, false if a voice only call
     * @param info Additional information about the call
     * @return The CallControl ID associated with the new call
     */
    public abstract long makeCall(long sessionId, IdentityInfoStruct fromId, IdentityInfoStruct toId, boolean isVideo, int info)
        throws RemoteException;

    /**
     * Answers an incoming call
     *
     * @param newSession The ID of the session answering the call
     * @param callControlId The CallControl object ID for the call
     * @param isAccepted True if the call is accepted, false if rejected
     * @param statusCode SIP error code to reject the call
     * @return The status of the operation
     */
    public abstract int answerCall(long newSession, long callControlId, boolean isAccepted, int statusCode)
        throws RemoteException;

    /**
     * Places a call on hold
     *
     * @param newSession The ID of the session that is holding the call
     * @param callControlId The CallControl object ID for the call
     * @return The status of the operation
     */
    public abstract int holdCall(long newSession, long callControlId)
        throws RemoteException;

    /**
     * Retrieves a call from hold
     *
     * @param newSession The ID of the session that is holding the call
     * @param callControlId The CallControl object ID for the call
     * @return The status of the operation
     */
    public abstract int unholdCall(long newSession, long callControlId)
        throws RemoteException;

    /**
     * Switches foreground/background call
     *
     * @param newSession The ID of the session that is holding the call
     * @param fgCallControlId The CallControl object ID for the call in the foreground
     * @param bgCallControlId The CallControl object ID for the call in the background
     * @param outgoingCall true if outgoing, false if incoming
     * @param statusCode The cause code to be sent to the peer
     * @return The status of the operation
     */
    public abstract int switchCall(long newSession, long fgCallControlId, long bgCallControlId, boolean outgoingCall, int statusCode)
        throws RemoteException;

    /**
     * Releases a call
     *
     * @param newSession The ID of the session receiving the call release
     * @param remoteIdentity identity number supplied by the remote party
     * @param callControlId The CallControl object ID for the call
     * @param isNetwork true to send to the network
     * @param errorCode SIP error code to reject the call with
     * @param msgSid The message SID
     * @return The status of the operation
     */
    public abstract int releaseCall(long newSession, IdentityInfoStruct remoteIdentity, long callControlId, boolean isNetwork, int errorCode, int msgSid)
        throws RemoteException;

    /**
     * Starts a conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session that is starting the call
     * @return The status of the operation
     */
    public abstract int startConference(long ptyBrdgCfrCallControlId, long callControlId, long newSession)
        throws RemoteException;

    /**
     * Stops a conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param newSession The ID of the session that is stopping the conference
     * @return The status of the operation
     */
    public abstract int stopConference(long ptyBrdgCfrCallControlId, long newSession)
        throws RemoteException;

    /**
     * Splits a conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param newSession The ID of the session that is splitting the conference
     * @return The status of the operation
     */
    public abstract int splitConference(long ptyBrdgCfrCallControlId, long newSession)
        throws RemoteException;

    /**
     * Transfers the current call
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session that is transfering the call
     * @param toId The caller ID structure associated with transfer recipient
     * @param tfrType Transfer type
     * @return The status of the operation
     */
    public abstract int transferCall(long callControlId, long newSession, IdentityInfoStruct toId, int tfrType)
            throws RemoteException;

    /**
     * Mutes the outgoing call
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session muting the call
     * @return The status of the operation
     */
    public abstract int muteCall(long callControlId, long newSession)
        throws RemoteException;

    /**
     * Unmutes the outgoing call
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session unmuting the call
     * @return The status of the operation
     */
    public abstract int unmuteCall(long callControlId, long newSession)
        throws RemoteException;

    /**
     * Simulates a release complete message being received for the call
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session simulating the call release
     * @return The status of the operation
     */
    public abstract int releaseComplete(long callControlId, long newSession)
        throws RemoteException;

    /**
     * Answers a bridged conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param callControlId The CallControl object ID for the call
     * @param isAccepted True if the call is accepted, false if rejected
     * @return The new conference ID
     */
    public abstract long answerBridgeConference(long ptyBrdgCfrCallControlId, long callControlId,boolean isAccepted)
        throws RemoteException;

    /**
     * Create local bridged conference with a participants list
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param fromId The caller ID associated with the conference
     * @param toId The caller ID associated with the callee (if any)
     * @param addrs List of callee IDs
     * @param callControlId The CallControl object ID for the call
     * @param hdallOnSwitch whether to hold all parties before switching to the bridge
     * @return The new conference ID
     */
    public abstract long createBridgeConference(long ptyBrdgCfrCallControlId, IdentityInfoStruct fromId, IdentityInfoStruct toId, IdentityInfoStruct[] addrs, long callControlId,boolean hdallOnSwitch)
        throws RemoteException;

    /**
     * Stops a bridged conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param newSession The ID of the session stopping the conference
     * @return The status of the operation
     */
    public abstract int stopBridgeConference(long ptyBrdgCfrCallControlId, long newSession)
        throws RemoteException;

    /**
     * Add a party to a bridged conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param callControlId The CallControl object ID for the call
     * @param remoteId The new participants caller ID
     * @param newSession The ID of the session initiating the request
     * @param remoteCallControlRef The participants CallControlReference
     * @return The status of the operation
     */
    public abstract int addPartyToBridgeConference(long ptyBrdgCfrCallControlId, long callControlId, IdentityInfoStruct remoteId, long newSession, int remoteCallControlRef)
        throws RemoteException;

    /**
     * Remove a party from a bridged conference
     *
     * @param ptyBrdgCfrCallControlId The CallControl object ID for the conference
     * @param callControlId The CallControl object ID for the call
     * @param remoteId The participants caller ID
     * @return The status of the operation
     */
    public abstract int removePartyFromBridgeConference(long ptyBrdgCfrCallControlId, long callControlId, IdentityInfoStruct remoteId)
        throws RemoteException;

    /**
     * Sends an outgoing DTMF event
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param event The DTMF event
     * @return The status of the operation
     */
    public abstract int sendDtmfEvent(long callControlId, long newSession, char event)
            throws RemoteException;

    /**
     * Sends an outgoing Telephone event
     *
     * @param callControlId The CallControl object ID for the call
     * @param dir The direction
     * @param event The telephone event
     * @return The status of the operation
     */
    public abstract int sendTelephoneEvent(long callControlId, String dir, char event)
            throws RemoteException;

    /**
     * Set Transmit Power Level
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int setTxPowerLevel(long callControlId, long newSession, byte Cmd)
        throws RemoteException;

    /**
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int setSpkVolLevel(long callControlId, long newSession, byte Cmd)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int sendUserResponse(long callControlId, long newSession)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int changeCodecReq(long callControlId, long newSession, byte aCodec, byte vCodec)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int setCfmap(long callControlId, long newSession,int fwdCfmap)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int getCfmap(long callControlId, long newSession)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int disableCallWait(long callControlId, long newSession, boolean disCW)
        throws RemoteException;

    /**
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param dtmfXport transport scheme to apply
     * @return The status of the operation
     */
    public abstract int setDtmfXport(long callControlId, long newSession, int dtmfXport)
        throws RemoteException;

    /**
     *
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int getDtmfXport(long callControlId, long newSession)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int startVideoRequest(long callControlId, long newSession)
        throws RemoteException;

    
    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @return The status of the operation
     */
    public abstract int stopVideoRequest(long callControlId, long newSession)
        throws RemoteException;

    /**
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param videoAction The video action
     * @return The status of the operation
     */
    public abstract int startVideoResponse(long callControlId, long newSession,int videoAction,int orientation)
        throws RemoteException;

    /**
     * Start the camera preview video
     * 
     * @param callControlId The CallControl object ID for the call.
     * @param winId Window id to display the preview
     * @param surface The surface to display the preview on
     * 
     * @return The status of the operation
     */
    public abstract int startPreview(long callControlId,int winId, Surface surface)
        throws RemoteException;
    
    /**
     * Stops the camera preview video
     * 
     * @param callControlId The CallControl object ID for the call.
     * 
     * @return The status of the operation
     */
    public abstract int stopPreview(long callControlId)
        throws RemoteException;

    /**
     *
     * Starts rendering the remote video
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param startVideoDisplay Start or stop the remote video rendering
     * @param surface The surface to render to
     * 
     * @return The status of the operation
     */
    public abstract int remoteVideoDisplay(long callControlId, long newSession, boolean startVideoDisplay, Surface surface)
        throws RemoteException;
    
    
    /**
     *
     * Starts rendering the local video
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param startVideoDisplay Start or stop the local video rendering
     * @param surface The surface to render to
     * 
     * @return The status of the operation
     */
    public abstract int localVideoDisplay(long callControlId, long newSession, boolean startVideoDisplay, Surface surface)
        throws RemoteException;


    /**
     * Returns the currently active camera device
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param remoteId The identity of the equipment to set the camera
     * 
     * @return The operation status
     */
    public abstract int getCameraDevice(long callControlId, long newSession,IdentityInfoStruct remoteId)
        throws RemoteException;

    /**
     * Sets the camera device
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     * @param remoteId The identity of the equipment to set the camera
     * @param remoteCamPara The remote Camera parameter
     * 
     * @return The operation status
     */
    public abstract int setCameraDevice(long callControlId, long newSession,IdentityInfoStruct remoteId,int remoteCamPara)
        throws RemoteException;

    /**
     * Sets the video full screen mode
     * 
     * @param callControlId The CallControl object ID for the call
     * @param newSession The ID of the session initiating the request
     *
     * @return The operation status
     */
    public abstract int setVideoFullScreen (long callControlId, long newSession,IdentityInfoStruct remoteId,int remoteVideoParam)
        throws RemoteException;

    /**
     * Sets the CS call status
     * 
     * @return The operation status
     */
    public abstract int setCsCallStatus(int type, long localCallId, String dtmf, String number)
            throws RemoteException;

    /**
     * Takes no arguments and returns an int status. Over Binder the request holds only the
     * interface token, and the reply holds the no-exception header followed by that int, so the
     * Stub case for it reads nothing after enforceInterface.
     */
    public abstract int sdkRemoteSurfaceChangedUpdate() 
        throws RemoteException;

    /**
     * Set preprocess rotation value for the stack
     * @param rotation
     *            of current device
     *
     * @param cwidth
     *            of current camera
     * @param cheight
     *            of current camera
     */
    public abstract void sdkPreprocRotation(int rotation, int cwidth,int cheight)
        throws RemoteException;

    /**
     * Provides a camera frame to the stack
     *
     * @param cFrame frame from the camera
     * @param length frame size of the camera
     */
    public abstract void callProvideCameraFrame(byte[] cFrame,int length)
        throws RemoteException;

    /**
     * Adds a listener to receive notifications of outgoing events
     *
     * @param listener The Listener interface to receive the notifications
     */
    public abstract void addSessionListener(ICallEventListener listener) 
        throws RemoteException;

    /**
     * Removes the listener
     *
     * @param listener The Listener to receive the notifications
     */
    public abstract void removeSessionListener(ICallEventListener listener) 
        throws RemoteException;
    
    /**
     * Get the network quality level for the call
     * @param ccId The CallControl object ID for the call
     * @return The network quality stats
     */
    public abstract CallStatsStruct getNetworkQualityLevel(long ccId, long newSession, boolean isTypeVideo)
            throws RemoteException; 


    /**
    Stub class and inner Proxy class
      */
     public static abstract class Stub extends Binder
             implements IImgRacCall {
        /**
         * Interface token shared by both sides. Each Proxy method writes it first, and each method
         * case in onTransact checks it with enforceInterface before reading any argument.
         * attachInterface and queryLocalInterface also use it to find a local implementation.
         * Client and service must use the same string, or every call fails that check.
         */
        private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.call.IImgRacCall";

        /**
         * Each transaction code is FIRST_CALL_TRANSACTION plus a fixed offset, one per method in
         * declaration order, so holdCall travels as FIRST_CALL_TRANSACTION + 2. Proxy and Stub
         * both refer to these constants, so the number alone tells the service which method to
         * run. A code inserted in the middle shifts every later offset, so client and service must
         * be built from the same list. All codes must stay within the FIRST_CALL_TRANSACTION to
         * LAST_CALL_TRANSACTION range that Binder leaves for user calls.
         */
        static final int TRANSACTION_makeCall = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_answerCall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_holdCall = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unholdCall = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_switchCall = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_releaseCall = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_startConference = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopConference = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_splitConference = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_transferCall = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_muteCall = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_unmuteCall = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_releaseComplete = IBinder.FIRST_CALL_TRANSACTION + 12;
        /**
         * Offsets 13 to 17 cover the bridged-conference methods. answerBridgeConference and
         * createBridgeConference are the two whose reply is a long rather than an int status, so
         * their Proxy and Stub sides use readLong and writeLong.
         */
        static final int TRANSACTION_answerBridgeConference = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_createBridgeConference = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_stopBridgeConference = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_addPartyToBridgeConference = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_removePartyFromBridgeConference = IBinder.FIRST_CALL_TRANSACTION + 17;
        /**
         * sendDtmfEvent and sendTelephoneEvent both carry a char. It has no dedicated Parcel call
         * here, so it is written as an int and cast back to char in the Stub.
         */
        static final int TRANSACTION_sendDtmfEvent = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_sendTelephoneEvent = IBinder.FIRST_CALL_TRANSACTION + 19;
        /**
         * setTxPowerLevel and setSpkVolLevel each carry one byte command, written with writeByte
         * and read with readByte, after the call id and session id.
         */
        static final int TRANSACTION_setTxPowerLevel = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setSpkVolLevel = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_sendUserResponse = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_changeCodecReq = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setCfmap = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getCfmap = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_disableCallWait = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setDtmfXport = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getDtmfXport = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_startVideoRequest = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_stopVideoRequest = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_startVideoResponse = IBinder.FIRST_CALL_TRANSACTION + 31;
        /**
         * startPreview, remoteVideoDisplay and localVideoDisplay carry an android.view.Surface. It
         * is sent behind a presence int in the same way as the identity structures, so either side
         * can pass null.
         */
        static final int TRANSACTION_startPreview = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_stopPreview = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_remoteVideoDisplay = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_localVideoDisplay = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getCameraDevice = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setCameraDevice = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setVideoFullScreen = IBinder.FIRST_CALL_TRANSACTION + 38;
        /**
         * setCsCallStatus starts with an int type rather than a call id and ends with two strings,
         * either of which may be null on the wire.
         */
        static final int TRANSACTION_setCsCallStatus = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_sdkRemoteSurfaceChangedUpdate = IBinder.FIRST_CALL_TRANSACTION + 40;
        /**
         * sdkPreprocRotation and callProvideCameraFrame return void. Their replies hold only the
         * no-exception header, which the Proxy still reads so that service-side exceptions reach
         * the caller.
         */
        static final int TRANSACTION_sdkPreprocRotation = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_callProvideCameraFrame = IBinder.FIRST_CALL_TRANSACTION + 42;
        /**
         * addSessionListener and removeSessionListener carry a binder object rather than plain
         * data, and their replies carry no value.
         */
        static final int TRANSACTION_addSessionListener = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_removeSessionListener = IBinder.FIRST_CALL_TRANSACTION + 44;
        /**
         * getNetworkQualityLevel has the highest offset, 45. It is the only method whose reply
         * carries a parcelable object, and that object may be absent.
         */
        static final int TRANSACTION_getNetworkQualityLevel = IBinder.FIRST_CALL_TRANSACTION + 45;


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // attachInterface records this object under DESCRIPTOR on its own binder.
            // queryLocalInterface on this binder then returns the object, and asInterface hands it
            // back directly with no Parcel marshalling for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an Aidl-interface, generating a proxy if
         * needed.
         */
        public static IImgRacCall asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy that wraps nothing. Callers must check
            // the result before calling through it.
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR only when obj is a
            // Binder in this process. For a reference to another process it returns null, and the
            // code falls through to build a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test confirms that a local object attached under this descriptor
            // really implements IImgRacCall before the cast, so a mismatch cannot produce a
            // ClassCastException here.
            if (((iin != null) && (iin instanceof IImgRacCall)))
            {
                return ((IImgRacCall) iin);
            }
            // Any other binder is treated as remote and wrapped in a new Proxy that marshals each
            // call into Parcels. A fresh Proxy is built on each asInterface call, so two results
            // for one binder are separate objects that share the same mRemote.
            return new IImgRacCall.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the binder handed to clients is this object and
            // the one they transact against.
            return this;
        }

        /**
         * Runs in the service process for each incoming transaction, on a Binder thread. The code
         * picks a case; the case reads the arguments from data in exactly the order the matching
         * Proxy method wrote them, calls the abstract method the service implements, and writes
         * the no-exception header plus any result into reply. Returning true tells Binder that the
         * code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // The cases are grouped differently from the constant list. Each is chosen by its code
            // alone, so the order of cases here has no effect on dispatch.
            switch (code)
            {
                // Binder uses this code to ask which interface the object implements. It is
                // answered without enforceInterface, and the reply is only the descriptor string.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getCameraDevice: {

                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR. It must run before any argument
                    // is read, because the arguments begin right after the token.
                    data.enforceInterface(DESCRIPTOR);
                    final long callControlId = data.readLong();
                    final long newSession = data.readLong();
                    // Each nullable IdentityInfoStruct is preceded by a presence int. A 0 means
                    // the Proxy passed null and wrote nothing more; any other value means the
                    // struct follows and is rebuilt through its CREATOR. For a null remoteId the
                    // request is token, two longs and a single 0.
                    final IdentityInfoStruct remoteId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;

                    // The implementation's status int is passed back to the caller unchanged; its
                    // meaning comes only from the implementation.
                    int ret = getCameraDevice(callControlId, newSession,remoteId);
                    // writeNoException must be written before the result. The Proxy calls
                    // readException first and only then reads the value, so in the other order the
                    // status would be read as the exception header.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case TRANSACTION_setCameraDevice: {

                    data.enforceInterface(DESCRIPTOR);
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    IdentityInfoStruct remoteId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    // remoteCamPara is read after the optional struct because the Proxy writes it
                    // last. Its position in the parcel depends on whether the struct is present,
                    // which is why the presence int has to be read first.
                    int remoteCamPara = data.readInt();

                    int ret = setCameraDevice(callControlId,newSession,remoteId,remoteCamPara);
                    reply.writeNoException();
                    reply.writeInt(ret);

                    return true;
                }
                case TRANSACTION_setVideoFullScreen: {

                    data.enforceInterface(DESCRIPTOR);
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    IdentityInfoStruct remoteId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    // remoteVideoParam follows the optional identity exactly as remoteCamPara does
                    // in setCameraDevice, and for the same reason it is read only after the struct
                    // has been consumed or skipped.
                    int remoteVideoParam = data.readInt();

                    int ret = setVideoFullScreen(callControlId,newSession,remoteId,remoteVideoParam);          
                    reply.writeNoException();
                    reply.writeInt(ret);

                    return true;
                }

                case TRANSACTION_setCsCallStatus:{

                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the call-control cases, this request starts with an int type and then
                    // the long id. Reading the long first would misalign every later field.
                    int type = data.readInt();
                    final long localCallId = data.readLong();
                    // readString returns null where the Proxy wrote a null string, so the
                    // implementation can receive null for dtmf or number.
                    final String dtmf = data.readString();
                    final String number = data.readString();

                    int ret =setCsCallStatus(type, localCallId, dtmf, number);
                    reply.writeNoException();
                    reply.writeInt(ret);

                    return true;
                }
                case TRANSACTION_sdkRemoteSurfaceChangedUpdate: {

                    data.enforceInterface(DESCRIPTOR);
                    // The method takes no arguments, so nothing but the token is read before it is
                    // called.
                    int ret = sdkRemoteSurfaceChangedUpdate();

                    reply.writeNoException();
                    reply.writeInt(ret);

                    return true;

                }
                case TRANSACTION_sdkPreprocRotation: {

                    data.enforceInterface(DESCRIPTOR);
                    // The three ints are read in the order the Proxy writes them (rotation, then
                    // camera width, then camera height) and passed on by position.
                    int rotation = data.readInt();
                    int width = data.readInt();
                    int height =  data.readInt();

                    sdkPreprocRotation(rotation, width, height);

                    // The method returns nothing, but the header is still written because the
                    // Proxy calls readException on every reply.
                    reply.writeNoException();

                    return true;

                }
                case TRANSACTION_callProvideCameraFrame: {

                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length prefix and copies the bytes into a new
                    // array, or returns null when the Proxy wrote a null array. The whole frame is
                    // copied into the transaction on each call, so its size counts against the
                    // Binder transaction buffer.
                    byte[] cFrame = data.createByteArray();
                    // length travels as its own int after the array and is handed to
                    // callProvideCameraFrame unchanged.
                    int length = data.readInt();

                    callProvideCameraFrame(cFrame, length);
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_addSessionListener: {

                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the binder the Proxy wrote for the listener, and
                    // ICallEventListener.Stub.asInterface turns it into a callable listener. When
                    // the listener lives in the client process, calls the service makes on it
                    // cross back over Binder.
                    ICallEventListener listener = ICallEventListener.Stub.asInterface(data.readStrongBinder());
                    addSessionListener(listener);

                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_removeSessionListener: {

                    data.enforceInterface(DESCRIPTOR);
                    // Removal receives the listener through the same readStrongBinder and
                    // asInterface steps as addSessionListener.
                    ICallEventListener listener = ICallEventListener.Stub.asInterface(data.readStrongBinder());
                    removeSessionListener(listener);

                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_getNetworkQualityLevel: {

                    data.enforceInterface(DESCRIPTOR);

                    long ccId = data.readLong();
                    long nSession = data.readLong();
                    // Booleans travel as ints: any non-zero value reads as true, and the Proxy
                    // writes 1 or 0.
                    boolean isVideo = (0 != data.readInt());

                    CallStatsStruct ret = getNetworkQualityLevel(ccId,nSession,isVideo);

                    reply.writeNoException();

                    // The result may be null, so a presence int is written first: 1 followed by
                    // the struct, or 0 alone. The Proxy reads that int before deciding whether to
                    // build a CallStatsStruct.
                    if (null != ret) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // struct as a return value being written into a reply.
                        ret.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_makeCall:
                {
                    data.enforceInterface(DESCRIPTOR);
                    long sessionId = data.readLong();
                    // fromId and toId each have their own presence int, in that order. A call with
                    // both identities arrives as token, session long, 1, fromId fields, 1, toId
                    // fields, video flag, info.
                    IdentityInfoStruct fromId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    IdentityInfoStruct toId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    boolean isVideo = (0 != data.readInt());
                   int  info = data.readInt();

                    // makeCall returns a long id, so the reply uses writeLong and the Proxy reads
                    // it with readLong. An int write here would leave the Proxy reading past the
                    // data that was written.
                    final long callcontrolref = makeCall(sessionId, fromId, toId, isVideo, info);
                    reply.writeNoException();
                    reply.writeLong(callcontrolref);
                    return true;
                }

                case TRANSACTION_answerCall:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // answerCall's fields arrive as session id, call id, the accept flag as a 0/1
                    // int, then the status code, as its Proxy writes them.
                    long newSession = data.readLong();
                    long callControlId = data.readLong();
                    boolean isAccepted = (0 != data.readInt());
                    int  statusCode = data.readInt();
                    final int ret = answerCall(newSession, callControlId, isAccepted, statusCode);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_holdCall:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // For hold and unhold the session id comes first and the call id second. This
                    // is the reverse of mute, unmute and releaseComplete, which send the call id
                    // first, so each Stub case mirrors its own Proxy method rather than a common
                    // layout.
                    long newSession = data.readLong();
                    long callControlId = data.readLong();
                    final int ret = holdCall(newSession, callControlId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_unholdCall:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    long newSession = data.readLong();
                    long callControlId = data.readLong();
                    final int ret = unholdCall(newSession, callControlId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_switchCall:
                {
                    data.enforceInterface(DESCRIPTOR);            
                    // The three longs are read and passed on in the positions the Proxy wrote
                    // them. switchCall therefore receives its first three arguments in the
                    // caller's order, whatever these local variables are named.
                    long fgCallControlId = data.readLong();
                    long bgCallControlId = data.readLong();
                    long newSession = data.readLong();
                    // The flag and the final int are the fourth and fifth arguments; the flag is
                    // decoded from a 0/1 int.
                    boolean outCall = (0 != data.readInt());
                    int reason = data.readInt();
                    final int ret = switchCall(fgCallControlId, bgCallControlId, newSession, outCall, reason);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_releaseCall:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    long newSession = data.readLong();
                    // releaseCall carries six fields in Proxy order: session, optional remote
                    // identity, call id, network flag, status code, then a final int. The call
                    // id's offset depends on the identity's presence int, so that int is read
                    // first.
                    IdentityInfoStruct remoteId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    long callControlRef = data.readLong();
                    boolean sendNWSignal = (0 != data.readInt());
                    int statusCode = data.readInt();
                    int reason = data.readInt();
                    // The locals read above are passed to releaseCall by position, matching the
                    // Proxy's parameter order.
                    final int ret = releaseCall(newSession,remoteId, callControlRef,sendNWSignal, statusCode, reason);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_startConference:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The conference id comes first, then the call id and the session, the order
                    // in which the Proxy's startConference writes them.
                    long ptyBrCfrCallControlId = data.readLong();
                    long callControlId = data.readLong();
                    long newSession = data.readLong();

                    final int ret = startConference( ptyBrCfrCallControlId,  callControlId,  newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_stopConference:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Stop and split each send only the conference id and the session id, in that
                    // order.
                    long ptyBrCfrCallControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = stopConference(ptyBrCfrCallControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_splitConference:
                {
                    data.enforceInterface(DESCRIPTOR);           
                    long ptyBrCfrCallControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = splitConference(ptyBrCfrCallControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_transferCall:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                  // The target identity sits between the session and tfrType, so tfrType's offset
                  // shifts with whether the struct was sent.
                  IdentityInfoStruct toId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    int tfrType = data.readInt();
                    final int ret = transferCall(callControlId, newSession,toId, tfrType);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_muteCall:
                {
                    data.enforceInterface(DESCRIPTOR);             
                     // Call id first, then session, as muteCall's Proxy writes them.
                     long callControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = muteCall(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_unmuteCall:
                {
                    data.enforceInterface(DESCRIPTOR);            
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = unmuteCall(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }
                case TRANSACTION_releaseComplete:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    // releaseComplete uses the same two-long layout as mute and unmute, call id
                    // first.
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = releaseComplete(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }
                case TRANSACTION_answerBridgeConference:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    long ptyBrCfrCallControlId = data.readLong();
                    // The second long is whatever the Proxy wrote as its second argument, and it
                    // is passed on as answerBridgeConference's second argument. The accept flag
                    // follows as a 0/1 int.
                    long newSession = data.readLong();
                    boolean isAccepted = (0 != data.readInt());
                    final long ret = answerBridgeConference( ptyBrCfrCallControlId,  newSession,  isAccepted);
                    reply.writeNoException();
                    // The result of this call is a long, so the reply uses writeLong to match the
                    // Proxy's readLong.
                    reply.writeLong(ret);
                    return true;
               }
                case TRANSACTION_createBridgeConference:
                {
                    data.enforceInterface(DESCRIPTOR);             
                    long ptyBrCfrCallControlId = data.readLong();
                    IdentityInfoStruct fromId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    IdentityInfoStruct toId = (0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    // createTypedArray reads an element count, then a presence int and fields for
                    // each element. A count of -1 gives a null array and a 0 presence gives a null
                    // element. Two identities arrive as 2, 1, fields, 1, fields.
                    IdentityInfoStruct[] addrs = data.createTypedArray(IdentityInfoStruct.CREATOR);
                    long callControlId = data.readLong();
                    // The final flag is decoded from a 0/1 int and passed as the last argument,
                    // matching the position of the Proxy's last parameter.
                    boolean isVideo = (0 != data.readInt());

                    // The conference id, both optional identities, the array and the call id are
                    // passed in the order they were read. The reply carries a long.
                    final long ret = createBridgeConference( ptyBrCfrCallControlId, fromId,  toId,  addrs, callControlId, isVideo);
                    reply.writeNoException();
                    reply.writeLong(ret);
                    return true;
               }
                case TRANSACTION_stopBridgeConference:
                {
                    data.enforceInterface(DESCRIPTOR);           
                    long ptyBrCfrCallControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret =stopBridgeConference(ptyBrCfrCallControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }
                case TRANSACTION_addPartyToBridgeConference:
                {
                    data.enforceInterface(DESCRIPTOR);           
                    long ptyBrCfrCallControlId = data.readLong();
                    long callControlId = data.readLong();
                    IdentityInfoStruct remoteId =(0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    // After the optional identity come the session as a long and a reference as an
                    // int. Both sides use readInt and writeInt for that last field, unlike the
                    // long ids before it.
                    long newSession = data.readLong();
                    int remoteCallControlRef = data.readInt();
                    final int ret = addPartyToBridgeConference(ptyBrCfrCallControlId, callControlId, remoteId, newSession, remoteCallControlRef);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }
                case TRANSACTION_removePartyFromBridgeConference:
                {
                    data.enforceInterface(DESCRIPTOR);           
                    long ptyBrCfrCallControlId = data.readLong();
                    long callControlId = data.readLong();
                    // removePartyFromBridgeConference sends no session id: only the conference id,
                    // the call id and the optional identity.
                    IdentityInfoStruct remoteId =(0 != data.readInt()) ?
                            IdentityInfoStruct.CREATOR.createFromParcel(data) : null;
                    final int ret = removePartyFromBridgeConference(ptyBrCfrCallControlId, callControlId, remoteId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }
                 case TRANSACTION_sendDtmfEvent:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The char was written as an int, and the cast keeps its 16-bit value. For
                    // example, '#' goes over as 35 and comes back as '#'.
                    char event = (char) data.readInt();
                    final int ret = sendDtmfEvent(callControlId, newSession, event);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                 case TRANSACTION_sendTelephoneEvent:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    // dir is a string and may be null. It is read before the event because the
                    // Proxy writes it first.
                    String dir = data.readString();
                    char event = (char) data.readInt();        
                    final int ret = sendTelephoneEvent(callControlId, dir, event);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_setTxPowerLevel:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The command is a single byte, read with readByte to mirror the Proxy's
                    // writeByte.
                    byte cmd = data.readByte();
                    final int ret = setTxPowerLevel(callControlId, newSession, cmd);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_setSpkVolLevel:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // Same layout as setTxPowerLevel: call id, session id, one byte command.
                    byte cmd = data.readByte();
                    final int ret = setSpkVolLevel(callControlId, newSession, cmd);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_sendUserResponse:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // Only the call id and session id are sent, and an int status comes back.
                    final int ret = sendUserResponse(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_changeCodecReq:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The audio codec byte comes first and the video codec byte second. Both are
                    // bytes, so reading them in the other order would swap them without any error.
                    byte aCodec = data.readByte();
                    byte vCodec = data.readByte();
                    final int ret = changeCodecReq(callControlId, newSession,aCodec,vCodec);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_setCfmap:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The forwarding value is a single int placed after the two ids.
                    int fwdCfmap = data.readInt();
                    final int ret =setCfmap(callControlId, newSession,fwdCfmap);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_getCfmap:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // Like the other int replies in this switch, the returned value is sent back
                    // unchanged, so its meaning is defined only by the implementation.
                    final int ret = getCfmap(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_disableCallWait:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The call-waiting flag travels as a 0/1 int after the two ids.
                    boolean disCW = (0 != data.readInt());
                    final int ret = disableCallWait(callControlId, newSession,disCW);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
				 case TRANSACTION_setDtmfXport:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The transport value is a plain int after the call id and session id.
                    int dtmfXport = data.readInt();
 
                    final int ret = setDtmfXport(callControlId, newSession, dtmfXport);            
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                 case TRANSACTION_getDtmfXport:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
      
                    // Only the two ids are read; the int result goes back as the reply.
                    final int ret = getDtmfXport(callControlId, newSession);            
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }                      
 
  
                case TRANSACTION_startVideoRequest:
                {
                    data.enforceInterface(DESCRIPTOR);   
                  long callControlId = data.readLong();
                  long newSession = data.readLong();
                  // Starting and stopping a video request use the same two-long layout, call id
                  // first.
                  final int ret = startVideoRequest(callControlId, newSession);
                  reply.writeNoException();
                  reply.writeInt(ret);
                  return true;
               }       

                case TRANSACTION_stopVideoRequest:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    final int ret = stopVideoRequest(callControlId, newSession);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       

                case TRANSACTION_startVideoResponse:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // videoAction and the orientation are two ints in that order. The orientation
                    // is passed as startVideoResponse's last argument.
                    int videoAction = data.readInt();
                    int currentOrientation = data.readInt();

                    final int ret = startVideoResponse(callControlId, newSession,videoAction,currentOrientation);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       

                case TRANSACTION_startPreview:
                {
                    data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    // The window id is an int placed between the call id and the surface, so it
                    // must be read before the surface's presence int.
                    int winId = data.readInt();
                    // Surface is a Parcelable, so it follows the same presence-int pattern. A 0
                    // gives null; otherwise Surface.CREATOR rebuilds the surface from the parcel.
                    Surface surface = (0 != data.readInt()) ? Surface.CREATOR
                            .createFromParcel(data) : null;
 
                    final int ret = startPreview(callControlId, winId, surface);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }       
                case TRANSACTION_stopPreview:
                {
                   data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();                   
                    // stopPreview carries only the call id, with no session id.
                    final int ret = stopPreview(callControlId) ;
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }                                                                
                case TRANSACTION_remoteVideoDisplay:
                {
                   data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // The start/stop flag is read before the surface's presence int, matching the
                    // Proxy. The surface may be null whichever way the flag is set.
                    boolean isVideo = (0 != data.readInt());

                    Surface surface = (0 != data.readInt()) ? Surface.CREATOR
                            .createFromParcel(data) : null;
 
                    final int ret = remoteVideoDisplay(callControlId,newSession, isVideo,surface) ;
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }                                                                     
                case TRANSACTION_localVideoDisplay:
                {
                   data.enforceInterface(DESCRIPTOR);   
                    long callControlId = data.readLong();
                    long newSession = data.readLong();
                    // Same layout as remoteVideoDisplay; only the method called differs.
                    boolean isVideo = (0 != data.readInt());

                    Surface surface = (0 != data.readInt()) ? Surface.CREATOR
                            .createFromParcel(data) : null;
 
                    final int ret = localVideoDisplay(callControlId,newSession, isVideo,surface) ;
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
               }                                                                     

                default:
                {
                    // Codes not handled above go to Binder's own onTransact. It answers the system
                    // transactions it knows and returns false for anything else, so an unknown
                    // code produces no reply data.
                    return super.onTransact(code, data, reply, flags);
                }
            }
           
        }

        /**
         * Proxy class for request interpretation
         */
        private static class Proxy implements IImgRacCall
        {
            /**
             * The remote binder every call is sent through. It is set once in the constructor and
             * is not changed afterward.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                // Called only from asInterface, once it has found that the binder has no local
                // implementation.
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                // Returns the wrapped remote binder rather than the Proxy, so passing this
                // interface on to another Binder call sends the original binder.
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                // Gives the interface token without making a transaction.
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows these steps. It obtains a request and a reply Parcel from
             * the pool and writes DESCRIPTOR and then the arguments in a fixed order. It then
             * calls transact with flags 0, rethrows any exception the service reported, reads any
             * result, and recycles both parcels in finally.
             */
            public long makeCall(long sessionId, IdentityInfoStruct fromId, IdentityInfoStruct toId, boolean isVideo, int info) throws RemoteException
            {
                long _result = -1;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sessionId);
                    // A null identity is sent as a lone 0; otherwise a 1 is written and the struct
                    // follows. The Stub decodes it with the same test.
                    if (fromId != null) 
                    {
                        _data.writeInt(1);
                        // writeToParcel flag 0 marks an ordinary argument write rather than a
                        // return value.
                        fromId.writeToParcel(_data, 0);
                    } 
                    else 
                    {
                        _data.writeInt(0);
                    }

                    if (toId != null) 
                    {
                        _data.writeInt(1);
                        toId.writeToParcel(_data, 0);
                    } 
                    else 
                    {
                        _data.writeInt(0);
                    }

                    // Booleans are written as 1 or 0 because this interface carries them as ints.
                    _data.writeInt(isVideo?1:0);
                    _data.writeInt(info);
                    // With flags 0 the transact call is synchronous: it returns only after the
                    // service has written the reply. It throws RemoteException if the service
                    // process has died.
                    mRemote.transact(Stub.TRANSACTION_makeCall, _data, _reply, 0);
                    // readException consumes the header that writeNoException wrote, or rethrows
                    // the exception the service reported, before the result is read.
                    _reply.readException();
                    // The new call id comes back as a long, read with readLong to match the Stub's
                    // writeLong.
                    _result = _reply.readLong();
                }
                finally
                {
                    // Both parcels go back to the pool in finally, so a thrown RemoteException
                    // does not hold on to them. Neither may be touched after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes session id, call id, accept flag and status code, the order in which the
             * Stub's answerCall case reads them.
             */
            public int answerCall(long newSession, long callControlId, boolean isAccepted, int statusCode) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(newSession);
                    _data.writeLong(callControlId);
                    _data.writeInt(isAccepted?1:0);
                    _data.writeInt(statusCode);

                    mRemote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
    
            /**
             * Here and in unholdCall the session id is written before the call id, the reverse of
             * muteCall.
             */
            public int holdCall(long newSession, long callControlId) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(newSession);
                    _data.writeLong(callControlId);

                    mRemote.transact(Stub.TRANSACTION_holdCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int unholdCall(long newSession, long callControlId) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(newSession);
                    _data.writeLong(callControlId);

                    mRemote.transact(Stub.TRANSACTION_unholdCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the three longs in parameter order, then the flag and the final int, matching
             * the Stub's reads position for position.
             */
            public int switchCall(long fgCallControlId, long bgCallControlId, long newSession, boolean outCall, int reason) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(fgCallControlId);
                    _data.writeLong(bgCallControlId);
                    _data.writeLong(newSession);
                    _data.writeInt(outCall?1:0);
                    _data.writeInt(reason);

                    mRemote.transact(Stub.TRANSACTION_switchCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The optional remote identity is second, between the session and the call id, so the
             * Stub must read its presence int before the call id.
             */
            public int releaseCall(long newSession, IdentityInfoStruct remoteId,long callControlId, boolean sendNWSignal, int reason, int msgSid) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
               try
               {
                   _data.writeInterfaceToken(DESCRIPTOR);
                   _data.writeLong(newSession);
                    if (remoteId != null) 
                    {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    } 
                    else 
                    {
                        _data.writeInt(0);
                    }

                    _data.writeLong(callControlId);
                    _data.writeInt(sendNWSignal?1:0);
                    _data.writeInt(reason);
                    _data.writeInt(msgSid);
       
                   mRemote.transact(Stub.TRANSACTION_releaseCall, _data, _reply, 0);

                   _reply.readException();
                   _result = _reply.readInt();
               }

               finally
               {
                   _reply.recycle();
                   _data.recycle();
               }
               return _result;
            }
    
            /**
             * Writes conference id, call id and session id in that order, as the Stub's
             * startConference case expects.
             */
            public int startConference(long ptyBrdgCfrCallControlId, long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_startConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }    

            /**
             * Sends only the conference id and session id; splitConference uses the same layout.
             */
            public int stopConference(long ptyBrdgCfrCallControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_stopConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
    
            public int splitConference(long ptyBrdgCfrCallControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_splitConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
    
            /**
             * The optional target identity is written between the session id and tfrType.
             */
            public int transferCall(long callControlId, long newSession, IdentityInfoStruct toId, int tfrType) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    if (toId != null) 
                    {
                        _data.writeInt(1);
                        toId.writeToParcel(_data, 0);
                    } 
                    else 
                    {
                        _data.writeInt(0);
                    }
                    _data.writeInt(tfrType);

                    mRemote.transact(Stub.TRANSACTION_transferCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

    
            /**
             * The call id is written before the session id, the reverse of holdCall and
             * unholdCall.
             */
            public int muteCall(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_muteCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int unmuteCall(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_unmuteCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same two-long layout as muteCall and unmuteCall, call id first.
             */
            public int releaseComplete(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_releaseComplete, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

    
            /**
             * Writes two longs and the accept flag in parameter order. The result is a long read
             * with readLong.
             */
            public long answerBridgeConference(long ptyBrdgCfrCallControlId, long callControlId,boolean isAccepted) throws RemoteException
            {
                long _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(callControlId);
                    _data.writeInt(isAccepted?1:0);

                    mRemote.transact(Stub.TRANSACTION_answerBridgeConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }    

    
            /**
             * Writes the conference id, two optional identities, the identity array, the call id
             * and a flag, then reads a long result.
             */
            public long createBridgeConference(long ptyBrdgCfrCallControlId, IdentityInfoStruct fromId,IdentityInfoStruct toId,
                                               IdentityInfoStruct[] remoteIds, long callControlId, boolean isVideo) 
                                               throws RemoteException
            {
                long _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);

                    if (fromId != null) {
                        _data.writeInt(1);
                        fromId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (toId != null) {
                        _data.writeInt(1);
                        toId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // writeTypedArray writes the element count, then for each element a 1 and its
                    // fields, or a 0 for a null element. A null array is written as -1, which the
                    // Stub's createTypedArray reads back as null.
                    _data.writeTypedArray (remoteIds,0);
                    _data.writeLong(callControlId);
                    _data.writeInt(isVideo?1:0);

                    mRemote.transact(Stub.TRANSACTION_createBridgeConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }    

     
            public int stopBridgeConference(long ptyBrdgCfrCallControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_stopBridgeConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }    

           
            public int addPartyToBridgeConference(long ptyBrdgCfrCallControlId, long callControlId, IdentityInfoStruct remoteId, long newSession, int remoteCallControlRef) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(callControlId);

                    if (remoteId != null) 
                    {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    }
                    else 
                    {
                        _data.writeInt(0);
                    }

                    _data.writeLong(newSession);
                    // remoteCallControlRef is written as an int, while the ids before it in this
                    // call are longs. The Stub reads it with readInt.
                    _data.writeInt(remoteCallControlRef);

                    mRemote.transact(Stub.TRANSACTION_addPartyToBridgeConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * No session id is sent for removal; the optional identity is the last field.
             */
            public int removePartyFromBridgeConference(long ptyBrdgCfrCallControlId, long callControlId, IdentityInfoStruct remoteId) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ptyBrdgCfrCallControlId);
                    _data.writeLong(callControlId);

                    if (remoteId != null) 
                    {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    }
                    else 
                    {
                        _data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_removePartyFromBridgeConference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public int sendDtmfEvent(long callControlId, long newSession, char event) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The char widens to an int for writeInt; the Stub casts it back to char.
                    _data.writeInt(event);

                    mRemote.transact(Stub.TRANSACTION_sendDtmfEvent, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * Sends call id, direction string and event, with no session id.
             */
            public int sendTelephoneEvent(long callControlId, String dir, char event) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    // writeString accepts null, and the Stub reads it back as null.
                    _data.writeString(dir);
                    _data.writeInt(event);

                    mRemote.transact(Stub.TRANSACTION_sendTelephoneEvent, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public int setTxPowerLevel(long callControlId, long newSession, byte Cmd) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The command goes over as one byte with writeByte, matching the Stub's
                    // readByte.
                    _data.writeByte(Cmd);

                    mRemote.transact(Stub.TRANSACTION_setTxPowerLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
 
          
            public int setSpkVolLevel(long callControlId, long newSession, byte Cmd) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // Same byte command layout as setTxPowerLevel.
                    _data.writeByte(Cmd);

                    mRemote.transact(Stub.TRANSACTION_setSpkVolLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
  
          
            public int sendUserResponse(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_sendUserResponse, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
  
          
            public int changeCodecReq(long callControlId, long newSession, byte aCodec, byte vCodec) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // Audio codec first, then video codec, the order the Stub reads them.
                    _data.writeByte(aCodec);
                    _data.writeByte(vCodec);

                    mRemote.transact(Stub.TRANSACTION_changeCodecReq, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
  
          
            public int setCfmap(long callControlId, long newSession,int fwdCfmap) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The forwarding value is a single int after the two ids.
                    _data.writeInt(fwdCfmap);

                    mRemote.transact(Stub.TRANSACTION_setCfmap, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
 
          
            /**
             * Sends the two ids and returns the int the service replies with.
             */
            public int getCfmap(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_getCfmap, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
 
          
            public int disableCallWait(long callControlId, long newSession,boolean disCW) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The flag is written as 1 or 0 after the two ids.
                    _data.writeInt(disCW?1:0);
                    
                    mRemote.transact(Stub.TRANSACTION_disableCallWait, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }    

				public int setDtmfXport(long callControlId, long newSession, int dtmfXport) throws RemoteException{
				
				int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The transport value is sent as one int after the call id and session id.
                    _data.writeInt(dtmfXport);
                    
                    mRemote.transact(Stub.TRANSACTION_setDtmfXport, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;				
				
			}

			public int getDtmfXport(long callControlId, long newSession) throws RemoteException{
	
				int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    
                    // Only the two ids go out, and the int reply is returned.
                    mRemote.transact(Stub.TRANSACTION_getDtmfXport, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;		
			  
			}				

            public int startVideoRequest(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    // Starting and stopping a video request share the same request layout; only
                    // the code differs.
                    mRemote.transact(Stub.TRANSACTION_startVideoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
 
          
            public int stopVideoRequest(long callControlId, long newSession) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);

                    mRemote.transact(Stub.TRANSACTION_stopVideoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      
 
          
            public int startVideoResponse(long callControlId, long newSession,int videoAction,int currentOrientation) throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The action and orientation are written as two ints, action first.
                    _data.writeInt(videoAction);
                    _data.writeInt(currentOrientation);
                    
                    mRemote.transact(Stub.TRANSACTION_startVideoResponse, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }      

            public int startPreview(long callControlId, int winId, Surface surface)
                    throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    // The window id is written between the call id and the surface, where the Stub
                    // reads it.
                    _data.writeInt(winId);

                    // A null surface is sent as a lone 0; otherwise a 1 is written and the
                    // surface's own parcel data follows.
                    if (surface != null) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    
                    mRemote.transact(Stub.TRANSACTION_startPreview, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }  


            public int stopPreview(long callControlId)
                    throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // stopPreview sends only the call id.
                    _data.writeLong(callControlId);

                    
                    mRemote.transact(Stub.TRANSACTION_stopPreview, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }  

            public int remoteVideoDisplay(long callControlId, long newSession,boolean isVideo, Surface surface)
                    throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The start/stop flag goes before the surface's presence int, the order the
                    // Stub reads them.
                    _data.writeInt(isVideo?1:0);
                    
                    if (surface != null) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    
                    mRemote.transact(Stub.TRANSACTION_remoteVideoDisplay, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int localVideoDisplay(long callControlId, long newSession,boolean isVideo, Surface surface)
                    throws RemoteException
            {
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // Same layout as remoteVideoDisplay, sent under the local display code.
                    _data.writeInt(isVideo?1:0);
                    
                    if (surface != null) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_localVideoDisplay, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the currently active camera device
             *
             * @param callControlId The CallControl object ID for the call
             * @param newSession The ID of the session initiating the request
             * @param remoteId The identity of the equipment to set the camera
             *
             * @return The operation status
             */
            public int getCameraDevice(long callControlId, long newSession,IdentityInfoStruct remoteId)
                    throws RemoteException {
            int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    // The optional identity is the last field of this request, after the call id
                    // and session id.
                    if (remoteId != null) {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_getCameraDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the camera device
             *
             * @param callControlId The CallControl object ID for the call
             * @param newSession The ID of the session initiating the request
             * @param remoteId The identity of the equipment to set the camera
             * @param remoteCamPara The remote Camera parameter
             *
             * @return The operation status
             */
            public int setCameraDevice(long callControlId, long newSession,IdentityInfoStruct remoteId, int remoteCamPara)
                    throws RemoteException{

                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    if (remoteId != null) {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The camera parameter is written after the optional identity, so the Stub can
                    // locate it only after handling the presence int.
                    _data.writeInt(remoteCamPara);

                    mRemote.transact(Stub.TRANSACTION_setCameraDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

           /**
            * Sets the video full screen mode
            *
            * @param callControlId The CallControl object ID for the call
            * @param newSession The ID of the session initiating the request
            *
            * @return The operation status
            */
            public int setVideoFullScreen (long callControlId, long newSession,IdentityInfoStruct remoteId,int remoteVideoParam)
                    throws RemoteException{
                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(callControlId);
                    _data.writeLong(newSession);
                    if (remoteId != null) {
                        _data.writeInt(1);
                        remoteId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The video parameter follows the optional identity, as in setCameraDevice.
                    _data.writeInt(remoteVideoParam);

                    mRemote.transact(Stub.TRANSACTION_setVideoFullScreen, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int setCsCallStatus(int type, long localCallId, String dtmf, String number)
                    throws RemoteException{

                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The type int is written before the long id, the order the Stub's
                    // setCsCallStatus case reads them; either string may be null.
                    _data.writeInt(type);
                    _data.writeLong(localCallId);
                    _data.writeString(dtmf);
                    _data.writeString(number);

                    mRemote.transact(Stub.TRANSACTION_setCsCallStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int sdkRemoteSurfaceChangedUpdate() throws RemoteException {

                int _result = -1;

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The request carries only the interface token.
                    mRemote.transact(Stub.TRANSACTION_sdkRemoteSurfaceChangedUpdate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void sdkPreprocRotation(int rotation, int cwidth, int cheight)
                    throws RemoteException {

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rotation);
                    _data.writeInt(cwidth);
                    _data.writeInt(cheight);

                    mRemote.transact(Stub.TRANSACTION_sdkPreprocRotation, _data, _reply, 0);
                    // Even with no return value, readException is called so that a service-side
                    // exception still reaches the caller, and the call still blocks until the
                    // service has run.
                    _reply.readException();
                }

                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void callProvideCameraFrame(byte[] cFrame, int length)
                    throws RemoteException {

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray writes a length prefix and copies the whole array into the
                    // request, so each frame sent costs a full copy. length is written separately.
                    _data.writeByteArray(cFrame);
                    _data.writeInt(length);

                    mRemote.transact(Stub.TRANSACTION_callProvideCameraFrame, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Adds a listener to receive notifications of outgoing events
             *
             * @param listener The Listener interface to receive the notifications
             */

            public void addSessionListener(ICallEventListener listener)
                    throws RemoteException {

                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder; otherwise its binder is sent,
                    // which lets the service call back into it.
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_addSessionListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Removes the listener
             *
             * @param listener The Listener to receive the notifications
             */
            public void removeSessionListener(ICallEventListener listener)
                    throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener goes out as its binder in the same way as in
                    // addSessionListener.
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_removeSessionListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
                    /**
             * Get the network quality level for the call
             * @param ccId The CallControl object ID for the call
             * @return The network quality stats
             */
        	public CallStatsStruct getNetworkQualityLevel(long ccId, long nSession, boolean isTypeVideo) throws RemoteException {
    	        final Parcel _data = Parcel.obtain();
	            final Parcel _reply = Parcel.obtain();
	    		// Stays null unless the reply says a struct follows.
	    		CallStatsStruct _result = null;
	            try
	            {
	                _data.writeInterfaceToken(DESCRIPTOR);	            	
	                _data.writeLong(ccId);
	                _data.writeLong(nSession);
	                _data.writeInt(isTypeVideo?1:0);
	
	                mRemote.transact(Stub.TRANSACTION_getNetworkQualityLevel, _data, _reply, 0);
	                _reply.readException();
	                // The status is the presence int the Stub writes. A 0 means the service
	                // returned null and nothing follows, so null is returned; any other value
	                // means CallStatsStruct.CREATOR rebuilds the struct from the rest of the
	                // reply.
	                int _status = _reply.readInt();
	                if (0 != _status) {
	                    _result =  CallStatsStruct.CREATOR.createFromParcel(_reply);
	                }
	            }
	            finally
	            {
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
    	        
        	}

        }
    }

}
