package com.calmetix.imgtec;

/**
 * Class that defines a permission that restricts outsiders' access to the component.
 */
final public class Manifest
{
	public static final class permission
	{
		/**
		 * Package-qualified permission name, held as a string constant.
		 */
		public static final String C2D_MESSAGE="com.calmetix.imgtec.permission.C2D_MESSAGE";
	}
}
