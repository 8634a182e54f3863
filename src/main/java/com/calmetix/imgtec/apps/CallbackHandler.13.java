package com.calmetix.imgtec.apps;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class CallbackHandler {
    public static DBInterface db;
    public static ImgCapability capability;
    public static ImgContacts contact;
    public static ImgFt ft;
    /**
     * Files are sent strictly one at a time, and only index 0 is ever processed. Created lazily on
     * the first queued file.
     */
    static ArrayList<FtQueue> filesToBeSentQueue;
    /**
     * Left at its default of 0 unless assigned elsewhere; handleFilesToBeSentInQueue only checks
     * the values 0, 1 and 2.
     */
    static int ftOption;

    /**
     * Class maintaining the queue that contains the node for different FT
     * <p/>
     * ftSendState field of the node can be the following:<br />
     * 100 (FT_REQUEST_IN_QUEUE): Node only added to the queue <br />
     * 200 (CAPABILITIES_REQUESTED): After sending a request for capabilities of
     * remote party <br />
     * 300 (FT_INITIATED): After calling send ft successfully on a remote party
     */
    public static class FtQueue {
        String uri;
        String filePath;
        File file;
        int fileSize;
        String thumbnail_file_path;
        String contentType;
        String fileExtension;
        long ftTransactionId;
        int ftSendState;
        int retryCount;
        long ftSessionId;

        FtQueue(String uri, String filePath, File file, int fileSize, String thumbnail_file_path,
                String contentType, String fileExtension) {
            this.uri = uri;
            this.filePath = filePath;
            this.file = file;
            this.fileSize = fileSize;
            this.thumbnail_file_path = thumbnail_file_path;
            this.contentType = contentType;
            this.fileExtension = fileExtension;
            // -1 means no capability request or transfer is outstanding for this node.
            this.ftTransactionId = -1;
            this.retryCount = 0;
            // The creation time in milliseconds serves as a provisional session id until sendFt
            // returns the real one. It is the key of the FtMap entry and of the placeholder
            // history row.
            this.ftSessionId = System.currentTimeMillis();
            // FT_REQUEST_IN_QUEUE
            ftSendState = 100;
        }
    }

    /**
     * This function will be called when a file is required to be sent to a
     * remote party This function will put the node in the queue and process the
     * node So that we will be able to send one file at a time
     *
     * @param uri : uri to which we are sending the file
     * @param filePath : file path of the file being sent
     * @param file : reference to the File which is going to be send
     * @param fileSize : size of the file
     * @param thumbnail_file_path : thumbnail of the file
     * @param contentType : content type of the file
     * @param fileExtension : file extension
     */
    static public void putFileToBeSentInQueue(String uri, String filePath, File file,
            int fileSize,
            String thumbnail_file_path, String contentType, String fileExtension) {
        // The queue is created on first use; before that, handleFilesToBeSentInQueue returns at
        // once.
        if (filesToBeSentQueue == null) {
            filesToBeSentQueue = new ArrayList<FtQueue>();
        }
        FtQueue ft = new FtQueue(uri, filePath, file, fileSize, thumbnail_file_path, contentType,
                fileExtension);
        filesToBeSentQueue.add(ft);

        FtParam param = new FtParam();
        param.fileName = file.getName();
        param.remoteContactUri = uri;
        param.isFtCancel = true;
        param.fileOffSet = 0;
        param.absoluteFilePath = file.getAbsolutePath();
        param.filePath = file;
        param.ftType = GlobalData.OUTGOING;
        param.ftRequestState = GlobalData.REQUEST_PENDING;
        param.ftSessionId = ft.ftSessionId;

        param.fileThumbnail = new ThumbnailStruct();
        param.fileThumbnail.file_path = thumbnail_file_path;

        ContentTypeStruct contentType_struct = new ContentTypeStruct();
        contentType_struct.media_type_p = contentType;
        contentType_struct.media_sub_type_p = fileExtension;
        param.fileContentType = contentType_struct;

        // A history row with status FT_INVALID is added before any capability check. It is keyed
        // by the timestamp session id, and the same key is used in FtMap, so handleSendFile can
        // find and delete this placeholder once the real session id is known.
        addFtToHistory(param, FtStatus.FT_INVALID);
        GlobalData.FtMap.put(ft.ftSessionId, param);

        // This logs the head of the queue, not necessarily the node just added.
        Log.i(
                "CallbackHandler",
                "Inside putFileToBeSentInQueue: uri= " + filesToBeSentQueue.get(0).uri
                        + "File path= " + filesToBeSentQueue.get(0).filePath
                        + "Thumnail file Path= "
                        + filesToBeSentQueue.get(0).thumbnail_file_path + "Content type = "
                        + filesToBeSentQueue.get(0).contentType + "File extension= "
                        + filesToBeSentQueue.get(0).fileExtension + "FT status= "
                        + Integer.toString(filesToBeSentQueue.get(0).ftSendState)
                        + "FT Queue Size = " + filesToBeSentQueue.size());

        // We are not going to wait for other threads to come and notify that we
        // can
        // process the next FT in queue
        // so, we call this function in here
        reInitiateSendingNextFile();
    }

    /**
     * Function will handle all different callbacks that are coming and it will
     * handle the state machine for the FT which are in progress state
     *
     * @param capabilityvalue : capability mask of remote party
     * @param transactionId : transaction id received for the corresponding
     *            capabilities request
     * @param isSuccess : success callback
     * @param isFailure : failure callback
     * @param errorCode : error code received in the failure callback
     * @return : void
     */
    static public void handleFilesToBeSentInQueue(int capabilityvalue, long transactionId,
            boolean isSuccess, boolean isFailure, int errorCode) {

        Log.i(
                "CallbackHandler",
                "Inside handleFilesToBeSentInQueue");

        if (filesToBeSentQueue == null) {
            return;
        }
        if (filesToBeSentQueue.size() == 0) {
            // it means that there are no files to be sent
            return;
        }
        // Only the head node drives the state machine; all other nodes wait in state 100.
        FtQueue tmpFtQueue = filesToBeSentQueue.get(0);
        String uri = tmpFtQueue.uri;

        switch (tmpFtQueue.ftSendState) {
            case 100: // FT_REQUEST_IN_QUEUE
                // in this state we can send request for capabilities
                IdentityInfoStruct info = new IdentityInfoStruct();
                info.uri = uri;

                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: FT_REQUEST_IN_QUEUE");

                // check the capabilities with remote
                filesToBeSentQueue.get(0).ftTransactionId = capability
                        .getRemoteCapabilities(
                                false, ApiUtils.activeAOR, info, true);
                if (filesToBeSentQueue.get(0).ftTransactionId != -1) {
                    // we are able to send the request
                    // so, we will have to set the filetransfer state as REQUEST
                    // SENT
                    filesToBeSentQueue.get(0).ftSendState = 200;
                    filesToBeSentQueue.get(0).retryCount = 0;
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue: FT_REQUEST_IN_QUEUE->CAPABILITIES_REQUESTED");
                }
                else {
                    filesToBeSentQueue.get(0).retryCount++;
                    if (filesToBeSentQueue.get(0).retryCount <= 0) {
                        // we need to retry for sending capabilities again
                        // we will reset ftSendState and ftTransactionId fields
                        // so, that we
                        // can try sending capability request again from
                        // reInitiateSendingNextFile
                        filesToBeSentQueue.get(0).ftSendState = 100;
                        filesToBeSentQueue.get(0).ftTransactionId = -1;
                    }
                    else {
                        // No more retries for the capability request. So, we
                        // will send FT failure and
                        // delete the file from history
                        removeFtRequestedNodeFromFtQueues(
                                -1, FtStatus.FT_FAILED, errorCode);
                    }
                }
                // This runs after every outcome in this state, so a node left in state 100 or a
                // new head gets the next pass.
                reInitiateSendingNextFile();
                break;
            case 200: // CAPABILITIES_REQUESTED
                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: CAPABILITIES_REQUESTED");
                // Callbacks whose transaction id differs from the pending capability request are
                // ignored here, so a late or duplicate capability answer cannot move the head node
                // forward.
                if (transactionId == filesToBeSentQueue.get(0).ftTransactionId) {
                    // Received capabilities status for the transaction id
                    // that we were expecting
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue: CAPABILITIES_REQUESTED -> Got Capabilities");
                    // The id is cleared before acting, so a repeated callback with the same id no
                    // longer matches and cannot start a second send for this node.
                    filesToBeSentQueue.get(0).ftTransactionId = -1;
                    ApiUtils.CapabilityStatus filerCapability = ApiUtils.CapabilityStatus
                            .getCapabilitiesByValue(AppMain.mContext, capabilityvalue);
                    if (filerCapability.fileTransfer) {
                        // We have got confirmation from remote that we can send
                        // files
                        long ret = handleSendFile(filesToBeSentQueue.get(0).uri,
                                filesToBeSentQueue.get(0).filePath, filesToBeSentQueue.get(0).file,
                                filesToBeSentQueue.get(0).fileSize,
                                filesToBeSentQueue.get(0).thumbnail_file_path,
                                filesToBeSentQueue.get(0).contentType,
                                filesToBeSentQueue.get(0).fileExtension);
                        if (ret != -1) {
                            // the processing of the file has been started
                            Log.i(
                                    "CallbackHandler",
                                    "Send File Initiations is Successful");
                            filesToBeSentQueue.get(0).ftSendState = 300;
                            filesToBeSentQueue.get(0).retryCount = 0;
                            // Both ids get the session id from sendFt. Later FT callbacks are
                            // matched against ftTransactionId, and
                            // removeFtRequestedNodeFromFtQueues looks nodes up by ftSessionId, so
                            // the two must stay equal from here on.
                            filesToBeSentQueue.get(0).ftTransactionId = ret;
                            filesToBeSentQueue.get(0).ftSessionId = ret;
                        }
                        else {
                            // FT util faild
                            Log.i(
                                    "CallbackHandler",
                                    "Send File Un-successful");
                            filesToBeSentQueue.get(0).retryCount++;
                            // FT util needs to be retried
                            if (filesToBeSentQueue.get(0).retryCount <= 0) {
                                filesToBeSentQueue.get(0).ftSendState = 100;
                                filesToBeSentQueue.get(0).ftTransactionId = -1;
                            }
                            else {
                                removeFtRequestedNodeFromFtQueues(
                                        -1, FtStatus.FT_INVALID, errorCode);
                            }
                            reInitiateSendingNextFile();
                        }

                    }
                    else {
                        // we don't have the capability to send files
                        // to this client. So, deleting the node from the
                        // queue and updating the UI
                        filesToBeSentQueue.get(0).retryCount++;

                        // FT util needs to be retried
                        if (filesToBeSentQueue.get(0).retryCount <= 0) {
                            filesToBeSentQueue.get(0).ftSendState = 100;
                            filesToBeSentQueue.get(0).ftTransactionId = -1;
                        }
                        else {
                            // remove the queued files of this client only
                            String calledUri = filesToBeSentQueue.get(0).uri;
                            // This removes nodes from the head for as long as they target the same
                            // uri as the refused one, then stops at the first node for another
                            // uri. Only a consecutive run at the head is dropped; a later node for
                            // the same uri stays queued. TextUtils.equals also treats two null
                            // uris as equal.
                            do {
                                if (filesToBeSentQueue.size() > 0 && !TextUtils.equals(calledUri,
                                        filesToBeSentQueue.get(0).uri))
                                    break;
                                // With a transaction id of -1 this always removes index 0, which
                                // is what advances the loop.
                                removeFtRequestedNodeFromFtQueues(
                                        -1, FtStatus.FT_INVALID, errorCode);
                            } while (filesToBeSentQueue.size() > 0);
                        }
                    }
                    reInitiateSendingNextFile();
                }
                break;
            case 300: // FT_INITIATED

                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: FT_INITIATED");

                // A terminal result counts only when it carries the transaction id of the head's
                // running transfer. Progress callbacks, and results for other sessions, fall
                // through to the ftOption checks below.
                if ((isSuccess || isFailure)
                        && (transactionId == filesToBeSentQueue.get(0).ftTransactionId)) {
                    if (isSuccess == true) {
                        // the FT is successful. So, we can remove the node from
                        // the queue
                        removeFtRequestedNodeFromFtQueues(
                                transactionId, FtStatus.FT_SUCCESS, errorCode);
                    }
                    else if (isFailure == true) {
                        // the FT failed
                        if (errorCode != 0) {
                            filesToBeSentQueue.get(0).retryCount++;

                            // FT util needs to be retried
                            if (filesToBeSentQueue.get(0).retryCount <= 0) {
                                filesToBeSentQueue.get(0).ftSendState = 100;
                                filesToBeSentQueue.get(0).ftTransactionId = -1;
                            }
                            else {
                                removeFtRequestedNodeFromFtQueues(
                                        transactionId, FtStatus.FT_FAILED, errorCode);
                            }
                        }
                        else {
                            removeFtRequestedNodeFromFtQueues(
                                    transactionId, FtStatus.FT_FAILED, errorCode);
                        }
                    }
                    // With ftOption 0 the next file is started only after the current one reaches
                    // a terminal result. With 1 or 2, every callback seen in this state triggers a
                    // new processing pass.
                    if (ftOption == 0) {
                        Log.i(
                                "CallbackHandler",
                                "Inside handleFilesToBeSentInQueue; FT SEND OPTION: "
                                        + ftOption + "; FT_INITIATED-> removing file from the list");
                        reInitiateSendingNextFile();
                    }
                }
                if (ftOption == 1) {
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue; FT SEND OPTION: " + ftOption);
                    reInitiateSendingNextFile();
                }
                else if (ftOption == 2) {
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue; FT SEND OPTION: " + ftOption);
                    reInitiateSendingNextFile();
                }
                break;
        }
    }

    /**
     * transactionId -1 targets the head node; any other value is matched against ftSessionId
     * anywhere in the queue. If no node matches, nothing is updated or removed.
     */
    static void removeFtRequestedNodeFromFtQueues(long transactionId, FtStatus status,
            int errorCode) {

        // Calling this with an empty queue does nothing.
        if ((filesToBeSentQueue != null) && (filesToBeSentQueue.size() == 0)) {
            // Nothing to delete in the queue
            // probably some thing has gone wrong
            // just return
            return;
        }
        int i;
        FtQueue ftRequestedNode = null;
        if (transactionId != -1) {
            // for FT_INITIATED case
            for (i = 0; i < filesToBeSentQueue.size(); i++) {
                if (filesToBeSentQueue.get(i).ftSessionId == transactionId) {
                    ftRequestedNode = filesToBeSentQueue.get(i);
                    break;
                }
            }
        }
        else {
            // for FT initiation failed case
            ftRequestedNode = filesToBeSentQueue.get(0);
        }

        if (ftRequestedNode != null) {

            // The history row is located by the file's Uri together with the node's session id, so
            // the session id must be the one the row was stored with.
            Uri fileUri = Uri.fromFile(ftRequestedNode.file);
            // update FT status in database
            db.updateFtHistory(fileUri, status.ordinal(), ftRequestedNode.ftSessionId);

            if (AppUtils.chathandler != null) {
                Message chatMsg = AppUtils.chathandler.obtainMessage();
                if (null != chatMsg) {

                    ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByPosition(
                            ChatUtils.currentChatWinPos);
                    if (item != null && ftRequestedNode.uri != null) {
                        // arg2 is set to 1 only when the chat window currently shown belongs to
                        // this file's contact; otherwise it keeps the value 0 from obtainMessage.
                        if (item.uri.equals(ftRequestedNode.uri))
                            chatMsg.arg2 = 1;
                    }
                    chatMsg.what = eAppServiceState.FT_TERMINATED.ordinal();
                    chatMsg.arg1 = errorCode;
                    chatMsg.obj = ftRequestedNode.ftSessionId;
                    // indicate users thru chat handler
                    AppUtils.chathandler.sendMessage(chatMsg);
                }
            }
            // deleting this file from FT map
            if (GlobalData.FtMap.containsKey(ftRequestedNode.ftSessionId)) {
                // The key is boxed explicitly so the lookup uses a Long key rather than a
                // primitive.
                GlobalData.FtMap.remove(Long.valueOf(ftRequestedNode.ftSessionId));
            }

            // The node is taken out of the queue only after the database, chat and FtMap updates,
            // which all read its fields.
            if (transactionId != -1) {
                // for FT_INITIATED case
                for (i = 0; i < filesToBeSentQueue.size(); i++) {
                    if (filesToBeSentQueue.get(i).ftSessionId == transactionId) {
                        filesToBeSentQueue.remove(i);
                        break;
                    }
                }
            }
            else {
                filesToBeSentQueue.remove(0);
            }
        }

    }

    static void removeFtFromHistory(FtParam setFt) {

        db.deleteFromHistory(setFt.remoteContactUri, HistoryType.FILE_TRANSFER, null, null,
                setFt.ftSessionId);
    }

    /**
     * This helper function is used to add an FT to history based on the below
     * parameters
     *
     * @param param : FT param structure
     * @param ftStatus: FT status to be added to history
     * @return void
     */
    static void addFtToHistory(FtParam param, FtStatus ftStatus) {

        Log.i("CallbackHandler", "Inside addFtToHistory");
        String filepath = param.absoluteFilePath;
        // fileContentType must be set on param before this call, or this line fails.
        String contentType = param.fileContentType.media_type_p;
        UnifiedHistory history = new UnifiedHistory();
        history.historyType = HistoryType.FILE_TRANSFER;
        Uri filepathUri;
        // Incoming transfers store the file name parsed as a Uri. Outgoing ones store a file Uri
        // built from the absolute path.
        if (param.ftType == GlobalData.INCOMING) {
            history.inoutType = InOutType.INCOMING;
            filepathUri = Uri.parse(param.fileName);
        }
        else {
            history.inoutType = InOutType.OUTGOING;
            filepathUri = Uri
                    .fromFile(new File(param.absoluteFilePath));
        }
        history.sessionID = param.ftSessionId;
        history.uri = param.remoteContactUri;
        history.ftStatus = ftStatus;
        history.filePath = filepathUri;
        Bitmap thumbnail = null;
        // A thumbnail is built from the file itself, not from the thumbnail path, and only when a
        // thumbnail path exists and the content type is "image" or "video".
        if (param.fileThumbnail != null && param.fileThumbnail.file_path != null
                && contentType != null) {
            if (contentType.equals("image")) {
                thumbnail = ApiUtils.getImageThumbNail(filepath);
            }
            else if (contentType.equals("video")) {
                thumbnail = ApiUtils.getVideoThumbnail(filepath, AppMain.mContext);
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // JPEG quality 10 keeps the byte array stored in history small.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 10, stream);
            if (stream != null) {
                history.thumbNail = stream
                        .toByteArray();
            }
        }
        else {
            Log.i("CallbackHandler", "Thumbnail is null in sendft...........");
            // Without a generated thumbnail, a stock icon is chosen by media type. An unknown or
            // null type gets the document icon.
            if (contentType != null) {
                if (contentType.equals("video")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.video_mime,
                            AppMain.mContext);
                }
                else if (contentType.equals("image")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.image_mime,
                            AppMain.mContext);
                }
                else if (contentType.equals("audio")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.audio_mime,
                            AppMain.mContext);
                }
                else {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.document_mime,
                            AppMain.mContext);
                }
            }
            else {
                history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.document_mime,
                        AppMain.mContext);
            }
        }
        // Each history row is tagged with the SIM's IMSI as the account id.
        history.accountId = CoreSystem.getIMSI();
        db.addHistory(history);
    }

    /**
     * This function is used to send a message to the callback handler saying
     * that it must trigger processing the next file.
     */
    static public void reInitiateSendingNextFile() {
        Message msgForInternallySendingNextFT = callBackHandler.obtainMessage();
        // set the what field of the msg so that we can come to know that the
        // message has been triggered
        // to process the next FT
        msgForInternallySendingNextFT.what = 1000;
        // Posting at the front of the queue lets the next file be handled before callbacks that
        // are already pending.
        callBackHandler.sendMessageAtFrontOfQueue(msgForInternallySendingNextFT);
    }

    /**
     * This is util function which needs to be called for initiating FT to
     * remote party To be called after getting the confirmation of the remote
     * party being capable of sending files
     *
     * @param uri
     * @param filePath : file path of the file being send
     * @param file : handle of the file which is going to be send
     * @param fileSize : file size
     * @param thumbnail_file_path : thumb nail file path to the file
     * @param contentType : content type of the file
     * @param fileExtension : file extension
     * @return ft transaction id: this is the transaction id that we will use to
     *         make sure that the status that we are getting is for the
     *         transaction for which we had made this request
     */
    static long handleSendFile(String uri, String filePath, File file, int fileSize,
            String thumbnail_file_path, String contentType, String fileExtension) {
        Log.i("CallbackHandler", "Inside handleSendFile............");
        long result = -1;
        FtParam param = new FtParam();
        param.fileName = file.getName();
        param.fileSize = fileSize;
        param.remoteContactUri = uri;
        param.isFtCancel = true;
        param.fileOffSet = 0;
        param.absoluteFilePath = file.getAbsolutePath();
        param.filePath = file;
        param.ftType = GlobalData.OUTGOING;
        param.ftRequestState = GlobalData.REQUEST_PROCESSING;

        // Sending requires a contact entry for the uri. Without one, nothing is sent and -1 is
        // returned.
        ContactInfo contactInfo = contact.getContactByUri(uri);
        if (null != contactInfo) {
            IdentityInfoStruct info = new IdentityInfoStruct();
            info.uri = uri;
            info.displayname = contactInfo.displayName;

            ContentTypeStruct contentType_struct = new ContentTypeStruct();
            contentType_struct.media_type_p = contentType;
            contentType_struct.media_sub_type_p = fileExtension;
            param.fileContentType = contentType_struct;

            ThumbnailStruct fileThumbnail = new ThumbnailStruct();
            Log.i("CallbackHandler", "thumnail path isssssssssssssssssss"
                    + thumbnail_file_path);
            Log.i("CallbackHandler", "contenttype is sssssssssssssssssss" + contentType);
            Log.i("CallbackHandler", "File extension isssssssssisssssssssssssssssss"
                    + fileExtension);
            fileThumbnail.file_path = thumbnail_file_path;
            fileThumbnail.type = new ContentTypeStruct();
            fileThumbnail.type.media_type_p = "image";
            fileThumbnail.type.media_sub_type_p = "jpeg";
            param.fileThumbnail = fileThumbnail;

            ApiRetParamStruct sendFtResult = ft.sendFt(ApiUtils.activeAOR,
                    info, filePath, contentType_struct,
                    fileThumbnail);

            result = sendFtResult.sessionId;
            Log.i("CallbackHandler",
                    "Inside handleSendFile.................ft session Id....." + result);
            // When sendFt fails, a toast naming the contact is shown and -1 is returned. The
            // placeholder history row and FtMap entry stay in place.
            if (sendFtResult.ret != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
                Log.d("CallbackHandler", "Send Ft getting failed");
                Toast.makeText(AppMain.mContext,
                        AppMain.mContext.getString(R.string.file_send_failed) + contactInfo
                                .displayName,
                        Toast.LENGTH_SHORT).show();
                return -1;
            }
        }
        else {
            return -1;
        }

        param.ftOldSessionId = param.ftSessionId;
        param.ftSessionId = result;
        // remove previous entry from history
        removeFtFromHistory(
                GlobalData.FtMap.get(filesToBeSentQueue.get(0).ftSessionId));
        // deleting this file from FT map
        if (GlobalData.FtMap.containsKey(filesToBeSentQueue.get(0).ftSessionId)) {
            GlobalData.FtMap.remove(Long.valueOf(filesToBeSentQueue.get(0).ftSessionId));
        }
        // From here on, the FtMap entry and the new history row are keyed by the session id from
        // sendFt.
        GlobalData.FtMap.put(result, param);
        addFtToHistory(param, FtStatus.FT_INITIATED);
        // update FT status in chat screen
        sendFtIndicationToChat(param);
        // update FT status in notification
        NotificationMgr
                .getInstance(AppMain.mContext)
                .showOutGoingFtNotification(
                        NotificationStates.OUT_GOING_FT.ordinal(), param);
        return result;
    }

    /**
     * This is used to remove FTProgres bar screen from UI. This function can be
     * called after the FT being delivered is done successfully/unsuccessfully
     */
    static public void removeFtProgressBarScreen() {
        // remove ft progress screen
        if (AppUtils.FTHandler != null) {
            Message msg = AppUtils.FTHandler.obtainMessage();
            if (null != msg) {
                Log.i("CallbackHandler", "ft receice complete screen screen");
                msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.FTHandler.sendMessage(msg);
            }
        }
    }

    static public void removeIncomingFtScreen() {
        Log.i("CallbackHandler", "in removeIncomingFtScreen");
        if (AppUtils.filetransferhandler != null) {
            Message msg = AppUtils.filetransferhandler.obtainMessage();
            if (null != msg) {
                Log.i("CallbackHandler", "ft receice complete screen screen");
                msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                // Posted at the front of the queue so the incoming-FT screen is dismissed ahead of
                // other pending messages, unlike removeFtProgressBarScreen, which posts normally.
                AppUtils.filetransferhandler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }

}
