package com.pelrerix.app.main;

import androidx.appcompat.app.AppCompatActivity;

// The minimalist main screen, started after login only while AppConfig.DEMO_UI_STYLE is not 0.
public class MainMinimalistActivity extends AppCompatActivity {
}
