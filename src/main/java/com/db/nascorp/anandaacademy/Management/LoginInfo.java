/*
 * Activity that lists two tables of date, web and mobile values read from SharedPreferences rather
 * than the network. onCreate parses the JSON text stored under array_first and array_second.
 * getMatchList and getMatchListb then turn each array into SInfo_pojo records, each shown through
 * its own InfoLoginAdapter on rv_admission and rv_distribution. Both parsers replace the shared
 * alCustom field, yet each adapter keeps the list it was handed. The thumbnail tap and back
 * navigation both start their target as the task's only screen.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class LoginInfo extends AppCompatActivity {
    private ImageView imgBack;
    /**
     * Starts as an empty list, so a parse failure before any success gives that table no rows.
     */
    private ArrayList<SInfo_pojo> alCustom=new ArrayList<>();
    private InfoLoginAdapter adapter;
    private RecyclerView mRecyclerView,mRecyclerViewb;
    /**
     * Stay null when the stored text is missing or fails to parse.
     */
    private JSONArray jsonArrayf;
    private JSONArray jsonArrays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        RelativeLayout rl_thumb=(RelativeLayout)findViewById(R.id.rl_thumb);

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginInfo.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        rl_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginInfo.this, LoginInfoChart.class);
                // Because the task is cleared, back from LoginInfoChart does not return to this
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Both keys default to null when nothing is stored under them.
        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String array_first  = prefs.getString("array_first", null);
        String array_second  = prefs.getString("array_second", null);

        // Both parses share one try, so if array_first fails, array_second is never parsed and
        // jsonArrays stays null.
        try {
            jsonArrayf = new JSONArray(array_first);
            jsonArrays = new JSONArray(array_second);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_admission);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter this view's own size, so it can
        // skip relaying out its bounds.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerViewb = (RecyclerView)findViewById(R.id.rv_distribution);
        mRecyclerViewb.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewb.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewb.setHasFixedSize(true);

        // A null array becomes the text "null", which getMatchList cannot parse, so that table
        // gets whatever alCustom held at that moment.
        mRecyclerView.setAdapter(new InfoLoginAdapter(LoginInfo.this, getMatchList("" + jsonArrayf )));
        mRecyclerViewb.setAdapter(new InfoLoginAdapter(LoginInfo.this, getMatchListb("" + jsonArrays )));

    }
    /**
     * Parses the second table from the same three keys as getMatchList. For
     * [{"date":"d1","web":"4","mobile":"7"}] it returns one record with dates d1, websites 4 and
     * mobiles 7.
     */
    private ArrayList<SInfo_pojo> getMatchListb(String jeventsobj1){

        try {
            System.out.print("username=" + jeventsobj1);
            JSONArray jsonArray = new JSONArray(jeventsobj1);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectInArray = jsonArray.optJSONObject(i);
                SInfo_pojo cust = new SInfo_pojo();

                cust.setDates(objectInArray.optString("date"));
                cust.setWebsites(objectInArray.optString("web"));
                cust.setMobiles(objectInArray.optString("mobile"));
                alCustom.add(cust);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Parses the first table into a new alCustom list; on a JSONException it returns the previous
     * list instead.
     */
    private ArrayList<SInfo_pojo> getMatchList(String jeventsobj1){

        try {
            System.out.print("username=" + jeventsobj1);
            JSONArray jsonArray = new JSONArray(jeventsobj1);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectInArray = jsonArray.optJSONObject(i);
                SInfo_pojo cust = new SInfo_pojo();

                cust.setDates(objectInArray.optString("date"));            //date
                cust.setWebsites(objectInArray.optString("web"));    //web
                cust.setMobiles(objectInArray.optString("mobile")); //mob
                alCustom.add(cust);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Replaces finishing this screen with a clear-task jump to ManagementHome, the same as the
     * back image.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LoginInfo.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
