/*
 * Shows a list of SInfo_pojo records in a RecyclerView using the row_collection layout. Each
 * record's name, amount and fine go into three text views as HTML-rendered text.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Management.SInfo_pojo;
import com.db.nascorp.anandaacademy.R;

import java.util.List;

public class Fee_detail_adapter extends RecyclerView.Adapter<Fee_detail_adapter.CustomViewHolder> {
    /**
     * Held as the caller's own list; getItemCount reads its size on each call.
     */
    private List<SInfo_pojo> feedItemList;

    private Context mContext;

    public Fee_detail_adapter(Context context, List<SInfo_pojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Null gives an empty list instead of a NullPointerException.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching; RecyclerView adds the row to the view
        // tree.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_collection, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // The three values pass through Html.fromHtml, so markup in them renders as formatting.
        customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(i).getname()));
        customViewHolder.tvCol1.setText(Html.fromHtml(feedItemList.get(i).getamount()));
        customViewHolder.tv_fine.setText(Html.fromHtml(feedItemList.get(i).getfine()));
    }

    /**
     * Caches the three TextViews found in the constructor, so binding a reused row skips
     * findViewById.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
         private final TextView tvCol1;
        private final TextView tv_fine;

        public CustomViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_Name);
            tvCol1 = (TextView) view.findViewById(R.id.tv_col1);
            tv_fine = (TextView) view.findViewById(R.id.tv_fine);
        }
    }
}
