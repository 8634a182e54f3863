/*
 * Binds a list of ConferenceMemberStruct entries to conference participant tiles in a
 * RecyclerView. An entry whose phoneNumber is the marker "ADD_PARTICIPANT_TO_CONFERENCE" becomes a
 * theme-tinted add tile that opens ChatContactsSelectionActivity. Every other entry is looked up
 * by URI: it shows the contact name and photo, the raw URI when there is no contact, or a "you"
 * label for the logged-in user. The joined, muted and held flags set its alpha and its mute and
 * hold indicators. Because holders are recycled between both kinds, each bind path resets the
 * styling the other path applies.
 */
package com.calmetix.imgtec.apps.call;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;

import java.util.ArrayList;

public class ConferenceParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so changes made by the caller show only after a notify call. getItemCount
     * reads its size.
     */
    private ArrayList<ConferenceMemberStruct> participants;
    private ArrayList<GroupMemberList>groupMembersList;
    IncallConferenceActivity context;
    /**
     * The theme colour is read once at construction and is used to tint the add tile.
     */
    int selecteThemeColor;

    public ConferenceParticipantsAdapter(IncallConferenceActivity args, ArrayList<ConferenceMemberStruct> list, ArrayList<GroupMemberList> groupMembersList){
        context = args;
        this.participants = list;
        this.groupMembersList = groupMembersList;
        selecteThemeColor = Utils.getSelectedThemeColor(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.joined_conf_rvitem, parent,false);
        return new ParticipantsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConferenceMemberStruct contactNumber = participants.get(position);
        // phoneNumber must not be null, because equals is called on it right away.
        String contactURI = contactNumber.phoneNumber;

        if(contactURI.equals("ADD_PARTICIPANT_TO_CONFERENCE")){
            ParticipantsViewHolder viewHolder = ((ParticipantsViewHolder)holder);
            viewHolder.mJoinedContactIv.setImageResource(R.drawable.ic_add_more);
            viewHolder.mJoinedContactIv.setBackgroundResource(R.drawable.dash_circle_button);
            // Using the same colour for multiply and add tints the add icon toward the theme
            // colour.
            LightingColorFilter lightingColorFilter = new LightingColorFilter(selecteThemeColor, selecteThemeColor);
            viewHolder.mJoinedContactIv.setColorFilter(lightingColorFilter);
            // Full alpha is restored because a recycled holder may still carry the 0.2 alpha of a
            // participant who has not joined.
            viewHolder.mJoinedContactIv.setAlpha(1f);
            viewHolder.mJoinedContactName.setAlpha(1f);
            viewHolder.mJoinedContactName.setText(context.getResources().getString(R.string.inc_add));
            viewHolder.mMuteLL.setVisibility(View.INVISIBLE);
            viewHolder.mHoldLL.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, ChatContactsSelectionActivity.class);
                    mIntent.putExtra("CHATTYPE", 121); // Add participants
                    context.startActivity(mIntent);
                }
            });
        }else{
            ((ParticipantsViewHolder)holder).mJoinedContactIv.clearColorFilter();
            ((ParticipantsViewHolder)holder).mJoinedContactIv.setBackgroundDrawable(((ParticipantsViewHolder)holder).mDefaultIvBackground);
            // The logged-in user's id is compared with each participant URI so that user's tile
            // reads "you" instead of a name.
            String loggein_user_uri = AppUtils.getFlowUserId(AppMain.mContext);
            ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(contactURI);

            if(contactInfo!=null) {
                // The contact name is used only when it is non-blank after trimming.
                if (contactInfo.displayName != null && (contactInfo.displayName.trim().length() > 0)) {
                    if(loggein_user_uri.equals(contactURI))
                        ((ParticipantsViewHolder)holder).mJoinedContactName.setText(context.getString(R.string.you_txt));
                    else
                        ((ParticipantsViewHolder)holder).mJoinedContactName.setText(contactInfo.displayName);
                }

                /**
                 * Set image to view
                 */
                if (contactInfo.contactPhotoBytes != null)
                    AppUtils.setContactImageBytesToView(((ParticipantsViewHolder) holder).mJoinedContactIv, contactInfo.contactPhotoBytes);
                else
                    ((ParticipantsViewHolder)holder).mJoinedContactIv.setImageResource(R.drawable.ic_conference_default);
            }else {

                // Without a contact entry the tile shows the raw URI, or "you" for the logged-in
                // user, with the default conference image.
                if(loggein_user_uri.equals(contactURI))
                    ((ParticipantsViewHolder)holder).mJoinedContactName.setText(context.getString(R.string.you_txt));
                else
                    ((ParticipantsViewHolder)holder).mJoinedContactName.setText(contactURI);
                ((ParticipantsViewHolder)holder).mJoinedContactIv.setImageResource(R.drawable.ic_conference_default);
            }



            // Participants who have not joined are dimmed to 0.2 alpha, and joined ones show a
            // full image with a slightly faded name.
            if (contactNumber.isJoined) {
                ((ParticipantsViewHolder) holder).mJoinedContactIv.setAlpha(1f);
                ((ParticipantsViewHolder) holder).mJoinedContactName.setAlpha(0.8f);
            } else {
                ((ParticipantsViewHolder) holder).mJoinedContactIv.setAlpha(0.2f);
                ((ParticipantsViewHolder) holder).mJoinedContactName.setAlpha(0.2f);
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so tile layouts line up.
            if(contactNumber.isMuted) {
                ((ParticipantsViewHolder) holder).mMuteLL.setVisibility(View.VISIBLE);
            }else {
                ((ParticipantsViewHolder) holder).mMuteLL.setVisibility(View.INVISIBLE);
            }
            if(contactNumber.isHold) {
                ((ParticipantsViewHolder) holder).mHoldLL.setVisibility(View.VISIBLE);
            }else {
                ((ParticipantsViewHolder) holder).mHoldLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    public class ParticipantsViewHolder extends RecyclerView.ViewHolder{
        public TextView mJoinedContactName;
        public ImageView mJoinedContactIv;
        public LinearLayout mMuteLL;
        public LinearLayout mHoldLL;
        public RelativeLayout mImgRL;
        /**
         * The image's original background, saved so onBindViewHolder can put it back after an add
         * tile replaced it.
         */
        private android.graphics.drawable.Drawable mDefaultIvBackground;
        public ParticipantsViewHolder(View itemView) {
            super(itemView);
            mJoinedContactName = (TextView)itemView.findViewById(R.id.joined_contact_nameTv);
            mJoinedContactIv = (ImageView)itemView.findViewById(R.id.joined_contact_imgIv);
            mDefaultIvBackground = mJoinedContactIv.getBackground();
            mMuteLL = (LinearLayout)itemView.findViewById(R.id.mute_conferenceLL);
            mHoldLL = (LinearLayout)itemView.findViewById(R.id.hold_conferenceLL);
            mImgRL = (RelativeLayout)itemView.findViewById(R.id.profile_img_holder);
        }
    }

    /**
     * Re-runs onBindViewHolder for one position, which repeats the contact lookup and redraws that
     * tile's image and name.
     */
    public void updateParticipantImg(int pos) {
        notifyItemChanged(pos);
    }

}
