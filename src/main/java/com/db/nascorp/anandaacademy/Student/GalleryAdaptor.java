/*
 * Fills images_grid cells from Image_pojo entries. Each cell shows the entry's name, hides the
 * address text and loads the entry's image URL into img_logo with Glide.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONObject;

class GalleryAdaptor extends BaseAdapter {
    Activity activity;
    private JSONObject jsonObject;
    private Activity context;
    private ArrayList<Image_pojo> alCustom;


    public GalleryAdaptor(Activity con, ArrayList<Image_pojo> aldet) {
        context = con;
        alCustom = aldet;
    }

    @Override
    public int getCount() {
        return alCustom.size();
    }

    @Override
    public Object getItem(int position) {
        return alCustom.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.images_grid, null, true);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_adress = (TextView) view.findViewById(R.id.tv_address);
        ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);

        tv_name.setText(alCustom.get(position).getNames());
        // The address view from the cell layout is always hidden in this grid.
        tv_adress.setVisibility(View.GONE);

        // Glide loads and decodes the image off the main thread at a 250 by 250 pixel target size,
        // which bounds memory per cell. The call returns before the image arrives.
        Glide.with(context).load(alCustom.get(position).getImageurl())
                .apply(new RequestOptions().override(250, 250))
                .into(img_logo);

        return view;

    }
}
