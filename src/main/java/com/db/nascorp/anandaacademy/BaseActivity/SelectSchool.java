/*
 * Lists the schools saved as a JSON array under "jsonarray" in the "PREFS_NAME" preferences. When
 * a row is tapped, it stores that school's url in SPUrl "burl" and moves on to LoginActivity. The
 * array is parsed once in onCreate into alCustom, and both the adapter and the click handler use
 * that list, so a tapped position indexes the same entry its row shows.
 */
package com.db.nascorp.anandaacademy.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchool extends AppCompatActivity {
    private ArrayList<School_pojo> alCustom = new ArrayList<>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        listView = (ListView) findViewById(R.id.listview);
        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        try {
            // A missing key falls back to "[]", which leaves the list empty instead of failing.
            JSONArray jsonArray = new JSONArray(prefs.getString("jsonarray", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                School_pojo school_pojo = new School_pojo();
                school_pojo.setName(jo.optString("name"));
                school_pojo.setTown(jo.optString("town"));
                school_pojo.setLogo(jo.optString("logo"));
                // Unlike the optString fields, getString throws when an entry has no "url". That
                // ends the loop there, while the entries parsed before it are still shown.
                school_pojo.setUrl(jo.getString("url"));
                alCustom.add(school_pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView.setAdapter(new SchoolAdaptor(this, alCustom));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUrl.setValue(SelectSchool.this, "burl", alCustom.get(position).getUrl());
                startActivity(new Intent(SelectSchool.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                // finish takes the school list off the back stack, so Back from the login screen
                // does not return to it.
                finish();
            }
        });
    }
}
