/*
 * Binds a list of SInfo_pojo rows to a RecyclerView, one rc_student row per item, showing class,
 * boys, girls and total.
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

class StudentAdapter  extends RecyclerView.Adapter<StudentAdapter.CustomViewHolder> {

    private Context mContext;
    private List<SInfo_pojo> feedItemList;


    public StudentAdapter(Context context, List<SInfo_pojo> feedItemList) {

        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public StudentAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent but not attached, since RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_student, viewGroup, false);
        StudentAdapter.CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(StudentAdapter.CustomViewHolder customViewHolder, int i) {


        // Each value is rendered as HTML, so markup in it shows formatted. Boys goes to tv_col1,
        // girls to tv_col3 and total to tvCol4.
        customViewHolder.tvName.setText (Html.fromHtml(feedItemList.get(i).getClasse()));
        customViewHolder.tvCol1.setText (Html.fromHtml(feedItemList.get(i).getBoys()));
        customViewHolder.tvCol3.setText(Html.fromHtml(feedItemList.get(i).getGirls()));
        customViewHolder.tvCol4.setText(Html.fromHtml(feedItemList.get(i).getTotal()));

    }


    /**
     * Holds the four column views, looked up once per inflated row so that binding does not search
     * the layout again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName,tvCol1,tvCol3,tvCol4;

        public CustomViewHolder(View view) {
            super(view);

            this.tvName= (TextView) view.findViewById(R.id.tv_Name);
            this.tvCol1= (TextView) view.findViewById(R.id.tv_col1);
            this.tvCol3= (TextView) view.findViewById(R.id.tv_col3);
            this.tvCol4= (TextView) view.findViewById(R.id.tvCol4);


        }
    }
}
