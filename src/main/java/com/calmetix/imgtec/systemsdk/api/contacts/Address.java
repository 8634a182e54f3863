package com.calmetix.imgtec.systemsdk.api.contacts;

/**
 * Plain holder for one postal address. Setters store values as given, with no checks. Every getter
 * except getRowId passes its field through ImgNativeContactUtility.replaceNull, so those getters
 * never hand back the raw field.
 */
public class Address {
	private String type = null;
	private String street = null;
	private String city = null;
	private String state = null;
	private String zip = null;
	private String country = null;
	/**
	 * Has no explicit initializer, but as a field it still starts null like the others.
	 */
	private String poBox;
	private String rowId = null;
	
    /**
	 * Retrieves the row ID
	 */
	public String getRowId() {
		// Unlike the other getters, this returns the raw field, so it is null until setRowId is
		// called.
		return rowId;
	}

	/**
	 * Sets row ID
	 */
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

    /**
     * Get the type of the address.
     * @return the type
     */
     public String getType() {
         return ImgNativeContactUtility.replaceNull(type);
     }

     /**
      * Set the type of the address.
      * @param type the type to set
      */
     public void setType(String type) {
         this.type = type;
     }

     /**
     * @return the street
     */
    public String getStreet() {
        return ImgNativeContactUtility.replaceNull(street);
    }

    /**
     * @param street the street to set
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return ImgNativeContactUtility.replaceNull(city);
    }

    /**
     * @param city the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the state
     */
    public String getState() {
        return ImgNativeContactUtility.replaceNull(state);
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the zip
     */
    public String getZip() {
        return ImgNativeContactUtility.replaceNull(zip);
    }

    /**
     * @param zip the zip to set
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return ImgNativeContactUtility.replaceNull(country);
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getPoBox() {
        return ImgNativeContactUtility.replaceNull(poBox);
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }
}
