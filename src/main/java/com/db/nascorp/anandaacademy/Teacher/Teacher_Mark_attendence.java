/*
 * Lists the route and vehicle pairs for a given date in a two-column grid and opens
 * Update_Student_Transport_Attendence for the tapped pair. onCreate reads the date extra, sets up
 * the grid and its touch listener, and starts Hit_And_Get. That task posts the user's credentials
 * and the date to the empRouteVehicles endpoint. On success, getMatchList rebuilds alCustom from
 * the reply and the adapter is set over it, so a tapped position indexes the same list the grid
 * shows.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AdaptorClasses.Attendence_Adapter;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.RecyclerTouchListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teacher_Mark_attendence extends AppCompatActivity {
    /**
     * Date string from the launching intent. It is shown on screen, sent with the request and
     * passed unchanged to the next screen. The intent must carry extras, because getExtras() is
     * dereferenced directly.
     */
    private  String date;
    RecyclerView recyclerView;
    /**
     * Null until the first successful reply, and replaced rather than appended on each parse. The
     * grid has no adapter before then, so no item can be tapped while this is null.
     */
    private ArrayList<Attendence_pojo> alCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_mark_attendence);
        date=getIntent().getExtras().getString("date");

        TextView Today_date=(TextView)findViewById(R.id.Tv_date);
        Today_date.setText(date);


        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.OnTouchActionListener() {
            @Override
            public void onClick(View view, int position) {
               // Passes the tapped pair's route id and vehicle id, along with the same date, to
               // the update screen.
               Intent Start_Mark_Attendence= new Intent(Teacher_Mark_attendence.this,Update_Student_Transport_Attendence.class);
                Start_Mark_Attendence.putExtra("R_id",alCustom.get(position).get_route_id());
                Start_Mark_Attendence.putExtra("V_id",alCustom.get(position).get_vehicle_id());
                Start_Mark_Attendence.putExtra("date",date);
                startActivity(Start_Mark_Attendence);
            }


            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onRightSwipe(View view, int position) {

            }
        }));

        new Hit_And_Get().execute();

        ImageView Back_Img=(ImageView)findViewById(R.id.img_back);
        Back_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A utype of "admin" returns to ManagementHome, and every other value returns to
                // TeacherHome. The flags clear the task so pressing back does not return here.
                Intent intent=new Intent(Teacher_Mark_attendence.this,SPUser.getValue(Teacher_Mark_attendence.this, "utype").equals("admin") ? ManagementHome.class : TeacherHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    class Hit_And_Get extends AsyncTask<Void,Void,Void> {
        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

    protected void onPreExecute() {
        super.onPreExecute();
        this.urlParameter = new ArrayList();
        // Teacher and admin send the same fields and differ only in ut. When utype is neither, no
        // parameters are added and the post goes out with an empty list.
        if (SPUser.getValue(Teacher_Mark_attendence.this, "utype").equals("teacher")) {
            this.urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Teacher_Mark_attendence.this, "un")));
            this.urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Teacher_Mark_attendence.this, "p")));
            this.urlParameter.add(new BasicNameValuePair("ut", "teacher"));
            this.urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(Teacher_Mark_attendence.this, "ei")));
            this.urlParameter.add(new BasicNameValuePair("date",date));
        } else if (SPUser.getValue(Teacher_Mark_attendence.this, "utype").equals("admin")) {
            this.urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(Teacher_Mark_attendence.this, "un")));
            this.urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(Teacher_Mark_attendence.this, "p")));
            this.urlParameter.add(new BasicNameValuePair("ut", "admin"));
            this.urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(Teacher_Mark_attendence.this, "ei")));
            this.urlParameter.add(new BasicNameValuePair("date",date));
        }
        progressDialog = new ProgressDialog(Teacher_Mark_attendence.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String URL = "https://" + SPUrl.getValue(Teacher_Mark_attendence.this, "burl") + "/gw/mob/empRouteVehicles";
        response = CustomHttpClient.executeHttpPost(URL,urlParameter);
        Log.v("URl", URL);

        return null;
    } @Override
       protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                Log.v("jsonObject", "" + jsonObject);
                // Only status 1 counts as success, and data must be an array; otherwise
                // getJSONArray throws and the catch below only logs it. Any other status shows the
                // server's err text.
                if (jsonObject.optInt("status") == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    recyclerView.setAdapter(new Attendence_Adapter(Teacher_Mark_attendence.this,getMatchList(jsonArray+"")));
                    }else {
                    Toast.makeText(Teacher_Mark_attendence.this,jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Teacher_Mark_attendence.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Log.v("sadas",""+e);
            e.printStackTrace();
        }
    }

    }
    /**
     * Each array element is read as route_id and vehicle_id objects, each holding id and name,
     * while dropped and picked are copied as strings. A JSONException stops parsing and returns
     * whatever was added so far.
     */
    private ArrayList<Attendence_pojo >getMatchList(final String str){
        try {
            JSONObject rtnObject;
            System.out.print("username=" + str);
            JSONArray jsonArray=new JSONArray(str);
            // A fresh list is created on every call, so a repeated fetch does not duplicate
            // entries.
            alCustom = new ArrayList();
            for (int i = 0; i <= jsonArray.length()-1; i++) {
                Attendence_pojo att =new Attendence_pojo();
                rtnObject = jsonArray.optJSONObject(i);
                Log.v("aswds",rtnObject+"");
                JSONObject R_object=rtnObject.optJSONObject("route_id");
                JSONObject V_object=rtnObject.optJSONObject("vehicle_id");
                att.set_route_id(R_object.optString("id"));
                att.set_route_name(R_object.optString("name"));
                att.set_vehicle_id(V_object.optString("id"));
                att.set_vehicle_name(V_object.optString("name"));
                att.set_dropped(rtnObject.optString("dropped"));
                att.set_picked(rtnObject.optString("picked"));
                alCustom.add(att);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return alCustom;
    }
}
