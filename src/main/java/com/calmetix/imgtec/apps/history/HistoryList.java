/*
 * Shows the device's call history in a ListView, in one of two modes chosen by
 * CallHistoryPages.historyFilterByUri: one row per call entry, or one row per distinct URI read
 * from the database. populateData starts an AsyncTask that fetches the data off the UI thread. Its
 * onPostExecute builds HistoryComposer rows or URI strings, creates a fresh adapter and installs
 * it on the list. In call mode a tap stores the static selectedIndex, and HistoryAdapter.getView
 * then expands that row and wires its action buttons through showCapabilityDialog, which starts
 * call, chat, share and messaging screens. Audio and video calls first pass runtime permission
 * checks, whose answers return through onRequestPermissionsResult. The mostly static state
 * (mContext, historyList, adapters, empty view, selection) is set in onCreateView, so that must
 * run before any static helper or click handler is used.
 */
package com.calmetix.imgtec.apps.history;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.CardView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.contacts.AddContact;
import com.calmetix.imgtec.apps.contacts.ContactDetails;
import com.calmetix.imgtec.apps.contacts.ContactDisplayDetails;
import com.calmetix.imgtec.apps.contacts.ImageLoader;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.apps.settings.RoamingNotification;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fragment hosting the history list; it implements BaseFragmentLifecycle so the pager can call
 * onPauseFragment/onResumeFragment, and registers an options menu that switches between the call
 * list and the per-URI list.
 */
public class HistoryList extends BaseFragment implements BaseFragmentLifecycle {
   /**
    * Position of the expanded row in call mode, or -1 when none is expanded. Item clicks set and
    * clear it, starting multi-selection resets it, and onPause resets it so a returning user sees
    * every row collapsed.
    */
   static int selectedIndex = -1;
   /**
    * Size of the row's contact icon, read once from the first inflated row's layout params while
    * photoWidth is still 0 or below; loadContactPhotoThumbnail scales photos to these values.
    */
   static int photoWidth;
   static int photoHeight;
   /**
    * Backing list for HistoryNameListAdapter in per-URI mode; populateHistoryUriList clears and
    * refills the same object on each load.
    */
   static ArrayList<String> historyUriList;
   /**
    * Loader created in onCreateView; getView hands it contact photo bytes, and its processBitmap
    * override turns them into masked thumbnails via loadContactPhotoThumbnail.
    */
   private static ImageLoader mImageLoader;
   /**
    * True while the multi-choice action mode is active; onItemClick then toggles row selection
    * instead of expanding the row.
    */
   static boolean isMultiSelectionMode;
   /**
    * Replaced with a new adapter on every populateHistoryList call; static handlers and the action
    * mode callbacks reach the current one through this field.
    */
   static HistoryAdapter historyAdapter;
   ListView historyListView = null;
   static HistoryNameListAdapter historyNameListAdapter;
   /**
    * Receiver whose onReceive forwards the URI extra of an UPDATE_REMOTE_PRESENCE broadcast to
    * updatePresenceStatus and ignores intents without that extra.
    */
   BroadcastReceiver receiver = null;
   /**
    * Holder of the row that was last drawn expanded; updateUiWithSelectedThemeColor invalidates
    * its icons so a theme change shows up without rebinding the list.
    */
   static private HistoryViewHolder selectedHolder;
   /**
    * Host activity captured in onCreateView; the static helpers use it to start activities and
    * read resources, so they depend on onCreateView having run.
    */
   static Activity mContext;
   /**
    * Holds the position of the expanded row last drawn by HistoryAdapter.getView. onRequestPermissionsResult
    * reads it to choose which entry to call once a permission is granted.
    */
   static private int positionOfHistroyObj;
   View lv = null;
   /**
    * Text view shown in place of the list when there are no rows; the async loaders and the delete
    * paths toggle it.
    */
   static TextView empty;
   ProgressBar progressBar = null;
   /**
    * The running multi-choice action mode, stored on the first check change and cleared in
    * onDestroyActionMode; pause handlers finish it so selection state does not outlive the screen.
    */
   static ActionMode actionMode;
   public static final String LOG_TAG = "HistoryList";
   /**
    * Rows of the call list. populateHistoryList reuses this same list object across reloads and
    * passes it to each new HistoryAdapter, so selection and deletion done through this field act
    * on the rows the adapter shows.
    */
   private ArrayList<HistoryComposer> historyItems = null;
   /**
    * The current fragment instance, stored so the static capability click listeners can call the
    * instance permission checks.
    */
   private static HistoryList historyList;
   /**
    * Request code passed to startActivityForResult when RoamingNotification is opened to ask about
    * using a service while roaming.
    */
   public static final int ROAMING_SERVICE = 300;

   /**
    * One row of the call list. presence and call_type hold drawable resource ids that getView
    * passes straight to setImageResource; sno is the database serial number used for deletion;
    * inOutType holds an InOutType ordinal; selected marks the row in multi-selection mode.
    */
   public static class HistoryComposer {
      public String def_photo;
      public String name;
      public String time;
      public boolean selected;
      public int presence;
      public int call_type;
      public String uri;
      public int service_type;
      public long sessionId;
      public int inOutType;
      public String number;
      public int numberType;
      public long sno;
      public String duration;

      /**
       * Every new row starts unselected; sessionId is -1 for call entries built by
       * populateHistoryList.
       */
      public HistoryComposer(String name, String time, String def_photo, int presence, int call_type, String uri,
            int service_type, long sessionId, int inoutType, String number, int numberType, long sno, String duration) {
         this.def_photo = def_photo;
         this.name = name;
         this.time = time;
         this.presence = presence;
         this.call_type = call_type;
         this.uri = uri;
         this.service_type = service_type;
         this.sessionId = sessionId;
         this.inOutType = inoutType;
         this.number = number;
         this.numberType = numberType;
         this.selected = false;
         this.sno = sno;
         this.duration = duration;

      }

      public String getObjectName() {
         return name;
      }

      public String getObjectNumber() {
         return number;
      }

      public int getObjectNumberType() {
         return numberType;
      }

      public String getObjectTime() {
         return time;
      }

      public String getObjectIcon() {
         return def_photo;
      }

      public int getObjectPresence() {
         return presence;
      }

      /**
       * Returns the drawable resource id chosen in populateHistoryList (incoming, outgoing or
       * missed icon), not a numeric call category.
       */
      public int getObjectCallType() {
         return call_type;
      }

      public boolean isSelected() {
         return selected;
      }

      public void setSelected(boolean sel) {
         this.selected = sel;
      }

   }

   /**
    * Caches a row's child views and is stored as the row view's tag, so a recycled view skips the
    * findViewById lookups. Both adapters inflate the same layout; HistoryNameListAdapter fills
    * only part of the holder, and the card view is looked up again on each bind in HistoryAdapter.
    */
   static class HistoryViewHolder {
      ImageView hIcon;
      LinearLayout capabilitiesLayout;

      ImageView hPresence;
      ImageView hCallType;
      TextView hName;
      TextView hNumber;
      TextView hTime;
      TextView hcc_callduration;
      RelativeLayout hccRL;
      CheckBox hdeleteitem;

      LinearLayout csCallLL;
      LinearLayout csMessagingLL;
      LinearLayout psAudioCallLL;
      LinearLayout psMessagingLL;
      LinearLayout psVideoCallLL;
      LinearLayout videoShareLL;
      LinearLayout imageShareLL;
      LinearLayout fileTransferLL;
      LinearLayout chatLL;
      LinearLayout detailsLL;
      LinearLayout secondRowLL;
      ImageView detailsIcon;
      ImageView callIcon;
      ImageView videoIcon;
      ImageView chatIcon;

      RelativeLayout hccMainRL;
      CardView historyitem_cardview;
   }

   /**
    * Adapter for per-URI mode: each item is a URI string, and a tap on a row opens HistoryDetails
    * instead of expanding it.
    */
   private final class HistoryNameListAdapter extends BaseAdapter {
      Context context;
      ArrayList<String> items;

      public HistoryNameListAdapter(Context context, ArrayList<String> elements) {
         this.context = context;
         this.items = elements;
      }

      /**
       * A null list is reported as zero rows so the list view shows nothing rather than failing.
       */
      public int getCount() {
         if (items != null) {
            return items.size();
         } else {
            return 0;
         }
      }

