/*
 * Small label drawn over the top-right corner of another view. The constructor moves the target
 * into a new FrameLayout that takes the target's old index and layout parameters in its parent. It
 * then adds the badge on top, hidden until show is called.
 */
package com.valvotia.zdb.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标控件（如购物车图标）右上角的小圆角数字，show()/hide() 控制显示
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int paddingH = (int) (5 * density);
		// 5 dp of padding on each side, for example 10 px at density 2.
		setPadding(paddingH, 0, paddingH, 0);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		applyTo(target);
	}

	/**
	 * 用一个 FrameLayout 把目标包起来（沿用目标原来的位置和布局参数），角标放在其右上角
	 */
	private void applyTo(View target) {
		// The target must already have a parent; it is removed and its slot is taken by the
		// container.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetLp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		// Reusing the target's layout parameters gives the container the target's old position and
		// size; the target then fills the container.
		parent.addView(container, index, targetLp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, so it is drawn on top of it.
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * 角标背景色（圆角矩形）
	 */
	public void setBadgeBackgroundColor(int color) {
		float r = 8 * getResources().getDisplayMetrics().density;
		// The eight values are x/y radius pairs for the four corners, all 8 dp, for example 16 px
		// each at density 2.
		float[] radii = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
		drawable.getPaint().setColor(color);
		setBackgroundDrawable(drawable);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
