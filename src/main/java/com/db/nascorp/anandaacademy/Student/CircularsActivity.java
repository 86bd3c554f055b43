/*
 * Shows, as a list, the circulars cached in the PREFS_NAME preferences under "jsonobject".
 * onCreate reads that JSON array string, getMatchList turns each element into a Custom_Circulars,
 * and the result goes to CustomCircularAdaptor. Both the back icon and the back key clear the task
 * and start StudentHome rather than returning to an earlier screen.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomCircularAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Circulars;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircularsActivity extends AppCompatActivity {
    ListView listCirculars;
    private ArrayList<Custom_Circulars> alCustom = new ArrayList<Custom_Circulars>();
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulars);

        SharedPreferences sp = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        // This is null when nothing has been stored yet, and getMatchList receives the value
        // unchanged.
        String jsonarr = sp.getString("jsonobject", null);

        listCirculars = (ListView) findViewById(R.id.list_circulars);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircularsActivity.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        listCirculars.setAdapter(new CustomCircularAdaptor(CircularsActivity.this, getMatchList(jsonarr), 1));
    }

    private ArrayList<Custom_Circulars> getMatchList(String jsonarr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonarr);
            // Replaces the field list on each call. If parsing the array itself fails, the field's
            // initial empty list is returned instead.
            alCustom = new ArrayList<Custom_Circulars>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);

                Custom_Circulars objlist = new Custom_Circulars();
                // The opt getters yield 0 or an empty string for missing keys, so id, status, date
                // and title are always set.
                objlist.setId(jsonObj.optInt("id"));
                objlist.setStatus(jsonObj.optString("status"));
                objlist.setCdate(jsonObj.optString("date"));
                objlist.setTitle(jsonObj.optString("title"));
                // description and attachment are set only when their keys are present; otherwise
                // their setters are never called.
                if (jsonObj.has("description")) {
                    objlist.setDesc(jsonObj.optString("description"));
                }
                if (jsonObj.has("attachment")) {
                    // getJSONObject throws when attachment is not an object. The catch below then
                    // ends the loop, and the circulars built so far are returned. A valid
                    // attachment is passed on as its JSON text.
                    objlist.setAttatchment(jsonObj.getJSONObject("attachment").toString());
                }
                alCustom.add(objlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK together with NEW_TASK removes this activity and everything under it, so
        // StudentHome becomes the only screen in the task.
        Intent intent = new Intent(CircularsActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
