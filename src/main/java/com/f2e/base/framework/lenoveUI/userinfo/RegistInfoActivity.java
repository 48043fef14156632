package com.f2e.base.framework.lenoveUI.userinfo;

import android.app.Activity;

/** Profile completion: where the launch screen sends a user with an empty profile. Its screen is not part of this program. */
public class RegistInfoActivity extends Activity {
}
