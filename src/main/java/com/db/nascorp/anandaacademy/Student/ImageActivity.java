/*
 * Shows a two-level image gallery built from JSON saved in shared preferences. onCreate reads the
 * albums array once and calls showAlbums. showAlbums and showImages each rebuild alCustom and set
 * a new GalleryAdaptor on the same grid. The album field records which level is on screen, and
 * both the grid click handler and onBackPressed branch on it. A tap on an album opens its
 * pictures, a tap on a picture opens it in a zoomable dialog, and Back steps from the pictures to
 * the albums before leaving.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.TouchImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The image gallery: the albums of the "jsonobjectsdf" preference ({albums: [{id, name, date, images: [{name,
 * url}]}]}); an album opens its pictures, and a picture opens large.
 */
public class ImageActivity extends AppCompatActivity {
    GridView gridView;
    TextView tvTitle;
    ImageView imgBack;
    private JSONArray albums;
    /**
     * Holds the items currently in the grid: album tiles at the top level, the open album's
     * pictures inside one.
     */
    private ArrayList<Image_pojo> alCustom = new ArrayList<Image_pojo>();
    // the album whose pictures are shown, -1 while the albums are shown
    private int album = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        gridView = (GridView) findViewById(R.id.grid);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgBack = (ImageView) findViewById(R.id.img_back);

        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        try {
            // If the stored text is not valid JSON or has no albums array, an empty array is used
            // and the gallery opens empty.
            albums = new JSONObject(sp.getString("jsonobjectsdf", null)).getJSONArray("albums");
        } catch (JSONException e) {
            albums = new JSONArray();
            e.printStackTrace();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // album decides what position means: an album index at the top level, a picture
                // index inside an album.
                if (album == -1) {
                    showImages(position);
                } else {
                    final Dialog dialog = new Dialog(ImageActivity.this);
                    dialog.setContentView(R.layout.image_dialogue);
                    TouchImageView imgUrl = (TouchImageView) dialog.findViewById(R.id.img_Url);
                    // alCustom holds the open album's pictures at this point, so position indexes
                    // directly into it.
                    Glide.with(ImageActivity.this).load(alCustom.get(position).getImageurl()).into(imgUrl);
                    dialog.show();
                }
            }
        });

        showAlbums();
    }

    /**
     * Each album tile shows the first picture's url as its cover; an album with no images gets a
     * tile with no url set.
     */
    private void showAlbums() {
        album = -1;
        alCustom = new ArrayList<Image_pojo>();
        for (int i = 0; i < albums.length(); i++) {
            JSONObject jsonObject = albums.optJSONObject(i);
            JSONArray images = jsonObject.optJSONArray("images");
            Image_pojo pojo = new Image_pojo();
            pojo.setNames(jsonObject.optString("name"));
            if (images != null && images.length() != 0) {
                pojo.setImageurl(images.optJSONObject(0).optString("url"));
            }
            alCustom.add(pojo);
        }
        tvTitle.setText("Image Gallery");
        gridView.setAdapter(new GalleryAdaptor(ImageActivity.this, alCustom));
    }

    /**
     * position must be an index into albums. album is set first, so the next tap and Back act at
     * the picture level.
     */
    private void showImages(int position) {
        album = position;
        JSONObject jsonObject = albums.optJSONObject(position);
        JSONArray images = jsonObject.optJSONArray("images");
        alCustom = new ArrayList<Image_pojo>();
        // A missing images array leaves the grid empty instead of failing.
        for (int i = 0; images != null && i < images.length(); i++) {
            Image_pojo pojo = new Image_pojo();
            pojo.setNames(images.optJSONObject(i).optString("name"));
            pojo.setImageurl(images.optJSONObject(i).optString("url"));
            alCustom.add(pojo);
        }
        tvTitle.setText(jsonObject.optString("name"));
        gridView.setAdapter(new GalleryAdaptor(ImageActivity.this, alCustom));
    }

    @Override
    public void onBackPressed() {
        // Inside an album, Back returns to the album list instead of closing the screen.
        if (album != -1) {
            showAlbums();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
