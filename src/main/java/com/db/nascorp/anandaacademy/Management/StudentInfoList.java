/*
 * Shows per-class student counts as a list, with school totals above it, both read from
 * SharedPreferences. onCreate parses the jsonobject array and the jsonobject_total object saved
 * under PREFS_NAME, and fills the total, girls and boys views from the object. It then gives the
 * RecyclerView a StudentAdapter built from getMatchList. The thumbnail returns to the StudentInfo
 * chart, and the back image and back key go to ManagementHome, each in a cleared task.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoList extends AppCompatActivity {

    ImageView imgBack;
    private RecyclerView mRecyclerView;
    SInfo_pojo sInfo_pojo;
    /**
     * Rebuilt on every getMatchList call.
     */
    private ArrayList<SInfo_pojo> alCustom = new ArrayList<>();
    private StudentAdapter adapter;
    private JSONArray jsonArray;
    JSONObject jsonObject;
    TextView tv_total,tv_girls,tv_boys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info_list);

        RelativeLayout rlThumb = findViewById(R.id.rl_thumb);

        SharedPreferences preferences = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String value = preferences.getString("jsonobject", null);
        // jsonobject holds one entry per class; jsonobject_total holds school-wide totals keyed
        // all, girl and boy.
        String value1 = preferences.getString("jsonobject_total", null);
        tv_total = findViewById(R.id.tv_total);
        tv_girls = findViewById(R.id.tv_girls);
        tv_boys = findViewById(R.id.tv_boys);

        try {
            jsonArray = new JSONArray(value);
            jsonObject = new JSONObject(value1);
            Log.v("ghvgbh", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each total is written only when its key is present, leaving the layout's text otherwise.
        if (jsonObject.has("all")) {
            tv_total.setText(jsonObject.optString("all"));
        }

        if (jsonObject.has("girl")) {
            tv_girls.setText(jsonObject.optString("girl"));
        }

        if (jsonObject.has("boy")) {
            tv_boys.setText(jsonObject.optString("boy"));
        }
        rlThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudentInfoList.this, StudentInfo.class);
                // The chart opens in a cleared task, so this list is not kept below it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

        mRecyclerView = findViewById(R.id.rv_admission);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout for them.
        mRecyclerView.setHasFixedSize(true);

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentInfoList.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


        // The array is turned back into its JSON text and parsed again by getMatchList.
        mRecyclerView.setAdapter(new StudentAdapter(StudentInfoList.this, getMatchList("" + jsonArray)));

    }
    /**
     * Builds one SInfo_pojo per array element from its boy, trans, girls, classs and Total
     * strings; optString gives an empty string for a missing key. The list is reset first, so
     * repeat calls don't duplicate rows.
     */
    private ArrayList<SInfo_pojo> getMatchList(String response) {

        try {

            System.out.print("username=" + response);
            JSONArray jsonArray = new JSONArray(response);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SInfo_pojo sInfo_pojo = new SInfo_pojo();
                sInfo_pojo.setBoys(jsonObject.optString("boy"));
                sInfo_pojo.setTrans(jsonObject.optString("trans"));
                sInfo_pojo.setGirls(jsonObject.optString("girls"));
                sInfo_pojo.setClasse(jsonObject.optString("classs"));
                sInfo_pojo.setTotal(jsonObject.optString("Total"));
                alCustom.add(sInfo_pojo);
            }


        } catch (JSONException e) {
            // On a parse failure the returned list holds the rows added so far.
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onBackPressed() {
        // The back key goes to ManagementHome in a cleared task instead of finishing.
        Intent intent = new Intent(this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
