/*
 * Shows a table of class counts in a RecyclerView, one SInfo_pojo per row. onCreateViewHolder
 * inflates the row_fee layout and CustomViewHolder finds its five TextViews once. onBindViewHolder
 * copies the class name, boys, trans, girls and total values into them, rendering each as HTML.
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

public class AttRcAdaptor extends RecyclerView.Adapter<AttRcAdaptor.CustomViewHolder> {
    private List<SInfo_pojo> feedItemList;


    private Context mContext;

    public AttRcAdaptor(Context context, List<SInfo_pojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_fee, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        {

            // Every value is parsed as HTML, so any markup in the values is rendered rather than
            // shown as text.
            customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(i).getClasse()));
            customViewHolder.tvCol1.setText(Html.fromHtml(feedItemList.get(i).getBoys()));
            // The column order is class, boys, trans, girls, total; tv_col2 gets the trans value,
            // not the girls value.
            customViewHolder.tvCol2.setText(Html.fromHtml(feedItemList.get(i).getTrans()));
            customViewHolder.tvCol3.setText(Html.fromHtml(feedItemList.get(i).getGirls()));
            customViewHolder.tv_col4.setText(Html.fromHtml(feedItemList.get(i).getTotal()));
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        /**
         * Matched by ID to tv_col1 through tv_col4 of the row layout, with tvName holding the
         * class.
         */
        private final TextView tvCol1, tvCol2, tvCol3, tv_col4;

        public CustomViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_Name);
            this.tvCol1 = (TextView) view.findViewById(R.id.tv_col1);
            this.tvCol2 = (TextView) view.findViewById(R.id.tv_col2);
            this.tvCol3 = (TextView) view.findViewById(R.id.tv_col3);
            this.tv_col4 = (TextView) view.findViewById(R.id.tv_col4);

        }
    }


}
