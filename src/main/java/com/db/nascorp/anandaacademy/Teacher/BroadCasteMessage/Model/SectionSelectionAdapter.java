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
    private List<Datum> listexam;
    private SelectionInterface testInterface;

    public SectionSelectionAdapter(Context context, List<Datum> listexam, SelectionInterface testInterface) {
        this.listexam = listexam;
        this.context = context;
        this.testInterface = testInterface;
    }

    @Override
    public int getItemCount() {
        return (null != listexam ? listexam.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_list_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        final Datum exam = listexam.get(i);
        customViewHolder.tvtext.setText(i + 1 + ". " + exam.getName());

        if (exam.getStatus())
            customViewHolder.imgImage.setVisibility(View.VISIBLE);
        else
            customViewHolder.imgImage.setVisibility(View.GONE);

        customViewHolder.RlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exam.getStatus()) {
                    exam.setStatus(false);
                    customViewHolder.imgImage.setVisibility(View.GONE);
                } else {
                    customViewHolder.imgImage.setVisibility(View.VISIBLE);
                    exam.setStatus(true);
                }
                testInterface.ListItem(listexam);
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
