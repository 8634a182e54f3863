package com.calmetix.imgtec.systemsdk.api.account;

parcelable AorOutParam;
