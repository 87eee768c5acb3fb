/*
 * Draws the scan overlay from CameraManager's framing rect on every frame: a mask over everything
 * outside the box, green L-shaped corners and a green line moving down the box. Each onDraw
 * schedules the next redraw 20 ms later for the box area, so the animation keeps running while the
 * view is drawn. CameraManager must be initialised before the first draw.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evlevik.zdbproject.R;
import com.mining.app.zxing.camera.CameraManager;

/**
 * 盖在相机预览上的扫描框：框外半透明遮罩，框的四个角，和上下移动的扫描线
 */
public final class ViewfinderView extends View {

	/** 刷新间隔 */
	private static final long ANIMATION_DELAY = 20L;
	/** 扫描线每次移动的距离(dp) */
	private static final int SPEED_DISTANCE = 3;

	private final Paint paint;
	private final int maskColor;
	private final float density;
	/**
	 * -1 lies above any frame top, so the first draw starts the line at the top of the box.
	 */
	private int slideTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// get() returns null until CameraManager.init has run.
		Rect frame = CameraManager.get().getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 框外的遮罩
		paint.setColor(maskColor);
		// Four rects cover the band above the box, the strips to its left and right, and the band
		// below it.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 四个角
		int cornerLength = (int) (20 * density);
		int cornerWidth = (int) (4 * density);
		paint.setColor(Color.GREEN);
		// Each corner is two rects, a horizontal arm and a vertical arm, that meet at the box
		// corner.
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

		// 扫描线，从上到下循环移动
		if (slideTop < frame.top || slideTop >= frame.bottom - cornerWidth) {
			slideTop = frame.top;
		} else {
			// Moves 3 dp per frame; at density 3.0 on an 810 px box that is 9 px every 20 ms,
			// about 89 steps or 1.8 s per pass.
			slideTop += (int) (SPEED_DISTANCE * density);
		}
		// The line spans the box between the corner arms and is 2 dp tall.
		canvas.drawRect(frame.left + cornerWidth, slideTop, frame.right - cornerWidth, slideTop + 2 * density, paint);

		// 只刷新扫描框
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * 重新绘制扫描框
	 */
	public void drawViewfinder() {
		// Forces a redraw, which also moves the scan line one step.
		invalidate();
	}
}
