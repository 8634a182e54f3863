package com.calmetix.imgtec.systemsdk.api.settings;

parcelable DomainInfoStruct;
