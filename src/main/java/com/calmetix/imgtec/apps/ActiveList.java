/*
 * Builds a list of remote URIs that have an active call, a video share, an image share or a
 * pending incoming file transfer, and shows one expandable row per URI whose buttons open the
 * matching call, share or chat screen. getActiveUriList gathers the URIs from the call sessions in
 * CallbackHandler.call and from the GlobalData share and transfer maps, dropping duplicates.
 * populateActiveList then hands that same static list to a new ActiveListAdapter. State lives in
 * static fields shared by the fragment and its adapter, and context, activeListView and empty are
 * set in onCreateView, so that must run before any refresh or static open method. Any message sent
 * to AppUtils.activeListHandler rebuilds the list.
 */
package com.calmetix.imgtec.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingVideoShareRequest;
import com.calmetix.imgtec.apps.call.ReceiveVideoShare;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.ImageScreen;
import com.calmetix.imgtec.apps.is.ReceiveIs;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActiveList extends BaseFragment {

    protected static final String TAG = "ActiveList::";
    /**
     * URI of the one row currently expanded; null means every row is collapsed. getView compares
     * each row's URI against it.
     */
    static String selectedUri;
    static ActiveListAdapter activeListAdapter;
    static ListView activeListView;
    View lv = null;
    /**
     * Set from getActivity() in onCreateView and used by the static open methods to start
     * activities.
     */
    public static Context context;
    /**
     * Reused across refreshes: getActiveUriList empties and refills this same object, and the
     * adapter is given this reference rather than a copy.
     */
    static ArrayList<String> activeUriList = new ArrayList<String>();
    static TextView empty;
    /**
     * These three hold the latest results of getActiveIsList, getActiveVsList and
     * getFtRequestList, and each call of those methods overwrites them, including calls made while
     * rows are being bound.
     */
    static ArrayList<IsParam> activeISList;
    static ArrayList<VsParam> activeVSList;
    static ArrayList<FtParam> activeFTList;

    /**
     * Opens the incoming image share request screen for the single pending request held in
     * GlobalData; both DISPLAY_NAME and URI carry that request's remote_aor_uri.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from the plain Context kept in the static field.
     */
    public static void openImageShareRequest() {
        Intent imageShare = new Intent(context,
                ReceiveIs.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putLong("CALLID", GlobalData.IS_ISREQUEST_PENDING);
        bundle.putString("DISPLAY_NAME", GlobalData.IS_ISREQUEST_OBJECT.remote_aor_uri);
        bundle.putString("FILE_NAME", GlobalData.IS_ISREQUEST_OBJECT.name);
        bundle.putInt("FILE_SIZE", GlobalData.IS_ISREQUEST_OBJECT.size);
        bundle.putString("URI", GlobalData.IS_ISREQUEST_OBJECT.remote_aor_uri);
        imageShare.putExtras(bundle);
        context.startActivity(imageShare);
    }

    /**
     * LAUNCH tells ImageScreen whether to start in send or receive mode; the IS_RECV flag is added
     * only in the receive case.
     */
    public static void openImageShareScreen(boolean ISRecv) {
        Intent imageShareIntent = new Intent(context,
                ImageScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = null;
        bundle = new Bundle();

        if (ISRecv == false) {
            bundle.putInt("LAUNCH", GlobalData.LAUNCH_SEND_IS);
        } else {
            bundle.putInt("LAUNCH", GlobalData.LAUNCH_RECV_IS);
            bundle.putBoolean("IS_RECV", true);
        }
        imageShareIntent.putExtras(bundle);
        context.startActivity(imageShareIntent);

    }

    /**
     * This and the two video share launchers below each start a separate task (NEW_TASK with
     * MULTIPLE_TASK) and pass the share id and URI; the send and receive screens also get the
     * direction under VSP.
     */
    public static void openVideoShareRequest(VsParam vsParam) {

        Intent vsIntent = new Intent(context,
                IncomingVideoShareRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Bundle b = new Bundle();
        b.putLong("VSID", vsParam.vsId);
        b.putString("DATA", vsParam.vsUri);

        vsIntent.putExtras(b);
        context.startActivity(vsIntent);
    }

    public static void openSendVideoShare(VsParam vsParam) {
        Intent vsIntent = new Intent(context,
                SendVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Bundle b = null;
        b = new Bundle();
        b.putString("DATA", vsParam.vsUri);
        b.putInt("VSP", GlobalData.OUTGOING);
        b.putLong("VSID", vsParam.vsId);
        vsIntent.putExtras(b);
        context.startActivity(vsIntent);
    }

    public static void openReceiveVideoShare(VsParam vsParam) {
        Intent vsIntent = new Intent(context,
                ReceiveVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Bundle b = null;
        b = new Bundle();
        b.putInt("VSP", GlobalData.INCOMING);
        b.putString("DATA", vsParam.vsUri);
        b.putLong("VSID", vsParam.vsId);
        vsIntent.putExtras(b);
        context.startActivity(vsIntent);
    }

    /**
     * Returns true only when ApiUtils reports at least one present call and a non-null session's
     * remote URI equals uri exactly. A null uri or zero present calls returns false without
     * scanning.
     */
    public static boolean getCallStatus(String uri) {
        if (null == uri) {
            return false;
        }


        if (ApiUtils.getPresentCalls() > 0) {
            List<CallSession> mCallSessionList = CallbackHandler.call.mCallSessionList;
            if (mCallSessionList != null && mCallSessionList.size() > 0) {
                for (int iteration = 0; iteration < mCallSessionList.size(); iteration++) {
                    CallSession currentCallSession = mCallSessionList.get(iteration);
                    if (null == currentCallSession) {
                        continue;
                    }

                    String uriL = currentCallSession.getremoteUri();
                    if (uriL != null && uriL.equals(uri)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Collects every image share whose isUri equals uri. Returns null, not an empty list, when uri
     * is null, no share exists or none match, so callers check for null before size. Calling it
     * also replaces the static activeISList.
     */
    public static ArrayList<IsParam> getImageShareStatus(String uri) {
        if (null == uri) {
            return null;
        }

        ArrayList<IsParam> p = null;
        ArrayList<IsParam> isList = getActiveIsList();
        if (isList == null) {
            return null;
        }
        for (int i = 0; i < isList.size(); i++) {
            IsParam is = isList.get(i);
            if (is != null && is.isUri != null) {
                if (is.isUri.equals(uri)) {
                    if (p == null) {
                        p = new ArrayList<>();
                    }
                    p.add(is);
                }
            }
        }

        return p;
    }

    /**
     * True when some transfer kept by getFtRequestList, that is a pending incoming one, has
     * remoteContactUri equal to uri.
     */
    public static boolean getFtStatus(String uri) {
        if (null == uri) {
            return false;
        }

        ArrayList<FtParam> ftList = getFtRequestList();
        if (ftList == null) {
            return false;
        }
        for (int i = 0; i < ftList.size(); i++) {
            FtParam param = ftList.get(i);
            if (param != null && param.remoteContactUri != null) {
                if (param.remoteContactUri.equals(uri)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same shape as getImageShareStatus for video shares: a list of the shares whose vsUri
     * matches, or null when there are none.
     */
    public static ArrayList<VsParam> getVideoShareStatus(String uri) {
        if (null == uri) {
            return null;
        }

        ArrayList<VsParam> p = null;
        ArrayList<VsParam> vsList = getActiveVsList();
        if (vsList == null) {
            return null;
        }
        for (int i = 0; i < vsList.size(); i++) {
            VsParam vs = vsList.get(i);
            if (vs != null && vs.vsUri != null) {
                if (vs.vsUri.equals(uri)) {
                    if (p == null) {
                        p = new ArrayList<VsParam>();
                    }
                    p.add(vs);
                }
            }
        }

        return p;
    }

    /**
     * Appends uri only if an equal string is not already present, so a contact with both a call
     * and a video share appears once, at the position of its first appearance. The scan is linear
     * in the list size.
     */
    private static void checkAndAddUriList(String uri) {
        if (uri == null) {
            return;
        }
        int size = 0;
        if (activeUriList != null) {
            size = activeUriList.size();
        }

        String uriL = null;
        for (int i = 0; i < size; i++) {
            uriL = activeUriList.get(i);
            if (uriL != null) {
                if (uriL.equals(uri)) {
                    return;
                }
            }
        }

        activeUriList.add(uri);
    }

    /**
     * Empties the shared list, then adds URIs in a fixed order: call sessions, video shares, image
     * shares, pending incoming file transfers. Example: a call with X, a video share with Y and an
     * image share with X give [X, Y]. It returns the static list itself and refreshes the three
     * static share lists as a side effect.
     */
    public static ArrayList<String> getActiveUriList() {
        // removeAll with the list itself empties it in place, keeping the same object the adapter
        // holds.
        activeUriList.removeAll(activeUriList);

        int callnum = ApiUtils.getPresentCalls();

        if (callnum > 0) {
            List<CallSession> mCallSessionList = CallbackHandler.call.mCallSessionList;
            if (mCallSessionList != null && mCallSessionList.size() > 0) {
                for (int iteration = 0; iteration < mCallSessionList.size(); iteration++) {
                    CallSession currentCallSession = mCallSessionList.get(iteration);
                    String uri = currentCallSession.getremoteUri();
                    if (null != uri) {
                        checkAndAddUriList(uri);
                    }
                }
            }
        }

        activeVSList = getActiveVsList();
        if (activeVSList != null && activeVSList.size() > 0) {
            for (int i = 0; i < activeVSList.size(); i++) {
                VsParam o = activeVSList.get(i);
                if (o.vsUri != null) {
                    checkAndAddUriList(o.vsUri);
                }
            }
        }

        activeISList = getActiveIsList();

        if (activeISList != null && activeISList.size() > 0) {
            for (int i = 0; i < activeISList.size(); i++) {
                IsParam o = activeISList.get(i);
                if (o.isUri != null) {
                    checkAndAddUriList(o.isUri);
                }
            }
        }

        activeFTList = getFtRequestList();
        if(activeFTList != null && activeFTList.size() > 0) {

            for(int i = 0; i < activeFTList.size(); i++) {
                FtParam o = activeFTList.get(i);
                if(o.remoteContactUri != null) {
                    checkAndAddUriList(o.remoteContactUri);
                }
            }
        }
        return activeUriList;
    }

    /**
     * Rebuilds the list from GlobalData.IsMap in the map's iteration order, skipping null entries
     * and entries without isUri; it returns null rather than an empty list when nothing qualifies.
     */
    public static ArrayList<IsParam> getActiveIsList() {
        activeISList = null;
        if (GlobalData.IsMap.size() > 0) {
            for (Map.Entry<Long, IsParam> entry : GlobalData.IsMap.entrySet()) {
                IsParam is = entry.getValue();

                if (is == null || is.isUri == null) {
                    continue;
                } else {
                    if (activeISList == null) {
                        activeISList = new ArrayList<IsParam>();
                    }
                    activeISList.add(is);
                }
            }
        }

        return activeISList;
    }

    /**
     * Same as getActiveIsList but over GlobalData.VsMap, keeping only entries that have a vsUri.
     */
    public static ArrayList<VsParam> getActiveVsList() {
        activeVSList = null;
        if (GlobalData.VsMap.size() > 0) {
            for (Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()) {
                VsParam vs = entry.getValue();
                if (vs == null || vs.vsUri == null) {
                    continue;
                } else {
                    if (activeVSList == null) {
                        activeVSList = new ArrayList<VsParam>();
                    }
                    activeVSList.add(vs);
                }
            }
        }
        return activeVSList;
    }

    /**
     * Keeps only transfers that are both incoming and still in REQUEST_PENDING state, so outgoing
     * or already answered transfers never reach the active list; null when none qualify.
     */
    public static ArrayList<FtParam> getFtRequestList() {
        activeFTList = null;
        if (GlobalData.FtMap.size() > 0) {
            for (Map.Entry<Long, FtParam> entry : GlobalData.FtMap.entrySet()) {

                FtParam ft = entry.getValue();

                if (ft == null) {
                    continue;
                }

                if((ft.ftRequestState == GlobalData.REQUEST_PENDING) && (ft.ftType == GlobalData.INCOMING)) {
                    if(activeFTList == null) {
                        activeFTList = new ArrayList<FtParam>();
                    }
                    activeFTList.add(ft);
                }
            }
        }
        return activeFTList;
    }

    public void onActiveListResume() {
        onLaunch();
    }

    /**
     * Rebuilds the URI list, shows the empty hint and stops the tab blink when nothing is active,
     * then installs a fresh adapter. Whenever at least one URI is found the first becomes
     * selected, so each refresh expands the top row; with an empty list selectedUri keeps its old
     * value.
     */
    private void populateActiveList() {

        if (activeUriList != null) {
            activeUriList.removeAll(activeUriList);
        }
        getActiveUriList();

        if (activeUriList.size() > 0) {
            empty.setVisibility(View.GONE);
            MainTabActivity.getMainTabActivity().setActiveListBlink(true);
        } else {
            empty.setVisibility(View.VISIBLE);
            MainTabActivity.getMainTabActivity().setActiveListBlink(false);
        }

        // The adapter is built with the fragment's context, which its row buttons later use to
        // start activities.
        activeListAdapter = new ActiveListAdapter(context, activeUriList);
        if (activeUriList.size() > 0) {
            selectedUri = activeUriList.get(0);
        }
        activeListView.setAdapter(activeListAdapter);
        activeListAdapter.notifyDataSetChanged();
        activeListView.invalidate();
    }

    private void onLaunch() {
        populateActiveList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The call history layout is reused; its list view and empty text host this screen.
        lv = inflater.inflate(R.layout.call_history, container, false);
        activeListView = (ListView) lv.findViewById(R.id.history_list);

        empty = (TextView) lv.findViewById(R.id.empty_history);

        empty.setHint(getString(R.string.no_activities));

        context = getActivity();

        // Tapping the expanded row collapses it; tapping any other row makes it the only expanded
        // one, since getView expands just the row equal to selectedUri.
        activeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position,
                                    long id) {

                String uri = (String) activeListAdapter.getItem(position);
                if (null == uri) {
                    return;
                }

                if (selectedUri != null && selectedUri.equals(uri)) {
                    selectedUri = null;

                } else {
                    selectedUri = uri;
                }
                v.invalidate();
                activeListAdapter.notifyDataSetChanged();

            }
        });

        // This Handler replaces any earlier one stored in AppUtils; created without a Looper
        // argument, it binds to the thread running onCreateView. Any non-null message, whatever
        // its content, triggers a full rebuild.
        AppUtils.activeListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (null == msg) {
                    return;
                }
                populateActiveList();
            }
        };

        return lv;
    }

    /**
     * Both open methods start MainTabActivity only when the AppUtils client check returns false;
     * otherwise they do nothing.
     */
    void openIM() {
        boolean isAVRel = AppUtils.getIsUsaRelianceClient();
        if (!isAVRel) {
            Intent intent = new Intent(
                    getActivity(),
                    MainTabActivity.class);
            startActivity(intent);
        }
    }

    void openContacts() {
        boolean isAVRel = AppUtils.getIsUsaRelianceClient();
        if (!isAVRel) {
            Intent intent = new Intent(
                    getActivity(),
                    MainTabActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static selection means a recreated fragment does not inherit the old
        // expanded row until the next populate picks one.
        selectedUri = null;
    }

    /**
     * Shows one row per URI in items, which is the fragment's shared activeUriList when built by
     * populateActiveList. Each bind reads live call, share and transfer state, so a rebind after
     * notifyDataSetChanged shows current activity.
     */
    public static class ActiveListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;
        LayoutInflater mInflater;

        public ActiveListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            items = null;
        }

        /**
         * Used by populateActiveList; it keeps the context for starting activities from row
         * buttons but sets no inflater, and getView inflates from the parent's context instead.
         */
        public ActiveListAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            items = list;
        }

        /**
         * Creates the backing list on first use, so an adapter made with the one-argument
         * constructor can be filled title by title.
         */
        public void addTitlesAdapter(String title) {
            if (null == items) {
                items = new ArrayList<String>();
            }

            items.add(title);
        }

        /**
         * A null backing list counts as zero rows, so the list view simply shows nothing.
         */
        @Override
        public int getCount() {
            if (null != items) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag; the expanded area and
         * each action button have their visibility set in both branches so a recycled row does not
         * keep another URI's buttons.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final String uri = items.get(position);
            activeListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.active_list_row, null);

                holder = new ViewHolder();

                holder.contactName = (TextView) convertView.findViewById(R.id.alrCntName);

                holder.contactIcon = (ImageView) convertView.findViewById(R.id.alrCntIcon);

                holder.statusIcon = (ImageView) convertView.findViewById(R.id.alrCntStatIcon);
                holder.statusMsg = (TextView) convertView.findViewById(R.id.alrCntStatText);
                holder.chatRL = (RelativeLayout) convertView.findViewById(R.id.alrChatRL);
                holder.chatUnread = (TextView) convertView.findViewById(R.id.alrChatUnread);

                holder.callRL = (RelativeLayout) convertView.findViewById(R.id.alrCallRL);

                holder.imageShareRL = (RelativeLayout) convertView.findViewById(R.id.alrImageShareRL);
                holder.videoShareRL = (RelativeLayout) convertView.findViewById(R.id.alrVideoShareRL);
                holder.fileTransferRL = (RelativeLayout) convertView.findViewById(R.id.alrFtRL);

                holder.verticalLineLL = (LinearLayout) convertView.findViewById(R.id.alrVerLineLL);
                holder.horizLineLL = (LinearLayout) convertView.findViewById(R.id.alrHorizLineLL);

                holder.activeRowsLL = (LinearLayout) convertView.findViewById(R.id.alrRowsLL);

                holder.mainRL = (RelativeLayout) convertView.findViewById(R.id.alrMainRL);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Only the selected row shows its action area and the two divider lines.
            if (selectedUri != null && uri.equals(selectedUri)
                    ) {
                holder.activeRowsLL.setVisibility(View.VISIBLE);
                holder.horizLineLL.setVisibility(View.VISIBLE);
                holder.verticalLineLL.setVisibility(View.VISIBLE);

            } else {
                holder.activeRowsLL.setVisibility(View.GONE);
                holder.horizLineLL.setVisibility(View.GONE);
                holder.verticalLineLL.setVisibility(View.GONE);

            }
            if (uri != null) {
                ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
                // Without presence, the contact photo is used; with presence, the presence
                // portrait is used. Either way an unknown contact gets a default.
                if (false == GlobalData.getIsPresence()) {
                    if (null != contactInfo) {
                        AppUtils.setContactImageBytesToView(holder.contactIcon, contactInfo.contactPhotoBytes);
                    } else {
                        AppUtils.setContactImageToView(holder.contactIcon, null);

                    }
                } else if (null != contactInfo) {
                    AppUtils.setImageOfView(holder.contactIcon, contactInfo.presence.portraitIcon);
                } else {
                    AppUtils.setContactImageToView(holder.contactIcon, null);
                }

                // The name falls back from displayName to the contact's stored uri, and to the raw
                // row URI when the contact is unknown.
                if (null != contactInfo) {

                    if (contactInfo.displayName != null) {
                        holder.contactName.setText(contactInfo.displayName);
                    } else {
                        holder.contactName.setText(contactInfo.uri);
                    }

                    holder.statusMsg.setText("Status Text");
                } else {
                    holder.contactName.setText(uri);
                }

                // The call button starts InCallScreen without extras, using the adapter's context.
                if (getCallStatus(uri)) {
                    holder.callRL.setVisibility(View.VISIBLE);
                    holder.callRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent inCallIntent = new Intent(context.getApplicationContext(),
                                    InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(inCallIntent);
                        }
                    });
                } else {
                    holder.callRL.setVisibility(View.GONE);
                }

                // The chat button is hidden on every bind.
                holder.chatRL.setVisibility(View.GONE);
                final ArrayList<IsParam> isParamList = getImageShareStatus(uri);
                if (isParamList != null && isParamList.size() > 0) {
                    holder.imageShareRL.setVisibility(View.VISIBLE);
                    holder.imageShareRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens one screen per matching share: an incoming share whose session
                            // id equals GlobalData.IS_ISREQUEST_PENDING opens the request screen,
                            // other incoming shares open the receive screen, outgoing ones the
                            // send screen. Two shares with one contact therefore start two
                            // activities.
                            for (int i = 0; i < isParamList.size(); i++) {
                                IsParam param = isParamList.get(i);
                                if (param.isType == GlobalData.INCOMING) {
                                    if (param.isSessionID == GlobalData.IS_ISREQUEST_PENDING) {
                                        openImageShareRequest();
                                    } else {
                                        openImageShareScreen(true );
                                    }
                                } else {
                                    openImageShareScreen( false );
                                }
                            }

                        }
                    });

                } else {
                    holder.imageShareRL.setVisibility(View.GONE);
                }

                final ArrayList<VsParam> vsParamList = getVideoShareStatus(uri);
                if (vsParamList != null && vsParamList.size() > 0) {
                    holder.videoShareRL.setVisibility(View.VISIBLE);
                    holder.videoShareRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Incoming shares not yet in progress open the accept request,
                            // incoming shares in progress open the receiver, and any other
                            // direction opens the sender, one screen per share.
                            for (int i = 0; i < vsParamList.size(); i++) {
                                VsParam param = vsParamList.get(i);
                                if (param.vsType == GlobalData.INCOMING) {
                                    if (false == param.vsProgressIn) {
                                        openVideoShareRequest(param);
                                    } else {
                                        openReceiveVideoShare(param);
                                    }
                                } else {
                                    openSendVideoShare(param);
                                }
                            }

                        }
                    });

                } else {
                    holder.videoShareRL.setVisibility(View.GONE);
                }

                if(getFtStatus(uri)) {
                    holder.fileTransferRL.setVisibility(View.VISIBLE);
                    holder.fileTransferRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens Chat with this row's URI under the URI key.
                            Intent fileIntent = new Intent(context, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putString("URI", uri);
                            fileIntent.putExtras(bundle);
                            context.startActivity(fileIntent);
                        }
                    });



                } else {
                    holder.fileTransferRL.setVisibility(View.GONE);
                }


            }
            return convertView;
        }

        /**
         * Holds a row's child views, looked up once per inflated row, so rebinding a recycled row
         * skips findViewById.
         */
        static class ViewHolder {
            TextView contactName;
            ImageView contactIcon;

            ImageView statusIcon;
            TextView statusMsg;
            RelativeLayout chatRL;
            TextView chatUnread;
            RelativeLayout callRL;
            RelativeLayout imageShareRL;
            RelativeLayout videoShareRL;
            RelativeLayout fileTransferRL;

            LinearLayout verticalLineLL;
            LinearLayout horizLineLL;

            LinearLayout activeRowsLL;

            RelativeLayout mainRL;

        }
    }
}
