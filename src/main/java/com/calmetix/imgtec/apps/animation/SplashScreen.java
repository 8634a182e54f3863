/*
 * Routes app launch to the main tab, Flow sign-in or SMS verification, depending on the phone SDK
 * state, and shows a splash layout while the SDK starts if no route applies yet. onCreate and
 * onResume check the state first. Otherwise onCreate starts a HandlerThread whose looper hosts
 * workerHandler, and which also creates uiHandler on the main looper. onResume then sends INIT_SDK
 * to the worker, which gets the phone instance and runs newHandleScreenTransition; that may start
 * the RAC server and register a LoginCallbackListener. The listener and the async tasks post codes
 * to uiHandler, so toasts and activity switches happen on the main thread while Flow and RCS login
 * work stays off it.
 */
package com.calmetix.imgtec.apps.animation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.FlowLoginThread;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.settings.FlowSignin;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.apps.settings.SmsVerificationActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.NetworkState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemReason;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.imgtec.flow.FlowCustomException;
import com.imgtec.flow.FlowRestRet;
import com.imgtec.flow.Provisioning;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;

public class SplashScreen extends Activity {
  
    public static final String TAG = "SplashScreen";
    
    AnimationDrawable ImgAnimation;
    
    /**
     * Message codes shared by both handlers and all distinct. INIT_SDK, INIT_SDK_DELAY,
     * GET_CONTACTS, FLOW_LOGIN and RCS_LOGIN are handled by workerHandler; the rest are handled by
     * uiHandler.
     */
    private final int INIT_SDK =1;
    private final int NO_NETWORK =2; 
    private final int INIT_FAILED =3;
    private final int OPEN_MAIN_TAB =4;
    private final int OPEN_FLOW_SIGING = 5;
    
    /**
     * INIT_SDK_DELAY is sent with a 1000 ms delay by startWorkerFlow when no Flow values are
     * stored; INIT_VIDEO is queued by newHandleScreenTransition before any routing.
     */
    private final int INIT_SDK_DELAY = 6;
    private final int INIT_VIDEO = 7;
    
    private final int  SHOW_MESSAGE_FINISH = 8;
    private final int  SHOW_MESSAGE = 9;
    
    private final int SHOW_MESSAGE_LOGIN = 10;
    private final int SHOW_MESSAGE_OPEN_SCREEN_SYSTEM = 11;
    
    private final int GET_CONTACTS = 12;
    private final int FLOW_LOGIN = 13;
    private final int RCS_LOGIN = 14;
    private Button continueButton;
    private EditText mobileNo;
    private TextView countryCodeHint;
    private LinearLayout progressBarContainer;
    private TextView linkTv;
    private TextView countryCodeErrorHint;
    private LinearLayout termsContainer;
    
    /**
     * Set on the worker thread by INIT_SDK and cleared in onDestroy; onResume sends INIT_SDK only
     * while it is null, so the SDK flow starts once per instance.
     */
    ImgPhone phone = null;
    SplashScreen sMe=null;
    CustomDialogClass customDialog = null;
    TextView initializeTv = null;
    ProgressBar animProgress = null;
    LoginCallbackListener mLoginListener = null;
    private ProgressDialog progressDialog;
    private boolean isNetworkUp = true;
    /**
     * Snapshot read in onCreate that chooses between a direct RCS login and the Flow sign-in path.
     * Later writes through AppUtils.setFlowValuesAvailable do not update this field.
     */
    private boolean isFlowValuesAvailable = false;

