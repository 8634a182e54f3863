/*
 * Fills a RecyclerView with one thumbnail cell for each file ID in a list. The adapter and every
 * holder it creates share that list. Each bind looks the ID up in CallbackHandler.db. Image and
 * video files get a thumbnail loaded with Glide, and other types get a fixed audio icon. When the
 * list holds 13 or more IDs, the last cell becomes an arrow. Tapping the arrow opens
 * MediaGridViewActivity with the whole list, and tapping any other cell opens ChatMediaView at
 * that position.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;

import java.io.File;
import java.util.ArrayList;

public class MediaGalleryAdapter extends RecyclerView.Adapter<MediaGalleryAdapter.MyItemHolder> {

    /**
     * Passed to Glide.with for every thumbnail load, so the loads run against the activity given
     * to the constructor.
     */
    Context context;
    /**
     * File IDs in display order; the same list object goes to each holder, so click handling sees
     * the current size and contents.
     */
    ArrayList<String> data;

   public MediaGalleryAdapter(AppCompatActivity context, ArrayList<String> data) {
       this.context = context;
       this.data = data;
    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_recylerview_item_layout, parent, false);
        // The holder gets the list reference rather than a position, because its click listener
        // works out the position itself when tapped.
        return new MyItemHolder(view, data);
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {
        // Each bind queries the database for this ID's entry; its thumbnail path and content type
        // decide what the cell shows.
        FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(data.get(position));
        if(ftHistory.thumnailFilePath != null) {
            // With 13 or more items the last cell shows an arrow that opens the full grid
            if (data.size() < 13) {
                // Image and video entries get their thumbnail file loaded from disk; every other
                // type code falls back to the audio icon.
                if(AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_IMAGE ||
                        AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_VIDEO) {
                    Glide.with(context).load(Uri.fromFile(new File(ftHistory.thumnailFilePath))).into(holder.mImg);
                } else {
                    holder.mImg.setImageResource(R.drawable.ic_audio_action_media);
                }
            } else {
                // Example: with 13 IDs, position 12 is the arrow and positions 0 to 11 are normal
                // cells; with 12 IDs no cell is an arrow.
                if (position == (data.size() - 1)) {
                    holder.mImg.setImageResource(R.drawable.ic_arrow_right_media);
                } else {
                    if(AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_IMAGE ||
                            AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_VIDEO) {
                        Glide.with(context).load(Uri.fromFile(new File(ftHistory.thumnailFilePath))).into(holder.mImg);
                    } else {
                        holder.mImg.setImageResource(R.drawable.ic_audio_action_media);
                    }
                }
            }
        } else if (data.size() >= 13 && position == (data.size() - 1)) {
            holder.mImg.setImageResource(R.drawable.ic_arrow_right_media);
        } else {
            holder.mImg.setImageResource(R.drawable.ic_audio_action_media);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {

        ImageView mImg;

        /**
         * The click listener is set once per holder, so it reads getAdapterPosition at tap time to
         * find which item a recycled holder now shows.
         */
        public MyItemHolder(View itemView, final ArrayList<String> data) {
            super(itemView);
            mImg = (ImageView)itemView.findViewById( R.id.item_img );
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Both ChatMediaView launches pass the full ID list, the tapped position, and the
                // tapped file ID as messageId.
                if (data.size() < 13) {
                    Intent intent = new Intent(view.getContext(), ChatMediaView.class);
                    intent.putStringArrayListExtra("FILE_IDS_LIST", data);
                    intent.putExtra("CLICKED_POSITION", getAdapterPosition());
                    intent.putExtra("messageId", data.get(getAdapterPosition()));
                    view.getContext().startActivity(intent);
                } else {
                    if (getAdapterPosition() == (data.size() - 1)) {
                        // The grid screen gets only the ID list, since it shows every item rather
                        // than one.
                        Intent intent = new Intent(view.getContext(), MediaGridViewActivity.class);
                        intent.putStringArrayListExtra("FILE_IDS_LIST", data);
                        view.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(view.getContext(), ChatMediaView.class);
                        intent.putStringArrayListExtra("FILE_IDS_LIST", data);
                        intent.putExtra("CLICKED_POSITION", getAdapterPosition());
                        intent.putExtra("messageId", data.get(getAdapterPosition()));
                        view.getContext().startActivity(intent);
                    }
                }
            }
        } );
        }
    }
}
