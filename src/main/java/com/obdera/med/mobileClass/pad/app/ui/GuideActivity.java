/*
 * Shows the guide pager taken from the GuidePager singleton and registers itself in
 * MainActivity.activities until it is destroyed. Back opens a confirmation dialog whose positive
 * button is handled by GuideDialogCloseListener. startTarget lets listeners open another activity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.med.mobileClass.pad.app.ui.data.GuidePager;

/**
 * 引导活动
 * 
 */
public class GuideActivity extends BaseUiActivity {

    GuidePager guide;

    @Override
    protected void initData() {
        guide = GuidePager.getInstance();
        // The content view is set here because initContentView is inherited empty from
        // BaseUiActivity.
        setContentView(guide.getLayout(this));
        MainActivity.activities.add(this);
    }

    @Override
    protected void setListeners() {
        // 设置引导页监听
        guide.setAdapterListener(new GuideListener(this));
    }

    void startTarget(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        // 绑定适配器
        guide.bindAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retFlag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // Back is consumed so the exit dialog replaces the default finish.
            retFlag = true;
        } else {
            retFlag = super.onKeyDown(keyCode, event);
        }
        return retFlag;
    }

    /**
     * 显示退出确认对话框
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("退出提示")
                .setMessage("您真的要退出吗?").setPositiveButton("确定",
                        new GuideDialogCloseListener(this)).setNegativeButton("取消",
                        null).show();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removal pairs with the add in initData so the shared list does not keep a destroyed
		// activity.
		if(MainActivity.activities.contains(this)){
			MainActivity.activities.remove(this);
		}
	}

}
