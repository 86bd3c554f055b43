/*
 * Shows a paged list of broadcast messages for a student, teacher or management user, picked by
 * the numeric "Status" intent extra (1, 2 or 3). onCreate reads that role, sets up the list and
 * starts the first getData task. getData builds the request on the UI thread, posts it in the
 * background and appends each page to alCustom. Scrolling to the bottom starts another getData
 * with the next cursor. The back arrow and the back key both reopen the home screen that matches
 * the role.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.BroadCasteCommunication.Model.Message;
import com.db.nascorp.anandaacademy.Student.StudentHome;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model.BasicResponceModel;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model.BroadCasteMessageListingAdapter;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds the role, the next page number and the end-of-data flag that every getData run reads and
 * updates.
 */
public class BroadCasteMessageTeacherAndManagementActivity extends AppCompatActivity {

    /**
     * cursor is the page number sent with the next request and starts at 1, which also marks the
     * first load; Status is the parsed role that picks the endpoint and whether the add button
     * shows.
     */
    private int cursor=1,Status=1;
    /**
     * Stays empty while more pages may exist; getData sets it to "data" once the server reports no
     * further pages, and the scroll listener then only shows a toast.
     */
    private String status="";
    /**
     * Grows across pages and is the same list the adapter wraps, so appending to it and notifying
     * the adapter is enough to show new rows.
     */
    private ArrayList<Message> alCustom = new ArrayList<>();

