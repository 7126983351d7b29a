/*
 * Stores and reads back the last username and subject in the AppPreference singleton; the handler
 * is only passed up to ChangeObserver.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.os.Handler;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

public class UserInfoTask extends ChangeObserver
{

    public UserInfoTask(Handler uiHandler)
    {
        super(uiHandler);
    }

    /**
     * 保存用户信息
     * 
     * @param username
     *            用户名
     * @param subjectId
     *            科目Id
     * @param subjectName
     *            科目名
     */
    public void saveUserInfo(String username, String subjectId, String subjectName)
    {
        AppPreference.getInstance().setLastUsername(username);
        AppPreference.getInstance().setLastSubjectId(subjectId);
        AppPreference.getInstance().setLastSubjectName(subjectName);
    }

    /**
     * 加载用户信息
     * 
     * @return 返回各个属性的数组
     */
    public String[] loadUserInfo()
    {
        // The order matches saveUserInfo's parameters: index 0 is the username, 1 the subject id
        // and 2 the subject name.
        String[] strings = new String[]
        { AppPreference.getInstance().getLastUsername(), AppPreference.getInstance().getLastSubjectId(),
                AppPreference.getInstance().getLastSubjectName() };
        return strings;
    }

}
