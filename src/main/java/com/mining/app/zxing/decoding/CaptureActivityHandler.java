/*
 * Runs on the UI thread and drives the scan loop together with DecodeThread. The constructor
 * starts the decode thread and the preview, then sends one frame to the decode thread. Each
 * decode_failed reply requests another frame, while decode_succeeded stops the loop and hands the
 * Result and thumbnail to the activity. The state field gates repeated autofocus and restarts.
 * quitSynchronously stops the camera, ends the decode thread and drops queued results.
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * 扫码界面的消息处理：开始预览，把预览帧交给解码线程；解出结果时交给界面，
 * 解不出时再取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private State state;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check and switch to PREVIEW.
		state = State.SUCCESS;
		// 开始预览并解码
		CameraManager.get().startPreview();
		// startPreview must come first because frame and focus requests are ignored unless the
		// camera is previewing.
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// 预览中时继续对焦
			if (state == State.PREVIEW) {
				// After a success or a quit, focus messages stop rescheduling themselves.
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decode_succeeded:
			// Leaving PREVIEW also ends the autofocus cycle, and no new frame is requested, so
			// scanning pauses here.
			state = State.SUCCESS;
			Bitmap barcode = message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// 解不出，再取一帧
			state = State.PREVIEW;
			// getHandler blocks until the decode thread has created its handler.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		}
	}

	/**
	 * 停止预览并结束解码线程（界面暂停时调用）
	 */
	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// R.id.quit makes DecodeHandler quit its Looper, which lets the thread's run return so
		// that join can finish.
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// join blocks the calling thread until the decode thread ends; an interrupt only cuts
			// the wait short.
			decodeThread.join();
		} catch (InterruptedException e) {
			// 继续退出
		}
		// 丢掉还没处理的结果
		removeMessages(R.id.decode_succeeded);
		// Results posted before the thread ended would otherwise still reach the activity.
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}
}
