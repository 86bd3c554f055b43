package com.db.nascorp.anandaacademy.Student;

import androidx.appcompat.app.AppCompatActivity;

public class Stu_Location_Tracking extends AppCompatActivity {
}
