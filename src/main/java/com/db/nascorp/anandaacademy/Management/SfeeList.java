/*
 * Shows two fee lists from JSON text cached in the "PREFS_NAME" SharedPreferences under
 * "jsonobject" and "jsonobjectb". onCreate parses both strings, then getMatchList maps the first
 * array's "classs"/"fee" pairs and getMatchListb maps the second array's "name"/"y" pairs into
 * SInfo_pojo rows, and each row list goes to its own FeeRcAdaptor. Both helpers write to the
 * shared alCustom field, so the parsing in onCreate must run before the adapters are set. Taps on
 * the summary area, the thumbnail area and the back icon, and the Back key, each start another
 * screen as the root of a fresh task.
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

public class SfeeList extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private FeeRcAdaptor adapter;
    private ImageView imgBack;
    private RecyclerView mRecyclerViewb;
    /**
     * Set in onCreate from the cached strings. If parsing throws, the array that was not parsed
     * stays null.
     */
    private JSONArray arr_first;
    private JSONArray arr_secoond;
    /**
     * Each getMatchList or getMatchListb call that parses successfully replaces this field with a
     * new list. After onCreate it holds the list from the last successful call.
     */
    private ArrayList<SInfo_pojo> alCustom = new ArrayList<>();
    RelativeLayout Rl_summay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfee_list);

        RelativeLayout RL_thumb=(RelativeLayout) findViewById(R.id.rl_thumb);
        Rl_summay=(RelativeLayout) findViewById(R.id.Rl_summay);

        Rl_summay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SfeeList.this,Fee_detail.class);
                // NEW_TASK with CLEAR_TASK makes Fee_detail the root of a fresh task and removes
                // this screen from the back stack, so Back there does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        imgBack=(ImageView) findViewById(R.id.img_back);

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        // getString returns null when a key was never stored.
        String restoredText = prefs.getString("jsonobject", null);
        String restoredText1 = prefs.getString("jsonobjectb", null);
        try {
            // The first array is parsed before the second, so if the first string fails,
            // arr_secoond is not parsed and stays null.
            arr_first = new JSONArray(restoredText);
            arr_secoond = new JSONArray(restoredText1);
            Log.v("ghvgbh_arr",""+arr_first.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_admission);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerViewb = (RecyclerView) findViewById(R.id.rv_distribution);

        RecyclerView.LayoutManager mLayoutManagera = new LinearLayoutManager(this);
        mRecyclerViewb.setLayoutManager(mLayoutManagera);
        mRecyclerViewb.setItemAnimator(new DefaultItemAnimator());


        // Only the second list is marked fixed-size.
        mRecyclerViewb.setHasFixedSize(true);

        // The array is turned back into text and parsed again by getMatchList. A null array
        // becomes the text "null", which is not an array, so the catch returns alCustom unchanged,
        // here its empty starting list.
        mRecyclerView.setAdapter(new FeeRcAdaptor(this, getMatchList(arr_first + "")));
        // If arr_secoond is null, getMatchListb fails to parse and returns the list just built for
        // the first view, so both views show the same rows.
        mRecyclerViewb.setAdapter(new FeeRcAdaptor(this, getMatchListb(arr_secoond + "")));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SfeeList.this,ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        RL_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(SfeeList.this,SFeeDetail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Builds one SInfo_pojo per array element: "classs" goes to boys and "fee" goes to trans. For
     * example, [{"classs":"V","fee":"1200"}] gives one row with boys "V" and trans "1200".
     * optString gives "" for a missing key.
     */
    private ArrayList<SInfo_pojo> getMatchList(String str) {

        JSONArray arr = null;
        try {
            System.out.print("username=" + str);
            arr = new JSONArray(str);
            alCustom = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.optJSONObject(i);

                SInfo_pojo alBean = new SInfo_pojo();
                alBean.setBoys(jsonObject.optString("classs") );
                alBean.setTrans(jsonObject.optString("fee"));
                alCustom.add(alBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alCustom;
    }
    /**
     * Same mapping as getMatchList but reads "name" into boys and "y" into trans. For example,
     * [{"name":"Bus","y":"40"}] gives boys "Bus" and trans "40".
     */
    private ArrayList<SInfo_pojo> getMatchListb(String str) {

        JSONArray arr = null;
        try {
            System.out.print("username=" + str);
            arr = new JSONArray(str);
            alCustom = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.optJSONObject(i);

                SInfo_pojo alBean = new SInfo_pojo();
                alBean.setBoys(jsonObject.optString("name") );
                alBean.setTrans(jsonObject.optString("y"));
                alCustom.add(alBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Replaces the default finish with a jump to ManagementHome as the root of a fresh task.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(SfeeList.this, ManagementHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_right );
        return;
    }
}
