/*
 * Shows two tables that the activity reads from a JSON object cached in shared preferences.
 * onCreate takes the admTable and soiTable arrays from that object, turns each into a list of
 * AdmissionPojo through getMatchList or getMatchListb, and attaches the lists to two vertical
 * RecyclerViews, one with AdmissionAdapter and one with AdmissionAdapterB. A thumbnail tap opens
 * AdmissionActivity. The back icon and the system back button both start ManagementHome with a
 * right-slide animation.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionList extends AppCompatActivity {

    private static final String TAG = "RecyclerViewExample";
    private RecyclerView mRecyclerView, mRecyclerViewb;
    /**
     * Reassigned by each list builder, so each builder returns a fresh list, and the two adapters
     * never share one.
     */
    private ArrayList<AdmissionPojo> alCustom = new ArrayList<>();
    private AdmissionAdapter adapter;
    private JSONObject jsonobj;
    private JSONArray jsonArray, jsonsoi;
    AdmissionPojo admissionPojo;
    private ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_list);
        RelativeLayout rl_thumb = (RelativeLayout) findViewById(R.id.rl_thumb);
        imgBack = (ImageView) findViewById(R.id.img_back);


        // The cached object must have been stored under this key before the screen opens; a
        // missing key yields null.
        SharedPreferences shared = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String jsonobject = (shared.getString("jsonobject", null));


        // A parse failure leaves the table arrays null; the adapters below then receive whatever
        // the list builders return for the text "null".
        try {
            jsonobj = new JSONObject(jsonobject);
            jsonArray = jsonobj.getJSONArray("admTable");
            jsonsoi = jsonobj.getJSONArray("soiTable");
            Log.v("fhghgh", "" + jsonobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_admission);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AdmissionList.this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);


        mRecyclerViewb = (RecyclerView) findViewById(R.id.rv_distribution);
        mRecyclerViewb.setLayoutManager(new LinearLayoutManager(AdmissionList.this));
        mRecyclerViewb.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewb.setHasFixedSize(true);


        // String concatenation turns the parsed array back into JSON text, which the builder then
        // parses once more.
        mRecyclerView.setAdapter(new AdmissionAdapter(this, getMatchList("" + jsonArray)));

        mRecyclerViewb.setAdapter(new AdmissionAdapterB(this, getMatchListb("" + jsonsoi)));

        rl_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdmissionList.this, AdmissionActivity.class);
                // CLEAR_TOP removes any activities above an existing instance of the target in the
                // task, so repeated taps do not stack copies.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdmissionList.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });


    }

    /**
     * Builds one AdmissionPojo per element, keeping the element's name and the text of its data
     * array for the adapter to parse later. A missing data key throws, which ends the loop, and
     * the list keeps the items added before it.
     */
    private ArrayList<AdmissionPojo> getMatchList(String response) {
        try {
            System.out.print("username=" + response);

            JSONArray jsonArray = new JSONArray(response);
            // The list is created only after the input parses, so on a parse failure the method
            // returns the list that alCustom held before the call.
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AdmissionPojo obj = new AdmissionPojo();

                obj.setName(jsonObject.optString("name"));
                obj.setDatas(jsonObject.getJSONArray("data").toString());


                alCustom.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alCustom;
    }

    /**
     * Same conversion as getMatchList, used for the soiTable array that feeds AdmissionAdapterB.
     */
    private ArrayList<AdmissionPojo> getMatchListb(String response) {
        try {
            System.out.print("username=" + response);

            JSONArray jsonArray = new JSONArray(response);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AdmissionPojo obj = new AdmissionPojo();

                obj.setName(jsonObject.optString("name"));
                obj.setDatas(jsonObject.getJSONArray("data").toString());


                alCustom.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alCustom;
    }

    /**
     * super is not called, so the default finish does not run; back always leads to ManagementHome
     * instead.
     */
    @Override
    public void onBackPressed() {

            Intent intent = new Intent(AdmissionList.this, ManagementHome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }





}
