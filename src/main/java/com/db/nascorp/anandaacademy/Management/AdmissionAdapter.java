/*
 * RecyclerView adapter that shows one list_admiss row per AdmissionPojo: a name plus four column
 * cells. Each item carries its column values as JSON array text. That text is parsed again on
 * every bind, and both the name and the cells are rendered as HTML.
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

class AdmissionAdapter extends RecyclerView.Adapter<AdmissionAdapter.CustomViewHolder> {

    private List<AdmissionPojo> feedItemList;
    private Context mContext;

    public AdmissionAdapter(Context context, List<AdmissionPojo> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself.
        view = mInflater.inflate(R.layout.list_admiss, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {


        JSONArray array = null;
        try {
            // getDatas must hold at least four entries; e.g. ["10","<b>5</b>","3","2"] fills col1
            // to col4 in order, with the second shown bold.
            array = new JSONArray(feedItemList.get(position).getDatas());

            holder.tvName.setText(Html.fromHtml(feedItemList.get(position).getName()));

            holder.tvCol1.setText(Html.fromHtml(array.getString(0)));

            holder.tvCol2.setText(Html.fromHtml(array.getString(1)));
            holder.tvCol3.setText(Html.fromHtml(array.getString(2)));
            holder.tvCol4.setText(Html.fromHtml(array.getString(3)));

        } catch (JSONException e) {
            // Bad JSON or fewer than four entries stops at the failing cell. Cells not yet set
            // keep whatever the recycled row showed before.
            e.printStackTrace();
        }


    }

    /**
     * Looks up the five TextViews once per inflated row, so binding does no view searches.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        private final TextView tvCol1,tvCol2,tvCol3,tvCol4;


        public CustomViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_Name);
            tvCol1 = (TextView) view.findViewById(R.id.tv_col1);
            tvCol2 = (TextView) view.findViewById(R.id.tv_col2);
            tvCol3 = (TextView) view.findViewById(R.id.tv_col3);
            tvCol4 = (TextView) view.findViewById(R.id.tv_col4);


        }
    }

}
