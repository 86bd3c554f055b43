/*
 * RecyclerView adapter that renders the date, web and mobile values of SInfo_pojo records as HTML
 * into three columns of a row_info row. onCreateViewHolder inflates a row and caches its text
 * views in CustomViewHolder, and onBindViewHolder fills a cached row for each position as
 * RecyclerView recycles rows while scrolling. LoginInfo creates one instance for each of its two
 * tables.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class InfoLoginAdapter extends RecyclerView.Adapter<InfoLoginAdapter.CustomViewHolder> {
    private List<SInfo_pojo> feedItemList;
    private Context mContext;

    public InfoLoginAdapter( Context mContext, List<SInfo_pojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind is never asked for a row.
        return (feedItemList != null ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_info, viewGroup, false);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        //Setting text view title
        customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(i).getDates()));
        // Each value is parsed as HTML, so markup in it styles the text and entities such as &amp;
        // show as the plain character.
        customViewHolder.tvCol1.setText(Html.fromHtml(feedItemList.get(i).getWebsites()));
        customViewHolder.tvCol2.setText(Html.fromHtml(feedItemList.get(i).getMobiles()));
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvCol1;
        private final TextView tvCol2;



        /**
         * Finds the three columns once per inflated row; each later bind reuses them.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tv_Name);
            tvCol1 = (TextView)itemView.findViewById(R.id.tv_col1);
            tvCol2 = (TextView)itemView.findViewById(R.id.tv_col2);
        }
    }
}
