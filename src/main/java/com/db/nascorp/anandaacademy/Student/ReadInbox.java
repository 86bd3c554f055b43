/*
 * Loads one inbox conversation and sends replies to it, optionally with a file. On start,
 * GetAllAsyncTask posts the SPUser credentials and the message id to stuReadInboxMsg, and
 * getMatchList turns the returned "data" array into SingleInbox rows for SingleInboxAdaptor.
 * Picking a file goes through onActivityResult and getFilePath, which copy the document into the
 * cache dir and keep its path in filePath. Send passes the text fields and that path to
 * BaseViewModel.StuReplyComm and observes StuReplyCommData; on success it clears the form and
 * reloads the conversation with a new GetAllAsyncTask.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.db.nascorp.anandaacademy.AdaptorClasses.SingleInbox;
import com.db.nascorp.anandaacademy.AdaptorClasses.SingleInboxAdaptor;
import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.BaseViewModel;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.ResponseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One conversation of the student's inbox (extra "message_id"), and a reply with an optional file.
 */
public class ReadInbox extends AppCompatActivity {

    /**
     * Request code for the file picker; onActivityResult acts only on results carrying it.
     */
    private static final int PICK_FILE = 1;
    ListView listInbox;
    ImageView imgBack, imgAttach;
    EditText etMessage;
    TextView tvAttachment;
    Button btnSend;
    /**
     * Replaced wholesale by getMatchList on every load; it backs the adapter built in
     * onPostExecute.
     */
    private ArrayList<SingleInbox> alCustom = new ArrayList<>();
    private String message_id = "";
    /**
     * An empty string means no attachment; it is set by onActivityResult and reset after a
     * successful send.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_inbox);
        listInbox = (ListView) findViewById(R.id.list_inbox);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        etMessage = (EditText) findViewById(R.id.et_message);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        btnSend = (Button) findViewById(R.id.btn_send);
        // The id defaults to "" when the extra is absent; it is sent both as "id" when loading and
        // as a reply field when sending.
        message_id = getIntent().getExtras().getString("message_id", "");
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        new GetAllAsyncTask().execute();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, PICK_FILE);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each send and kept in the field so that the observer
                // below can dismiss it.
                progressDialog = new ProgressDialog(ReadInbox.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // Each text value is wrapped as a text/plain RequestBody by text(); the attachment
                // goes as a plain path string, and it may be "".
                baseViewModel.StuReplyComm(text(SPUser.getValue(ReadInbox.this, "un")),
                        text(SPUser.getValue(ReadInbox.this, "p")),
                        text(etMessage.getText().toString()),
                        text(SPUser.getValue(ReadInbox.this, "user_id")),
                        text(message_id),
                        filePath);
                baseViewModel.StuReplyCommData().observe(ReadInbox.this, new Observer<ResponseModel>() {
                    @Override
                    public void onChanged(ResponseModel responseModel) {
                        // A null response is shown as a network error and status 1 as success.
                        // Otherwise, code 200 shows the server's err text and any other code shows
                        // getMessage.
                        progressDialog.dismiss();
                        if (responseModel == null) {
                            Toast.makeText(ReadInbox.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (responseModel.getStatus() == 1) {
                            Toast.makeText(ReadInbox.this, "Message sent successfully", Toast.LENGTH_SHORT).show();
                            etMessage.setText("");
                            filePath = "";
                            tvAttachment.setText("");
                            // Reloads the whole conversation so that the reply just sent appears
                            // in the list.
                            new GetAllAsyncTask().execute();
                        } else {
                            Toast.makeText(ReadInbox.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and results without a Uri, leave the current attachment unchanged.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            // Only the file name is shown; an empty path from a failed copy clears the label.
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // file: Uris already carry a usable path, so they skip the copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name used when the provider reports no DISPLAY_NAME, or when the query returns
        // no cursor.
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The copy is named after the display name, so picking another file with the same name
        // overwrites the earlier copy in the cache dir.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ReadInbox.this, "File not found", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Fetches the conversation over HTTP off the main thread; the parameters and the dialog are
     * set up in onPreExecute, and parsing and the list update run in onPostExecute on the UI
     * thread.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;


        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(ReadInbox.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(ReadInbox.this, "p")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(ReadInbox.this, "user_id")));
            // "sid" is read from SPUser "si", next to the same credentials that the reply sends.
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(ReadInbox.this, "si")));
            urlParameter.add(new BasicNameValuePair("id", message_id));

            progressDialog = new ProgressDialog(ReadInbox.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            // The host comes from SPUrl "burl" and is always reached over https.
            String fullUrl = "https://" + SPUrl.getValue(ReadInbox.this, "burl") + "/gw/mob/stuReadInboxMsg";
            // The response stays null when the request fails, which onPostExecute reports as a
            // network error.
            response = CustomHttpClient.executeHttpPost(fullUrl, urlParameter);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {

                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray statusarray = jsonObject.getJSONArray("data");
                        // The "data" array is turned back into text and parsed again by
                        // getMatchList.
                        listInbox.setAdapter(new SingleInboxAdaptor(ReadInbox.this, getMatchList("" + statusarray)));
                    } else {
                        Toast.makeText(ReadInbox.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReadInbox.this, "Network error", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    private ArrayList<SingleInbox> getMatchList(String jsonString) {
        try {
            // If this parse throws, alCustom has not been reset yet, so the previously loaded list
            // is returned unchanged.
            JSONArray jsonArray = new JSONArray(jsonString);
            alCustom = new ArrayList<>();


            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                SingleInbox singleInbox = new SingleInbox();
                // A message's attachments are kept as their JSON array text; messages without that
                // key get the string "abc" instead.
                if (jsonObject.has("attachments")) {
                    JSONArray attacharray = jsonObject.getJSONArray("attachments");
                    singleInbox.set_attatchment("" + attacharray);
                } else {
                    singleInbox.set_attatchment("abc");

                }
                // readId is set only when the key exists, so otherwise SingleInbox keeps its own
                // default.
                if (jsonObject.has("readId")) {
                    singleInbox.setReadId(jsonObject.optInt("readId"));
                }
                // optString yields "" for missing keys, so absent fields show as blank, not as
                // errors.
                singleInbox.setFrom(jsonObject.optString("from"));
                singleInbox.setSubject(jsonObject.optString("new_subject"));
                singleInbox.setMsg(jsonObject.optString("msg"));
                singleInbox.setTime(jsonObject.optString("sent_on"));


                alCustom.add(singleInbox);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;

    }

    /**
     * Back always restarts CommunicationActivity as the root of a fresh task, whatever screen
     * opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ReadInbox.this, CommunicationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
