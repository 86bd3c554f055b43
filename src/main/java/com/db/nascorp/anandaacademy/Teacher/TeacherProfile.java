/*
 * Fills a profile screen with values read from SPUser under short keys, loads the photo from the
 * stored "img" value with Glide, and lets two header rows switch which detail panel is visible.
 * Back, by icon or system button, restarts the task on TeacherHome.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;

public class TeacherProfile extends AppCompatActivity {

    private ImageView imgBack;
    TextView tvUsername;
    TextView tvclasst;
    TextView tvdepart;
    TextView tvdesignat;
    TextView tvnumber;
    private TextView tvemails;
    TextView tvSchool;
    TextView tvAdmisno;
    TextView tvClass;
    TextView tvTeacher;
    private ImageView imgProfile;
    RelativeLayout rlSchool;
    RelativeLayout rlFamily;
    RelativeLayout rlfdetail;
    RelativeLayout rlsdetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
        rlFamily=findViewById(R.id.rlFamily);
        rlSchool=findViewById(R.id.rlSchool);
        rlfdetail=findViewById(R.id.rlfdetail);
        // rlsdetail is bound to the rlcolleg view, and it is the panel that the School header
        // reveals.
        rlsdetail=findViewById(R.id.rlcolleg);
        imgBack=findViewById(R.id.img_back);
        imgProfile=(ImageView)findViewById(R.id.profile_imageb);
        tvUsername=(TextView)findViewById(R.id.tvUsername);
        tvclasst=(TextView)findViewById(R.id.tvFname);
        tvdepart=(TextView)findViewById(R.id.Mname);
        tvdesignat=(TextView)findViewById(R.id.designat);
        tvnumber=(TextView)findViewById(R.id.tvNumber);
        tvemails=(TextView)findViewById(R.id.tvEmail);
        tvSchool=(TextView)findViewById(R.id.tv_school);
        tvAdmisno=(TextView)findViewById(R.id.tvAdno);
        tvClass=(TextView)findViewById(R.id.tvClasssec);
        tvTeacher=(TextView)findViewById(R.id.tvTeacher);

        // Stored keys do not follow the field names: tvclasst shows "cts", tvdepart "dep",
        // tvdesignat "dis", tvnumber "n" and tvemails "e".
        tvUsername.setText(SPUser.getValue(TeacherProfile.this, "aa"));
        tvclasst.setText(SPUser.getValue(TeacherProfile.this, "cts"));
        tvdepart.setText(SPUser.getValue(TeacherProfile.this, "dep"));
        tvdesignat.setText(SPUser.getValue(TeacherProfile.this, "dis"));
        tvnumber.setText(SPUser.getValue(TeacherProfile.this, "n"));
        // An empty stored email shows as N/A; getValue is called twice here, once for the test and
        // once for the text.
        tvemails.setText(SPUser.getValue(TeacherProfile.this, "e").equals("") ? "N/A" : SPUser.getValue(TeacherProfile.this, "e"));
        // Glide loads the image off the main thread and ties the request to this activity's
        // lifecycle, so the request stops if the activity is destroyed.
        Glide.with(TeacherProfile.this).load(SPUser.getValue(TeacherProfile.this,"img")).into(imgProfile);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(TeacherProfile.this, TeacherHome.class);
                // Clearing the task makes TeacherHome the only activity, so back from home does
                // not return to the profile.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        // The two headers work as a toggle: the tapped header gets #ea6060, the other gets
        // #fcbbbb, and only the matching one of rlsdetail and rlfdetail stays visible. Until
        // either header is tapped, the starting state comes from the layout.
        rlSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFamily.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlSchool.setBackgroundColor(Color.parseColor("#ea6060"));
                // GONE rather than INVISIBLE, so the hidden panel takes no space and the shown one
                // moves into its place.
                rlsdetail.setVisibility(View.VISIBLE);
                rlfdetail.setVisibility(View.GONE);
            }
        });
        rlFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFamily.setBackgroundColor(Color.parseColor("#ea6060"));
                rlSchool.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlsdetail.setVisibility(View.GONE);
                rlfdetail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(TeacherProfile.this, TeacherHome.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
