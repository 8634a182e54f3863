/*
 * Shows the device contacts that have a phone number in a searchable list with alphabetic fast
 * scroll, loaded through a CursorLoader. Tapping a row fetches that contact's numbers: with
 * several, a dialog lets the user pick one; with exactly one, an audio call is placed and the
 * call-transfer handler is told to discard its screen. Static fields hold the activity, adapter,
 * list view and selected contact, so the static helpers can show toasts and start the call, chat,
 * share and messaging screens. The adapter binds each row's name, flow badge and photo. A photo is
 * either a masked thumbnail decoded through ImageLoader or a letter drawable on a colour fixed per
 * contact. The row matching the selected contact id expands into a strip of action buttons
 * configured by showCapabilityDialog. onCreate must run before onCreateView and onActivityCreated,
 * because it creates the adapter and image loader that they use.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.ArrayList;
import java.util.Random;

public class ContactsListforAddorTransferCall extends ListFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,BaseFragmentLifecycle {
    private static final String TAG = "ContactsListforAddorTransferCall";
    /**
     * Created in onCreate with processBitmap routed to loadContactPhotoThumbnail; its background
     * work is paused during flings and unpaused on other scroll states and in onPause.
     */
    private ImageLoader mImageLoader;
    /**
     * Target size for decoded thumbnails, taken once from the photo view's layout params of the
     * first row inflated while photoWidth is not positive; static, so every instance shares the
     * first value read.
     */
    static int photoHeight;
    static int photoWidth;
    /**
     * Static so onContactsListResume and the update handler can redraw rows without an instance;
     * each onCreate replaces it with a new adapter.
     */
    private static ContactsAdapter mAdapter;

    /**
     * Null means no filter; a non-null term makes onCreateLoader query the filter URI. Both the
     * search box and performSearch set it and then restart the loader.
     */
    private String mSearchTerm;
    /**
     * Activity stored in onCreate; the static launch helpers start activities and show toasts
     * through it, so they depend on onCreate having run.
     */
    static Activity context;
    public static EditText searchEntry;
    public static Button searchClrButton;
    static ListView contactsListview;
    public static int selectedPosition = -1;
    /**
     * -1 means no row is expanded; bindView compares every row's contact id with it to decide
     * whether to show the action strip. onItemClick sets it and onPause resets it.
     */
    static int selectedContactId = -1;
    /**
     * Passed as the uri to showCapabilityDialog when the selected row is bound;
     * showCapabilityDialog returns at once while it is null.
     */
    public static String selectedNumber;
    /**
     * Both are replaced on every item click with a new fetch for the clicked contact.
     */
    FetchPhoneNumbersForContact fetchPhNums;
    ArrayList<PhoneDetailsClass> phoneNumDetails;
    /**
     * Passed to the image loader from bindView; the update handler sets it true for both of its
     * message codes and any scroll callback sets it false.
     */
    static boolean refreshFlag = false;

    /**
     * Request code given to startActivityForResult when a roaming prompt is opened from one of the
     * row buttons.
     */
    public final static int ROAMING_SERVICE = 300;

    /**
     * Listener contract for a host that wants the picked contact's URI or notice that the
     * selection was cleared.
     */
    public interface OnContactsInteractionListener {
        public void onContactSelected(Uri contactUri);

        public void onSelectionCleared();
    }

    /**
     * Groups the loader query. The column order in PROJECTION must match the index constants
     * below, because bindView, onItemClick and updateFlowStatusOfVisisbleRows read columns by
     * position, sometimes with raw numbers 0 to 3.
     */
    public interface ContactsQuery {
        /**
         * Sorting is by display name; the same column is also appended to the projection as its
         * last entry.
         */
        @SuppressLint("InlinedApi")
        final static String SORT_ORDER = Contacts.DISPLAY_NAME;

        @SuppressLint("InlinedApi")
        final String[] PROJECTION = {
                Contacts._ID,
                Contacts.LOOKUP_KEY,
                Contacts.DISPLAY_NAME,
                Contacts.PHOTO_THUMBNAIL_URI,
                SORT_ORDER,
        };

        /**
         * Positions in PROJECTION: ID 0 is _ID, LOOKUP_KEY 1, DISPLAY_NAME 2, PHOTO_THUMBNAIL_DATA
         * 3, and SORT_KEY 4 is DISPLAY_NAME again because SORT_ORDER repeats it.
         */
        final static int ID = 0;
        final static int LOOKUP_KEY = 1;
        final static int DISPLAY_NAME = 2;
        final static int PHOTO_THUMBNAIL_DATA = 3;
        final static int SORT_KEY = 4;

        /**
         * CONTENT_URI lists all contacts; FILTER_URI gets the encoded search term appended as a
         * path segment.
         */
        final static Uri CONTENT_URI = Contacts.CONTENT_URI;
        final static Uri FILTER_URI = Contacts.CONTENT_FILTER_URI;

        /**
         * Keeps only contacts whose primary display name is not empty and who have at least one
         * phone number, so every listed row has something to call.
         */
        @SuppressLint("InlinedApi")
        final static String SELECTION =
                Contacts.DISPLAY_NAME_PRIMARY
                        + "<>''" + " AND " + Contacts.HAS_PHONE_NUMBER + "=1";

        /**
         * Loader id. initLoader and restartLoader pass the literal 2, which must stay equal to
         * this or onCreateLoader returns null and onLoadFinished ignores the result.
         */
        final static int QUERY_ID = 2;
    }

    /**
     * Static refresh hook. Before the first onCreate there is no adapter and it returns; after
     * that it redraws the rows from the current cursor without re-querying.
     */
    public static void onContactsListResume() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null uri or two calls already present ends the attempt, the latter with a toast. Otherwise
     * a cell network value of 0 places a CS call, and any other value opens the outgoing call
     * screen with mode 0 (video uses 1).
     */
    private static void handleAudioCall(String uri) {
        if(uri == null) {
            return;
        }
        if (ApiUtils.getPresentCalls() == 2) {
            Toast.makeText(context, context.getString(R.string.max_calls_reached),Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG, "Inside handleAudioCall ");
        if (AppUtils.getCellNetwork() == 0) {
            if (GlobalData.getIsPresence() == false) {
                AppUtils.actionCSCall(context, uri);
            } else {
                AppUtils.actionCSCall(context, uri);
            }
        } else {
            AppUtils.openOutgoingCallScreen(context, 0, uri);
        }
    }

    /**
     * Same routing as handleAudioCall: a toast when two calls are present, a CS call when the cell
     * network value is 0, otherwise the outgoing call screen with mode 1.
     */
    private static void handleVideoCall(String uri) {
        if (ApiUtils.getPresentCalls() == 2) {
            Toast.makeText(context, context.getString(R.string.max_calls_reached),Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG, "Inside handleVideoCall ");
        if (AppUtils.getCellNetwork() == 0) {
            if (GlobalData.getIsPresence() == false) {
                AppUtils.actionCSCall(context, uri);
            } else {
                AppUtils.actionCSCall(context, uri);
            }
        } else {
            AppUtils.openOutgoingCallScreen(context, 1, uri);
        }
    }

    /**
     * Starts the Chat screen with the uri in its extras under the key URI.
     */
    private static void handleIM(boolean groupCall, String uri) {
        Log.i(TAG, "Inside handleIM ");
        Intent chatIntent = new Intent(context, Chat.class);
        Bundle imBundle = new Bundle();
        imBundle.putString("URI", uri);
        chatIntent.putExtras(imBundle);
        context.startActivity(chatIntent);
    }

    /**
     * Starts SendVideoShare marked as outgoing, with the uri under DATA.
     */
    private static void handleVideoShare(String uri) {
        Log.i(TAG, "Inside handleVideoShare ");
        Log.i(TAG, "Inside handleVideoShare 111");

        Intent vsIntent = new Intent(context, SendVideoShare.class);
        Bundle bundle = new Bundle();
        bundle.putInt("VSP", GlobalData.OUTGOING);
        bundle.putString("DATA", uri);
        vsIntent.putExtras(bundle);
        context.startActivity(vsIntent);
    }

    /**
     * Starts SendFT for a single-uri send with file selection. Both enums cross as ordinals, so
     * the receiving screen must decode them with the same enum order.
     */
    private static void handleFileTransfer(String uri, GlobalData.LaunchMode lMode) {
        Log.i(TAG, "Inside handleFileTransfer ");
        Intent sendFtIntent = new Intent(context, SendFT.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
        bundle.putString("FT_URI", uri);
        bundle.putInt("FT_LAUNCH_MODE", lMode.ordinal());
        sendFtIntent.putExtras(bundle);
        context.startActivity(sendFtIntent);
    }

    /**
     * Starts SendIs with the uri and the launch mode ordinal, following the same extras pattern as
     * file transfer.
     */
    private static void handleImageShare(String uri, GlobalData.LaunchMode lMode) {
        Log.i(TAG, "Inside handleImageShare ");
        Intent sendIsIntent = new Intent(context, SendIs.class);
        Bundle bundle = new Bundle();
        bundle.putString("URI", uri);
        bundle.putInt("LAUNCH_MODE", lMode.ordinal());
        sendIsIntent.putExtras(bundle);
        context.startActivity(sendIsIntent);
    }

    /**
     * Opens MessageCompose with the number in its extras under NUM.
     */
    private static void handleSms(String uri) {
        Intent sendSms = new Intent(context, MessageCompose.class);
        Bundle bundle = new Bundle();
        bundle.putString("NUM", uri);
        sendSms.putExtras(bundle);
        context.startActivity(sendSms);
        Log.i(TAG, "Inside handleMessage ");
    }

    /**
     * Configures the expanded action strip of the selected row; it shows no dialog and only
     * changes views held by holder. It reads the contact's capabilities, adjusts them for client
     * mode and global switches, and attaches a launch handler to each button. It then draws each
     * button at full alpha and enables it, or draws it at half alpha and disables it.
     */
    private static void showCapabilityDialog(Context context, ViewHolder holder, final String uri) {

        // Every launch below keys on uri and every view comes from holder, so either being null
        // stops all configuration; an unset selectedNumber ends up here.
        if ((holder == null) || (uri == null)) {
            Log.i(TAG, "the object is null hence returing::::::   ");
            return;
        }

        // Built from the capability value stored for this uri; its fields are then switched off or
        // on by the checks below, before any button state is set.
        ApiUtils.CapabilityStatus objCapa = ApiUtils.CapabilityStatus.getCapabilitiesByValue(context,
                CallbackHandler.contact.getCapabilitiesOfContact(uri));
        // In flow client mode, a contact whose country-code number is not in the flow-user map
        // loses IM and video call.
        if (AppUtils.isFlowClient() && !CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(uri))) {
            objCapa.im = false;
            objCapa.videoCall = false;
        }

        Log.i(TAG, "sms  " + objCapa.sms);
        Log.i(TAG, "im  " + objCapa.im);
        Log.i(TAG, "fileTransfer  " + objCapa.fileTransfer);
        Log.i(TAG, "imageShare  " + objCapa.imageShare);
        Log.i(TAG, "incallVideoShare  " + objCapa.incallVideoShare);
        Log.i(TAG, "videoShare  " + objCapa.videoShare);
        Log.i(TAG, "presence  " + objCapa.presence);
        Log.i(TAG, "audioCall " + objCapa.audioCall);
        Log.i(TAG, "videoCall " +objCapa.videoCall);

        // Global switches override the contact: with video call or video share turned off
        // globally, that button is disabled whatever the contact supports.
        if (!GlobalData.getVideoCall()) {
            objCapa.videoCall = false;
        }
        if (!GlobalData.getVideoShare()) {
            objCapa.videoShare = false;
        }

        // IM is switched back on when store-and-forward is on and the contact is RCS-enabled, even
        // if the flow-client check above turned it off, because this check runs after it.
        if ((objCapa.im == false) && (true == ApiUtils.getStoreAndFwd())
                && (CallbackHandler.contact.isTheContactRcsEnabled(uri))) {
            Log.d(TAG, "IM must be enabled as store and forward is enabled");
            objCapa.im = true;
        }

        // Acts only when presence is off: opens the system contact page for the contact id found
        // by uri. A contact that is not found, or has a negative id, does nothing.
        holder.detailsLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (GlobalData.getIsPresence() == false) {
                    ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
                    if (contactInfo != null && contactInfo.contactId >= 0) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri todoUri = Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contactInfo.contactId));
                        intent.setData(todoUri);
                        context.startActivity(intent);
                    }
                }
            }

        });

        // CS call and CS messaging have no roaming check and are never dimmed here; both presence
        // branches make the same call.
        holder.csCallLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The CS_call clicked :::: ");
                if (GlobalData.getIsPresence() == false) {
                    AppUtils.actionCSCall(context, uri);
                } else {
                    AppUtils.actionCSCall(context, uri);
                }
            }
        });

        holder.csMessagingLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The CS_Messaging  clicked :::: ");
                if (GlobalData.getIsPresence() == false) {
                    AppUtils.actionCSMessaging(context, uri);
                } else {
                    AppUtils.actionCSMessaging(context, uri);
                }

            }
        });

        LinearLayout videoShareLL = holder.videoShareLL;
        // While roaming, an ALWAYS_OFF setting blocks with a toast and ALWAYS_ASK opens
        // RoamingNotification for a result and stops. Any other setting, or not roaming, starts
        // the video share at once. Video call, audio call and chat repeat this pattern, each with
        // its own SERVICE value.
        videoShareLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The video share clicked :::: ");

                int roamingParam = AppUtils.getRoamingParam(context);
                if (ApiUtils.getRoaming()) {
                    if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roamingParam) {
                        Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                        return;
                    } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roamingParam) {
                        Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SERVICE", 32);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, ROAMING_SERVICE);
                        return;
                    }
                }
                handleVideoShare(uri);
            }
        });

        // Enabled only when the contact has video share or in-call video share, the system check
        // passes, the battery level is above 18, and AppUtils says to show video share. For
        // example, a level of 18 disables the button and 19 allows it.
        if (((objCapa.videoShare) || (objCapa.incallVideoShare)) && (ApiUtils.systemCheck()) && (GlobalData.getBatterylevel() > 18) )
        {
            if (AppUtils.isVSCapabilityTobeShown()) {
                CallbackHandler.updateAlpha(videoShareLL, 1.0, 1.0);
                videoShareLL.setEnabled(true);
            } else {
                CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
                videoShareLL.setEnabled(false);
            }
        } else {
            CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
            videoShareLL.setEnabled(false);
        }
        LinearLayout psVideoCallLL = holder.psVideoCallLL;
        psVideoCallLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i(TAG, "The video_call clicked :::: ");
                int roamingParam = AppUtils.getRoamingParam(context);
                if (ApiUtils.getRoaming()) {
                    if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roamingParam) {
                        Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                        return;
                    } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roamingParam) {

                        Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SERVICE", 256);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, ROAMING_SERVICE);
                        return;
                    }
                }
                handleVideoCall(uri);
            }
        });
        // Video call also requires no present CS calls (a count of 0 or less) and a battery level
        // above 18.
        if (objCapa.videoCall && ApiUtils.getNumberOfPresentCsCalls() <= 0 && ApiUtils.systemCheck()
                && (GlobalData.getBatterylevel() > 18)) {
            CallbackHandler.updateAlpha(psVideoCallLL, 1.0, 1.0);
            psVideoCallLL.setEnabled(true);
        } else {
            CallbackHandler.updateAlpha(psVideoCallLL, 0.5, 0.5);
            psVideoCallLL.setEnabled(false);
        }
        LinearLayout psAudioCallLL = holder.psAudioCallLL;
        // Set enabled first; the capability check below then decides the final state.
        CallbackHandler.updateAlpha(psAudioCallLL, 1.0, 1.0);
        psAudioCallLL.setEnabled(true);
        psAudioCallLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "The audio_call clicked :::: ");
                int roamingParam = AppUtils.getRoamingParam(context);
                if (ApiUtils.getRoaming()) {
                    if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roamingParam) {
                        Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                        return;
                    } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roamingParam) {

                        Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SERVICE", 128);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, ROAMING_SERVICE);
                        return;
                    }
                }
                handleAudioCall(uri);
            }
        });
        // Unlike video call, audio call has no battery threshold; it needs the capability, no
        // present CS calls and the system check.
        if (objCapa.audioCall && ApiUtils.getNumberOfPresentCsCalls() <= 0 && ApiUtils.systemCheck()) {
            CallbackHandler.updateAlpha(psAudioCallLL, 1.0, 1.0);
            psAudioCallLL.setEnabled(true);
        } else {
            CallbackHandler.updateAlpha(psAudioCallLL, 0.5, 0.5);
            psAudioCallLL.setEnabled(false);
        }

        LinearLayout chatLL = holder.chatLL;
        chatLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The chat clicked :::: ");

                int roamingParam = AppUtils.getRoamingParam(context);
                if (ApiUtils.getRoaming()) {
                    if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roamingParam) {
                        Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                        return;
                    } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roamingParam) {

                        Intent intent = new Intent(AppMain.mContext, RoamingNotification.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SERVICE", 2);
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, ROAMING_SERVICE);
                        return;
                    }
                }

                handleIM(false, uri);
            }
        });

        // Chat depends only on the IM flag after the adjustments above and on the system check.
        if (objCapa.im  && ApiUtils.systemCheck()) {
            CallbackHandler.updateAlpha(chatLL, 1.0, 1.0);
            chatLL.setEnabled(true);

        } else {
            CallbackHandler.updateAlpha(chatLL, 0.5, 0.5);
            chatLL.setEnabled(false);
        }

        LinearLayout fileTransferLL = holder.fileTransferLL;
        // File transfer and image share go straight to their screens with no roaming check.
        fileTransferLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The file transfer clicked :::: ");
                handleFileTransfer(uri, GlobalData.LaunchMode.FILE_SELECTION);
            }
        });
        if (objCapa.fileTransfer && ApiUtils.systemCheck()) {
            CallbackHandler.updateAlpha(fileTransferLL, 1.0, 1.0);
            fileTransferLL.setEnabled(true);
        } else {
            CallbackHandler.updateAlpha(fileTransferLL, 0.5, 0.5);
            fileTransferLL.setEnabled(false);
        }
        LinearLayout imageShareLL = holder.imageShareLL;
        imageShareLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(TAG, "The image share clicked :::: ");
                handleImageShare(uri, GlobalData.LaunchMode.FILE_SELECTION);
            }
        });

        // Needs the contact's image share capability, the system check and AppUtils' flag to show
        // image share; missing any one dims and disables it.
        if ((objCapa.imageShare) && (ApiUtils.systemCheck())) {
            if (AppUtils.isISCapabilityTobeShown()) {
                CallbackHandler.updateAlpha(imageShareLL, 1.0, 1.0);
                imageShareLL.setEnabled(true);
            } else {
                CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
                imageShareLL.setEnabled(false);
            }
        } else {
            CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
            imageShareLL.setEnabled(false);
        }
        LinearLayout psMessagingLL = holder.psMessagingLL;
        psMessagingLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "The PS SMS clicked :::: ");
                handleSms(uri);
            }
        });

        // PS messaging follows the contact's SMS capability and the system check.
        if (objCapa.sms  && ApiUtils.systemCheck()) {
            CallbackHandler.updateAlpha(psMessagingLL, 1.0, 1.0);
            psMessagingLL.setEnabled(true);

        } else {
            CallbackHandler.updateAlpha(psMessagingLL, 0.5, 0.5);
            psMessagingLL.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "On Create");
        context = getActivity();

        mAdapter = new ContactsAdapter(getActivity());

        // The preferred list item height from the theme, in pixels, is the loader's requested
        // image size.
        mImageLoader = new ImageLoader(getActivity(), getListPreferredItemHeight()) {
            @Override
            protected Bitmap processBitmap(Object data) {
                return loadContactPhotoThumbnail((String) data, getImageSize());
            }
        };

        mImageLoader.addImageCache(getActivity().getSupportFragmentManager(), 0.1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "On onCreateView");
        View v = inflater.inflate(R.layout.contacts_list, container, false);
        setHasOptionsMenu(true);
        searchEntry = (EditText) v.findViewById(R.id.searchEntry);
        // The search frame is made visible only outside flow client mode.
        if (!AppUtils.isFlowClient())
            ((FrameLayout) v.findViewById(R.id.searchFL)).setVisibility(View.VISIBLE);
        searchClrButton = (Button) v.findViewById(R.id.searchClr);
        searchClrButton.setVisibility(View.GONE);
        searchEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String userVal = searchEntry.getText().toString().trim();
                int len = userVal.length();
                if (len >= 1) {
                    if (searchClrButton.getVisibility() == View.GONE) {
                        searchClrButton.setVisibility(View.VISIBLE);
                    }
                } else if (len == 0) {
                    searchClrButton.setVisibility(View.GONE);
                }
                if (userVal != null && userVal.length() > 0) {
                    mSearchTerm = userVal;
                } else {
                    mSearchTerm = null;
                }
                getLoaderManager().restartLoader(2, null,
                        ContactsListforAddorTransferCall.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        searchClrButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEntry.getText().clear();
                searchEntry.setText("");

            }

        });

        // Registering handler for updating contacts.
        AppUtils.transferaddcontactlisthandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Installed globally each time the view is created, replacing any earlier handler.
                // Message 201 only sets refreshFlag; 999 also redraws rows through the adapter,
                // when it exists, before setting the flag.
                if (msg.what == 201) {
                    refreshFlag = true;
                } else if (msg.what == 999) {

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.d(TAG, "Contacts Adapter is Nulll");
                    }
                    refreshFlag = true;
                }
            }
        };

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        contactsListview = getListView();

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling pauses both photo and letter-drawable work so rows scroll smoothly; any
                // other scroll state resumes it.
                if (scrollState == SCROLL_STATE_FLING) {
                    mImageLoader.setPauseWork(true);
                    mImageLoader.setTextShapePauseWork(true);
                } else {
                    mImageLoader.setPauseWork(false);
                    mImageLoader.setTextShapePauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Any scroll event clears refreshFlag, so rows bound after scrolling pass false to
                // the image loader until the handler sets it again.
                refreshFlag = false;
            }
        });

        getLoaderManager().initLoader(2, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageLoader.setPauseWork(false);
        mImageLoader.setTextShapePauseWork(false);
        selectedContactId = -1;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * External search entry point. It is ignored while the fragment is not attached, since the
     * loader manager belongs to an attached fragment. A null or empty name clears the filter, and
     * otherwise the name is used as is, without trimming.
     */
    public void performSearch(String searchName) {
        System.out.println("in perform search =======>"+searchName);
        if (!isAdded()) {
            Log.d(TAG, "Fragment is not added to ViewPager");
            return;
        }

        if (searchName != null && searchName.length() > 0) {
            mSearchTerm = searchName;
        } else {
            mSearchTerm = null;
        }
        getLoaderManager().restartLoader(2, null,ContactsListforAddorTransferCall.this);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        String displayName = "";
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getActivity().getWindow().getCurrentFocus() != null)
        mgr.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        Cursor data = mAdapter.getCursor();
        // Moves the adapter's own cursor in place; columns 0, 1 and 2 are ID, LOOKUP_KEY and
        // DISPLAY_NAME per ContactsQuery.
        data.moveToPosition(position);
        int contactId = data.getInt(0);
        String strid = data.getString(data.getColumnIndexOrThrow(Contacts._ID));

        displayName = data.getString(2);

        Uri selectedUri = Contacts.getLookupUri(data.getLong(0), data.getString(1));
        Cursor cur = getActivity().getContentResolver().query(selectedUri,
                null, null, null, null);
        if (cur != null)
            cur.close();

        // if not same as previously clicked one
        {
            // Only a different contact resets selectedNumber; clicking the same row again keeps
            // the number already stored.
            if (selectedContactId != contactId) {
                selectedContactId = contactId;
                selectedNumber = PhoneNumberUtils.stripSeparators(null);
            }
            Log.i(TAG,
                    "###################################selected contact id:"
                            + selectedContactId);
            fetchPhNums = new FetchPhoneNumbersForContact(context,
                    selectedUri, displayName, selectedContactId);
            phoneNumDetails = fetchPhNums.fetchPhoneNumbers();

            // More than one number opens a picker dialog. Exactly one is called at once, and
            // DISCARD_SCREEN is posted to the front of the call-transfer handler's queue so it is
            // handled before pending messages. Zero numbers only logs.
            if (phoneNumDetails.size() > 1) {
                FragmentManager fragmentManager = getFragmentManager();
                ContactDetailsDialog contactDetailsDialog = new ContactDetailsDialog(
                        phoneNumDetails, displayName);
                contactDetailsDialog.show(fragmentManager, "dialog");
            } else if (phoneNumDetails.size() == 1) {
                handleAudioCall(phoneNumDetails.get(0).phoneNumber);
                if (AppUtils.callTransferHandler != null) {
                    Message hideScreen;
                    hideScreen = AppUtils.callTransferHandler.obtainMessage();
                    hideScreen.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
                    AppUtils.callTransferHandler
                            .sendMessageAtFrontOfQueue(hideScreen);
                }
            } else {
                Log.d(
                        TAG, "Selected phonenumbers equals to zero");
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != ContactsQuery.QUERY_ID) {
            Log.e(TAG, "onCreateLoader - incorrect ID provided ("
                    + id + ")");
            return null;
        }
        Uri contentUri;

        if (mSearchTerm == null) {
            contentUri = ContactsQuery.CONTENT_URI;
        } else {
            contentUri =  Uri.withAppendedPath(ContactsQuery.FILTER_URI,Uri.encode(mSearchTerm));
        }

        return new CursorLoader(getActivity(), contentUri,
                ContactsQuery.PROJECTION, ContactsQuery.SELECTION, null,
                "upper(" + ContactsQuery.SORT_ORDER + ")");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == ContactsQuery.QUERY_ID) {
            mAdapter.swapCursor(data);
            getListView().setFastScrollEnabled(true);
            getListView().setFastScrollAlwaysVisible(true);
            getListView().setScrollingCacheEnabled(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == ContactsQuery.QUERY_ID) {
            mAdapter.swapCursor(null);
        }
    }

    /**
     * Rows are inflated once with a ViewHolder tag and rebound for each contact. As a
     * SectionIndexer it backs the fast-scroll letters with an AlphabetIndexer on the display name
     * column.
     */
    private class ContactsAdapter extends CursorAdapter implements SectionIndexer {
        private LayoutInflater mInflater; // Stores the layout inflater
        private AlphabetIndexer mAlphabetIndexer; // Stores the AlphabetIndexer instance

        public ContactsAdapter(Context context) {
            // Starts with no cursor; flags 0 register no content observer, because the loader
            // delivers new cursors instead.
            super(context, null, 0);

            mInflater = LayoutInflater.from(context);
            // The letters come from R.string.alphabet_str; the indexer has no cursor until
            // swapCursor receives a non-null one.
            mAlphabetIndexer = new AlphabetIndexer(null,
                    ContactsQuery.DISPLAY_NAME, getString(R.string.alphabet_str));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View itemLayout = mInflater.inflate(R.layout.contacts_row,
                    parent, false);

            final ViewHolder holder = new ViewHolder();
            int mMode = ApiUtils.getDefaultClientMode(context);

            holder.contactName = (TextView) itemLayout.findViewById(R.id.crName);

            holder.contactPhoto = (ImageView) itemLayout.findViewById(R.id.crIcon);

            holder.status_message = (TextView) itemLayout.findViewById(R.id.crStatText);
            holder.status_icon = (ImageView) itemLayout.findViewById(R.id.crStatIcon);
            holder.capabilitiesLayout = (LinearLayout) itemLayout.findViewById(R.id.crCapLL);
            holder.crRL = (RelativeLayout) itemLayout.findViewById(R.id.crRL);

            holder.csCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_csCall);
            holder.csMessagingLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_csSms);
            holder.psAudioCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_audio);
            holder.psMessagingLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_msg);
            holder.psVideoCallLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_video);
            holder.videoShareLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_vs);
            holder.imageShareLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_is);
            holder.fileTransferLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_ft);
            holder.chatLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_chat);
            holder.detailsLL = (LinearLayout) itemLayout.findViewById(R.id.cntCap_Arw2);

            // Only the first row inflated while photoWidth is not positive records the size; later
            // rows reuse it.
            if (photoWidth <= 0) {
                ViewGroup.LayoutParams params;
                params = holder.contactPhoto.getLayoutParams();

                photoHeight = params.height;
                photoWidth = params.width;
            }

            holder.secondRowLL = (LinearLayout) itemLayout.findViewById(R.id.second_row_capa_ll);
            // VVOIP hides the second row and chat; VOIP also hides video call; RCS SMS client
            // hides PS and CS messaging but shows chat and the second row; flow client hides the
            // second row; RCS client keeps the layout defaults.
            if (mMode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
                holder.secondRowLL.setVisibility(View.GONE);
                holder.chatLL.setVisibility(View.GONE);

            } else if (mMode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                holder.secondRowLL.setVisibility(View.GONE);
                holder.chatLL.setVisibility(View.GONE);
                holder.psVideoCallLL.setVisibility(View.GONE);

            } else if (mMode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
                holder.psMessagingLL.setVisibility(View.GONE);
                holder.chatLL.setVisibility(View.VISIBLE);
                holder.secondRowLL.setVisibility(View.VISIBLE);
                holder.csMessagingLL.setVisibility(View.GONE);
            } else if (mMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
                holder.secondRowLL.setVisibility(View.GONE);
            } else if (mMode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
                // RCS client
            }

            itemLayout.setTag(holder);

            return itemLayout;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            final int contactId = cursor.getInt(ContactsQuery.ID);

            String thumbnailUri = cursor.getString(3);

            final String displayName = cursor.getString(ContactsQuery.DISPLAY_NAME);

            holder.contactName.setText(displayName);
            if (AppUtils.isFlowClient()) {

                // In flow client mode the badge shows only when the flow map returns 1 for this
                // contact id; every other case hides it.
                if (CallbackHandler.getIsFlowFromMap(contactId) == 1) {

                    holder.status_icon.setVisibility(View.VISIBLE);
                    holder.status_icon.setImageResource(R.drawable.ic_app_small);
                } else {
                    holder.status_icon.setVisibility(View.GONE);
                }
            } else {
                holder.status_icon.setVisibility(View.GONE);
            }

            // The selected row gets the highlight colour and an expanded action strip. Other rows
            // clear the background, hide the strip and show the default image until their photo
            // loads.
            if (selectedContactId == contactId) {

                holder.crRL.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c6));
                holder.capabilitiesLayout.setVisibility(View.VISIBLE);
                ContactsListforAddorTransferCall.showCapabilityDialog(context, holder, selectedNumber);

            } else {
                holder.crRL.setBackgroundResource(0);
                holder.capabilitiesLayout.setVisibility(View.GONE);
                holder.contactPhoto.setImageResource(R.drawable.ic_default_bg);
            }

            if (thumbnailUri != null) {
                mImageLoader.loadImage(thumbnailUri, holder.contactPhoto,
                        refreshFlag);
            } else {

		/* Set a random color for each contact */
                Integer rnd = AppMain.getContactColor(contactId);
                if (rnd == null) {
                    rnd = new Random().nextInt(AppUtils.colors_array.length);
                    AppMain.setContactColor(contactId, rnd);
                }

                String contactLetter = AppUtils
                        .getTextDisplayString(displayName);

                // With no display letter, the background drawable at the same index is used, so
                // colors_array_drawbles must be at least as long as colors_array.
                if (contactLetter != null) {
                    mImageLoader.setTextDrawable(contactLetter,
                            holder.contactPhoto, rnd, refreshFlag);
                } else {
                    holder.contactPhoto
                            .setBackgroundResource(AppUtils.colors_array_drawbles[rnd]);
                }
            }
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            if (newCursor != null) {
                mAlphabetIndexer.setCursor(newCursor);
            }
            return super.swapCursor(newCursor);
        }

        @Override
        public int getCount() {
            if (getCursor() == null) {
                return 0;
            }
            return super.getCount();
        }

        @Override
        public Object[] getSections() {
            return mAlphabetIndexer == null ? null : mAlphabetIndexer
                    .getSections();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (getCursor() == null) {
                return 0;
            }
            return mAlphabetIndexer == null ? 0 : mAlphabetIndexer
                    .getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            if (getCursor() == null) {
                return 0;
            }
            return mAlphabetIndexer == null ? 0 : mAlphabetIndexer
                    .getSectionForPosition(position);
        }
    }

    @SuppressWarnings("deprecation")
    private int getListPreferredItemHeight() {
        final TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(
                android.R.attr.listPreferredItemHeight, typedValue, true);
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return (int) typedValue.getDimension(metrics);
    }

    /**
     * Runs from the image loader's processBitmap. It returns null when the fragment is detached,
     * there is no photo data, the query yields nothing, or decoding throws. Otherwise it reads the
     * photo blob, scales it to photoWidth by photoHeight and clips it through the mask drawable.
     */
    private Bitmap loadContactPhotoThumbnail(String photoData, int imageSize) {
        if (!isAdded() || getActivity() == null) {
            Log.d(TAG,"Fragment is not added to ViewPager or Activity Null");
            return null;
        }
        byte[] bytes = null;
        if (photoData != null) {
            Uri contactUri = Uri.parse(photoData);
            // Queries the Contacts provider for the thumbnail photo data
            Cursor cursor = ImgPhone.getSystemContext().getContentResolver()
                    .query(contactUri, new String[]{Contacts.Photo.PHOTO},
                            null, null, null);
            // A failure while reading is only logged; bytes stays null and the method returns
            // null.
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        bytes = cursor.getBlob(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (bytes != null) {
            Log.d(TAG, "Setting the exact photo:::::::::::");

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            options.inJustDecodeBounds = false;
            int heightRatio = (int) Math.ceil(options.outHeight / (float) photoHeight);
            int widthRatio = (int) Math.ceil(options.outWidth / (float) photoWidth);

            // When either ratio exceeds 1, inSampleSize takes the smaller one; for example, ratios
            // 3 and 2 give a sample size of 2.
            if (heightRatio > 1 || widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = widthRatio;
                } else {
                    options.inSampleSize = heightRatio;
                }

            }

            options.outWidth = photoWidth;
            options.outHeight = photoHeight;

            try {
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        options);
                // Forces the exact target size with no filtering. A null decode result throws
                // NullPointerException and a photo size of 0 throws IllegalArgumentException; both
                // are caught below and return null.
                bm = Bitmap.createScaledBitmap(bm, photoWidth, photoHeight, false);

                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
                // The output takes the mask's dimensions, not the photo's, so the mask decides the
                // final avatar size.
                Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo only where the mask is opaque, scaled by the mask's
                // alpha; the photo must be drawn before the mask for this to work.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(bm, 0, 0, null);
                canvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                return result;

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Per-row view cache, set as the item layout's tag in newView and read in bindView,
     * showCapabilityDialog and updateFlowStatusOfVisisbleRows.
     */
    static class ViewHolder {
        TextView contactName;
        TextView status_message;
        ImageView status_icon;
        ImageView contactPhoto;
        ImageView favIcon;
        LinearLayout psVideoCallLL;
        LinearLayout videoShareLL;
        LinearLayout chatLL;
        LinearLayout psMessagingLL;
        LinearLayout psAudioCallLL;
        LinearLayout csCallLL;
        LinearLayout csMessagingLL;
        LinearLayout fileTransferLL;
        LinearLayout imageShareLL;
        LinearLayout capabilitiesLayout;
        LinearLayout secondRowLL;
        RelativeLayout crRL;
        LinearLayout detailsLL;
    }

    /**
     * Refreshes the flow badge and photos of only the visible rows, without a reload. For each
     * visible position it moves the adapter cursor, looks up the contact by id and reruns getView
     * on the existing child. It then sets the badge from the flow-user map by uri and reloads the
     * photo with refresh true. It needs onActivityCreated to have run and a loaded cursor.
     */
    public void updateFlowStatusOfVisisbleRows() {

        // get handles used in getView
        int firstVisibleRow = contactsListview.getFirstVisiblePosition();
        int lastVisibleRow = contactsListview.getLastVisiblePosition();

        Cursor data = mAdapter.getCursor();

        for (int i = firstVisibleRow; i <= lastVisibleRow; i++) {
            data.moveToPosition(i);
            int id = data.getInt(0);
            ContactInfo info = CallbackHandler.contact.getContactByContactId(id);
            String thumbnailUri = data.getString(3);

            boolean isFlow = false;
            if (AppUtils.isFlowClient() && info != null && info.uri != null) {
                isFlow = CallbackHandler.checkIsFlowUserFromMap(info.uri);
            }

            // get view on the fly; child views are indexed from the first visible row
            View v = contactsListview.getChildAt(i - firstVisibleRow);

            // getView with the existing child reuses that view and binds it; the badge is then
            // decided again below by uri rather than by contact id.
            View mView = contactsListview.getAdapter().getView(i, v, contactsListview);

            ViewHolder holder = (ViewHolder) mView.getTag();

            // set flow status
            if (isFlow) {
                Log.d(
                        TAG, "Is Flow Client ...setting the status");
                holder.status_icon.setVisibility(View.VISIBLE);
                holder.status_icon.setImageResource(R.drawable.ic_app_small);
            } else {
                holder.status_icon.setVisibility(View.GONE);
            }

            // Rows with a thumbnail are reloaded with refresh true; letter avatars are left as
            // bound.
            if (thumbnailUri != null) {
                mImageLoader.loadImage(thumbnailUri, holder.contactPhoto, true);
            }
            mView.invalidate();
            holder.contactPhoto.invalidate();
        }
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    /**
     * openDialer and openIM both start MainTabActivity unless AppUtils' client check returns true;
     * neither passes extras.
     */
    void openDialer(){
        if (!AppUtils.getIsUsaRelianceClient()) {
            Intent dialerIntent = new Intent(context, MainTabActivity.class);
            startActivity(dialerIntent);
        }
    }
    void openIM(){
        if (!AppUtils.getIsUsaRelianceClient()) {
            Intent chatIntent = new Intent(context, MainTabActivity.class);
            startActivity(chatIntent);
        }
    }
}
