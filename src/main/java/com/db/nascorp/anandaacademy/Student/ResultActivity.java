/*
 * Lists result entries from a JSON array cached in the "PREFS_NAME" SharedPreferences under
 * "jsonobject", one row per element, and opens ResultDetail for a tapped row. onCreate parses the
 * cached string, and getMatchList turns each element into a Result_pojo kept in alCustom. The
 * click handler writes that row's "reports" JSON back into the same preferences under "url_link"
 * before starting ResultDetail. ResultDetail therefore depends on that write happening before the
 * start.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {

   ListView listLeave;
   ImageView imgBack;

    private ArrayList<Result_pojo> alCustom=new ArrayList<>();

    private JSONArray jsonobj;
    JSONArray arr_result;
    Result_pojo result_pojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        listLeave = findViewById(R.id.list_lieave);

        // alCustom is the shared list behind both the adapter and the click handler. Because
        // getMatchList returns this same list object to the adapter, a clicked position indexes
        // the matching entry.
        alCustom=new ArrayList<>();

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String responce = prefs.getString("jsonobject", null);

        try {
            jsonobj = new JSONArray(responce);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.v("bghbh",jsonobj.toString());

        // Concatenating with "" turns the parsed array back into text, and getMatchList then
        // parses it a second time.
        ResultAdaptor dataAdapter = new ResultAdaptor(this, getMatchList(jsonobj+""));
        listLeave.setAdapter(dataAdapter);

        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ResultActivity.this, ResultDetail.class);
                // apply updates the in-memory preferences at once and writes to disk later, so
                // ResultDetail reading the same preferences sees the new "url_link".
                getSharedPreferences("PREFS_NAME", MODE_PRIVATE)
                        .edit()
                        .putString("url_link",""+alCustom.get(i).getReports())
                        .apply();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResultActivity.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

    }

    /**
     * Rebuilds alCustom from scratch. For an element
     * {"reports":[…],"section":"V-A","rollNo":"12","session":"…"}, reports is stored as the
     * array's JSON text. Missing section, rollNo or session become "" through optString. A missing
     * "reports" throws, which ends the loop, and the rows added before it are returned.
     */
    private ArrayList<Result_pojo> getMatchList(String result) {
        try {
            System.out.print("username="+result);

            JSONArray jArray = new JSONArray(result);

               alCustom=new ArrayList<>();

                for(int i=0;i<jArray.length();i++)
                {
                    JSONObject jObject=jArray.optJSONObject(i);
                    Result_pojo result_pojo = new Result_pojo();
                    result_pojo.setReports(jObject.getJSONArray("reports").toString());
                    result_pojo.setSection(jObject.optString("section"));
                    result_pojo.setRollno(jObject.optString("rollNo"));
                    result_pojo.setSession(jObject.optString("session"));
                    alCustom.add(result_pojo);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    public void onBackPressed() {
        // The back key matches the back image: it opens StudentHome in a cleared task, and super
        // is not called.
        Intent intent = new Intent(ResultActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

}
