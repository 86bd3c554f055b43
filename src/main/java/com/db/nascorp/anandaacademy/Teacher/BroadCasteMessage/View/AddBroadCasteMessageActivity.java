package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.View;

import androidx.appcompat.app.AppCompatActivity;

public class AddBroadCasteMessageActivity extends AppCompatActivity {
}
