/*
 * Leave application form for the logged-in employee. The leave types and day types come from JSON
 * lists stored in SPUser ("ltype", "leavedaytype"). names fills the spinners and keeps each
 * matching id at the same index in typeIds or dayTypeIds, so a spinner position maps straight to
 * an id. Dates are picked into fromDate and toDate as dd-MM-yyyy and checked by isValidAllFields
 * and isBefore. applyLeave then sends everything as text parts plus the optional file through
 * BaseViewModel, and on success returns to SelfLeaveActivity.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employee applies for leave: leave type (SPUser "ltype"), from and to dates with their day
 * types ("leavedaytype"), reason, description and an optional file, sent as a multipart request.
 */
public class Apply_Leave extends AppCompatActivity {

    ImageView imgBack;
    Spinner spLeaveType, spFromType, spToType;
    TextView tvFrom, tvTo, tvAttachment;
    EditText etReason, etDesc;
    Button btnSubmit;
    /**
     * Parallel to the spinner items: index i of a spinner is the name whose id sits at index i
     * here.
     */
    private ArrayList<String> typeIds = new ArrayList<String>(), dayTypeIds = new ArrayList<String>();
    /**
     * The dates stay empty until picked. An empty filePath means no file was attached.
     */
    private String fromDate = "", toDate = "", filePath = "";
    private BaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        imgBack = (ImageView) findViewById(R.id.img_back);
        spLeaveType = (Spinner) findViewById(R.id.sp_leave_type);
        spFromType = (Spinner) findViewById(R.id.sp_from_type);
        spToType = (Spinner) findViewById(R.id.sp_to_type);
        tvFrom = (TextView) findViewById(R.id.tv_from);
        tvTo = (TextView) findViewById(R.id.tv_to);
        etReason = (EditText) findViewById(R.id.et_reason);
        etDesc = (EditText) findViewById(R.id.et_desc);
        tvAttachment = (TextView) findViewById(R.id.tv_attatchment);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        baseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);

        spLeaveType.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, names(SPUser.getValue(this, "ltype"), typeIds)));
        // Both day-type spinners share one name list, and dayTypeIds is filled once, so either
        // spinner's position indexes it.
        ArrayList<String> dayTypes = names(SPUser.getValue(this, "leavedaytype"), dayTypeIds);
        spFromType.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, dayTypes));
        spToType.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, dayTypes));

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
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back restarts SelfLeaveActivity and clears this task, instead of popping back.
        Intent intent = new Intent(Apply_Leave.this, SelfLeaveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /** The names of a stored [{id, name}] list; their ids go to ids, in the same order. */
    private ArrayList<String> names(String json, ArrayList<String> ids) {
        ArrayList<String> names = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Ids and names are appended together, so their indices always match. If the text
                // is not a JSON array, both lists stay empty.
                ids.add(object.optString("id"));
                names.add(object.optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    private void pickDate(final boolean from) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(Apply_Leave.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The date is zero-padded to match the "dd-MM-yyyy" pattern in isBefore. For
                // example, day 5 with monthOfYear 2 gives "05-03-" followed by the year.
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

    private boolean isValidAllFields() {
        boolean flag = false;
        // A position below zero happens only when the spinner has no items, which keeps the
        // typeIds lookup in applyLeave in range.
        if (spLeaveType.getSelectedItemPosition() < 0) {
            Toast.makeText(Apply_Leave.this, "Please select leave type", Toast.LENGTH_SHORT).show();
        } else if (fromDate.length() == 0) {
            Toast.makeText(Apply_Leave.this, "Please select from date", Toast.LENGTH_SHORT).show();
        } else if (toDate.length() == 0) {
            Toast.makeText(Apply_Leave.this, "Please select to date", Toast.LENGTH_SHORT).show();
        } else if (isBefore(toDate, fromDate)) {
            Toast.makeText(Apply_Leave.this, "To date can not be before from date", Toast.LENGTH_SHORT).show();
        } else if (etReason.getText().toString().trim().length() == 0) {
            Toast.makeText(Apply_Leave.this, "Please enter reason", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean isBefore(String date, String other) {
        // If either text cannot be parsed, the method returns false and the order check does not
        // block submission.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return format.parse(date).before(format.parse(other));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void applyLeave() {
        progressDialog = new ProgressDialog(Apply_Leave.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The arguments follow RestApi.empApplyLeaveMul: un, pwd, eid, uid, lt, fd, fdt, td, tdt, rsn, desc.
        baseViewModel.empApplyLeaveMul(part(SPUser.getValue(Apply_Leave.this, "un")),
                part(SPUser.getValue(Apply_Leave.this, "p")),
                part(SPUser.getValue(Apply_Leave.this, "ei")),
                part(SPUser.getValue(Apply_Leave.this, "user_id")),
                part(typeIds.get(spLeaveType.getSelectedItemPosition())),
                part(fromDate),
                part(dayTypeIds.get(spFromType.getSelectedItemPosition())),
                part(toDate),
                part(dayTypeIds.get(spToType.getSelectedItemPosition())),
                part(etReason.getText().toString().trim()),
                part(etDesc.getText().toString().trim()),
                filePath);
        // A null result means a network error. A non-200 code shows its message. Status 1 shows
        // success and restarts SelfLeaveActivity as a new task; any other status shows "err".
        baseViewModel.empApplyLeaveMulData().observe(this, new Observer<ResponseModel>() {
            @Override
            public void onChanged(ResponseModel responseModel) {
                progressDialog.dismiss();
                if (responseModel == null) {
                    Toast.makeText(Apply_Leave.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (responseModel.getCode() != 200) {
                    Toast.makeText(Apply_Leave.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (responseModel.getStatus() == 1) {
                    Toast.makeText(Apply_Leave.this, "Leave applied successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Apply_Leave.this, SelfLeaveActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(Apply_Leave.this, responseModel.getErr(), Toast.LENGTH_SHORT).show();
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
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment();
                // The cache file is named after the last path segment, cut after its last '/'. A
                // file with the same name is overwritten.
                File file = new File(getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // filePath is set only after the whole copy succeeds, so a failed copy keeps the
                // previous attachment.
                filePath = file.getPath();
                tvAttachment.setText(file.getName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Apply_Leave.this, "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
