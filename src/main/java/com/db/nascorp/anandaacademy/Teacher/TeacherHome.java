package com.db.nascorp.anandaacademy.Teacher;

import androidx.appcompat.app.AppCompatActivity;

public class TeacherHome extends AppCompatActivity {

    public void notification(String titles) {
    }
}
