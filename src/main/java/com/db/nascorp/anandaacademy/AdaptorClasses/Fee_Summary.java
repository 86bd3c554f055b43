/*
 * Binds a list of SInfo_pojo records to a RecyclerView, one row_fee_summary row per record. Each
 * row has four text columns, each filled from one getter and rendered as HTML.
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

public class Fee_Summary extends RecyclerView.Adapter<Fee_Summary.CustomViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show once the
     * adapter is notified.
     */
    private List<SInfo_pojo> feedItemList;

    private Context mContext;

    public Fee_Summary(Context context, List<SInfo_pojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // while RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fee_summary, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Html.fromHtml turns tags in the strings into styled text instead of showing them
        // literally.
        customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(i).getname()));
        customViewHolder.tv_Receivable.setText(Html.fromHtml(feedItemList.get(i).getpending()));
        customViewHolder.tv_Received.setText(Html.fromHtml(feedItemList.get(i).getreceived()));
        customViewHolder.tv_Pending.setText(Html.fromHtml(feedItemList.get(i).getreceivable()));
    }

    /**
     * Looks up the four views once per inflated row, so rebinding a recycled row only sets text.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
         private final TextView tv_Receivable;
         private final TextView tv_Received;
         private final TextView tv_Pending;

        public CustomViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_Name);
            tv_Receivable = (TextView) view.findViewById(R.id.tv_Receivable);
            tv_Received = (TextView) view.findViewById(R.id.tv_Received);
            tv_Pending = (TextView) view.findViewById(R.id.tv_Pending);

        }
    }
}
