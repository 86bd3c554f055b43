package com.db.nascorp.anandaacademy.Student;

import androidx.appcompat.app.AppCompatActivity;

public class SearchLibrary extends AppCompatActivity {
}
