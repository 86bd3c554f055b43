/*
 * Shows the reports of one result session as a list and opens the tapped report through an https
 * file link. The session's reports are read as a JSON array string from the "url_link" entry of
 * the "PREFS_NAME" preferences. getMatchList builds one Result_pojo per report and fills alCustom,
 * and the click handler indexes alCustom by row position, so the list rows and alCustom must stay
 * in step.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the reports of the result session chosen in ResultActivity (PREFS "url_link": its reports[] JSON)
 * by name, and opens the tapped one as a file.
 */
public class ResultDetail extends AppCompatActivity {

    ListView listLeave;
    ImageView imgBack;
    private ArrayList<Result_pojo> alCustom = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_result layout; only list_lieave and img_back are used from it.
        setContentView(R.layout.activity_result);

        listLeave = findViewById(R.id.list_lieave);

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String responce = prefs.getString("url_link", null);
        Log.v("url_link", "" + responce);

        // getMatchList both returns the rows for the adapter and refills alCustom, which the click
        // handler reads.
        listLeave.setAdapter(new ResultBAdaptor(this, getMatchList(responce)));

        listLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The key is the report's whole JSON object text, appended to the link as it is.
                // ACTION_VIEW hands the link to whichever app handles https links.
                String url_dta = "https://" + SPUrl.getValue(ResultDetail.this, "burl") + "/file?key=" + alCustom.get(i).getReports();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_dta));
                startActivity(intent);
            }
        });

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    private ArrayList<Result_pojo> getMatchList(String result) {
        // Reset before parsing, so a parse failure leaves an empty list.
        alCustom = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.optJSONObject(i);
                Result_pojo result_pojo = new Result_pojo();
                result_pojo.setNames(jObject.optString("name"));
                // The whole object is stored, not one field, because it becomes the file key in
                // the click handler.
                result_pojo.setReports(jObject.toString());
                alCustom.add(result_pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Back only finishes this screen, returning to the one below it instead of starting a new
     * task.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
