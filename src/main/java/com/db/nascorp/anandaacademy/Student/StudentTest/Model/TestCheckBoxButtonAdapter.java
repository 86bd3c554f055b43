/*
 * Shows a question's options as checkboxes, each with an optional image that opens full screen on
 * tap. Selection lives in the Option objects themselves: a click flips the tapped option's flag
 * and passes the whole list to TestInterface.CheckBoxListItem. The host therefore reads choices
 * from the shared list rather than from the views. Binding a selected option also reports the
 * list, so the host hears about it whenever such a row is drawn.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.TouchImageView;

import java.util.List;

public class TestCheckBoxButtonAdapter extends RecyclerView.Adapter<TestCheckBoxButtonAdapter.CustomViewHolder> {
    private List<Option> listexam;
    Context context;
    private TestInterface testInterface;

    public TestCheckBoxButtonAdapter(Context context, List<Option> listexam, TestInterface testInterface) {
        this.listexam = listexam;
        this.context = context;
        this.testInterface = testInterface;
    }

    @Override
    public int getItemCount() {
        return (listexam != null) ? listexam.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_list_item, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Option exam = listexam.get(position);

        holder.checkbox.setVisibility(View.VISIBLE);
        holder.checkbox.setText(exam.getOption());

        // The checked state is reset from the model on every bind because rows are reused; a
        // selected option also calls CheckBoxListItem here, so that call happens on each bind and
        // not only on clicks.
        if (exam.getSelected()) {
            holder.checkbox.setChecked(true);
            testInterface.CheckBoxListItem(listexam);
        } else {
            holder.checkbox.setChecked(false);
        }

        // Options without an image hide the image view, so a reused row does not keep showing
        // another option's picture.
        if (exam.getImage() != null) {
            Glide.with(context).load(exam.getImage().getServingUrl()).into(holder.imgImage);
            holder.imgImage.setVisibility(View.VISIBLE);
            holder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // A dialog is built on each tap to show the option's image in a zoomable
            // TouchImageView.
            final Dialog dialog = new Dialog(context);

            dialog.setContentView(R.layout.image_dialogue);

            // The window fills the screen with a transparent background so only the image shows.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            // The current attributes are copied first so that setting them back changes only the
            // window animation.
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.getWindow().setAttributes(wmlp);

            TouchImageView imageView = dialog.findViewById(R.id.img_Url);

            // The rectangle drawable shows while the image loads and stays if loading fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.rectangle);
            requestOptions.error(R.drawable.rectangle);

            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(exam.getImage().getServingUrl())
                    .into(imageView);

            dialog.show();
                }
            });
        } else {
            holder.imgImage.setVisibility(View.GONE);
            holder.checkbox.setText(exam.getOption());
        }

        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model's flag to match the checkbox, which the widget has already
                // toggled itself on the click.
                if (exam.getSelected()) {
                    exam.setSelected(false);
                } else {
                    exam.setSelected(true);
                }
                // The full list is reported, not just the tapped option, so several options can be
                // selected at once and the host sees them all.
                testInterface.CheckBoxListItem(listexam);

            }
        });
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        ImageView imgImage;

        public CustomViewHolder(View view) {
            super(view);
            this.checkbox = view.findViewById(R.id.checkbox);
            this.imgImage = view.findViewById(R.id.imgImage);

        }
    }
}
