/*
 * Carries one media-quality indication as three ints that can cross a Binder call as a Parcelable;
 * ImgIcmListener.icmMediaNotify receives it as an argument.
 */
package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapped class for Media Quality Indication.
 * This class used as parameter in icmMediaNotify.
 */




public class MediaQualityIndication implements Parcelable {

   // type id trigger for media notify
   public int typeId;
   public int callId;
   public int mediaQuality;

   /**
    * Each field starts at -1 to mark it as not yet set.
    */
   public MediaQualityIndication() {
      typeId = -1;
      callId = -1;
      mediaQuality = -1;
   }

   /**
    * Reads typeId, callId and mediaQuality in the same order that writeToParcel writes them;
    * changing only one side moves every value into the wrong field.
    */
   protected MediaQualityIndication(Parcel in) {
      typeId = in.readInt();
      callId = in.readInt();
      mediaQuality = in.readInt();

   }

   public static final Creator<MediaQualityIndication> CREATOR = new Creator<MediaQualityIndication>() {
      @Override
      public MediaQualityIndication createFromParcel(Parcel in) {
         return new MediaQualityIndication(in);
      }

      @Override
      public MediaQualityIndication[] newArray(int size) {
         return new MediaQualityIndication[size];
      }
   };


   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(typeId);
      dest.writeInt(callId);
      dest.writeInt(mediaQuality);

   }
   
   
   @Override
   public int describeContents() {
      return 0;
   }
   

}
