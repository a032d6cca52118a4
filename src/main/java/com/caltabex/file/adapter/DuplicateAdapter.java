/*
 * Renders the flat list built by ScanManager.findDuplicates, choosing each row's type by whether
 * its item is an Integer. A file row mirrors its Duplicate's checked flag into a checkbox and
 * writes the user's change straight back into that shared object, then calls the listener. Tapping
 * a file row records its position and opens the info screen. The list is held by reference, so
 * edits made to it elsewhere appear after a notify call, while setData swaps in a different list.
 */
package com.caltabex.file.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltabex.file.activity.DuplicateResultActivity;
import com.caltabex.file.data.Duplicate;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.Navigator;
import com.caltabex.file.listener.OnItemsChangedListener;
import com.ralvanix.cleaner.util.CommonUtils;

import java.util.ArrayList;

/**
 * Shows duplicate groups: an Integer item is a group header, a Duplicate a checkable file row.
 * The list is kept by reference.
 */
public class DuplicateAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; onCreateViewHolder uses them to pick the header or
     * file row layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILE = 1;

    private DuplicateResultActivity activity;
    private String typeName;
    private ArrayList<Object> items;
    private OnItemsChangedListener listener;

    /**
     * Row whose info screen was opened last; -1 before any tap.
     */
    private int clickedPosition = -1;

    public DuplicateAdapter(DuplicateResultActivity activity, String typeName, ArrayList<Object> items,
                            OnItemsChangedListener listener) {
        this.activity = activity;
        this.typeName = typeName;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-Integer item counts as a file row, and onBindViewHolder then casts it to
        // Duplicate.
        return items.get(position) instanceof Integer ? TYPE_HEADER : TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_duplicate_header, parent, false));
        }
        return new DuplicateViewHolder(inflater.inflate(R.layout.item_duplicate, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerView.setText("Group " + items.get(position));
            return;
        }
        final DuplicateViewHolder viewHolder = (DuplicateViewHolder) holder;
        final Duplicate duplicate = (Duplicate) items.get(position);
        // Set before the click listener is attached below, and a click listener does not fire on
        // setChecked, so rebinding a recycled row writes nothing back.
        viewHolder.checkBox.setChecked(duplicate.isChecked());
        viewHolder.nameView.setText(duplicate.getFile().getName());
        viewHolder.sizeView.setText(CommonUtils.formatSize(duplicate.getFile().length()));
        viewHolder.pathView.setText(duplicate.getFile().getPath());

        // Each bind attaches a new listener, replacing the one from the row's previous item, so
        // clicks reach the Duplicate now shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so its state is the user's
                // new choice.
                duplicate.setChecked(viewHolder.checkBox.isChecked());
                listener.onItemsChanged();
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so the activity drops this row when the info screen deletes the file.
                clickedPosition = position;
                Navigator.startFileInfo(activity, typeName, duplicate, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the last tapped row until another tap; setData does not reset it.
     */
    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Replaces the reference and redraws every row. Checked flags live in the Duplicates, so they
     * carry over when the same objects are passed again.
     */
    public void setData(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerView;

        public HeaderViewHolder(View v) {
            super(v);
            // Ids come from item_duplicate_header; any other layout would leave headerView null.
            headerView = v.findViewById(R.id.tv_header);
        }
    }

    class DuplicateViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nameView;
        public TextView sizeView;
        public TextView pathView;

        public DuplicateViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_check);
            nameView = v.findViewById(R.id.tv_name);
            sizeView = v.findViewById(R.id.tv_size);
            pathView = v.findViewById(R.id.tv_path);
        }
    }
}
