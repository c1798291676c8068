package com.fast.clean.tjt.activity;

import android.os.Bundle;
import android.view.View;

import com.coco.faster.clean.R;

/**
 * Shows the licence notice of the libraries the app ships.
 */
public class LicenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_licence);
    }

    /**
     * Back control: leaves through the base class's onBackPressed, passing this screen's label.
     */
    public void back(View v) {
        onBackPressed("许可页");
    }
}
