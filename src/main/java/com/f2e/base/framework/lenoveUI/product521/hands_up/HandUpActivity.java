/*
 * Shows and edits the setting stored under Other.Type.handsUp: an on/off switch, a left or right
 * hand choice, a low, medium or high level, and a start and end time. onCreate finds the views,
 * fills them from the stored string or from defaults, and only then attaches listeners, so that
 * filling the views sends nothing. Each switch or level change, and each confirmed time dialog,
 * calls setToDevice. setToDevice rebuilds the string from the current views, stores it, starts a
 * settings upload and returns the Bluetooth save for the caller to subscribe to. After startup the
 * views are the only state; the stored value is not read again.
 */
package com.f2e.base.framework.lenoveUI.product521.hands_up;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.f2e.base.framework.R;
import com.f2e.base.framework.constant.SubscriberErrorCatch;
import com.f2e.base.framework.lenoveUI.main.BaseActivity;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.servers.BleServer;
import com.f2e.base.framework.servers.DBDeviceApi;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.servers.ModelSettingManager;
import com.f2e.wheel.widget.WheelView;
import com.f2e.wheel.widget.adapters.NumericWheelAdapter;
import com.jakewharton.rxbinding.view.RxView;

import dolphin.tools.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class HandUpActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "HandUpActivity";
    /**
     * The three level boxes act as a single-choice group: the checked one is disabled so a tap
     * cannot uncheck it, and checking another one clears it. Left and right work the same way, but
     * setToDevice does not write them into the string.
     */
    private CheckBox checkBox_switch, checkBox_left, checkBox_right, checkBox_low, checkBox_medium, checkBox_high;
    private TextView hand_tips, tv_start_time, tv_end_time;
    private LinearLayout ll_hide2, ll_text;
    private RelativeLayout rl_start_time, rl_end_time;
    private ImageView iv_left, iv_right;
    private BtDev btDev;
    private String mStartHour, mEndHour, mStartMinute, mEndMinute;
    private StringBuffer mSaveData;

    @Override
    public void setView() {
        setContentView(R.layout.activity_hand_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData sets them. Listeners are attached last, so the
        // setChecked calls in initData do not fire onCheckedChanged and resend the setting.
        initView();
        initData();
        setListener();

    }

    private void initView() {
        checkBox_switch = (CheckBox) findViewById(R.id.checkbox);
        checkBox_left = (CheckBox) findViewById(R.id.checkbox_left);
        checkBox_right = (CheckBox) findViewById(R.id.checkbox_right);
        hand_tips = (TextView) findViewById(R.id.hand_tips);
        ll_text = (LinearLayout) findViewById(R.id.text);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_start_time = (TextView) findViewById(R.id.tv_heartRate_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_heartRate_end_time);
        checkBox_low = (CheckBox) findViewById(R.id.checkbox_low);
        checkBox_medium = (CheckBox) findViewById(R.id.checkbox_medium);
        checkBox_high = (CheckBox) findViewById(R.id.checkbox_high);
        ll_hide2 = (LinearLayout) findViewById(R.id.ll_hide2);
    }

    private void initData() {
        mSaveData = new StringBuffer();
        // These defaults stay when nothing usable is stored: switch on, left hand, low level,
        // 08:00 to 24:00.
        checkBox_switch.setChecked(true);
        checkBox_left.setChecked(true);
        checkBox_left.setEnabled(false);
        checkBox_low.setChecked(true);
        checkBox_low.setEnabled(false);
        tv_start_time.setText("08:00");
        tv_end_time.setText("24:00");
        btDev = DBDeviceApi.getMainDevice(this);

        //初始化

        String handsUpString = DBUserApi.getHandupString(this);
        LogUtil.i("初始化 handsUpString  = " + handsUpString);
        // A null or empty stored string leaves the defaults untouched.
        if (null != handsUpString && handsUpString.length() > 0) {
            // The stored value has the form "level,startHHmm,endHHmm", for example "8,0800,2400".
            String[] handsUpArray = handsUpString.split(",");
            // A string with fewer than three comma-separated parts also keeps the defaults.
            if (handsUpArray.length > 2) {
                tv_start_time.setText(substringTime(handsUpArray[1]));
                tv_end_time.setText(substringTime(handsUpArray[2]));
                // The level codes match setToDevice: 0 is off, 7 is low and 9 is high. Any other
                // value, 8 included, takes the medium branch.
                if ("0".equals(handsUpArray[0])) {
                    checkBox_switch.setChecked(false);
                    // Calling the handler directly also runs setToDevice, so the off state is
                    // stored and sent again with the times currently shown, here the stored ones.
                    onCheckedChanged(checkBox_switch, false);
                    ll_hide2.setVisibility(View.GONE);
                } else if ("7".equals(handsUpArray[0])) {
                    checkBox_switch.setChecked(true);
                    checkBox_low.setChecked(true);
                    checkBox_low.setEnabled(false);
                    checkBox_medium.setChecked(false);
                    checkBox_medium.setEnabled(true);
                    checkBox_high.setChecked(false);
                    checkBox_high.setEnabled(true);
                } else if ("9".equals(handsUpArray[0])) {
                    checkBox_switch.setChecked(true);
                    checkBox_high.setChecked(true);
                    checkBox_high.setEnabled(false);
                    checkBox_low.setChecked(false);
                    checkBox_low.setEnabled(true);
                    checkBox_medium.setChecked(false);
                    checkBox_medium.setEnabled(true);
                } else {
                    checkBox_switch.setChecked(true);
                    checkBox_medium.setChecked(true);
                    checkBox_medium.setEnabled(false);
                    checkBox_low.setChecked(false);
                    checkBox_low.setEnabled(true);
                    checkBox_high.setChecked(false);
                    checkBox_high.setEnabled(true);

                }
            }
        }
    }

    /**
     * Turns HHmm into HH:mm, so "0800" gives "08:00". Null or empty gives an empty string, and a
     * non-empty string shorter than four characters throws from substring.
     */
    private String substringTime(String s) {
        String string = "";
        if (s != null && s.length() > 0) {
            string = s.substring(0, 2) + ":" + s.substring(2, 4);
        }

        return string;
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    private void setListener() {
        try {
            // Finishes on a click, an error or completion. throttleFirst drops further clicks for
            // two seconds after the first one.
            RxView.clicks(findViewById(R.id.btn_back))
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .doOnNext(s -> finish())
                    .doOnError(throwable -> finish())
                    .doOnCompleted(() -> finish())
                    .subscribe(new SubscriberErrorCatch<>());
        } catch (Exception e) {
            finish();
        }
        // The 500 ms throttle stops a quick double tap from opening two dialogs. The shown text is
        // passed in so the wheels start at the current time.
        RxView.clicks(rl_start_time)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext(s -> showTimeDialog(tv_start_time,
                        R.string.RemaindStartTimeLabel, tv_start_time.getText().toString()))
                .subscribe(new SubscriberErrorCatch<>());
        RxView.clicks(rl_end_time)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext(s -> showTimeDialog(tv_end_time, R.string.RemaindEndTimeLablel, tv_end_time.getText().toString()))
                .subscribe(new SubscriberErrorCatch<>());

        checkBox_right.setOnCheckedChangeListener(this);
        checkBox_left.setOnCheckedChangeListener(this);
        checkBox_switch.setOnCheckedChangeListener(this);
        checkBox_low.setOnCheckedChangeListener(this);
        checkBox_medium.setOnCheckedChangeListener(this);
        checkBox_high.setOnCheckedChangeListener(this);
    }

    private void showTimeDialog(TextView timeView, int titleResId, String defaultTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog ad = builder.create();
        if (!ad.isShowing()) {
            ad.show();
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_handup_set, null);
            ad.getWindow().setContentView(layout);
            ad.setCanceledOnTouchOutside(false);
            final WheelView hours = (WheelView) layout.findViewById(R.id.hour);
            final WheelView mins = (WheelView) layout.findViewById(R.id.mins);
            // Both adapters start at 0, so a wheel index equals the hour or minute it shows. That
            // lets the shown time be used as the item index and the current item be read back as
            // the value.
            hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
            mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
            hours.setCyclic(true);
            mins.setCyclic(true);
            // preselect the time currently shown
            String[] defaultArray = defaultTime.split(":");
            // Integer.valueOf accepts the leading zero, so "08:30" selects hour item 8 and minute
            // item 30. Text without a colon would fail at defaultArray[1].
            hours.setCurrentItem(Integer.valueOf(defaultArray[0]));
            mins.setCurrentItem(Integer.valueOf(defaultArray[1]));

            TextView tv_time_title = (TextView) layout.findViewById(R.id.title_handup);
            tv_time_title.setText(titleResId);

            Button dialog_sure = (Button) layout.findViewById(R.id.dialog_sure);
            Button dialog_cancle = (Button) layout.findViewById(R.id.dialog_cancle);

            dialog_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int hour = hours.getCurrentItem();
                    int minute = mins.getCurrentItem();
                    String hourString, minuteString;
                    // Pads to two digits to keep the HH:mm form that setToDevice strips and
                    // substringTime reads back; hour 7 and minute 5 give "07:05", stored as
                    // "0705".
                    if (hour < 10) {
                        hourString = "0" + hour;
                    } else {
                        hourString = "" + hour;
                    }
                    if (minute < 10) {
                        minuteString = "0" + minute;
                    } else {
                        minuteString = "" + minute;
                    }
                    // The new time is stored and sent at once, as a checkbox change does.
                    timeView.setText(hourString + ":" + minuteString);
                    try {
                        // setToDevice runs only when subscribe is called. The catch swallows any
                        // exception thrown synchronously while subscribing, so the dialog still
                        // gets dismissed.
                        Observable.just(true).concatMap(value -> setToDevice())
                                .subscribe();
                    } catch (Exception ignored) {
                    }
                    ad.dismiss();
                }
            });
            dialog_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
        }
    }

    /**
     * Encodes the views as level,HHmm,HHmm. For example, switch on with medium checked and times
     * 08:00 and 22:30 gives "8,0800,2230". An unchecked switch wins first, then low, then medium,
     * and high is the fallback.
     */
    private Observable<Boolean> setToDevice() {
        String handup;
        if (!checkBox_switch.isChecked()) {
            handup = "0";
        } else if (checkBox_low.isChecked()) {
            handup = "7";
        } else if (checkBox_medium.isChecked()) {
            handup = "8";
        } else {
            handup = "9";
        }
        // The colon is removed, so "24:00" becomes "2400", the four-digit form that substringTime
        // expects on the next start.
        String stratTime = tv_start_time.getText().toString().replace(":", "");
        String endTime = tv_end_time.getText().toString().replace(":", "");
        handup = handup + "," + stratTime + "," + endTime;

        BleServer server = BleServer.getBleInstance(this);
        // The string is saved locally before the Bluetooth save is even subscribed, so the stored
        // value changes whatever that save later does.
        DBUserApi.setOtherInfo(this, Other.Type.handsUp, handup);

        // The upload is subscribed here on its own and does not wait for the Bluetooth save.
        ModelSettingManager.uploadSettings(this).subscribe(new SubscriberErrorCatch<>());

        // Only builds the save; it runs when the caller's concatMap subscription reaches it.
        return server.saveHandup(handup);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The programmatic setChecked(false) calls below fire this method again with isChecked
        // false. The level and hand branches ignore that, so one user change leads to a single
        // setToDevice call.
        switch (buttonView.getId()) {
            case R.id.checkbox:
                // ll_hide2 is shown only while the switch is on.
                if (isChecked) {
                    ll_hide2.setVisibility(View.VISIBLE);
                } else {
                    ll_hide2.setVisibility(View.GONE);
                }
                // Sent for both on and off, so turning the switch off stores code 0 and keeps the
                // shown times.
                try {
                    Observable.just(true).concatMap(value -> setToDevice())
                            .subscribe();
                } catch (Exception ignored) {
                }
                break;
            case R.id.checkbox_left:
                // Only view state changes here; the hand choice is neither stored nor sent.
                if (isChecked) {
                    checkBox_right.setChecked(false);
                    checkBox_left.setEnabled(false);
                    checkBox_right.setEnabled(true);
                }
                break;
            case R.id.checkbox_right:
                if (isChecked) {
                    checkBox_left.setChecked(false);
                    checkBox_left.setEnabled(true);
                    checkBox_right.setEnabled(false);
                }
                break;
            case R.id.checkbox_low:
                if (isChecked) {
                    // The other levels are unchecked before setToDevice reads them. Because it
                    // tests low first, a low box left checked would make a later choice of medium
                    // or high send 7.
                    checkBox_low.setEnabled(false);
                    checkBox_medium.setEnabled(true);
                    checkBox_medium.setChecked(false);
                    checkBox_high.setEnabled(true);
                    checkBox_high.setChecked(false);
                    try {
                        Observable.just(true).concatMap(value -> setToDevice())
                                .subscribe();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case R.id.checkbox_medium:
                if (isChecked) {
                    // Same pattern as low: lock this box, free and clear the other two, then send
                    // code 8.
                    checkBox_medium.setEnabled(false);
                    checkBox_low.setEnabled(true);
                    checkBox_low.setChecked(false);
                    checkBox_high.setEnabled(true);
                    checkBox_high.setChecked(false);
                    try {
                        Observable.just(true).concatMap(value -> setToDevice())
                                .subscribe();
                    } catch (Exception ignored) {
                    }
                }

                break;
            case R.id.checkbox_high:
                if (isChecked) {
                    // Same pattern again: lock high, free and clear the other two, then send code
                    // 9.
                    checkBox_high.setEnabled(false);
                    checkBox_low.setEnabled(true);
                    checkBox_low.setChecked(false);
                    checkBox_medium.setEnabled(true);
                    checkBox_medium.setChecked(false);
                    try {
                        Observable.just(true).concatMap(value -> setToDevice())
                                .subscribe();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }

    }
}
