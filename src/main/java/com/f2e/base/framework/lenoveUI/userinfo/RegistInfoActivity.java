package com.f2e.base.framework.lenoveUI.userinfo;

import com.f2e.base.framework.lenoveUI.main.BaseActivity;

/** Profile completion: where the launch screen sends a user with an empty profile. Its screen is not part of this program. */
public class RegistInfoActivity extends BaseActivity {

    @Override
    public void setView() {
    }
}
