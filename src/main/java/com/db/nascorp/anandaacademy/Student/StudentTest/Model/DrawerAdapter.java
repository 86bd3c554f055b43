/*
 * Shows one numbered tile per test question in a drawer list. Each tile is coloured by the
 * question's status id, and a tap reports its index through TestInterface.QuestionDrawer so the
 * host can move to that question.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.CustomViewHolder> {
    private Context context;
    private List<Question> listexam;
    private TestInterface testInterface;

    public DrawerAdapter(Context context, List<Question> listexam, TestInterface testInterface) {
        this.context = context;
        this.listexam = listexam;
        this.testInterface = testInterface;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles instead of failing.
        return (listexam != null) ? listexam.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_item, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Question exam = listexam.get(position);

        // Tiles are numbered from 1, so the question at position 0 is labelled "1".
        holder.TvPosition.setText("" + (position + 1));

        // Status ids 1, 2 and 3 each choose one fixed background colour and one drawable
        // (img_cross, img_check, img_waiting); any other id sets neither here.
        if (exam.getStatusId() == 1) {
            holder.RlBottomStatus.setBackgroundColor(Color.parseColor("#0c398c"));
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_cross));
        } else if (exam.getStatusId() == 2) {
            holder.RlBottomStatus.setBackgroundColor(Color.parseColor("#1da23a"));
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_check));
        } else if (exam.getStatusId() == 3) {
            holder.RlBottomStatus.setBackgroundColor(Color.parseColor("#ff2f00"));
            holder.imgStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_waiting));
        }


        // The listener captures the position given at bind time, so QuestionDrawer receives the
        // index the tile had when it was last bound.
        holder.Card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testInterface.QuestionDrawer(position);
            }
        });
    }

    /**
     * Looks up a tile's views once when the row is inflated so each bind can reuse them.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView TvPosition;
        RelativeLayout RlBottomStatus;
        ImageView imgStatus;
        CardView Card1;
        public CustomViewHolder(View view) {
            super(view);
            this.TvPosition = view.findViewById(R.id.TvPosition);
            this.RlBottomStatus = view.findViewById(R.id.RlBottomStatus);
            this.imgStatus = view.findViewById(R.id.imgStatus);
            this.Card1 = view.findViewById(R.id.Card1);

        }
    }
}
