/*
 * Holds one attachment's file path, MIME type, id and size; ReceivedList reads path, type and size
 * for display and opening.
 */
package com.calmetix.imgtec.apps.messaging;

public class MmsComposeList 
{
    public static final String TAG = MmsComposeList.class.getSimpleName();

	public String path;
    public String type;
    public int id;
    public long size;
    
    public MmsComposeList() {}
    
    public MmsComposeList(String path, String type, int id,long size)
    {
        this.path = path;
        this.type = type;
        this.id = id;
        this.size=size;
    }
    

}
