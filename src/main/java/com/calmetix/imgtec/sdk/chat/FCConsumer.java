/*
 * Reads JSON messages from a RabbitMQ queue, builds a plain result object for each one according
 * to its header command, and passes that object to a listener. The constructor stores the listener
 * and the own phone number, then takes the channel from the given wrapper. run limits the broker
 * to one unacknowledged delivery and registers this object as the consumer; after that the client
 * library calls handleDelivery once per message. handleDelivery parses the body, switches on the
 * command number, and writes any Base64 image field as a JPEG under thumbnailPath. Its finally
 * block acknowledges the delivery even when parsing or a listener call throws. The channel sits in
 * a static field, so all instances share whichever channel the most recent connect stored.
 */
package com.calmetix.imgtec.sdk.chat;

import android.os.Environment;
import android.util.Base64;

import com.calmetix.imgtec.core.Log;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FCConsumer implements Runnable, Consumer {
	/**
	 * Static, so connect on any instance replaces the channel that run and sendBasicAck use for
	 * every instance. It stays null until connect runs; run then returns without consuming.
	 */
	static Channel _channel = null;
	/**
	 * Directory that receives decoded images. Each image block appends "/" and a file name to it
	 * to form the path it reports to the listener. The default is computed from external storage
	 * when the instance is created; setThumbnailPath replaces it.
	 */
	public String thumbnailPath = Environment.getExternalStorageDirectory().getPath()+"/CalmeTix/Media/Thumbnails/";
	/**
	 * Receives every decoded message except the self profile image URL reply, which goes to
	 * _urlCallBack. It is called without a null check, so a null listener throws inside
	 * handleDelivery; the outer catch swallows that and the message is still acknowledged.
	 */
	ChatSdkListener _callBack = null;
	/**
	 * Used only by GET_SELF_PROFILE_IMAGE_UPDOWN_LOAD_URLS. It stays null until setUrlCallback is
	 * called, so a reply of that kind arriving earlier throws NullPointerException, which the
	 * outer catch swallows before the ack.
	 */
	InternalFileUriListener _urlCallBack = null ;
	
	/**
	 * Serves both as the queue name and as the consumer tag in run.
	 */
	String _selfPhoneNumber = null;

	/**
	 * Only stores state and copies the channel into the shared static field. Nothing is consumed
	 * until run is called.
	 */
	public FCConsumer(ChatSdkListener callBack, String selfPhoneNumber, FCChannel fcchannel)
			throws IOException {
		_callBack = callBack;
		_selfPhoneNumber = selfPhoneNumber;
		System.out.print("Flow chat CONSUMER");
		connect(fcchannel);
	}

	/**
	 * Uses Android Base64 with DEFAULT flags. Malformed input throws IllegalArgumentException,
	 * which every image block catches; the message is then delivered without an image path.
	 */
	public static byte[] decodeImage(String imageDataString) {
		return Base64.decode(imageDataString, Base64.DEFAULT);
	}

	/**
	 * basicConsume returns at once and later deliveries arrive through handleDelivery. Any
	 * exception is printed, and consumption then does not start.
	 */
	@Override
	public void run() {
		try {
			if (_channel == null)
				return;
			// A prefetch of one means the broker sends the next message only after the current one
			// is acked in handleDelivery's finally block, so messages are handled one at a time in
			// queue order.
			_channel.basicQos(1);

			// the queue is named after the own phone number, acknowledged manually
			_channel.basicConsume(_selfPhoneNumber, false, _selfPhoneNumber,
					this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void connect(FCChannel fcchannel) {
		// Replaces the static channel, so the change also affects acks sent for messages that
		// arrive later on other instances.
		_channel = fcchannel.getChannel();
		System.out.println("Consumer connect " + _channel);

	}

	public void setThumbnailPath(String thumbnail) {
		// Affects only images written after this call; paths already reported to the listener keep
		// the old directory.
		System.out.println("setThumbnailPath:  "+thumbnail);
		thumbnailPath = thumbnail;
	}

	@Override
	public void handleConsumeOk(String consumerTag) {
		System.out.println("Handle consumer ok  " + consumerTag);
	}

	public void setUrlCallback(InternalFileUriListener mCallBack) {
		// Must be set before any self profile image URL reply arrives, or that reply is lost
		// without a callback.
		_urlCallBack = mCallBack;
	}
	
	/**
	 * Every branch reads fields from the "header" object and a few from the top-level "message". A
	 * failure at any step skips the rest of that branch and its callback, but the finally block
	 * still acks. The broker therefore never redelivers a message that could not be handled.
	 */
	@Override
	public void handleDelivery(String consumerTag, Envelope env,
			AMQP.BasicProperties props, byte[] body) throws IOException {
		try {

			JSONParser parser = new JSONParser();
			// The body is decoded with the platform default charset before parsing.
			String str = new String(body);

			System.out.println("Received Message" + str);
			// If the top level is not a JSON object, the cast throws ClassCastException and the
			// message is acked with no callback.
			JSONObject json = (JSONObject) parser.parse(str);
			JSONObject jsonHeader = (JSONObject) json.get("header");
			// json-simple stores JSON integers as Long, hence this cast before narrowing to int. A
			// missing header or command throws NullPointerException here, so nothing is
			// dispatched.
			Long longcommand = (Long) jsonHeader.get("command");
			Integer command = new Integer(longcommand.intValue());
			System.out.println("Command iss" + command);

			// Commands with no matching case reach default and do nothing, but are still acked.
			switch (command) {

			// presence update of a contact
			case ChatSdkListener.PRESENCE_STATUS: {

				ChatStatusObject chat = new ChatStatusObject();
				chat.phoneNumber = (String) jsonHeader.get("selectedNumber");
				// presenceStatus must be a JSON number; if it is missing, intValue throws
				// NullPointerException and the listener is not called.
				Long status = (Long) jsonHeader.get("presenceStatus");
				chat.status = status.intValue();
				// getFormattedTime returns its argument unchanged, so timeStamp is the raw header
				// string, possibly null.
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onChatStatusListener(command, chat);
				break;
			}

			// address-of-record list of the contacts
			case ChatSdkListener.GET_AORS_LIST_OF_USERS: {
				HashMap<String, String> ContactsList;
				JSONObject aorObj = (JSONObject) jsonHeader.get("contactsList");
				// Each value in contactsList must be a string, because getAllKeys casts it; a null
				// contactsList throws inside getAllKeys.
				ContactsList = getAllKeys(aorObj);
				Log.d("CONTACTS_AOR","aorContactsList:"+aorObj);
				_callBack.onContactsAorListener(command, ContactsList);
				break;
			}

			// single chat message, time stamp corrected by the server offset
			case ChatSdkListener.CHAT_MESSAGE: {
				ChatSdkObject chat = new ChatSdkObject();
				// The text comes from the top-level "message" field, not from the header.
				chat.data = (String) json.get("message");
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.contentType = (String) jsonHeader.get("contentType");
				// The offset and the timestamp are both numeric strings. A missing field counts as
				// 0, and a non-numeric one throws NumberFormatException, which drops the message.
				// Example: timeStamp "1000" with offset "-200" gives "800"; with both missing the
				// result is "0".
				long offsetDiff = 0;
				String offset = (String) jsonHeader.get("offset");
				if (offset != null)
					offsetDiff = Long.parseLong(offset);
				String ammendedTimeStamp = "";

				String giventimeStamp = (String) jsonHeader.get("timeStamp");
				long actualTime = 0;
				if (giventimeStamp != null)
					actualTime = Long.parseLong(giventimeStamp);

				actualTime = actualTime + offsetDiff;
				ammendedTimeStamp = String.valueOf(actualTime);
				chat.timeStamp = ammendedTimeStamp;
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.remoteNumber = (String) jsonHeader.get("remoteNumber");
				_callBack.onSCMsgListener(command, chat);
				break;
			}
			case ChatSdkListener.CHAT_DELIVERY_STATUS: {

				ChatStatusObject chat = new ChatStatusObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				// Here msgStatus is expected as a numeric string, whereas presenceStatus above is
				// a JSON number. A missing msgStatus makes parseInt throw NumberFormatException.
				chat.status = Integer.parseInt((String) jsonHeader
						.get("msgStatus"));
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onChatStatusListener(command, chat);
				break;
			}

			// A typing notice carries only the sender and a status number; no message ID or
			// timestamp is read.
			case ChatSdkListener.CHAT_TYPING_STATUS: {
				ChatStatusObject chat = new ChatStatusObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.status = Integer.parseInt((String) jsonHeader
						.get("msgStatus"));
				_callBack.onChatStatusListener(command, chat);
				break;
			}

			case ChatSdkListener.CHAT_MSG_EDIT: {
				ChatSdkObject chat = new ChatSdkObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.msgID = (String) jsonHeader.get("messageID");
				// Edits and revokes keep the raw timestamp with no offset added, unlike new chat
				// messages.
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				chat.data = (String) json.get("message");
				_callBack.onSCMsgListener(command, chat);
				break;
			}

			case ChatSdkListener.CHAT_MSG_REVOKE: {
				ChatSdkObject chat = new ChatSdkObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onSCMsgListener(command, chat);
				break;
			}

			// group chat message, time stamp corrected by the server offset
			case ChatSdkListener.GC_MESSAGE: {
				GCSdkObject chat = new GCSdkObject();
				chat.data = (String) json.get("message");
				chat.msgID = (String) jsonHeader.get("messageID");
				// A group message without an ID is logged and skipped. break leaves the switch
				// with no callback, and the finally block still acks.
				if (chat.msgID == null) {
					Log.d("FCCONSUMER:", "chat message id null");
					break;
				}
				chat.contentType = (String) jsonHeader.get("contentType");
				// The corrected timestamp is built the same way as for single chats. Example:
				// "5000" with offset "300" gives "5300".
				long offsetDiff = 0;
				String offset = (String) jsonHeader.get("offset");
				if (offset != null)
					offsetDiff = Long.parseLong(offset);
				String ammendedTimeStamp = "";

				String giventimeStamp = (String) jsonHeader.get("timeStamp");
				long actualTime = 0;
				if (giventimeStamp != null)
					actualTime = Long.parseLong(giventimeStamp);

				actualTime = actualTime + offsetDiff;
				ammendedTimeStamp = String.valueOf(actualTime);
				chat.timeStamp = ammendedTimeStamp;
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				_callBack.onGCMsgListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_DELIVERY_STATUS: {

				ChatStatusObject chat = new ChatStatusObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.status = Integer.parseInt((String) jsonHeader
						.get("msgStatus"));
				chat.msgID = (String) jsonHeader.get("messageID");
				// groupID is the only field this differs from the single-chat delivery status in.
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onChatStatusListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_TYPING_STATUS: {
				ChatStatusObject chat = new ChatStatusObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.status = Integer.parseInt((String) jsonHeader
						.get("msgStatus"));
				chat.groupID = (String) jsonHeader.get("groupID");
				_callBack.onChatStatusListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_MSG_EDIT: {
				GCSdkObject chat = new GCSdkObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.data = (String) json.get("message");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onGCMsgListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_MSG_REVOKE: {
				GCSdkObject chat = new GCSdkObject();
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.timeStamp = getFormattedTime((String) jsonHeader
						.get("timeStamp"));
				_callBack.onGCMsgListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_MSG_REPLY: {
				GCSdkObject chat = new GCSdkObject();
				chat.data = (String) json.get("message");
				chat.msgID = (String) jsonHeader.get("messageID");
				chat.contentType = (String) jsonHeader.get("contentType");
				// Replies keep the raw timeStamp string without the offset correction that
				// GC_MESSAGE applies, and they carry rootMsgID.
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.rootMsgID = (String) jsonHeader.get("rootMsgID");
				chat.groupID = (String) jsonHeader.get("groupID");
				_callBack.onGCMsgListener(command, chat);
				break;
			}

			// group created, with image and members
			case ChatSdkListener.GC_GROUP_CREATED: {
				GCMgmtObject GCInfo = new GCMgmtObject();
				GCInfo.timeStamp = (String) jsonHeader.get("timeStamp");
				GCInfo.phoneNumber = (String) jsonHeader.get("phoneNumber");
				GCInfo.groupID = (String) jsonHeader.get("groupID");
				GCInfo.groupName = (String) jsonHeader.get("groupName");
				// Going through String.valueOf accepts transactionID as either a JSON number or a
				// numeric string. A missing key becomes the text "null", which parseLong rejects,
				// so the message is dropped before any image is written.
				String tID = String.valueOf(jsonHeader.get("transactionID"));
				GCInfo.transID = Long.parseLong(tID);
				String gcImage = (String) jsonHeader.get("groupImage");
				// The image block decodes, makes sure the directory exists, removes any old file,
				// writes the bytes, and only then records the path. If any step fails,
				// groupImagePath stays unset but the group is still reported.
				if (gcImage != null) {
					FileOutputStream out = null;
					byte[] gcImageBytes;
					try {
						gcImageBytes = decodeImage(gcImage);
						// The file is named after the group ID, so a later image for the same
						// group replaces this file. Example: groupID "g7" gives the file "g7.jpg".
						String fileName = GCInfo.groupID + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						// thumbnailFile throws FileNotFoundException when the name resolves
						// outside the thumbnail directory. The catch below prints it and no path
						// is recorded.
						File file2 = thumbnailFile(file, fileName);
						if (file2.exists()) {
							// The old file is deleted first so that stale bytes from a longer
							// previous image cannot remain.
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(gcImageBytes);
						GCInfo.groupImagePath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
				JSONArray members_list = (JSONArray) jsonHeader
						.get("membersList");
				// The listener is called only when membersList is present; a creation notice
				// without members produces no callback at all.
				if (members_list != null) {
					int length = members_list.size();
					GCInfo.membersList = new GroupMember[length];
					for (int i = 0; i < length; i++) {
						JSONObject gcMember = (JSONObject) members_list.get(i);
						GroupMember member = new GroupMember();
						member.phoneNumber = (String) gcMember
								.get("phoneNumber");
						// Each member's adminStatus must be a JSON number; a missing value throws
						// NullPointerException and drops the whole message.
						member.adminStatus = ((Long) gcMember.get("adminStatus"))
								.intValue();
						GCInfo.membersList[i] = member;
					}
					_callBack.onGCManagementListener(command,GCInfo);
				}
				break;
			}

			case ChatSdkListener.GC_ADDED_TO_GROUP: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.groupName = (String) jsonHeader.get("groupName");
				// selectedNumber is read here and in the removal and admin cases, but not for
				// exits.
				chat.selectedNumber = (String) jsonHeader.get("selectedNumber");
				JSONArray members_list = (JSONArray) jsonHeader
						.get("membersList");
				// As with creation, no membersList means no callback.
				if (members_list != null) {
					int length = members_list.size();
					chat.membersList = new GroupMember[length];
					for (int i = 0; i < length; i++) {
						JSONObject gcMember = (JSONObject) members_list.get(i);
						GroupMember member = new GroupMember();
						member.phoneNumber = (String) gcMember
								.get("phoneNumber");
						member.adminStatus = ((Long) gcMember.get("adminStatus"))
								.intValue();
						chat.membersList[i] = member;
					}
					_callBack.onGCManagementListener(command, chat);
				}

				break;
			}
			case ChatSdkListener.GC_REMOVED_FROM_GROUP: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.groupName = (String) jsonHeader.get("groupName");
				chat.selectedNumber = (String) jsonHeader.get("selectedNumber");
				_callBack.onGCManagementListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_EXITED_FROM_GROUP: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupName = (String) jsonHeader.get("groupName");
				_callBack.onGCManagementListener(command, chat);
				break;
			}

			case ChatSdkListener.GC_MADE_ADMIN: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.groupName = (String) jsonHeader.get("groupName");
				chat.selectedNumber = (String) jsonHeader.get("selectedNumber");
				_callBack.onGCManagementListener(command, chat);
				break;
			}

			// list of the groups with their images and members
			case ChatSdkListener.GC_GET_GROUPS: {

				// Without a groupList nothing is reported, because the callback sits inside this
				// check.
				JSONArray track = (JSONArray) jsonHeader.get("groupList");
				if (track != null) {
					int length = track.size();
					GCMgmtObject GroupInfo[] = new GCMgmtObject[length];
					for (int x = 0; x < length; x++) {
						JSONObject gcTrackObj = (JSONObject) track.get(x);

						GroupInfo[x] = new GCMgmtObject();
						GroupInfo[x].timeStamp = (String) gcTrackObj
								.get("timeStamp");
						GroupInfo[x].phoneNumber = (String) gcTrackObj
								.get("phoneNumber");
						GroupInfo[x].groupID = (String) gcTrackObj
								.get("groupID");
						GroupInfo[x].groupName = (String) gcTrackObj
								.get("groupName");
						// containsKey followed by a null check means a missing key and an explicit
						// null are both treated as having no image.
						if (gcTrackObj.containsKey("groupImage")) {
							String gcImage = (String) gcTrackObj
									.get("groupImage");

							if (gcImage != null) {
								FileOutputStream out = null;
								byte[] gcImageBytes;
								try {
									gcImageBytes = decodeImage(gcImage);
									String fileName = GroupInfo[x].groupID
											+ ".jpg";
									String filePath = thumbnailPath + "/"
											+ fileName;
									File file = new File(thumbnailPath);
									if (!file.exists()) {
										file.mkdirs();
									}

									File file2 = thumbnailFile(file, fileName);
									if (file2.exists()) {
										file2.delete();
									}

									out = new FileOutputStream(file2);
									out.write(gcImageBytes);
									GroupInfo[x].groupImagePath = filePath;
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									System.out.println("finally::::");
									if (out != null) {
										out.close();
									}
								}
							}

						}
						// Every listed group gets transID -1, whereas GC_GROUP_CREATED reads
						// transID from the header.
						GroupInfo[x].transID = -1;

						// Unlike the other member lists, this one has no null check. A group entry
						// without membersList throws NullPointerException and the whole list is
						// lost.
						JSONArray members_list = (JSONArray) gcTrackObj
								.get("membersList");
						int memebrs_list_length = members_list.size();
						GroupInfo[x].membersList = new GroupMember[memebrs_list_length];
						for (int i = 0; i < memebrs_list_length; i++) {

							JSONObject gcMember = (JSONObject) members_list
									.get(i);
							GroupMember member = new GroupMember();
							member.phoneNumber = (String) gcMember
									.get("phoneNumber");

							member.adminStatus = ((Long) gcMember
									.get("adminStatus")).intValue();

							GroupInfo[x].membersList[i] = member;

						}
					}
				   // The array holds one entry per element of groupList, in the same order.
				   _callBack.onGCManagementGroupsList(command, GroupInfo);
				}

				break;
			}

			case ChatSdkListener.GC_GROUP_DETAILS: {

				GCMgmtObject GroupInfo = new GCMgmtObject();
				GroupInfo.timeStamp = (String) jsonHeader.get("timeStamp");
				GroupInfo.phoneNumber = (String) jsonHeader.get("phoneNumber");
				GroupInfo.groupID = (String) jsonHeader.get("groupID");
				GroupInfo.groupName = (String) jsonHeader.get("groupName");
				// transID is set to -1 here, as for groups in the list.
				GroupInfo.transID = -1;
				JSONArray members_list = (JSONArray) jsonHeader
						.get("membersList");
				if (members_list != null) {
					int memebrs_list_length = members_list.size();
					GroupInfo.membersList = new GroupMember[memebrs_list_length];
					for (int i = 0; i < memebrs_list_length; i++) {
						JSONObject gcMember = (JSONObject) members_list.get(i);
						GroupMember member = new GroupMember();
						member.phoneNumber = (String) gcMember
								.get("phoneNumber");
						member.adminStatus = ((Long) gcMember.get("adminStatus"))
								.intValue();
						GroupInfo.membersList[i] = member;
					}
				}
				// Unlike group creation, the callback runs even without membersList, leaving
				// membersList unset.
				_callBack.onGCManagementListener(command, GroupInfo);
				break;
			}

			case ChatSdkListener.GC_NAME_UPDATE: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				chat.groupName = (String) jsonHeader.get("groupName");
				_callBack.onGCManagementListener(command,chat);
				break;
			}

			// group image changed
			case ChatSdkListener.GC_IMAGE_UPDATE: {
				GCMgmtObject chat = new GCMgmtObject();
				chat.timeStamp = (String) jsonHeader.get("timeStamp");
				chat.phoneNumber = (String) jsonHeader.get("phoneNumber");
				chat.groupID = (String) jsonHeader.get("groupID");
				// No groupName is read for an image update. If the image fails to decode or write,
				// the callback still runs without groupImagePath.
				String gcImage = (String) jsonHeader.get("groupImage");
				if (gcImage != null) {
					FileOutputStream out = null;
					byte[] gcImageBytes;
					try {
						gcImageBytes = decodeImage(gcImage);
						String fileName = chat.groupID + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File file2 = thumbnailFile(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(gcImageBytes);
						chat.groupImagePath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
				_callBack.onGCManagementListener(command, chat);
				break;
			}

			// image of a single group
			case ChatSdkListener.GC_GET_IMAGE: {
				// A one-element array is built because this callback takes an array, the same one
				// that GC_GET_ALL_IMAGES fills with several entries.
				GCMgmtObject[] gcGroupInfo = new GCMgmtObject[1];
				gcGroupInfo[0] = new GCMgmtObject();
				gcGroupInfo[0].groupID = (String) jsonHeader.get("groupID");
				String gcImage = (String) jsonHeader.get("groupImage");

				if (gcImage != null) {
					FileOutputStream out = null;
					byte[] gcImageBytes;
					try {
						gcImageBytes = decodeImage(gcImage);
						String fileName = gcGroupInfo[0].groupID + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File file2 = thumbnailFile(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(gcImageBytes);
						gcGroupInfo[0].groupImagePath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						System.out.println("finally::::");
						if (out != null) {
							out.close();
						}
					}
				}
				_callBack.onGCManagementGetGroupImage(command, gcGroupInfo);
				break;
			}

			// images of several groups; the listener gets null without a list
			case ChatSdkListener.GC_GET_ALL_IMAGES: {

				GCMgmtObject gcGroupInfo[] = null;
				JSONArray gcImages = (JSONArray) jsonHeader.get("groupList");
				if (gcImages != null) {
					int length = gcImages.size();
					gcGroupInfo = new GCMgmtObject[length];
					// Every group entry gets an object even when it has no image; that entry then
					// carries only the groupID.
					for (int i = 0; i < length; i++) {
						JSONObject groupImageList = (JSONObject) gcImages
								.get(i);

						gcGroupInfo[i] = new GCMgmtObject();
						gcGroupInfo[i].groupID = (String) groupImageList
								.get("groupID");
						String gcImage = (String) groupImageList
								.get("groupImage");

						if (gcImage != null) {
							FileOutputStream out = null;
							byte[] gcImageBytes;
							try {
								// Each image is written on its own, so one failed write leaves
								// only that entry without a path and the loop continues.
								gcImageBytes = decodeImage(gcImage);
								String fileName = gcGroupInfo[i].groupID
										+ ".jpg";
								String filePath = thumbnailPath + "/" + fileName;
								File file = new File(thumbnailPath);
								if (!file.exists()) {
									file.mkdirs();
								}

								File file2 = thumbnailFile(file, fileName);
								if (file2.exists()) {
									file2.delete();
								}

								out = new FileOutputStream(file2);
								out.write(gcImageBytes);
								gcGroupInfo[i].groupImagePath = filePath;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								System.out.println("finally::::");
								if (out != null) {
									out.close();
								}
							}
						}
					}
				}
				_callBack.onGCManagementGetGroupImage(command, gcGroupInfo);
				break;
			}

			// file transfer to a user (60) or a group (61)
			case ChatSdkListener.FILE_TRANSFER:
			case ChatSdkListener.GC_FILE_TRANSFER: {

				FtObject ftObj = new FtObject();
				// The same offset correction as for chat messages. Example: timeStamp "2000" with
				// offset "-500" gives "1500".
				long offsetDiff = 0;
				String offset = (String) jsonHeader.get("offset");
				if (offset != null)
					offsetDiff = Long.parseLong(offset);
				String ammendedTimeStamp = "";
				String giventimeStamp = (String) jsonHeader.get("timeStamp");
				long actualTime = 0;
				if (giventimeStamp != null)
					actualTime = Long.parseLong(giventimeStamp);
				actualTime = actualTime + offsetDiff;
				ammendedTimeStamp = String.valueOf(actualTime);
				ftObj.timeStamp = ammendedTimeStamp;
				ftObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
				ftObj.fileID = (String) jsonHeader.get("messageID");
				ftObj.contentType = (String) jsonHeader.get("contentType");
				ftObj.nameOfFile = (String) jsonHeader.get("fileName");
				// Group transfers record groupID; single transfers record remoteNumber instead,
				// and never both.
				if (command == ChatSdkListener.GC_FILE_TRANSFER) {
					ftObj.groupID = (String) jsonHeader.get("groupID");
				} else {
					ftObj.remoteNumber = (String) jsonHeader.get("remoteNumber");
				}
				String photo = (String) jsonHeader.get("thumbnail");

				if (photo != null) {
					FileOutputStream out = null;
					byte[] photoBytes;
					try {
						photoBytes = decodeImage(photo);
						// The thumbnail is named after the corrected timestamp. Two transfers with
						// the same timestamp therefore share a file name, and the later one
						// replaces the earlier. Example: "1500" gives "1500.jpg".
						String fileName = ftObj.timeStamp + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File file2 = new File(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(photoBytes);
						ftObj.thumbPath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						System.out.println("finally::::");
						if (out != null) {
							out.close();
						}
					}
				}
				// The file's download location is stored in filePath, while the local thumbnail
				// path is in thumbPath.
				ftObj.filePath = (String) jsonHeader.get("downloadUrl");
				// fileSize must be a JSON number, because it is cast to Long.
				ftObj.fileSize = (Long) jsonHeader.get("fileSize");
				ftObj.duration = (String) jsonHeader.get("duration");
				// The caption comes from the top-level "message" field.
				ftObj.captionMsg = (String) json.get("message");
				_callBack.onFTListener(command, ftObj);
				break;
			}

			// own profile (76) or a contact's profile (77)
			case ChatSdkListener.PROFILE_DETAILS:
			case ChatSdkListener.PROFILE_REMOTE_DETAILS: {
				ProfileInfo profileInfo = new ProfileInfo();
				profileInfo.statusMsg = (String) jsonHeader.get("statusMsg");
				profileInfo.displayName = (String) jsonHeader.get("displayName");
				// The own profile also carries date of birth, gender and phoneNumber. The remote
				// profile takes its number from selectedNumber instead.
				if (command == ChatSdkListener.PROFILE_DETAILS) {
					profileInfo.dob = (String) jsonHeader.get("dob");
					profileInfo.gender = (String) jsonHeader.get("gender");
					profileInfo.phoneNumber = (String) jsonHeader.get("phoneNumber");
					}
					else {
						profileInfo.phoneNumber = (String) jsonHeader.get("selectedNumber");
					}
				profileInfo.changeID = (String) jsonHeader.get("changeID");

				String photo = (String) jsonHeader.get("thumbnail");

				if (photo != null) {
					byte[] photoBytes;
					FileOutputStream out = null;
					try {
						photoBytes = decodeImage(photo);
						// The thumbnail is named after the profile's phone number. If that number
						// is missing, the name becomes "null.jpg", because string concatenation
						// turns null into text.
						String fileName = profileInfo.phoneNumber + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File file2 = thumbnailFile(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(photoBytes);
						profileInfo.thumbnailPath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null)
							out.close();

					}

				}
				_callBack.onProfileInfoListener(command, profileInfo);
				break;
			}

			// own profile photo (78) or a contact's profile photo (79)
			case ChatSdkListener.PROFILE_IMAGE:
			case ChatSdkListener.PROFILE_REMOTE_IMAGE: {
				ProfileInfo pInfo = new ProfileInfo();
				// The number comes from phoneNumber for the own image and from selectedNumber for
				// a contact.
				if (command == ChatSdkListener.PROFILE_IMAGE) {
					pInfo.phoneNumber = (String) jsonHeader.get("phoneNumber");
				} else {
					pInfo.phoneNumber = (String) jsonHeader
							.get("selectedNumber");
				}
				String profileImage = (String) jsonHeader.get("profileImage");
				if (profileImage != null) {
					byte[] imageBytes;
					FileOutputStream out = null;
					try {
						imageBytes = decodeImage(profileImage);
						// The "_Profile" suffix keeps the full profile image apart from the
						// thumbnail that PROFILE_DETAILS writes for the same number.
						String fileName = pInfo.phoneNumber + "_Profile.jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File file2 = thumbnailFile(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}

						out = new FileOutputStream(file2);
						out.write(imageBytes);

						pInfo.profileImagePath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null)
							out.close();

					}

				}
				_callBack.onProfileInfoListener(command, pInfo);
				break;
			}

			case ChatSdkListener.LIVE_STREAM_URLS: {
				// The phone number here comes from remoteNumber, not phoneNumber.
				StreamDetails streamObj = new StreamDetails();
				streamObj.streamID = (String) jsonHeader.get("streamID");
				streamObj.phoneNumber = (String) jsonHeader.get("remoteNumber");
				streamObj.streamUrl = (String) jsonHeader.get("streamUrl");
				streamObj.recordUrl = (String) jsonHeader.get("recordUrl");
				_callBack.onStreamDetailsListener(command, streamObj);
				break;
			}

			// stream started for a user (91) or a group (92)
			case ChatSdkListener.LIVE_STREAM:
			case ChatSdkListener.GC_LIVE_STREAM: {
				StreamDetails streamObj = new StreamDetails();

				long offsetDiff = 0;

				// The timestamp is corrected by the offset in the same way as for chat messages.
				String timeStamp = (String) jsonHeader.get("timeStamp");
				String offset = (String) jsonHeader.get("offset");
				long actualTime = 0;
				if (timeStamp != null)
					actualTime = Long.parseLong(timeStamp);

				if (offset != null)
					offsetDiff = Long.parseLong(offset);
				actualTime = actualTime + offsetDiff;
				streamObj.timeStamp = String.valueOf(actualTime);
				streamObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
				streamObj.streamID = (String) jsonHeader.get("streamID");
				streamObj.streamUrl = (String) jsonHeader.get("streamUrl");
				// allowDownload and allowForward are numeric strings; a missing one makes parseInt
				// throw NumberFormatException, and the stream notice is dropped.
				streamObj.allowDownload = Integer
						.parseInt((String) jsonHeader.get("allowDownload"));
				streamObj.allowForward = Integer.parseInt((String) jsonHeader
						.get("allowForward"));
				streamObj.location = (String) jsonHeader.get("location");
				streamObj.duration = (String) jsonHeader.get("duration");
				streamObj.recordUrl = (String) jsonHeader.get("recordUrl");
				streamObj.streamTitle = (String) jsonHeader.get("streamTitle");
				// Only group streams read groupID; single streams leave it unset.
				if (command == ChatSdkListener.GC_LIVE_STREAM)
					streamObj.groupID = (String) jsonHeader.get("groupID");

				String photo = (String) jsonHeader.get("thumbnail");
				if (photo != null) {
					FileOutputStream out = null;
					byte[] photoBytes;
					try {
						photoBytes = decodeImage(photo);
						// The thumbnail is named after the corrected timestamp, as for file
						// transfers.
						String fileName = streamObj.timeStamp + ".jpg";
						String filePath = thumbnailPath + "/" + fileName;
						File file = new File(thumbnailPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						File file2 = new File(file, fileName);
						if (file2.exists()) {
							file2.delete();
						}
						out = new FileOutputStream(file2);
						out.write(photoBytes);
						streamObj.thumbnailPath = filePath;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						System.out.println("finally::::");
						if (out != null) {
							out.close();
						}
					}
				}
				_callBack.onStreamDetailsListener(command, streamObj);
				break;

			}

			case ChatSdkListener.LIVE_STREAM_LIKE: {
				StreamStatus status = new StreamStatus();
				status.streamID = (String) jsonHeader.get("streamID");
				status.phoneNumber = (String) jsonHeader.get("phoneNumber");
				// likeStatus must be a JSON number; it becomes the like count.
				Long likeCount = (Long) jsonHeader.get("likeStatus");
				status.likeCount = likeCount.intValue();
				_callBack.onStreamStatusListener(command, status);
				break;

			}
			case ChatSdkListener.LIVE_STREAM_DISLIKE: {
				StreamStatus status = new StreamStatus();
				status.streamID = (String) jsonHeader.get("streamID");
				status.phoneNumber = (String) jsonHeader.get("phoneNumber");
				// The key is spelled "disLikeStatus" with a capital L, unlike "likeStatus" above.
				Long dislikeCount = (Long) jsonHeader.get("disLikeStatus");
				status.dislikeCount = dislikeCount.intValue();
				_callBack.onStreamStatusListener(command, status);
				break;

			}
			case ChatSdkListener.LIVE_STREAM_COMMENT: {
				StreamStatus status = new StreamStatus();
				status.streamID = (String) jsonHeader.get("streamID");
				status.phoneNumber = (String) jsonHeader.get("phoneNumber");
				String comment = (String) jsonHeader.get("comment");
				// A single comment is wrapped in a one-element array to fill commentsList.
				status.commentsList = new String[1];
				status.commentsList[0] = comment;
				_callBack.onStreamStatusListener(command, status);
				break;

			}

			case ChatSdkListener.LIVE_STREAM_STOP:
			case ChatSdkListener.GC_LIVE_STREAM_STOP: {
				StreamDetails streamObj = new StreamDetails();
				streamObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
				streamObj.streamID = (String) jsonHeader.get("streamID");
				// groupID is copied only when present, so a stop notice for a single stream leaves
				// it unset.
				if (jsonHeader.containsKey("groupID"))
					streamObj.groupID = (String) jsonHeader.get("groupID");
				_callBack.onStreamDetailsListener(command, streamObj);
				break;
			}

			// Carries only the stream and record URLs of a group stream, with no thumbnail or
			// timestamp.
			case ChatSdkListener.GC_LIVE_STREAM_URLS: {
				StreamDetails streamObj = new StreamDetails();
				streamObj.streamID = (String) jsonHeader.get("streamID");
				streamObj.groupID = (String) jsonHeader.get("groupID");
				streamObj.streamUrl = (String) jsonHeader.get("streamUrl");
				streamObj.recordUrl = (String) jsonHeader.get("recordUrl");
				_callBack.onStreamDetailsListener(command, streamObj);
				break;

			}

			// upload and download urls of a file
			case FCUtils.GET_FILE_UPLOAD_URLS: {
				String uploadUrl = (String) jsonHeader.get("uploadUrl");
				String downloadUrl = (String) jsonHeader.get("downloadUrl");
				// The transaction ID is passed back together with both URLs. It may be null if the
				// header lacks it, because it is not unboxed here.
				Long trasactionId = (Long) jsonHeader.get("transactionID");
				_callBack.onGetFileUrlListener(trasactionId, downloadUrl,uploadUrl);
				
				break;
			}
			case ChatSdkListener.GET_SELF_PROFILE_IMAGE_UPDOWN_LOAD_URLS : {
				String uploadUrl = (String) jsonHeader.get("uploadUrl");
				String downloadUrl = (String) jsonHeader.get("downloadUrl");
				Long trasactionId = (Long) jsonHeader.get("transactionID");
				// Same payload as the file URL reply, but routed to _urlCallBack instead of the
				// main listener.
				_urlCallBack.onGetFileUrlListener(trasactionId, downloadUrl,uploadUrl);
				break;
			}

			// bridge conference invitations
			case ChatSdkListener.SEND_BRIDGE_CONF_INVITE: {

				FlowBridgeConfEvent bridgeConfObj = new FlowBridgeConfEvent();
				bridgeConfObj.groupId = (String) jsonHeader.get("groupID");
				bridgeConfObj.subject = (String) jsonHeader.get("message");
				bridgeConfObj.createdBy = (String) jsonHeader.get("createdBy");
				bridgeConfObj.confNumber = (String) jsonHeader.get("confNumber");
				bridgeConfObj.timeStamp = (String) jsonHeader.get("timeStamp");
				bridgeConfObj.messageId = (String) jsonHeader.get("messageID");
				// The command field is set from the constant rather than from the parsed value.
				// For this case the two are equal, because the switch only lands here on that
				// value.
				bridgeConfObj.command = ChatSdkListener.SEND_BRIDGE_CONF_INVITE;
				_callBack.onBridgeConferenceInviteListener(ChatSdkListener.SEND_BRIDGE_CONF_INVITE, bridgeConfObj);
				break;
			}

			case ChatSdkListener.SEND_BRIDGE_CONF_END : {
				
				FlowBridgeConfEvent bridgeConfObj = new FlowBridgeConfEvent();
				bridgeConfObj.groupId = (String) jsonHeader.get("groupID");
				bridgeConfObj.subject = (String) jsonHeader.get("message");
				bridgeConfObj.createdBy = (String) jsonHeader.get("createdBy");
				bridgeConfObj.confNumber = (String) jsonHeader.get("confNumber");
				bridgeConfObj.timeStamp = (String) jsonHeader.get("timeStamp");
				bridgeConfObj.messageId = (String) jsonHeader.get("messageID");
				// End notices reuse the invitation callback; the command field tells the listener
				// which event it received.
				bridgeConfObj.command = ChatSdkListener.SEND_BRIDGE_CONF_END;
				_callBack.onBridgeConferenceInviteListener(ChatSdkListener.SEND_BRIDGE_CONF_END, bridgeConfObj);
				break;
				
			}

			// bridge conference group created; the creator is the admin
			case ChatSdkListener.CREATED_GROUP_BRIDGE_CONF: {
				GCMgmtObject groupInfo = new GCMgmtObject();
				groupInfo.timeStamp = (String) jsonHeader.get("timeStamp");
				groupInfo.phoneNumber = (String) jsonHeader.get("phoneNumber");
				groupInfo.groupID = (String) jsonHeader.get("groupID");
				groupInfo.groupName = (String) jsonHeader.get("groupName");
				// Here transactionID is cast directly to Long, so it must be a JSON number, unlike
				// GC_GROUP_CREATED, which also accepts a string.
				groupInfo.transID = (Long) jsonHeader.get("transactionID");
				JSONArray members_list = (JSONArray) jsonHeader
						.get("membersList");
				if (members_list != null) {
					int length = members_list.size();
					groupInfo.membersList = new GroupMember[length];
					for (int i = 0; i < length; i++) {
						// In this message, members are plain number strings rather than objects.
						// Admin status is derived by comparing each number with the creator's
						// phoneNumber. Example: phoneNumber "A" with members ["A","B"] gives A
						// status 1 and B status 0. A null member throws NullPointerException.
						String memberNumber = (String) members_list.get(i);
						GroupMember member = new GroupMember();
						member.phoneNumber = memberNumber;
						if (memberNumber.equals(groupInfo.phoneNumber)) {
							member.adminStatus = 1;
						} else {
							member.adminStatus = 0;
						}
						groupInfo.membersList[i] = member;
					}
				}
				_callBack.onBridgeConfGroupCreatedListener(command, groupInfo);
				break;
			}

		case ChatSdkListener.DELETED_GROUP_BRIDGE_CONF: {
			GcBridgeConfMgmtObject gcConfMgmtObj = new GcBridgeConfMgmtObject();
			
			gcConfMgmtObj.timeStamp = (String) jsonHeader.get("timeStamp");
			gcConfMgmtObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
			
			gcConfMgmtObj.groupID = (String) jsonHeader.get("groupID");
			// A transactionID key, when present, takes priority over messageID. Both are cast to
			// String, so a numeric transactionID throws ClassCastException and drops the message.
			if(jsonHeader.containsKey("transactionID"))
				gcConfMgmtObj.messageId = (String) jsonHeader.get("transactionID");
			else{
				gcConfMgmtObj.messageId = (String) jsonHeader.get("messageID");
			}
			gcConfMgmtObj.command = ChatSdkListener.DELETED_GROUP_BRIDGE_CONF;
			_callBack.onBridgeConfGcMgmtListener(command,gcConfMgmtObj);
			break;
		}
		case ChatSdkListener.GROUP_BRIDGE_CONF_JOIN: {
			GcBridgeConfMgmtObject gcConfMgmtObj = new GcBridgeConfMgmtObject();
			
			gcConfMgmtObj.timeStamp = (String) jsonHeader.get("timeStamp");
			gcConfMgmtObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
			
			gcConfMgmtObj.groupID = (String) jsonHeader.get("groupID");
			// Join and leave notices also carry confNumber; the deletion notice above does not
			// read it.
			gcConfMgmtObj.confNumber = (String) jsonHeader.get("confNumber");
			if(jsonHeader.containsKey("transactionID"))
				gcConfMgmtObj.messageId = (String) jsonHeader.get("transactionID");
			else{
				gcConfMgmtObj.messageId = (String) jsonHeader.get("messageID");
			}
			gcConfMgmtObj.command = ChatSdkListener.GROUP_BRIDGE_CONF_JOIN;
			_callBack.onBridgeConfGcMgmtListener(command, gcConfMgmtObj);
			break;
		}
		case ChatSdkListener.GROUP_BRIDGE_CONF_LEFT: {
			GcBridgeConfMgmtObject gcConfMgmtObj = new GcBridgeConfMgmtObject();
			
			gcConfMgmtObj.timeStamp = (String) jsonHeader.get("timeStamp");
			gcConfMgmtObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
			
			gcConfMgmtObj.groupID = (String) jsonHeader.get("groupID");
			gcConfMgmtObj.confNumber = (String) jsonHeader.get("confNumber");
			if(jsonHeader.containsKey("transactionID"))
				gcConfMgmtObj.messageId = (String) jsonHeader.get("transactionID");
			else{
				gcConfMgmtObj.messageId = (String) jsonHeader.get("messageID");
			}
			gcConfMgmtObj.command = ChatSdkListener.GROUP_BRIDGE_CONF_LEFT;
			_callBack.onBridgeConfGcMgmtListener(command, gcConfMgmtObj);
			break;
		}
		case ChatSdkListener.GROUP_BRIDGE_CONF_HOLD:
		case ChatSdkListener.GROUP_BRIDGE_CONF_UNHOLD:
		case ChatSdkListener.GROUP_BRIDGE_CONF_MUTE:
		case ChatSdkListener.GROUP_BRIDGE_CONF_UNMUTE: {
				FlowBridgeConfEvent bridgeConfObj = new FlowBridgeConfEvent();
				
				bridgeConfObj.groupId = (String) jsonHeader.get("groupID");
				bridgeConfObj.createdBy = (String) jsonHeader.get("createdBy");
				bridgeConfObj.confNumber = (String) jsonHeader.get("confNumber");
				bridgeConfObj.timeStamp = (String) jsonHeader.get("timeStamp");
				bridgeConfObj.messageId = (String) jsonHeader.get("messageID");
				// The parsed command is copied so that one block serves all four hold and mute
				// events.
				bridgeConfObj.command = command;
				_callBack.onBridgeConferenceInviteListener(command, bridgeConfObj);
				break;
			}
		case ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT: {
			GcBridgeConfMgmtObject gcConfMgmtObj = new GcBridgeConfMgmtObject();
			
			gcConfMgmtObj.timeStamp = (String) jsonHeader.get("timeStamp");
			gcConfMgmtObj.phoneNumber = (String) jsonHeader.get("phoneNumber");
			gcConfMgmtObj.groupID = (String) jsonHeader.get("groupID");
			gcConfMgmtObj.groupName = (String) jsonHeader.get("groupName");
			// This is the only bridge management case that reads groupName, selectedNumber and a
			// member list.
			gcConfMgmtObj.selectedNumber = (String) jsonHeader.get("selectedNumber");
			gcConfMgmtObj.command = ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT;
			JSONArray members_list = (JSONArray) jsonHeader
					.get("membersList");
			if (members_list != null) {
				int length = members_list.size();
				// Members here are objects with phoneNumber and adminStatus, like ordinary group
				// lists, not plain strings as in CREATED_GROUP_BRIDGE_CONF.
				gcConfMgmtObj.membersList = new GroupMember[length];
				for (int i = 0; i < length; i++) {
					JSONObject gcMember = (JSONObject) members_list.get(i);
					GroupMember member = new GroupMember();
					member.phoneNumber = (String) gcMember
							.get("phoneNumber");
					member.adminStatus = ((Long) gcMember.get("adminStatus"))
							.intValue();
					gcConfMgmtObj.membersList[i] = member;
				}
			}
			_callBack.onBridgeConfGcMgmtListener(command, gcConfMgmtObj);
			break;
		}
		// join, mute and hold state of each bridge conference participant
		case ChatSdkListener.GROUP_BRIDGE_CONF_GET_DET:{
			
			String groupID = (String) jsonHeader.get("groupID");
			String confNumber = (String) jsonHeader.get("confNumber");
			// When bconfDetails is absent, null is passed on instead of an empty array.
			FlowBridgeConfUserStatus[] bconfDetails = null;
			JSONArray bconfList = (JSONArray) jsonHeader.get("bconfDetails");
			if (bconfList != null) {
				int length = bconfList.size();
			    bconfDetails = new FlowBridgeConfUserStatus[length];
				for (int i = 0; i < length; i++) {
					JSONObject bconfMember = (JSONObject) bconfList.get(i);
					FlowBridgeConfUserStatus status = new FlowBridgeConfUserStatus();
					status.phoneNumber = (String) bconfMember.get("phoneNumber");
					// joinStatus, muteStatus and holdStatus must all be JSON numbers; any missing
					// one throws NullPointerException and drops the whole list.
					status.joinStatus = ((Long) bconfMember.get("joinStatus")).intValue();
					status.muteStatus = ((Long) bconfMember.get("muteStatus")).intValue();
					status.holdStatus = ((Long) bconfMember.get("holdStatus")).intValue();
					bconfDetails[i] = status;
				}
			}
			_callBack.onBridgeConfGetDetais(command, groupID, confNumber, bconfDetails);
			break;
		}
		case ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT: {
			FlowBridgeConfStatus bridgeConfObj = new FlowBridgeConfStatus();
			
			bridgeConfObj.groupId = (String) jsonHeader.get("groupID");
			bridgeConfObj.confNumber = (String) jsonHeader.get("confNumber");
			// status must be a JSON number; a missing value throws NullPointerException and no
			// callback is made.
			Long status = (Long) jsonHeader.get("status");
			bridgeConfObj.bconfStatus = status.intValue();
			_callBack.onBridgeConfIsPresent(command, bridgeConfObj);
			break;
		}
		case ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST : {
			
			FlowBridgeConfStatus bridgeConfObj;
			JSONArray bconfList = (JSONArray) jsonHeader.get("bconfList");
			if (bconfList != null) {
				int length = bconfList.size();
				FlowBridgeConfStatus[] flowBconfStatus = new FlowBridgeConfStatus[length];
				for (int i = 0; i < length; i++) {
					JSONObject bconfObj = (JSONObject) bconfList.get(i);
					// Each entry gets a fresh object, so array elements never share state even
					// though they share the loop variable.
					bridgeConfObj = new FlowBridgeConfStatus();
					bridgeConfObj.groupId = (String) bconfObj.get("groupID");
					bridgeConfObj.confNumber = (String) bconfObj.get("confNumber");
					flowBconfStatus[i] = bridgeConfObj;
				}
			    _callBack.onBridgeConfGetList(command, flowBconfStatus);
			}
			else
			{
				// As with the details list, a missing bconfList reaches the listener as null
				// rather than as an empty array.
				_callBack.onBridgeConfGetList(command, null);
			}
			break;
		}
		default: {
			break;
		}
		}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		} finally {
			System.out.println(" [x] Done");
			// The ack runs whether or not the message was handled. With prefetch one, this ack is
			// also what lets the broker send the next delivery.
			sendBasicAck(env.getDeliveryTag());

		}
	}

	/**
	 * Acks only this delivery tag, because multiple is false. On IOException it logs and calls
	 * itself with the same tag, retrying until basicAck returns without throwing.
	 */
	private void sendBasicAck(long tag) {
		try {
			_channel.basicAck(tag, false);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			sendBasicAck(tag);
		}
	}

	/**
	 * Copies each key and value into a new map. A value that is not a string throws
	 * ClassCastException. The caller's outer catch then drops the whole contact list.
	 */
	private HashMap<String, String> getAllKeys(JSONObject json) {
		HashMap<String, String> keyValueList = new HashMap<String,String>();
		for (Object key : json.keySet()) {
			Object value = json.get(key);
			keyValueList.put	((String) key, (String) value);
			Log.d("CONTACTS_AOR", "key:" +key+"\n Value:"+value);

		}
		return keyValueList;
	}

	/**
	 * Resolves the name inside dir and accepts it only if its canonical path starts with the
	 * directory's canonical path plus a separator. Example: dir "/m/T" with "g1.jpg" gives
	 * "/m/T/g1.jpg", which is accepted. "../x.jpg" resolves to "/m/x.jpg" and throws
	 * FileNotFoundException. The trailing separator keeps a sibling such as "/m/T2" from passing
	 * the prefix check.
	 */
	private static File thumbnailFile(File dir, String fileName) throws IOException {
		File target = new File(dir, fileName);
		String base = dir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new FileNotFoundException(fileName);
		}
		return target;
	}

	/**
	 * Returns the input unchanged, including null; every caller therefore gets the raw header
	 * timestamp.
	 */
	String getFormattedTime(String timetest) {
		return timetest;
	}

	/**
	 * A cancellation by the broker is ignored. The consumer is not registered again and the
	 * listener is not told.
	 */
	@Override
	public void handleCancel(String consumerTag) {

	}

	@Override
	public void handleCancelOk(String consumerTag) {

	}

	@Override
	public void handleRecoverOk(String consumerTag) {
	}

	@Override
	public void handleShutdownSignal(String consumerTag, ShutdownSignalException ex){
	}
}
