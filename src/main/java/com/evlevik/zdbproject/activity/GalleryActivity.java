/*
 * Pages through the images of Bimp.tempSelectBitmap and can delete the one shown from that shared
 * list. The pager adapter reads the list directly. After a removal, notifyDataSetChanged together
 * with getItemPosition returning POSITION_NONE rebuilds every page from the changed list. The
 * title shows the 1-based page over the list size and is refreshed on every page change and
 * deletion.
 */
package com.evlevik.zdbproject.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.utils.Bimp;

/**
 * 已选图片预览（评价上传用）：左右翻看 Bimp.tempSelectBitmap，可删除当前这张。
 * "ID" 为点开的那张的下标
 */
public class GalleryActivity extends BaseActivity {

	private ViewPager pager;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = (ViewPager) findViewById(R.id.gallery_viewpager);
		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}
		});
		// Runs after setAdapter so the requested page exists; "ID" defaults to the first image.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		setRightTitle("删除", 0).setOnClickListener(this);
		updateTitle();
	}

	private void updateTitle() {
		// Example: page index 0 of a 3-image list shows 1/3.
		setTitleName((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.txtRight:
			// 删除当前这张；Bimp.max 跟着减，评价页的 GridAdapter.loading() 以它计数
			Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
			Bimp.max--;
			// Closing when the list becomes empty avoids a pager with no pages and a title of 1/0.
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				updateTitle();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_gallery;
	}

	@Override
	public int setTitle() {
		return R.string.gallery;
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page gets a fresh ImageView showing the bitmap held at that index of the shared
			// list.
			imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** 删除后让所有页重建 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
