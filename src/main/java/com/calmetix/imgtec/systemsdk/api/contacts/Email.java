/*
 * Email entry with a type, a value and a row ID. getValue and getType pass the stored string
 * through ImgNativeContactUtility.replaceNull. getRowId returns the field as stored, so it can
 * return null.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

public class Email {
	private String type = null;
	private String value = null;
	private String rowId = null;
	
    /**
	 * Retrieves the row ID
	 */
	public String getRowId() {
		return rowId;
	}

	/**
	 * Sets row ID
	 */
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

    public String getValue() {
        return ImgNativeContactUtility.replaceNull(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return ImgNativeContactUtility.replaceNull(type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
