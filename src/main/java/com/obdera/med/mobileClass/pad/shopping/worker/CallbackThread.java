/*
 * Runs the worker's task on its own thread, handing it the worker's result handler to report
 * through.
 */
package com.obdera.med.mobileClass.pad.shopping.worker;

class CallbackThread extends Thread {

	final CallbackWorker worker;

	CallbackThread(CallbackWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		worker.task.runTask(worker.handler);
	}

}
