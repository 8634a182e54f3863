/*
 * Feeds a RecyclerView with images: each row inflates an item layout holding an ImageView, and
 * binding loads the image file at the item's URI path with Glide.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmetix.imgtec.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Holds the caller's list itself, not a copy; getItemCount reads its current size.
     */
    List<ImageDef> data;

    public GalleryAdapter(Context context, ArrayList<ImageDef> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_recyclerview_item, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
                // Takes only the path of mUri and builds a file URI from it again; a
                // NullPointerException along the way is logged and the row keeps whatever image it
                // had.
                Glide.with(context)
                       .load(Uri.fromFile(new File(data.get(position).mUri.getPath())))
                        .into(((MyItemHolder)holder).mImg);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public static class MyItemHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;

        public MyItemHolder(View itemView) {
            super(itemView);
            // Looks up the image view in the inflated row once, so binding need not search again.
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
