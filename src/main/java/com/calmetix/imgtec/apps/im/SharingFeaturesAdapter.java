/*
 * Shows one image for each entry in a list of drawable resource IDs in a RecyclerView, in list
 * order.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmetix.imgtec.R;

import java.util.ArrayList;

public class SharingFeaturesAdapter extends RecyclerView.Adapter<SharingFeaturesAdapter.ViewHolder> {

    private Activity context;
    /**
     * Each entry is a drawable resource ID; the list size sets the item count and its order sets
     * the cell order.
     */
    private ArrayList<Integer> drawables;

    public SharingFeaturesAdapter(Activity context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public SharingFeaturesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemview = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sharing_feature_recyclerview_item, viewGroup, false);
        return new SharingFeaturesAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(SharingFeaturesAdapter.ViewHolder viewHolder, int i) {
        // Binding only sets the image, so a recycled holder just gets the new drawable, with no
        // other state to reset.
        viewHolder.sharingImg.setImageResource(drawables.get(i));
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView sharingImg;
        public ViewHolder(View itemView) {
            super(itemView);
            // The ImageView is found once here and kept, so binding needs no lookup.
            sharingImg = (ImageView)itemView.findViewById(R.id.sharingIv);
        }
    }
}
