package com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View;

import androidx.appcompat.app.AppCompatActivity;

public class GroupAddActivity extends AppCompatActivity {
}
