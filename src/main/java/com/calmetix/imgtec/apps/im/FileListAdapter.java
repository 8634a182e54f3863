/*
 * Binds FileListItem rows for the file list dialog (folders, a back entry and files), each showing
 * an icon, the name, and either a parent-directory label or the last edit time. Only file rows
 * show a checkbox. Ticking or unticking it updates the static MarkedItemList selection and the
 * item's marked flag, then calls the NotifyItemChecked listener, which must be set with
 * setNotifyItemCheckedListener before any checkbox is clicked. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.calmetix.imgtec.apps.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so marking an item changes the same objects the caller passed in.
     */
    private ArrayList<FileListItem> listItem;
    private NotifyItemChecked notifyItemChecked;
    private DialogProperties properties;
    public FileListAdapter(ArrayList<FileListItem> listItem, Context context, DialogProperties properties){
        this.listItem = listItem;
        this.context = context;
        this.properties = properties;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public FileListItem getItem(int i) {
        return listItem.get(i);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_file_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FileListItem item = listItem.get(position);
        // Directory is tested before back, so an item flagged as both shows the folder icon.
        if(item.isDirectory()) {
            holder.type_icon.setImageResource(R.drawable.ic_type_folder);
            holder.type_icon.setColorFilter(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
            holder.fmark.setVisibility(View.GONE);
        } else if(item.isBack()) {
            holder.type_icon.setImageResource(R.drawable.nav_icon_opt);
            holder.type_icon.setColorFilter(AppMain.rcsAppMain.getColorWithCompact(R.color.colorPrimary));
            holder.fmark.setVisibility(View.GONE);
        } else {
            holder.type_icon.setImageResource(R.drawable.ic_type_file);
            holder.type_icon.setColorFilter(AppMain.rcsAppMain.getColorWithCompact(R.color.textColorPrimary));
            holder.type_icon.setColorFilter(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
            holder.fmark.setVisibility(View.VISIBLE);
            // Restores the checkbox from the item's flag, since a recycled row still carries the
            // previous item's state.
            holder.fmark.setChecked(item.isMarked());
        }
        holder.type_icon.setContentDescription(item.getFilename());
        holder.name.setText(item.getFilename());
        // The time shows as day/month/year followed by a 12-hour clock with AM/PM marker, in the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat sdfH = new SimpleDateFormat("hh:mm aa",Locale.getDefault());
        Date lastModDate = new Date(item.getTime());
        // Only a first row whose name starts with "Back" gets the parent-directory label and,
        // below, loses its checkbox; a later row with such a name shows a date.
        if (position == 0 && item.getFilename().startsWith("Back")) {
            holder.type.setText(R.string.label_parent_directory);
        } else {
            holder.type.setText("Last edited: " + sdf.format(lastModDate) + ", " + sdfH.format(lastModDate));
        }
        if (holder.fmark.getVisibility() == View.VISIBLE) {
            if (position == 0 && item.getFilename().startsWith("Back")) {
                holder.fmark.setVisibility(View.GONE);
            }
        }
        // The tag lets the shared click handler read the item currently bound to this checkbox,
        // which changes as rows are recycled.
        holder.fmark.setTag(item);
        holder.fmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListItem fileItem = (FileListItem) v.getTag();
                // A checked file row is added to the selection; unchecking, or a directory,
                // removes the entry by location.
                if (((CheckBox) v).isChecked() && !fileItem.isDirectory()) {
                    MarkedItemList.addSelectedItem(fileItem);
                    fileItem.setMarked(true);
                    updateItem(fileItem);
                } else {
                    MarkedItemList.removeSelectedItem(fileItem.getLocation());
                    fileItem.setMarked(false);
                    updateItem(fileItem);
                }
                notifyItemChecked.notifyCheckBoxIsClicked();
            }
        });
        return convertView;
    }

    public void setNotifyItemCheckedListener(NotifyItemChecked listener) {
        this.notifyItemChecked = listener;
    }

    private void updateItem(FileListItem item) {
    }

    private class ViewHolder {
        public TextView name;
        public TextView type;
        public ImageView type_icon;
        public CheckBox fmark;

        public ViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.fname);
            this.type = (TextView) view.findViewById(R.id.ftype);
            this.type_icon = (ImageView) view.findViewById(R.id.image_type);
            this.fmark = (CheckBox) view.findViewById(R.id.file_mark);
        }
    }

}
