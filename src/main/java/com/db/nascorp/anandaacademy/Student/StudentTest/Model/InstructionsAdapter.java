/*
 * Lists a test's instructions as numbered lines of text, one row per Instructions entry, with no
 * click handling.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class InstructionsAdapter extends RecyclerView.Adapter<InstructionsAdapter.CustomViewHolder> {
    private List<Instructions> listexam;
    public InstructionsAdapter(Context context, List<Instructions> listexam) {
        this.listexam = listexam;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return (listexam != null) ? listexam.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instructions_test, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Instructions exam = listexam.get(position);

        // Java evaluates this left to right, so position + 1 is added as numbers before the text
        // is joined: position 2 with instruction "Read carefully" gives "3. Read carefully".
        holder.TvInstruction.setText(position+1 + ". " + exam.getInstruction());


    }

    /**
     * Holds each row's single text view so binding skips repeated lookups.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView TvInstruction;

        public CustomViewHolder(View view) {
            super(view);
            this.TvInstruction = view.findViewById(R.id.TvInstruction);

        }
    }
}
