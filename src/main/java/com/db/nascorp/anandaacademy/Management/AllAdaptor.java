/*
 * Fills a ListView with CAll_Pojo entries, each shown as sender, recipient, subject, a received
 * value and a round picture. getView inflates list_all_row afresh on every call, fills the text
 * fields from the entry at that position, and loads the image with Glide. The text initial stays
 * visible only when the entry has no image string.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Holds the caller's list directly, so changes made to it show after the list view refreshes.
 */
class AllAdaptor extends BaseAdapter {
    private Activity context;
    private ArrayList<CAll_Pojo> alCustom;
    Activity activity;

    public AllAdaptor(Activity context, ArrayList<CAll_Pojo> myList) {
        this.context = context;
        alCustom = myList;
    }

    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        // A new row is inflated for every position, and the view passed in is not reused.
        view = context.getLayoutInflater().inflate(R.layout.list_all_row, null, true);
        TextView tvin = (TextView) view.findViewById(R.id.tv_initial);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvenroll = (TextView) view.findViewById(R.id.tvenroll);
        TextView tvclass = (TextView) view.findViewById(R.id.tvclass);
        TextView tvdate = (TextView) view.findViewById(R.id.tvdate);
        CircleImageView img_pic = (CircleImageView) view.findViewById(R.id.img_pic);
        RelativeLayout llall = (RelativeLayout) view.findViewById(R.id.rl_stu);


        tvin.setText(alCustom.get(position).getIntial());
        // The labels are added here, so the entry fields hold only the bare values.
        tvName.setText("FROM : " + alCustom.get(position).getFrom());
        tvenroll.setText("To : " + alCustom.get(position).getMto());
        tvclass.setText("Description : " + alCustom.get(position).getSubject() + " ");
        tvdate.setText(alCustom.get(position).getRecivon());


        // getImg must not return null, because equals is called on it; an empty string keeps the
        // initial letter as the placeholder.
        if (!alCustom.get(position).getImg().equals("")) {
            tvin.setVisibility(View.GONE);
        }

        // Glide is asked to load even an empty image string, so the picture view is always bound.
        Glide.with(context).load(alCustom.get(position).getImg()).into(img_pic);

        return view;
    }
}
