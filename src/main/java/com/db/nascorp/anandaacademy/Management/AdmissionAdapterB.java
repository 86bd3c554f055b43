/*
 * Shows each row of a list of AdmissionPojo items as a name followed by six text columns.
 * onCreateViewHolder inflates the list_admissb row layout, and CustomViewHolder looks up its seven
 * TextViews once so they can be reused. onBindViewHolder parses each item's data string as a JSON
 * array and spreads its first six entries across the columns, rendering every value as HTML.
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

import org.json.JSONArray;
import org.json.JSONException;

class AdmissionAdapterB extends RecyclerView.Adapter<AdmissionAdapterB.CustomViewHolder> {
    /**
     * Each item supplies a display name and, through getDatas, the text of a JSON array holding
     * the column values.
     */
    private List<AdmissionPojo> feedItemList;

    private Context mContext;

    public AdmissionAdapterB(Context context, List<AdmissionPojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before any data exists.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_admissb, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        try {
            // The data string is parsed again on every bind, and entries 0 to 5 map to tvCol1 to
            // tvCol6; getString turns non-string entries such as numbers into text.
            JSONArray jsonArray = new JSONArray(feedItemList.get(i).getDatas());
            customViewHolder.tvName.setText(Html.fromHtml(feedItemList.get(i).getName()));
            customViewHolder.tvCol1.setText(Html.fromHtml(jsonArray.getString(0)));
            customViewHolder.tvCol2.setText(Html.fromHtml(jsonArray.getString(1)));
            customViewHolder.tvCol3.setText(Html.fromHtml(jsonArray.getString(2)));
            customViewHolder.tvCol4.setText(Html.fromHtml(jsonArray.getString(3)));
            customViewHolder.tvCol5.setText(Html.fromHtml(jsonArray.getString(4)));
            customViewHolder.tvCol6.setText(Html.fromHtml(jsonArray.getString(5)));


        } catch (JSONException e) {
            // An array shorter than six entries throws at the first missing index; the columns
            // before it are already filled, and later ones keep whatever the recycled row last
            // showed.
            e.printStackTrace();
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        /**
         * Fields are matched by ID to tv_col1 through tv_col6 in the row layout.
         */
        private final TextView tvCol1, tvCol2, tvCol3, tvCol4, tvCol5, tvCol6;

        public CustomViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tv_Name);
            this.tvCol1 = (TextView) view.findViewById(R.id.tv_col1);
            this.tvCol2 = (TextView) view.findViewById(R.id.tv_col2);
            this.tvCol3 = (TextView) view.findViewById(R.id.tv_col3);
            this.tvCol4 = (TextView) view.findViewById(R.id.tv_col4);
            this.tvCol5 = (TextView) view.findViewById(R.id.tv_col5);
            this.tvCol6 = (TextView) view.findViewById(R.id.tv_col6);
        }
    }


}
