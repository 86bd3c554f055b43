/*
 * Lets a teacher compose and post a message, with a title, text and an optional file, to the
 * communication group named by the intent extras "Name" and "GroupId". Picking a file copies it
 * into a local path held in filePath. On send, a message without a file goes straight to
 * SendAsyncTask. With a file, BaseViewModel uploads it first, and the observed upload answer is
 * passed on as the attachment JSON. After a successful post, or when back is pressed, the activity
 * returns to TeacherGroupMessageActivity with the same group extras.
 */
package com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View;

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

import com.db.nascorp.anandaacademy.BaseClasses.CustomHttpClient;
import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.BaseViewModel;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.ResponseModel;
import com.google.gson.Gson;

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
import org.json.JSONObject;

/**
 * Posts a message (title, text, optional file) to a communication group (extras "Name", "GroupId"). A
 * picked file is first stored through BaseViewModel.UploadImage (uplFileMul), whose answer is sent on as
 * the attachment.
 */
public class GroupAddActivity extends AppCompatActivity {

    /**
     * Request code that pairs the picker launched from imgAttach with the check in
     * onActivityResult.
     */
    private static final int PICK_FILE = 1;
    ImageView imgBack, imgAttach;
    TextView tvName, tvAttachment;
    EditText etTitle, etMessage;
    Button btnSend;
    /**
     * An empty string means no attachment. onActivityResult sets it, and the send button reads it
     * to choose between a direct post and an upload first.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    /**
     * Held as a field so the observer callback, which runs after onClick returns, can dismiss the
     * dialog that onClick showed.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        tvName = (TextView) findViewById(R.id.TvName);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        etTitle = (EditText) findViewById(R.id.et_title);
        etMessage = (EditText) findViewById(R.id.et_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        tvName.setText(getIntent().getStringExtra("Name"));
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
                intent.setType("*/*");
                startActivityForResult(intent, PICK_FILE);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no file there is nothing to upload, so the message is posted at once with
                // "" as the attachment parameter.
                if (filePath.length() == 0) {
                    new SendAsyncTask().execute("");
                    return;
                }
                progressDialog = new ProgressDialog(GroupAddActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // The credentials are wrapped as text/plain bodies to go alongside the file path.
                // The final argument 1 is passed as it stands.
                baseViewModel.UploadImage(text(SPUser.getValue(GroupAddActivity.this, "un")),
                        text(SPUser.getValue(GroupAddActivity.this, "p")),
                        text(SPUser.getValue(GroupAddActivity.this, "ei")),
                        text(SPUser.getValue(GroupAddActivity.this, "user_id")),
                        filePath, 1);
                // The result arrives asynchronously through LiveData scoped to this activity, so
                // the post waits until the upload answer is observed.
                baseViewModel.UploadImageData().observe(GroupAddActivity.this, new Observer<ResponseModel>() {
                    @Override
                    public void onChanged(ResponseModel responseModel) {
                        progressDialog.dismiss();
                        // A null model is treated as a network failure, and no message is posted.
                        if (responseModel == null) {
                            Toast.makeText(GroupAddActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (responseModel.getStatus() == 1) {
                            // The first element of the upload's data list is serialised back to
                            // JSON with Gson and sent as the "attachment" value.
                            new SendAsyncTask().execute(new Gson().toJson(((List<?>) responseModel.getData()).get(0)));
                        } else {
                            // For a failed status, a code of 200 shows the model's err text and
                            // any other code shows its message text.
                            Toast.makeText(GroupAddActivity.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a plain-text request body for one form field of the upload.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves the earlier filePath unchanged.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            // Shows only the file's name, for example "notes.pdf" for a path ending in
            // /cache/notes.pdf. When the copy failed and the path is "", the label is cleared.
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // A file: Uri already names a path on disk, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This is the fallback name used when the provider gives no display name.
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The copy goes into the app cache under the display name, so a later pick with the same
        // name replaces the earlier copy.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(GroupAddActivity.this, "File not found", Toast.LENGTH_SHORT).show();
            // On any failure the empty path makes the send button post without an attachment.
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Rather than only finishing, this starts the group message screen with the same Name and
        // GroupId. The GroupId extra defaults to 0 when it is missing.
        Intent intent = new Intent(GroupAddActivity.this, TeacherGroupMessageActivity.class);
        intent.putExtra("Name", getIntent().getStringExtra("Name"));
        intent.putExtra("GroupId", getIntent().getIntExtra("GroupId", 0));
        // Clearing the task means this screen is not left on the back stack beneath the message
        // list.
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
            // The title and message are read here on the main thread, because doInBackground must
            // not touch the views.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(GroupAddActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(GroupAddActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(GroupAddActivity.this, "ei")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(GroupAddActivity.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("groupId", getIntent().getIntExtra("GroupId", 0) + ""));
            urlParameter.add(new BasicNameValuePair("title", etTitle.getText().toString()));
            urlParameter.add(new BasicNameValuePair("desc", etMessage.getText().toString()));
            progressDialog = new ProgressDialog(GroupAddActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... attachment) {
            // This is added in the background step because the attachment string only arrives as
            // the execute argument.
            urlParameter.add(new BasicNameValuePair("attachment", attachment[0]));
            String url = "https://" + SPUrl.getValue(GroupAddActivity.this, "burl") + "/gw/mob/empAddCommGroupMsg";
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
                    // On status 1 a confirmation is shown and onBackPressed returns to the group's
                    // message list. Any other status shows the server's err text.
                    if (jsObject.optInt("status") == 1) {
                        Toast.makeText(GroupAddActivity.this, "Message sent successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(GroupAddActivity.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GroupAddActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A response that is not valid JSON lands here and is only logged, so the user
                // sees no message.
                e.printStackTrace();
            }
        }
    }
}