      public Object getItem(int position) {
         return items.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      /**
       * Binds one URI row: names and numbers come from the contact store when the URI is known,
       * otherwise the raw URI is shown, and the action panel stays collapsed because this mode
       * only navigates to details.
       */
      public View getView(final int position, View convertView, final ViewGroup parent) {
         Log.i("HistoryList", "Inside getView:::::::::");
         // Client mode value compared with ImgDefaultClientMode ordinals; the visibility changes
         // it drives are made only when a view is first inflated, so a recycled view keeps the
         // layout chosen for it then.
         int defaultParam = ApiUtils.getDefaultClientMode(AppMain.mContext);
         View view = convertView;
         final String uri = items.get(position);
         // TRANSCRIPT_MODE_NORMAL makes the list follow new data to the bottom only when the last
         // item is already visible, instead of jumping on every change.
         historyListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
         HistoryViewHolder holder;

         if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_call_composer, null);
            holder = new HistoryViewHolder();
            holder.hIcon = (ImageView) view.findViewById(R.id.hccIcon);
            holder.hPresence = (ImageView) view.findViewById(R.id.hccStatIcon);
            holder.hCallType = (ImageView) view.findViewById(R.id.hccType);
            holder.hName = (TextView) view.findViewById(R.id.hccName);
            holder.hNumber = (TextView) view.findViewById(R.id.hccNumber);

            holder.hTime = (TextView) view.findViewById(R.id.hccTime);

            holder.capabilitiesLayout = (LinearLayout) view.findViewById(R.id.hccCapLL);

            holder.csCallLL = (LinearLayout) view.findViewById(R.id.cntCap_csCall);
            holder.csMessagingLL = (LinearLayout) view.findViewById(R.id.cntCap_csSms);
            holder.psAudioCallLL = (LinearLayout) view.findViewById(R.id.cntCap_audio);
            holder.psMessagingLL = (LinearLayout) view.findViewById(R.id.cntCap_msg);
            holder.psVideoCallLL = (LinearLayout) view.findViewById(R.id.cntCap_video);
            holder.videoShareLL = (LinearLayout) view.findViewById(R.id.cntCap_vs);
            holder.imageShareLL = (LinearLayout) view.findViewById(R.id.cntCap_is);
            holder.fileTransferLL = (LinearLayout) view.findViewById(R.id.cntCap_ft);
            holder.chatLL = (LinearLayout) view.findViewById(R.id.cntCap_chat);
            holder.detailsLL = (LinearLayout) view.findViewById(R.id.cntCap_Arw2);
            holder.secondRowLL = (LinearLayout) view.findViewById(R.id.second_row_capa_ll);
            // VVOIP mode hides the second capability row and chat.
            if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.GONE);
               holder.psVideoCallLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.VISIBLE);
               holder.psMessagingLL.setVisibility(View.VISIBLE);
               holder.csMessagingLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {

            }

