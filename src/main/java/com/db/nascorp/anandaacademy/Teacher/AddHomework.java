/*
 * Creates a new homework for one class section. Class and section are picked in dialogs from the
 * JSON arrays stored in SharedPreferences under "jbclass" and "jsonsect"; the picks set clid and
 * scid. On submit, the fields are validated first. With a picked file, the file is uploaded
 * through BaseViewModel, and on success the homework is sent with the returned attachment JSON.
 * Without a file, the homework is sent at once with an empty attachment. SendAsyncTask posts every
 * field to empAddAssignment and, on status 1, restarts TeacherHomework as a new task.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New homework for one of the teacher's sections (class and section from the login's allClasses and
 * allSections): subject, type, title, description, last date and an optional file. The file is
 * uploaded first (uplFileMul); the homework then waits for the class teacher's approval.
 */
public class AddHomework extends AppCompatActivity {
    /**
     * These stay null when the stored strings are missing or do not parse, because the exception
     * in onCreate is caught.
     */
    private JSONArray jsclass, jssect;
    EditText etClass, etSection, etSubject, etType, etTitle, etDesc, etDate;
    TextView tvAttachment;
    Button btnSubmit;
    ImageView imgBack;
    private ListView listTeachers;
    /**
     * Rows of the dialog that is currently open. Item clicks index into this list, so it must be
     * the same list the adapter was given; getMatchList replaces it and returns it.
     */
    private ArrayList<CustomTeachersPojo> alCustom = new ArrayList<>();
    /**
     * clid and scid stay empty until chosen. An empty filePath means no file. attachment stays
     * empty unless an upload succeeded.
     */
    private String clid = "", scid = "", filePath = "", attachment = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);
        imgBack = findViewById(R.id.img_back);
        etClass = findViewById(R.id.et_class);
        etSection = findViewById(R.id.et_section);
        etSubject = findViewById(R.id.et_subject);
        etType = findViewById(R.id.et_type);
        etTitle = findViewById(R.id.et_title);
        etDesc = findViewById(R.id.et_desc);
        etDate = findViewById(R.id.et_date);
        tvAttachment = findViewById(R.id.tv_attatchment);
        btnSubmit = findViewById(R.id.btn_submit);
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        try {
            jsclass = new JSONArray(prefs.getString("jbclass", null));
            jssect = new JSONArray(prefs.getString("jsonsect", null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        etClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(AddHomework.this);
                dialog.setContentView(R.layout.custom_teacher);
                listTeachers = (ListView) dialog.findViewById(R.id.list_teachers);
                // "" + jsclass turns the array back into JSON text. A null classId lists every
                // class.
                listTeachers.setAdapter(new CustomTeachers(AddHomework.this, getMatchList("" + jsclass, null)));
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        etClass.setText(alCustom.get(position).getTname());
                        clid = alCustom.get(position).getTid();
                        // Changing the class clears the section, because sections are filtered by
                        // class. Without this, a section of the previous class could be submitted.
                        etSection.setText("");
                        scid = "";
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        etSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sections can only be listed once a class is chosen, because they are filtered by
                // clid.
                if (clid.length() == 0) {
                    Toast.makeText(AddHomework.this, "Please select Class", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Dialog dialog = new Dialog(AddHomework.this);
                dialog.setContentView(R.layout.custom_teacher);
                listTeachers = (ListView) dialog.findViewById(R.id.list_teachers);
                // Only rows whose class_id equals clid are offered.
                listTeachers.setAdapter(new CustomTeachers(AddHomework.this, getMatchList("" + jssect, clid)));
                listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        etSection.setText(alCustom.get(position).getTname());
                        scid = alCustom.get(position).getTid();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddHomework.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based and there is no zero padding. For
                                // example, dayOfMonth 5 and monthOfYear 2 give "5-3-" followed by
                                // the year.
                                etDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        tvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidAllFields()) {
                    // A picked file is uploaded first, and SendAsyncTask then runs from the upload
                    // observer. Otherwise the homework is sent directly.
                    if (filePath.length() != 0) {
                        uploadFile();
                    } else {
                        new SendAsyncTask().execute();
                    }
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    /** The rows of a class or section list; with classId, only the sections of that class. */
    private ArrayList<CustomTeachersPojo> getMatchList(String json, String classId) {
        try {
            JSONArray jArray = new JSONArray(json);
            alCustom = new ArrayList<CustomTeachersPojo>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.optJSONObject(i);
                // With a classId, rows for other classes are skipped. For example, with clid "4"
                // only sections whose class_id is "4" are kept.
                if (classId != null && !classId.equals(object.optString("class_id"))) {
                    continue;
                }
                CustomTeachersPojo customContacts = new CustomTeachersPojo();
                customContacts.setTname(object.optString("name"));
                customContacts.setTid(object.optString("id"));
                alCustom.add(customContacts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    private boolean isValidAllFields() {
        boolean flag = false;
        // Checking scid also covers the class, since scid is set only after a class is picked and
        // is cleared when the class changes. Subject, type and description are not checked.
        if (scid.length() == 0) {
            Toast.makeText(AddHomework.this, "Please select Class and Section", Toast.LENGTH_SHORT).show();
        } else if (etTitle.getText().toString().trim().length() == 0) {
            Toast.makeText(AddHomework.this, "Please enter Title", Toast.LENGTH_SHORT).show();
        } else if (etDate.getText().toString().length() == 0) {
            Toast.makeText(AddHomework.this, "Please Select Last Date", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private RequestBody part(String value) {
        // Wraps a string as a text/plain body for the multipart upload.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Uploads the picked file; its attachment JSON then goes with the homework. */
    private void uploadFile() {
        progressDialog = new ProgressDialog(AddHomework.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The stored "un", "p", "ei" and "user_id" values go as text parts, along with the cached
        // file path.
        baseViewModel.UploadImage(part(SPUser.getValue(AddHomework.this, "un")),
                part(SPUser.getValue(AddHomework.this, "p")),
                part(SPUser.getValue(AddHomework.this, "ei")),
                part(SPUser.getValue(AddHomework.this, "user_id")),
                filePath, 1);
        // A null result means a network error. A non-200 code shows its message. Status 1
        // continues to the homework post; any other status shows "err".
        baseViewModel.UploadImageData().observe(this, new Observer<ResponseModel>() {
            @Override
            public void onChanged(ResponseModel responseModel) {
                progressDialog.dismiss();
                if (responseModel == null) {
                    Toast.makeText(AddHomework.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (responseModel.getCode() != 200) {
                    Toast.makeText(AddHomework.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (responseModel.getStatus() == 1) {
                    // The upload response's data is serialised back to JSON and sent as the
                    // homework's attachment field.
                    attachment = new Gson().toJson(responseModel.getData());
                    new SendAsyncTask().execute();
                } else {
                    Toast.makeText(AddHomework.this, responseModel.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The picked file is copied into the cache folder, because the upload reads a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of request 1 that carry a content URI are handled; a cancelled pick changes
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                // The cache file name is the part of the last path segment after its last '/'. For
                // example, "primary:Download/notes.pdf" becomes "notes.pdf".
                String name = uri.getLastPathSegment();
                File file = new File(getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns no more bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // filePath is set only after the whole copy succeeds. On failure it keeps its
                // previous value.
                filePath = file.getPath();
                tvAttachment.setText(file.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddHomework.this, "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class SendAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parameters are gathered on the main thread because they read the EditText
            // contents.
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(AddHomework.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(AddHomework.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(AddHomework.this, "ei")));
            urlParameter.add(new BasicNameValuePair("uid", SPUser.getValue(AddHomework.this, "user_id")));
            urlParameter.add(new BasicNameValuePair("clid", clid));
            urlParameter.add(new BasicNameValuePair("scid", scid));
            urlParameter.add(new BasicNameValuePair("subject", etSubject.getText().toString()));
            urlParameter.add(new BasicNameValuePair("type", etType.getText().toString()));
            urlParameter.add(new BasicNameValuePair("title", etTitle.getText().toString()));
            urlParameter.add(new BasicNameValuePair("desc", etDesc.getText().toString()));
            // The last date goes as the d-M-yyyy text shown in the field.
            urlParameter.add(new BasicNameValuePair("lsd", etDate.getText().toString()));
            // Empty when no file was attached.
            urlParameter.add(new BasicNameValuePair("attachment", attachment));
            progressDialog = new ProgressDialog(AddHomework.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = "https://" + SPUrl.getValue(AddHomework.this, "burl") + "/gw/mob/empAddAssignment";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            Log.v("urlfgg", url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jb = new JSONObject(response);
                    if (jb.optInt("status") == 1) {
                        Toast.makeText(AddHomework.this, "Success", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddHomework.this, TeacherHomework.class);
                        // Clears this task so TeacherHomework starts fresh as its only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        Toast.makeText(AddHomework.this, jb.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddHomework.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
