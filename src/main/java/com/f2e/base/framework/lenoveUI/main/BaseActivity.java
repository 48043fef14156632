package com.f2e.base.framework.lenoveUI.main;

import android.app.Activity;
import android.os.Bundle;

import com.f2e.base.framework.Exit;

/** A screen of the app: it sets its own content in setView and is closed with the others by Exit. */
public abstract class BaseActivity extends Activity {

    public abstract void setView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Exit.getInstance().addActivity(this);
        setView();
    }

    @Override
    protected void onDestroy() {
        Exit.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
