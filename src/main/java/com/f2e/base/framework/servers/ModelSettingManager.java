/*
 * Gathers every stored setting of the logged-in user into one JSON object and passes it, with the
 * user's id, to NetWorkApi1.uploadSetting, returning that Observable.
 */
package com.f2e.base.framework.servers;

import android.content.Context;

import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.models.database.entity.User;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.models.newwork.request.Common;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ModelSettingManager {

    /** Sends the login user's stored settings to the server. */
    public static Observable<String> uploadSettings(Context context) {
        User user = DBUserApi.getLoginUser(context);
        if (user == null) {
            // Failures come back as error Observables rather than being thrown, so the caller's
            // subscriber receives them the same way as network errors.
            return Observable.error(new IllegalStateException("no login user"));
        }
        JSONObject settings = new JSONObject();
        try {
            for (Other.Type type : Other.Type.values()) {
                String value = DBUserApi.getOtherInfo(context, type);
                // Unset types are left out, so the JSON holds only keys that have a stored value.
                if (value != null) {
                    settings.put(type.name(), value);
                }
            }
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return NetWorkApi1.uploadSetting(context, new Common(user.getId()), settings);
    }
}
