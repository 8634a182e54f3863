/*
 * Runs a file-transfer screen whose behavior depends on the action of the intent that started it.
 * For an incoming file it opens a dialog showing the sender's name, the file name and the size,
 * with accept and reject buttons. A send-progress action stores the reported offset, and the two
 * completion actions close the matching progress dialog. The accept and reject buttons call the
 * remote file-transfer service through CallbackHandler.ft, using the receive session id that
 * onCreate stored. Each progress dialog polls a shared status field on a worker thread and posts
 * it to the main thread.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;

public class ReceiveFT extends Activity implements View.OnClickListener
{
	/**
	 * Bound by createIncomingDialog and null until it runs, so updateIncomingFile must be called
	 * after it.
	 */
	Button accept, reject;
    TextView name, filename, size;
    public static long FT_REASON_USER_DECLINE = 268435463L;
    Dialog RecvProgDialog;
    Dialog SendProgDialog;
    /**
     * Written by the update and dismiss methods and read by the worker threads that
     * createRecvProgBarDialog and createSendProgBarDialog start.
     */
    private int recv_progressBarStatus = 0;
    private int send_progressBarStatus = 0;
    /**
     * Created with the activity, so it is tied to the main thread's looper and the runnables
     * posted to it run on the UI thread.
     */
    private Handler progressBarHandler = new Handler();
	private int send_fileSize = 0;
	private int recv_fileSize = 0;
	private long send_session_id;
	private long recv_session_id;

	ImageView img;
	ProgressBar recv_progressBar, send_progressBar;
	public static int recv_bar = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("alexm", "UPDATE_FT_ACTION in side oncreate   ::::::::::::::::::::::::::::::::: ");

        Intent intent = getIntent();
        if(intent.getAction().equals(GlobalData.UPDATE_FT_ACTION))
        {
        	createIncomingDialog();
        	String displayname = intent.getStringExtra("LOCAL_AOR_DISPLAYNAME");
        	String filename= intent.getStringExtra("FILE_NAME");
        	long filesize = intent.getLongExtra("FILE_SIZE", 0);
        	Log.i("UPDATE_FT_ACTION","filesize--"+filesize);
        	// The id is kept for the later accept or reject call, and it defaults to 0 when the
        	// extra is missing.
        	recv_session_id = intent.getLongExtra("SESSION_ID", 0);
        	Log.i("UPDATE_FT_ACTION","session id--"+recv_session_id);
        	
        	// Must come after createIncomingDialog, because that call binds the TextViews filled
        	// in here.
        	updateIncomingFile(displayname, filename, filesize);
        	Log.i("UPDATE_FT_ACTION", "After updateIncomingFile");
        	
        	Log.i("UPDATE_FT_ACTION", "After createRecvProgBarDialog");
        }
        else if(intent.getAction().equals(GlobalData.UPDATE_PROG_ACTION_SEND))
        {
        	
        	// Defaults to 0 when the extra is absent, which shows no progress.
        	long offset = intent.getLongExtra("OFFSET", 0);
        	
        	updateSendFileSize(offset);
        	
        }
        else if(intent.getAction().equals(GlobalData.UPDATE_FT_RECV_COMPLETE))
        {
        	// dismiss recv progress bar
        	dismissRecvProgressBar();
        	
        }
        else if(intent.getAction().equals(GlobalData.UPDATE_FT_SEND_COMPLETE))
        {
        	// Sets the send status to the file size before dismissing, so the polling loop's
        	// condition no longer holds.
        	dismissSendProgressBar();
        }
        else if(intent.getAction().equals(GlobalData.UPDATE_FT_TERMINATED))
        {
        	// nothing to do on termination
        }
    }

    /**
     * Routes the two dialog buttons by view id, and any other id is ignored.
     */
    public void onClick(View v) {
    	 
        switch(v.getId()) {
        case R.id.ftAccept:
            sendAcceptResponse();
            break;
        case R.id.ftReject:            
        	sendRejectResponse();
            break;
        }
    }
    
    public void updateIncomingFile(String contact_name, String fname, long fsize) {
    	   	
    	filename.setText(fname);
    	// The raw byte count is shown after a fixed label, for example "File Size 2048".
    	size.setText("File Size "+fsize);
        name.setText(contact_name);
        
        // Narrowed to int because ProgressBar.setMax takes an int, and it becomes the receive
        // bar's maximum.
        recv_fileSize = (int)fsize;
    }

    public void createIncomingDialog(){   
            final Dialog dialog = new Dialog(this);
            dialog.setTitle(getString(R.string.incoming_file));        
            dialog.setContentView(R.layout.incoming_ft);
            
            // Lets the user dismiss the dialog with back without sending either response.
            dialog.setCancelable(true);
                    
            dialog.show();

            accept = (Button)dialog.findViewById(R.id.ftAccept);
            reject = (Button)dialog.findViewById(R.id.ftReject);
            
            img = (ImageView)dialog.findViewById(R.id.ftFile);
            
            name = (TextView)dialog.findViewById(R.id.ftContactName);
            filename = (TextView)dialog.findViewById(R.id.ftFileName);
            size = (TextView)dialog.findViewById(R.id.ftFileSize);
            
            accept.setOnClickListener(this);
            reject.setOnClickListener(this);

    }
    
    /**
     * Sets the bar's maximum to recv_fileSize, so that field must be set before this runs.
     */
    public void createRecvProgBarDialog(){   
        RecvProgDialog = new Dialog(this);
        RecvProgDialog.setContentView(R.layout.prog_bar_ft);
        RecvProgDialog.setCancelable(true);
                
        RecvProgDialog.show();
        recv_progressBar = (ProgressBar)RecvProgDialog.findViewById(R.id.ftProgbar);
        recv_progressBar.setMax(recv_fileSize);
        recv_progressBar.setProgress(0);
        
        new Thread(new Runnable() {
    		public void run() {
		       // Repeats while the status is below the size and posts each reading to the main
		       // thread, since views may only be touched there. With a size of 1000 and an offset
		       // of 400 the bar shows 400, and once the dismiss method sets the status to 1000 the
		       // check 1000 < 1000 fails.
		       while (recv_progressBarStatus < recv_fileSize) {
		
		       progressBarHandler.post(new Runnable() {
		       public void run() {
		    	   recv_progressBar.setProgress(recv_progressBarStatus);
		       }
		  });
		       }
		  }
		 }).start();
    }
    
    public void createSendProgBarDialog(){   
        SendProgDialog = new Dialog(this);
        SendProgDialog.setContentView(R.layout.prog_bar_ft);
        SendProgDialog.setCancelable(true);
        SendProgDialog.show();
        send_progressBar = (ProgressBar)SendProgDialog.findViewById(R.id.ftProgbar);
        // Uses send_fileSize as the maximum, and the loop below compares against the same value.
        send_progressBar.setMax(send_fileSize);
        send_progressBar.setProgress(0);
        
        new Thread(new Runnable() {
    		public void run() {
		       while (send_progressBarStatus < send_fileSize) {
		
		       progressBarHandler.post(new Runnable() {
		       public void run() {
		    	   send_progressBar.setProgress(send_progressBarStatus);
		       }
		  });
		       }
		  }
		 }).start();
    }
    
    public void updateRecvFileSize(long offset)
    {
    	recv_progressBarStatus = (int)offset;
    }
    
    public void updateSendFileSize(long offset)
    {
    	send_progressBarStatus = (int)offset;
    }

    public void dismissRecvProgressBar()
    {
    	// Raising the status to the size first takes the receive polling loop out of its condition
    	// before the dialog closes.
    	recv_progressBarStatus = recv_fileSize;
    	// The null check covers the case where the progress dialog was never created on this
    	// instance.
    	if (RecvProgDialog != null) {
    		RecvProgDialog.dismiss();
    	}
    }
    
    public void dismissSendProgressBar()
    {
    	send_progressBarStatus = send_fileSize;
    	if (SendProgDialog != null) {
    		SendProgDialog.dismiss();
    	}
    }
    
    public void sendAcceptResponse()
    {
    	try {
			// Tells the remote service to accept the transfer identified by the stored receive
			// session id.
			CallbackHandler.ft.sendAcceptResponse(recv_session_id,null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void sendRejectResponse()
    {
    	try {
    		// Both calls share one try block, so if the reject call throws RemoteException the
    		// FT_REJECTED history entry is not written.
    		CallbackHandler.ft.sendRejectResponse(recv_session_id,6L, getString(R.string.file_tranfer_delined_by));
               // ADD the status as reject                          
			CallbackHandler.db.updateFtHistory(null,FtStatus.FT_REJECTED.ordinal(), recv_session_id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		// Clears the shared static AppUtils.filetransferevent each time this screen leaves the
		// foreground.
		AppUtils.filetransferevent = null;
		super.onPause();
	}

    public void init_var()
    {
    	
    	
    }

}