    /**
     * workerHandler and uiHandler are assigned on the splash thread in onLooperPrepared, so both
     * stay null until that thread has prepared its looper.
     */
    private SplashHandlerThread splashHandlerThread = null;
    private Handler workerHandler = null;
    private Handler uiHandler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"Inside onCreate");
            super.onCreate(savedInstanceState);
        // Clears AppMain's shared message list, when one exists, before any routing decision.
        if(AppMain.rcsAppMain.messagesJsonList != null)
        	AppMain.rcsAppMain.messagesJsonList.clear();
        // When initializeSystem() returns true the splash is skipped: MainTabActivity opens and
        // this activity finishes before any layout or thread exists, so splashHandlerThread stays
        // null.
        if(AppMain.rcsAppMain.initializeSystem()) {
        	startActivity(new Intent(this.getApplicationContext(),MainTabActivity.class));
        	this.finish();
        	return;
        }
        // With the Flow client and auto start, any state that showScreenBasedOnSystemState accepts
        // opens the main tab here. States it rejects fall through to the checks below.
        if(AppUtils.isFlowClient() && ApiUtils.getisAutoStartEnabled(this.getApplicationContext()))
        {
        	if(showScreenBasedOnSystemState()) {
                return;
        	}	
        }
        // A signed-in phone goes straight to the main tab. Each branch here finishes and returns
        // before the worker thread is created.
        if(ApiUtils.getCurrentImgPhoneState()== ImgPhoneState.IMG_PHONE_SIGNED_IN)
        {
            startActivity(new Intent(this.getApplicationContext(),MainTabActivity.class));
            this.finish();
            return;
        }
		else if(ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_READY)
		{
			// A READY phone goes to SMS verification when isSmsVerifyState holds, and otherwise to
			// Flow sign-in.
			if (isSmsVerifyState())
				startActivity(new Intent(getApplicationContext(), SmsVerificationActivity.class));
			else
				startActivity(new Intent(getApplicationContext(), FlowSignin.class));
			
			this.finish();
			return;
		}
        // Only reached when no state above routes away. The thread starts in its constructor, so
        // the handlers appear asynchronously; onResume copes with workerHandler still being null
        // at that point.
        splashHandlerThread = new SplashHandlerThread("Splash Handler Thread");
        setContentView(R.layout.splash_flow_talk);
        sMe = this;            
        // initializeTv is assigned only on this path, so showServiceProgressBar and the async
        // tasks' progress updates depend on it having run.
        initializeTv = (TextView) findViewById(R.id.loader_text); 
        // Read once here; later callbacks and tasks branch on this cached value.
        isFlowValuesAvailable = AppUtils.getFlowValuesAvailable(AppMain.mContext);

        Log.d(TAG,"Exit onCreate");
    }
    
    /**
     * Builds the listener that newHandleScreenTransition registers with CallbackHandler. Its
     * callbacks turn SDK states and reason codes into handler messages and toasts. It is only
     * created from code running on the worker after onLooperPrepared, and uiHandler is never
     * reset, so the show* helpers find uiHandler set.
     */
    private void implementLoginCallbackListener(){
        mLoginListener = new LoginCallbackListener() {
            
            @Override
            public void loginSystemCallback(ImgPhoneState systemState, SystemReason reasonCode) {
                Log.d(TAG,"Inside loginSystemCallback ::systemState:: "+ systemState+":::reasonCode::"+reasonCode);
                Log.d(TAG, "AppUtils.isRunningOnMainThread():"+AppUtils.isRunningOnMainThread());   
                String message = null;
                switch(systemState){
                // While signing in, only the Flow client with auto start acts: it opens the main
                // tab and returns. Other clients wait for a later state.
                case IMG_PHONE_SIGNING_IN:
                	if(ApiUtils.getisAutoStartEnabled(SplashScreen.this.getApplicationContext()))
                	{
                		if (AppUtils.isFlowClient()) {
	                		if (uiHandler != null) {
	                  			uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
	                		}
	                		return;
                		}
                	}// uiHandler is created asynchronously, so the phone may sign in before it exists
                    break;
                // A failed sign-in opens the screen chosen by OPEN_FLOW_SIGING: FlowSignin for
                // Flow clients, ManualAutoSelection otherwise.
                case IMG_PHONE_SIGNING_FAILED:
                	if (uiHandler != null) {
                     uiHandler.sendEmptyMessage(OPEN_FLOW_SIGING);
                	}
                    break;
                case IMG_PHONE_READY:
                    // Only SUCCESS or RECEIVED_IP continue the login. START_DUPLICATE is ignored,
                    // and any other reason goes through showReasonPhrase.
                    if(reasonCode == SystemReason.IMG_VOIP_SYS_SUCCESS || reasonCode == SystemReason.IMG_VOIP_SYS_RECEIVED_IP)
                    {
						if (ApiUtils.getisAutoStartEnabled(AppMain.mContext))
						{
							// With stored Flow values, RCS login runs on the worker, or through
							// triggerRcsLoginInSeperateThread if the worker is not ready. The main
							// tab opens at once, and the Flow client also starts FlowLoginThread.
							if (isFlowValuesAvailable)
							{
								Log.d(TAG, "Flow values present already...Directly trigger rcs login");
								if (workerHandler != null)
                                 	workerHandler.sendEmptyMessage(RCS_LOGIN);
								else
									Provisioning.getInstance().triggerRcsLoginInSeperateThread();
								
								if (uiHandler != null)
									uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
								
								if (AppUtils.isFlowClient())
									new FlowLoginThread().start();
							}
							else
							{
								// Without stored values, the Flow client runs FlowLoginAsyncTask
								// on the shared thread pool. It passes the selected number with
								// country code as param[0]; a non-Flow client does nothing here.
								if (AppUtils.isFlowClient()) {
									new FlowLoginAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										Provisioning.getInstance().getSelectedMobileNumberWithCountryCode(), AppUtils.getFlowPhoneNumber(AppMain.mContext));
								}
							}
						}
						else if (isFlowValuesAvailable)
						{
							// Without auto start, stored Flow values give the same RCS login and
							// main tab, with FlowLoginThread started for every client type. If no
							// values are stored, the sign-in screen opens instead.
							Log.d(TAG, "Flow values present already...Directly trigger rcs login");
							if (workerHandler != null)
                                 	workerHandler.sendEmptyMessage(RCS_LOGIN);
							else
								Provisioning.getInstance().triggerRcsLoginInSeperateThread();
								
							if (uiHandler != null)
								uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);

							new FlowLoginThread().start();
						}
						else if (uiHandler != null)
							uiHandler.sendEmptyMessage(OPEN_FLOW_SIGING);
					}
					else if(reasonCode != SystemReason.IMG_VOIP_SYS_START_DUPLICATE){
                        showReasonPhrase(reasonCode);
                    }
                    break;
                // For FAILED, the reason selects a string resource. Most reasons toast and finish
                // the splash; the retry, registration, signed-out, success and received-IP reasons
                // only toast and leave the screen up. Reasons not listed do nothing.
                case IMG_PHONE_FAILED:
                switch(reasonCode){
                        
                        case IMG_VOIP_SYS_BAD_DOMAIN:
                            message = getApplicationContext().getString(R.string.invalid_domain);
                            showMessageAndFinish(message);
                            break;
                        case IMG_VOIP_SYS_BAD_CONFIG:
                            message = getApplicationContext().getString(R.string.invalid_config);
                            showMessageAndFinish(message);
                            break;
                        case IMG_VOIP_SYS_INVALID_USERNAME:
                        case IMG_VOIP_SYS_INVALID_PROFILE:
                            message = getApplicationContext().getString(R.string.invalid_username);
                            showMessageAndFinish(message);
                            break;
                        case IMG_VOIP_SYS_SIGN_IN_FAILED:
                            message = getApplicationContext().getString(R.string.signin_fail_credentials);
                            showMessageAndFinish(message);
                            break;
                        case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
                        case IMG_VOIP_SYS_REG_RETRY:
                        case IMG_VOIP_SYS_REG_TERMINATED:
                            message = getApplicationContext().getString(R.string.reg_failure);
                            showMessage(message);
                            break;
                        case IMG_VOIP_SYS_INIT_FAIL:
                            message = getApplicationContext().getString(R.string.init_fail);
                            showMessageAndFinish(message);
                            break;
                        case IMG_VOIP_SYS_SIGNED_OUT:
                            message = getApplicationContext().getString(R.string.signed_out);
                            showMessage(message);
                            break;
                        case IMG_VOIP_SYS_SUCCESS:
                            message = getApplicationContext().getString(R.string.success);
                            showMessage(message);
                            break;
                      case IMG_VOIP_SYS_REASON_UNKNOWN:
                          message = getApplicationContext().getString(R.string.internal_error);
                          showMessageAndFinish(message);
                          break;
                      case IMG_VOIP_SYS_RECEIVED_IP:
                          message = getApplicationContext().getString(R.string.received_ip);
                          showMessage(message);
                          break;
                      case IMG_VOIP_SYS_CRITICAL_ERROR:
                          message = getApplicationContext().getString(R.string.internal_error);
                          showMessageAndFinish(message);
                          break;
                      case IMG_VOIP_SYS_INTERNAL_ERROR:
                          message = getApplicationContext().getString(R.string.internal_error);
                          showMessageAndFinish(message);
                          break;
                      case IMG_VOIP_SYS_EMERGENCY_MODE:
                          message = getApplicationContext().getString(R.string.device_emergency);
                          showMessageAndFinish(message);
                          break;
                      case IMG_VOIP_SYS_INVALID_ARGS:
                    	  message = getApplicationContext().getString(R.string.invalid_credentials);
                    	  showMessageAndFinish(message);
                    	  break;
                    }
                    break;
                // Once signed in, the worker queues the contact fetch, which waits two seconds
                // first, and the main tab opens through uiHandler without waiting for it.
                case IMG_PHONE_SIGNED_IN:
                     workerHandler.sendEmptyMessage(GET_CONTACTS);
                     if (uiHandler != null)
                     	uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
                     break;
                case IMG_PHONE_SIGNED_OUT:
                    break;
                default:
                    break;
                }
            }

            @Override
            public void loginNetworkCallback(NetworkState networkStatus) {
                switch(networkStatus){
                // Only a network-down indication is handled, and only while the phone is not
                // signed in; it clears isNetworkUp. Every other network state is ignored.
                case HS_VOIP_NWK_DOWN_IND:
                    if(ApiUtils.getCurrentImgPhoneState()!= ImgPhoneState.IMG_PHONE_SIGNED_IN)
                    	isNetworkUp = false;
                	break;
               }
            }
        };
     }
    

	/**
	 * True when Provisioning reports either of two flow-state values. onCreate uses it to prefer
	 * SMS verification over Flow sign-in for a READY phone.
	 */
	private boolean isSmsVerifyState()
	{
		return (Provisioning.getInstance().getPresentFlowState() == 10 || Provisioning.getInstance().getPresentFlowState() == 2);
	}

	/**
	 * Builds the intent from AppMain.mContext rather than this activity, then finishes the splash.
	 * The async tasks call it after showing an error toast.
	 */
	private void openFlowSigninActivity()
	{
		startActivity(new Intent(AppMain.mContext, FlowSignin.class));
		finish();
	}

	private void openSmsVerifyActivity()
	{
                startActivity(new Intent(getApplicationContext(), SmsVerificationActivity.class));
                finish();
	}

    /**
     * Runs on the worker for INIT_SDK. On a factory launch it flags groups, clears the launch flag
     * and calls itself again; the second pass takes the else branch as long as isFactoryLaunch now
     * reads false. The normal path goes straight to startWorkerFlow.
     */
    private void showElementsBasedOnLaunch(){
        Log.d(TAG,"Inside showElementsBasedOnLaunch()");
        if (AppUtils.isFactoryLaunch(AppMain.mContext)){        	
           // first launch after factory reset: flag groups, clear the flag and run again
          AppUtils.setFactoryLaunchForGroups(AppMain.mContext, true);
          AppUtils.setFactoryLaunch(AppMain.mContext, false);
          showElementsBasedOnLaunch();
      } else {
          startWorkerFlow();
      }
     }

    /**
     * Returns true for every listed state, and false only for states outside the switch, such as
     * IDLE or FAILED.
     */
    private boolean checkSystemState(){
    	boolean ret = true;
    	
        ImgPhoneState systemState = ApiUtils.getCurrentImgPhoneState();
        Log.d(TAG,"Inside checkSystemState::systemState:"+ systemState);
        
        switch(systemState){
        
        case IMG_PHONE_SIGNED_IN:
       	case IMG_PHONE_SIGNING_IN:
            break;
       	case IMG_PHONE_READY:
       		ret = true;
            break;
        case IMG_PHONE_SIGNING_FAILED:
        	ret = true;
            break;
        case IMG_PHONE_AOR_REGISTRED:
        	ret = true;
            break;
        // For SIGNED_OUT with auto start and a ready worker, it also queues RCS_LOGIN as a side
        // effect before returning true.
        case IMG_PHONE_SIGNED_OUT:
            if(ApiUtils.getisAutoStartEnabled(AppMain.mContext) && workerHandler != null) {
                 if(workerHandler != null) {
                	 workerHandler.sendEmptyMessage(RCS_LOGIN);
                 }
                 else
                 	Provisioning.getInstance().triggerRcsLoginInSeperateThread();
            }
            break;
        default:
        	ret = false;
            break;
      }
        return ret;
    }

    /**
     * For the six listed states, it starts MainTabActivity, finishes and returns true, so the
     * caller stops. Any other state returns false and opens nothing. Unlike checkSystemState, it
     * queues no login.
     */
    private boolean showScreenBasedOnSystemState(){
    	boolean ret = true;
    	Intent i = null;
        ImgPhoneState systemState = ApiUtils.getCurrentImgPhoneState();
        Log.d(TAG,"Inside showScreenBasedOnSystemState::systemState:"+ systemState);
        
        switch(systemState){
        case IMG_PHONE_SIGNED_IN:
       	case IMG_PHONE_SIGNING_IN:
       	case IMG_PHONE_READY:
        case IMG_PHONE_SIGNING_FAILED:
        case IMG_PHONE_AOR_REGISTRED:
        case IMG_PHONE_SIGNED_OUT:
        	i = new Intent(getApplicationContext(),MainTabActivity.class);
            break;
        default:
        	ret = false;
            break;
      }
        if (i != null) {
        	startActivity(i);
        	finish();
        }
        return ret;
    }

    /**
     * Both branches end in newHandleScreenTransition on the worker. With stored Flow values it
     * runs at once; otherwise INIT_SDK_DELAY runs it 1000 ms later.
     */
    private void startWorkerFlow() {
        if (isFlowValuesAvailable) {
            newHandleScreenTransition();
        }
        else {
            if (workerHandler != null) {
                workerHandler.sendEmptyMessageDelayed(INIT_SDK_DELAY,1000);
            }
        }
    }


    /**
     * Runs on the worker thread and decides the next screen, posting UI work through uiHandler. If
     * the network is down, the settings dialog is shown; a FAILED phone toasts and finishes.
     * Otherwise video libraries are initialised first, and the phone state then picks between
     * starting the server, routing at once, or waiting for callbacks.
     */
    private void newHandleScreenTransition(){
    	if (ApiUtils.getNetworkStatus() == NetworkState.HS_VOIP_NWK_DOWN_IND)
    	{
              uiHandler.sendEmptyMessage(NO_NETWORK);
    	}
    	else if(ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_FAILED)
		{
	        Log.d(TAG,"System state is::" + ApiUtils.getCurrentImgPhoneState());
	        uiHandler.sendEmptyMessage(INIT_FAILED);
		}
    	else
    	{
	        uiHandler.sendEmptyMessage(INIT_VIDEO);
	        Log.d(TAG,"Starting the ImgRacServer.......#######.........::"+ApiUtils.getCurrentImgPhoneState());
	        // An IDLE phone gets a notification channel before startImgRacServer, which is passed
	        // an icon and two string resource ids. It then falls through to register the listener
	        // and waits for callbacks.
	        if(ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_IDLE){
	            final NotificationMgr notificationMgr = NotificationMgr.getInstance(AppMain.mContext);

	            notificationMgr.createSystemServiceNotificationChannel();

	            ApiUtils.startImgRacServer(AppMain.mContext, R.drawable.ic_app_busy, R.string.jtalk_not_ready, R.string.app_name);
	            AppMain.rcsAppMain.setIsSystemInitiated(true);
	        }
	        else
	        {
				// checkSystemState may queue RCS_LOGIN and returns true for any state in its
				// switch. For the Flow client with auto start, all those states open the main tab
				// here.
				if (AppUtils.isFlowClient() && ApiUtils.getisAutoStartEnabled(AppMain.mContext) && checkSystemState()) {
					uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
					return;
				} else if (ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_SIGNED_IN) {
					uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
					return;
				} else if (ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_READY || ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_SIGNED_OUT) {
					if (isFlowValuesAvailable) {
						Log.d(TAG, "Flow values present already...Directly trigger rcs login");
						Provisioning.getInstance().triggerRcsLogin(true);
						uiHandler.sendEmptyMessage(OPEN_MAIN_TAB);
						callFlowLogin();
					} else {
						uiHandler.sendEmptyMessage(OPEN_FLOW_SIGING);
					}
					return;
				}
			}
			// Reached for IDLE after starting the server, and for any state that none of the
			// checks above matched; routing from here on is driven by SDK callbacks.
			implementLoginCallbackListener();
			CallbackHandler.setLoginListenerObject(mLoginListener);
		}
    }

	/**
	 * Flow login run on the worker thread from newHandleScreenTransition and for FLOW_LOGIN. Its
	 * outcome lives only in localRet and the logs; nothing is returned, and each checked exception
	 * is printed and swallowed.
	 */
	private void callFlowLogin()
	{
		int localRet = FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();

		int count = 0;
		int loginCount = 0;

		try {
			String userName = Provisioning.getInstance().getSelectedMobileNumberWithCountryCode();
			// checkUserExists is retried until it reports FLOW_USER_FOUND. count goes 1 to 6, so
			// there are at most six calls; if the second call finds the user, the loop stops with
			// count 2. A FLOW_USER_NOT_FOUND result is retried too.
			do {
				localRet = Provisioning.getInstance().checkUserExists(userName);
				count++;
			} while(count <= 5 && FlowRestRet.FLOW_USER_FOUND.ordinal() != localRet);
			if (localRet == FlowRestRet.FLOW_USER_FOUND.ordinal())
			{
				// Login is tried only when a remember-me token is stored for this user name.
				// loginFlowUser gets null as its second argument and is retried up to six times in
				// the same way.
				if (AppUtils.getFlowRememberMeToken(AppMain.mContext, userName) != null)
				{
					do {
						localRet = Provisioning.getInstance().loginFlowUser(userName, null);
						loginCount++;
					} while(loginCount <= 5 && FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal() != localRet);

					if (FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal() == localRet)
					{
						// With no stored password, the provisioning details are fetched; a stored
						// password counts as 200 without a request.
						int valuesAvailable = 0;
						if (ApiUtils.getPassword(AppMain.mContext) == null) {
							valuesAvailable = Provisioning.getInstance().getProvisioningDetails();
						} else {
							valuesAvailable = 200;
						}
						// A result of 200 is success, 408 maps to FLOW_USER_LOGIN_NO_NETWORK and
						// any other code to FLOW_USER_LOGIN_FAILED.
						if (valuesAvailable == 200)
						Log.d(TAG,"Success of getProvisioning details");
						else if (valuesAvailable == 408) {
							localRet = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
						} else {
							localRet = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
						}
					}
				}
				else
				Log.d(TAG, "No rememberme token");
			}
			else if (localRet == FlowRestRet.FLOW_USER_NOT_FOUND.ordinal())
			{
				Log.d(TAG, "User Not found");
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (FlowCustomException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    /**
     * Looper thread that owns workerHandler. Calling start() in the constructor means creating it
     * is enough to run it. onLooperPrepared sets both handler fields on this thread before its
     * loop handles any message, including runnables posted by onResume.
     */
    private class SplashHandlerThread extends HandlerThread {

        public SplashHandlerThread(String name) {
            super(name);
            start();
        }
        
        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Messages run one at a time on this thread, so a long callFlowLogin or the
            // GET_CONTACTS sleep delays later worker messages such as RCS_LOGIN.
            workerHandler = new Handler(getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch(msg.what)
                    {
                    case INIT_SDK:
                        phone = ImgPhone.getInstance(getApplicationContext());
                        showElementsBasedOnLaunch();
                    break;
                    case INIT_SDK_DELAY:
                    	newHandleScreenTransition();
                    	break;
                    case GET_CONTACTS:
                        try {
                            // An interrupt during the two-second wait is only logged, and the
                            // fetch still goes ahead.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            Log.i(TAG, "contact.getContacts ... ");
                        }
                        // Contacts are requested for the active AOR only when presence is enabled.
                        if (GlobalData.getIsPresence()) {
                            CallbackHandler.contact.getContacts(ApiUtils.activeAOR, false, 1);
                        }
                    break;
                    case FLOW_LOGIN:
						callFlowLogin();
						break;
					case RCS_LOGIN:
						Provisioning.getInstance().triggerRcsLogin(true);
						break;
                    default:
                    break;
                    }
                }
                
            };
            // Bound to the main looper though created on the worker thread, so every case here may
            // touch views, show toasts and start activities.
            uiHandler = new Handler(getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String message = null;
                    switch(msg.what)
                    {
                    case INIT_VIDEO:
                        AppMain.rcsAppMain.initVideoLibs();
                    break;
                    case NO_NETWORK:
                        showNetworkSettingsDialog();
                        break;
                    case INIT_FAILED:
                        message = getApplicationContext().getString(R.string.sys_init_fail);
                        showMessageAndFinish(message);
                        break;
                    case OPEN_MAIN_TAB:
                        Intent i = new Intent(SplashScreen.this.getApplicationContext(), MainTabActivity.class);
                        startActivity(i);
                        finish();
                        break;
                    case OPEN_FLOW_SIGING:
                    	// Non-Flow clients go to ManualAutoSelection instead of FlowSignin.
                    	Intent openFlowActivity = new Intent(getApplicationContext(), AppUtils.isFlowClient() ? FlowSignin.class : ManualAutoSelection.class);
                    	startActivity(openFlowActivity);
                    	finish();
                    	break;
                    // After the toast, the Flow client with auto start opens the main tab if
                    // showScreenBasedOnSystemState accepts the current state. Otherwise FlowSignin
                    // opens.
                    case SHOW_MESSAGE_OPEN_SCREEN_SYSTEM:
                        message = (String) msg.obj;
                        Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
						if (AppUtils.isFlowClient() && ApiUtils.getisAutoStartEnabled(getApplicationContext()) && showScreenBasedOnSystemState())
                              return;
                        openLoginActivity();
                      break;
                    case SHOW_MESSAGE_LOGIN:
                        message = (String) msg.obj;
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                      break;
                    case SHOW_MESSAGE_FINISH:
                        message = (String) msg.obj;
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case SHOW_MESSAGE:
                        message = (String) msg.obj;
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                    break;
                    }
                }
                
            };
        }

    }

    /**
     * Packs the text into a uiHandler message so the toast and finish happen on the main thread;
     * the three helpers below do the same with other codes. All of them dereference uiHandler, so
     * they need onLooperPrepared to have run.
     */
    void showMessageAndFinish(String message){
        Message msg = uiHandler.obtainMessage();
        msg.what = SHOW_MESSAGE_FINISH;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

    void showMessage(String message){
        Message msg = uiHandler.obtainMessage();
        msg.what = SHOW_MESSAGE;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

    void showMessageAndOpenLogin(String message){
        Message msg = uiHandler.obtainMessage();
        msg.what = SHOW_MESSAGE_LOGIN;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

    void showMessageAndOpenScreenBasedOnSystem(String message){
        Message msg = uiHandler.obtainMessage();
        msg.what = SHOW_MESSAGE_OPEN_SCREEN_SYSTEM;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

    /**
     * Opens FlowSignin for every client type, unlike OPEN_FLOW_SIGING, which picks by client.
     */
    void openLoginActivity(){
        Intent i = new Intent(this.getApplicationContext(), FlowSignin.class);
        startActivity(i);
        finish();
    }

    /**
     * Maps a non-success reason received with READY to a user message. Configuration, argument and
     * internal reasons toast and finish. Reasons not listed, such as SUCCESS, show nothing.
     */
    void showReasonPhrase(SystemReason response){
        String message =null;
        switch(response){
        case IMG_VOIP_SYS_BAD_DOMAIN:
            message = getApplicationContext().getString(R.string.invalid_domain);
            showMessageAndFinish(message);
            break;
        case IMG_VOIP_SYS_BAD_CONFIG:
            message = getApplicationContext().getString(R.string.invalid_config);
            showMessageAndFinish(message);
            break;
        case IMG_VOIP_SYS_INIT_FAIL:
            message = getApplicationContext().getString(R.string.init_fail);
            showMessageAndFinish(message);
            break;
        case IMG_VOIP_SYS_INVALID_ARGS:
            message = getApplicationContext().getString(R.string.invalid_credentials);
            showMessageAndFinish(message);
            break;
        case IMG_VOIP_SYS_INVALID_USERNAME:
        case IMG_VOIP_SYS_INVALID_PROFILE:
            message = getApplicationContext().getString(R.string.invalid_username);
            showMessageAndFinish(message);
            break;
        // SIGN_IN_FAILED routes by system state after its toast. The retry and registration
        // reasons toast and open FlowSignin.
        case IMG_VOIP_SYS_SIGN_IN_FAILED:
        	message = getApplicationContext().getString(R.string.signin_fail_credentials);
            showMessageAndOpenScreenBasedOnSystem(message);
            break;
        case IMG_VOIP_SYS_SIGN_IN_TIMEOUT_RETRY:
        case IMG_VOIP_SYS_REG_RETRY:
        case IMG_VOIP_SYS_REG_TERMINATED:
            message = getApplicationContext().getString(R.string.reg_failure);
            showMessageAndOpenLogin(message);
            break;
        // The toast text is CallbackHandler's stored server failure phrase, not a string resource.
        case IMG_VOIP_SYS_SIGNED_OUT:
            message = CallbackHandler.mServerFailureReasonPhrase;
            showMessageAndOpenLogin(message);
            break;
        case IMG_VOIP_SYS_REASON_UNKNOWN:
        case IMG_VOIP_SYS_CRITICAL_ERROR:
        case IMG_VOIP_SYS_INTERNAL_ERROR:
            message = getApplicationContext().getString(R.string.internal_error);
            showMessageAndFinish(message);
            break;
        case IMG_VOIP_SYS_EMERGENCY_MODE:
            message = getApplicationContext().getString(R.string.device_emergency);
            showMessageAndFinish(message);
            break;
        default:
        	break;
        }
    }
    
    
    /**
     * Back moves the whole task to the background instead of finishing, so the splash and its
     * worker flow stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
    /**
     * Repeats the auto-start and signed-in checks on every resume, so a state reached while paused
     * routes straight away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "Enter:"+System.currentTimeMillis());
        Log.d(TAG,"Inside onResume");

		if (AppUtils.isFlowClient() && ApiUtils.getisAutoStartEnabled(getApplicationContext()) && this.showScreenBasedOnSystemState())
			return;
        // A signed-in phone always finishes the splash. When the AppUtils client check at the next
        // line returns true, MainTabActivity is not opened.
        if(ApiUtils.getCurrentImgPhoneState()== ImgPhoneState.IMG_PHONE_SIGNED_IN)
        {
           	if (!AppUtils.getIsUsaRelianceClient())
            	startActivity(new Intent(getApplicationContext(),MainTabActivity.class));
            finish();
            return;
        }
        else if(phone == null && workerHandler != null) {
            workerHandler.sendEmptyMessage(INIT_SDK);
        } 
        else if(phone == null && splashHandlerThread != null) {
            // The splash thread's looper runs this only after onLooperPrepared has set workerHandler.
            new Handler(splashHandlerThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    workerHandler.sendEmptyMessage(INIT_SDK);
                }
            });
        }

        Log.d(TAG,"Exit onResume");
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return super.onTouchEvent(event);
    }
    
    /**
     * Applies the slide animations as the screen leaves, including after the startActivity and
     * finish calls used for routing.
     */
    @Override
    protected void onPause() {
        Log.i(TAG,"Inside onPause");
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }
    
    /**
     * Drops the phone reference and the dialog, then requests garbage collection before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG,"Inside onDestroy");
        phone = null;
        customDialog = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Non-cancellable dialog without a title, shown when the network is down. Both buttons dismiss
     * it and finish the hosting activity.
     */
    private class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        public Button settings;
        public Button exit;
        
       public CustomDialogClass(Activity a) {
            super(a);
            activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            setContentView(R.layout.custom_dialog);
            settings = (Button) findViewById(R.id.btn_settings);
            exit = (Button) findViewById(R.id.btn_exit);
            
            settings.setOnClickListener(this);
            exit.setOnClickListener(this);
        }

        /**
         * Settings first launches system settings in a new task. A SecurityException is logged and
         * the activity still finishes; any other view only dismisses the dialog.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            
            case R.id.btn_exit : 
                dismiss();
                activity.finish();
                break;
                
            case R.id.btn_settings :
                try {
                    SplashScreen.this.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (SecurityException se) {
                    Log.d(TAG, "Inside Exception :::"+se.getMessage());
                }
                
                dismiss();
                activity.finish();
                break;
                
            default:
                dismiss();
            }
        }
    }

    /**
     * Needs initializeTv, which onCreate sets only on the splash-layout path.
     */
    private void showServiceProgressBar(String message){
        initializeTv.setVisibility(View.VISIBLE);
        initializeTv.setText(message);
    }
    
  //Network Connection
	private void showNetworkSettingsDialog()
    {
        // The dialog is created once and reused, and nothing is shown while the activity is
        // finishing.
        if(!this.isFinishing())
        {
            if(customDialog == null)
                customDialog = new CustomDialogClass(this);
            if(!this.isFinishing() || !customDialog.isShowing())
                customDialog.show();
        }

    }
    
    /**
     * Shown when FlowLoginAsyncTask reports FLOW_USER_NOT_FOUND, with the selected number appended
     * to the message. OK creates the account in CreateAccountAsyncTaskRunner; Change only
     * dismisses, leaving the splash on screen.
     */
    private void createAccountProcess()
    {
		Log.d(TAG, "Not an FlowUser");
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setMessage(getApplicationContext().getString(R.string.sms_will_set_str) + Provisioning.getInstance().getSelectedMobileNumberWithCountryCode());
		dialog.setTitle("Alert");
		dialog.setCancelable(false);
		dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new CreateAccountAsyncTaskRunner().execute(Provisioning.getInstance().getSelectedMobileNumberWithCountryCode(), AppUtils.getFlowPhoneNumber(AppMain.mContext));                
			}
		});
		dialog.setNegativeButton("Change",new DialogInterface.OnClickListener() {
          
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog alert11 = dialog.create();
		alert11.show();
    }

    /**
     * Creates the Flow account and requests an OTP. The execute arguments are not read:
     * doInBackground takes the number, email and first name from Provisioning and AppUtils.
     */
    private class CreateAccountAsyncTaskRunner extends AsyncTask<String, String, Integer> {
        private Integer res = FlowRestRet.FLOW_USER_CREATE_FAILED.ordinal();
		private String reasonPharse = null;
        @Override
        protected Integer doInBackground(String... param) {
        	try {
                // If createAccount throws, res keeps its initial FLOW_USER_CREATE_FAILED, except
                // that FlowCustomException sets FLOW_USER_INVALID_USER; reasonPharse then holds
                // the exception message.
                res = Provisioning.getInstance().createAccount(Provisioning.getInstance().getSelectedMobileNumberWithCountryCode(), AppUtils.getFlowEmailId(AppMain.mContext), AppUtils.getFlowFirstName(AppMain.mContext));
                // For an existing user, the OTP send result becomes the task result. For a new
                // account the OTP is sent but res stays FLOW_USER_CREATE_SUCCESS, so both can lead
                // to SMS verification.
                if(res == FlowRestRet.FLOW_USER_EXISTS_USER.ordinal())
                {
        	        publishProgress(getApplicationContext().getString(R.string.sendingmsg_str));
        	        res = Provisioning.getInstance().sendMessageForOtp();
                } else if(res == FlowRestRet.FLOW_USER_CREATE_SUCCESS.ordinal()) {
                    Provisioning.getInstance().sendMessageForOtp();
                }
            } catch (KeyManagementException e) {
                e.printStackTrace();
                reasonPharse = e.getMessage();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                reasonPharse = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                reasonPharse = e.getMessage();
            } catch (XPathExpressionException e) {
                e.printStackTrace();
                reasonPharse = e.getMessage();
            } catch (FlowCustomException e) {
				e.printStackTrace();
				reasonPharse = e.getMessage();
				res = FlowRestRet.FLOW_USER_INVALID_USER.ordinal();
			}
            return res;
        }
        @Override
        protected void onPostExecute(Integer result) {
        	Log.d(TAG,"result is " + result);
        	// Any result outside the four checked codes does nothing, leaving the splash showing
        	// the last progress text.
        	if(result != null) {
        		if(result == FlowRestRet.FLOW_USER_CREATE_SUCCESS.ordinal() || result == FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal())
        		{
        		    openSmsVerifyActivity();
        		}
        		else if(result == FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal())
               	{
               		Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_sms_failed), Toast.LENGTH_SHORT).show();
               	}
				else if(result == FlowRestRet.FLOW_USER_INVALID_USER.ordinal())
				{
					Toast.makeText(AppMain.mContext, reasonPharse, Toast.LENGTH_SHORT).show();
				}
				else if(result == FlowRestRet.FLOW_USER_CREATE_FAILED.ordinal())
				{
					Toast.makeText(AppMain.mContext, reasonPharse, Toast.LENGTH_SHORT).show();
				}
        	}
        }

        @Override
        protected void onPreExecute() {
        	showServiceProgressBar(getApplicationContext().getString(R.string.creating_str));
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d(TAG, "Inside onProgressUpdate::"+values[0]);
            initializeTv.setText(values[0]);
        }
    }

    /**
     * Runs the Flow sign-in for param[0] off the main thread, then routes by the returned
     * FlowRestRet ordinal. res is a primitive int, so the boxed result is never null.
     */
    private class FlowLoginAsyncTask extends AsyncTask<String, String, Integer> {
        private int res = FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal();
		private String reasonPhrase = null;
        @Override
        protected Integer doInBackground(String... param) {
            int count = 0;
            int loginCount = 0;
            int localCount = 0;
            publishProgress(getApplicationContext().getString(R.string.signing_in_1));
                try {
                    do {
                        res = Provisioning.getInstance().checkUserExists(param[0]);
                        count++;
                    } while(count <= 5 && FlowRestRet.FLOW_USER_FOUND.ordinal() != res);
                    if (res == FlowRestRet.FLOW_USER_FOUND.ordinal()) {
                        do {
                            res = Provisioning.getInstance().loginFlowUser(param[0], null);
                            loginCount++;
                        } while (loginCount <= 5 && FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal() != res);
                        // On success with a stored password, the values are marked available in
                        // AppUtils; the isFlowValuesAvailable field stays unchanged.
                        if (FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()==res)
                        {
                        	publishProgress(getApplicationContext().getString(R.string.signing_in_2));
							int valuesAvailable = 0;
							if (ApiUtils.getPassword(AppMain.mContext) == null) {
								valuesAvailable = Provisioning.getInstance().getProvisioningDetails();
							} else {
								valuesAvailable = 200;
								AppUtils.setFlowValuesAvailable(AppMain.mContext, true);
							}
                            // Only a 200 triggers RCS login. A 408 reports no network with a
                            // string resource, and any other code becomes FLOW_USER_LOGIN_FAILED.
                            if(valuesAvailable == 200) {
                                publishProgress(getApplicationContext().getString(R.string.signing_in));
                                Provisioning.getInstance().triggerRcsLogin(true);
							} else if (valuesAvailable == 408) {
								reasonPhrase = getString(R.string.no_network);
								res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
							} else {
								res = FlowRestRet.FLOW_USER_LOGIN_FAILED.ordinal();
                            }
                        }
                    } else if(res == FlowRestRet.FLOW_USER_NOT_FOUND.ordinal())
                    {
                        localCount = res;
                    }
            	} 
            	catch (KeyManagementException e) {
            		e.printStackTrace();
					reasonPhrase = e.getMessage();
            	} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					reasonPhrase = e.getMessage();
				} catch (IOException e) {
					e.printStackTrace();
					reasonPhrase = e.getMessage();
				} catch (XPathExpressionException e) {
					e.printStackTrace();
					reasonPhrase = e.getMessage();
				} catch (FlowCustomException e) {
					e.printStackTrace();
					reasonPhrase = e.getMessage();
				} catch (JSONException e) {
					e.printStackTrace();
					reasonPhrase = e.getMessage();
					res = FlowRestRet.FLOW_USER_LOGIN_NO_NETWORK.ordinal();
				}
                return res;
            }

        @Override
        protected void onPostExecute(Integer result) {
        	// OTP codes open SMS verification and NOT_FOUND offers account creation. Login success
        	// opens the main tab only for the Flow client with auto start. Every other code toasts
        	// reasonPhrase, or a default string when it is null, and opens FlowSignin.
        	if (result != null) {
				 Log.d(TAG,"result.intValue():"+result.intValue());
				 Log.d(TAG,"reasonPhrase:"+reasonPhrase);
            	if (result == FlowRestRet.FLOW_SEND_OTP_SUCCESS.ordinal() || result == FlowRestRet.FLOW_SEND_OTP_BAD_REQUEST.ordinal())
            	{
            		openSmsVerifyActivity();
            	} 
            	else if(result == FlowRestRet.FLOW_USER_NOT_FOUND.ordinal())
            	{
            		createAccountProcess();
            	}
            	else if(result == FlowRestRet.FLOW_SEND_OTP_FAILED.ordinal())
            	{
					if (reasonPhrase != null)
						Toast.makeText(AppMain.mContext, reasonPhrase, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_sms_failed),Toast.LENGTH_SHORT).show();
            		
            		openFlowSigninActivity();
            	}
            	else if(result == FlowRestRet.FLOW_USER_FAILED_TO_FOUND.ordinal()) 
            	{
					if (reasonPhrase != null)
						Toast.makeText(AppMain.mContext, reasonPhrase, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_failed_to_found), Toast.LENGTH_SHORT).show();
            		openFlowSigninActivity();
            	}
            	else if(result == FlowRestRet.FLOW_USER_LOGIN_SUCCESS.ordinal()) 
            	{
                              // Outside the Flow client with auto start, a successful login leaves
                              // this screen in place.
                              if (ApiUtils.getisAutoStartEnabled(AppMain.mContext)) {
                              	if (AppUtils.isFlowClient()) {
                              		Intent i = new Intent(AppMain.mContext, MainTabActivity.class);
					startActivity(i);
					finish();
                              	}
                              }
            	}
            	else
            	{
					if (reasonPhrase != null)
						Toast.makeText(AppMain.mContext, reasonPhrase, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.flow_failed_to_found), Toast.LENGTH_SHORT).show();
					openFlowSigninActivity();
            	}
			}
        }

        /**
         * The signing_in_2 text set here is replaced by the signing_in_1, signing_in_2 and
         * signing_in updates as doInBackground advances.
         */
        @Override
        protected void onPreExecute() {
                showServiceProgressBar(getApplicationContext().getString(R.string.signing_in_2));
        }

        @Override
        protected void onProgressUpdate(String... values) {
    	        Log.d(TAG, "Inside onProgressUpdate::"+values[0]);
    	        initializeTv.setText(values[0]);
        }
    }
}