    private BroadCasteMessageListingAdapter messageAdaptor;
    ListView listLeave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_message_listing);

        TextView TvName = findViewById(R.id.TvName);
        TvName.setText("Broadcast Message");


        // The activity needs a numeric "Status" extra; if it is missing or not a number, parseInt
        // throws and onCreate fails.
        Status = Integer.parseInt(getIntent().getStringExtra("Status"));
        alCustom = new ArrayList<>();

        // Only the teacher role gets the add button, and it passes its own role on to
        // AddBroadCasteMessageActivity.
        if (Status == 2){
            CircleImageView ImgAdd = findViewById(R.id.ImgAdd);
            ImgAdd.setVisibility(View.VISIBLE);
            ImgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, AddBroadCasteMessageActivity.class);
                    intent.putExtra("Status", "" + Status);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }


        listLeave = findViewById(R.id.recyclerview);
        listLeave.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last item in view; for example, with 20 rows
                // and no header or footer, a last visible position of 19 meets 19 >= 19.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // load the next page once the last item is visible
                    if (listLeave.getLastVisiblePosition() - listLeave.getHeaderViewsCount() -
                            listLeave.getFooterViewsCount() >= listLeave.getCount() - 1) {
                        // Loads another page only while the end flag is unset. The first page
                        // never sets the flag, so the end can only be detected from the second
                        // response onward.
                        if(status.isEmpty()){
                            new getData().execute();
                        }else {
                            Toast.makeText(BroadCasteMessageTeacherAndManagementActivity.this, "No more record found", Toast.LENGTH_LONG).show();
                        }

                    }

                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Starts the first load with cursor 1, which makes onPostExecute create the adapter.
        new getData().execute();

        //back
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches on the raw extra, not on Status; a value other than "1", "2" or "3"
                // falls through and the tap does nothing.
                String strtext=Objects.requireNonNull(getIntent().getStringExtra("Status"));
                switch (strtext)
                {
                    //student
                    case "1":
                    {
                        Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, StudentHome.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        break;
                    }
                    //teacher
                    case "2":
                    {
                        Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, TeacherHome.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        break;
                    }
                    //management
                    case "3":
                    {
                        Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, ManagementHome.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        break;
                    }
                }
            }
        });


    }

    /**
     * Replaces the default back action without calling super, so with an unmatched Status the back
     * key does nothing. Each case clears the task and starts the matching home screen.
     */
    @Override
    public void onBackPressed() {
        String strtext=Objects.requireNonNull(getIntent().getStringExtra("Status"));
        switch (strtext)
        {
            //student
            case "1":
            {
                Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, StudentHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            }
            //teacher
            case "2":
            {
                Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, TeacherHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            }
            //management
            case "3":
            {
                Intent i = new Intent(BroadCasteMessageTeacherAndManagementActivity.this, ManagementHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            }
        }
    }

    /**
     * Loads one page. onPreExecute reads the current cursor and shows a dialog, doInBackground
     * does the blocking POST, and onPostExecute parses the result, fills the list and advances
     * cursor.
     */
    class getData extends AsyncTask<Void, Void, Void> {
        private String response;
        private ProgressDialog progressDialog;

        private ArrayList<NameValuePair> urlParameter;

        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a new parameter list for every run, so each request carries the cursor value
            // read at this moment.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "p")));
            // Students send a "sid" value and teachers an "eid" value; management sends only the
            // shared credentials and cursor.
            if (Objects.equals(getIntent().getStringExtra("Status"), "1")){
                urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "si")));
            }

            if (Objects.equals(getIntent().getStringExtra("Status"), "2")){
                urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "ei")));
            }
            urlParameter.add(new BasicNameValuePair("cursor",""+cursor));

            Timber.tag("urlParameter").v("cursor="+cursor);

            progressDialog = new ProgressDialog(BroadCasteMessageTeacherAndManagementActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String u="";

            // Chooses the endpoint from Status and the stored base URL; any other Status leaves u
            // empty.
            if(Status==1) {
                u = "https://" + SPUrl.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "burl") + "/gw/mob/stuClsBrdMessages";
            }
            else if(Status==2) {
                u = "https://" + SPUrl.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "burl") + "/gw/mob/empGetClsBrdMsg";
            }
            else if(Status==3) {
                u = "https://" + SPUrl.getValue(BroadCasteMessageTeacherAndManagementActivity.this, "burl") + "/gw/mob/admGetClsBrdMsg";
            }

            // Encodes spaces in the built address before it is posted.
            u = u.replaceAll(" ", "%20");
            u = u.replace(" ", "%20");
            Log.v("urls", u);

            // Any failure here leaves response null, which onPostExecute reports as a network
            // error.
            response = CustomHttpClient.executeHttpPost(u, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismisses the dialog before parsing, so an exception in the try block still closes
            // it.
            progressDialog.dismiss();

            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    // A top-level "status" of 1 means success; any other value shows the server's
                    // "err" text instead.
                    if (jsObject.optInt("status") == 1){
                        JsonParser parser = new JsonParser();
                        JsonElement mJson =  parser.parse(response);
                        Gson gson = new Gson();
                        BasicResponceModel basicResponceModel = gson.fromJson(mJson, BasicResponceModel.class);
                        // Read through org.json for the "cursor" and "hn" fields, while the
                        // messages come from the Gson model parsed from the same response.
                        JSONObject data = jsObject.getJSONObject("data");
                        // Appends before the adapter branch so the first page is already in the
                        // list when the adapter is built.
                        alCustom.addAll(basicResponceModel.getData().getMessages());
                        // The first page creates and attaches the adapter. The next cursor is the
                        // server's cursor plus one, so a reply with cursor 1 makes the next
                        // request send 2.
                        if(cursor == 1){
                            messageAdaptor = new BroadCasteMessageListingAdapter(BroadCasteMessageTeacherAndManagementActivity.this,alCustom,Status);
                            listLeave.setAdapter(messageAdaptor);
                            cursor = data.optInt("cursor")+1;
                        }else {
                            // When "hn" is true, more pages may follow and the end flag stays
                            // empty; both branches still advance cursor and refresh the list.
                            if(data.optBoolean("hn")){
                                messageAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                cursor = data.optInt("cursor")+1;
                            }
                            else {
                                // Any non-empty value blocks further loads, because the scroll
                                // listener only checks isEmpty.
                                status="data";
                                messageAdaptor.notifyDataSetChanged();
                                listLeave.requestLayout();
                                cursor = data.optInt("cursor")+1;
                            }
                        }

                    }else {
                        Toast.makeText(BroadCasteMessageTeacherAndManagementActivity.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }

                }else {
                        Toast.makeText(BroadCasteMessageTeacherAndManagementActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    }

                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
}
