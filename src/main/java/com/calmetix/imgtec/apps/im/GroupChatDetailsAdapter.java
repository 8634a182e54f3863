/*
 * Drives a RecyclerView for a chat details screen: six fixed rows (media gallery, mute, clear
 * chat, exit or block, conference, and either a people header or a convert-to-group action)
 * followed by one row per chat member from position 6 on. The view type of every row equals its
 * adapter position, so creating, binding and clicking all branch on the same position constants,
 * and chatType switches several rows between group-chat and single-chat behaviour.
 * ViewHolder.onClick routes taps to mute toggling, the confirmation dialog in showCustomDialog,
 * the conference start checks, the contact selection screen, or a per-member bottom sheet that
 * leads to calls, chat, profile, removal and admin actions. itemUri names the chat in every
 * database and ChatUtils call, versionModels holds the members, and isAdminListElement is filled
 * while member rows are bound and later read by the bottom sheet.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.ContactDisplayDetails;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The position constants double as view types and as the comingFrom codes given to
 * showCustomDialog, so renumbering one changes layout choice, binding, click handling and dialog
 * behaviour together.
 */
public class GroupChatDetailsAdapter extends RecyclerView.Adapter<GroupChatDetailsAdapter.ViewHolder> {

    private static final String TAG = "GroupChatDetailsAdapter";
    private BottomSheet bottomSheet;
    private static final int MEDIA_ITEM_POSITION = 0;
    private static final int MUTE_GROUP_ITEM_POSITION = 1;
    private static final int CLEAR_CHAT_ITEM_POSITION = 2;
    private static final int EXIT_GROUP_CHAT_ITEM_POSITION = 3;
    private static final int JOIN_BRIDGE_CONF_POSITION = 4;
    private static final int ADD_PACT_ITEM_POSITION = 5;
    /**
     * Also the number of fixed rows ahead of the members: member i is shown at adapter position i
     * + 6, and every offset calculation in this class subtracts or adds this value.
     */
    private static final int LIST_PACTS_ITEM_POSITION = 6;
    /**
     * Only a dialog code, never a row type; it is passed to showCustomDialog from the people image
     * click and does not collide with the codes 2, 3 and 4 that the dialog also handles.
     */
    private static final int ADD_PARTICIPANTS_TO_GROUP_FLAG = 7;
    /**
     * The list reference passed to the constructor, held as is; it may be null, in which case only
     * the fixed rows are counted, and it is cast to ArrayList when handed to the participant
     * selection screen.
     */
    List<GroupMemberList> versionModels;
    private String itemUri;
    /**
     * Re-queried from the database every time the media row is bound, so a cleared chat shows an
     * empty gallery after the next refresh.
     */
    ArrayList<String> listOfFilesIds;
    private int chatType;
    private String phoneNumber = null;
    private AppCompatActivity lAppActivity;
    private MediaGalleryAdapter mMediaGalleryAdapter;
    /**
     * Receives a member each time an admin member row is bound; the bottom sheet scans it to
     * decide whether the logged-in user is an admin.
     */
    private List<GroupMemberList> isAdminListElement = new ArrayList<>();
    private ArrayList<ImageDef> galleryImages = new ArrayList<>();

    private int LAST_ELEMENT_POSITION = 99999;

