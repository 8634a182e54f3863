package com.calmetix.imgtec.systemsdk.api.icm;

parcelable MobileDeviceInfo;
