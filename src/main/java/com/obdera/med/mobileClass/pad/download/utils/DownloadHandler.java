/*
 * Runs DownloadUI updates on the handler's thread: message 100 rebuilds and expands the list and
 * closes the loading dialog, and 102 clears every selection.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final DownloadUI ui;

	DownloadHandler(DownloadUI downloadui) {
		this.ui = downloadui;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case 100: // 数据加载完成，刷新列表
			ui.refreshList();
			// An expand failure is only printed, so the dialog still closes.
			try {
				ui.listView.expandGroup(ui.groupIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ui.dismissLoading();
			break;

		case 102: // 清除选中状态
			ui.selectedIds.clear();
			ui.adapter.notifyDataSetChanged();
			ui.deselectAll();
			ui.updateButtonText();
			break;
		}
	}
}
