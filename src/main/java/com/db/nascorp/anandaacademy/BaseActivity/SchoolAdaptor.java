/*
 * Adapts a list of School_pojo entries for a list or grid, showing each school's name, town and
 * logo. getView inflates a fresh row on every call. It parses the entry's logo as JSON text whose
 * servingUrl field Glide loads into the image.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SchoolAdaptor extends BaseAdapter {

    Activity activity;
    private ArrayList<School_pojo> alCustom;
    private JSONObject jsonObject;
    private Activity context;

    /**
     * The activity is used both for its layout inflater and as the Glide context.
     */
    public SchoolAdaptor(Activity context, ArrayList<School_pojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
    }


    public int getCount() {
        return alCustom.size();
    }

    public Object getItem(int position) {
        return alCustom.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row, and a row never shows a
        // stale image from another school.
        View row = context.getLayoutInflater().inflate(R.layout.list_school_grid, null, true);

        TextView tv_name = (TextView) row.findViewById(R.id.tv_name);
        TextView tv_address = (TextView) row.findViewById(R.id.tv_address);
        ImageView img_logo = (ImageView) row.findViewById(R.id.img_logo);

        tv_name.setText(alCustom.get(position).getName());
        tv_address.setText(alCustom.get(position).getTown());

        try {
            // If the logo text is not JSON or has no servingUrl, a JSONException is thrown and
            // logged, and the image view stays empty.
            jsonObject = new JSONObject(alCustom.get(position).getLogo());
            Glide.with(context).load(jsonObject.getString("servingUrl")).into(img_logo);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return row;
    }


}