    /**
     * uri identifies the chat for all database and ChatUtils lookups, and chat_type is compared
     * against GlobalData.eChatType ordinals; the call actions cast the activity to
     * GroupChatDetailsActivity, so that is the activity type this adapter expects.
     */
    public GroupChatDetailsAdapter(AppCompatActivity configActivity, List<GroupMemberList> android_versions, String uri, int chat_type) {

        this.versionModels = android_versions;
        this.itemUri = uri;
        this.chatType = chat_type;
        this.lAppActivity = configActivity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public GroupChatDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        ViewHolder updateViewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v = null;

        position = getItemViewType(position);
        if (position == MEDIA_ITEM_POSITION) {
            v = layoutInflater.inflate(R.layout.group_chat_media_action_item, viewGroup, false);
            updateViewHolder = new ViewHolder(v, MEDIA_ITEM_POSITION);
        } else if (position == MUTE_GROUP_ITEM_POSITION) {
            v = layoutInflater.inflate(R.layout.group_chat_action_item_parent, viewGroup, false);
            updateViewHolder = new ViewHolder(v, MUTE_GROUP_ITEM_POSITION);
        } else if (position == CLEAR_CHAT_ITEM_POSITION) {
            v = layoutInflater.inflate(R.layout.group_chat_action_item_parent, viewGroup, false);
            updateViewHolder = new ViewHolder(v, CLEAR_CHAT_ITEM_POSITION);
        } else if (position == EXIT_GROUP_CHAT_ITEM_POSITION) {
            v = layoutInflater.inflate(R.layout.group_chat_action_item_parent, viewGroup, false);
            updateViewHolder = new ViewHolder(v, EXIT_GROUP_CHAT_ITEM_POSITION);
        } else if (position == JOIN_BRIDGE_CONF_POSITION) {
            // In a single chat the conference row uses a placeholder layout whose container is
            // hidden during binding, so the row takes up no visible space.
            if(chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                v = layoutInflater.inflate(R.layout.group_chat_action_item_parent, viewGroup, false);
                updateViewHolder = new ViewHolder(v, JOIN_BRIDGE_CONF_POSITION);
            } else {
                v = layoutInflater.inflate(R.layout.single_chat_action_item_no_view, viewGroup, false);
                updateViewHolder = new ViewHolder(v, JOIN_BRIDGE_CONF_POSITION);
            }
        } else if (position == ADD_PACT_ITEM_POSITION) {
            // Position 5 is a tappable "convert to group chat" action in a single chat but a
            // "People" section header in a group chat, hence the two layouts.
            if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                v = layoutInflater.inflate(R.layout.group_chat_action_item_parent, viewGroup, false);
            } else {
                v = layoutInflater.inflate(R.layout.group_chat_details_header_item_layout, viewGroup, false);
            }
            updateViewHolder = new ViewHolder(v, ADD_PACT_ITEM_POSITION);
        } else {
            v = layoutInflater.inflate(R.layout.group_chat_contact_detail_item, viewGroup, false);
            updateViewHolder = new ViewHolder(v, LIST_PACTS_ITEM_POSITION);
        }
        return updateViewHolder;
    }

    @Override
    public void onBindViewHolder(final GroupChatDetailsAdapter.ViewHolder viewHolder, final int position) {

        if (position == MEDIA_ITEM_POSITION) {
            // The gallery is shown only when at least one file id comes back; on null or empty
            // both the card and its container are set to GONE so the media row collapses to
            // nothing.
            listOfFilesIds = CallbackHandler.db.getAllFtHistoryFileIdsWithUniqueId(itemUri);
            if (listOfFilesIds != null && !listOfFilesIds.isEmpty()) {
                LinearLayoutManager horizontalLayoutManagaer
                        = new LinearLayoutManager(AppMain.mContext, LinearLayoutManager.HORIZONTAL, false);
                viewHolder.media_gallery.setLayoutManager(horizontalLayoutManagaer);
                viewHolder.media_gallery.setHasFixedSize(true);
                viewHolder.mCardViewForMedia.setVisibility(View.VISIBLE);
                viewHolder.actionItemParentLayout.setVisibility(View.VISIBLE);
                viewHolder.actionItemText.setText("Media");
                viewHolder.actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                viewHolder.media_gallery.setVisibility(View.VISIBLE);
                mMediaGalleryAdapter =
                        new MediaGalleryAdapter(lAppActivity, listOfFilesIds);
                viewHolder.media_gallery.setAdapter(mMediaGalleryAdapter);
                // The sub text shows the gallery adapter's item count, built from the same id list
                // handed to it a line earlier.
                viewHolder.actionItemSubText.setText("" + mMediaGalleryAdapter.getItemCount());
            } else {
                viewHolder.mCardViewForMedia.setVisibility(View.GONE);
                viewHolder.actionItemParentLayout.setVisibility(View.GONE);
            }
            viewHolder.actionItemSubText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
        } else if (position == MUTE_GROUP_ITEM_POSITION) {
            viewHolder.actionItemImage.setImageResource(R.drawable.ic_mute_notifications);
            // A missing block/mute record is treated as unmuted: muteVal stays 0 and only a stored
            // value of 1 switches the row to the unmute wording, e.g. muteValue 1 in a group gives
            // "Unmute group".
            ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(itemUri);
            int muteVal = 0;
            if (blockMuteInfo != null) {
                muteVal = blockMuteInfo.muteValue;
            }
            // When chatType is neither group nor single, only the icon set above is applied and
            // the text is left as the layout provides it.
            if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                if (muteVal == 1) {
                    viewHolder.actionItemImage.setImageResource(R.drawable.ic_unmute_notifications);
                    viewHolder.actionItemText.setText("Unmute group");
                } else {
                    viewHolder.actionItemImage.setImageResource(R.drawable.ic_mute_notifications);
                    viewHolder.actionItemText.setText("Mute group");
                }
            } else if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                if (muteVal == 1) {
                    viewHolder.actionItemImage.setImageResource(R.drawable.ic_unmute_notifications);
                    viewHolder.actionItemText.setText("Unmute contact");
                } else {
                    viewHolder.actionItemImage.setImageResource(R.drawable.ic_mute_notifications);
                    viewHolder.actionItemText.setText("Mute contact");
                }
            }
            viewHolder.actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
        } else if (position == CLEAR_CHAT_ITEM_POSITION) {
            viewHolder.actionItemImage.setImageResource(R.drawable.ic_clear_chat);
            viewHolder.actionItemText.setText("Clear chat");
            viewHolder.actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
        } else if (position == EXIT_GROUP_CHAT_ITEM_POSITION) {
            // In a single chat this row becomes block or unblock: a stored blockedValue of 1 shows
            // "Unblock contact", anything else or no record shows "Block contact", both with the
            // same icon.
            if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                viewHolder.actionItemImage.setImageResource(R.drawable.ic_exit_chat);
                viewHolder.actionItemText.setText("Exit group");
            } else {
                ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(itemUri);
                int blockVal = 0;
                if (blockMuteInfo != null) {
                    blockVal = blockMuteInfo.blockedValue;
                }
                if (blockVal == 1) {
                    viewHolder.actionItemText.setText("Unblock contact");
                } else {
                    viewHolder.actionItemText.setText("Block contact");
                }
                viewHolder.actionItemImage.setImageResource(R.drawable.ic_block);
            }
            viewHolder.actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
        } else if (position == JOIN_BRIDGE_CONF_POSITION) {
            if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                viewHolder.actionItemImage.setImageResource(R.drawable.ic_conference);
                viewHolder.actionItemText.setText("Conference");
                // While any bridge conference is active the conference row is drawn at 0.3 alpha;
                // tapping it still reaches startJoinBridgeConf, which reports the active
                // conference in a toast.
                if (CallbackHandler.db.anyOneBridgeConferenceIsActive()) {
                    viewHolder.actionItemImage.setAlpha(0.3f);
                    viewHolder.actionItemText.setAlpha(0.3f);
                }
            }else if(chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()){
                // The single-chat placeholder is hidden here, which is why the holder for that
                // case only looks up the invisible parent layout.
                viewHolder.actionParentInvisibleLayout.setVisibility(View.GONE);
            }
        } else if (position == ADD_PACT_ITEM_POSITION) {
            if(chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()){
                viewHolder.headerTitle.setText("People");
                viewHolder.headerTitle.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Medium")));
            }
            else if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                viewHolder.actionItemImage.setImageResource(R.drawable.ic_convert_to_group);
                viewHolder.actionItemText.setText("Convert to group chat");
                viewHolder.actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
            }

        } else {
            // Maps the adapter position back to the member list, e.g. position 8 reads
            // versionModels.get(2), the third member.
            GroupMemberList arrayList = versionModels.get(position-LIST_PACTS_ITEM_POSITION);
            String contactNum = arrayList.groupMember;
            int isAdmin = arrayList.isCordinator;

            // The logged-in user's own row shows the localized "you" text; other members show
            // their saved contact name when a contact with a non-blank name exists, or the raw
            // member URI when no contact is found.
            String loggedInUser = AppUtils.getFlowUserId(AppMain.mContext);
            ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(contactNum);
            if (contactInfo != null) {
                String contactName = contactInfo.displayName;
                if (contactName != null && contactName.trim().length() > 0) {
                    if (loggedInUser.equals(contactNum)) {
                        viewHolder.contactName.setText(lAppActivity.getString(R.string.you_txt));
                    } else
                        viewHolder.contactName.setText(contactName);
                }
            } else {
                if (loggedInUser.equals(contactNum)) {
                    viewHolder.contactName.setText(lAppActivity.getString(R.string.you_txt));
                } else
                    viewHolder.contactName.setText(contactNum);
            }

            viewHolder.contactNumber.setText(contactNum);
            // Admin members (isCordinator equal to 1) get a visible label and are recorded for the
            // bottom sheet's admin check; non-admins use INVISIBLE rather than GONE so the row
            // keeps its layout spacing.
            if (isAdmin == 1) {
                viewHolder.isAdmin.setText(R.string.isadmin_str);
                viewHolder.isAdmin.setVisibility(View.VISIBLE);
                isAdminListElement.add(arrayList);
            } else{
                viewHolder.isAdmin.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        if (versionModels != null) {
            return (versionModels.size() + LIST_PACTS_ITEM_POSITION);
        } else {
            return LIST_PACTS_ITEM_POSITION;
        }
    }

    /**
     * lPosition is the layout position of a member row, so subtracting 6 gives the member index;
     * choosing the menu needs both the tapped member's admin flag and whether the logged-in user
     * is an admin.
     */
    private void launchBottomSheetForOptionMenu(int lPosition) {

        GroupMemberList arrayList = versionModels.get(lPosition-LIST_PACTS_ITEM_POSITION);
        final String phoneNumber = arrayList.groupMember;
        ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(phoneNumber);

        Log.v(TAG, "Phone no." + phoneNumber);

        Log.v(TAG, "Logged in user:" + ApiUtils.activeAOR.displayname);

        String tempLoggedInUser = AppUtils.getFlowUserId(AppMain.mContext);

        boolean isloggedInUserAdmin = false;

        int admnList = 0;

        // This admin check uses the flow user id, as binding does, and only sees members whose
        // rows have already been bound into isAdminListElement.
        for (admnList = 0; admnList < isAdminListElement.size(); admnList++) {
            String tempAdmin = isAdminListElement.get(admnList).groupMember;
            if (tempLoggedInUser.equals(tempAdmin)) {
                isloggedInUserAdmin = true;
                break;
            }
        }

        int selectedContactIsAdmin = arrayList.isCordinator;
        // Holds the menu resource picked below; it stays 0 only if no branch matches, which the
        // four admin combinations below cover for any non-self member.
        int BOTT_SHEET_MENU = 0;


        // Tapping one's own member row returns before any menu is built.
        if( tempLoggedInUser.equals(phoneNumber)){
            return;
        }
        else if( tempLoggedInUser.equals(phoneNumber) == false) {
            // Menu table: both admins picks the admin menus, a non-admin viewer gets the same
            // is_admin menus whatever the tapped member's role, and an admin viewing a non-admin
            // gets the non_admin menus; each pair then splits on whether the number is saved as a
            // local contact, e.g. admin viewer, non-admin member, unsaved number gives
            // group_details_non_admin_add_contact.
            if (selectedContactIsAdmin == 1 && isloggedInUserAdmin == true) {
                if (contactInfo == null) {
                    BOTT_SHEET_MENU = R.menu.group_details_bottom_sheet_add_contact_menu;
                } else {
                    BOTT_SHEET_MENU = R.menu.group_details_bottom_sheet_menu;
                }
            } else if (selectedContactIsAdmin == 1 && isloggedInUserAdmin == false) {
                if (contactInfo != null) {
                    BOTT_SHEET_MENU = R.menu.group_details_is_admin_bottom_sheet;
                } else {
                    BOTT_SHEET_MENU = R.menu.group_details_is_admin_add_contacts_menu;
                }
            } else if (selectedContactIsAdmin != 1 && isloggedInUserAdmin == true) {
                if (contactInfo == null) {
                    BOTT_SHEET_MENU = R.menu.group_details_non_admin_add_contact;
                } else {
                    BOTT_SHEET_MENU = R.menu.group_details_non_admin;
                }
            } else if (selectedContactIsAdmin != 1 && isloggedInUserAdmin == false) {
                if (contactInfo != null) {
                    BOTT_SHEET_MENU = R.menu.group_details_is_admin_bottom_sheet;
                } else {
                    BOTT_SHEET_MENU = R.menu.group_details_is_admin_add_contacts_menu;
                }
            }
        }//end of else if

        // The sheet reports the chosen menu item id as which, so the cases below match menu item
        // ids; the instance is kept in bottomSheet so dismissBottomSheet can close it later.
        bottomSheet = new BottomSheet.Builder(lAppActivity, R.style.BottomSheet_Dialog).title("Select an action").sheet(BOTT_SHEET_MENU).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case R.id.audio_Call:
                        // When the permission check returns true the number is stored on the
                        // activity and no call is placed from here; only when it returns false
                        // does the call start directly.
                        if (AppMain.rcsAppMain.checkRuntimePermission(lAppActivity, 2048, true)) {
                            ((GroupChatDetailsActivity)lAppActivity).setCallingNumber(phoneNumber);
                            return;
                        }
                        doOneToOneAudioCall(phoneNumber);
                        break;
                    case R.id.video_Call:
                        // Same pattern as the audio case, using a different request value for the
                        // permission check.
                        if (AppMain.rcsAppMain.checkRuntimePermission(lAppActivity, 1024, true)) {
                            ((GroupChatDetailsActivity)lAppActivity).setCallingNumber(phoneNumber);
                            return;
                        }
                        doOneToOneVideoCall(phoneNumber);
                        break;
                    case R.id.send_msg:
                        goToOneToOneChat(phoneNumber);
                        break;
                    case R.id.view_prof:
                        showProfile(phoneNumber);
                        break;
                    case R.id.remove_from_chat:
                        removeFromGroup(phoneNumber);
                        break;
                    case R.id.add_new_contact:
                        addToContacts(phoneNumber);
                        break;
                    case R.id.add_as_admin:
                        madeAsAdmin(phoneNumber);
                        break;


                }


            }
        }).show();

    }

    /**
     * Opens the system insert-contact screen with the member's number pre-filled; if no activity
     * can handle the intent the exception is printed and nothing else happens.
     */
    private void addToContacts(String phoneNumber) {
        try {
            Intent mAddContactIntent = new Intent(Intent.ACTION_INSERT);
            mAddContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            mAddContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            lAppActivity.startActivity(mAddContactIntent);
            lAppActivity.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the make-admin request stamped with the server UTC time; a negative status means
     * failure and shows a toast, while success gives no feedback from this method.
     */
    private void madeAsAdmin(String phoneNumber){
        long lReqTime = AppMain.getServerUtcTimeNow();
        int reqStatus = FlowChat.getInstance().makeAsAdmin(itemUri, phoneNumber, lReqTime);
        if (reqStatus < 0) {
            Toast.makeText(lAppActivity,"Failed to set admin as "+phoneNumber,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Does nothing when no bottom sheet has been created yet.
     */
    public void dismissBottomSheet(){
        Log.v(TAG,"bottomSheet:"+bottomSheet);
        if(bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    /**
     * On a non-negative status the details activity is finished, so the screen closes after a
     * successful removal; a negative status keeps it open and shows a toast.
     */
    private void removeFromGroup(String phoneNumber) {

        long lReqTime = AppMain.getServerUtcTimeNow();

        int reqStatus = FlowChat.getInstance().removeFromGroup(itemUri, phoneNumber, lReqTime);

        if (reqStatus < 0) {
            Toast.makeText(lAppActivity,"Failed to remove "+phoneNumber,Toast.LENGTH_SHORT).show();
        } else {
            lAppActivity.finish();
        }

    }


    /**
     * Builds the contact's content URI by appending contactId to
     * ContactsContract.Contacts.CONTENT_URI and passes it with the name and id to
     * ContactDisplayDetails; members without a local contact only get a toast.
     */
    private void showProfile(String arrayList) {
        Log.v(TAG, "Inside showProfile()");
        ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(arrayList);
        if(contactInfo != null){
            String URI = null;
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactInfo.contactId));
            URI = lookupUri + "";
            Intent intentProf = new Intent(lAppActivity, ContactDisplayDetails.class);
            Bundle extrasProf = new Bundle();
            extrasProf.putString("URI", URI);
            extrasProf.putString("DISPLAYNAME", contactInfo.displayName);
            extrasProf.putLong("CONTACTID", contactInfo.contactId);
            intentProf.putExtras(extrasProf);
            lAppActivity.startActivity(intentProf);
            lAppActivity.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
        }
        else{
            Toast.makeText(lAppActivity, "Member not available locally", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Checks run in order: system check and a battery level above 18, then the video-call setting
     * (which returns silently when off), then the roaming rules, and only then handleVideoCall.
     */
    protected void doOneToOneVideoCall(String arrayList) {
        Log.i(TAG, "Inside doOneToOneVideoCall()");

        if (ApiUtils.systemCheck() == false || GlobalData.getBatterylevel() <= 18) {
            Toast.makeText(lAppActivity, lAppActivity.getString(R.string.nw_down_or_battery_low), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!GlobalData.getVideoCall()) {
            return;
        }
        int roaming_scenario;
        roaming_scenario = AppUtils.getRoamingParam(lAppActivity);

        // When roaming, ALWAYS_OFF blocks the call with a toast and ALWAYS_ASK opens
        // RoamingNotification for result 300 and returns, so the call is not placed here; any
        // other roaming setting falls through to the call.
        if(ApiUtils.getRoaming())
        {
            if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roaming_scenario)
            {
                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                return;
            }
            else if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming_scenario)
            {
                Intent lInRoamingNotification = new Intent(AppMain.mContext,RoamingNotification.class);

                Bundle mbundle = new Bundle();
                mbundle.putInt("SERVICE", 256);
                lInRoamingNotification.putExtras(mbundle);

                lAppActivity.startActivityForResult(lInRoamingNotification, 300);
                return;

            }
        }

        handleVideoCall(arrayList);
    }

    /**
     * A null or blank number does nothing; in blind-transfer mode the current call is transferred
     * to this number and the mode is reset to NORMAL with cid 0 so that the next dial is an
     * ordinary call.
     */
    private void handleVideoCall(String arrayList)
    {
        String formatedDialNum = arrayList;
        Log.i(TAG,"DIAL NUMBERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR "+formatedDialNum+" ACTIVE URIIIIIIII "+ApiUtils.activeAOR.uri);

        if (formatedDialNum != null && formatedDialNum.trim().length() > 0)
        {
            if(GlobalData.eMakeCallMode.BLIND_TRANSFER.ordinal() == GlobalData.MakeCallCallMode)
            {
                Log.i(TAG,":::::::::::::blindTransferCall::::::::::::::::::");
                Log.i(TAG,"Current cid is : "+GlobalData.MakeCallCallModeCid+"the uri is : "+formatedDialNum);
                Log.i(TAG,"::::::::::::::::::::::::::::::::::::::::::::");
                IdentityInfoStruct destIdentityInfoStruct = new IdentityInfoStruct();
                destIdentityInfoStruct.uri = ApiUtils.getTruncatedProfileName(formatedDialNum);
                CallbackHandler.call.blindTransferCall(GlobalData.MakeCallCallModeCid, destIdentityInfoStruct);
                GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
                GlobalData.MakeCallCallModeCid = 0;
            }
            else
            {
                // When the cellular network type is unknown a CS call action is also issued before
                // the outgoing call screen opens, here with call type 1.
                if (AppUtils.getCellNetwork() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    AppUtils.actionCSCall(lAppActivity.getApplicationContext(), formatedDialNum);
                }
                AppUtils.openOutgoingCallScreen(lAppActivity, 1, formatedDialNum);
            }
        }
    }

    /**
     * Same roaming rules as the video path but with SERVICE 128; the system check that the video
     * path does up front happens inside handleAudioCall instead.
     */
    protected void doOneToOneAudioCall(String arrayList) {

           int roaming_scenario;
           roaming_scenario = AppUtils.getRoamingParam(lAppActivity);
    if(ApiUtils.getRoaming())
           {
               if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == roaming_scenario)
               {
                   Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
                   return;
               }
               else if(GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == roaming_scenario)
               {
                   Intent lInRoamingNotification = new Intent(AppMain.mContext,RoamingNotification.class);

                   Bundle mbundle = new Bundle();
                   mbundle.putInt("SERVICE", 128);
                   lInRoamingNotification.putExtras(mbundle);

                   lAppActivity.startActivityForResult(lInRoamingNotification, 300);
                   return;

               }
           }

           handleAudioCall(arrayList);
       }

    /**
     * Nothing happens at all when the system check fails; otherwise NORMAL mode places the call,
     * BLIND_TRANSFER transfers the current call and resets the mode, and any other mode shows the
     * no-network toast.
     */
    protected void handleAudioCall(String composedNumber)
    {
           if (ApiUtils.systemCheck() == true) {

               if (GlobalData.eMakeCallMode.NORMAL.ordinal() == GlobalData.MakeCallCallMode)
               {
                   Log.i(TAG, "::::::::::::: MAKE CAll ::::::::::::::::::");
                   // A blank number leaves formatedDialNum null, and that null is what the
                   // outgoing call screen receives with call type 0.
                   String formatedDialNum = null;
                   if (composedNumber.trim().length() > 0) {
                       formatedDialNum = composedNumber;
                   }
                   if (AppUtils.getCellNetwork() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                       AppUtils.actionCSCall(lAppActivity.getApplicationContext(), composedNumber);
                   }
                   AppUtils.openOutgoingCallScreen(lAppActivity, 0, formatedDialNum);
               }
               else if (GlobalData.eMakeCallMode.BLIND_TRANSFER.ordinal() == GlobalData.MakeCallCallMode)
               {
                   Log.i(TAG,":::::::::::::blindTransferCall::::::::::::::::::");
                   Log.i(TAG,"Current cid is : "+GlobalData.MakeCallCallModeCid+"the uri is : "+composedNumber);
                   Log.i(TAG,"::::::::::::::::::::::::::::::::::::::::::::");
                   IdentityInfoStruct destIdentityInfoStruct = new IdentityInfoStruct();
                   destIdentityInfoStruct.uri = ApiUtils.getTruncatedProfileName(composedNumber);
                   CallbackHandler.call.blindTransferCall(GlobalData.MakeCallCallModeCid, destIdentityInfoStruct);
                   GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
                   GlobalData.MakeCallCallModeCid = 0;
               }
               else
               {
                   Toast.makeText(lAppActivity, lAppActivity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                   return;
               }
           }
       }

    /**
     * Opens the one-to-one chat for the member with launch mode 789 and finishes the details
     * screen, so back navigation does not return here.
     */
    private void goToOneToOneChat(String fileUri) {

        Intent oneToOneChatWindowIntent = new Intent(lAppActivity, Chat.class);
        Bundle extras = new Bundle();
        extras.putString("URI", fileUri);
        extras.putInt("CHAT_LAUNCH_MODE_FROM", 789);
        oneToOneChatWindowIntent.putExtras(extras);
        lAppActivity.startActivity(oneToOneChatWindowIntent);
        lAppActivity.finish();
    }


    /**
     * comingFrom selects both the title text and what OK does; blockMuteInfo and isBlockVal are
     * only used on the exit path and are forwarded to exitGroup. Touches outside the dialog do not
     * close it.
     */
    private void showCustomDialog(final int comingFrom, final ChatBlockMuteInfo blockMuteInfo, final int isBlockVal, String message) {
        final Dialog dialog = new Dialog(lAppActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) lAppActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirmation_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitlText = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        okBtn.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Medium")));
        cancelBtn.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Medium")));
        cancelBtn.setVisibility(View.VISIBLE);
        dialogTitlText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));

        switch (comingFrom) {
            case CLEAR_CHAT_ITEM_POSITION:
                dialogTitlText.setText(message);
                break;

            case EXIT_GROUP_CHAT_ITEM_POSITION:
                // For a single chat the passed message is ignored and the title is chosen from the
                // block state read again here, so it always matches the current block or unblock
                // wording.
                if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                    dialogTitlText.setText(message);
                } else if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                    ChatBlockMuteInfo blockMuteInfo1 = ChatUtils.getBlockMuteInfoByUniqueId(itemUri);
                    int blockedVal = 0;
                    if (blockMuteInfo1 != null) {
                        blockedVal = blockMuteInfo1.blockedValue;
                    }
                    if (blockedVal == 1) {
                        dialogTitlText.setText(lAppActivity.getResources().getString(R.string.unblock_contact_alert_msg_text));
                    } else {
                        dialogTitlText.setText(lAppActivity.getResources().getString(R.string.block_contact_alert_msg_text));
                    }
                }

                break;

            // The conference dialog is informational only: cancel is hidden and OK just dismisses.
            case JOIN_BRIDGE_CONF_POSITION:
                dialogTitlText.setText(message);
                cancelBtn.setVisibility(View.GONE);
                break;
            case ADD_PARTICIPANTS_TO_GROUP_FLAG:
                dialogTitlText.setText(message);
                break;
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (comingFrom) {
                    // Group chats clear history by group id while single chats delete by
                    // contribution id; both then drop cached file transfers, reset the title
                    // item's current message and insert a placeholder history entry so the chat
                    // list still has an entry to show.
                    case CLEAR_CHAT_ITEM_POSITION:
                        Log.v(TAG, "Inside switch of CLEAR CHAT of showCustomDialog ");
                        ChatUtils.ChatTitleItem itemToShow = null;
                        if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                            CallbackHandler.db.cleanGroupChatHistoryByGroupId(itemUri);
                            ChatUtils.removeFtForItemFromHashMap(itemUri);

                            itemToShow = ChatUtils.getChatItemByContributionID(itemUri);
                            if (itemToShow != null) {
                                itemToShow.currentMsgId = null;
                                ChatUtils.insertDummyHistoryMessage(itemToShow);
                            }
                        } else {
                            CallbackHandler.db.deleteGroupChatByContribId(itemUri, false, true);
                            ChatUtils.removeFtForItemFromHashMap(itemUri);
                            itemToShow = ChatUtils.getChatItemByUri(itemUri);
                            if (itemToShow != null) {
                                itemToShow.currentMsgId = null;
                                ChatUtils.insertDummyHistoryMessage(itemToShow);
                            }
                        }
                        // Clears the last-message preview in the chat list when that screen
                        // exists, then repositions the chat window entry and rebinds this adapter,
                        // which makes the media row re-query and collapse if no files remain.
                        if (ChatList.getChatListInstance() != null) {
                            ChatList.getChatListInstance().updateLastSentMessage("", null);
                        }
                        if (itemToShow != null) {
                            ChatUtils.updateChatWindowPosition(itemToShow, true);
                        }
                        notifyDataSetChanged();

                        dialog.dismiss();
                        break;

                    // exitGroup dismisses the dialog itself on every path, so there is no dismiss
                    // here.
                    case EXIT_GROUP_CHAT_ITEM_POSITION:
                        Log.v(TAG, "Inside switch of EXIT GROUP of showCustomDialog ");
                        exitGroup(dialog, blockMuteInfo, isBlockVal);
                        break;
                    case ADD_PARTICIPANTS_TO_GROUP_FLAG:
                        Log.v(TAG, "Inside switch of Add Participant of showCustomDialog ");
                        addParticipantsToGroup();
                        dialog.dismiss();
                        // falls through
                    case JOIN_BRIDGE_CONF_POSITION:
                        Log.v(TAG, "Inside switch of JOIN_BRIDGE_CONF_POSITION of showCustomDialog ");
                        dialog.dismiss();
                        break;
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * For a group, the exit request names the next admin from ChatUtils; only on success is the
     * group marked exited, its file transfers dropped, its session set to NO_CHAT_SESSION and a
     * DISCARD_SCREEN message posted to the chat handler.
     */
    private void exitGroup(Dialog dialog, ChatBlockMuteInfo blockMuteInfo, int isBlockVal) {
        Log.v(TAG, "Inside switch of ExitGroup() ");
        if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {

            String nextAdmin = ChatUtils.getNextMemberAsAdminForGroup(itemUri);
            Log.d(TAG, "Next Admin:" + nextAdmin);
            long lReqTime = AppMain.getServerUtcTimeNow();
            int reqStatus = FlowChat.getInstance().exitFromGroup(itemUri, nextAdmin, lReqTime);
            if (reqStatus < 0) {
                Log.d(TAG, "Failed to exit from group");
            } else {
                CallbackHandler.db.exitGroupChatByContribId(itemUri);
                ChatUtils.removeFtForItemFromHashMap(itemUri);

                ChatUtils.ChatTitleItem itemToShow = ChatUtils.getChatItemByContributionID(itemUri);
                if (itemToShow != null) {
                    itemToShow.sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
                }

                if (AppUtils.chathandler != null) {
                    Message msg = AppUtils.chathandler.obtainMessage();
                    if (msg != null) {
                        msg.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
                        AppUtils.chathandler.sendMessage(msg);
                    }
                }
            }

            // Dismissing and finishing happen whether or not the exit request succeeded.
            dialog.dismiss();
            lAppActivity.finish();
        } else {
            // Single chat: toggle the contact's blocked state
            ChatUtils.ChatTitleItem itemToShow = ChatUtils.getChatItemByUri(itemUri);
            // isBlockVal was read when the row was tapped: 0 blocks the contact (value 1) and any
            // other value unblocks it (value 0), updating the database, the cached record or the
            // ChatUtils map, and the title item together.
            if (isBlockVal == 0) {
                CallbackHandler.db.addBlockedValueByContactUri(itemUri, 1);
                if (blockMuteInfo != null) {
                    blockMuteInfo.blockedValue = 1;
                } else {
                    ChatUtils.updateBlockedByUniqueId(itemUri, 1);
                }
                if (itemToShow != null) {
                    itemToShow.isBlocked = 1;
                }
            } else {
                CallbackHandler.db.addBlockedValueByContactUri(itemUri, 0);
                if (blockMuteInfo != null) {
                    blockMuteInfo.blockedValue = 0;
                } else {
                    ChatUtils.updateBlockedByUniqueId(itemUri, 0);
                }
                if (itemToShow != null) {
                    itemToShow.isBlocked = 0;
                }
            }
            dialog.dismiss();
            // Rebinding flips the exit row text between "Block contact" and "Unblock contact".
            notifyDataSetChanged();
        }
    }

    /**
     * Only runs for group chats; the selection screen gets the chat URI and the current member
     * list, and the cast requires versionModels to be an ArrayList of Parcelable members.
     */
    private void addParticipantsToGroup() {
        Log.v(TAG, "Add participant clicked ");
        if (chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
            Log.d(TAG, "Clicked on ADD_PACT_ITEM_POSITION for Group Chat");
            Intent intentAdd = new Intent(lAppActivity, ChatContactsSelectionActivity.class);
            intentAdd.putExtra("CHATTYPE", 113);
            intentAdd.putExtra("ITEM_URI", itemUri);
            intentAdd.putParcelableArrayListExtra("PARTICIPANT_LIST", (ArrayList<? extends Parcelable>) versionModels);
            lAppActivity.startActivityForResult(intentAdd, GroupChatDetailsActivity.GROUP_ACTIVITY_ON_RESULT_CODE);
        }
    }

    /**
     * Checks run in order: FlowChat registration, no ongoing VoIP or CS call, no bridge conference
     * active anywhere, and no conference number already stored for this group; each failure shows
     * its own toast and stops.
     */
    public void startJoinBridgeConf() {
        if (AppMain.isFlowChatRegistred() == false) {
            Toast.makeText(AppMain.mContext, R.string.failed_establish_conference, Toast.LENGTH_SHORT).show();
            return;
        }

        // The empty branch means the flow continues only when both call counts are zero.
        if (ApiUtils.getPresentCalls() == 0 && ApiUtils.getNumberOfPresentCsCalls() == 0) {

        } else {
            Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.already_active_call), Toast.LENGTH_SHORT).show();
            return;
        }

        if (CallbackHandler.db.anyOneBridgeConferenceIsActive())
            Toast.makeText(AppMain.mContext, R.string.already_active_con, Toast.LENGTH_SHORT).show();
        else {
            Log.i(TAG, "On click of Join Bridge Conf inside GroupChatDetailsAdapter");
            String groupBconfNumber = CallbackHandler.db.getGroupBconfNumberFromGroupId(itemUri);
            if (groupBconfNumber == null) {
                boolean isCurrentUserAdmin = false;
                String loggedInUser = AppUtils.getFlowUserId(AppMain.mContext);
                // Admin status is taken from the full member list here, not from the rows bound so
                // far as the bottom sheet does.
                for (int count = 0; count < versionModels.size(); count++) {
                    GroupMemberList listPart = versionModels.get(count);
                    String partUri = listPart.groupMember;
                    int isAdminVer = listPart.isCordinator;
                    if (loggedInUser.equals(partUri) && isAdminVer == 1) {
                        isCurrentUserAdmin = true;
                        break;
                    }
                }
                // The size check wins: 11 members shows the ten-participants alert even for an
                // admin, while a non-admin in a group of 10 or fewer gets the admin-only alert;
                // only an admin with at most 10 members starts the conference through the current
                // Chat instance.
                if (isCurrentUserAdmin == false || versionModels.size() > 10) {
                    String message = null;
                    if (versionModels.size() > 10) {
                        message = lAppActivity.getResources().getString(R.string.conference_ten_participants_alert);
                    } else if (isCurrentUserAdmin == false) {
                        message = lAppActivity.getResources().getString(R.string.conference_admin_initiatecall_alert);
                    }
                    showCustomDialog(JOIN_BRIDGE_CONF_POSITION, null, 0, message);
                } else {
                    Chat.getChatInstance().startBridgeConf();
                }
            } else {
                Toast.makeText(AppMain.mContext, R.string.conference_active_for_this_group, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another; member rows get distinct types that onCreateViewHolder
     * maps back to the one contact layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up only the views used by its row type, leaving the rest null, and makes the whole
     * item view clickable so onClick can dispatch on the view type.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView mCardViewForMedia;
        private RecyclerView media_gallery;
        private TextView contactName;
        private TextView contactNumber;
        private ImageView contactImage;
        private TextView isAdmin;

        private LinearLayout actionItemParentLayout;
        LinearLayout actionParentInvisibleLayout;
        private ImageView actionItemImage;
        private TextView actionItemText;
        private TextView actionItemSubText;
        private TextView headerTitle;
        private LinearLayout peopleImgLayout;

        /**
         * index is the row type from onCreateViewHolder, with every member row given 6; the
         * JOIN_BRIDGE_CONF_POSITION and ADD_PACT_ITEM_POSITION branches also depend on chatType
         * because their layouts differ between group and single chats.
         */
        public ViewHolder(View itemView, int index) {
            super(itemView);
            itemView.setOnClickListener(this);

            if (index == MEDIA_ITEM_POSITION) {
                mCardViewForMedia = (CardView) itemView.findViewById(R.id.card_view);
                actionItemParentLayout = (LinearLayout) itemView.findViewById(R.id.group_media_action_item_parent_container);
                actionItemText = (TextView) itemView.findViewById(R.id.media_name);
                actionItemSubText = (TextView) itemView.findViewById(R.id.media_items_count);
                media_gallery = (RecyclerView) itemView.findViewById(R.id.recyclerView_media_gallery);
                actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                actionItemSubText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
            } else if (index == MUTE_GROUP_ITEM_POSITION || index == CLEAR_CHAT_ITEM_POSITION || index == EXIT_GROUP_CHAT_ITEM_POSITION) {
                actionItemParentLayout = (LinearLayout) itemView.findViewById(R.id.group_action_item_parent);
                actionItemImage = (ImageView) itemView.findViewById(R.id.action_image);
                actionItemText = (TextView) itemView.findViewById(R.id.action_name);
                actionItemSubText = (TextView) itemView.findViewById(R.id.action_sub_name);
                actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                actionItemSubText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
            } else if (index == JOIN_BRIDGE_CONF_POSITION) {
                if(chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                    actionItemParentLayout = (LinearLayout) itemView.findViewById(R.id.group_action_item_parent);
                    actionItemImage = (ImageView) itemView.findViewById(R.id.action_image);
                    actionItemText = (TextView) itemView.findViewById(R.id.action_name);
                    actionItemSubText = (TextView) itemView.findViewById(R.id.action_sub_name);
                    actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                    actionItemSubText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                }else if(chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()){
                    actionParentInvisibleLayout = (LinearLayout) itemView.findViewById(R.id.invisible_parent);
                }
            } else if (index == ADD_PACT_ITEM_POSITION) {
                if(chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()){
                    // Admin status for the header is computed once when the holder is created, not
                    // on each bind; only an admin gets a visible, clickable people image, and
                    // INVISIBLE keeps the header layout unchanged for others.
                    boolean isCurrentUserAdmin = false;
                    for (int count = 0; versionModels != null && count < versionModels.size(); count++) {
                        GroupMemberList listPart = versionModels.get(count);
                        String partUri = listPart.groupMember;
                        int isAdminVer = listPart.isCordinator;
                        if (AppUtils.getFlowUserId(AppMain.mContext).equals(partUri) && isAdminVer == 1) {
                            isCurrentUserAdmin = true;
                            break;
                        }
                    }
                    headerTitle = (TextView) itemView.findViewById(R.id.header_title);

                    headerTitle.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                    peopleImgLayout = (LinearLayout) itemView.findViewById(R.id.people_image_layout);
                    if(isCurrentUserAdmin){
                        peopleImgLayout.setVisibility(View.VISIBLE);
                    }else{
                        peopleImgLayout.setVisibility(View.INVISIBLE);
                    }
                    if(isCurrentUserAdmin) {
                        peopleImgLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String message = lAppActivity.getResources().getString(R.string.add_participants_alert_msg_text);
                                // Adding participants goes through the confirmation dialog first;
                                // its OK handler calls addParticipantsToGroup.
                                showCustomDialog(ADD_PARTICIPANTS_TO_GROUP_FLAG, null, 0, message);
                            }
                        });
                    }
                }else if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                    actionItemImage = (ImageView) itemView.findViewById(R.id.action_image);
                    actionItemText = (TextView) itemView.findViewById(R.id.action_name);
                    actionItemSubText = (TextView) itemView.findViewById(R.id.action_sub_name);
                    actionItemText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                    actionItemSubText.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                }
            } else {
                contactName = (TextView) itemView.findViewById(R.id.contact_name);
                contactNumber = (TextView) itemView.findViewById(R.id.contact_number);
                isAdmin = (TextView) itemView.findViewById(R.id.is_admin);
                contactImage = (ImageView) itemView.findViewById(R.id.contact_image);
                contactName.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                contactNumber.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
                isAdmin.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));


            }
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "Inside onClick getItemViewType :" + getItemViewType());
            Log.d(TAG, "Inside onClick getLayoutPosition :" + getLayoutPosition());
            Log.d(TAG, "Inside onClick getItemCount :" + getItemCount());
            ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(itemUri);

            int muteVal = 0, isBlockVal = 0;
            if (blockMuteInfo != null) {
                muteVal = blockMuteInfo.muteValue;
                isBlockVal = blockMuteInfo.blockedValue;
            }

            switch (getItemViewType()) {
                case MEDIA_ITEM_POSITION:
                    Log.d(TAG, "Clicked on MEDIA_ITEM_POSITION");
                    break;
                case MUTE_GROUP_ITEM_POSITION:
                    Log.d(TAG, "Clicked on MUTE_GROUP_ITEM_POSITION");
                    ChatUtils.ChatTitleItem itemToShow = ChatUtils.getChatItemByUri(itemUri);
                    // Toggles mute: 0 becomes 1 and any other value becomes 0, written to the
                    // database, the cached record, the ChatUtils map and the title item, then
                    // rebinding updates the row text and icon.
                    if (muteVal == 0) {
                        CallbackHandler.db.addMuteValueByContactUri(itemUri, 1);
                        if (blockMuteInfo != null) {
                            blockMuteInfo.muteValue = 1;
                        }
                        ChatUtils.updateMuteByUniqueId(itemUri, 1);
                        if (itemToShow != null) {
                            itemToShow.isMuted = 1;
                        }
                    } else {
                        CallbackHandler.db.addMuteValueByContactUri(itemUri, 0);
                        if (blockMuteInfo != null) {
                            blockMuteInfo.muteValue = 0;
                        }
                        ChatUtils.updateMuteByUniqueId(itemUri, 0);
                        if (itemToShow != null) {
                            itemToShow.isMuted = 0;
                        }
                    }
                    notifyDataSetChanged();
                    break;
                case CLEAR_CHAT_ITEM_POSITION:
                    Log.d(TAG, "Clicked on CLEAR_CHAT_ITEM_POSITION");
                    String cchatmsg = lAppActivity.getResources().getString(R.string.clear_chat_alert_msg_text);
                    showCustomDialog(CLEAR_CHAT_ITEM_POSITION, null, 0, cchatmsg);
                    break;
                case EXIT_GROUP_CHAT_ITEM_POSITION:
                    Log.d(TAG, "Clicked on EXIT_GROUP_CHAT_ITEM_POSITION");
                    String exitGroupText = lAppActivity.getResources().getString(R.string.exit_group_alert_msg_text);
                    showCustomDialog(EXIT_GROUP_CHAT_ITEM_POSITION, blockMuteInfo, isBlockVal, exitGroupText);
                    break;
                case JOIN_BRIDGE_CONF_POSITION:
                    // When the permission check returns true the tap ends here without starting
                    // the conference.
                    if (AppMain.rcsAppMain.checkRuntimePermission(lAppActivity, 4096, true)) {
                        return;
                    }
                    startJoinBridgeConf();
                    break;
                case ADD_PACT_ITEM_POSITION:
                    Log.v(TAG, "Add participant clicked ");
                    // Only single chats react to a tap on this row, opening contact selection with
                    // CHATTYPE 117 to convert the chat to a group; in a group chat the row is a
                    // header and adding people goes through the people image instead.
                    if (chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                        Log.d(TAG, "Clicked on ADD_PACT_ITEM_POSITION for Single Chat");
                        Intent intentAdd = new Intent(lAppActivity, ChatContactsSelectionActivity.class);
                        intentAdd.putExtra("CHATTYPE", 117);
                        intentAdd.putExtra("ITEM_URI", itemUri);
                        lAppActivity.startActivityForResult(intentAdd, GroupChatDetailsActivity.GROUP_ACTIVITY_ON_RESULT_CODE);
                    }
                    break;
                // Reached by member rows, whose view types are 6 and above; the layout position is
                // passed so the bottom sheet can find the member.
                default:
                    Log.d(TAG, "Click on Participants");
                    launchBottomSheetForOptionMenu(getLayoutPosition());
                    break;
            }
        }
    }
}
