package com.pelrerix.app.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrerix.app.R;

public class MainActivity extends AppCompatActivity {

    private static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public static void finishMainActivity() {
        if (instance != null) {
            instance.finish();
        }
    }
}
