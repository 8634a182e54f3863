/*
 * Runs the app's main screen, a TabHost whose tabs are tagged "0" to "6" after the TAB_ constants.
 * Each tab has its own fragment stack in mStacks and its own content container. Every tab switch
 * passes through the listener at the end of the class: the contacts permission gate, a user-action
 * report, pausing the tab being left, icon and toolbar updates, and then pushing or showing that
 * tab's top fragment. mCurrentTab and mPreviousTab, which pushFragments advances, track the
 * switch, so the order of these calls matters. Login and network callbacks drive the status
 * banner, notifications and badges.
 */
package com.calmetix.imgtec.apps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.core.CrashlyticsCore;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.call.Phone;
import com.calmetix.imgtec.apps.contacts.AddContact;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.ContactsList;
import com.calmetix.imgtec.apps.contacts.ContactsPages;
import com.calmetix.imgtec.apps.contacts.contactsView.ContactsTabLayout;
import com.calmetix.imgtec.apps.history.CallHistoryPages;
import com.calmetix.imgtec.apps.im.ChatList;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.messaging.Messaging;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.apps.settings.MainSettings;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.NetworkState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.SystemReason;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen: a TabHost with chat, contacts, dialer, history, settings, active-list and messaging
 * tabs (no chat tab in VOIP mode). Each tab is backed by its own fragment stack and shares a toolbar whose actions
 * change with the tab.
 */
public class MainTabActivity extends AppCompatActivity {

    private static final String LOG_TAG = "MainTabActivity";
    /**
     * Page numbers compared with CallHistoryPages.getCurrentPage() in deleteAllHistory to pick the
     * confirmation text; any other page number gets the general message.
     */
    private static final int PAGE_RECEIVED = 1;
    private static final int PAGE_MISSED = 2;

