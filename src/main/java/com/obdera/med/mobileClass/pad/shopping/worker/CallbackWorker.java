/*
 * Runs a CallbackTask on a new background thread and delivers its result to a CallbackListener on
 * the looper current when the worker was built. The task calls postSuccess or postFailure, which
 * queue messages 1 or 0, and handleMessage calls onSuccess or onFailure on that looper. Each
 * execute starts another CallbackThread running the same task.
 */
package com.obdera.med.mobileClass.pad.shopping.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Android异步操作的工具类
 */
public class CallbackWorker {

	CallbackTask task;
	CallbackResultHandler handler;
	private CallbackListener callback;

	public CallbackWorker(CallbackTask task) {
		this.task = task;
		// 子线程没有looper
		Looper looper = Looper.myLooper();
		// If the constructing thread has no looper, the main looper is used, so callbacks then run
		// on the main thread.
		if (looper != null) {
			handler = new CallbackResultHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				handler = new CallbackResultHandler(this, looper);
			} else {
				handler = null;
			}
		}
	}

	public void execute() {
		CallbackThread run = new CallbackThread(this);
		run.start();
	}

	public void setCallback(CallbackListener callback) {
		this.callback = callback;
	}

	public final class CallbackResultHandler extends Handler {
		private CallbackWorker worker;

		public CallbackResultHandler(CallbackWorker worker, Looper looper) {
			super(looper);
			this.worker = worker;
		}

		public void postSuccess(Object obj) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = obj;
			sendMessage(msg);
		}

		public void postFailure(Object obj) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = obj;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The callback is read when the message is handled, so setCallback may follow
				// execute if it runs before delivery; if none is set, the result is dropped.
				if (callback != null) {
					callback.onFailure(msg.obj);
				}
				break;
			case 1:
				if (callback != null) {
					callback.onSuccess(msg.obj);
				}
				break;
			default:
				break;
			}
		}
	}

	public interface CallbackTask {
		public void runTask(CallbackResultHandler handler);
	}

	public interface CallbackListener {
		public void onSuccess(Object obj);
		public void onFailure(Object obj);
	}
}
