/*
 * Shared base for screens that need a blocking progress dialog, a CourseDao and a network check.
 * Both helpers are built in onCreate before the superclass runs. Its lifecycle hooks are empty so
 * subclasses can fill them. showProgress and dismissProgress drive the single dialog instance.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;

/**
 * 基类activity
 */
public class BaseUiActivity extends BaseActivity {

    protected final String tag = BaseUiActivity.class.getSimpleName();

    protected ProgressDialog progressDialog;// 进度提示框
    protected CourseDao loadingHelper;


 

	@Override
	protected void initContentView() {	
	
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void findViews() {

		
		
	}

	@Override
	protected void setListeners() {
	
		
	}

	@Override
	protected void initViews() {

		
	}

	@Override
    protected void release(){
    }



    @Override
	protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so that the dialog and the DAO already exist if the base
        // class calls subclass hooks while it is being created.
        initDialogs();

        super.onCreate(savedInstanceState);
    }

   
    /**
     * 初始化对话框
     */
    private void initDialogs() {
        progressDialog = new ProgressDialog(this);
        loadingHelper = new CourseDao(this);
    }

   
    /**
     * Posts to the parent's queue so the expander runs after layout, when the child's bounds are
     * known. The view must already have a parent.
     */
    protected void runAfterLayout(final View view) {
        // expand touch area
        ((View) view.getParent()).post(new TouchAreaExpander(this, view,
                (View) view.getParent()));
    }

  

    /**
     * Back returns false, so that key is not consumed here. Other keys get the default handling.
     */
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onClick(View v) {
		
	}
	
  
    
    /**
     * 
     * Description:
     * 
     * @param title
     *            进度条提示内容
     */
    protected void showProgress(String title) {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(title);
        // Neither Back nor an outside touch closes the dialog, so callers must call
        // dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 
     * Description: 隐藏进度条
     * 
     */
    protected void dismissProgress() {

        // Skips dismissal while the activity is finishing. The null check covers a dialog that was
        // never created.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
    
    /**
     * 
     * Description: 判断进度框是否正在展示
     * 
     * @return 进度框正在展示时返回true
     */
    public boolean isProgressShowing() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }
    
    public static boolean isNetworkAvailable(Context context) {
    	// 判断因素：是否存在连接，是否能够连接上
    	ConnectivityManager connectivity = (ConnectivityManager) context
    			.getSystemService(Context.CONNECTIVITY_SERVICE);
    	// Returns false when the service is missing or there is no active network. An available
    	// network that is not yet connected still returns true.
    	if (connectivity != null) {
    		// 存在连接,获取连接节点
    		NetworkInfo info = connectivity.getActiveNetworkInfo();
    		// 判断是否已经连接上
    		if (info != null && info.isAvailable()) {
    			return true;
    		}
    	}
    	return false;
    }

}
