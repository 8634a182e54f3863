/*
 * Holds where an emoticon match sits in a message and in the emoticon grid. Each position starts
 * at -1 for unset, and printData prints the index, row and column to standard output.
 */
package com.calmetix.imgtec.apps;

public class PositionOfEmoticon {

	public int indexInMessage = -1;
	public int rowInEmoticonList = -1;
	public int columnInEmoticonsList = -1;
	public int lenghtOfEmoticonString = -1;
	public boolean confirmedEmoticon = false;

	public void printData() {

		System.out.printf("IndexInMessage = %d; Row = %d; Column = %d \n", indexInMessage, rowInEmoticonList, columnInEmoticonsList);
	}
}
