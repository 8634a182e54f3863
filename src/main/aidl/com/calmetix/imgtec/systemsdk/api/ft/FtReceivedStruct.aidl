package com.calmetix.imgtec.systemsdk.api.ft;

parcelable FtReceivedStruct;
