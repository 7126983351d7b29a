/*
 * Handles the login reply after registration by reading code from the returned ContentValues. On 0
 * it stores the session, user id and name in PageExtra and the saved login in AppPreference, then
 * runs RegisterActivity's follow-up steps in order. Codes -1, -4, -5 and -12 only show error
 * toasts, and the progress indicator is closed first for every reply.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.Date;

/**
 * 验证成功监听器
 */
class VerifyErrorListener implements Response.Listener<ContentValues> {
    final RegisterActivity activity;

    VerifyErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues values) {
        activity.dismissProgress();
        // A missing code, or one not listed below, matches no branch, so nothing more happens
        // after the progress indicator closes.
        String code = (String) values.get("code");

        if ("0".equals(code)) {
            // 登录成功
            ToastUtil.show(activity.activity, "登录成功");

            // 保存各种数据
            PageExtra.storeSessionValue(activity.studentCode);
            // uid becomes the user id. sid is stored both as PageExtra's user name and through
            // VideoInfoLoader under the key sid.
            PageExtra.setUserId((String) values.get("uid"));
            PageExtra.setUserName((String) values.get("sid"));
            new VideoInfoLoader(activity.activity).putValue("sid", (String) values.get("sid"));
            PageExtra.setSyncEnabled(true);

            // The same saved login as LoginResponseHandler writes, so a restart restores it.
            AppPreference config = AppPreference.getInstance();
            // The user id must be set above before these writes read it back. A uid of 42 stores
            // its sid under the key 42sid.
            config.saveUid(PageExtra.getUserId());
            config.setStringValue(PageExtra.getUserId() + "sid", (String) values.get("sid"));
            config.setStringValue("lastusername", activity.studentCode);
            config.setStringValue("lastuserid", PageExtra.getUserId());
            config.setIntValue("lastlogin", 1);
            // The login time is the current date as formatted by DateUtil.
            config.setStringValue("lastlogintime", DateUtil.format(new Date()));

            // The follow-up calls run only after the ids above are saved. CourseKeySuccessListener
            // later files course keys under PageExtra.getUserId(), so that id is already set when
            // requestCourseKey runs.
            activity.requestLoginSuccess();

            // 保存账户
            activity.saveUserInfo();

            // 上传设备ID
            activity.startSync();

            // 请求课程密钥
            activity.requestCourseKey();

            // The sid passed here comes directly from this reply.
            activity.submitRequest(activity.activity, (String) values.get("sid"));

            // 完成注册流程
            activity.finishRegistration();
        } else if ("-4".equals(code)) {
            // -4 and -1 show the same authentication-failed toast.
            ToastUtil.show(activity.activity, "学员代码认证失败，请重试");
        } else if ("-1".equals(code)) {
            ToastUtil.show(activity.activity, "学员代码认证失败，请重试");
        } else if ("-5".equals(code)) {
            ToastUtil.show(activity.activity, "学员代码不存在，请检查输入是否正确");
        } else if ("-12".equals(code)) {
            // -12 reports that the account is signed in on too many devices.
            ToastUtil.show(activity.activity, "此帐号在过多设备登录");
        }

    }
}
