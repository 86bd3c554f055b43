/*
 * RecyclerView adapter over a list of broadcast Message objects that inflates group_list_item for
 * each row. onCreateViewHolder inflates the row, and the holder looks up its circle image, card
 * and two text views once. onBindViewHolder reads the message at the given position and writes it
 * to the verbose log as JSON. It does not set any content on the holder's views.
 */
package com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.View;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model.Message;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BroadCastAdapter extends RecyclerView.Adapter<BroadCastAdapter.CustomViewHolder> {

    private List<Message> listMessages;
    private Context context;

    public BroadCastAdapter(Context context, List<Message> listMessages) {
        this.listMessages = listMessages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and
        // listMessages.get is never reached on null.
        return (null != listMessages ? listMessages.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Message message = listMessages.get(position);
        Log.v("exam", "" + new Gson().toJson(message));
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls. The ids must exist in group_list_item, or the casts leave the fields
     * null.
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
