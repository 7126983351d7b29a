/*
 * Handles the parsed login reply, a ContentValues whose code entry is a string. Code "0" stores
 * the user id, sid and login flag in PageExtra and in AppPreference, then runs LoginActivity's
 * follow-up requests in a fixed order. Codes -4, -1, -5 and -12 only show a toast. Any other code,
 * or a missing one, does nothing beyond hiding the progress dialog.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.ContentValues;

import com.obdera.frame.log.Logger;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.Date;

class LoginResponseHandler implements com.android.volley.Response.Listener<ContentValues> {

    @Override
    public void onResponse(ContentValues values) {// 返回对象
        // Progress is hidden before the code is read, so the dialog closes on every reply, unknown
        // codes included.
        activity.dismissProgress();

        String code = (String) values.get("code");
        if ("0".equals(code)) {
            // 登陆成功
            ToastUtil.show(activity.activity, "登录成功");

            String uid = (String) values.get("uid");
            PageExtra.setUserId(uid);
            PageExtra.storeSessionValue(activity.username);
            String sid = (String) values.get("sid");
            // 保存用户名和单点登录(sid) 和 学员代码(uid)
            PageExtra.setSid(sid);

            PageExtra.setLogin(true);

            Logger.debug("username",
                    activity.username + " " + PageExtra.getUserId());
            AppPreference configInstance = AppPreference.getInstance();
            // The key is prefixed with the user id, so user "123" stores its sid under "123sid"
            // and each user keeps a separate sid.
            configInstance.setStringValue(PageExtra.getUserId() + "sid", sid);
            configInstance.setStringValue("lastusername", activity.username);
            configInstance.setStringValue("lastuserid", PageExtra.getUserId());
            configInstance.setIntValue("lastlogin", 1);
            configInstance.setStringValue("lastlogintime",
                    DateUtil.format(new Date()));
            configInstance.saveUid(PageExtra.getUserId());
            // These steps start only after the login state above is stored, and onLoginSuccess
            // comes last.
            activity.saveLocalUser();
            activity.syncLoginState();
            activity.requestCourseInfo();
            activity.requestStudyHistory();
            activity.requestStudyAction();
            activity.onLoginSuccess();
        } else if ("-4".equals(code)) {
            ToastUtil.show(activity.activity, "用户名或密码错误，请重试");
        } else if ("-1".equals(code)) {
            ToastUtil.show(activity.activity, "用户名或密码错误，请重试");
        } else if ("-5".equals(code)) {
            ToastUtil.show(activity.activity, "学员代码不存在，请检查输入是否正确");
        } else if ("-12".equals(code)) {
            ToastUtil.show(activity.activity, "此帐号在过多设备登录");
        }
    }

    final LoginActivity activity;// 外部类实例

    LoginResponseHandler(LoginActivity a) {
        activity = a;
    }
}
