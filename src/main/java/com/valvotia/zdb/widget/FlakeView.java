/*
 * Animates red packet images falling down the view. onSizeChanged creates eight flakes with random
 * size, position and speed and starts an animator that repeats without end. On each animator
 * update, every flake moves down by its speed times the seconds since the previous frame; any
 * flake that has fallen below the view returns above the top at a new random x, and the view
 * redraws. getPosition reports the flake centres, and pause, resume and detaching stop or restart
 * the animator.
 */
package com.valvotia.zdb.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.evlevik.zdbproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 抢红包：红包从上往下飘落，落出底部后从顶部重新落下。getPosition() 给出各红包当前的中心位置
 */
public class FlakeView extends View {

	/**
	 * 红包个数
	 */
	private static final int NUM_FLAKES = 8;

	/**
	 * 一个红包：左上角位置、大小和下落速度（像素/秒）
	 */
	private static class Flake {
		float x;
		float y;
		float width;
		float height;
		float speed;
	}

	private Bitmap packet;
	private List<Flake> flakes = new ArrayList<Flake>();
	private Random random = new Random();
	private RectF rect = new RectF();
	/**
	 * Its values are never read; it serves only as a frame clock, and the movement comes from
	 * elapsed uptime.
	 */
	private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	/**
	 * Uptime of the previous frame; it is reset before each start, so the first frame after a
	 * pause does not jump.
	 */
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		packet = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hongbao);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = SystemClock.uptimeMillis();
				// At a 16 ms frame and 160 px/s, a flake moves 2.56 px.
				float secs = (now - prevTime) / 1000f;
				prevTime = now;
				for (Flake flake : flakes) {
					flake.y += flake.speed * secs;
					// A flake wraps only after its top edge passes the bottom, so it leaves the
					// view completely before reappearing just above the top.
					if (flake.y > getHeight()) {
						flake.y = -flake.height;
						flake.x = random.nextFloat() * (getWidth() - flake.width);
					}
				}
				invalidate();
			}
		});
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
	}

	/**
	 * 大小确定后放入红包（散布在整个高度上）并开始下落
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float density = getResources().getDisplayMetrics().density;
		flakes.clear();
		for (int i = 0; i < NUM_FLAKES; i++) {
			Flake flake = new Flake();
			// Width is 40 to 60 dp, and the height keeps the bitmap's aspect ratio.
			flake.width = (40 + random.nextFloat() * 20) * density;
			flake.height = flake.width * packet.getHeight() / packet.getWidth();
			flake.x = random.nextFloat() * (w - flake.width);
			// y ranges from -height to h - height, so the flakes start spread over the whole view,
			// some partly above it.
			flake.y = random.nextFloat() * h - flake.height;
			// Speed is 80 to 200 dp per second.
			flake.speed = (80 + random.nextFloat() * 120) * density;
			flakes.add(flake);
		}
		// Cancelled first, so a size change restarts the animation with the new flakes.
		animator.cancel();
		prevTime = SystemClock.uptimeMillis();
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Flake flake : flakes) {
			rect.set(flake.x, flake.y, flake.x + flake.width, flake.y + flake.height);
			// A null source rectangle draws the whole bitmap, scaled into the flake's rectangle.
			canvas.drawBitmap(packet, null, rect, null);
		}
	}

	/**
	 * 红包当前的中心位置：x -> y
	 */
	public Map<Float, Float> getPosition() {
		Map<Float, Float> map = new HashMap<Float, Float>();
		for (Flake flake : flakes) {
			// Keys are centre x values, so two flakes with the same centre x leave only one entry.
			map.put(flake.x + flake.width / 2, flake.y + flake.height / 2);
		}
		return map;
	}

	public void pause() {
		animator.cancel();
	}

	public void resume() {
		// Resetting prevTime keeps paused time from counting as movement.
		prevTime = SystemClock.uptimeMillis();
		animator.start();
	}

	/**
	 * 从界面移除后停止动画
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animator.cancel();
	}
}
