package com.calmetix.imgtec.systemsdk.api.videoshare;

parcelable VideoShareIndStruct;
