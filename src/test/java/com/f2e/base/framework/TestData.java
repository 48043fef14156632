package com.f2e.base.framework;

import android.content.Context;

import com.f2e.base.framework.models.database.DBHelper;

import host.CloudServer;

import java.io.File;

/** Seeds what the login screen and pairing (not in this program) would have stored. */
public class TestData {

    public static void loginUser(Context context, long id, boolean isEmpty) {
        DBHelper.db(context).execSQL("INSERT INTO user (id, is_empty, login) VALUES (?, ?, 1)", new Object[]{id, isEmpty ? 1 : 0});
    }

    public static CloudServer cloud(Context context) throws Exception {
        return CloudServer.start(context, new File("stubs/host/cloud-seed.json"));
    }
}
