package com.f2e.base.framework.lenoveUI.login_regist;

import com.f2e.base.framework.lenoveUI.main.BaseActivity;

/** The login screen: where the launch screen sends a phone with no login user. Its screen is not part of this program. */
public class LoginActivity extends BaseActivity {

    @Override
    public void setView() {
    }
}
