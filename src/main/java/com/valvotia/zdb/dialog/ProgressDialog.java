/*
 * Shows and hides a waiting dialog that cannot be cancelled. Each show builds a new Dialog, and
 * only the latest one is kept for the hide call.
 */
package com.valvotia.zdb.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evlevik.zdbproject.R;

/**
 * 网络请求时显示的等待框（不可取消），由 WaitingProgress 显示和关闭
 */
public class ProgressDialog {

	private Dialog dialog;

	/**
	 * 显示等待框
	 */
	public void ShowWaitingDialog(Context context) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_waiting);
		// The back key cannot close it; only WaitingDialogCancle does.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 关闭等待框（正在显示时）
	 */
	public void WaitingDialogCancle() {
		// Does nothing before the first show or when the dialog is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
