/*
 * Lists the answer options of one question as radio buttons and keeps a single checked row,
 * tracked by its position in selectedPosition. The option whose id matches the Id given at
 * construction is preselected on the first bind. After that, tapping a radio button moves the
 * selection and rebinds every row. The selected option's id is reported through
 * TestInterface.RadioButton each time that row is bound or tapped, so the host always learns the
 * current answer. Options that carry an image show a thumbnail, and tapping it opens a full-screen
 * zoomable copy in a dialog.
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
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.TouchImageView;

import java.util.List;

public class TestRadioButtonAdapter extends RecyclerView.Adapter<TestRadioButtonAdapter.CustomViewHolder> {
    Context context;
    private List<Option> listexam;
    private TestInterface testInterface;
    /**
     * Id of the option to preselect. It is set to -1 once matched, so the preselection is applied
     * only once.
     */
    int Id;
    /**
     * Position of the checked row, or -1 while nothing is chosen.
     */
    int selectedPosition = -1;

    public TestRadioButtonAdapter(Context context, List<Option> listexam, TestInterface testInterface, int Id) {
        this.listexam = listexam;
        this.testInterface = testInterface;
        this.Id = Id;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (null != listexam ? listexam.size() : 0);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        final Option exam = listexam.get(i);
        // Example: with Id 7 and options whose ids are 5, 7 and 9, binding row 1 checks it, sets
        // selectedPosition to 1, reports 7 and sets Id to -1. Later binds of that row then take
        // the selectedPosition branch.
        if (Id == exam.getId()) {
            customViewHolder.radiobutton.setChecked(true);
                selectedPosition = i;
                testInterface.RadioButton(exam.getId());
                Id = -1;

        } else if (selectedPosition == i) {
                customViewHolder.radiobutton.setChecked(true);
                testInterface.RadioButton(exam.getId());
        }
        // Sets the checked state on every bind, which unchecks recycled holders that were checked
        // for another position.
        customViewHolder.radiobutton.setChecked(selectedPosition == i);
        customViewHolder.radiobutton.setVisibility(View.VISIBLE);
        customViewHolder.radiobutton.setText(exam.getOption());
        if (exam.getImage() != null){
            // Glide loads the thumbnail from the image's serving URL asynchronously.
            Glide.with(context).load(exam.getImage().getServingUrl()).into(customViewHolder.imgImage);
            customViewHolder.imgImage.setVisibility(View.VISIBLE);
            customViewHolder.imgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.image_dialogue);
                    // The dialog fills the screen and has a transparent background, so only the
                    // image layout shows, and it opens with DialogAnimation.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(dialog.getWindow().getAttributes());
                    wmlp.windowAnimations = R.style.DialogAnimation;
                    dialog.getWindow().setAttributes(wmlp);
                    TouchImageView imgUrl = (TouchImageView) dialog.findViewById(R.id.img_Url);
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.rectangle);
                    options.error(R.drawable.rectangle);
                    // The placeholder and the error drawable are the same rectangle, so that
                    // rectangle shows both while loading and when loading fails.
                    Glide.with(context).setDefaultRequestOptions(options).load(exam.getImage().getServingUrl()).into(imgUrl);
                    dialog.show();
                }
            });
        }else {
            // The image view is set to GONE so that a recycled row from an image option does not
            // keep showing the old picture.
            customViewHolder.imgImage.setVisibility(View.GONE);
            customViewHolder.radiobutton.setText(exam.getOption());
        }
        customViewHolder.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound index, because
                // the row may have moved since it was bound.
                selectedPosition = customViewHolder.getAdapterPosition();
                testInterface.RadioButton(exam.getId());
                // The full rebind clears the previous check and, through the selectedPosition
                // branch, reports the new id once more.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.option_list_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {

        RadioButton radiobutton;
        ImageView imgImage;

        public CustomViewHolder(View view) {
            super(view);
            this.radiobutton = view.findViewById(R.id.radiobutton);
            this.imgImage = (ImageView) view.findViewById(R.id.imgImage);
        }
    }
}
