/*
 * Shows the messages of one group and offers a way to add a new one. The group id and title arrive
 * as the "GroupId" and "Name" intent extras. onCreate shows the title, wires the add and back
 * buttons, and starts getData, which posts the stored login values with the group id to
 * empCommGroupMsg. A status 1 reply has its data array turned by getMatchList into
 * CommunicationModel rows for GroupCommunicationListingAdapter. The add button forwards both
 * extras to GroupAddActivity, while the system back key and the back arrow both return to
 * TeacherGroupListingActivity in a fresh task.
 */
package com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.CommunicationModel;
import com.db.nascorp.anandaacademy.Student.GroupChat.Model.GroupCommunicationListingAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherGroupMessageActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    /**
     * Holds the latest result of getMatchList. Each successful parse replaces it with a new list,
     * and a failed array parse returns whatever it held before, which is empty at first.
     */
    private ArrayList<CommunicationModel> alCustom = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_group);

        TextView tvName = (TextView) findViewById(R.id.TvName);
        // A missing "Name" extra gives null, which the TextView shows as empty text.
        tvName.setText(getIntent().getStringExtra("Name"));


        final CircleImageView ImgAdd = (CircleImageView) findViewById(R.id.ImgAdd);
        // Made visible here because this screen reuses activity_student_group, the same layout as
        // the group listing.
        ImgAdd.setVisibility(View.VISIBLE);
        ImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// Add Group Message
                Intent intent=new Intent(TeacherGroupMessageActivity.this,GroupAddActivity.class);
                intent.putExtra("Name",getIntent().getStringExtra("Name"));
                // Forwarding both extras lets GroupAddActivity receive the same group id and
                // title; a missing GroupId is forwarded as 0.
                intent.putExtra("GroupId",getIntent().getIntExtra("GroupId",0));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // Clear all other activities
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(TeacherGroupMessageActivity.this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        new getData().execute();

        ImageView imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TeacherGroupMessageActivity.this, TeacherGroupListingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Passes the group id along, although onBackPressed below does not; the listing
                // screen loads its groups without reading it.
                intent.putExtra("GroupId",getIntent().getIntExtra("GroupId",0));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });
    }



    @Override
    public void onBackPressed() {
        Intent intent=new Intent(TeacherGroupMessageActivity.this, TeacherGroupListingActivity.class);
        // The new task replaces this one, so returning from here reloads the group list from the
        // server.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }


    /// Data get from Server
    class getData extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;
        private JSONObject jsObject;

        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();

            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TeacherGroupMessageActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TeacherGroupMessageActivity.this, "p")));
            // The id is sent as text: GroupId 42 sends "42", and an intent without GroupId sends
            // "0".
            urlParameter.add(new BasicNameValuePair("groupId",getIntent().getIntExtra("GroupId",0)+""));

            progressDialog = new ProgressDialog(TeacherGroupMessageActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        protected Void doInBackground(Void... arg0) {

            String url = "https://" + SPUrl.getValue(TeacherGroupMessageActivity.this , "burl") + "/gw/mob/empCommGroupMsg";
            // Spaces in the stored host become %20; the log prints the URL before that change.
            String urlss = url.replaceAll(" ", "%20").replace(" ", "%20");
            Log.v("urls", url);

            response = CustomHttpClient.executeHttpPost(urlss, urlParameter);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any parsing, so the dialog closes even when an exception follows.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    Log.v("jsonObject", jsObject + "");
                    if (jsObject.optInt("status") == 1) {
                        // getJSONArray throws when data is missing or is not an array; the catch
                        // below then leaves the list without an adapter.
                        JSONArray jsonArray = jsObject.getJSONArray("data");

                        // The array is turned back into a string because getMatchList parses from
                        // text; the trailing 1 is handed to the adapter unchanged.
                        mRecyclerView.setAdapter(new GroupCommunicationListingAdapter(TeacherGroupMessageActivity.this, getMatchList(jsonArray+""), 1));

                    } else {
                        Toast.makeText(TeacherGroupMessageActivity.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TeacherGroupMessageActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds CommunicationModel rows from a JSON array string, in array order. For example, an
     * element with only "date", "comId" 7 and "title" yields one model with those values, an empty
     * attachment, and no status, desc or sms set.
     */
    private ArrayList<CommunicationModel> getMatchList(String s) {

        try {
            // Prints the raw array text to standard output before parsing.
            System.out.print("username="+s);
            JSONArray jArray = new JSONArray(s);
            // Replaced only after the text parses, so a JSON parse failure returns the previous
            // contents of alCustom.
            alCustom = new ArrayList<>();

            for(int i =0; i < jArray.length(); i ++){

                JSONObject jObject = jArray.optJSONObject(i);

                CommunicationModel communicationModel = new CommunicationModel();
                // date, comId and title are always set; optInt gives 0 and optString an empty
                // string when a key is absent.
                communicationModel.setDate(jObject.optString("date"));
                communicationModel.setComId(jObject.optInt("comId"));
                communicationModel.setTitle(jObject.optString("title"));
                // The optional fields are set only when present and non-empty, so an empty string
                // from the server leaves the model's own value untouched.
                if(jObject.has("status") && jObject.optString("status").length()!=0){
                    communicationModel.setStatus(jObject.optString("status"));
                }
                if(jObject.has("desc") && jObject.optString("desc").length()!=0){
                    communicationModel.setDesc(jObject.optString("desc"));
                }
                if(jObject.has("sms") && jObject.optString("sms").length()!=0){
                    communicationModel.setSms(jObject.optString("sms"));
                }
                if(jObject.has("attachment") && jObject.optString("attachment").length()!=0){
                    // A present attachment must be a JSON object. Otherwise getJSONObject throws,
                    // the catch stops the loop, and only the rows built before it are returned.
                    communicationModel.setAttachment(jObject.getJSONObject("attachment").toString());
                }else {
                    // Absent or empty attachments become "", so the attachment is never left
                    // unset.
                    communicationModel.setAttachment("");
                }

                alCustom.add(communicationModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }
}
