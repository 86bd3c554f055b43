/*
 * Composes a message from the student to one teacher and sends it as a multipart request through
 * BaseViewModel. onCreate loads the teacher list from preferences, and a dialog sets teacherId.
 * The attach icon opens a file picker, and onActivityResult copies the chosen file to a local
 * path. The send button checks the subject and message, then calls StuComposeCommMul with every
 * value wrapped as a text/plain part. The reply arrives through the StuComposeCommMulData
 * LiveData; on success CommunicationActivity restarts in a cleared task, and the back action does
 * the same.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachers;
import com.db.nascorp.anandaacademy.AdaptorClasses.CustomTeachersPojo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student writes to one of the class's teachers (PREFS "jsonarryTeacher", the login's comTeachers),
 * with a subject, a message and an optional file.
 */
public class ComposeMessage extends AppCompatActivity {

    /**
     * Request code that ties the picker result in onActivityResult to the attach icon's
     * startActivityForResult call.
     */
    private static final int PICK_FILE = 1;
    ImageView imgBack, imgAttach;
    EditText etTeacher, etSubject, etMessage;
    TextView tvAttachment;
    Button btnSend;
    private ArrayList<CustomTeachersPojo> alCustom = new ArrayList<>();
    /**
     * Empty until a teacher is picked from the dialog. Send does not check it, so an empty id goes
     * out when no teacher was chosen.
     */
    private String teacherId = "";
    /**
     * Empty when no file is attached or the copy failed, and passed to StuComposeCommMul as it is.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        etTeacher = (EditText) findViewById(R.id.et_teacher);
        etSubject = (EditText) findViewById(R.id.et_subject);
        etMessage = (EditText) findViewById(R.id.et_message);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        btnSend = (Button) findViewById(R.id.btn_send);
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        // The default "[]" gives an empty teacher list when nothing is stored, so the picker
        // dialog then shows no entries.
        getMatchList(prefs.getString("jsonarryTeacher", "[]"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, so the icon and the back key both go to
                // CommunicationActivity.
                onBackPressed();
            }
        });

        etTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ComposeMessage.this);
                dialog.setContentView(R.layout.custom_teacher);
                ListView listTeachers = dialog.findViewById(R.id.list_teachers);
                // The adapter shows alCustom, so the clicked position indexes straight into that
                // same list to read the name and id.
                listTeachers.setAdapter(new CustomTeachers(ComposeMessage.this, alCustom));
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        etTeacher.setText(alCustom.get(position).getTname());
                        teacherId = alCustom.get(position).getTid();
                        dialog.dismiss();
                    }
                });
                dialog.show();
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
                // A subject or message made only of whitespace is rejected. The teacher field is
                // not checked.
                if (etSubject.getText().toString().trim().length() == 0) {
                    Toast.makeText(ComposeMessage.this, "Please enter subject", Toast.LENGTH_SHORT).show();
                } else if (etMessage.getText().toString().trim().length() == 0) {
                    Toast.makeText(ComposeMessage.this, "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = new ProgressDialog(ComposeMessage.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // The credentials come from SPUser keys "un" and "p" (the latter is updated by
                    // ChangePassword), and "si" and "user_id" identify the sender. The argument
                    // order must match the StuComposeCommMul parameters.
                    baseViewModel.StuComposeCommMul(text(SPUser.getValue(ComposeMessage.this, "un")),
                            text(SPUser.getValue(ComposeMessage.this, "p")),
                            text(etSubject.getText().toString()),
                            text(etMessage.getText().toString()),
                            text(SPUser.getValue(ComposeMessage.this, "si")),
                            text(SPUser.getValue(ComposeMessage.this, "user_id")),
                            text(teacherId),
                            filePath);
                    // The observer is attached after the request starts. This activity is its
                    // LifecycleOwner, so the observer is removed when the activity is destroyed.
                    baseViewModel.StuComposeCommMulData().observe(ComposeMessage.this, new Observer<ResponseModel>() {
                        @Override
                        public void onChanged(ResponseModel responseModel) {
                            progressDialog.dismiss();
                            // A null model is treated as a failed network call.
                            if (responseModel == null) {
                                Toast.makeText(ComposeMessage.this, "Network error", Toast.LENGTH_SHORT).show();
                            } else if (responseModel.getStatus() == 1) {
                                Toast.makeText(ComposeMessage.this, "Message sent successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ComposeMessage.this, CommunicationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            } else {
                                // For a status other than 1, a code of 200 shows the server's err
                                // text, and any other code shows the model's message.
                                Toast.makeText(ComposeMessage.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Every form field, including the ids, goes out as a text/plain part. Only the file is passed
     * as a path.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Parses an array of {id, name} objects into teachers, and optString gives an empty id or name
     * when a key is missing. The field is replaced here, so the dialog adapter reads the new list.
     * A JSON error keeps the entries parsed before it.
     */
    private ArrayList<CustomTeachersPojo> getMatchList(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            alCustom = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CustomTeachersPojo teacher = new CustomTeachersPojo();
                teacher.setTid(jsonObject.optString("id"));
                teacher.setTname(jsonObject.optString("name"));
                alCustom.add(teacher);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so filePath and the shown name keep their earlier
        // values.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            // Shows only the file's name, for example report.pdf from a cache path ending in
            // /report.pdf. A failed copy clears the label.
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // A file Uri already names a path, so it is used directly with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This fallback name is used when the provider gives no display name.
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // Files land in the cache under their display name, so a later pick with the same name
        // overwrites the earlier copy.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            // Try-with-resources closes both streams in every case.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ComposeMessage.this, "File not found", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the task and starts CommunicationActivity fresh, so going back never returns to
        // this screen or to anything that was under it.
        Intent intent = new Intent(ComposeMessage.this, CommunicationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
