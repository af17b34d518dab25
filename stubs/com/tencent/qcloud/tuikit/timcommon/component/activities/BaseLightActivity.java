// Stand-in for the chat kit's BaseLightActivity (the base of the app's screens); written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLightActivity extends AppCompatActivity {
}
