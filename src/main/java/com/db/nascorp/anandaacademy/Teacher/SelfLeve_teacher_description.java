/*
 * Displays one leave request whose fields arrive as intent extras from SelfLeaveFragment, together
 * with the user name stored under SPUser key "aa". The back icon and the system back button both
 * start SelfLeaveActivity with the current task cleared, rather than just finishing, so the list
 * screen is rebuilt as the new root; the slide animation is applied after each start.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

public class SelfLeve_teacher_description extends AppCompatActivity {

    Button btnRej, btnApp;
    TextView tvFdate, tvTdate, tvReason, tvDescs, tv_status;
    EditText etRemark;
    TextView tvUsername;
    ImageView imgBack;
    private String status_detail;
    String fromdate, data;

    TextView status;

    String ftodate,reasons,descs;
    String lid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_leve_teacher_description);


        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvFdate = (TextView) findViewById(R.id.tv_from);
        tvTdate = (TextView) findViewById(R.id.tv_to);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvReason = (TextView) findViewById(R.id.tv_reason);
         imgBack = findViewById(R.id.img_back);
        tvDescs = (TextView) findViewById(R.id.tv_descs);
        btnRej = (Button) findViewById(R.id.btn_Reject);
        btnApp = (Button) findViewById(R.id.btn_app);
        tv_status = (TextView) findViewById(R.id.tv_status_detail);

        // getExtras must be non-null, so this screen has to be started with extras; each missing
        // key falls back to an empty string.
        status_detail= getIntent().getExtras().getString("status", "");

        fromdate = getIntent().getExtras().getString("fromdate", "");
        ftodate = getIntent().getExtras().getString("todate", "");
        reasons = getIntent().getExtras().getString("lereson","");
        descs = getIntent().getExtras().getString("descs","");
        lid = getIntent().getExtras().getString("lid","");
        data = getIntent().getExtras().getString("data","");


        tvFdate.setText(fromdate);
        tvTdate.setText(ftodate);
        tvReason.setText(reasons);
        tvDescs.setText(descs);
        tv_status.setText(status_detail);
        tvUsername.setText(SPUser.getValue(this,"aa"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelfLeve_teacher_description.this,SelfLeaveActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included,
                // before SelfLeaveActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

    }
    @Override
    public void onBackPressed() {

              // super.onBackPressed is not called, so the default finish does not run; clearing
              // the task is what removes this screen.
              Intent intent = new Intent(this, SelfLeaveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }
}
