package com.calmetix.imgtec.systemsdk.api.icm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapped class for MobileDeviceInfo.
 * This class used as parameter while updating MobileDeviceInfo in Icm Session.
 */
public class MobileDeviceInfo implements Parcelable {

   // Device Id of mobile
   public String deviceId;
   //Os version of mobile
   public String osVersion;
   // Make of mobile
   public String make;
   // model of mobile
   public String model;
   // mac address of mobile
   public String mac;
   // build number of mobile
   public String buildInfo;
   // External storage path
   public String storagePath; 

   /**
    * This is the only constructor, so an instance can only be built from a Parcel.
    */
   public MobileDeviceInfo(Parcel in) {

      // The seven strings are read in exactly the order writeToParcel writes them. A null written
      // on one side is read back as null.
      deviceId  =in.readString();
      osVersion = in.readString();
      make = in.readString();
      model = in.readString();
      mac = in.readString();
      buildInfo = in.readString();
      storagePath = in.readString();

   }

   public static final Creator<MobileDeviceInfo> CREATOR = new Creator<MobileDeviceInfo>() {
      @Override
      public MobileDeviceInfo createFromParcel(Parcel in) {
         return new MobileDeviceInfo(in);
      }

      @Override
      public MobileDeviceInfo[] newArray(int size) {
         return new MobileDeviceInfo[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
    // Adding or reordering a field here requires the same change in the Parcel constructor, or
    // every later string lands in the wrong field.
    dest.writeString(deviceId);
    dest.writeString(osVersion);
    dest.writeString(make);
    dest.writeString(model);
    dest.writeString(mac);
    dest.writeString(buildInfo);
    dest.writeString(storagePath);
   }
}
