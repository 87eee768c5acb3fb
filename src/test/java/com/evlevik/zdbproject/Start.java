/*
 * Walks the app from a fresh install through each screen it opens and records every one it
 * reaches. start() builds the welcome activity, then asks the inherited next() for each activity
 * the app starts, until it returns null. On the wizard it drags through each page before pressing
 * the start button. show() dumps and draws each screen, and its counter is the one state they
 * share.
 */
package com.evlevik.zdbproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evlevik.zdbproject.activity.WelcomeActivity;
import com.evlevik.zdbproject.activity.WizardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README: mvn -B test -Dtest=Start): starts the stand-in server, runs WelcomeActivity
 * from a fresh install, follows each screen the app opens (paging through the intro and pressing its
 * start button as a user would), prints each screen's activity name and visible texts and writes
 * target/screens/<n>-<Activity>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	/**
	 * Count of show() calls. It starts at 0, so the first screen is numbered 1, and it prefixes
	 * each printed line and PNG name so the files sort in the order they were shown.
	 */
	private int shown;

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(activity);
		settle(2500);
		// The loop ends only when next() returns null, that is, when the last screen opened
		// nothing further.
		while ((activity = next()) != null) {
			show(activity);
			if (activity instanceof WizardActivity) {
				ViewFlipper pages = (ViewFlipper) activity.findViewById(R.id.viewFlipper);
				// Starts at 1 because the first page was already captured by show() above. With 3
				// pages this makes 2 drags and captures pages 2 and 3.
				for (int i = 1; i < pages.getChildCount(); i++) {
					// A down at x=300 and an up 10 ms later at x=50 on the same row form a
					// 250-pixel right-to-left drag across the flipper.
					pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
					pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 200, 0));
					settle();
					show(activity);
				}
				// Only after the last page is captured is the start button pressed, so that the
				// wizard opens the following screen.
				click(activity, R.id.btnSetup);
			}
			settle(2500);
		}
	}

	private void show(Activity activity) throws Exception {
		shown++;
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("== " + shown + " " + activity.getClass().getSimpleName() + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		// The bitmap takes the decor view's laid-out size. A view with zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(dir, shown + "-" + activity.getClass().getSimpleName() + ".png"));
		// PNG is lossless, so the quality argument of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Depth-first, parent before children, in child order. Any view with isShown() false is
	 * skipped along with its whole subtree. Every non-empty TextView, buttons included since they
	 * extend it, adds " | " and its text.
	 */
	private static void texts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
