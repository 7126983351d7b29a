/*
 * Background thread that calls the AsyncWorker's task with the worker's handler and ends when
 * runTask returns.
 */
package com.obdera.med.mobileClass.pad.shopping.worker;

class WorkerThread extends Thread {

	final AsyncWorker worker;

	WorkerThread(AsyncWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		worker.task.runTask(worker.handler);
	}

}
