/*
 * Builds a multipart message to students or staff, hands it to BaseViewModel.EmpComposeCommMul,
 * and opens TeacherCommunication once the reply has status 1. The radio group sets type, which
 * decides whether class and section or department are shown. Class and section lists come from
 * stored JSON, while departments with their staff, and a section's students, are fetched by POST
 * when first needed. Ticked recipients are not held in this class: the adapters write them to
 * SPUser, clearRecipients empties them whenever the list they came from changes, and the send
 * button reads them back. A picked file is copied to the cache and sent by its path.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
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
 * A teacher (or the management) writes to students of a class and section (SPUser "new_com_class",
 * "new_com_section", the management's PREFS_NAME "jbclass", "jsonsect"; all, or those ticked with
 * StudentAdaptor) or to staff of a department (all, or those ticked with AllEmployeAdaptor), with a subject,
 * a message and an optional file.
 */
public class TComposeMessage extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to know the result came from the file picker.
     */
    private static final int PICK_FILE = 1;
    ImageView imgBack, imgAttach;
    RadioGroup rgType;
    EditText etClass, etSection, etDepartment, etRecipients, etSubject, etMessage;
    CheckBox cbAll;
    TextView tvAttachment;
    Button btnSend;
    /**
     * getMatchList's working list; each call replaces it with a new one, so a list already
     * returned and captured by a click listener is never changed afterwards.
     */
    private ArrayList<CustomTeachersPojo> alCustom = new ArrayList<>();
    private ArrayList<CustomTeachersPojo> alStudents = new ArrayList<>();
    /**
     * Staff of the department chosen in showDepartments, rebuilt from jsDepartments on every
     * department choice.
     */
    private ArrayList<CustomTeachersPojo> alEmployees = new ArrayList<>();
    /**
     * The empCommDepartments "data" array, fetched once; while it is non-null, the department
     * field reuses it and sends no new request.
     */
    private JSONArray jsDepartments;
    /**
     * Either "student" or "employee"; it decides which ids, flags and selections go out on send.
     */
    private String type = "student";
    /**
     * Empty until chosen; an empty sectionId or deptId is what blocks the recipient list and
     * sending.
     */
    private String classId = "", sectionId = "", deptId = "";
    /**
     * Path of the cached copy of the picked file, or "" when nothing is attached; passed as is to
     * the view model.
     */
    private String filePath = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_compose_message);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAttach = (ImageView) findViewById(R.id.img_attach);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        etClass = (EditText) findViewById(R.id.et_class);
        etSection = (EditText) findViewById(R.id.et_section);
        etDepartment = (EditText) findViewById(R.id.et_department);
        etRecipients = (EditText) findViewById(R.id.et_recipients);
        etSubject = (EditText) findViewById(R.id.et_subject);
        etMessage = (EditText) findViewById(R.id.et_message);
        cbAll = (CheckBox) findViewById(R.id.cb_all);
        tvAttachment = (TextView) findViewById(R.id.tv_attachment);
        btnSend = (Button) findViewById(R.id.btn_send);
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        // Empties any selection left in SPUser by an earlier screen, so the send check cannot see
        // stale recipients.
        clearRecipients();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_staff counts as students.
                type = checkedId == R.id.rb_staff ? "employee" : "student";
                etClass.setVisibility(type.equals("student") ? View.VISIBLE : View.GONE);
                etSection.setVisibility(type.equals("student") ? View.VISIBLE : View.GONE);
                etDepartment.setVisibility(type.equals("employee") ? View.VISIBLE : View.GONE);
                // The ticked people belong to the other kind of list, so they are dropped; the
                // chosen class, section and department ids stay.
                clearRecipients();
            }
        });

        etClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin user type reads classes from the PREFS_NAME preferences, others from
                // SPUser; passing "" as the class filter keeps every entry.
                final ArrayList<CustomTeachersPojo> classes = getMatchList(SPUser.getValue(TComposeMessage.this, "utype").equals("admin")
                        ? getSharedPreferences("PREFS_NAME", MODE_PRIVATE).getString("jbclass", "") : SPUser.getValue(TComposeMessage.this, "new_com_class"), "");
                showList(classes, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        etClass.setText(classes.get(position).getTname());
                        // A new class makes the chosen section invalid, so the section and the
                        // recipients are reset with it.
                        classId = classes.get(position).getTid();
                        etSection.setText("");
                        sectionId = "";
                        clearRecipients();
                    }
                });
            }
        });

        etSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sections are filtered by class_id against classId; with no class chosen classId
                // is "" and every section is listed.
                final ArrayList<CustomTeachersPojo> sections = getMatchList(SPUser.getValue(TComposeMessage.this, "utype").equals("admin")
                        ? getSharedPreferences("PREFS_NAME", MODE_PRIVATE).getString("jsonsect", "") : SPUser.getValue(TComposeMessage.this, "new_com_section"), classId);
                showList(sections, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        etSection.setText(sections.get(position).getTname());
                        sectionId = sections.get(position).getTid();
                        clearRecipients();
                    }
                });
            }
        });

        etDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches departments and shows the list when the request ends;
                // later taps show the cached array.
                if (jsDepartments == null) {
                    new GetDepartmentsAsyncTask().execute();
                } else {
                    showDepartments();
                }
            }
        });

        etRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("student")) {
                    // Students are fetched on every opening for the current class and section,
                    // while staff come from alEmployees, already filled when the department was
                    // picked.
                    if (sectionId.length() == 0) {
                        Toast.makeText(TComposeMessage.this, "Please select section", Toast.LENGTH_SHORT).show();
                    } else {
                        new GetStudentsAsyncTask().execute();
                    }
                } else if (deptId.length() == 0) {
                    Toast.makeText(TComposeMessage.this, "Please select department", Toast.LENGTH_SHORT).show();
                } else {
                    showRecipients(new AllEmployeAdaptor(TComposeMessage.this, alEmployees), alEmployees.size());
                }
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
                // Read at send time, since the adaptors may have written to these keys after the
                // lists were opened.
                String students = SPUser.getValue(TComposeMessage.this, "selteacherarr");
                String employees = SPUser.getValue(TComposeMessage.this, "selectedarr");
                // Worked case: students with sectionId "7" and nothing ticked gives false unless
                // "all" is checked; with "[12, 15]" stored in selteacherarr it gives true. A
                // section is never set without its class, since picking a class empties the
                // section.
                boolean recipients = type.equals("student")
                        ? sectionId.length() != 0 && (cbAll.isChecked() || !isEmpty(students))
                        : deptId.length() != 0 && (cbAll.isChecked() || !isEmpty(employees));
                if (!recipients) {
                    Toast.makeText(TComposeMessage.this, "Please select recipients", Toast.LENGTH_SHORT).show();
                } else if (etSubject.getText().toString().trim().length() == 0) {
                    Toast.makeText(TComposeMessage.this, "Please enter subject", Toast.LENGTH_SHORT).show();
                } else if (etMessage.getText().toString().trim().length() == 0) {
                    Toast.makeText(TComposeMessage.this, "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag-and-list pairs are filled crosswise: only the chosen kind's ids go
                    // out, its "all" flag is "1" when the box is ticked, and then its list is sent
                    // as "[]". Example: staff with "all" ticked sends deptId, employee flag "1",
                    // employees "[]", student flag "0", students "[]", and "" for class and
                    // section.
                    boolean toStudents = type.equals("student");
                    progressDialog = new ProgressDialog(TComposeMessage.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // Each form value goes as a text/plain part; filePath is "" when nothing is
                    // attached.
                    baseViewModel.EmpComposeCommMul(text(SPUser.getValue(TComposeMessage.this, "un")),
                            text(SPUser.getValue(TComposeMessage.this, "p")),
                            text(etSubject.getText().toString()),
                            text(SPUser.getValue(TComposeMessage.this, "user_id")),
                            text(SPUser.getValue(TComposeMessage.this, "ei")),
                            text(type),
                            text(toStudents ? classId : ""),
                            text(toStudents ? sectionId : ""),
                            text(toStudents ? "" : deptId),
                            text(!toStudents && cbAll.isChecked() ? "1" : "0"),
                            text(toStudents || cbAll.isChecked() ? "[]" : employees),
                            text(toStudents && cbAll.isChecked() ? "1" : "0"),
                            text(!toStudents || cbAll.isChecked() ? "[]" : students),
                            text(etMessage.getText().toString()),
                            filePath);
                    // The answer arrives through LiveData on the main thread; null is treated as a
                    // failed request.
                    baseViewModel.EmpComposeCommMulData().observe(TComposeMessage.this, new Observer<ResponseModel>() {
                        @Override
                        public void onChanged(ResponseModel responseModel) {
                            // The dialog is closed first, whatever the outcome.
                            progressDialog.dismiss();
                            if (responseModel == null) {
                                Toast.makeText(TComposeMessage.this, "Network error", Toast.LENGTH_SHORT).show();
                            } else if (responseModel.getStatus() == 1) {
                                Toast.makeText(TComposeMessage.this, "Message sent successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(TComposeMessage.this, TeacherCommunication.class);
                                // On success the whole task is cleared, so back from
                                // TeacherCommunication cannot return to this filled-in form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            } else {
                                // With code 200 the server's own error text is shown, otherwise
                                // the response's general message.
                                Toast.makeText(TComposeMessage.this, responseModel.getCode() == 200 ? responseModel.getErr() : responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps one form value as a plain-text request body for the multipart call.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** An adapter's selection text, as ArrayList.toString() writes it; "" or "[]" when nobody is ticked. */
    private static boolean isEmpty(String selection) {
        return selection.length() == 0 || selection.equals("[]");
    }

    // The adapters write the ticked ids and names into SPUser; a new list starts with none ticked
    private void clearRecipients() {
        // selteacherarr is what send reads for students, selectedarr for staff, and
        // selteacherarrval holds the names the recipients field shows; all three are reset
        // together so none outlives the others.
        SPUser.setValue(TComposeMessage.this, "selteacherarr", "");
        SPUser.setValue(TComposeMessage.this, "selectedarr", "");
        SPUser.setValue(TComposeMessage.this, "selteacherarrval", "");
        etRecipients.setText("");
    }

    private void showList(ArrayList<CustomTeachersPojo> list, final AdapterView.OnItemClickListener listener) {
        // A one-choice picker: the caller's listener runs first with the tapped position, then the
        // dialog closes.
        final Dialog dialog = new Dialog(TComposeMessage.this);
        dialog.setContentView(R.layout.custom_teacher);
        ListView listTeachers = (ListView) dialog.findViewById(R.id.list_teachers);
        listTeachers.setAdapter(new CustomTeachers(TComposeMessage.this, list));
        listTeachers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRecipients(BaseAdapter adaptor, int count) {
        // An empty list only shows a message and leaves the current selection untouched.
        if (count == 0) {
            Toast.makeText(TComposeMessage.this, "No record found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opening the list starts from nobody ticked, so earlier ticks cannot mix with the new
        // ones.
        clearRecipients();
        Dialog dialog = new Dialog(TComposeMessage.this);
        dialog.setContentView(R.layout.custom_teacher);
        ListView listTeachers = (ListView) dialog.findViewById(R.id.list_teachers);
        listTeachers.setAdapter(adaptor);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String names = SPUser.getValue(TComposeMessage.this, "selteacherarrval");
                // On close, the field is filled from the names the adaptor stored, with the list
                // brackets stripped: "[A, B]" becomes "A, B", while "" or "[]" leaves it blank.
                etRecipients.setText(isEmpty(names) ? "" : names.substring(1, names.length() - 1));
            }
        });
        dialog.show();
    }

    private void showDepartments() {
        // With an empty class filter every department is kept, so a list position equals the index
        // into jsDepartments used below.
        final ArrayList<CustomTeachersPojo> departments = getMatchList("" + jsDepartments, "");
        showList(departments, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etDepartment.setText(departments.get(position).getTname());
                deptId = departments.get(position).getTid();
                alEmployees = new ArrayList<>();
                // A department without an "employees" array leaves alEmployees empty, which the
                // recipients field then reports as no record.
                JSONArray jsEmployees = jsDepartments.optJSONObject(position).optJSONArray("employees");
                for (int i = 0; jsEmployees != null && i < jsEmployees.length(); i++) {
                    CustomTeachersPojo employee = new CustomTeachersPojo();
                    employee.setEmployeeid(jsEmployees.optJSONObject(i).optString("id"));
                    employee.setEmployeename(jsEmployees.optJSONObject(i).optString("name"));
                    alEmployees.add(employee);
                }
                // A new department invalidates staff ticked in the previous one.
                clearRecipients();
            }
        });
    }

    /** [{id, name}] (with class_id for a section, kept only when it is classId) as tid/tname. */
    private ArrayList<CustomTeachersPojo> getMatchList(String jsonString, String classId) {
        // Parse errors are only printed; the list then holds the entries read before the failure,
        // or none.
        alCustom = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // An entry passes when no class filter is given or its class_id equals the filter:
                // filter "3" keeps {"id":"9","class_id":"3"} and drops an entry with class_id "4".
                if (classId.length() == 0 || jsonObject.optString("class_id").equals(classId)) {
                    CustomTeachersPojo pojo = new CustomTeachersPojo();
                    pojo.setTid(jsonObject.optString("id"));
                    pojo.setTname(jsonObject.optString("name"));
                    alCustom.add(pojo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result with no URI, keeps any earlier attachment.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = getFilePath(data.getData());
            // The label shows only the file's name; a failed copy returns "", which clears it.
            tvAttachment.setText(filePath.length() != 0 ? new File(filePath).getName() : "");
        }
    }

    // BaseViewModel sends a file by its path, so a picked document is first copied into the cache
    private String getFilePath(Uri uri) {
        // A file URI already has a usable path; content URIs have to be copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Used when the provider gives no display name.
        String name = "attachment";
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The cached copy keeps the display name, so "report.pdf" becomes cacheDir/report.pdf; a
        // later pick with the same name overwrites it.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(TComposeMessage.this, "File not found", Toast.LENGTH_SHORT).show();
            // "" means no attachment, and the send call accepts that.
            return "";
        }
    }

    /** The students of the chosen section (empCommStudents), then the list to tick them in. */
    class GetStudentsAsyncTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Parameters are read here, on the main thread, with the class and section chosen at
            // the moment the task starts.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TComposeMessage.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TComposeMessage.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TComposeMessage.this, "ei")));
            urlParameter.add(new BasicNameValuePair("clid", classId));
            urlParameter.add(new BasicNameValuePair("scid", sectionId));
            progressDialog = new ProgressDialog(TComposeMessage.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The host comes from SPUrl "burl"; the POST runs off the main thread, and a null
            // response is reported as a network error in onPostExecute.
            String url = "https://" + SPUrl.getValue(TComposeMessage.this, "burl") + "/gw/mob/empCommStudents";
            response = CustomHttpClient.executeHttpPost(url, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before parsing, so a parse error still frees the screen; such
            // errors are only printed.
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsObject = new JSONObject(response);
                    if (jsObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsObject.getJSONArray("data");
                        // A fresh list for each fetch, so students of a previous section do not
                        // remain.
                        alStudents = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CustomTeachersPojo student = new CustomTeachersPojo();
                            student.setSid(jsonArray.optJSONObject(i).optString("sid"));
                            student.setStudentname(jsonArray.optJSONObject(i).optString("name"));
                            alStudents.add(student);
                        }
                        // showRecipients reports an empty section with a message instead of
                        // opening an empty dialog.
                        showRecipients(new StudentAdaptor(TComposeMessage.this, alStudents), alStudents.size());
                    } else {
                        Toast.makeText(TComposeMessage.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TComposeMessage.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The departments and their staff (empCommDepartments), then the list of departments. */
    class GetDepartmentsAsyncTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the students request, no class or section is sent; one answer covers every
            // department and its staff.
            urlParameter = new ArrayList<>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(TComposeMessage.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(TComposeMessage.this, "p")));
            urlParameter.add(new BasicNameValuePair("eid", SPUser.getValue(TComposeMessage.this, "ei")));
            progressDialog = new ProgressDialog(TComposeMessage.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://" + SPUrl.getValue(TComposeMessage.this, "burl") + "/gw/mob/empCommDepartments";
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
                        // Stored before showing, so later taps on the department field skip the
                        // request; a failed fetch leaves it null and the next tap tries again.
                        jsDepartments = jsObject.getJSONArray("data");
                        showDepartments();
                    } else {
                        Toast.makeText(TComposeMessage.this, jsObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TComposeMessage.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
