/*
 * Shows one profile built entirely from values passed in the launching Intent's extras, with a
 * photo loaded by Glide. Two header tabs, family and school, each show their own detail panel and
 * hide the other. Back, from the icon or the system button, restarts StudentDetails or MyStudents
 * as a new task, depending on whether the stored user type is "admin".
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.MyStudents;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileDetail extends AppCompatActivity {
    private ImageView imgBack;
    TextView tvUsername,tvEmail,tvMname,tvFname,tvClass,tvTeacher,tvNumber,tvSchool,tvAdmisno;
    String names,imgs,email,mname,fname,classes,mnumber,enroll,ClassTeacher,sections,address;
    CircleImageView imgProfile;
    RelativeLayout rlFamily,rlSchool,rlfdetail,rlsdetail;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        rlFamily=(RelativeLayout)findViewById(R.id.rlFamily);
        rlSchool=(RelativeLayout)findViewById(R.id.rlSchool);
        rlfdetail=(RelativeLayout)findViewById(R.id.rlfdetail);
        rlsdetail=(RelativeLayout)findViewById(R.id.rlcolleg);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgProfile=(CircleImageView)findViewById(R.id.profile_imageb);
        tvUsername=(TextView)findViewById(R.id.tvUsername);
        tvMname=(TextView)findViewById(R.id.Mname);
        tvFname=(TextView)findViewById(R.id.tvFname);
        tvNumber=(TextView)findViewById(R.id.tvNumber);
        tvEmail=(TextView)findViewById(R.id.tvEmail);
        tvSchool=(TextView)findViewById(R.id.tv_school);
        tvAdmisno=(TextView)findViewById(R.id.tvAdno);
        tvClass=(TextView)findViewById(R.id.tvClasssec);
        tvTeacher=(TextView)findViewById(R.id.tvTeacher);
        // The launching Intent must carry extras; each key falls back to "" when absent, so a
        // missing value just shows as blank text.
        names=getIntent().getExtras().getString("names","");
        imgs=getIntent().getExtras().getString("imgs","");
        enroll=getIntent().getExtras().getString("enrollno","");
        classes=getIntent().getExtras().getString("class","");
        sections=getIntent().getExtras().getString("sections","");
        address=getIntent().getExtras().getString("address","");
        mname=getIntent().getExtras().getString("mname","");

        fname=getIntent().getExtras().getString("fname","");
        mnumber=getIntent().getExtras().getString("mnumber","");
        email=getIntent().getExtras().getString("email","");
        ClassTeacher=getIntent().getExtras().getString("ClassTeacher","");
        tvUsername.setText(names);
        tvMname.setText(mname);
        tvFname.setText(fname);
        tvNumber.setText(mnumber);
        tvEmail.setText(email);
        tvSchool.setText(address);
        tvAdmisno.setText(enroll);
        tvTeacher.setText(ClassTeacher);
        // Class and section are joined with a hyphen, so "5" and "B" give "5-B"; with both extras
        // absent only "-" is shown.
        tvClass.setText(classes+"-"+sections);

        // The same drawable serves as placeholder and error image, so a failed photo load leaves
        // blank_user in place.
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.blank_user);
        options.error(R.drawable.blank_user);
        Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(imgs)
                .into(imgProfile);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored type exactly equal to "admin" returns to StudentDetails; every
                // other value goes to MyStudents.
                Intent i = new Intent(ProfileDetail.this, SPUser.getValue(ProfileDetail.this, "utype").equals("admin") ? StudentDetails.class : MyStudents.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        rlSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the school header swaps the two header colours so the tapped one takes
                // "#ea6060", and shows rlsdetail, which is bound to R.id.rlcolleg.
                rlFamily.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlSchool.setBackgroundColor(Color.parseColor("#ea6060"));
                // After either tap, exactly one detail panel is visible; which one shows first
                // comes from the layout.
                rlsdetail.setVisibility(RelativeLayout.VISIBLE);
                rlfdetail.setVisibility(RelativeLayout.GONE);
            }
        });
        rlFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFamily.setBackgroundColor(Color.parseColor("#ea6060"));
                rlSchool.setBackgroundColor(Color.parseColor("#fcbbbb"));
                rlsdetail.setVisibility(RelativeLayout.GONE);
                rlfdetail.setVisibility(RelativeLayout.VISIBLE);
            }
        });

    }
    @Override
    public void onBackPressed() {

        // Same destination rule as the back icon, so both exits land on the same list screen.
        Intent i = new Intent(ProfileDetail.this, SPUser.getValue(ProfileDetail.this, "utype").equals("admin") ? StudentDetails.class : MyStudents.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
