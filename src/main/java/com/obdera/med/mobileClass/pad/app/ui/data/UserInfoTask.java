package com.obdera.med.mobileClass.pad.app.ui.data;

import android.os.Handler;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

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
        AppConfig2.getInstance().setLastUsername(username);
        AppConfig2.getInstance().setLastSubjectId(subjectId);
        AppConfig2.getInstance().setLastSubjectName(subjectName);
    }

    /**
     * 加载用户信息
     * 
     * @return 返回各个属性的数组
     */
    public String[] loadUserInfo()
    {
        String[] strings = new String[]
        { AppConfig2.getInstance().getLastUsername(), AppConfig2.getInstance().getLastSubjectId(),
                AppConfig2.getInstance().getLastSubjectName() };
        return strings;
    }

}
