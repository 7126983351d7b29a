/*
 * Runs a Task on a new background thread and delivers its outcome to a ResultListener on the
 * looper current at construction. ResultHandler.postSuccess or postFailure queue messages 1 or 0,
 * and handleMessage calls the matching listener method. Each execute starts another thread running
 * the same task.
 */
package com.obdera.med.mobileClass.pad.shopping.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsyncWorker {

	Task task;
	ResultHandler handler;
	private ResultListener listener;

	public AsyncWorker(Task task) {
		this.task = task;
		// 子线程没有looper
		Looper looper = Looper.myLooper();
		// A thread without a looper cannot host a Handler, so results then arrive on the main
		// looper instead.
		if (looper != null) {
			handler = new ResultHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				handler = new ResultHandler(this, looper);
			} else {
				handler = null;
			}
		}
	}

	public void execute() {
		WorkerThread run = new WorkerThread(this);
		run.start();
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public final class ResultHandler extends Handler {
		private AsyncWorker worker;

		public ResultHandler(AsyncWorker worker, Looper looper) {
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
				// The listener is read when the message is handled, so setListener may follow
				// execute if it runs before delivery; with none set, the result is dropped.
				if (listener != null) {
					listener.onCourseListFailure(msg.obj);
				}
				break;
			case 1:
				if (listener != null) {
					listener.onCourseListSuccess(msg.obj);
				}
				break;
			default:
				break;
			}
		}
	}

	public interface Task {
		public void runTask(ResultHandler handler);
	}

	public interface ResultListener {
		public void onCourseListSuccess(Object obj);
		public void onCourseListFailure(Object obj);
	}
}
