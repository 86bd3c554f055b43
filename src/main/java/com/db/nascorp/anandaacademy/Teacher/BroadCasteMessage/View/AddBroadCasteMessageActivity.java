/*
 * Collects and posts a class broadcast from a teacher. onCreate restores the section list from
 * shared preferences and wires three actions. Picking a file copies it into the app cache and
 * remembers its path. Send either posts at once with no attachment, or first uploads the file
 * through the view model and posts once its answer arrives. SendAsyncTask reads listSections, the
 * title and the message text when it starts, so the latest list reported through ListItem before
 * then is what gets sent.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model.Datum;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model.SectionSelectionAdapter;
import com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model.SelectionInterface;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.BaseViewModel;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A teacher's class broadcast (extra "Status"): the sections picked from the teacher's own (PREFS_NAME
 * "jsonsect") with SectionSelectionAdapter, a title, a text and an optional file. A picked file is first
 * stored through BaseViewModel.UploadImage (uplFileMul), whose answer is sent on as the attachment.
 */
public class AddBroadCasteMessageActivity extends AppCompatActivity implements SelectionInterface {

    /**
     * Request code that onActivityResult checks to recognise the file picker's reply.
     */
    private static final int PICK_FILE = 1;
    ImageView imgBack, imgAttach;
    TextView tvAttachment;
    RecyclerView mRecyclerView;
    EditText etTitle, etMessage;
    Button btnSend;
    /**
     * Starts as the stored sections and is replaced by each ListItem callback; only entries whose
     * status is true are sent.
     */
    private List<Datum> listSections = new ArrayList<>();
    /**
     * Empty means no attachment. Send checks its length to choose between posting directly and
     * uploading first.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    /**
     * Dialog for the upload step only; SendAsyncTask keeps its own.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_broadcast_message);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        etTitle = (EditText) findViewById(R.id.et_title);
        etMessage = (EditText) findViewById(R.id.et_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        // Falls back to "[]", so a missing preference parses to an empty list rather than null.
        String jsonsect = getSharedPreferences("PREFS_NAME", MODE_PRIVATE).getString("jsonsect", "[]");
        listSections = new Gson().fromJson(jsonsect, new TypeToken<List<Datum>>() {
        }.getType());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AddBroadCasteMessageActivity.this));
        // Passing this activity as the callback is how the adapter hands its list back through
        // ListItem.
        mRecyclerView.setAdapter(new SectionSelectionAdapter(AddBroadCasteMessageActivity.this, listSections, this));
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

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
                // Any MIME type is accepted; the reply arrives in onActivityResult under
                // PICK_FILE.
                intent.setType("*/*");
                startActivityForResult(intent, PICK_FILE);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePath.length() == 0) {
                    // With no file the post goes out at once with an empty attachment value.
                    new SendAsyncTask().execute("");
                    return;
                }
                progressDialog = new ProgressDialog(AddBroadCasteMessageActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // The stored credentials and user id are wrapped as text/plain bodies and sent
                // along with the cached file path.
                baseViewModel.UploadImage(text(SPUser.getValue(AddBroadCasteMessageActivity.this, "un")),
                        text(SPUser.getValue(AddBroadCasteMessageActivity.this, "p")),
                        text(SPUser.getValue(AddBroadCasteMessageActivity.this, "ei")),
                        text(SPUser.getValue(AddBroadCasteMessageActivity.this, "user_id")),
                        filePath, 1);
                // The observer is bound to this activity's lifecycle, so its callback runs on the
                // main thread.
                baseViewModel.UploadImageData().observe(AddBroadCasteMessageActivity.this, new Observer<ResponseModel>() {
                    @Override
                    public void onChanged(ResponseModel responseModel) {
                        progressDialog.dismiss();
                        // A null model is treated as a failed request.
                        if (responseModel == null) {
                            Toast.makeText(AddBroadCasteMessageActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (responseModel.getStatus() == 1) {
                            // The first entry of the upload's data list is re-serialised with Gson
                            // and becomes SendAsyncTask's attachment parameter.
                            new SendAsyncTask().execute(new Gson().toJson(((List<?>) responseModel.getData()).get(0)));
                        } else {
                            // With code 200 the server's err text is shown; with any other code
                            // the model's message is shown instead.
                            Toast.makeText(AddBroadCasteMessageActivity.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void ListItem(List<Datum> sections) {
        // Keeps the list object the adapter reports, so SendAsyncTask later filters exactly that
        // list.
        listSections = sections;
    }

    /**
     * Wraps a string as a text/plain request body for the upload call.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or an intent without data leaves any earlier
        // choice untouched.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            // A failed copy gives "", which clears the label and makes Send post with no
            // attachment.
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // file URIs already name a path and are used without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Cache file name used when the provider gives no display name.
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // Only the first row's DISPLAY_NAME is read; a null value keeps the default name.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The copy lands in the cache under the display name, so a later file with the same name
        // overwrites the earlier copy.
        File file = new File(getCacheDir(), name);
        // try-with-resources closes both streams even when reading fails.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure to open or copy ends here and returns "", so no attachment is used.
            e.printStackTrace();
            Toast.makeText(AddBroadCasteMessageActivity.this, "File not found", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to the broadcast list as a fresh task root, forwarding the "Status" extra this
        // screen was started with.
        Intent intent = new Intent(AddBroadCasteMessageActivity.this, BroadCasteMessageTeacherAndManagementActivity.class);
        intent.putExtra("Status", getIntent().getStringExtra("Status"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /** Posts the message; the parameter is the attachment JSON, or "" without a file. */
    class SendAsyncTask extends AsyncTask<String, Void, Void> {

        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Everything except the attachment is gathered here, on the main thread, because the
            // views and listSections must be read there.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(AddBroadCasteMessageActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(AddBroadCasteMessageActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(AddBroadCasteMessageActivity.this, "ei")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(AddBroadCasteMessageActivity.this, "user_id")));
            JSONArray sections = new JSONArray();
            // Only picked sections go into the JSON array of ids. For example, sections with ids
            // 4, 7 and 9, where the first and last are picked, give "[4,9]".
            for (Datum section : listSections) {
                if (section.getStatus()) {
                    sections.put(section.getId());
                }
            }
            // Sent even when nothing is picked, as "[]".
            urlParameter.add(new BasicNameValuePair("sections", sections.toString()));
            urlParameter.add(new BasicNameValuePair("title", etTitle.getText().toString()));
            urlParameter.add(new BasicNameValuePair("desc", etMessage.getText().toString()));
            progressDialog = new ProgressDialog(AddBroadCasteMessageActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... attachment) {
            // The attachment is the only value taken from execute's argument; it is "" when no
            // file was chosen.
            urlParameter.add(new BasicNameValuePair("attachment", attachment[0]));
            String url = "https://" + SPUrl.getValue(AddBroadCasteMessageActivity.this, "burl") + "/gw/mob/empAddClsBrdMsg";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsObject = new JSONObject(response);
                    if (jsObject.optInt("status") == 1) {
                        Toast.makeText(AddBroadCasteMessageActivity.this, "Successfully Post", Toast.LENGTH_SHORT).show();
                        // On success onBackPressed leaves this screen for the broadcast list.
                        onBackPressed();
                    } else {
                        Toast.makeText(AddBroadCasteMessageActivity.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddBroadCasteMessageActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only logged; the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
