/*
 * Bundles what one outgoing RabbitMQ publish may need: two exchange names, AMQP properties and the
 * raw message bytes, plus the chat, file, stream, conference, contact and group fields each
 * message type fills in. Fields left unset keep null, 0 or false.
 */
package com.calmetix.imgtec.sdk.chat;

import com.rabbitmq.client.AMQP;

import java.util.ArrayList;

public class RmqSendObject 
{
	public String firstRoutingExchange=null;
	public String secondRoutingExchange=null;
	public FtObject ftObj=null;
	/**
	 * RabbitMQ client header and metadata properties sent with messageBytes.
	 */
	public AMQP.BasicProperties properties=null;
	public byte[] messageBytes=null;
	public String destination=null;
	public int delStatus=0;
	public String message=null;
	public String timeStamp=null;
	public String offset=null;
	public String rootMsgID=null;
	public String msgId=null;
	public String groupId=null;
	public boolean isGroupChat=false;
	public ArrayList<String> usersList=null;
	public StreamDetails streamDetailsObj=null;
	public String confNumber=null;
	public long serverUtcTime=0;
	public String phoneNumber=null;
	public String[] contactsList=null;
	public String groupName=null;
	public long msgTime=0;
	public int isFromNewGroup=0;
	public int isContinue=0;
}
