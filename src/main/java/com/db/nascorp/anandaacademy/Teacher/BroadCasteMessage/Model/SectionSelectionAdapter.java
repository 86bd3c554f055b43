/*
 * Shows sections in a RecyclerView as numbered rows with a check image that mirrors each Datum's
 * status flag. Tapping a row flips that flag on the shared Datum object and updates the image at
 * once. It then hands the whole list to the SelectionInterface callback, so the listener always
 * sees every current selection rather than just the changed one.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class SectionSelectionAdapter extends RecyclerView.Adapter<SectionSelectionAdapter.CustomViewHolder> {
    Context context;
    private List<Datum> listSections;
    private SelectionInterface selectionInterface;

    public SectionSelectionAdapter(Context context, List<Datum> listSections, SelectionInterface selectionInterface) {
        this.listSections = listSections;
        this.context = context;
        this.selectionInterface = selectionInterface;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return (null != listSections ? listSections.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_list_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        final Datum section = listSections.get(i);
        // Numbering is one-based: position 0 shows as "1. " followed by the name.
        customViewHolder.tvtext.setText(i + 1 + ". " + section.getName());

        if (section.getStatus())
            customViewHolder.imgImage.setVisibility(View.VISIBLE);
        else
            customViewHolder.imgImage.setVisibility(View.GONE);

        customViewHolder.RlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and the image are changed together so the row stays in step with the
                // model without a rebind.
                if (section.getStatus()) {
                    section.setStatus(false);
                    customViewHolder.imgImage.setVisibility(View.GONE);
                } else {
                    customViewHolder.imgImage.setVisibility(View.VISIBLE);
                    section.setStatus(true);
                }
                // The list passed is the adapter's own list, so changes the receiver makes to it
                // show on the next bind.
                selectionInterface.ListItem(listSections);
            }
        });
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout RlMain;
        TextView tvtext;
        ImageView imgImage;

        public CustomViewHolder(View view) {
            super(view);
            RlMain = (RelativeLayout) view.findViewById(R.id.RlMain);
            tvtext = (TextView) view.findViewById(R.id.tvtext);
            imgImage = (ImageView) view.findViewById(R.id.imgImage);
        }
    }
}
