/*
 * Lists the student's leave requests and submits new ones. onCreate wires the date pickers, file
 * picker, submit and back controls, then starts LeaveAsyncTask. That task posts the stored SPUser
 * values to the stuLeaves endpoint and fills listLeave from the response's data array. Submit runs
 * isValidAllFields first, then applyLeave, which sends each field as a text/plain part plus
 * filePath through BaseViewModel and observes its LiveData result; a success clears the form and
 * reloads the list. fromDate, toDate and filePath are shared by the pickers, validation and
 * upload.
 */
package com.db.nascorp.anandaacademy.Student;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

import com.db.nascorp.anandaacademy.AdaptorClasses.CustomLeaveAdaptor;
import com.db.nascorp.anandaacademy.AdaptorClasses.Custom_Leave;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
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
 * The student's leave requests with their status, and the form to apply for a new one (from and to
 * dates, reason, description and an optional file), sent as a multipart request.
 */
public class LeaveActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView tvFrom, tvTo, tvAttachment;
    EditText etReason, etDesc;
    Button btnSubmit;
    ListView listLeave;
    private ArrayList<Custom_Leave> alCustom = new ArrayList<Custom_Leave>();
    /**
     * An empty string means "not chosen": isValidAllFields tests the dates by length, and filePath
     * stays "" when no file was picked.
     */
    private String fromDate = "", toDate = "", filePath = "";
    private BaseViewModel baseViewModel;
    /**
     * Dialog for the upload only; LeaveAsyncTask keeps its own separate dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        imgBack = (ImageView) findViewById(R.id.img_back);
        tvFrom = (TextView) findViewById(R.id.tv_from);
        tvTo = (TextView) findViewById(R.id.tv_to);
        etReason = (EditText) findViewById(R.id.et_reason);
        etDesc = (EditText) findViewById(R.id.et_desc);
        tvAttachment = (TextView) findViewById(R.id.tv_attatchment);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        listLeave = (ListView) findViewById(R.id.list_lieave);

        // Taken from ViewModelProvider, so the same BaseViewModel lives as long as this activity's
        // scope.
        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        tvAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidAllFields()) {
                    applyLeave();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like onBackPressed, this starts StudentHome in a fresh task, clearing this
                // activity and anything under it.
                Intent intent = new Intent(LeaveActivity.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        alCustom = new ArrayList<>();
        // Loads the existing requests right away; getMatchList replaces alCustom once data
        // arrives.
        new LeaveAsyncTask().execute();
    }

    /**
     * Opens a date picker preset to today; from decides whether the chosen date goes to fromDate
     * or toDate.
     */
    private void pickDate(final boolean from) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added. Day 5 with monthOfYear 2 gives "05-03-"
                // followed by the year. This dd-MM-yyyy form must match the pattern isBefore
                // parses.
                String date = String.format("%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year);
                if (from) {
                    fromDate = date;
                    tvFrom.setText(date);
                } else {
                    toDate = date;
                    tvTo.setText(date);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Checks run in order and only the first failure is shown. Description and attachment are
     * optional, and equal from and to dates pass because isBefore is strict.
     */
    private boolean isValidAllFields() {
        boolean flag = false;
        if (fromDate.length() == 0) {
            Toast.makeText(LeaveActivity.this, "Please select from date", Toast.LENGTH_SHORT).show();
        } else if (toDate.length() == 0) {
            Toast.makeText(LeaveActivity.this, "Please select to date", Toast.LENGTH_SHORT).show();
        } else if (isBefore(toDate, fromDate)) {
            Toast.makeText(LeaveActivity.this, "To date can not be before from date", Toast.LENGTH_SHORT).show();
        } else if (etReason.getText().toString().trim().length() == 0) {
            Toast.makeText(LeaveActivity.this, "Please enter reason", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * True only when date is strictly earlier than other, both parsed as dd-MM-yyyy. An
     * unparseable value returns false, so the order check then does not block the submit.
     */
    private boolean isBefore(String date, String other) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return format.parse(date).before(format.parse(other));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps one string as a text/plain multipart field.
     */
    private RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Sends the SPUser values un, p, si and user_id, the two dates, the trimmed reason and
     * description, and filePath to StuApplyLeaveMul. The result arrives later through
     * StuApplyLeaveMulData.
     */
    private void applyLeave() {
        progressDialog = new ProgressDialog(LeaveActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        baseViewModel.StuApplyLeaveMul(part(SPUser.getValue(LeaveActivity.this, "un")),
                part(SPUser.getValue(LeaveActivity.this, "p")),
                part(SPUser.getValue(LeaveActivity.this, "si")),
                part(fromDate),
                part(toDate),
                part(etReason.getText().toString().trim()),
                part(etDesc.getText().toString().trim()),
                part(SPUser.getValue(LeaveActivity.this, "user_id")),
                filePath);
        // The result is checked in order: null is a network error, a code other than 200 shows the
        // message, status 1 is success, and anything else shows err.
        baseViewModel.StuApplyLeaveMulData().observe(this, new Observer<ResponseModel>() {
            @Override
            public void onChanged(ResponseModel responseModel) {
                progressDialog.dismiss();
                if (responseModel == null) {
                    Toast.makeText(LeaveActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (responseModel.getCode() != 200) {
                    Toast.makeText(LeaveActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (responseModel.getStatus() == 1) {
                    Toast.makeText(LeaveActivity.this, "Leave applied successfully", Toast.LENGTH_SHORT).show();
                    // Success resets the shared fields as well as the views, so the dates and file
                    // must be chosen again for the next request.
                    fromDate = "";
                    toDate = "";
                    filePath = "";
                    tvFrom.setText("");
                    tvTo.setText("");
                    etReason.setText("");
                    etDesc.setText("");
                    tvAttachment.setText("");
                    // Reloads the list so the new request appears.
                    new LeaveAsyncTask().execute();
                } else {
                    Toast.makeText(LeaveActivity.this, responseModel.getErr(), Toast.LENGTH_SHORT).show();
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
        // Only a completed pick from the attachment picker with a uri is handled; cancelling keeps
        // any earlier choice.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment();
                // The cache file is named after the uri's last path segment, cut after any
                // remaining slash. A cached file with the same name is overwritten.
                File file = new File(getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB blocks and stops when read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // filePath changes only after the whole copy succeeded; on an exception the
                // earlier path and label stay.
                filePath = file.getPath();
                tvAttachment.setText(file.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LeaveActivity.this, "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps each entry's status, by, reason, fromDate and toDate into a Custom_Leave; a missing key
     * becomes "". If s is not a JSON array, the previous alCustom is returned.
     */
    private ArrayList<Custom_Leave> getMatchList(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            alCustom = new ArrayList<Custom_Leave>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Custom_Leave leave = new Custom_Leave();
                leave.setLeavStatus(object.optString("status"));
                leave.setLeavby(object.optString("by"));
                leave.setLeavreason(object.optString("reason"));
                leave.setFdate(object.optString("fromDate"));
                leave.setTdate(object.optString("toDate"));
                alCustom.add(leave);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alCustom;
    }

    /**
     * Fetches the leave list; its own progressDialog field hides the activity's, so the list load
     * and an upload each close only their own dialog.
     */
    class LeaveAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("un", SPUser.getValue(LeaveActivity.this, "un")));
            urlParameter.add(new BasicNameValuePair("pwd", SPUser.getValue(LeaveActivity.this, "p")));
            urlParameter.add(new BasicNameValuePair("sid", SPUser.getValue(LeaveActivity.this, "si")));
            urlParameter.add(new BasicNameValuePair("pid", SPUser.getValue(LeaveActivity.this, "pi")));
            progressDialog = new ProgressDialog(LeaveActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Always the stuLeaves endpoint; only the four parameters change between users.
            response = CustomHttpClient.executeHttpPost("https://" + SPUrl.getValue(LeaveActivity.this, "burl") + "/gw/mob/stuLeaves", urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is status 1 only; otherwise the server's err text is shown and the
                    // list is left as it was.
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        listLeave.setAdapter(new CustomLeaveAdaptor(LeaveActivity.this, getMatchList("" + jsonArray)));
                    } else {
                        Toast.makeText(LeaveActivity.this, jsonObject.optString("err"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LeaveActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors, such as a missing data key, are only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Overrides the default, so Back never just finishes this activity; it always restarts
     * StudentHome as a new task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LeaveActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
