/*
 * Shows every file ID from the FILE_IDS_LIST extra in a GridView, one thumbnail per cell, and
 * opens ChatMediaView at the tapped item. onCreate reads the list and builds a MediaImageAdapter
 * over it. It also attaches a click listener that reuses the same list, so the grid order matches
 * the positions sent to ChatMediaView. Each cell looks its ID up in CallbackHandler.db to choose
 * between the stored thumbnail and the audio icon.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;

import java.util.ArrayList;

public class MediaGridViewActivity extends AppCompatActivity {

    private Context context;
    private Bundle bundle;
    private ArrayList<String> fileids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_gridview);
        GridView gridView = (GridView) findViewById(R.id.media_items_gridview);

        context = this;

        // With no extras, neither the adapter nor the click listener is set, so the grid stays
        // empty.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            fileids = bundle.getStringArrayList("FILE_IDS_LIST");
            gridView.setAdapter(new MediaImageAdapter(context, fileids));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The extras match those sent from the gallery strip: the whole list, the
                    // tapped index, and the tapped file ID as messageId.
                    Intent intent = new Intent(context, ChatMediaView.class);
                    intent.putStringArrayListExtra("FILE_IDS_LIST", fileids);
                    intent.putExtra("CLICKED_POSITION", i);
                    intent.putExtra("messageId", fileids.get(i));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the thumbnail view in each cell's tag, so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        ImageView mThumbnail;
    }

    public class MediaImageAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> media_fileids;

        public MediaImageAdapter(Context context, ArrayList<String> fids) {
            this.context = context;
            media_fileids = fids;
        }
        @Override
        public int getCount() {
            return media_fileids.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the file ID; the click listener reads the ID from
            // fileids instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = convertView;
            final ViewHolder holder;
            // A null convertView means no cell is free for reuse, so a new one is inflated and its
            // holder stored as the tag; otherwise the earlier holder is taken back from the tag.
            if (rootView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                rootView = inflater.inflate(R.layout.grid_item_gallery_thumbnail, parent, false);
                holder.mThumbnail = (ImageView) rootView.findViewById(R.id.thumbnail_image);
                rootView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every call repeats the database lookup, since a reused cell may now show a different
            // ID.
            FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(media_fileids.get(position));
            if(AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_IMAGE ||
                    AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType) == FileMimeType.FILE_TYPE_VIDEO) {
                // Image and video entries show the stored thumbnail path as a URI; other types
                // show the audio icon.
                holder.mThumbnail.setImageURI(Uri.parse(ftHistory.thumnailFilePath));
            } else {
                holder.mThumbnail.setImageResource(R.drawable.ic_audio_action_media);
            }
            return rootView;
        }
    }
}
