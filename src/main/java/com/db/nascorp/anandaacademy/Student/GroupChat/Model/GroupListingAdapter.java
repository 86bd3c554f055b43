/*
 * Adapter that lists groups, showing each group's name, image and optional description, and serves
 * two audiences through the Status flag. Glide loads the image asynchronously into the round image
 * view. Tapping a row opens TeacherGroupMessageActivity when Status is 1 and
 * StudentGroupCommunicationActivity otherwise. Both screens receive the group's Name and GroupId
 * as intent extras.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.Model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupCommunicationActivity;
import com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View.TeacherGroupMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupListingAdapter extends RecyclerView.Adapter<GroupListingAdapter.CustomViewHolder> {

    private List<GroupListModel> listGroups;
    private Context context;
    /**
     * A value of 1 routes taps to the teacher screen, and any other value routes them to the
     * student screen. The constructor always replaces the default of 1.
     */
    private int Status = 1;


    public GroupListingAdapter(Context context, List<GroupListModel> listGroups, int s) {
        this.listGroups = listGroups;
        this.context = context;
        Status = s;
    }

    @Override
    public int getItemCount() {
        return (null != listGroups ? listGroups.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final GroupListModel group = listGroups.get(position);
        holder.TvTitle.setText(group.getName());
        // Glide is tied to the adapter's Context, and the image loads asynchronously into the
        // holder's circle view.
        Glide.with(context).load(group.getImage()).into(holder.imgCircle);

        // Visibility is set both ways because recycled holders keep the visibility of their
        // previous row; a null or empty description hides the text view.
        if (group.getDesc()!=null&& group.getDesc().length()!=0){
            holder.TvDescription.setVisibility(View.VISIBLE);
            holder.TvDescription.setText(group.getDesc());
        }
        else {
            holder.TvDescription.setVisibility(View.GONE);
        }

        holder.Card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read when the tap happens. It never changes after construction, so
                // every row opens the same screen.
                if (Status==1) {
                    Intent intent = new Intent(context, TeacherGroupMessageActivity.class);
                    intent.putExtra("Name", group.getName());
                    intent.putExtra("GroupId", group.getGroupId());
                    context.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context, StudentGroupCommunicationActivity.class);
                    intent.putExtra("Name", group.getName());
                    intent.putExtra("GroupId", group.getGroupId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Uses the same group_list_item ids as BroadCastAdapter's holder and looks them up once per
     * inflated row.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgCircle;
        CardView Card1;
        TextView TvTitle;
        TextView TvDescription;

        public CustomViewHolder(final View view) {
            super(view);
            imgCircle = (CircleImageView) view.findViewById(R.id.imgCircle);
            Card1 = (CardView) view.findViewById(R.id.Card1);
            TvTitle = (TextView) view.findViewById(R.id.TvTitle);
            TvDescription = (TextView) view.findViewById(R.id.TvDescription);
        }
    }
}
