/*
 * Screen for a run record without heart rate: it inflates its own layout, looks up four text
 * views, relabels the distance in miles when metric units are off, and lets the back button close
 * it.
 */
package com.f2e.base.framework.lenoveUI.Sport.runrecord;

import android.os.Bundle;
import android.widget.TextView;

import com.f2e.base.framework.R;
import com.f2e.base.framework.lenoveUI.main.BaseActivity;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.jakewharton.rxbinding.view.RxView;

public class SportRecordNoHeartActivity extends BaseActivity {
    private TextView tv_pace, tv_time_escape, tv_distance, tv_step_kcal;

    @Override
    public void setView() {
        setContentView(R.layout.activity_no_heart_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initUnit();
        initData();
        setListener();
    }

    private void setListener() {
        RxView.clicks(findViewById(R.id.ib_back)).subscribe(aVoid -> finish());
    }

    private void initView() {
        tv_pace = (TextView) findViewById(R.id.tv_pace);
        tv_time_escape = (TextView) findViewById(R.id.tv_time_escape);
        tv_distance = (TextView) findViewById(R.id.tv_dis);
        tv_step_kcal = (TextView) findViewById(R.id.tv_step_kcal);
    }

    private void initUnit() {
        // Same fixed English miles label as the heart-rate record screen.
        if (!UnitUtil.unit_length_Metric) {
            TextView textView = (TextView) findViewById(R.id.tv_km);
            textView.setText("Distance(mi)");
        }
    }

    private void initData() {
    }
}
