/*
 * Searches library books and lists the results one page at a time. Each request posts the stored
 * user name and password, a page cursor and the etSearch text to the empSearchBook endpoint. The
 * counter field is the cursor shared by the three buttons and the task: Search resets it to 0,
 * Next adds 1, Back subtracts 1, and each then starts a new GetAllAsyncTask. The task reads
 * counter and the search text in onPreExecute and posts in the background. In onPostExecute it
 * turns data.books into SearchLib rows through getMatchList and shows them with a
 * SearchLibraryAdaptor. A first load runs as soon as the screen opens.
 */
package com.db.nascorp.anandaacademy.Management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.AdaptorClasses.SearchLib;
import com.db.nascorp.anandaacademy.AdaptorClasses.SearchLibraryAdaptor;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgmtSerachLib extends AppCompatActivity {

    EditText etSearch;
    Button btnSearch;
    Button btnBack,btnNext;
    ImageView imgBack;
    SearchLib searchLib;
    ListView listSearch;
    /**
     * Holds the rows from the latest successful parse; getMatchList replaces the list rather than
     * appending, so only the current page's books are shown.
     */
    private ArrayList<SearchLib> alCustom=new ArrayList<>();
    /**
     * Page cursor sent as "cursor"; only the three buttons change it.
     */
    int counter=0;
    private String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_serach_lib);
        etSearch=(EditText)findViewById(R.id.et_search);
        btnSearch=(Button)findViewById(R.id.btn_search);
        btnBack=(Button)findViewById(R.id.btn_left);
        btnNext=(Button)findViewById(R.id.btn_right);
        imgBack=(ImageView)findViewById(R.id.img_back);
        // The cursor is always 0 at this point, so the back button starts hidden.
        if(counter==0)
            btnBack.setVisibility(View.GONE);
        else
            btnBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search always starts again at the first page.
                counter = 0;
                new GetAllAsyncTask().execute();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The button is hidden whenever a successful load leaves counter at 0.
                    counter--;
                new GetAllAsyncTask().execute();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here caps the cursor; the server's reply for that cursor decides what
                // appears.
                counter++;
                new GetAllAsyncTask().execute();
            }
        });
        listSearch=(ListView)findViewById(R.id.list_search);
        alCustom=new ArrayList<>();
        // The first request uses cursor 0 and whatever text etSearch holds when the screen opens.
        new GetAllAsyncTask().execute();
    }
    /**
     * Rebuilds SearchLib rows from JSON array text, and optString turns any missing key into an
     * empty field. If the text is not a JSON array, the constructor throws before alCustom is
     * replaced, so the previous rows are returned.
     */
    private ArrayList<SearchLib> getMatchList(String jsonresult) {
        try {
            System.out.print("username="+jsonresult);


            JSONArray jArray = new JSONArray(jsonresult);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.optJSONObject(i);
                SearchLib custom = new SearchLib();
                custom.setId(jObj.optString("id"));
                custom.setAccesNo(jObj.optString("accessionNo"));
                custom.setTitle(jObj.optString("title"));
                custom.setStatus(jObj.optString("status"));
                custom.setLibrary(jObj.optString("library"));
                custom.setRack(jObj.optString("rack"));
                custom.setType(jObj.optString("type"));
                alCustom.add(custom);
            }


        } catch (JSONException e) {
            e.printStackTrace();


        }
        return alCustom;
    }

    //GetAllAsyncTask for  Library data
    class GetAllAsyncTask extends AsyncTask<Void,Void,Void> {
        /**
         * Each task is created, shown and dismissed by one request, so overlapping requests each
         * have their own dialog.
         */
        private ProgressDialog progressDialog;
        private  String response;
        private JSONObject jsObject;
        private ArrayList<NameValuePair> urlParameter;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(MgmtSerachLib.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(MgmtSerachLib.this, "p")));
            // The cursor is sent as decimal text; two Next taps after a fresh search send "2".
            urlParameter.add(new BasicNameValuePair("cursor",""+counter));
            // The text is read here on the UI thread, so edits made while the request runs do not
            // change it.
            urlParameter.add(new BasicNameValuePair("fts",etSearch.getText().toString()));
            // credentials are left out of the log
            Log.v("urlParameter", "" + urlParameter.subList(2, urlParameter.size()));
            progressDialog = new ProgressDialog(MgmtSerachLib.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // The host comes from the value stored under "burl"; the full URL is also kept in the
            // activity field urls.
            urls = "https://" + SPUrl.getValue(MgmtSerachLib.this, "burl") + "/gw/mob/empSearchBook";
            // Any space in the built URL is sent as %20. A null response is treated as a network
            // failure in onPostExecute.
            response = CustomHttpClient.executeHttpPost(urls.replaceAll(" ", "%20").replace(" ", "%20"), urlParameter);
            return null;

        }
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            // The dialog is dismissed before parsing, so it closes even if parsing throws.
            progressDialog.dismiss();
            try {
                if (response != null)
                {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 when status is missing or not a number, so such replies show
                    // the "err" text in a toast.
                    if (object.optInt("status") == 1)
                    {
                        // A missing data object or books array throws here, and the catch below
                        // swallows it, so the old list stays on screen with no message.
                        JSONObject object1=object.getJSONObject("data");
                        JSONArray array=object1.getJSONArray("books");


                        // The books array is turned back into text with "" + array and parsed
                        // again by getMatchList.
                        listSearch.setAdapter(new SearchLibraryAdaptor(MgmtSerachLib.this, getMatchList("" + array)));


                        // Back visibility is refreshed only after a successful load.
                        if(counter==0)
                            btnBack.setVisibility(View.GONE);
                        else
                            btnBack.setVisibility(View.VISIBLE);


                    }
                    else
                        {
                        Toast.makeText(MgmtSerachLib.this, object.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    Toast.makeText(MgmtSerachLib.this, "Network error", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onBackPressed() {


        // Back restarts MgmtLibrary in a cleared task, so the cursor and results of this search
        // are discarded.
        Intent i = new Intent(this, MgmtLibrary.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
