/*
 * Routes video SDK calls for numbered lines either to a bound remote service or to an in-process
 * service object, chosen per instance from the boolean "aidl" application meta-data. The static
 * fields are shared by every instance: the first constructor does the one-time setup (native
 * engine setup, or the bindService call), and later constructors mostly just add their line to the
 * callback list and register it. Each forwarding method checks the mode, and in remote mode skips
 * the call while no service proxy is held. Events coming back from the service or the in-process
 * engine are matched by line id against the static callback list and handed to that line's
 * MyCallback. The connect and disconnect events (10001, 10002) are sent to every listed line.
 */
package com.hs.videosdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class HsVideoSdkAidlClient
{
    private HsVideoSdkAidlClient mAidlClient = null;
    /**
     * Passed as the line id with the 10001 and 10002 events. Those events go to every listed line,
     * so this value does not choose which callbacks run.
     */
    public int            regLineId  = 0;
    /**
     * Static flag for all instances: set to 1 once the in-process engine is set up or the remote
     * service has accepted the callback, and set back to 0 on disconnect. It decides whether a
     * constructor does the one-time setup.
     */
    public static int     mServiceConnected        = 0;
    /**
     * Proxy for the bound service. It is null before connection and after disconnect, and every
     * remote-mode forwarding method skips its call while it is null.
     */
    public static HsVideoSdkServiceApi vserviceobj = null;
    /**
     * Holds bindService's result so a later constructor does not start a second bind while the
     * first is waiting. It is cleared on disconnect or when callback registration fails on
     * connect.
     */
    private static boolean mBindPending = false;
    /**
     * In-process implementation, created once by the first in-process constructor and then used
     * directly by every instance in that mode.
     */
    private static HsVideoSdkServiceMethods serviceapi = null;
    /**
     * 1 for remote mode, 0 for in-process; set by getaidlStatusfromManifest and left at 0 when the
     * meta-data cannot be read.
     */
    private int aidl = 0; //default non-aidl
    /**
     * Line-to-callback registry shared by all instances. Lookups and removals lock on it. A line
     * id may appear more than once, and lookups then return the earliest entry.
     */
    static ArrayList<Arraylinencb> cblist = new ArrayList<Arraylinencb>();

    /**
     * Not written by the dispatches; each keeps the callback it is about to call in a local.
     */
    public static MyCallback callback = null;
    public static MyCallback ccb = null;
    int statusCode1 = 0;
    int statusCode2 = 0;
    Context mContext;
    private int first = 1;

    Intent mIntentVideoSdk = null;

    int[] stats1 = new int[1];
    int[] stats2 = new int[1];

    /**
     * Pairs a line id with the callback that receives that line's events. Lookups match entries by
     * line; removal matches them by callback identity.
     */
    public static class Arraylinencb
    {
        int lineid;
        MyCallback cobj;
        public Arraylinencb(int lineid, MyCallback c)
        {
            this.lineid = lineid;
            this.cobj = c;
        }
    }

    public HsVideoSdkAidlClient(Context context, int lineid, MyCallback c)
    {
        aidl = getaidlStatusfromManifest(context);
        mContext = context;
        if(aidl == 0)
        {
            if(mServiceConnected == 0)
            {
                Log.e("VCLIENT", "AC: NO AIDL : setappcxt: " + context);
                // The helper gets the context, the app's files directory and its APK path before
                // the engine is initialized and before serviceapi exists. This runs only on the
                // first-instance branch.
                HsVideoSdkAndroidHelper.setApplicationContext(context);
                HsVideoSdkAndroidHelper.InstallLibs(context.getFilesDir().getAbsolutePath(), context.getApplicationInfo().sourceDir);
                HsVideoSdkAndroidHelper.InitializeVideo();
                serviceapi = new HsVideoSdkServiceMethods();
                // The entry is listed before the line is registered, so an event the engine raises
                // for this line can already find its callback.
                cblist.add(new Arraylinencb(lineid,c));
                RegisterLine(lineid);
                serviceapi.registerCallback(mNoaidlCallback);
                // Marks setup as done, so later in-process instances take the else branch.
                mServiceConnected = 1;
            }
            else
            {
                cblist.add(new Arraylinencb(lineid,c));
                RegisterLine(lineid);
            }
        }
        else
        {
            // Only the first instance, while no service is connected or being bound, starts the
            // bind. Its entry is listed now, but its line is registered later by the 10001 event,
            // because vserviceobj is still null here.
            if(mServiceConnected == 0 && !mBindPending)
            {
                // The service is found by its action. If any service matches, the intent is made
                // explicit with the first match's package and class, because newer Android
                // versions reject implicit intents in bindService. With no match, the intent stays
                // implicit.
                mIntentVideoSdk = new Intent("com.hs.videosdk.HsVideoSdkServiceApi");
                List<ResolveInfo> resolved = mContext.getPackageManager().queryIntentServices(mIntentVideoSdk, 0);
                if (resolved != null && !resolved.isEmpty())
                {
                    mIntentVideoSdk.setComponent(new ComponentName(resolved.get(0).serviceInfo.packageName, resolved.get(0).serviceInfo.name));
                }
                // bindService returns false when binding cannot start, which leaves mBindPending
                // false so the next instance tries again. When it returns true, onServiceConnected
                // arrives later on the main thread.
                mBindPending = mContext.bindService(mIntentVideoSdk, serviceConnectionobj, Context.BIND_AUTO_CREATE);
                cblist.add(new Arraylinencb(lineid,c));
            }
            else
            {
                // If the service is already connected, the line registers at once. While a bind is
                // still pending, RegisterLine skips because vserviceobj is null, and the 10001
                // event registers the line later.
                cblist.add(new Arraylinencb(lineid,c));
                RegisterLine(lineid);
            }
        }
    }
    /**
     * Searches the shared list under its lock and returns the callback of the first entry for that
     * line. It returns null when no entry matches, and each dispatcher then notifies no one.
     */
    public MyCallback GetCallbackFn(int lineid)
    {
       synchronized(cblist)
        {
            int size = cblist.size();

            for (int i = 0; i < size; i++)
            {
                if (cblist.get(i).lineid == lineid)
                {
                    return cblist.get(i).cobj;
                }
            }
        }
        return null;
    }
    /**
     * Matches by object identity and removes only the first matching entry, so a callback listed
     * for two lines keeps its second entry. A callback that is not listed is ignored.
     */
    public void RemoveCallbackFn(MyCallback c)
    {
        synchronized(cblist)
        {
            for (int i = 0; i < cblist.size(); i++)
            {
                if (cblist.get(i).cobj == c)
                {
                    cblist.remove(i);
                    break;
                }
            }
        }
    }

    // To get the value from manifest file.
    public int getaidlStatusfromManifest(Context context)
    {
        // Sets the field and also returns it. A missing meta-data bundle raises
        // NullPointerException, which is caught, so the field keeps its earlier value (0 during
        // construction).
        try
        {
            final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false for a missing key, so only an explicit true selects
            // remote mode.
            Boolean aidlStatus = (Boolean) ai.metaData.getBoolean("aidl");
            if(aidlStatus == true)
            {
                aidl = 1;
            }
            else
            {
                aidl = 0;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("VCLIENT", "Failed to load aidl meta-data, NameNotFound: " + e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e("VCLIENT", "AC:Failed to load aidl meta-data, NullPointer: " + e.getMessage());
        }
        return aidl;
    }

    /**
     * Only drops the callback from the list; the line stays registered with the service. Later
     * events for that line find no callback unless another entry lists the same line.
     */
    public void UnregisterObserver(MyCallback call)
    {
        RemoveCallbackFn(call);
    }

    /**
     * Returns the same connection object that the constructor passed to bindService.
     */
    public ServiceConnection getserviceconnectionobj()
    {
        if (serviceConnectionobj != null)
            return serviceConnectionobj;
        else
            return null;
    }

    /**
     * Every forwarding method follows this pattern. In remote mode the call is skipped while
     * vserviceobj is null, and a RemoteException is only logged, so the caller gets no sign of
     * failure. In-process mode calls the static serviceapi directly.
     */
    public void videoEngineInit()
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoEngineInit();
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoEngineInit();
        }
    }
    public void videoEngineDeinit()
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoEngineDeinit();
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoEngineDeinit();
        }
    }

    /**
     * In remote mode, channel calls made before the 10001 event are lost, because vserviceobj is
     * still null then.
     */
    public void hs_channel_init(int lineId, long epid)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.hs_videosdk_channel_init(lineId, epid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.hs_videosdk_channel_init(lineId, epid);
        }
    }

    public void hs_channel_deinit(int lineId)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.hs_videosdk_channel_deinit(lineId);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.hs_videosdk_channel_deinit(lineId);
        }
    }

    public void hs_channel_start(int lineId, int reason)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.hs_videosdk_channel_start(lineId, reason);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.hs_videosdk_channel_start(lineId, reason);
        }
    }

    public void hs_channel_stop(int lineId, int reason)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.hs_videosdk_channel_stop(lineId, reason);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.hs_videosdk_channel_stop(lineId, reason);
        }
    }

    /**
     * Called by the constructors and by the 10001 event handling. In remote mode it does nothing
     * until the service is connected, which is why the 10001 handling repeats it for every listed
     * line.
     */
    public void RegisterLine(int lineid)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoRegisterLine(lineid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoRegisterLine(lineid);
        }
    }

    /**
     * Called for each listed line by the 10002 event handling, and can also be called directly for
     * a single line.
     */
    public void UnregisterLine(int lineid)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoUnregisterLine(lineid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoUnregisterLine(lineid);
        }
    }

    /**
     * The Surface is forwarded unchanged. In remote mode it crosses the binder as a Parcelable.
     */
    public void CameraSurfaceCreated(int lineid, Surface surf)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoCameraSurfaceCreated(lineid, surf);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoCameraSurfaceCreated(lineid, surf);
        }
    }
    public void EncoderSurfaceCreated(int lineid, Surface surf)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoEncoderSurfaceCreated(lineid, surf);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoEncoderSurfaceCreated(lineid, surf);
        }
    }
    public void RemoteSurfaceCreated(int lineid, Surface surf)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoRemoteSurfaceCreated(lineid, surf);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoRemoteSurfaceCreated(lineid, surf);
        }
    }
    /**
     * All arrays and the stream count are forwarded unchanged; no lengths are checked here.
     */
    public void CameraSurfaceUpdated(int lineid, float[] temp, long timestamp, int type, int val, float[] tempstream1, float[] tempstream2, float[] tempstream3, double[] temp_double, int tempstreamcount)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoCameraSurfaceUpdated(lineid, temp, timestamp, type, val, tempstream1, tempstream2, tempstream3, temp_double, tempstreamcount);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoCameraSurfaceUpdated(lineid, temp, timestamp, type, val, tempstream1, tempstream2, tempstream3, temp_double, tempstreamcount);
        }
    }
    public void RemoteSurfaceUpdated(int lineid)
    {
        if (aidl == 1){
            try{
                if (vserviceobj != null)
                {
                    vserviceobj.videoRemoteSurfaceUpdated(lineid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoRemoteSurfaceUpdated(lineid);
        }
    }

    public void CameraSurfaceReleased(int lineid)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoCameraSurfaceReleased(lineid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
          serviceapi.videoCameraSurfaceReleased(lineid);
        }
    }
    public void RemoteSurfaceReleased(int lineid)
    {
        if (aidl == 1){
            try{
                if (vserviceobj != null)
                {
                    vserviceobj.videoRemoteSurfaceReleased(lineid);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoRemoteSurfaceReleased(lineid);
        }
    }
    /**
     * framelength is passed alongside the array and is not derived from it here.
     */
    public void ProvideCameraFrame(int lineid, byte[] frame, int framelength, int width, int height, long timestamp)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoProvideCameraFrame(lineid, frame, framelength, width, height, timestamp);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoProvideCameraFrame(lineid, frame, framelength, width, height, timestamp);
        }
    }
    /**
     * Height comes before width here, unlike ProvideCameraFrame. Both are forwarded in the order
     * received.
     */
    public void ProvideDecodedFrame(int lineid, byte[] frame, long timestamp, int height, int width){
        if (aidl == 1){
            try{
                if (vserviceobj != null)
                {
                    vserviceobj.videoProvideDecodedFrame(lineid, frame, timestamp, height, width);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoProvideDecodedFrame(lineid, frame, timestamp, height, width);
        }
    }
    public void DisplayRotation(int lineid, int type, int angle)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoDisplayRotation(lineid, type, angle);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoDisplayRotation(lineid, type, angle);
        }
    }
    public void ProvideEncodedFrame(int lineid, byte[] frame, long timeout)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoProvideEncodedFrame(lineid, frame, timeout);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else
        {
            serviceapi.videoProvideEncodedFrame(lineid, frame, timeout);
        }
    }
    public void PreprocRotation(int lineid, int rotate)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoPreprocRotation(lineid, rotate);
                }
            }
            catch (RemoteException e)
            {
               Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else
        {
            serviceapi.videoPreprocRotation(lineid, rotate);
        }
    }
    public void CameraTextureReadEnable(int lineid, int textureenable)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoCameraTextureReadEnable(lineid, textureenable);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else
        {
            serviceapi.videoCameraTextureReadEnable(lineid, textureenable);
        }
    }
    public void RemoteTextureReadEnable(int lineid, int enabled){
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoRemoteTextureReadEnable(lineid, enabled);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else
        {
            serviceapi.videoRemoteTextureReadEnable(lineid, enabled);
        }
    }
    /**
     * Returns null in remote mode when no service is held or the call throws. In-process mode
     * returns whatever serviceapi gives. Callers must handle null.
     */
    public int[] GetData(int lineid, int command, int[] dataoffset, int[] subtype)
    {
        int[] ret = null;
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    ret = vserviceobj.videoGetData(lineid, command, dataoffset, subtype);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT", "AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
           ret = serviceapi.videoGetData(lineid, command, dataoffset, subtype);
        }
        return ret;
    }

    /**
     * Always returns 0, whether or not the service was reached or the call failed.
     */
    public int SetData(int lineid, int command, int[] subtype, int[] data)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoSetData(lineid, command, subtype, data);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT", "AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoSetData(lineid, command, subtype, data);
        }
        return 0;
    }
    public void SdkCameraStarted(int lineid, int status){
        if (aidl == 1)
        {
            try{
                if (vserviceobj != null)
                {
                    vserviceobj.videoSdkCameraStarted(lineid, status);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else
        {
            serviceapi.videoSdkCameraStarted(lineid, status);
        }
    }
    /**
     * Follows the same null rule as GetData.
     */
    public int[] videoGetRxStats(int lineid, int datasubtype){
        int[] ret = null;
        if (aidl == 1)
        {
            try{
                if (vserviceobj != null)
                {
                    ret = vserviceobj.videoGetRxStats(lineid, datasubtype);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else{
            ret = serviceapi.videoGetRxStats(lineid, datasubtype);
        }
        return ret;
    }
    /**
     * Follows the same skip-and-log pattern as videoEngineInit.
     */
    public void SdkCameraStopped(int lineid, int status){
        if (aidl == 1)
        {
            try{
                if (vserviceobj != null)
                {
                    vserviceobj.videoSdkCameraStopped(lineid, status);
                }
            }
            catch (RemoteException e)
            {
                  Log.e("VCLIENT","AC:AC:RemoteException" + e.toString());
            }
        }
        else{
            serviceapi.videoSdkCameraStopped(lineid, status);
        }
    }
    public void MediacodecEncStopped(int lineid, int status)
    {
        if (aidl == 1)
        {
            try
            {
                if (vserviceobj != null)
                {
                    vserviceobj.videoMediacodecEncStopped(lineid, status);
                }
            }
            catch (RemoteException e)
            {
                Log.e("VCLIENT", "AC:AC:RemoteException"+ e.toString());
            }
        }
        else
        {
            serviceapi.videoMediacodecEncStopped(lineid, status);
        }
    }
    /**
     * This is an instance field, but only the instance that called bindService has its connection
     * used. That connection writes the static proxy and flags that all instances share.
     */
    public ServiceConnection serviceConnectionobj = new ServiceConnection()
    {

        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // use android service interface creating process here.

            vserviceobj = HsVideoSdkServiceApi.Stub.asInterface(service);

            // The callback is registered before the flag is set and 10001 is sent, so when lines
            // are registered again the service can already deliver their events. If registration
            // throws, mBindPending is cleared so a later constructor may bind again, and no 10001
            // is sent.
            try
            {
                vserviceobj.registerCallback(mCallback);
                mServiceConnected = 1;
                // 10001: service connected event
                NativeCallbackSetData(regLineId, 10001, 0, 0, null);
            }
            catch (RemoteException re)
            {
                mBindPending = false;
                Log.e("VCLIENT","AC:RemoteException"+ re.toString());
            }
        }

        // Clears the shared proxy, sends 10002 to every listed line, then resets both flags so the
        // next constructor starts a new bind.
        public void onServiceDisconnected(ComponentName className)
        {

            try
            {
                vserviceobj.unregisterCallback(mCallback);
            }
            catch (RemoteException re)
            {
                Log.e("VCLIENT","AC:RemoteException"+ re.toString());
            }
            vserviceobj = null;
            // 10002: service disconnected event
            NativeCallbackSetData(regLineId, 10002, 0, 0, null);
            mCallback = null;
            mServiceConnected = 0;
            mBindPending = false;

        }

        // implementing callback for service
        private HsVideoSdkClientCallback mCallback = new HsVideoSdkClientCallback.Stub()
        {
            // Incoming service calls look up the line's callback and forward to it. The service
            // always gets 0 back, whether or not a callback was found and whatever it returned.
            @Override
            public int NativeCallbackGetData(int lineId, int dataType, int[] dataIn, int[] dataOut, int[] intdata) throws RemoteException
            {
                MyCallback callback = GetCallbackFn(lineId);
                if (callback != null)
                {
                    callback.NativeCallbackGetData(lineId, dataType, dataIn, dataOut, intdata);
                }
                return 0;
            }

            // Events for lines with no listed callback are dropped silently here.
            @Override
            public int NativeCallbackSetData(int lineId, int dataType, int Type, int Value, int[] intdata) throws RemoteException
            {
                MyCallback callback = GetCallbackFn(lineId);
                if (callback != null)
                {
                    callback.NativeCallbackSetData(lineId, dataType, Type, Value, intdata);
                }
                return 0;
            }
        };
    };

    /**
     * Only the first in-process instance hooks this into serviceapi. Because it searches the
     * static list, it serves the lines of every instance.
     */
    private HsVideoSdkNoAidlCallback mNoaidlCallback = new HsVideoSdkNoAidlCallback()
    {
        @Override
        public int NativeCallbackGetData(int lineId, int dataType, int[] dataIn, int[] dataOut, int[] intdata)
        {
            MyCallback callback = GetCallbackFn(lineId);

            if (callback != null)
            {
                callback.NativeCallbackGetData(lineId, dataType, dataIn, dataOut, intdata);
            }

            return 0;
        }

        @Override
        public int NativeCallbackSetData (int lineId, int dataType, int Type, int Value, int[] intdata)
        {
            // 1247004: native log enable/disable event
            if (dataType == 1247004)
            {
                Log.setLogEnabledDisabled (Type,Value);
            }

            MyCallback callback = GetCallbackFn(lineId);

            // Unlike the remote path, this returns -1 to the engine when no callback is listed for
            // the line. Otherwise it returns 0, whatever the callback itself returned.
            if (callback != null)
            {
                callback.NativeCallbackSetData(lineId, dataType, Type, Value, intdata);
               return 0;
            }

            else
                return -1;
        }

    };

    /**
     * Implemented by the app, one per line. Every dispatcher in this class ignores the return
     * values of both methods.
     */
    public interface MyCallback
    {
        public int NativeCallbackGetData(int fd, int cmd, int[] value, int[] size, int[] ihandle);
        public int NativeCallbackSetData(int fd, int event, int error, int param, int[] pvalue);
    }

    /**
     * Uses the same lookup-and-forward as the service-side handlers and always returns 0.
     */
    public int NativeCallbackGetData(int fd, int cmd, int[] value, int[] size, int[] ihandle)
    {
        MyCallback callback = GetCallbackFn(fd);

        if (callback != null)
        {
            callback.NativeCallbackGetData(fd, cmd, value, size, ihandle);
        }
        return 0;
    }

    /**
     * Called from onServiceConnected with 10001 and from onServiceDisconnected with 10002. For
     * those two events fd is ignored and every entry is notified.
     */
    public int NativeCallbackSetData(int fd, int event, int error, int param, int[] pvalue)
    {
        // 10001: service connected, register every line again
        if(event == 10001)
        {
            // Each line is registered before its callback hears 10001, so the callback can start
            // making calls for that line. A line listed twice is registered twice and notified
            // once per entry.
            for (int i = 0; i < cblist.size(); i++)
            {
                MyCallback callback = cblist.get(i).cobj;
                int line = cblist.get(i).lineid;

                RegisterLine(line);
                if (callback != null)
                {
                    callback.NativeCallbackSetData(line, event, error, param, pvalue);
                }
            }
        }
        // 10002: service disconnected, unregister every line
        else if(event == 10002)
        {
            // On 10002 each callback is notified first and its line is unregistered afterwards,
            // entry by entry in list order.
            for (int i = 0; i < cblist.size(); i++)
            {
                MyCallback callback = cblist.get(i).cobj;
                int line = cblist.get(i).lineid;

                if (callback != null)
                {
                    callback.NativeCallbackSetData(line, event, error, param, pvalue);
                }
                UnregisterLine(line);
            }
        }
        else {
            // Any other event reaches only the first callback listed for fd, and is dropped if
            // there is none.
            MyCallback callback = GetCallbackFn(fd);
            if (callback != null)
            {
                callback.NativeCallbackSetData(fd, event, error, param, pvalue);
            }
        }
        return 0;
    }
}
