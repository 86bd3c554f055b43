/*
 * Loads the conversation by POSTing its message_id to empReadInboxMsg, turns the data array into
 * Outbox_pojo items and shows them with OutboxDAdaptor. A reply goes through
 * BaseViewModel.EmpReplyCommMul as text/plain parts, plus the path of a cached copy of any picked
 * file. After a reply with status 1, the input and the attachment are cleared and the same fetch
 * runs again, so the list shows the new reply. GetAllAsyncTask and getMatchList share alCustom,
 * which each successful parse replaces.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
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
 * One conversation of the staff inbox (extra "message_id"), shown as OutboxDetail shows a thread, and a
 * reply with an optional file.
 */
public class TReadInbox extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to the file picker.
     */
    private static final int PICK_FILE = 1;
    ListView listLeave;
    ImageView imgBack, imgAttach;
    EditText etMessage;
    TextView tvAttachment;
    Button btnSend;
    private ArrayList<Outbox_pojo> alCustom = new ArrayList<>();
    /**
     * Set once in onCreate and used both to load the thread and to address the reply.
     */
    private String message_id = "";
    /**
     * "" when nothing is attached; reset after a successful reply so the next reply does not
     * resend the file.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_inbox);
        listLeave = (ListView) findViewById(R.id.list_inbox);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        etMessage = (EditText) findViewById(R.id.et_message);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        btnSend = (Button) findViewById(R.id.btn_send);
        // The starting intent must carry an extras bundle; without the "message_id" key the id is
        // "".
        message_id = getIntent().getExtras().getString("message_id", "");
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        // Loads the thread right away; the listeners below do not wait for it to finish.
        new GetAllAsyncTask().execute();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
                progressDialog = new ProgressDialog(TReadInbox.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // The text is sent as typed, and the thread's message_id ties the reply to this
                // conversation.
                baseViewModel.EmpReplyCommMul(text(SPUser.getValue(TReadInbox.this, "un")),
                        text(SPUser.getValue(TReadInbox.this, "p")),
                        text(etMessage.getText().toString()),
                        text(SPUser.getValue(TReadInbox.this, "user_id")),
                        text(message_id),
                        filePath);
                baseViewModel.EmpReplyCommMulData().observe(TReadInbox.this, new Observer<ResponseModel>() {
                    @Override
                    public void onChanged(ResponseModel responseModel) {
                        // null means the request failed and status 1 means success; any other
                        // answer shows the server's text.
                        progressDialog.dismiss();
                        if (responseModel == null) {
                            Toast.makeText(TReadInbox.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (responseModel.getStatus() == 1) {
                            Toast.makeText(TReadInbox.this, "Message sent successfully", Toast.LENGTH_SHORT).show();
                            etMessage.setText("");
                            filePath = "";
                            tvAttachment.setText("");
                            // Fetches the thread again so the reply just sent appears in the list.
                            new GetAllAsyncTask().execute();
                        } else {
                            // Code 200 shows the server's err text, other codes the general
                            // message.
                            Toast.makeText(TReadInbox.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * One form value as a plain-text part of the multipart reply.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current attachment as it was.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // Only file URIs already point to a path; others are copied into the cache below.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // Cached under the provider's display name, or "attachment" if it has none; an earlier
        // file with the same name is overwritten.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(TReadInbox.this, "File not found", Toast.LENGTH_SHORT).show();
            // An empty path means the reply goes without a file.
            return "";
        }
    }

    /**
     * Fetches and shows the thread for message_id; it is started in onCreate and again after each
     * sent reply.
     */
    class GetAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread, so the id and the stored SPUser values are read when the
            // task starts.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TReadInbox.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TReadInbox.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TReadInbox.this, "ei")));
            urlParameter.add(new BasicNameValuePair("id", message_id));
            progressDialog = new ProgressDialog(TReadInbox.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The host is read from SPUrl "burl"; the POST runs off the main thread.
            String url = "https://" + SPUrl.getValue(TReadInbox.this, "burl") + "/gw/mob/empReadInboxMsg";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("gj", "" + url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Closed before parsing, so a malformed answer does not leave the dialog up; parse
            // errors are only printed.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    jsObject = new JSONObject(response);
                    if (jsObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsObject.getJSONArray("data");
                        // The array is turned back into text and parsed again by getMatchList;
                        // each fetch replaces the list's adaptor.
                        listLeave.setAdapter(new OutboxDAdaptor(TReadInbox.this, getMatchList(jsonArray + "")));
                    } else {
                        Toast.makeText(TReadInbox.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TReadInbox.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each element of the data array to an Outbox_pojo; if the text fails to parse, alCustom
     * is not replaced and the list from the previous call is returned.
     */
    private ArrayList<Outbox_pojo> getMatchList(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Outbox_pojo outbox_pojo = new Outbox_pojo();
                // Attachments are kept as the JSON text of the array; without the key the field
                // still gets a non-null string.
                if (jsonObject.has("attachments")) {
                    outbox_pojo.set_attatchment(jsonObject.optJSONArray("attachments").toString());
                } else {
                    outbox_pojo.set_attatchment("abc");
                }
                outbox_pojo.setSubject(jsonObject.optString("new_subject"));
                // optString gives "" and optInt gives 0 for missing keys, so every field is set.
                outbox_pojo.setSon(jsonObject.optString("sent_on"));
                outbox_pojo.setFrom(jsonObject.optString("from"));
                outbox_pojo.setMsg(jsonObject.optString("msg"));
                outbox_pojo.setReadId(jsonObject.optInt("readId"));
                alCustom.add(outbox_pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }
}
