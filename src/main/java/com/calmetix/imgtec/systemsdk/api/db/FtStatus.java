/*
 * States a file transfer can be in; UnifiedHistory defaults to FT_FAILED.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public enum FtStatus {
	FT_SUCCESS,
	FT_CANCELED,
	FT_FAILED,
	FT_INVALID,
	FT_INITIATED,
	FT_REJECTED
}