            view.setTag(holder);
         } else {
            holder = (HistoryViewHolder) view.getTag();
         }
         // Rows here never expand, and the arrow drawable replaces the call-type icon because a
         // tap leads to the details screen.
         holder.capabilitiesLayout.setVisibility(View.GONE);
         holder.hCallType.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.arrow));
         if (uri != null) {
            // Known contacts show display name (falling back to the contact's URI), telephone
            // number, the default masked icon and a fixed status text; unknown URIs show the raw
            // URI with blank number and time.
            ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);

            if (contactInfo != null) {
               if (contactInfo.displayName != null) {
                  holder.hName.setText(contactInfo.displayName);
               } else {
                  holder.hName.setText(contactInfo.uri);
               }
               holder.hNumber.setText(contactInfo.telNo);
               AppUtils.maskAndSetContactImage(holder.hIcon, null, context);
               holder.hTime.setText("Status Text");
            } else {
               holder.hName.setText(uri);
               holder.hNumber.setText("");
               holder.hTime.setText("");
            }
         }

         // The presence badge marks URIs found in the flow-user map; this adapter checks the URI
         // as stored, whereas HistoryAdapter normalises it with getNumberWithCountryCode first.
         if (AppUtils.isFlowClient() && (uri != null)) {
            ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
            if (contactInfo != null) {
               if (contactInfo.uri != null) {
                  if (CallbackHandler.checkIsFlowUserFromMap(uri)) {
                     Log.d("HistoryList", "Is Flow Client ...setting the status");
                     holder.hPresence.setVisibility(View.VISIBLE);
                     holder.hPresence.setImageResource(R.drawable.ic_app_small);
                  } else {
                     holder.hPresence.setVisibility(View.GONE);
                  }
               } else {
                  holder.hPresence.setVisibility(View.GONE);
               }
            } else {
               if (CallbackHandler.checkIsFlowUserFromMap(uri)) {
                  Log.d("HistoryList", "Is Flow Client ...setting the status");
                  holder.hPresence.setVisibility(View.VISIBLE);
                  holder.hPresence.setImageResource(R.drawable.ic_app_small);
               } else {
                  holder.hPresence.setVisibility(View.GONE);
               }
            }

         }

         view.invalidate();
         return view;
      }

   }

   /**
    * Adapter for call mode over HistoryComposer rows. The list it receives is historyItems itself,
    * so toggleSelection and removeSelectedItems, which work on historyItems, change the rows this
    * adapter draws.
    */
   private final class HistoryAdapter extends BaseAdapter {
      Context context;
      ArrayList<HistoryComposer> items;

      public HistoryAdapter(Context c, ArrayList<HistoryComposer> items) {
         this.context = c;
         this.items = items;
      }

      /**
       * A null list counts as empty so a failed load still leaves a usable adapter.
       */
      public int getCount() {
         if (items != null) {
            return items.size();
         } else {
            return 0;
         }
      }

      public HistoryComposer getItem(int position) {
         return items.get(position);
      }

      public long getItemId(int position) {
         return position;
      }

      /**
       * Flips the row's selected flag and redraws; getView paints selected rows with the highlight
       * card colour.
       */
      public void toggleSelection(int pos) {
         historyItems.get(pos).selected = !historyItems.get(pos).selected;
         notifyDataSetChanged();
      }

      /**
       * Deletes every selected row from the database by its serial number and from the list. The
       * index advances only when the row is kept, because remove shifts later rows down: with rows
       * 2 and 3 selected, row 2 is removed, the old row 3 moves to index 2 and is checked on the
       * next pass. Afterwards the empty view is updated and CALL_HISTORY_UPDATE is posted to the
       * front of the main tab handler's queue; the caller redraws the list.
       */
      public void removeSelectedItems() {
         if (historyItems == null) {
            return;
         }

         for (int i = 0; i < historyItems.size();) {
            HistoryComposer obj = historyItems.get(i);
            if (obj.selected) {
               CallbackHandler.db.deleteFromHistoryBySerialNumber(obj.sno);
               historyItems.remove(i);
            } else {
               ++i;
            }
         }
         if (historyItems.size() < 1) {
            empty.setVisibility(View.VISIBLE);
         } else {
            empty.setVisibility(View.GONE);
         }
         if (AppUtils.mainTabHandler != null) {
            Message msg = AppUtils.mainTabHandler.obtainMessage();
            if (msg != null) {
               msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
               AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg);
            }
         }
      }

      /**
       * Clears every selected flag without notifying; onDestroyActionMode calls
       * notifyDataSetChanged itself afterwards.
       */
      public void removeSelection() {
         for (int i = 0, I = historyItems.size(); i < I; ++i) {
            historyItems.get(i).selected = false;
         }
      }

      /**
       * Binds one call row: name, number and formatted time, contact icon or letter badge,
       * selection colours, the expanded action panel for the row at selectedIndex, and the
       * presence badge for flow clients.
       */
      public View getView(final int position, View convertView, ViewGroup parent) {
         final HistoryComposer composer = items.get(position);
         // Client mode used only while a new row is inflated, to hide controls the mode does not
         // offer.
         int defaultParam = ApiUtils.getDefaultClientMode(context);
         View view = convertView;
         historyListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
         HistoryViewHolder holder;
         if (view == null) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_call_composer, null);

            holder = new HistoryViewHolder();
            holder.hIcon = (ImageView) view.findViewById(R.id.hccIcon);
            holder.hPresence = (ImageView) view.findViewById(R.id.hccStatIcon);
            holder.hCallType = (ImageView) view.findViewById(R.id.hccType);
            holder.hName = (TextView) view.findViewById(R.id.hccName);
            holder.hNumber = (TextView) view.findViewById(R.id.hccNumber);
            holder.hTime = (TextView) view.findViewById(R.id.hccTime);
            holder.hcc_callduration = (TextView) view.findViewById(R.id.hcc_duration);
            // Fonts are set once at inflation; recycled views keep them.
            holder.hName.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
            holder.hNumber.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
            holder.hTime.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
            holder.hcc_callduration.setTypeface(FontCache.getFont(mContext, FontCache.setFont("Regular")));
            holder.capabilitiesLayout = (LinearLayout) view.findViewById(R.id.hccCapLL);
            holder.hccRL = (RelativeLayout) view.findViewById(R.id.hccRL);
            holder.hccMainRL = (RelativeLayout) view.findViewById(R.id.hccMainRL);

            holder.csCallLL = (LinearLayout) view.findViewById(R.id.cntCap_csCall);
            holder.csMessagingLL = (LinearLayout) view.findViewById(R.id.cntCap_csSms);
            holder.psAudioCallLL = (LinearLayout) view.findViewById(R.id.cntCap_audio);
            holder.psMessagingLL = (LinearLayout) view.findViewById(R.id.cntCap_msg);
            holder.psVideoCallLL = (LinearLayout) view.findViewById(R.id.cntCap_video);
            holder.videoShareLL = (LinearLayout) view.findViewById(R.id.cntCap_vs);
            holder.imageShareLL = (LinearLayout) view.findViewById(R.id.cntCap_is);
            holder.fileTransferLL = (LinearLayout) view.findViewById(R.id.cntCap_ft);
            holder.chatLL = (LinearLayout) view.findViewById(R.id.cntCap_chat);
            holder.detailsLL = (LinearLayout) view.findViewById(R.id.cntCap_Arw2);
            holder.detailsIcon = (ImageView) view.findViewById(R.id.cntCapDetails);
            holder.secondRowLL = (LinearLayout) view.findViewById(R.id.second_row_capa_ll);

            holder.callIcon = (ImageView) view.findViewById(R.id.cap_call_iv);
            holder.videoIcon = (ImageView) view.findViewById(R.id.cap_video_iv);
            holder.chatIcon = (ImageView) view.findViewById(R.id.cap_chat_iv);

            // Applies the current theme tint before the capability icons are assigned to the new
            // row.
            updateUiWithSelectedThemeColor();
            holder.callIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_audio));
            holder.videoIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video));
            holder.chatIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat));
            // The first inflated row fixes the thumbnail size for the whole list; later rows skip
            // this because photoWidth is then positive.
            if (photoWidth <= 0) {
               ViewGroup.LayoutParams params = holder.hIcon.getLayoutParams();
               photoHeight = params.height;
               photoWidth = params.width;
            }
            if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.GONE);
               holder.psVideoCallLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);
               holder.chatLL.setVisibility(View.VISIBLE);
               holder.psMessagingLL.setVisibility(View.GONE);
               holder.csMessagingLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) {
               holder.secondRowLL.setVisibility(View.GONE);

            } else if (defaultParam == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {

            }

            view.setTag(holder);
         } else {
            holder = (HistoryViewHolder) view.getTag();
         }

         holder.hName.setText(composer.getObjectName());

         // A non-null number is written with its type label only when numberType is non-zero; for
         // type 0 the flow-client branch below writes the contact's custom label instead.
         if (composer.getObjectNumber() != null) {
            if (composer.getObjectNumberType() != 0) {
               holder.hNumber.setText(AppUtils.convertIntPhoneType(composer.getObjectNumberType()) + "   "
                     + composer.getObjectNumber());
            }
         } else {
            holder.hNumber.setText(AppUtils.convertIntPhoneType(composer.getObjectNumberType()) + "   "
                  + composer.getObjectNumber());
         }

         Log.i("HistoryList", "history time =" + composer.getObjectTime());
         // The stored time is reparsed from "EEE, MMM dd yyyy HH:mm:ss" into "dd MMM yyyy hh:mm
         // a", turning 24-hour time into 12-hour time with an AM/PM marker, for example 14:07
         // becomes 02:07 PM.
         String dateString = AppUtils.formateDateFromstring("EEE, MMM dd yyyy HH:mm:ss", "dd MMM yyyy hh:mm a",
               composer.getObjectTime());
         holder.hTime.setText(dateString);
         holder.hcc_callduration.setText(composer.duration);
         ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(composer.uri);
         // Clears the icon first so a recycled row does not show the previous contact's picture
         // while the new one loads asynchronously.
         holder.hIcon.setImageDrawable(null);
         holder.hIcon.invalidate();
         holder.historyitem_cardview = (CardView) view.findViewById(R.id.call_history_cardview);
         // Rows marked in multi-selection mode get the blue card colour; the others get the plain
         // card colour and a transparent inner background.
         if (composer.selected) {

            holder.hccMainRL.setBackgroundColor(context.getResources().getColor(R.color.c0));

            holder.historyitem_cardview.setCardBackgroundColor(context.getResources().getColor(
                  R.color.list_selector_blue));
         } else {
            holder.hccMainRL.setBackgroundColor(0);
            holder.historyitem_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.c0));
         }

         // Without presence support the icon comes from the contact photo bytes through the image
         // loader; otherwise it falls back to a group icon for conference entries or the default
         // background, then a letter badge or coloured background.
         if (!GlobalData.getIsPresence()) {
            if ((contactInfo != null) && (contactInfo.contactPhotoBytes != null)) {

               mImageLoader.loadImage(contactInfo.contactPhotoBytes, holder.hIcon, false);
            } else {
               if ((composer.inOutType == InOutType.BCONF_OUT.ordinal())
                     || (composer.inOutType == InOutType.BCONF_IN.ordinal())) {
                  holder.hIcon.setImageResource(R.drawable.ic_group_contact_icon);
               } else {
                  holder.hIcon.setImageResource(R.drawable.ic_default_bg);
               }

               if (contactInfo != null) {
                  // A per-contact colour index is kept in AppMain so a contact keeps the same
                  // badge colour across binds; a new index is drawn at random once, e.g. with ten
                  // colours nextInt(10) yields 0 to 9, and is stored for reuse. The same index
                  // selects from colors_array and colors_array_drawbles.
                  Integer colorvalue = AppMain.getContactColor(contactInfo.contactId);
                  if (colorvalue == null) {
                     Random r = new Random();
                     colorvalue = r.nextInt(AppUtils.colors_array.length);
                     AppMain.setContactColor(contactInfo.contactId, colorvalue);
                  }

                  String displayLetterStr = AppUtils.getTextDisplayString(contactInfo.displayName);
                  if (displayLetterStr != null) {
                     Log.i("HistoryList", "displayLetterStr:" + displayLetterStr + "Color value: " + colorvalue);
                     TextShapeDrawable drawable = TextShapeDrawable.builder().buildRound(
                           displayLetterStr,
                           AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorvalue]));

                     holder.hIcon.setImageDrawable(drawable);
                  } else {
                     // When no display letters can be derived, the colour is shown as a background
                     // drawable instead of a letter badge.
                     holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[colorvalue]);
                  }
               } else {
                  // Unknown callers get the last colour in the list, so they share one badge
                  // colour.
                  holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);
               }

            }
         } else {
            // With presence support the presence drawable is set, but the badge is hidden next and
            // only the flow-client branch below shows it again.
            holder.hPresence.setImageResource(composer.getObjectPresence());
         }

         holder.hPresence.setVisibility(View.GONE);
         holder.hCallType.setImageResource(composer.getObjectCallType());

         // The expanded row gets a highlight, a visible capability panel and fresh click handlers,
         // and its holder and position are remembered for theme refresh and for
         // onRequestPermissionsResult.
         if (HistoryList.selectedIndex == position) {
            holder.hccRL.setBackgroundColor(context.getResources().getColor(R.color.c6));
            holder.capabilitiesLayout.setVisibility(View.VISIBLE);
            showCapabilityDialog(context, holder, composer);
            selectedHolder = holder;
            positionOfHistroyObj = position;
         } else {
            holder.hccRL.setBackgroundResource(0);
            holder.capabilitiesLayout.setVisibility(View.GONE);

         }

         // Conference entries are forced collapsed even when their position is selected, so their
         // action panel never appears.
         if ((composer.inOutType == InOutType.BCONF_OUT.ordinal())
               || (composer.inOutType == InOutType.BCONF_IN.ordinal())) {
            holder.hccRL.setBackgroundResource(0);
            holder.capabilitiesLayout.setVisibility(View.GONE);
         }
         // For flow clients a number with type 0 is labelled with the contact's custom label, and
         // the presence badge shows when the contact's URI, normalised with the country code, is
         // in the flow-user map.
         if (AppUtils.isFlowClient()) {
            if (contactInfo != null) {
               if (composer.getObjectNumberType() == 0) {
                  holder.hNumber.setText(contactInfo.customTelNumName + "   " + composer.getObjectNumber());
               }

               if (contactInfo.uri != null) {
                  if (CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(contactInfo.uri))) {
                     holder.hPresence.setVisibility(View.VISIBLE);
                     holder.hPresence.setImageResource(R.drawable.ic_app_small);
                  } else {
                     holder.hPresence.setVisibility(View.GONE);
                  }
               } else {
                  holder.hPresence.setVisibility(View.GONE);
               }
            } else {
               if (CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(composer.uri))) {
                  holder.hPresence.setVisibility(View.VISIBLE);
                  holder.hPresence.setImageResource(R.drawable.ic_app_small);
               } else {
                  holder.hPresence.setVisibility(View.GONE);
               }
            }

         }
         view.invalidate();

         return view;
      }
   }

   /**
    * Opens ContactDetails for a history entry, passing its URI, name and presence drawable id as
    * URI, NAME and PRESENCE extras; it uses the static mContext.
    */
   public static void openContactDetails(HistoryComposer obj) {
      {
         Intent in = new Intent(mContext, ContactDetails.class);
         Bundle b = new Bundle();
         b.putString("URI", obj.uri);
         b.putString("NAME", obj.name);
         b.putInt("PRESENCE", obj.presence);
         in.putExtras(b);
         mContext.startActivity(in);
      }
   }

   /**
    * Wires the expanded row's action controls rather than showing a dialog. It computes what the
    * contact supports, narrows it by client type and global switches, then gives each control a
    * click handler and either full opacity and enabled state or 0.5 alpha and disabled state. It
    * returns early when the holder or the row is null.
    */
   private static void showCapabilityDialog(final Context context, final HistoryViewHolder holder,
         final HistoryComposer obj) {
      updateUiWithSelectedThemeColor();
      if ((holder == null) || (obj == null)) {
         Log.i("HistoryList", "the object is null hence returing::::::   ");
         return;
      }

      // Starting capabilities come from the contact store for the row's URI; the fields are then
      // overridden locally and not written back.
      ApiUtils.CapabilityStatus capabilitiesStatus = ApiUtils.CapabilityStatus.getCapabilitiesByValue(context,
            CallbackHandler.contact.getCapabilitiesOfContact(obj.uri));

      // For flow clients a URI missing from the flow-user map loses chat and video call.
      if (AppUtils.isFlowClient()) {
         if (!CallbackHandler.checkIsFlowUserFromMap(AppUtils.getNumberWithCountryCode(obj.uri))) {
            capabilitiesStatus.im = false;
            capabilitiesStatus.videoCall = false;
         }
      }

      if (GlobalData.getVideoCall() == false) {
         capabilitiesStatus.videoCall = false;
      }

      if (GlobalData.getVideoShare() == false) {
         capabilitiesStatus.videoShare = false;
      }

      // Chat is re-enabled for an RCS-enabled contact when store-and-forward is on, since the
      // message can be held for later delivery.
      if (!capabilitiesStatus.im) {
         if ((true == ApiUtils.getStoreAndFwd()) && CallbackHandler.contact.isTheContactRcsEnabled(obj.uri)) {
            Log.d("HistoryList", "IM must be enabled as store and forward is enabled");
            capabilitiesStatus.im = true;
         }
      }

      // Whether the URI maps to a stored contact decides between the add-contact and the
      // contact-details icon and action.
      final ContactInfo contact = CallbackHandler.contact.getContactByUri(obj.uri);

      // Update add/details section
      final View detailsLL = holder.detailsLL;
      if (contact == null) {
         holder.detailsIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.add_contact));
      } else {
         holder.detailsIcon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.cap_details));
      }
      // Four routes: with presence and no contact, AddContact receives the URI as NAME; without
      // presence and no contact, the system insert-contact screen opens with the URI as phone, and
      // a missing handler only logs; with presence and a contact, openContactDetails runs; without
      // presence, a contact with a non-negative id opens ContactDisplayDetails with the Contacts
      // content URI plus that id.
      detailsLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (contact == null) {
               if (GlobalData.getIsPresence()) {
                  Intent in = new Intent(context, AddContact.class);
                  Bundle b = new Bundle();
                  b.putString("NAME", obj.uri);
                  in.putExtras(b);
                  context.startActivity(in);
               } else {
                  try {
                     Intent in = new Intent(Intent.ACTION_INSERT);
                     in.setType(ContactsContract.Contacts.CONTENT_TYPE);
                     in.putExtra(ContactsContract.Intents.Insert.PHONE, obj.uri);
                     context.startActivity(in);
                  } catch (ActivityNotFoundException ex) {
                     ex.printStackTrace();
                  }

               }
            } else {
               if (GlobalData.getIsPresence()) {
                  openContactDetails(obj);
               } else {
                  if ((CallbackHandler.contact != null) && (contact != null)) {
                     if (contact.contactId >= 0) {
                        Uri contactUri = Uri.withAppendedPath(
                              ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.contactId));
                        Intent intent = new Intent(context, ContactDisplayDetails.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("URI", contactUri + "");
                        bundle.putString("DISPLAYNAME", contact.displayName);
                        bundle.putLong("CONTACTID", contact.contactId);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);

                     }
                  }
               }
            }

         }
      });

      // Update CS call capability
      holder.csCallLL.setOnClickListener(new View.OnClickListener() {
         // Without presence support the stored number is dialled, with it the URI.
         public void onClick(View v) {
            Log.i("HistoryList", "The CS_call clicked :::: ");
            if (!GlobalData.getIsPresence()) {
               AppUtils.actionCSCall(context, obj.number);
            } else {
               AppUtils.actionCSCall(context, obj.uri);
            }

         }
      });

      // Update CS messaging capability

      holder.csMessagingLL.setOnClickListener(new View.OnClickListener() {
         // Same choice as the CS call: number without presence support, URI with it.
         public void onClick(View v) {
            Log.i("HistoryList", "The CS_Messaging  clicked :::: ");
            if (!GlobalData.getIsPresence()) {
               AppUtils.actionCSMessaging(context, obj.number);
            } else {
               AppUtils.actionCSMessaging(context, obj.uri);
            }

         }
      });

      // Update Video share capability
      final LinearLayout videoShareLL = holder.videoShareLL;

      // While roaming, the roaming setting decides: ALWAYS_OFF shows a toast, ALWAYS_ASK opens
      // RoamingNotification for a result with a SERVICE value, and any other setting proceeds.
      // When not roaming it proceeds directly.
      videoShareLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Log.i("HistoryList", "The video share clicked :::: ");
            int value = AppUtils.getRoamingParam(context);
            if (ApiUtils.getRoaming() == true) {
               if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == value) {
                  Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG)
                        .show();
               } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == value) {

                  // The context is cast to Activity to start the prompt for a result, so this
                  // adapter must be built with an activity, as populateHistoryList does with
                  // mContext.
                  Intent in = new Intent(AppMain.mContext, RoamingNotification.class);
                  Bundle b = new Bundle();
                  b.putInt("SERVICE", 32);
                  in.putExtras(b);
                  ((Activity) context).startActivityForResult(in, ROAMING_SERVICE);

               } else {
                  handleVideoShare(obj);
               }
            } else {
               handleVideoShare(obj);
            }

         }
      });
      // Video share is enabled only when the contact supports it (or in-call video share), the
      // system check passes, the battery level is above 18 and AppUtils allows the control to be
      // shown.
      if ((capabilitiesStatus.videoShare || capabilitiesStatus.incallVideoShare) && ApiUtils.systemCheck()
            && (GlobalData.getBatterylevel() > 18)) {
         if (AppUtils.isVSCapabilityTobeShown()) {
            CallbackHandler.updateAlpha(videoShareLL, 1, 1);
            videoShareLL.setEnabled(true);
         } else {
            CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
            videoShareLL.setEnabled(false);
         }
      } else {
         CallbackHandler.updateAlpha(videoShareLL, 0.5, 0.5);
         videoShareLL.setEnabled(false);
      }

      // Update PS Video Call
      final LinearLayout psVideoCallLL = holder.psVideoCallLL;

      // If the check returns true the permission is missing and a request may be pending; the call
      // then resumes in onRequestPermissionsResult, which uses the same request code 1024 and the
      // row at positionOfHistroyObj.
      psVideoCallLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            final int REQUEST_CODE_CAM_MIC_PERMISSION = 1024;
            {
               // The static historyList reference gives this static listener access to the
               // fragment's permission methods and requestPermissions.
               if (historyList.checkCameraAndMicPermissionForFragment(MainTabActivity.getMainTabActivity(),
                     REQUEST_CODE_CAM_MIC_PERMISSION, true)) {
                  return;
               } else {
                  makePsVideoCall(context, obj);
               }

            }

         }
      });

      // Video calls also need no CS call in progress, the system check and a battery level above
      // 18.
      if (capabilitiesStatus.videoCall && (ApiUtils.getNumberOfPresentCsCalls() <= 0) && ApiUtils.systemCheck()
            && (GlobalData.getBatterylevel() > 18)) {
         CallbackHandler.updateAlpha(psVideoCallLL, 1, 1);
         psVideoCallLL.setEnabled(true);
      } else {
         CallbackHandler.updateAlpha(psVideoCallLL, 0.5, 0.5);
         psVideoCallLL.setEnabled(false);
      }

      // PS Audio call capability
      final LinearLayout psAudioCallLL = holder.psAudioCallLL;

      // Audio calls use request code 2048, matched in onRequestPermissionsResult, and need only
      // the microphone permission.
      psAudioCallLL.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            final int REQUEST_CODE_MIC_PERMISSION = 2048;
            {
               if (historyList.checkMicPermissionForFragment(MainTabActivity.getMainTabActivity(),
                     REQUEST_CODE_MIC_PERMISSION, true)) {

                  return;
               } else {
                  makePsAudioCall(context, obj);
               }

            }

         }
      });

      // Audio calls are gated on capability, no CS call in progress and the system check, but not
      // on battery level.
      if (capabilitiesStatus.audioCall && (ApiUtils.getNumberOfPresentCsCalls() <= 0) && ApiUtils.systemCheck()) {
         CallbackHandler.updateAlpha(psAudioCallLL, 1, 1);
         psAudioCallLL.setEnabled(true);
      } else {
         CallbackHandler.updateAlpha(psAudioCallLL, 0.5, 0.5);
         psAudioCallLL.setEnabled(false);
      }

      // Chat capability
      final LinearLayout chatLL = holder.chatLL;
      // Chat follows the same roaming decision as video share, with its own SERVICE value, before
      // opening the chat screen.
      chatLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Log.i("HistoryList", "The chat clicked :::: ");
            int value = AppUtils.getRoamingParam(context);
            if (ApiUtils.getRoaming() == true) {
               if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == value) {
                  Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG)
                        .show();
               } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == value) {

                  Intent in = new Intent(AppMain.mContext, RoamingNotification.class);
                  Bundle b = new Bundle();
                  b.putInt("SERVICE", 2);
                  in.putExtras(b);
                  ((Activity) context).startActivityForResult(in, ROAMING_SERVICE);

               } else {
                  handleIM(false, obj);
               }
            } else {
               handleIM(false, obj);
            }

         }
      });

      if (capabilitiesStatus.im && ApiUtils.systemCheck()) {
         CallbackHandler.updateAlpha(chatLL, 1, 1);
         chatLL.setEnabled(true);
      } else {
         CallbackHandler.updateAlpha(chatLL, 0.5, 0.5);
         chatLL.setEnabled(false);
      }

      // FT capability
      final LinearLayout fileTransferLL = holder.fileTransferLL;
      // File transfer has no roaming check; it opens the sender in file-selection mode for this
      // URI.
      fileTransferLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Log.i("HistoryList", "The file transfer clicked :::: ");
            handleFileTransfer(obj.uri, GlobalData.LaunchMode.FILE_SELECTION);
         }
      });

      if (capabilitiesStatus.fileTransfer && ApiUtils.systemCheck()) {
         CallbackHandler.updateAlpha(fileTransferLL, 1, 1);
         fileTransferLL.setEnabled(true);
      } else {
         CallbackHandler.updateAlpha(fileTransferLL, 0.5, 0.5);
         fileTransferLL.setEnabled(false);
      }

      // IS capability
      final LinearLayout imageShareLL = holder.imageShareLL;
      imageShareLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Log.i("HistoryList", "The image share clicked :::: ");
            handleImageShare(obj.uri, GlobalData.LaunchMode.FILE_SELECTION);
         }
      });

      // Image share, like video share, also needs AppUtils to allow the control to be shown.
      if (capabilitiesStatus.imageShare && ApiUtils.systemCheck()) {
         if (AppUtils.isISCapabilityTobeShown()) {
            CallbackHandler.updateAlpha(imageShareLL, 1, 1);
            imageShareLL.setEnabled(true);
         } else {
            CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
            imageShareLL.setEnabled(false);
         }
      } else {
         CallbackHandler.updateAlpha(imageShareLL, 0.5, 0.5);
         imageShareLL.setEnabled(false);
      }

      // PS SMS capability
      final LinearLayout psMessagingLL = holder.psMessagingLL;
      // Messaging opens the compose screen with the row's URI as the NUM extra.
      psMessagingLL.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            Log.i("HistoryList", "The sms clicked :::: ");
            handleSms(obj);
         }
      });

      if (capabilitiesStatus.sms && ApiUtils.systemCheck()) {
         CallbackHandler.updateAlpha(psMessagingLL, 1, 1);
         psMessagingLL.setEnabled(true);
      } else {
         CallbackHandler.updateAlpha(psMessagingLL, 0.5, 0.5);
         psMessagingLL.setEnabled(false);
      }
   }

   /**
    * Three outcomes: a URI that cannot be converted with the country code gives an invalid-number
    * toast; ApiUtils.getPresentCalls() equal to 2 gives a max-calls toast; otherwise a cell
    * network value of 0 falls back to a CS call, and any other value opens the outgoing call
    * screen. The converted number is only a validity test; the call screen gets the URI unchanged,
    * with call_type 1 from makePsVideoCall or 0 from makePsAudioCall.
    */
   private static void handleCall(HistoryComposer obj, int call_type) {
      String convertedNumberWithCountryCode = AppUtils.getNumberWithCountryCode(obj.uri);
      if (convertedNumberWithCountryCode == null) {
         Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG)
               .show();
      } else if (ApiUtils.getPresentCalls() == 2) {
         Toast.makeText(mContext, mContext.getString(R.string.max_calls_reached), Toast.LENGTH_SHORT).show();
      } else {
         Log.i("HistoryList", "Inside handleAudioCall :::obj.uri:: " + obj.uri);
         String convertedNumber = obj.uri;
         if (AppUtils.getCellNetwork() == 0) {
            if (!GlobalData.getIsPresence()) {
               AppUtils.actionCSCall(mContext, obj.number);
            } else {
               AppUtils.actionCSCall(mContext, obj.uri);
            }

            return;
         }
         AppUtils.openOutgoingCallScreen(mContext, call_type, convertedNumber);
      }
   }

   /**
    * Opens the chat screen for the row's URI with a slide transition; a null row does nothing.
    */
   private static void handleIM(boolean newTask, HistoryComposer obj) {
      Log.i("HistoryList", "Inside handleIM ");
      if (obj == null) {
         return;
      }

      Intent in = new Intent(mContext, Chat.class);
      Bundle b = new Bundle();
      b.putString("URI", obj.uri);
      in.putExtras(b);
      mContext.startActivity(in);
      mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
   }

   /**
    * Starts the outgoing video share screen with the URI as the DATA extra.
    */
   private static void handleVideoShare(HistoryComposer obj) {
      Log.i("HistoryList", "Inside handleVideoShare ");
      Log.i("HistoryList", "Inside handleVideoShare 111");
      Intent in = new Intent(mContext, SendVideoShare.class);
      Bundle b = new Bundle();
      b.putInt("VSP", GlobalData.OUTGOING);
      b.putString("DATA", obj.uri);
      in.putExtras(b);
      mContext.startActivity(in);
   }

   /**
    * The sender receives a one-URI file-selection type plus the launch mode as ordinals, so the
    * receiving screen must decode them with the same enums.
    */
   private static void handleFileTransfer(String uri, GlobalData.LaunchMode type) {
      Log.i("HistoryList", "Inside handleFileTransfer ");
      Intent in = new Intent(mContext, SendFT.class);
      Bundle b = new Bundle();
      b.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
      b.putString("FT_URI", uri);
      b.putInt("FT_LAUNCH_MODE", type.ordinal());
      in.putExtras(b);
      mContext.startActivity(in);
   }

   /**
    * Starts the image share sender with the URI and the launch mode ordinal.
    */
   private static void handleImageShare(String uri, GlobalData.LaunchMode type) {
      Log.i("HistoryList", "Inside handleImageShare ");
      Intent in = new Intent(mContext, SendIs.class);
      Bundle b = new Bundle();
      b.putString("URI", uri);
      b.putInt("LAUNCH_MODE", type.ordinal());
      in.putExtras(b);
      mContext.startActivity(in);
   }

   private static void handleSms(HistoryComposer obj) {
      Intent in = new Intent(mContext, MessageCompose.class);
      Bundle b = new Bundle();
      b.putString("NUM", obj.uri);
      in.putExtras(b);
      mContext.startActivity(in);
      Log.i("HistoryList", "Inside handleMessage ");
   }

   /**
    * Posts DISCARD_SCREEN to the front of the call-transfer handler's queue when such a handler is
    * registered, so that screen handles it before other pending messages.
    */
   private static void finishAddCallTransferCallActivity() {
      if (AppUtils.callTransferHandler != null) {
         Message msg = AppUtils.callTransferHandler.obtainMessage();
         msg.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
         AppUtils.callTransferHandler.sendMessageAtFrontOfQueue(msg);
      }
   }

   /**
    * Maps the selected theme index 0 to 9 to a colour and tints the capability drawables with it;
    * any other index falls back to purple, the same as index 0.
    */
   private static void updateUiWithSelectedThemeColor() {
      Drawable audioIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_audio);
      Drawable videoIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video);
      Drawable chatIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat);
      Drawable detailsIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.cap_details);
      Drawable addContactIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.add_contact);

      switch (AppUtils.getSelectedThemeColor(mContext)) {
         case 0: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);

            break;
         }
         case 1: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 2: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 3: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 4: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 5: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 6: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 7: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 8: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         case 9: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);
            break;
         }
         default: {
            setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple), audioIcon, videoIcon, chatIcon,
                  detailsIcon, addContactIcon);

         }
      }
      // The expanded row's icons are redrawn so the new tint is visible without rebinding the
      // list.
      if (selectedHolder != null) {
         selectedHolder.chatIcon.invalidate();
         selectedHolder.callIcon.invalidate();
         selectedHolder.videoIcon.invalidate();
         selectedHolder.detailsIcon.invalidate();
      }
   }

   /**
    * LightingColorFilter computes each colour channel as min(255, source * value / 255 + value)
    * and leaves alpha alone, so dark pixels take the theme colour and light pixels brighten toward
    * white: with a channel of 64, a black pixel becomes 64 and a white one 255 * 64 / 255 + 64 =
    * 128.
    */
   private static void setThemecolor(int value, Drawable audioIcon, Drawable videoIcon, Drawable chatIcon,
         Drawable detailsIcon, Drawable addContactIcon) {
      LightingColorFilter lcf = new LightingColorFilter(value, value);
      audioIcon.setColorFilter(lcf);
      videoIcon.setColorFilter(lcf);
      chatIcon.setColorFilter(lcf);
      detailsIcon.setColorFilter(lcf);
      addContactIcon.setColorFilter(lcf);

   }

   /**
    * Applies the roaming decision, then places a video call through handleCall with call_type 1;
    * ALWAYS_ASK sends its own SERVICE value to RoamingNotification.
    */
   private static void makePsVideoCall(Context context, HistoryComposer obj) {
      Log.i("HistoryList", "The video_call clicked :::: ");
      int value = AppUtils.getRoamingParam(context);
      if (ApiUtils.getRoaming() == true) {
         if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == value) {
            Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
         } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == value) {

            Intent in = new Intent(AppMain.mContext, RoamingNotification.class);
            Bundle b = new Bundle();
            b.putInt("SERVICE", 256);
            in.putExtras(b);
            ((Activity) context).startActivityForResult(in, ROAMING_SERVICE);

         } else {
            handleCall(obj, 1);
         }
      } else {
         handleCall(obj, 1);
      }
   }

   /**
    * Same roaming decision as video with call_type 0. After any branch, including the toast and
    * the roaming prompt, it posts DISCARD_SCREEN to the call-transfer screen.
    */
   public static void makePsAudioCall(Context context, HistoryComposer obj) {
      Log.i("HistoryList", "The audio_call clicked :::: ");
      int value = AppUtils.getRoamingParam(context);
      if (ApiUtils.getRoaming() == true) {
         if (GlobalData.RoamingSetting.ALWAYS_OFF.ordinal() == value) {
            Toast.makeText(context, context.getString(R.string.rcs_disabled_on_roaming), Toast.LENGTH_LONG).show();
         } else if (GlobalData.RoamingSetting.ALWAYS_ASK.ordinal() == value) {

            Intent in = new Intent(AppMain.mContext, RoamingNotification.class);
            Bundle b = new Bundle();
            b.putInt("SERVICE", 128);
            in.putExtras(b);
            ((Activity) context).startActivityForResult(in, ROAMING_SERVICE);

         } else {
            handleCall(obj, 0);
         }
      } else {
         handleCall(obj, 0);
      }

      finishAddCallTransferCallActivity();
   }

   /**
    * The options menu switches the history between the call list and one row per number
    * (HISTORY_FILTER to CallHistoryPages), whose rows open HistoryDetails.
    */
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.history_filter_menu, menu);
      // The checkable item mirrors the current mode so the menu shows which list is active.
      menu.findItem(R.id.hmFilterByUri).setChecked(CallHistoryPages.historyFilterByUri);
   }

   /**
    * Only the filter item is handled, and only when the history handler exists. It does not change
    * the mode itself; it sends HISTORY_FILTER with arg1 set to the opposite of the current flag,
    * e.g. 1 when the call list is shown, and leaves the switch to the handler.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != R.id.hmFilterByUri || AppUtils.historyhandler == null)
         return super.onOptionsItemSelected(item);
      AppUtils.historyhandler.obtainMessage(CallbackHandler.eAppServiceState.HISTORY_FILTER.ordinal(),
            CallHistoryPages.historyFilterByUri ? 0 : 1, 0).sendToTarget();
      return true;
   }

   /**
    * Builds the view and sets the static references before setHistoryListClickListener and
    * populateData, which both use historyListView and mContext. It then creates the image loader
    * and presence receiver and starts the first load.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      lv = inflater.inflate(R.layout.call_history, container, false);
      mContext = getActivity();
      historyList = this;
      setHasOptionsMenu(true);
      historyListView = (ListView) lv.findViewById(R.id.history_list);
      empty = (TextView) lv.findViewById(R.id.empty_history);
      empty.setText(mContext.getResources().getString(R.string.call_history_empty));
      progressBar = (ProgressBar) lv.findViewById(R.id.ch_animprogress);
      Log.i("HistoryList", "on onCreateView...");

      // processBitmap receives the byte array getView passed to loadImage and returns the masked
      // thumbnail, or null when decoding fails.
      mImageLoader = new ImageLoader(getActivity(), 50)
      {
         @Override
         protected Bitmap processBitmap(Object data) {
            return loadContactPhotoThumbnail((byte[]) data, getImageSize());
         }

      };

      mImageLoader.addImageCache(getActivity().getSupportFragmentManager(), 0.1f);

      receiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GlobalData.UPDATE_REMOTE_PRESENCE)) {
               String aor = intent.getStringExtra("URI");
               if (aor == null) {
                  return;
               }
               updatePresenceStatus(aor);
            }
         }

      };

      setHistoryListClickListener();

      populateData();
      return lv;
   }

   /**
    * Reloads the list only while the fragment is attached, since the load needs its view and
    * activity.
    */
   public void performSearch(String srch) {
      if (!isAdded()) {
         Log.d("HistoryList", "Inside performSearch Fragment is not added to ViewPager");
         return;
      }
      populateData();
   }

   /**
    * Turns contact photo bytes into a thumbnail of the row icon's size, cut to the shape of the
    * mask drawable. When either size ratio exceeds 1, the smaller ratio becomes inSampleSize, e.g.
    * ratios of 4 and 3 give 3. Null bytes, or an NPE or IAE from decoding or scaling, return null.
    */
   private Bitmap loadContactPhotoThumbnail(byte[] photoBytes, int imageSize) {
      if (photoBytes == null) {
         return null;
      }

      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      options.inJustDecodeBounds = false;

      int height = (int) Math.ceil(options.outHeight / (float) photoHeight);
      int width = (int) Math.ceil(options.outWidth / (float) photoWidth);
      if ((height > 1) || (width > 1)) {
         if (height > width) {
            options.inSampleSize = width;
         } else {
            options.inSampleSize = height;
         }
      }

      options.outWidth = photoWidth;
      options.outHeight = photoHeight;
      try {
         // The decoded bitmap is scaled to exactly photoWidth by photoHeight, without filtering,
         // before masking.
         Bitmap sampleBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, options);
         sampleBitmap = Bitmap.createScaledBitmap(sampleBitmap, photoWidth, photoHeight, false);

         // mask image
         Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);
         // The output takes the mask's size; drawing the mask with DST_IN keeps photo pixels only
         // where the mask is opaque, scaled by its alpha.
         Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(output);

         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

         canvas.drawBitmap(sampleBitmap, 0, 0, null);
         canvas.drawBitmap(mask, 0, 0, paint);

         paint.setXfermode(null);

         return output;
      } catch (NullPointerException e) {
         e.printStackTrace();
         return null;
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
         return null;
      }

   }

   /**
    * Deletes every non-null row from the database by serial number and from the list, advancing
    * the index only for kept rows because remove shifts the rest down. Unlike removeSelectedItems,
    * it posts no CALL_HISTORY_UPDATE; it updates the empty view and redraws directly.
    */
   public void deleteAllHistory() {
      if (historyItems == null) {
         return;
      }

      for (int i = 0; i < historyItems.size();) {
         HistoryComposer obj = historyItems.get(i);
         if (obj != null) {
            CallbackHandler.db.deleteFromHistoryBySerialNumber(obj.sno);
            historyItems.remove(i);
         } else {
            ++i;
         }
      }
      if (historyItems.size() < 1) {
         empty.setVisibility(View.VISIBLE);
      } else {
         empty.setVisibility(View.GONE);
      }
      historyAdapter.notifyDataSetChanged();
   }

   /**
    * Finishing the action mode triggers onDestroyActionMode, which clears the selection flags and
    * the multi-selection state.
    */
   public void onHistoryListPause() {

      if (actionMode != null) {
         actionMode.finish();
      }

   }

   /**
    * Reloads when the pager resumes this page, but only while the fragment is attached.
    */
   public void onHistoryListResume() {
      Log.d("HistoryList", "Inside onHistoryListResume");
      if (!isAdded()) {
         Log.d("HistoryList", "Fragment is not added to ViewPager");
         return;
      }
      populateData();
   }

   /**
    * Collapses any expanded row and ends multi-selection when the fragment pauses.
    */
   public void onPause() {
      super.onPause();
      selectedIndex = -1;
      if (actionMode != null) {
         actionMode.finish();
      }

   }

   /**
    * Updates the presence drawable and portrait of every row whose URI equals aor exactly,
    * redrawing after each match. An empty list or an unknown contact returns early, as does a
    * contact with null presence. Rows always carry a non-null URI because populateHistoryList
    * skips null URIs.
    */
   public void updatePresenceStatus(String aor) {
      final int sz = historyAdapter.getCount();

      if (sz <= 0) {
         return;
      }

      ContactInfo c = CallbackHandler.contact.getContactByUri(aor);

      if (c == null) {
         return;
      }

      for (int i = 0; i < sz; ++i) {
         HistoryComposer obj = historyAdapter.getItem(i);

         if (obj.uri.equals(aor)) {
            if (c.presence != null) {
               obj.presence = AppUtils.getAvailabilityStatusImage(c.presence.presenceStatus);
               obj.def_photo = c.presence.portraitIcon;
               historyAdapter.notifyDataSetChanged();
               historyListView.invalidate();
            }
         }
      }

   }

   /**
    * Re-resolves each row's display name from the contacts store and falls back to the URI when no
    * name is found; rows or URIs that are null are skipped.
    */
   public void updateContactNames() {
      if (historyItems == null) {
         return;
      }

      int elem = historyItems.size();
      for (int i = 0; i < elem; ++i) {
         HistoryComposer obj = historyItems.get(i);

         if ((obj == null) || (obj.uri == null)) {
            continue;
         }

         String name = CallbackHandler.contact.getContactNameOfNumber(obj.uri);
         if (name != null) {
            obj.name = name;
         } else {
            obj.name = obj.uri;
         }
      }
      if (historyAdapter != null) {
         historyAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Starts the loader for the current mode; executeOnExecutor on the thread pool lets the load
    * run alongside other AsyncTasks instead of waiting on the default serial executor. Results are
    * applied on the UI thread in onPostExecute.
    */
   void populateData() {
      if (CallHistoryPages.historyFilterByUri == false) {
         AsyncTaskRunner runner = new AsyncTaskRunner();
         runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
         AsyncTaskRunnerUri runnerUri = new AsyncTaskRunnerUri();
         runnerUri.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
   }

   /**
    * Rebuilds historyItems from call history entries and installs a new HistoryAdapter, returning
    * true when at least one row exists. Entries with a null URI are dropped.
    */
   boolean populateHistoryList(ArrayList<UnifiedHistory> unified_history) {
      String name;
      String photo;
      int capability_type;
      String number;

      if (historyItems == null) {
         historyItems = new ArrayList<HistoryComposer>();
      } else {
         // Clears the list in place, keeping the same object that earlier adapters and static
         // handlers refer to.
         historyItems.removeAll(historyItems);
      }

      // These values are declared outside the loop; call entries never set sessionId, so every
      // call row gets -1.
      long sessionId = -1;

      if (unified_history != null) {
         Log.i(LOG_TAG, "no of rows are:" + unified_history.size());
         int service_type = -1;
         String duration = "00:00";
         int call_type = -1;
         int inout_type = -1;
         for (int i = 0; i < unified_history.size(); i++) {

            // Only call history entries are listed here
            if (unified_history.get(i).historyType != HistoryType.CALL_HISTORY) {
               continue;
            }

            if (unified_history.get(i).historyType == HistoryType.IM_HISTORY) {
               service_type = HistoryType.IM_HISTORY.ordinal();
               call_type = R.drawable.chat_history;
               sessionId = unified_history.get(i).sessionID;
            } else if (unified_history.get(i).historyType == HistoryType.GROUP_IM_HISTORY) {
               service_type = HistoryType.GROUP_IM_HISTORY.ordinal();
               call_type = R.drawable.chat_history;
               sessionId = unified_history.get(i).sessionID;
            } else if (unified_history.get(i).historyType == HistoryType.VS_HISTORY) {
               service_type = HistoryType.VS_HISTORY.ordinal();
               if (unified_history.get(i).inoutType == InOutType.INCOMING) {
                  inout_type = InOutType.INCOMING.ordinal();
                  call_type = R.drawable.incoming_vs;
               } else {
                  inout_type = InOutType.OUTGOING.ordinal();
                  call_type = R.drawable.outgoing_vs;
               }
            } else if (unified_history.get(i).historyType == HistoryType.FILE_TRANSFER) {
               sessionId = unified_history.get(i).sessionID;
               service_type = HistoryType.FILE_TRANSFER.ordinal();
               if (unified_history.get(i).inoutType == InOutType.INCOMING) {
                  inout_type = InOutType.INCOMING.ordinal();
                  if (unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS) {
                     call_type = R.drawable.incoming_ft;
                  } else if (unified_history.get(i).ftStatus == FtStatus.FT_FAILED) {
                     call_type = R.drawable.incoming_ft_failed;
                  } else {
                     call_type = R.drawable.incoming_ft_failed;
                  }
               } else {
                  inout_type = InOutType.OUTGOING.ordinal();
                  if (unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS) {
                     call_type = R.drawable.outgoing_ft;
                  } else if (unified_history.get(i).ftStatus == FtStatus.FT_FAILED) {
                     call_type = R.drawable.outgoing_ft_failed;
                  } else {
                     call_type = R.drawable.outgoing_ft_failed;
                  }
               }
            } else if (unified_history.get(i).historyType == HistoryType.IS_HISTORY) {
               sessionId = unified_history.get(i).sessionID;
               service_type = HistoryType.IS_HISTORY.ordinal();
               if (unified_history.get(i).inoutType == InOutType.INCOMING) {
                  inout_type = InOutType.INCOMING.ordinal();
                  if (unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS) {
                     call_type = R.drawable.incoming_is;
                  } else if (unified_history.get(i).ftStatus == FtStatus.FT_FAILED) {
                     call_type = R.drawable.incoming_is_failed;
                  } else {
                     call_type = R.drawable.incoming_is_failed;
                  }
               } else {
                  inout_type = InOutType.OUTGOING.ordinal();
                  if (unified_history.get(i).ftStatus == FtStatus.FT_SUCCESS) {
                     call_type = R.drawable.outgoing_is;
                  } else if (unified_history.get(i).ftStatus == FtStatus.FT_FAILED) {
                     call_type = R.drawable.outgoing_is_failed;
                  } else {
                     call_type = R.drawable.outgoing_is_failed;
                  }
               }
            } else {
               // For call entries the stored duration is kept and the direction picks the icon:
               // INCOMING and BCONF_IN get the incoming icon, OUTGOING and BCONF_OUT the outgoing
               // icon, and any other value becomes MISSED with the missed icon. A BCONF_IN row
               // keeps its conference ordinal, which later gives it the group icon and blocks
               // expansion.
               service_type = HistoryType.CALL_HISTORY.ordinal();
               duration = unified_history.get(i).duration;
               if (unified_history.get(i).inoutType == InOutType.INCOMING) {
                  inout_type = InOutType.INCOMING.ordinal();
                  call_type = R.drawable.incoming_call;
               } else {
                  if (unified_history.get(i).inoutType == InOutType.OUTGOING) {
                     inout_type = InOutType.OUTGOING.ordinal();
                     call_type = R.drawable.outgoing_call;
                  } else if (unified_history.get(i).inoutType == InOutType.BCONF_OUT) {
                     inout_type = InOutType.BCONF_OUT.ordinal();
                     call_type = R.drawable.outgoing_call;
                  } else if (unified_history.get(i).inoutType == InOutType.BCONF_IN) {
                     inout_type = InOutType.BCONF_IN.ordinal();
                     call_type = R.drawable.incoming_call;
                  } else {
                     inout_type = InOutType.MISSED.ordinal();
                     call_type = R.drawable.missed_call;
                  }
               }
            }
            ContactInfo c = CallbackHandler.contact.getContactByUri(unified_history.get(i).uri);
            String aor = unified_history.get(i).uri;
            Log.d("HistoryList", "unified_history.get(index).uri:" + unified_history.get(i).uri);
            if (aor != null) {
               int type = -1;
               if (c != null) {
                  name = c.displayName;
                  // A known contact supplies name, portrait, presence drawable and number type
                  // from its stored data.
                  photo = c.presence.portraitIcon;
                  capability_type = AppUtils.getAvailabilityStatusImage(c.presence.presenceStatus);
                  // URIs containing "*" are kept as the number; others are looked up in the number
                  // map by URI.
                  if (aor.contains("*")) {
                     number = aor;
                  } else {
                     number = CallbackHandler.getPhoneNumberFromMapByAor(c.uri);
                  }
                  type = c.telNoType;
               } else {
                  // Unknown callers show the raw URI, the default photo string and the offline
                  // drawable, and keep number type -1.
                  name = unified_history.get(i).uri;
                  if (aor.contains("*")) {
                     number = aor;
                  } else {
                     number = CallbackHandler.getPhoneNumberFromMapByAor(aor);
                  }

                  photo = "drawable/default_cnt";
                  capability_type = R.drawable.offline;
               }
               String time = unified_history.get(i).time;
               long sno = unified_history.get(i).sno;
               HistoryComposer historyobj = new HistoryComposer(name, time, photo, capability_type, call_type, aor,
                     service_type, sessionId, inout_type, number, type, sno, duration);
               historyItems.add(historyobj);
            }
         }
      } else {
         Log.i(LOG_TAG, "there is no entry in UNIFIED history with given credentials......");
      }

      // A new adapter is made on every load, even when historyListView is null, so getCount below
      // always has an adapter to query.
      historyAdapter = new HistoryAdapter(mContext, historyItems);
      if (historyListView != null) {
         historyListView.setAdapter(historyAdapter);
         historyAdapter.notifyDataSetChanged();
         historyListView.invalidate();
      }
      if (historyAdapter.getCount() > 0) {
         return true;
      }
      return false;
   }

   /**
    * Copies the non-null URIs into historyUriList and installs a new HistoryNameListAdapter. A
    * null or empty input returns false before any adapter is installed, so the list keeps the
    * adapter it had; the caller then shows the empty view.
    */
   boolean populateHistoryUriList(ArrayList<String> uriList) {

      if (historyUriList == null) {
         historyUriList = new ArrayList<String>();
      } else {
         historyUriList.removeAll(historyUriList);
      }

      if ((uriList != null) && (uriList.size() > 0)) {
         final int elem = uriList.size();
         for (int i = 0; i < elem; i++) {
            String str = uriList.get(i);
            if (str != null) {
               String s = new String(str);
               historyUriList.add(s);
            }
         }
      } else {
         return false;
      }
      historyNameListAdapter = new HistoryNameListAdapter(mContext, historyUriList);
      historyListView.setAdapter(historyNameListAdapter);
      historyNameListAdapter.notifyDataSetChanged();
      historyListView.invalidate();
      return true;
   }

   /**
    * Sets up taps and long-press multi-selection on the list; it needs historyListView and is
    * called once from onCreateView.
    */
   public void setHistoryListClickListener() {

      // Click/Tap event of the List item

      historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

            // During multi-selection a tap toggles the row's mark instead of expanding it.
            if (isMultiSelectionMode) {
               historyAdapter.toggleSelection(position);
               return;
            }

            if (CallHistoryPages.historyFilterByUri == false) {
               historyAdapter.getItem(position);
               // Tapping the expanded row collapses it; tapping another expands that one: tap 3
               // sets 3, tap 3 again sets -1, tap 5 sets 5. The redraw lets getView show the
               // change.
               if (HistoryList.selectedIndex == position) {
                  HistoryList.selectedIndex = -1;
               } else {
                  HistoryList.selectedIndex = position;
               }
               childView.invalidate();
               historyAdapter.notifyDataSetChanged();
               historyListView.smoothScrollToPosition(position);
            } else {
               // In per-URI mode the tapped URI opens HistoryDetails.
               String uri = (String) historyNameListAdapter.getItem(position);
               Intent in = new Intent(mContext, HistoryDetails.class);
               Bundle b = new Bundle();
               b.putString("URI", uri);
               in.putExtras(b);
               startActivity(in);
            }
         }
      });

      // Modal multiple choice starts the action mode on long press and routes check changes to the
      // listener below.
      historyListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
      historyListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
         public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
               // Delete removes the marked rows, then finishing the mode runs onDestroyActionMode
               // to clear what remains of the selection.
               case R.id.hmDelete:
                  historyAdapter.removeSelectedItems();
                  mode.finish();
                  isMultiSelectionMode = false;
                  historyAdapter.notifyDataSetChanged();
                  return true;
               default:
                  return false;
            }
         }

         public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Refusing to create the mode in per-URI mode prevents long-press selection there,
            // since those rows have no selectable HistoryComposer.
            if (CallHistoryPages.historyFilterByUri) {
               return false;
            }
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.history_menu, menu);
            return true;
         }

         // Clears every mark and the stored mode, so a new long press starts from an unmarked
         // list.
         public void onDestroyActionMode(ActionMode mode) {
            historyAdapter.removeSelection();
            isMultiSelectionMode = false;
            historyAdapter.notifyDataSetChanged();
            actionMode = null;
         }

         // Returning false tells the framework the menu was not changed.
         public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
         }

         // Each check change flips the row's flag, so the framework's checked state and the flag
         // stay in step as both start cleared. It also collapses any expanded row and stores the
         // mode for the pause handlers.
         public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            isMultiSelectionMode = true;
            historyAdapter.toggleSelection(position);
            selectedIndex = -1;
            historyAdapter.notifyDataSetChanged();
            actionMode = mode;

         }

      });

   }

   /**
    * Does nothing when AppUtils' client check returns true; otherwise it opens MainTabActivity.
    */
   void openDialer() {
      if (AppUtils.getIsUsaRelianceClient()) {
         return;
      }
      Intent in = new Intent(mContext, MainTabActivity.class);
      startActivity(in);
   }

   /**
    * Same check and target as openDialer.
    */
   void openIM() {
      if (AppUtils.getIsUsaRelianceClient()) {
         return;
      }
      Intent in = new Intent(mContext, MainTabActivity.class);
      startActivity(in);

   }

   /**
    * Same check and target as openDialer.
    */
   void openContacts() {
      if (AppUtils.getIsUsaRelianceClient()) {
         return;
      }
      Intent in = new Intent(mContext, MainTabActivity.class);
      startActivity(in);
   }

   @Override
   public void onPauseFragment() {
      Log.d("HistoryList", "Inside onPauseFragment");
   }

   @Override
   public void onResumeFragment() {
      Log.d("HistoryList", "Inside onResumeFragment");
      // Re-tints the capability icons when the pager shows this page, in case the theme changed
      // meanwhile.
      updateUiWithSelectedThemeColor();
   }

   /**
    * Fetches the call history on a worker thread and builds the list on the UI thread. It hides
    * the empty view only when rows were produced; with no rows the empty view's visibility is left
    * as it was. The progress bar is hidden in both cases.
    */
   private class AsyncTaskRunner extends AsyncTask<Void, String, ArrayList<UnifiedHistory>> {

      @Override
      protected ArrayList<UnifiedHistory> doInBackground(Void... params) {

         return AppMain.rcsAppMain.getCallHistoryList();

      }

      @Override
      protected void onPostExecute(ArrayList<UnifiedHistory> result) {

         if (populateHistoryList(result)) {
            empty.setVisibility(View.GONE);
         }
         progressBar.setVisibility(View.GONE);
      }
   }

   /**
    * Fetches the distinct URIs from the database on a worker thread; an empty or null result shows
    * the empty view, otherwise it is hidden.
    */
   private class AsyncTaskRunnerUri extends AsyncTask<Void, String, ArrayList<String>> {

      @Override
      protected ArrayList<String> doInBackground(Void... params) {

         return (CallbackHandler.db.getDistinctURI());

      }

      @Override
      protected void onPostExecute(ArrayList<String> result) {

         if (populateHistoryUriList(result) == false) {
            empty.setVisibility(View.VISIBLE);
         } else {
            empty.setVisibility(View.GONE);
         }
         progressBar.setVisibility(View.GONE);
      }
   }

   public void onResume() {
      // Tints the icons before the base class resumes, so rows drawn during resume already use the
      // theme colour.
      updateUiWithSelectedThemeColor();
      super.onResume();
   }

   /**
    * Continues a call that was waiting for permission. The request codes match the constants in
    * the capability click listeners, and the call targets the row at positionOfHistroyObj in
    * historyItems. Denied requests, or requests with other codes, do nothing. After a call is
    * placed, a fixed value is passed to setPermissionState.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      final int REQUEST_CODE_CAM_MIC_PERMISSION = 1024;
      final int REQUEST_CODE_MIC_PERMISSION = 2048;

      switch (requestCode) {
         case REQUEST_CODE_CAM_MIC_PERMISSION:
            // grantResults follows the order of the request array, CAMERA then RECORD_AUDIO, and
            // both must be granted before the video call is made.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                  && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
               return;
            } else {
               HistoryComposer obj = historyItems.get(positionOfHistroyObj);
               makePsVideoCall(mContext, obj);
               AppUtils.setPermissionState(24);
               return;
            }

         case REQUEST_CODE_MIC_PERMISSION:
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
               return;
            } else {
               HistoryComposer obj = historyItems.get(positionOfHistroyObj);
               makePsAudioCall(mContext, obj);
               AppUtils.setPermissionState(8);
               return;
            }

      }
   }

   /**
    * Returns true when RECORD_AUDIO is not granted, and the caller must then stop; it returns
    * false only when the permission is already granted. With permissionBoolean false it returns
    * true without prompting. When a rationale is due, the request is issued from the dialog's OK
    * button; otherwise it is issued directly and a snackbar is shown.
    */
   private boolean checkMicPermissionForFragment(Activity aContext, final int REQUEST_CODE, boolean permissionBoolean) {

      if (PermissionChecker.checkSelfPermission(aContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
         if (!permissionBoolean) {
            return true;
         }
         // shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
         // again"; the explanation dialog then precedes the request, and its cancel button only
         // dismisses, so no result callback follows.
         if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {

            final Dialog dialog = new Dialog(aContext);

            android.view.View.OnClickListener okListener = new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE);

                  dialog.dismiss();

               }
            };

            android.view.View.OnClickListener cancelListener = new View.OnClickListener() {

               @Override
               public void onClick(View v) {

                  dialog.dismiss();

               }
            };
            ArrayList<Integer> imageList = new ArrayList<Integer>();
            imageList.add(R.drawable.ic_microphone);
            AppMain.rcsAppMain.permissionDialog(dialog,
                  getResources().getString(R.string.mic_permission_need), imageList, okListener, cancelListener);

         } else {
            // With no rationale due, the request goes out at once and a snackbar explains why the
            // microphone is needed.
            requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE);
            AppMain.rcsAppMain.snackbarPermissionAlert(getActivity(),
                  getResources().getString(R.string.snackbar_mic_permission_need));
         }
         return true;
      }
      return false;
   }

   /**
    * Like checkMicPermissionForFragment but for CAMERA plus RECORD_AUDIO: it returns true when
    * either permission is missing, shows a rationale dialog when either needs one, and requests
    * both together so the result arrives as a two-element array.
    */
   private boolean checkCameraAndMicPermissionForFragment(Activity aContext, final int REQUEST_CODE,
         boolean permissionBoolean) {

      if ((PermissionChecker.checkSelfPermission(aContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            || (PermissionChecker.checkSelfPermission(aContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
         if (!permissionBoolean) {
            return true;
         }
         if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
               || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            final Dialog dialog = new Dialog(aContext);

            android.view.View.OnClickListener okListener = new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                        REQUEST_CODE);

                  dialog.dismiss();

               }
            };

            android.view.View.OnClickListener cancelListener = new View.OnClickListener() {

               @Override
               public void onClick(View v) {

                  dialog.dismiss();

               }
            };
            // The dialog shows a camera image and a user image beside the explanation text.
            ArrayList<Integer> imageList = new ArrayList<Integer>();
            imageList.add(R.drawable.ic_camera);
            imageList.add(R.drawable.ic_male_user);
            AppMain.rcsAppMain.permissionDialog(dialog, getResources()
                  .getString(R.string.camera_and_mic_permission_need), imageList, okListener, cancelListener);

         } else {
            // With no rationale due, both permissions are requested at once and a snackbar
            // explains why camera and microphone are needed.
            requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                  REQUEST_CODE);
            AppMain.rcsAppMain.snackbarPermissionAlert(
                  getActivity(),
                  getResources()
                        .getString(
                              R.string.snackbar_camera_and_mic_permission_need));
         }
         return true;
      }

      return false;
   }

}
