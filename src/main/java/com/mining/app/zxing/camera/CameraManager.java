/*
 * Owns the single Camera used for scanning; init creates it once and get shares it. openDriver
 * opens the camera, picks a preview size and rotates the on-screen preview 90 degrees.
 * startPreview must follow before frame or focus requests do anything, and stopPreview clears any
 * pending handlers. Frames and focus results each go to one Handler message per request through
 * two reusable callbacks. The framing rect comes from the screen size and is mapped into preview
 * coordinates to build the luminance source the decoder reads.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭相机、预览、按需取一帧、自动对焦，以及屏幕中扫描框的位置。
 * 界面为竖屏，预览旋转 90 度显示。
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Point screenResolution;
	private Point cameraResolution;
	private Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;
	private final PreviewCallback previewCallback = new PreviewCallback();
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

	/**
	 * 初始化（在使用 get() 之前调用）
	 */
	public static void init(Context context) {
		// Later calls keep the first instance, so the screen size is captured only once.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		// Returns null until init has been called.
		return cameraManager;
	}

	private CameraManager(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenResolution = new Point();
		// Screen size in pixels, used both for the framing rect and for choosing the preview size.
		manager.getDefaultDisplay().getSize(screenResolution);
	}

	/**
	 * 打开相机并设置预览尺寸，预览画面显示在 holder 上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera; that case
			// becomes an IOException.
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			// cameraResolution is set here and read by getFramingRectInPreview and
			// PreviewCallback, so both depend on openDriver having run first.
			cameraResolution = findPreviewSize(parameters.getSupportedPreviewSizes());
			parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
			camera.setParameters(parameters);
			// The rotation affects only what is drawn on screen; frames passed to callbacks stay
			// landscape, which is why DecodeHandler rotates them.
			camera.setDisplayOrientation(90);
		}
	}

	/**
	 * 关闭相机
	 */
	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Clearing the cached preview rect makes it recompute from the resolution of the next
			// camera opened.
			framingRectInPreview = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			// previewing prevents starting twice and gates frame and focus requests.
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Clearing the handlers stops a frame or focus result that is already in flight from
			// posting after the stop.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览，交给 handler 的 message 消息（obj 为 YUV 数据，arg1/arg2 为宽高）
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// One-shot: the camera delivers a single frame, so callers must ask again for each
			// frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 自动对焦，完成后发 message 给 handler
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * 屏幕中间的正方形扫描框，边长为屏幕宽的 3/4
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			// On a 1080x1920 screen the side is 810, left 135 and top 555, giving the rect 135,555
			// to 945,1365; it is cached after the first call.
			int side = screenResolution.x * 3 / 4;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * 扫描框换算到（旋转为竖屏后的）预览画面中的位置
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			// Copied so the scaling below leaves the cached screen rect unchanged.
			Rect rect = new Rect(getFramingRect());
			// 竖屏：预览的高对应屏幕的宽
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * 取预览数据中扫描框内的部分，供 zxing 解码
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		// Crops the rotated frame to the framing rect; width and height are the rotated
		// dimensions, and false means no horizontal flip.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

	/**
	 * 选与屏幕（横过来看）最接近的预览尺寸
	 */
	private Point findPreviewSize(List<Camera.Size> sizes) {
		int longSide = Math.max(screenResolution.x, screenResolution.y);
		int shortSide = Math.min(screenResolution.x, screenResolution.y);
		// sizes.get(0) throws on an empty list; the loop always replaces this entry, since any
		// difference is below Integer.MAX_VALUE.
		Camera.Size best = sizes.get(0);
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			// Camera sizes are landscape, so they are compared against the screen with its long
			// side as width; on 1080x1920, 1920x1080 scores 0 and 1280x720 scores 640 + 360 =
			// 1000. On a tie the earlier size wins.
			int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
			if (diff < bestDiff) {
				best = size;
				bestDiff = diff;
			}
		}
		return new Point(best.width, best.height);
	}

	/**
	 * 一帧预览数据交给 handler，之后不再接收
	 */
	final class PreviewCallback implements Camera.PreviewCallback {
		private Handler previewHandler;
		private int previewMessage;

		void setHandler(Handler previewHandler, int previewMessage) {
			this.previewHandler = previewHandler;
			this.previewMessage = previewMessage;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				// arg1 and arg2 carry the preview size, still landscape, and the frame bytes go as
				// obj.
				previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
						.sendToTarget();
				// Nulling the handler makes the callback deliver at most one frame per setHandler
				// call.
				previewHandler = null;
			}
		}
	}

	/**
	 * 对焦完成后隔一段时间再发消息，使相机持续对焦
	 */
	final class AutoFocusCallback implements Camera.AutoFocusCallback {
		private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
		private Handler autoFocusHandler;
		private int autoFocusMessage;

		void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
			this.autoFocusHandler = autoFocusHandler;
			this.autoFocusMessage = autoFocusMessage;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (autoFocusHandler != null) {
				// success is not checked: either outcome schedules the next focus message after
				// 1.5 s, and the receiving handler decides whether to continue.
				autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage),
						AUTOFOCUS_INTERVAL_MS);
				// Cleared so that each setHandler call yields at most one focus message.
				autoFocusHandler = null;
			}
		}
	}
}
