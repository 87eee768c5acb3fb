/*
 * Worker thread that owns a Looper and a DecodeHandler. The constructor builds the decode hints;
 * run prepares the Looper, creates the handler and releases the latch. getHandler waits on that
 * latch, so callers on other threads wait until the handler exists.
 */
package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.evlevik.zdbproject.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上用 DecodeHandler 解码预览帧
 */
final class DecodeThread extends Thread {

	public static final String BARCODE_BITMAP = "barcode_bitmap";

	private final MipcaActivityCapture activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	/**
	 * Counted down once in run; after that, getHandler returns without waiting.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

	DecodeThread(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		hints = new Hashtable<DecodeHintType, Object>();
		// 不指定时识别所有格式
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			// Called from the UI thread; it waits here until run has counted down.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// 继续
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Created after prepare so the handler binds to this thread's Looper and not the caller's.
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		// Blocks here until DecodeHandler quits the Looper.
		Looper.loop();
	}
}