    /**
     * Assigned in onCreate before the tabs are built and set back to null in onDestroy, so
     * getMainTabActivity returns null outside that span.
     */
    private static MainTabActivity activity;
    public static MainTabActivity getMainTabActivity() {
        return  activity;
    }
    /**
     * Returns true when checkRuntimePermission, called with request code 4, reports that the
     * contacts permission still needs handling; the tab listener then stops before it changes any
     * state. In that case the user gets either a dialog whose allow button requests READ_CONTACTS
     * and WRITE_CONTACTS under code 4, or a snackbar, and the TabHost is sent back to the tab
     * still recorded in mCurrentTab. Returns false when nothing is needed, and the switch to
     * contacts goes ahead.
     */
    private boolean checkPermissionAndControlTabHost(){
        if (AppMain.rcsAppMain.checkRuntimePermission(activity, 4, false)) {
            // shouldShowRequestPermissionRationale is true only after an earlier denial that was
            // not made final, so the dialog offers a new request there. On a first ask, or after a
            // permanent denial, the else branch shows only the snackbar and makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS)) {

                Dialog dialog = new Dialog(activity);
                View.OnClickListener allowClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses request code 4. onRequestPermissionsResult handles that code by
                        // loading native contacts on a grant, or by returning to mCurrentTab on a
                        // denial.
                        ActivityCompat.requestPermissions(MainTabActivity.getMainTabActivity(),
                                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                                4);
                        dialog.dismiss();
                    }
                };
                View.OnClickListener cancelClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mCurrentTab has not moved to the blocked contacts tab yet, so this
                        // reselects the tab the user came from.
                        setCurrentTab(Integer.parseInt(mCurrentTab));
                        dialog.dismiss();
                    }
                };
                ArrayList<Integer> imageResourcelist = new ArrayList<>();
                imageResourcelist.add(R.drawable.ic_male_user);
                AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.string.contact_permission_need), imageResourcelist, allowClickListner, cancelClickListner);
            } else {
                AppMain.rcsAppMain.snackbarPermissionAlert(this,
                        getResources().getString(R.string.snackbar_contact_permission_need));
                // The snackbar path goes back at once because no permission request follows it.
                setCurrentTab(Integer.parseInt(mCurrentTab));
            }
            return true;
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 4 comes from the contacts dialog above, and code 4096 from the conference button in
        // goToConferenceContactsSelectionScreen. An empty grantResults, which the platform
        // delivers for a cancelled request, counts as a denial in both cases.
        switch(requestCode) {
            case 4:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.setPermissionState(4);
                    if(CallbackHandler.contact != null){
                        CallbackHandler.contact.getPhoneNativeContacts();
                    }
                    // Calling the listener directly runs the contacts tab change again, after
                    // checkPermissionAndControlTabHost stopped it before the grant.
                    if(listener != null) {
                        listener.onTabChanged(TAB_CONTACTS + "");
                    }
                } else {
                    if(listener != null) {
                        // On a denial the TabHost is pointed back at mCurrentTab, which still
                        // names the tab shown before the blocked switch.
                        mTabHost.setCurrentTabByTag(mCurrentTab);
                    }

                }
                break;
            case 4096:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.setPermissionState(8);
                    // The conference flow goes on only after a grant; a denial leaves everything
                    // as it was.
                    createGroupAndStartConference();
                }
                break;
        }
    }
    /**
     * Turns registration state into the banner text. With the network up: chat registered and SIP
     * not gives sip__connecting; SIP registered and chat not gives rmq_connecting; neither gives
     * no_registration; both registered passes true, which hides the banner. Without a network the
     * no_network text is used, and updateNetworkStatus paints it red. When isRegisteredOn is true,
     * the message is passed on but never shown, because the connected branch hides the banner.
     */
    public void displayConnectionStatus(boolean isRegisteredOn)
    {
        if (isRegisteredOn) {
            updateNetworkStatus(isRegisteredOn,AppMain.mContext.getString(R.string.no_registration));
        } else {
            boolean chatStatus = AppMain.isFlowChatRegistred();
            boolean sipStatus = CallbackHandler.isRegistred();
            Log.d(LOG_TAG, "RMQ Status: " + chatStatus + " SIP Status: "
                    + sipStatus);
            if (CallbackHandler.isNetworkAvailable()) {
                if (chatStatus && !sipStatus)
                    updateNetworkStatus(isRegisteredOn,AppMain.mContext.getString(R.string.sip__connecting));
                else if (sipStatus && !chatStatus)
                    updateNetworkStatus(isRegisteredOn,AppMain.mContext.getString(R.string.rmq_connecting));
                else if(!sipStatus && !chatStatus)
                    updateNetworkStatus(isRegisteredOn,AppMain.mContext.getString(R.string.no_registration));
                else
                    updateNetworkStatus(true, AppMain.mContext.getString(R.string.no_registration));
            } else {
                updateNetworkStatus(isRegisteredOn,AppMain.mContext.getString(R.string.no_network));
            }
        }
    }
    /**
     * Starts or stops the blinking of the active tab's icon. Only one timer runs at a time, so a
     * second start is ignored while blinkTimer is set. Stopping restores icon_active.
     * blinkImageToggle keeps its last value, so the next blink may begin on either image.
     */
    public void setActiveListBlink(boolean blink)
    {
        if(mTabHost == null)
            return;

        if (blink) {
            if (blinkTimer == null) {
                blinkTask = activity.new BlinkTask();
                blinkTimer = new Timer();
                // The first toggle comes after 500 ms and then one every 500 ms, so each image
                // stays up for half a second.
                blinkTimer.scheduleAtFixedRate(blinkTask, 500, 500);

            }
        } else {
            // Timer.cancel stops further runs of BlinkTask. The fields are then cleared so that a
            // later call can create a new timer.
            if (blinkTimer != null)
                blinkTimer.cancel();

            blinkTimer = null;
            blinkTask = null;
            ImageView imageView = (ImageView)activeTabView.findViewById(R.id.tab_icon);
            imageView.setImageResource(R.drawable.icon_active);
        }
    }

    /**
     * Shows the missed-call badge on the history tab only when fullUpdate is set, history is not
     * the current tab and AppUtils.missedCallCounter is above zero. For example, a counter of 3
     * while on the dialer shows "3"; every other case hides the badge. The icon ends up selected
     * only while history is current. Returns early before the tabs exist, or after onDestroy
     * clears mTabHost.
     */
    public void updateMissedCallOnHistoryTab(boolean fullUpdate) {
        if (mTabHost == null || historyTabView == null) {
            return;
        }

        // Tab tags are the TAB_ numbers as text, so parsing mCurrentTab gives a TAB_ value that
        // can be compared directly.
        int currentTab = Integer.parseInt(mCurrentTab);
        ImageView tabIcon = (ImageView) historyTabView
                .findViewById(R.id.tab_icon);
        TextView tabPending = (TextView) historyTabView
                .findViewById(R.id.tabPending);
        if (fullUpdate && (currentTab != TAB_HISTORY)
                && AppUtils.missedCallCounter > 0) {
            tabPending.setVisibility(View.VISIBLE);
            tabPending.setText("" + AppUtils.missedCallCounter);
            Log.d(LOG_TAG, "inside update missed call tab if ...");
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_history_tab));

        } else {
            tabPending.setVisibility(View.GONE);
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_history_tab));
            Log.d(LOG_TAG, "inside update missed tab if else...");
        }

        if (currentTab == TAB_HISTORY) {
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_history_tab_sel));
        }
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isMainTabShowing() {
        return isMainTabShowing;
    }

    /**
     * Does nothing in VOIP mode, where no chat tab is created and chatTabView stays null. The
     * badge shows the unread-chat count from ChatUtils, capped in its text: 7 shows "7" and 150
     * shows the nine_nine_plus string. With no unread chats the badge is hidden and the icon reset
     * to unselected. With unread chats the icon is left as it was, unless chat is the current tab,
     * which forces the selected icon.
     */
    public void updateChatTab(boolean fullUpdate) {
        Log.d(LOG_TAG,"Inside update chat tab count .....");
        if(defaultClientMode == ImgDefaultClientMode.VOIP.ordinal())
            return;
        if (mTabHost == null || chatTabView == null)
            return;

        int currentTab = Integer.parseInt(mCurrentTab);
        ImageView tabIcon = (ImageView) chatTabView.findViewById(R.id.tab_icon);
        TextView tabPending = (TextView) chatTabView.findViewById(R.id.tabPending);
        boolean isChatSrn = currentTab == TAB_CHAT;
        int chatUnreadCount = ChatUtils.getUnreadChatUsersCount();
        if (chatUnreadCount > 0) {
            tabPending.setVisibility(View.VISIBLE);
            if (chatUnreadCount > 99)
                tabPending.setText(AppMain.mContext
                        .getString(R.string.nine_nine_plus_str));
            else
                tabPending.setText("" + chatUnreadCount);
        } else {
            tabPending.setVisibility(View.GONE);
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_chat_tab));
        }
        if (isChatSrn) {
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_chat_tab_sel));
        }
    }

    /**
     * Before the tabs exist, the count is only stored, and onCreate replays it after
     * initializeTabs when it is above zero. After that, the badge shows the given count whenever
     * fullUpdate is set and the dialer is not current, so a count of 2 while on history shows "2".
     * The tab listener sets dialTabPending back to zero when the dialer is selected.
     */
    public void updateDialTab(boolean fullUpdate, int dialTabPending)
    {
        if(mTabHost == null){
            this.dialTabPending = dialTabPending;
            return;
        }
        int currentTab = Integer.parseInt(mCurrentTab);
        ImageView tabIcon = (ImageView) dialTabView.findViewById(R.id.tab_icon);
        TextView tabPending = (TextView)dialTabView.findViewById(R.id.tabPending);
        if (fullUpdate && (currentTab != TAB_DIAL)) {
            tabPending.setVisibility(View.VISIBLE);
            tabPending.setText(""+dialTabPending);
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_keypad_tab));
            Log.d(LOG_TAG, "inside update dial tab if ...");

        } else {
            tabPending.setVisibility(View.GONE);
            Log.d(LOG_TAG, "inside update dial tab if else...");
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_keypad_tab));
        }

        if (currentTab == TAB_DIAL) {
            tabIcon.setImageDrawable(AppMain.rcsAppMain
                    .getDrawableFromResourceId(R.drawable.ic_keypad_tab_sel));
        }
    }

    /**
     * Tab ids. Each one is also the TabHost tag as a string, the mStacks key and the case value in
     * the per-tab switches, so tag "3" means history everywhere. The values must stay distinct,
     * because tags are matched by their text.
     */
    public static final int TAB_CHAT = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_DIAL = 2;
    public static final int TAB_HISTORY = 3;
    public static final int TAB_SETTINGS = 4;
    public static final int TAB_ACTIVE = 5;
    public static final int TAB_MESSAGING = 6;
    /**
     * The last tab asked for through the CURRENT_TAB launch extra, or -1 when the intent had none.
     * The tab actually shown is kept in mCurrentTab.
     */
    int currentTab = TAB_CHAT;

    /**
     * Set only when the contacts tab is first built for a flow client. The search watcher sends
     * contact filtering to it when it is not null.
     */
    ContactsTabLayout mContactsPages = null;

    private TabHost mTabHost;

    /**
     * One fragment stack per tab tag; the chat stack exists only outside VOIP mode. The top
     * element of each stack is the fragment shown for that tab.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    /**
     * Tag of the shown tab. It starts as "0", the chat tag, and onTabChanged replaces it before
     * any fragment is pushed.
     */
    private String mCurrentTab = "0";
    /**
     * Tag of the tab shown before the current one. It is null until the first pushFragments, which
     * sets it to mCurrentTab, so when a tab change begins it still names the tab being left.
     */
    private String mPreviousTab;
    /**
     * Tells BlinkTask which icon to show next: false shows icon_active_sel and true shows
     * icon_active.
     */
    boolean blinkImageToggle = false;

    /**
     * Dial badge count kept while the tab host does not exist yet.
     */
    private int dialTabPending =0;
    private ProgressDialog progressDialog=null;
    /* Tabs UI */
    private View activeTabView = null;
    /**
     * Indicator views built by createTabView, in which the update methods look up tab_icon and
     * tabPending. chatTabView stays null in VOIP mode.
     */
    private View chatTabView = null;
    private View dialTabView = null;
    private View contactsTabView = null;
    private View historyTabView = null;
    private View settingsTabView = null;

    private BlinkTask blinkTask = null;
    private Timer blinkTimer = null;
    /**
     * Banner for registration and network state; it is hidden while connected.
     */
    private TextView statusText=null;

    /**
     * Ordinal of ImgDefaultClientMode, read in onCreate. It is compared with VOIP.ordinal() to
     * leave out the chat tab and the chat handling.
     */
    private int defaultClientMode = 0;

    /**
     * Receives system login states through CallbackHandler. onCreate hands it to CallbackHandler
     * and onDestroy takes it back.
     */
    private LoginCallbackListener mLoginListener = new LoginCallbackListener() {

        @Override
        public void loginSystemCallback(ImgPhoneState systemState,
                                        SystemReason reasonCode) {
            Log.d(LOG_TAG,"Inside loginSystemCallback ::systemState:: "+systemState+":::reasonCode::"+reasonCode);
            switch (systemState) {
                case IMG_PHONE_READY:
                    // Only these two reasons start the global login thread, and only when auto
                    // start is enabled. An IllegalThreadStateException thrown by start is caught
                    // and printed.
                    if(reasonCode == SystemReason.IMG_VOIP_SYS_SUCCESS || reasonCode == SystemReason.IMG_VOIP_SYS_RECEIVED_IP)
                    {
                        if(ApiUtils.getisAutoStartEnabled(AppMain.mContext))
                        {
                            try {
                                FlowRcsLoginGlobalThread flowLoginGlobalThread = new FlowRcsLoginGlobalThread();
                                flowLoginGlobalThread.start();
                            } catch (IllegalThreadStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case IMG_PHONE_SIGNED_IN:
                    displayConnectionStatus(true);
                    break;
                case IMG_PHONE_SIGNING_FAILED:
                    displayConnectionStatus(false);
                    break;
                // Shows the reason's name as a toast, marks the banner disconnected and dismisses
                // any progress dialog.
                case IMG_PHONE_FAILED:
                    Toast.makeText(getApplicationContext(),reasonCode.toString(),
                            Toast.LENGTH_SHORT).show();
                    displayConnectionStatus(false);
                    stopServiceProgressBar();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void loginNetworkCallback(NetworkState networkState) {

        }
    };
    private boolean isMainTabShowing = false;

    /**
     * Runs on the Timer's background thread, so each tick posts the icon change through
     * runOnUiThread, because views may only be changed on the UI thread.
     */
    private class BlinkTask extends TimerTask {

        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageView iv = (ImageView) activeTabView
                            .findViewById(R.id.tab_icon);

                    if (!blinkImageToggle) {
                        iv.setImageResource(R.drawable.icon_active_sel);
                    } else {
                        iv.setImageResource(R.drawable.icon_active);

                    }

                    blinkImageToggle = !blinkImageToggle;
                }
            });
        }
    }

    /**
     * Returns the TAB_ value of the shown tab, or TAB_CHAT once the tab host is gone, for example
     * after onDestroy.
     */
    public int getCurrentTab() {
        if (mTabHost == null)
            return TAB_CHAT;

        return Integer.parseInt(mCurrentTab);
    }

    /**
     * Selects by tag, not by position. Positions shift in VOIP mode, where the chat tab is
     * missing, but tag 1 means contacts in both modes.
     */
    public void setCurrentTab(int i){
        if(mTabHost == null)
            return;
        mTabHost.setCurrentTabByTag(i + "");

    }

    /**
     * Always returns -1.
     */
    public int getTargetTab() {
        return -1;
    }

    /**
     * Sets the banner colour and visibility, the app notification and whether chat is allowed. The
     * red background is chosen only by matching the no_network text; every other message gets
     * c8_50. A disconnected state always shows the not-ready notification. A connected state shows
     * the ready notification only when the dialer reports ready.
     */
    private void updateNetworkStatus(boolean connected,String message) {
        if(statusText != null) {
            if(message.equals(getString(R.string.no_network)))
            {
                statusText.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
            }
            else
            {
                statusText.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c8_50));
            }
            if (connected != true) {
                if(activity != null)
                    NotificationMgr.getInstance(AppMain.mContext).showAppNotification(activity, R.drawable.ic_app_busy,R.string.jtalk_not_ready);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(message);
            } else {
                statusText.setVisibility(View.GONE);

                if(AppUtils.isPhoneDialerReady()){
                    if(activity != null)
                        NotificationMgr.getInstance(AppMain.mContext).showAppNotification(activity, R.drawable.ic_app_ready, R.string.jtalk_ready);
                }
            }
            // Chat handling runs only outside VOIP mode and when ChatUtils.getChatMode() is 1.
            // With RabbitMQ, chat stays allowed whatever the SIP state. Otherwise it follows
            // connected, and the IM session is created once connected. The UPDATE_CHAT_SEND_BUTTON
            // message goes to the front of the chat handler's queue, ahead of any messages already
            // waiting.
            if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal() && ChatUtils.getChatMode() == 1)
            {
                if(AppUtils.isUsingRabbitMQ())
                    ChatUtils.setChatAllowed(true);
                else
                    ChatUtils.setChatAllowed(connected);

                if(connected && !AppUtils.isUsingRabbitMQ())
                    CallbackHandler.createIMSessionOnNetworkUp();

                if(AppUtils.chathandler != null){
                    Message msg = AppUtils.chathandler.obtainMessage();
                    if (msg != null) {
                        msg.what = CallbackHandler.eAppServiceState.UPDATE_CHAT_SEND_BUTTON.ordinal();
                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg);
                    }
                }else
                    Log.i(LOG_TAG,"Handler is null");

            }
        }
    }

    /**
     * The order of steps matters here. The layout must be set before initToolbarUI and the view
     * lookups. mStacks must exist before any tab change pushes a fragment. setup must run before
     * tabs are added. The login listener is registered before the first status updates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "Inside OnCreate of MainTabActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isInMultiWindowMode = isInMultiWindowMode();
        }
        // Tags crash reports with the user id, first name and email that AppUtils has stored.
        CrashlyticsCore.getInstance().setUserIdentifier(AppUtils.getFlowUserId(AppMain.mContext));
        CrashlyticsCore.getInstance().setUserName(AppUtils.getFlowFirstName(AppMain.mContext));
        CrashlyticsCore.getInstance().setUserEmail(AppUtils.getFlowEmailId(AppMain.mContext));
        defaultClientMode = ApiUtils.getDefaultClientMode(AppMain.mContext);
        // VOIP mode loads its own layout. The later lookups use the same ids in both modes, except
        // realtabcontent2, which is requested only when the chat tab is built.
        if(defaultClientMode == ImgDefaultClientMode.VOIP.ordinal())
        {
            setContentView(R.layout.main_tab_activity_voice_only_layout);
        }
        else
        {
            setContentView(R.layout.main_tab_activity_layout);
        }
        initToolbarUI();
        statusText = (TextView)findViewById(R.id.statusText);
        // The stacks are keyed by tag strings, the same strings pushFragments and onTabChanged use
        // to look them up. A selected tab with no entry here would fail at get(...).size().
        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put(TAB_DIAL + "", new Stack<Fragment>());
        mStacks.put(TAB_CONTACTS + "", new Stack<Fragment>());
        if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal())
        {
            mStacks.put(TAB_CHAT + "", new Stack<Fragment>());
        }
        mStacks.put(TAB_HISTORY + "", new Stack<Fragment>());
        mStacks.put(TAB_SETTINGS + "", new Stack<Fragment>());
        mStacks.put(TAB_ACTIVE + "", new Stack<Fragment>());
        mStacks.put(TAB_MESSAGING + "", new Stack<Fragment>());

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost taken from the layout with findViewById needs setup() before any tab can be
        // added.
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();

        CallbackHandler.setLoginListenerObject(mLoginListener);
        statusText.setVisibility(View.GONE);
        // Set before initializeTabs, because code reached from a tab change, such as
        // checkPermissionAndControlTabHost, hands this reference to the permission helpers.
        activity = MainTabActivity.this;
        initializeTabs();
        Intent intent = getIntent();
        if (intent != null)
            onLaunch(intent);
        // Replays a dial badge count that updateDialTab stored while mTabHost was still null.
        if(dialTabPending>0)
            updateDialTab(true,dialTabPending);
        if(AppUtils.isUsingRabbitMQ())
        {
            AppMain.rcsAppMain.connectToRabbitMQ(false);
        }
        // The chat URI list is emptied before the chat history is read back from the database.
        ChatUtils.chatUriList.clear();
        if(!AppUtils.isFactoryLaunchForGroups(AppMain.mContext))
        {
            AppMain.rcsAppMain.readChatListHistoryFromDb();
        }
        if(AppUtils.isFlowClient())
        {
            AppMain.rcsAppMain.readFlowAorListFromDb();
        }
        if(!AppUtils.isUsingRabbitMQ())
        {
            CallbackHandler.createIMSessionOnNetworkUp();
        }
        // When the dialer is not ready, the banner starts in its disconnected state through
        // displayConnectionStatus(false).
        if(AppUtils.isPhoneDialerReady())
            NotificationMgr.getInstance(this).showAppNotification(this, R.drawable.ic_app_ready, R.string.jtalk_ready);
        else
        {
            displayConnectionStatus(false);
        }

        if(AppUtils.isFlowClient())
        {
            // Flow clients get a handler, created on the main thread, that reacts to three service
            // states. CALL_HISTORY_UPDATE and SHOW_BALANCE_DURATION both reload the call history.
            // CALL_HISTORY_UI_UPDATE shows or hides the delete action while the history tab (3) is
            // shown, depending on whether the history has entries.
            AppUtils.mainTabHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == CallbackHandler.eAppServiceState.CALL_HISTORY_UPDATE.ordinal()) {
                        AppMain.rcsAppMain.readCallHistoryFromDb();
                    }else if (msg.what == CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal()) {
                        if (getCurrentTab() == 3)
                        {
                           if (AppMain.rcsAppMain.getCallHistoryListCount() > 0) {
                                toolbar_delete.setVisibility(View.VISIBLE);
                            } else {
                                toolbar_delete.setVisibility(View.GONE);
                            }
                            // Called after toolbar_delete changes, so its parent, which also holds
                            // the action's word, follows the new visibility.
                            showToolbarWords();
                        }
                    }else if (msg.what == CallbackHandler.eAppServiceState.SHOW_BALANCE_DURATION.ordinal()) {
                        AppMain.rcsAppMain.readCallHistoryFromDb();
                    }
                }
            };
        }
        //To Check current Permission State.
        AppUtils.updatePermissionState(this);
        AppMain.rcsAppMain.readCallHistoryFromDb();
    }
    /**
     * Applies the regular font to the title and the search box, then rebuilds the toolbar for the
     * current tab.
     */
    private void updateToolbarTitle(){
        toolbarTitleTv.setTypeface(FontCache.getFont(this,FontCache.setFont("Regular")));
        searchview_edittxt.setTypeface(FontCache.getFont(this,FontCache.setFont("Regular")));
        setMenuOptions();

    }
    /**
     * Must run after setContentView and before setMenuOptions, resetSearch or setThemecolor, all
     * of which use these fields.
     */
    private void initToolbarUI(){
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbarTitleTv = (TextView) findViewById(R.id.maintab_toolbar_title);
        toolbar_mSearch=(ImageView) findViewById(R.id.maintab_toolbar_search);
        toolbar_singleChat=(ImageView) findViewById(R.id.maintab_toolbar_singleChat);
        toolbar_groupChat=(ImageView) findViewById(R.id.maintab_toolbar_groupchat);
        toolbar_addcontact=(ImageView) findViewById(R.id.maintab_toolbar_addcontact);
        toolbar_delete = (ImageView) findViewById(R.id.maintab_toolbar_deleteAll);
        toolbar_conference = (ImageView) findViewById(R.id.maintab_toolbar_conference_call);
        searchview_layout = (RelativeLayout) findViewById(R.id.searchview_layout);
        nav_layout_search = (LinearLayout) findViewById(R.id.nav_layout_search);
        searchview_cancel = (ImageView) findViewById(R.id.searchView_cancel);
        searchview_edittxt = (EditText) findViewById(R.id.searchview_et);
    }

    /**
     * Closes the search bar, shows the toolbar again and clears the query. If a search watcher is
     * attached, clearing the text also sends it an empty string.
     */
    public void resetSearch(){
        searchview_layout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        searchview_edittxt.setText("");
        hideKeyboard();
    }
    /**
     * Returns whether the screen should show for the current phone state. It is true for ready,
     * signing failed, AOR registered, signed in and signing in. It is false for failed, idle, AOR
     * changed, signed out and any other state. The ready state also starts a FlowLoginThread.
     */
    private boolean showScreenBasedOnSystemState()
    {
        ImgPhoneState systemState = ApiUtils.getCurrentImgPhoneState();
        Log.d(LOG_TAG,"Inside showScreenBasedOnSystemState::systemState:"+systemState);
        boolean showScreen = true;
        switch (systemState) {
            case IMG_PHONE_FAILED:

            case IMG_PHONE_IDLE:

            case IMG_PHONE_AOR_CHANGED:
                showScreen = false;
                break;
            case IMG_PHONE_READY:

                FlowLoginThread flowLoginThread = new FlowLoginThread();
                flowLoginThread.start();
                break;

            case IMG_PHONE_SIGNED_OUT:
                showScreen = false;
                break;
            case IMG_PHONE_SIGNING_FAILED:

            case IMG_PHONE_AOR_REGISTRED:

            case IMG_PHONE_SIGNED_IN:

            case IMG_PHONE_SIGNING_IN:
                break;
            default:
                showScreen = false;
                break;

        }
        return showScreen;
    }
    /**
     * Switches to the tab named by the CURRENT_TAB extra. Nothing happens when the extra is
     * missing (-1), when the tab host does not exist yet, or when that tab is already shown.
     * Otherwise the tab is selected by tag, which fires the tab listener, and the extra is removed
     * from getIntent().
     */
    public void onLaunch(Intent intent) {
        // Get tab to be launched
        currentTab = intent.getIntExtra("CURRENT_TAB", -1);
        if(currentTab == -1)
            return;
        if(mTabHost == null)
            return;

        int current = Integer.parseInt(mCurrentTab);
        if (currentTab == current)
            return;
        mTabHost.setCurrentTabByTag(currentTab + "");

        getIntent().removeExtra("CURRENT_TAB");
    }

    /**
     * Refreshes the fragment of the shown tab. The active and messaging cases cast the top of that
     * tab's stack, so they rely on onTabChanged having pushed an ActiveList or Messaging fragment
     * on the first visit. The contacts case does nothing when RabbitMQ is used.
     */
    void resumeCurrentTab() {
        ChatList chatList;
        if(mTabHost == null) {
            Log.e(LOG_TAG,"TabHost is nulll");
            return;
        }
        switch (Integer.parseInt(mCurrentTab)) {
            case TAB_CONTACTS:
                if(AppUtils.isUsingRabbitMQ())
                {
                }
                else
                {
                    if(AppUtils.isFlowClient())
                        ContactsPages.onContactsPagesResume();
                    else
                        ContactsList.onContactsListResume();
                }
                break;

            case TAB_HISTORY:
                invalidateOptionsMenu();

                Log.d(LOG_TAG, "History tab ....");
                AppUtils.setScreenLocked(AppMain.mContext);
                // When the screen is not locked, viewing history clears the missed-call counter
                // and its notification. When it is locked, both are kept and only the lock flag is
                // reset.
                if (!AppUtils.getScreenLocked()) {
                    Log.d(LOG_TAG, "Clear notification ....");
                    AppUtils.missedCallCounter = 0;
                    NotificationMgr.getInstance(getApplicationContext())
                            .removeNotification(CallbackHandler.NotificationStates.CALL_MISSED.ordinal());
                }
                if(AppUtils.getScreenLocked())
                    AppUtils.setScreenLockFlag(false);
                break;
            case TAB_DIAL:
                Phone.onDialResume(false,activity);
                break;
            case TAB_ACTIVE:
                ((ActiveList) mStacks.get(mCurrentTab).lastElement()).onActiveListResume();
                break;
            case TAB_MESSAGING:
                ((Messaging) mStacks.get(mCurrentTab).lastElement()).updateScreen();
                break;
            case TAB_CHAT:
                if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal()){
                    chatList = ChatList.getChatListInstance();
                    if (chatList != null)
                        chatList.onChatListResume();
                }

                break;

        }
    }

    /**
     * Pauses only the history and chat tabs when they are left; the other tabs get no pause call
     * here. Does nothing while mPreviousTab is still null, before the first fragment push.
     */
    public void pausePreviousTab() {
        ChatList chatList;
        if (mPreviousTab == null)
            return;

        switch (Integer.parseInt(mPreviousTab)) {
            case TAB_HISTORY:
                CallHistoryPages.onCallHistoryPagesPause();
                break;
            case TAB_CHAT:
                if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal()) {
                    chatList = ChatList.getChatListInstance();
                    if (chatList != null)
                        chatList.onChatListPause();
                }

                break;

        }
    }

    /**
     * This functions changes tab icons
     */
    private void changeTabIcons() {

        Log.d(LOG_TAG,"mCurrentTab::"+mCurrentTab);
        Log.d(LOG_TAG,"mPreviousTab::"+mPreviousTab);

        // Leaving the history tab clears missed calls under the same screen-lock rule that
        // resumeCurrentTab applies when the tab is entered.
        if (mPreviousTab != null && Integer.parseInt(mPreviousTab) == TAB_HISTORY) {
            Log.d(LOG_TAG, "changeTabIcons() ....");
            AppUtils.setScreenLocked(AppMain.mContext);
            if (!AppUtils.getScreenLocked()) {
                Log.d(LOG_TAG, "Clear notification ....");
                AppUtils.missedCallCounter = 0;
                NotificationMgr.getInstance(getApplicationContext())
                        .removeNotification(CallbackHandler.NotificationStates.CALL_MISSED.ordinal());
            }
            if(AppUtils.getScreenLocked())
                AppUtils.setScreenLockFlag(false);
        }

        // Sets the selected icon for the shown tab, then the plain icon for the tab left, if that
        // is a different tab. The active and messaging tabs have no case here, so their icons are
        // never changed by this method.
        switch (Integer.parseInt(mCurrentTab)) {
            case TAB_DIAL:
                changeTabIcon(dialTabView, R.drawable.ic_keypad_tab_sel,"Dialer");
                break;
            case TAB_HISTORY:
                changeTabIcon(historyTabView, R.drawable.ic_history_tab_sel,"History");
                break;
            case TAB_CONTACTS:
                changeTabIcon(contactsTabView, R.drawable.ic_contact_tab_sel,"Contacts");
                break;
            case TAB_CHAT:
                if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal())
                    changeTabIcon(chatTabView, R.drawable.ic_chat_tab_sel,"Chat");
                break;
            case TAB_SETTINGS:
                changeTabIcon(settingsTabView, R.drawable.ic_more_tab_sel,"Settings");

                break;

        }

        if (mPreviousTab != null && !mPreviousTab.equals(mCurrentTab)) {
            switch (Integer.parseInt(mPreviousTab)) {
                case TAB_DIAL:
                    changeTabIcon(dialTabView, R.drawable.ic_keypad_tab,"Dialer");
                    break;
                case TAB_HISTORY:
                    changeTabIcon(historyTabView, R.drawable.ic_history_tab,"History");
                    break;
                case TAB_CONTACTS:
                    changeTabIcon(contactsTabView, R.drawable.ic_contact_tab,"Contacts");
                    break;
                case TAB_CHAT:
                    if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal())
                        changeTabIcon(chatTabView, R.drawable.ic_chat_tab,"Chat");
                    break;
                case TAB_SETTINGS:
                    changeTabIcon(settingsTabView, R.drawable.ic_more_tab,"Settings");
                    break;

            }
        }
        // The toolbar contents depend on the tab, so they are rebuilt on every icon change.
        updateToolbarTitle();
    }

    /**
     * Changes the icon resource for the tabview
     *
     * @param tabView
     * @param resID
     */
    private void changeTabIcon(View tabView, int resID,String text) {
        Log.i(LOG_TAG,"changeTabIcon:"+resID);
        ImageView iv = (ImageView) tabView.findViewById(R.id.tab_icon);
        Drawable d = AppMain.rcsAppMain
                .getDrawableFromResourceId(resID);
        // The content description is set together with the icon, so accessibility services read
        // out the tab name.
        iv.setContentDescription(text);
        iv.setImageDrawable(d);
        iv.invalidate();
        tabView.invalidate();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard for the next resume, except while the user searches on the
        // contacts tab with the search box visible and focused. isMainTabShowing stays false until
        // onResume.
        super.onPause();
        Log.d(LOG_TAG, "OnPause");
        isMainTabShowing = false;
        if(getCurrentTab()!=TAB_CONTACTS){
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }else{
            if(searchview_layout.getVisibility()!=View.VISIBLE || !searchview_edittxt.hasFocus()){
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        isMainTabShowing = true;
        // The theme is read again on every resume, so a colour changed elsewhere takes effect when
        // the user comes back.
        updateUiWithSelectedThemeColor();
        invalidateOptionsMenu();
        // chatTabView is null in VOIP mode; the other indicators exist once initializeTabs has
        // run.
        if (chatTabView != null)
            chatTabView.findViewById(R.id.tab_icon).invalidate();
        contactsTabView.findViewById(R.id.tab_icon).invalidate();
        historyTabView.findViewById(R.id.tab_icon).invalidate();
        dialTabView.findViewById(R.id.tab_icon).invalidate();
        settingsTabView.findViewById(R.id.tab_icon).invalidate();
        Log.d(LOG_TAG, "Inside OnResume Current ImgPhone State:" + ApiUtils.getCurrentImgPhoneState());

        // Sends a registration refresh when the state says signed in but SIP is not registered,
        // the network is up, and an account and an active AOR with a URI both exist.
        if (ApiUtils.getCurrentImgPhoneState() == ImgPhoneState.IMG_PHONE_SIGNED_IN
                && (!CallbackHandler.isRegistred())
                && CallbackHandler.isNetworkAvailable() && CallbackHandler.account != null
                && ApiUtils.activeAOR != null && ApiUtils.activeAOR.uri != null) {

            Log.d(LOG_TAG, "Sending Register Refresh");
            CallbackHandler.account.registerRefreshAccount(ApiUtils.activeAOR.uri,
                    ApiUtils.activeAOR.displayname);
        }
        // Catches a contacts permission granted outside the app. The stored state is still unset
        // while the platform reports READ_CONTACTS granted, so native contacts are loaded once and
        // the state recorded.
        if (!AppUtils.getPermissionState(4)
                && ActivityCompat.checkSelfPermission(AppMain.mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (CallbackHandler.contact != null) {
                CallbackHandler.contact.getPhoneNativeContacts();
            }
            AppUtils.setPermissionState(4);
        }
        updateMissedCallOnHistoryTab(true);
        updateChatTab(true);
        resumeCurrentTab();
        // Update the own presence status
        if(AppUtils.isFlowClient() && AppMain.isFlowChatRegistred()) {
            long serverUTCTimeNow = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().updateSelfPresenceStatus(1, Long.toString(serverUTCTimeNow));
        }
    }

    /**
     * Tints the selected tab icons and the toolbar with the theme colour. Values 1 to 9 pick fixed
     * colours; anything else, including 0, falls back to purple.
     */
    private void updateUiWithSelectedThemeColor(){

        Drawable chatTab_sel = null;
        Drawable contactTab_sel = null;
        Drawable keypadTab_sel = null;
        Drawable historyTab_sel = null;
        Drawable moreTab_sel = null;

        chatTab_sel = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat_tab_sel);
        contactTab_sel = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_contact_tab_sel);
        keypadTab_sel = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad_tab_sel);
        historyTab_sel = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_history_tab_sel);
        moreTab_sel = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_more_tab_sel);

        switch(AppUtils.getSelectedThemeColor(MainTabActivity.this)){
            case 1:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 2:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 3:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 4:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 5:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 6:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 7:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 8:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            case 9:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
            default:
                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple),chatTab_sel,contactTab_sel,keypadTab_sel,historyTab_sel,moreTab_sel);
                break;
        }
    }
    /**
     * LightingColorFilter(color, color) multiplies each channel by the colour and then adds the
     * colour, clamped at 255. For a channel of 128, a black pixel becomes 128 and a white pixel
     * 255, so dark parts take the theme colour and light parts saturate. All five drawables share
     * the same filter object.
     */
    public void setThemecolor(int color,Drawable chatTab_sel,Drawable contactTab_sel,Drawable keypadTab_sel,Drawable historyTab_sel,Drawable moreTab_sel){
        LightingColorFilter chatFilter = new LightingColorFilter(color, color);
        chatTab_sel.setColorFilter(chatFilter);
        contactTab_sel.setColorFilter(chatFilter);
        keypadTab_sel.setColorFilter(chatFilter);
        historyTab_sel.setColorFilter(chatFilter);
        moreTab_sel.setColorFilter(chatFilter);
        toolbarLayout.setBackgroundColor(color);
        searchview_layout.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        // Detaches the login listener, publishes presence 0, deinitializes the system, and clears
        // the static reference and mTabHost. After that, the update methods that check mTabHost
        // return early, and getCurrentTab reports TAB_CHAT.
        super.onDestroy();
        mLoginListener = null;
        CallbackHandler.setLoginListenerObject(null);
        if(AppUtils.isFlowClient() && AppMain.isFlowChatRegistred()) {
            long serverUTCTimeNow = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().updateSelfPresenceStatus(0, Long.toString(serverUTCTimeNow));
        }
        AppMain.rcsAppMain.deinitializeSystem();
        activity=null;
        mTabHost=null;

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(LOG_TAG, "Inside onNewIntent");
        Log.d(LOG_TAG,"AppUtils.isPhoneDialerReady():" + AppUtils.isPhoneDialerReady());
        Log.d(LOG_TAG,"CallbackHandler.isNetworkAvailable():" + CallbackHandler.isNetworkAvailable());
        Log.d(LOG_TAG,"CallbackHandler.isRegistred():"+CallbackHandler.isRegistred());
        // Refreshes the banner from the dialer state, then applies any CURRENT_TAB extra carried
        // by the new intent.
        if (AppUtils.isPhoneDialerReady())
            displayConnectionStatus(true);
        else
            displayConnectionStatus(false);
        onLaunch(intent);
    }

    /**
     * Builds one tab indicator from tabs_icon. The name is used both as the label and as the
     * icon's content description, and the pending badge starts hidden.
     */
    private View createTabView(int drawableResID, int tabId,String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        ImageView tab_icon = (ImageView) view.findViewById(R.id.tab_icon);
        tab_icon.setContentDescription(text);
        ((TextView) view.findViewById(R.id.tab_name)).setText(text);

        Drawable d = AppMain.rcsAppMain
                .getDrawableFromResourceId(drawableResID);
        tab_icon.setImageDrawable(d);
        TextView tabPending = (TextView) view.findViewById(R.id.tabPending);
        tabPending.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Initializes the main tabs
     */
    public void initializeTabs() {
        if(mTabHost == null)
            return;

        // The order of addTab sets the positions: chat first when present, then contacts, dialer,
        // history, settings, active and messaging. Each content factory returns an existing
        // container from the layout, the same one pushFragments later fills for that tag.
        if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal()) {
            TabHost.TabSpec chats = mTabHost.newTabSpec(TAB_CHAT + "");
            chats.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent2);
                }
            });
            chatTabView = createTabView(R.drawable.ic_chat_tab, TAB_CHAT,"Chat");
            chats.setIndicator(chatTabView);
            mTabHost.addTab(chats);
        }

        TabHost.TabSpec contacts = mTabHost.newTabSpec(TAB_CONTACTS + "");
        contacts.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent3);
            }
        });
        contactsTabView = createTabView(R.drawable.ic_contact_tab,
                TAB_CONTACTS, "Contacts");
        contacts.setIndicator(contactsTabView);
        mTabHost.addTab(contacts);

        TabHost.TabSpec dialer = mTabHost.newTabSpec(TAB_DIAL + "");
        dialer.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent4);
            }
        });
        dialTabView = createTabView(R.drawable.ic_keypad_tab, TAB_DIAL,"Dialer");
        dialer.setIndicator(dialTabView);
        mTabHost.addTab(dialer);

        TabHost.TabSpec history = mTabHost.newTabSpec(TAB_HISTORY + "");
        history.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent5);
            }
        });
        historyTabView = createTabView(R.drawable.ic_history_tab,
                TAB_HISTORY , "History");
        history.setIndicator(historyTabView);
        mTabHost.addTab(history);

        TabHost.TabSpec settings = mTabHost.newTabSpec(TAB_SETTINGS + "");
        settings.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent6);
            }
        });
        settingsTabView = createTabView(R.drawable.ic_more_tab,
                TAB_SETTINGS , "Settings");
        settings.setIndicator(settingsTabView);
        mTabHost.addTab(settings);

        TabHost.TabSpec active = mTabHost.newTabSpec(TAB_ACTIVE + "");
        active.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent7);
            }
        });
        activeTabView = createTabView(R.drawable.icon_active, TAB_ACTIVE, "Active");
        active.setIndicator(activeTabView);
        mTabHost.addTab(active);

        TabHost.TabSpec messaging = mTabHost.newTabSpec(TAB_MESSAGING + "");
        messaging.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent8);
            }
        });
        messaging.setIndicator(createTabView(R.drawable.unread_inbox_icon, TAB_MESSAGING, "Messaging"));
        mTabHost.addTab(messaging);

        /* Hide tabs strip */
        mTabHost.getTabWidget().setStripEnabled(false);
        // setCurrentTab(0) picks by position, so it shows chat outside VOIP mode and contacts in
        // VOIP mode.
        mTabHost.setCurrentTab(0);
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * Needs a focused view for its window token; with nothing focused, no keyboard is hidden.
     */
    public void hideKeyboard(){
        View view = this.getCurrentFocus();
        if(view!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     *
     * @return return true if has the focus.
     */
    public boolean isSearchBoxHasFocus(){
        return searchview_edittxt.hasFocus();
    }

    /**
     * With shouldAdd, the fragment is pushed onto the tag's stack and replaces the content of that
     * tag's container: realtabcontent2 for chat, 3 contacts, 4 dial, 5 history, 6 settings, 7
     * active, 8 messaging. Without shouldAdd, the top fragment of mPreviousTab is hidden and the
     * given one shown, which needs mPreviousTab to be set already. Either way mPreviousTab then
     * becomes mCurrentTab, so the caller must update mCurrentTab first, as onTabChanged does.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate,
                              boolean shouldAdd) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (shouldAdd) {
            mStacks.get(tag).push(fragment);
            if (tag.equals(TAB_CHAT + "")) {
                if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal())
                    ft.replace(R.id.realtabcontent2, fragment);
            } else if (tag.equals(TAB_CONTACTS + "")) {
                ft.replace(R.id.realtabcontent3, fragment);
            } else if (tag.equals(TAB_DIAL + "")) {
                ft.replace(R.id.realtabcontent4, fragment);
            } else if (tag.equals(TAB_HISTORY + "")) {
                ft.replace(R.id.realtabcontent5, fragment);
            } else if (tag.equals(TAB_SETTINGS + "")) {
                ft.replace(R.id.realtabcontent6, fragment);
            } else if (tag.equals(TAB_ACTIVE + "")) {
                ft.replace(R.id.realtabcontent7, fragment);
            } else if (tag.equals(TAB_MESSAGING + "")) {
                ft.replace(R.id.realtabcontent8, fragment);
            }
            // commitAllowingStateLoss runs the transaction even after the state has been saved. If
            // the activity is then recreated, the change is lost.
            ft.commitAllowingStateLoss();
        } else {
            if (!mStacks.get(mPreviousTab).empty())
                ft.hide(mStacks.get(mPreviousTab).lastElement());
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
        mPreviousTab = mCurrentTab;
    }

    /**
     * Drops the top fragment of the current tab's stack without a fragment transaction.
     * elementAt(size - 2) is read first, so the stack needs at least two entries, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    public void popFragments() {

        Fragment previousFragment = mStacks.get(mCurrentTab).elementAt(
                mStacks.get(mCurrentTab).size() - 2);
        mStacks.get(mCurrentTab).pop();
    }
    /**
     * Walks the view tree depth first and turns every TextView white; other leaf views are left
     * alone.
     */
    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                return;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {

                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }
    private ImageView searchview_cancel;
    private  EditText searchview_edittxt;
    /**
     * The search click, resetToolbar, resetSearch, onClickNavIcon and the back press all switch
     * between showing toolbarLayout and showing searchview_layout.
     */
    private RelativeLayout toolbarLayout,searchview_layout;
    private LinearLayout nav_layout_search;
    private TextView toolbarTitleTv;
    private ImageView toolbar_addcontact,toolbar_mSearch,toolbar_singleChat,toolbar_groupChat,toolbar_delete,toolbar_conference;
    private String mChatSearchString;
    private String mContactsSearchString;

    /**
     * Sets up the toolbar for the shown tab. Contacts gets search, add contact and conference.
     * History gets delete only when the call history has entries. Chat gets single chat, plus
     * group chat with RabbitMQ. Dialer and settings show only the title. Active and messaging have
     * no case, so the previous tab's toolbar stays. Click listeners are set again on each call,
     * replacing the earlier ones, and the method always returns true.
     */
    private boolean setMenuOptions() {
        if (mTabHost == null)
            return true;
        int select = Integer.parseInt(mCurrentTab);
        int clientId = ApiUtils.getDefaultClientMode(getApplicationContext());
        switch (select) {
            case TAB_CONTACTS:
                resetToolbar();
                if(AppUtils.isFlowClient()){
                    toolbarTitleTv.setVisibility(View.VISIBLE);
                    toolbar_mSearch.setVisibility(View.VISIBLE);
                }else{
                    toolbar_mSearch.setVisibility(View.VISIBLE);
                }
                toolbar_addcontact.setVisibility(View.VISIBLE);
                toolbar_conference.setVisibility(View.VISIBLE);
                toolbar_delete.setVisibility(View.GONE);
                toolbar_singleChat.setVisibility(View.GONE);
                toolbar_groupChat.setVisibility(View.GONE);
                setSearchClickListener();
                searchview_cancel.setVisibility(View.GONE);
                setCancelClickListener();
                setNavIconClickListener();
                setAddContactListener();
                goToConferenceContactsSelectionScreen();
                Log.i(LOG_TAG,"Current tab: contacts tab");
                break;
            case TAB_HISTORY:
                resetToolbar();
                if (AppMain.rcsAppMain.getCallHistoryListCount() > 0) {
                    toolbarTitleTv.setVisibility(View.VISIBLE);
                    toolbar_singleChat.setVisibility(View.GONE);
                    toolbar_groupChat.setVisibility(View.GONE);
                    toolbar_mSearch.setVisibility(View.GONE);
                    toolbar_addcontact.setVisibility(View.GONE);
                    toolbar_delete.setVisibility(View.VISIBLE);
                }else{
                    toolbarTitleTv.setVisibility(View.VISIBLE);
                    toolbar_singleChat.setVisibility(View.GONE);
                    toolbar_groupChat.setVisibility(View.GONE);
                    toolbar_mSearch.setVisibility(View.GONE);
                    toolbar_addcontact.setVisibility(View.GONE);
                    toolbar_delete.setVisibility(View.GONE);
                }
                toolbar_conference.setVisibility(View.GONE);
                setOnDeleteClickListener();

                break;
            case TAB_CHAT:
                resetToolbar();
                toolbarTitleTv.setVisibility(View.VISIBLE);
                toolbar_singleChat.setVisibility(View.VISIBLE);
                if(AppUtils.isUsingRabbitMQ())
                    toolbar_groupChat.setVisibility(View.VISIBLE);
                else
                    toolbar_groupChat.setVisibility(View.GONE);
                toolbar_mSearch.setVisibility(View.GONE);
                toolbar_addcontact.setVisibility(View.GONE);
                toolbar_delete.setVisibility(View.GONE);
                toolbar_conference.setVisibility(View.GONE);
                setSearchClickListener();
                setCancelClickListener();
                setNavIconClickListener();
                goToSingleChatContactsSelectionScreen();
                goToGroupChatContactsSelectionScreen();
                break;
            case TAB_DIAL:
                resetToolbar();
                toolbarTitleTv.setVisibility(View.VISIBLE);
                toolbar_singleChat.setVisibility(View.GONE);
                toolbar_groupChat.setVisibility(View.GONE);
                toolbar_mSearch.setVisibility(View.GONE);
                toolbar_addcontact.setVisibility(View.GONE);
                toolbar_delete.setVisibility(View.GONE);
                toolbar_conference.setVisibility(View.GONE);
                break;
            case TAB_SETTINGS:
                resetToolbar();
                toolbarTitleTv.setVisibility(View.VISIBLE);
                toolbar_singleChat.setVisibility(View.GONE);
                toolbar_groupChat.setVisibility(View.GONE);
                toolbar_mSearch.setVisibility(View.GONE);
                toolbar_addcontact.setVisibility(View.GONE);
                toolbar_delete.setVisibility(View.GONE);
                toolbar_conference.setVisibility(View.GONE);
                break;
        }
        // Runs last, so each action's parent matches the visibilities just set.
        showToolbarWords();
        return true;
    }

    /** Each toolbar action's word shows with its icon: the icon's parent holds both. */
    private void showToolbarWords() {
        for (ImageView action : new ImageView[] {toolbar_mSearch, toolbar_singleChat, toolbar_groupChat, toolbar_addcontact, toolbar_delete, toolbar_conference})
            ((View) action.getParent()).setVisibility(action.getVisibility());
    }
    /**
     * A conference click first calls checkRuntimePermission with code 4096 and stops there when it
     * returns true. A later grant reaches createGroupAndStartConference through
     * onRequestPermissionsResult.
     */
    private void goToConferenceContactsSelectionScreen(){
        toolbar_conference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppMain.rcsAppMain.checkRuntimePermission(getMainTabActivity(), 4096, true))
                    return;
                createGroupAndStartConference();
            }
        });
    }

    /**
     * Checks, in this order, chat registration, a non-empty contacts list, the network and that no
     * call is in progress. The first check that fails shows a toast or an alert. When all pass,
     * ChatContactsSelectionActivity opens with CHATTYPE 120.
     */
    private void createGroupAndStartConference(){
        if(!AppMain.isFlowChatRegistred()){
            Toast.makeText(AppMain.mContext, R.string.failed_establish_conference, Toast.LENGTH_SHORT).show();
            return;
        }else if(ContactsTabLayout.flowContactsList.isEmpty()){
            Toast.makeText(getApplicationContext(), R.string.no_flow_user_to_start_conf, Toast.LENGTH_SHORT).show();
            return;
        }else if(CallbackHandler.isNetworkAvailable()){
            if(!AppUtils.getIsPhoneCallProgress()){
                Intent intent = new Intent(MainTabActivity.this, ChatContactsSelectionActivity.class);
                intent.putExtra("CHATTYPE",120);
                startActivity(intent);
            }else{
                showCallInProgressAlert(getResources().getString(R.string.cs_call_in_progress));
            }

        }else{
            Toast.makeText(getApplicationContext(), "No network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-cancelable alert whose single OK button only dismisses it.
     */
    private void showCallInProgressAlert(String msg){
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setMessage(msg);
        ab.setTitle("Alert");
        ab.setCancelable(false);
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = ab.create();
        alert.show();
    }
    private void setOnDeleteClickListener() {
        toolbar_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllHistory();
            }
        });
    }
    /**
     * With presence on, the app's AddContact screen opens. Otherwise the platform's insert-contact
     * intent is sent; if no app handles it, the ActivityNotFoundException is printed and the click
     * does nothing more.
     */
    private void setAddContactListener() {
        toolbar_addcontact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(GlobalData.getIsPresence())
                {
                    Intent i = new Intent(getApplicationContext(), AddContact.class);
                    startActivity(i);
                }
                else{
                    try {
                        Intent intent = new Intent("android.intent.action.INSERT");
                        intent.setType("vnd.android.cursor.dir/contact");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Shows the toolbar, hides the search bar and empties the query. setMenuOptions calls this
     * first for every tab it handles.
     */
    public void resetToolbar() {
        toolbarLayout.setVisibility(View.VISIBLE);
        searchview_edittxt.setText("");
        searchview_layout.setVisibility(View.GONE);
    }
    private void setNavIconClickListener() {
        nav_layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNavIcon();
            }
        });
    }
    /**
     * The cancel icon only empties the query; the search bar stays open.
     */
    private void setCancelClickListener() {
        searchview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchEdittext();
            }
        });
    }
    /**
     * The single chat button opens the selection screen with CHATTYPE 111, and the group chat
     * button below uses 112.
     */
    private void goToSingleChatContactsSelectionScreen(){
        toolbar_singleChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainTabActivity.this, ChatContactsSelectionActivity.class);
                intent.putExtra("CHATTYPE",111);
                startActivity(intent);
            }
        });
    }
    private void goToGroupChatContactsSelectionScreen(){
        toolbar_groupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainTabActivity.this, ChatContactsSelectionActivity.class);
                intent.putExtra("CHATTYPE",112);
                startActivity(intent);
            }
        });
    }

    private void clearSearchEdittext(){
        searchview_edittxt.setText("");
    }
    /**
     * Does the same steps as resetSearch, triggered from nav_layout_search.
     */
    private void onClickNavIcon() {
        searchview_layout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        searchview_edittxt.setText("");
        hideKeyboard();
    }
    /**
     * Opening search swaps the toolbar for the search bar, focuses the box, removes its background
     * drawable, asks for the keyboard and attaches a text watcher.
     */
    private void setSearchClickListener() {
        toolbar_mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchview_layout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                searchview_edittxt.requestFocus();
                searchview_edittxt.setBackgroundDrawable(null);
                showKeyboard();
                setSearchEditTextListener();
            }
        });

    }
    /**
     * Acts only when some view has focus. showSoftInput targets the search box, and
     * SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when it next gains focus.
     */
    private void showKeyboard()
    {
        View view = this.getCurrentFocus();
        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchview_edittxt, InputMethodManager.SHOW_IMPLICIT);
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }
    /**
     * After each edit, the cancel icon shows only while the text is not empty. The query goes to
     * the chat list or the contacts pages, depending on the shown tab; other tabs ignore it. For
     * example, typing "an" on the contacts tab of a flow client calls
     * mContactsPages.setSearchString("an").
     */
    private void setSearchEditTextListener()
    {

        searchview_edittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (searchview_edittxt.getText().length() == 0) {
                    searchview_cancel.setVisibility(View.GONE);
                } else {
                    searchview_cancel.setVisibility(View.VISIBLE);
                    setCancelClickListener();
                }
                switch (Integer.parseInt(mCurrentTab)) {
                    case TAB_CHAT:
                        if (ChatList.getChatListInstance() != null)
                            ChatList.getChatListInstance().setSearchString(s.toString());
                        break;
                    case TAB_CONTACTS:
                        if (mContactsPages != null)
                            mContactsPages.setSearchString(s.toString());
                        break;
                }

            }
        });
    }
    @Override
    public void supportInvalidateOptionsMenu() {
        if(AppUtils.isFlowClient()){
            ContactsTabLayout contactsPages = mContactsPages;
        }
        super.supportInvalidateOptionsMenu();
    }
    /**
     * A new dialog is built only when none exists or the current one is hidden, so a dialog
     * already on screen keeps its message. show is skipped while the activity is finishing.
     */
    private void showServiceProgressBar(String message) {
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        if(!isFinishing())
            progressDialog.show();
    }
    /**
     * Dismisses only while the activity is not finishing, but always drops the reference, so the
     * next show builds a fresh dialog.
     */
    private void stopServiceProgressBar() {
        if (progressDialog != null){
            if(!isFinishing()){
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
    /**
     * Handles the options menu items and returns true for them; other ids go to the superclass.
     * The add-contact item follows the same presence rule as the toolbar button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(LOG_TAG, "***********   In onOptionsItemSelected *******************   "
                + item.getItemId());
        switch (item.getItemId()) {
            case R.id.mcAddContact:
                if(GlobalData.getIsPresence())
                {
                    Intent i = new Intent(getApplicationContext(), AddContact.class);
                    startActivity(i);
                }
                else {
                    try {
                        Intent intent = new Intent("android.intent.action.INSERT");
                        intent.setType("vnd.android.cursor.dir/contact");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.mcClearHistory:
                deleteAllHistory();
                break;
           case R.id.mcNewMsg:
                startActivity(new Intent(getApplicationContext(),MessageCompose.class));
                break;
            case R.id.mcSettings:
                Intent intent = new Intent(getApplicationContext(),
                        MainSettings.class);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Asks for confirmation before deleting. PAGE_RECEIVED (1) and PAGE_MISSED (2) get their own
     * messages, and any other page the general one. OK deletes through
     * CallHistoryPages.deleteHistoryBasedOnCurrentTab and refreshes the options menu; Cancel only
     * dismisses.
     */
    private void deleteAllHistory() {

        AlertDialog.Builder ab = new AlertDialog.Builder(activity);

        switch (CallHistoryPages.getCurrentPage()) {
            case PAGE_RECEIVED:{
                ab.setMessage(R.string.clear_received_history_str);
                break;
            }
            case PAGE_MISSED:{
                ab.setMessage(R.string.clear_missed_history_str);
                break;
            }
            default:{
                ab.setMessage(R.string.clear_history_str);
            }
        }

        ab.setTitle("Alert");
        ab.setCancelable(false);
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CallHistoryPages.deleteHistoryBasedOnCurrentTab();
                activity.invalidateOptionsMenu();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = ab.create();
        alert.show();

    }



    @Override
    public void onBackPressed() {
        // While the keyboard accepts text on the contacts, history or chat tab, back closes the
        // search bar and clears the query instead of leaving. Otherwise moveTaskToBack(true) sends
        // the whole task to the background, so back never destroys this activity.
        if(((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).isAcceptingText()&&(getCurrentTab()==TAB_CONTACTS || getCurrentTab()==TAB_HISTORY ||getCurrentTab()==TAB_CHAT)){
            searchview_edittxt.clearFocus();
            searchview_edittxt.setText("");
            searchview_layout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            return;
        }
        moveTaskToBack(true);
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the top fragment of the shown tab; with an empty stack the result is
        // dropped.
        Stack<Fragment> stack = mStacks.get(mCurrentTab);
        if (stack.size() == 0)
            return;
        stack.lastElement().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows a dialog with the call duration, balance and free minutes, each as its label string
     * followed by the value. For example, a duration of "02:10" shows the call_duration text with
     * "02:10" appended. OK only dismisses, and touching outside the dialog does not close it.
     */
    private void showCallDetailDialog(String balance,String duration,int freeMins) {
        Log.d(LOG_TAG,"Inside showCallDetailDialog");
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.calldetails_dialog,null,false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        TextView callDurationTv = (TextView) dialog.findViewById(R.id.call_duration_tv);
        TextView callBalanceTv = (TextView) dialog.findViewById(R.id.call_balance_tv);
        TextView callFreeMinsTv = (TextView) dialog.findViewById(R.id.call_free_mins_tv);
        callDurationTv.setTypeface(FontCache.getFont(MainTabActivity.this, FontCache.setFont("Regular")));
        callBalanceTv.setTypeface(FontCache.getFont(MainTabActivity.this, FontCache.setFont("Regular")));
        callFreeMinsTv.setTypeface(FontCache.getFont(MainTabActivity.this, FontCache.setFont("Regular")));
        callDurationTv.setText((getString(R.string.call_duration)+duration));
        callBalanceTv.setText(getString(R.string.call_balance_doller)+balance);
        callFreeMinsTv.setText(getString(R.string.subscription_balance)+freeMins);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok .setTypeface(FontCache.getFont(MainTabActivity.this, FontCache.setFont("Medium")));
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();
    }
    /**
     * Runs whenever the TabHost switches tabs, whether from a touch, setCurrentTab, onLaunch or
     * the permission result.
     */
    private TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            // The contacts tab is gated by the permission check. When the check returns true, the
            // rest is skipped and mCurrentTab keeps the old tab.
            if (tabId.equals("" + TAB_CONTACTS) && checkPermissionAndControlTabHost())
                return;

            // Report the user action to the ICM server
            if(tabId.equals("" + TAB_CONTACTS) || tabId.equals("" + TAB_DIAL) || tabId.equals("" +TAB_HISTORY))
            {
                Log.d(LOG_TAG, "Inside ContactsTabLayout -> sendUserActionToIcmServer");
                // When the server time is still 0, a thread fetches it, and this handler sleeps
                // one second before reading it. The user action is then sent with the time in
                // whole seconds; for example, 5,500 ms becomes 5.
                if(AppMain.serverTimeInMills == 0)
                {
                    new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int currentUtcTime = (int) (AppMain.getServerUtcTimeNow() / 1000);
                ImgIcm icmInstance = ImgIcm.getInstance(getApplicationContext());
                icmInstance.sendUserAction(currentUtcTime, 0);

            }

            // mCurrentTab must change before pausePreviousTab, changeTabIcons and pushFragments,
            // which read it alongside mPreviousTab, which still names the tab being left.
            mCurrentTab = tabId;
            Log.d(LOG_TAG,"TabId ::::"+tabId);
            hideKeyboard();
            invalidateOptionsMenu();
            pausePreviousTab();

            if(mTabHost != null)
               updateUiWithSelectedThemeColor();
            changeTabIcons();
            // On the first visit, the tab's fragment is built and pushed with shouldAdd. Later
            // visits show the existing top fragment and call resumeCurrentTab. Contacts gets a
            // ContactsTabLayout, kept in mContactsPages, for flow clients and a ContactsList
            // otherwise.
            if (mStacks.get(tabId).size() == 0) {

                if (tabId.equals(TAB_DIAL + "")) {
                    pushFragments(tabId, new Phone(), false, true);
                } else if (tabId.equals(TAB_CONTACTS + "")) {

                    if(AppUtils.isFlowClient())
                    {
                        mContactsPages = new ContactsTabLayout();
                        pushFragments(tabId, mContactsPages, false,
                                true);
                    }
                    else
                    {
                        pushFragments(tabId, new ContactsList(), false,
                                true);
                    }
                }else if (tabId.equals(TAB_HISTORY + "")) {
                        pushFragments(tabId, new CallHistoryPages(), false, true);
                } else if (tabId.equals(TAB_CHAT + "")) {
                    if(defaultClientMode != ImgDefaultClientMode.VOIP.ordinal()) {
                        pushFragments(tabId, new ChatList(), false, true);
                    }
                } else if (tabId.equals(TAB_SETTINGS + "")) {
                    pushFragments(tabId, new MainSettings(), false, true);
                } else if (tabId.equals(TAB_ACTIVE + "")) {
                    pushFragments(tabId, new ActiveList(), false, true);
                } else if (tabId.equals(TAB_MESSAGING + "")) {
                    pushFragments(tabId, new Messaging(), false, true);
                }

            } else {
                pushFragments(tabId, mStacks.get(tabId).lastElement(), false,
                        false);
                resumeCurrentTab();
            }

            // Entering the dialer sets the stored dial count back to zero. Entering history runs
            // updateMissedCallOnHistoryTab(false), which hides the badge and selects the icon.
            if (tabId.equals(TAB_DIAL + "")) {
                dialTabPending =0;
            } else if (tabId.equals(TAB_HISTORY + "")) {
                updateMissedCallOnHistoryTab(false);
            }

            AppUtils.isFlowClient();
        }
    };
}
