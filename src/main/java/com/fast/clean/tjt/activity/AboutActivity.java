package com.fast.clean.tjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.common.Appifo;
import com.fast.clean.tjt.common.utils.DateUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView version;
    private TextView mlincence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);

        initView();

        findViewById(R.id.about_numbers).setVisibility(View.GONE);
        findViewById(R.id.about_pic).setVisibility(View.GONE);
    }

    public void back(View v) {
        // Finishes this screen, unless it is the only activity on ActivityStack; then it asks for
        // a second back press to exit.
        onBackPressed("关于页");
    }

    private void initView() {
        version = (TextView) findViewById(R.id.about_version);
        // For a version name of 1.2 this gives the app name, three spaces and "V1.2".
        version.setText(Appifo.getAppName() + "   V" + Appifo.getVersionName());

        mlincence = (TextView) findViewById(R.id.lincence);
        mlincence.setOnClickListener(this);

        //copyright
        TextView copyr = (TextView) findViewById(R.id.copyright);
        copyr.setText(getString(R.string.copyright, DateUtils.getCurrentStringDate("yyyy")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lincence:
                Intent intent = new Intent(this, LicenceActivity.class);
                startActivity(intent);
                break;
        }

    }
}
