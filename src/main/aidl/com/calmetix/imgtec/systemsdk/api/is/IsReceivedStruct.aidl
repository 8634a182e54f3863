package com.calmetix.imgtec.systemsdk.api.is;

parcelable IsReceivedStruct;
