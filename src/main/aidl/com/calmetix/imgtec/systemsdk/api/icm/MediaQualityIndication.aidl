package com.calmetix.imgtec.systemsdk.api.icm;

parcelable MediaQualityIndication;
