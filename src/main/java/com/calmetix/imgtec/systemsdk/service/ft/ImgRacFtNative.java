/*
 * Connects the file-transfer service to native code: the four native methods carry requests out,
 * and the static on... methods carry events in. getInstance creates the singleton once and records
 * the ImgFtService passed on that first call in the static serviceObject. The static event methods
 * forward to that service and silently drop the event while it is still null. Incoming-file events
 * are first rebuilt into a fresh FtReceivedStruct before they are forwarded.
 */
package com.calmetix.imgtec.systemsdk.service.ft;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public class ImgRacFtNative {
    
    private static final String TAG = "ImgRacFtNative";
    /**
     * Set only on the first getInstance call; the static event methods read it to reach the
     * service.
     */
    private static ImgFtService serviceObject = null;
    /**
     * Created lazily by getInstance on its first call and returned unchanged by every later call.
     */
    public static ImgRacFtNative ftNativeInstance = null;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private ImgRacFtNative() {
    }
    
    /**
     * The sso argument is ignored once the singleton exists, so the service object cannot be
     * replaced by a later call.
     */
    public static ImgRacFtNative  getInstance(ImgFtService sso)
    {
    	if(ftNativeInstance == null)
		{
    		ftNativeInstance = new ImgRacFtNative();
    		serviceObject = sso;
		}
    	return ftNativeInstance;
    }
   
    /**
     * Native; ImgFtService.sendFt returns this result to its client unchanged.
     */
    public native ApiOutParamStruct Sendft(long appId, 
    										  IdentityInfoStruct local_aor_uri,
                                              IdentityInfoStruct remote_aor_uri, 
                                              String filename,
                                              ContentTypeStruct contentType, 
                                              ThumbnailStruct thumbnail );

    public native int sendAccept(long appId, long sessionId, String acceptedDpath);

    public native int sendReject(long appId, long sessionId, long reasonCode, String reasonPhrase);

    public native int sendComplete(long appId, long sessionId, long reasonCode);
    
    
    
    /**
     * incoming must be non-null, because its fields are read with no check. The event type is
     * passed on as given.
     */
    public static void onFtIncomingEventRecevied(final int eventType,
                                                final long sessionId, 
                                                final FtReceivedStruct incoming) throws RemoteException {
    	
    	// Header fields are copied by reference into a new struct; the nested type and thumbnail
    	// are rebuilt below as new objects.
    	FtReceivedStruct s = new FtReceivedStruct();
    	
    	ContentTypeStruct contentType = new ContentTypeStruct();
  		ContentTypeStruct contentType1= new ContentTypeStruct();
  		ThumbnailStruct thumbnailContent = new ThumbnailStruct();
  		
  		s.local_aor_uri = incoming.local_aor_uri;
  		s.local_aor_displayname = incoming.local_aor_displayname;
  		s.remote_aor_uri = incoming.remote_aor_uri;
  		s.remote_aor_displayname = incoming.remote_aor_displayname;
  		s.name = incoming.name;
  		s.size = incoming.size;
  		
  		// When incoming.type is null, s.type is still set to an empty ContentTypeStruct, so
  		// listeners never see a null type.
  		if (incoming.type != null)
  		{
  			contentType.media_type_p = incoming.type.media_type_p;
  			contentType.media_sub_type_p = incoming.type.media_sub_type_p;
  		}
  		s.type = contentType;
  		// A null incoming thumbnail also yields an empty ThumbnailStruct rather than null, and a
  		// thumbnail without a type gets the empty contentType1.
  		if (incoming.thumbnail != null)
  		{
  			thumbnailContent.file_path = incoming.thumbnail.file_path;
  			if (incoming.thumbnail.type != null)
  			{
  				contentType1.media_type_p = incoming.thumbnail.type.media_type_p;
  				contentType1.media_sub_type_p = incoming.thumbnail.type.media_sub_type_p;
  			}
  			thumbnailContent.type = contentType1;
  		}
  		s.thumbnail = thumbnailContent;
  		// session_id comes from the sessionId argument, not from incoming.
  		s.session_id = sessionId;
    	// Before getInstance has run, serviceObject is null and the event is dropped.
    	if (serviceObject != null){
    	    serviceObject.notifyOnFtIncomingEventRecevied(
    	    	eventType,
    	        sessionId,
    	        s
    	    );
    	}

    }
    
    
    public static void onFtInProgressEventRecevied(final int eventType,
                                                 final long sessionId, 
                                                 final int progress) throws RemoteException {
      // Same null guard; the filter on application state is applied inside the service.
      if (serviceObject != null){
      serviceObject.notifyOnFtInProgressEventRecevied(
      	eventType,
          sessionId,
          progress
      );
      }

  }

  
  public static void onFtCompleteEventRecevied(final int eventType,
                                               final long sessionId) throws RemoteException {
	  System.out.println("Send Complete");
    if (serviceObject != null){
    serviceObject.notifyOnFtCompleteEventRecevied(
    	eventType,
        sessionId
    );
    }

}
    public static void onFtTerminatedEventRecevied(final int eventType,
                                                   final long sessionId,
                                                   final int errorCode,
                                                   final String errorPhrase) throws RemoteException {
 	  System.out.println("Reason Phrase:"+errorPhrase);
 	  if (serviceObject != null){
 		  serviceObject.notifyOnFtTerminatedEventRecevied(
 	    	                                              eventType,
 	    	                                              sessionId,
 	    	                                              errorCode,
 	    	                                              errorPhrase);
 	  }
   }
}
