/*
 * Shows attendance counts from a JSON object stored as the "jsonobject" string in the "PREFS_NAME"
 * shared preferences, with no network call. onCreate fills the leave, absent, present and total
 * summary fields from its "total" object. It then passes the "sections" array through getMatchList
 * to AttRcAdaptor for the RecyclerView. Tapping the thumbnail area opens the MgmtAttendance chart,
 * and both back paths restart ManagementHome as a new task.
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

public class MgmtAttList extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private AttRcAdaptor adapter;
    private ArrayList<SInfo_pojo> alCustom = new ArrayList<>();
    private ImageView imgBack;
    TextView tv_leave, tv_absent, tv_present,tv_total;
    private JSONObject jsonobj, jbtotla;
    private JSONArray jarray, arr_first;
    private RelativeLayout rlThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_att_list);

        tv_leave = (TextView)findViewById(R.id.tv_leave);
        tv_absent = (TextView)findViewById(R.id.tv_absent);
        tv_present = (TextView)findViewById(R.id.tv_present);
        tv_total = (TextView) findViewById(R.id.tv_total);

        SharedPreferences settings = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String jsonObjectStr = settings.getString("jsonobject", null);

        try {
            jsonobj=new JSONObject(jsonObjectStr);
            jbtotla = jsonobj.getJSONObject("total");
            tv_leave.setText(jbtotla.optString("l"));
            tv_absent.setText(jbtotla.optString("a"));
            tv_present.setText(jbtotla.optString("p"));
            // "t" is optional in the payload; without it the field shows "-" rather than the empty
            // string optString would give.
            if(jbtotla.has("t"))
            {
                tv_total.setText(jbtotla.optString("t"));
            }
            else
            {
                tv_total.setText("-");
            }
            // If any earlier lookup throws, for example when "total" is missing, this line is
            // skipped and jarray stays null.
            jarray = jsonobj.getJSONArray("sections");
            Log.v("fhghgh",""+jarray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_admission);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        // ""+jarray turns a null jarray into the text "null", which new JSONArray rejects with a
        // JSONException; getMatchList catches that and returns an empty list, so the screen shows
        // no rows.
        adapter = new AttRcAdaptor(MgmtAttList.this,getMatchList(""+jarray));
        mRecyclerView.setAdapter(adapter);

        rlThumb = (RelativeLayout) findViewById(R.id.rl_thumb);

        // Opens MgmtAttendance with a cleared task, so this list is not kept behind the chart.
        rlThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MgmtAttList.this,MgmtAttendance.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MgmtAttList.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });


    }

    /**
     * Maps each section object to an SInfo_pojo: "p" goes into setBoys, "a" into setTrans, "l"
     * into setGirls, "name" into setClasse and "t" into setTotal, so AttRcAdaptor reads the counts
     * through those setters' fields. Missing keys become "". The built list also replaces
     * alCustom.
     */
    private ArrayList<SInfo_pojo> getMatchList(String response)
    {

        try
        {
            System.out.print("username="+response);
            JSONArray jsonArray = new JSONArray(response);
            alCustom = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SInfo_pojo custom= new SInfo_pojo();


                custom.setBoys(jsonObject.optString("p"));
                custom.setTrans(jsonObject.optString("a"));
                custom.setGirls(jsonObject.optString("l"));
                custom.setClasse(jsonObject.optString("name"));
                custom.setTotal(jsonObject.optString("t"));
                alCustom.add(custom);

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Back always restarts ManagementHome as the only activity in the task, whereas the thumbnail
     * opens the chart.
     */
    @Override
    public void onBackPressed(){

                Intent intent = new Intent(MgmtAttList.this, ManagementHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
