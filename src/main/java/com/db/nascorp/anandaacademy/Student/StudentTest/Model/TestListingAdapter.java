/*
 * Shows a scrolling list of exam cards, one per Exam, with each card's five text fields filled
 * from that exam's getters. Tapping the card body passes the exam to the TestInterface's
 * TestListingData, and tapping the card's image passes it to TestListingInstruction. The owning
 * screen therefore decides what each tap does, and the adapter only reports which exam was chosen.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class TestListingAdapter extends RecyclerView.Adapter<TestListingAdapter.CustomViewHolder> {
    private List<Exam> listexam;
    private TestInterface testInterface;
    private Context context;

    /**
     * The list is stored by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    public TestListingAdapter(Context context, List<Exam> listexam, TestInterface testInterface) {
        this.listexam = listexam;
        this.testInterface = testInterface;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != listexam ? listexam.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // The exam is final so both click listeners capture this row's item. A recycled holder
        // gets new listeners on its next bind, and these replace the old ones.
        final Exam exam = listexam.get(i);
        customViewHolder.TvDate.setText(exam.getDate());
        customViewHolder.TvTitle.setText(exam.getTitle());
        customViewHolder.TvSubject.setText(exam.getSubject());
        customViewHolder.TvDuration.setText(exam.getDuration());
        customViewHolder.TvTime.setText(exam.getTime());

            customViewHolder.Card1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testInterface.TestListingData(exam);

                }
            });

        customViewHolder.imgData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testInterface.TestListingInstruction(exam);
            }
        });
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.test_list_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    /**
     * Holds the row's views so that each bind reuses them instead of repeating the findViewById
     * lookups.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView Card1;
        TextView TvDate, TvTitle, TvSubject, TvDuration, TvTime;
        ImageView imgData;
        public CustomViewHolder(View view) {
            super(view);
            this.Card1 = (CardView) view.findViewById(R.id.Card1);
            this.TvDate = (TextView) view.findViewById(R.id.TvDate);
            this.TvTitle = (TextView) view.findViewById(R.id.TvTitle);
            this.TvSubject = (TextView) view.findViewById(R.id.TvSubject);
            this.TvDuration = (TextView) view.findViewById(R.id.TvDuration);
            this.TvTime = (TextView) view.findViewById(R.id.TvTime);
            this.imgData = (ImageView) view.findViewById(R.id.imgData);
        }
    }
}
