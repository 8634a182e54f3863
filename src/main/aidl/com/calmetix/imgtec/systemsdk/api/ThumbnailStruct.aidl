package com.calmetix.imgtec.systemsdk.api;

parcelable ThumbnailStruct;
