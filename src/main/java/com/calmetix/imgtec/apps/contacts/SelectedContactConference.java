/*
 * Holds two int values, photoUri and colorDrawable, with no behaviour.
 */
package com.calmetix.imgtec.apps.contacts;

public class SelectedContactConference {

	public int photoUri;

	public int colorDrawable;

}
