/*
 * Lives on the decode thread's Looper. For each decode message it rotates the landscape luminance
 * data to portrait, crops it to the scan box and runs the zxing reader. It then posts either
 * decode_succeeded, with the Result and a thumbnail, or decode_failed to the activity's handler. A
 * quit message stops the Looper.
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.MipcaActivityCapture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * 在解码线程上解码一帧预览数据，把结果发回界面的 handler
 */
final class DecodeHandler extends Handler {

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(MipcaActivityCapture activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		// The hints are set once and reused for every frame through decodeWithState.
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			// arg1 and arg2 are the landscape width and height that CameraManager's preview
			// callback sent.
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * 解码扫描框内的数据。预览是横向的，先转成竖屏方向。
	 */
	private void decode(byte[] data, int width, int height) {
		// Sized like the source array; only the first width*height luminance bytes are written,
		// and that is the part the luminance source reads.
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates 90 degrees clockwise: pixel (x, y) goes to row x, column height-1-y of
				// an image whose rows are height wide. With width 4 and height 3, (0,0) lands at
				// index 2 and (3,2) at index 9.
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// After the swap, width and height describe the rotated portrait image given to
		// buildLuminanceSource.
		int tmp = width;
		width = height;
		height = tmp;

		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// decodeWithState keeps the hints from setHints rather than setting them again on each
			// call.
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 没有识别出来
		} finally {
			// reset clears the reader's per-decode state whether or not decoding succeeded.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail is rendered from the cropped source only on success and goes into the
			// bundle under BARCODE_BITMAP for the UI handler.
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// This failure reply is what makes the UI handler request the next frame.
			Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
		}
	}
}
