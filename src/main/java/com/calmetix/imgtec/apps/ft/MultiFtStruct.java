/*
 * Tracks the files queued for one contact URI, each stored with its path, a File object and a
 * transaction id. Entries keep insertion order. Callers can read or remove the head, or find
 * entries by path or by transaction id, where a lookup returns the first match in that order.
 */
package com.calmetix.imgtec.apps.ft;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiFtStruct {
	private class FtStruct {
		String filePath;
		long txId;
		File fileObj;

		public FtStruct(){
			filePath = null;
			txId = -1;
			fileObj = null;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		public long getTxId() {
			return txId;
		}
		public void setTxId(long txId) {
			this.txId = txId;
		}		
		public File getFileObject() {
			return fileObj;
		}
		public void setFileObject(File object) {
			fileObj = object;
		}
	}
	private String contactUri;
	private ArrayList<FtStruct> listOfFt;
	public MultiFtStruct(){
		contactUri = null;
		listOfFt = new ArrayList<FtStruct>();
	}
	public String getContactUri() {
		return contactUri;
	}
	public void setContactUri(String contactUri) {
		this.contactUri = contactUri;
	}
	public void addToFtList(String filePath,File fileObj, long txId){
		FtStruct obj= new FtStruct();
		obj.setFilePath(filePath);
		obj.setTxId(txId);
		obj.setFileObject(fileObj);
		listOfFt.add(obj);
	}
	/**
	 * A path not in the list is silently ignored.
	 */
	public void setTxId(String filePath,long txid){
		FtStruct obj=getFtStructWithFilePath(filePath);
		if(obj!=null){
			obj.setTxId(txid);
		}
	}
	/**
	 * Reads the head entry; on an empty list ArrayList.get(0) throws IndexOutOfBoundsException, so
	 * callers need getFtListSize first.
	 */
	public String getFirstNodeFilePath(){
		return listOfFt.get(0).getFilePath();
	}
	private int ftListSize() {
		return listOfFt.size();
	}
	/**
	 * Removes the head entry; remove(0) also throws on an empty list.
	 */
	public void removeFirstNodeInFilePath(){
		listOfFt.remove(0);
	}
	/**
	 * When no entry has the id, the lookup returns null, and removing null changes nothing because
	 * every stored entry is a new non-null object.
	 */
	public void removeFtFromListWithTxId(long txId){
		listOfFt.remove(getFtStructWithTxId(txId));
	}
	private FtStruct getFtStructWithTxId(long txId){
		FtStruct obj=null;
		if(ftListSize()>0){
			Iterator<FtStruct> itr =listOfFt.iterator();
			while(itr.hasNext()){
				obj = itr.next();
				if(obj.getTxId()==txId)
					return obj;
			}
		}
		return null;
	}
	public void removeFtFromList(String filePath){
		listOfFt.remove(getFtStructWithFilePath(filePath));
	}
	public File getFileObjectOfFirstNode(){
		return listOfFt.get(0).getFileObject();
	}
	/**
	 * The path must be in the list, because the lookup result is used without a null check.
	 */
	public File getFileObjectWithFilePath(String filePath){
		FtStruct obj=getFtStructWithFilePath(filePath);
		return obj.getFileObject();
	}
	/**
	 * Returns the first entry whose stored path equals the argument, scanning in insertion order,
	 * or null when none match.
	 */
	private FtStruct getFtStructWithFilePath(String filePath){
		FtStruct obj=null;
		if(ftListSize()>0){
			Iterator<FtStruct> itr =listOfFt.iterator();
			while(itr.hasNext()){
				obj = itr.next();
				if(obj.getFilePath().equals(filePath))
					return obj;
			}
		}
		return null;
	}
	public int getFtListSize() {
		return ftListSize();
	}	
}
