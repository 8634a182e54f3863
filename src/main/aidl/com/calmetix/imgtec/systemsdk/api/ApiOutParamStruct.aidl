package com.calmetix.imgtec.systemsdk.api;

parcelable ApiOutParamStruct;
