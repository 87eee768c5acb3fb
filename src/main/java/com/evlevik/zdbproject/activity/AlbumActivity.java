/*
 * Lets the user tick up to PublicWay.num device images and merges the choice into the shared
 * Bimp.tempSelectBitmap list. onCreate first seeds selectedPaths from the items already in
 * Bimp.tempSelectBitmap. It then fills imagePaths from the media store and binds AlbumAdapter,
 * which reads imagePaths for thumbnails and selectedPaths for check marks. Each grid tap toggles
 * one path and refreshes the grid and the counter. The right title button runs finishSelect, which
 * reconciles Bimp.tempSelectBitmap with selectedPaths and closes the screen unless some bitmap
 * failed to decode.
 */
package com.evlevik.zdbproject.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.utils.Bimp;
import com.evlevik.zdbproject.utils.ImageItem;
import com.evlevik.zdbproject.utils.ImageUtils;
import com.evlevik.zdbproject.utils.PublicWay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 相册选图（评价上传用）：列出手机里的图片，点选打勾，最多 PublicWay.num 张；
 * 点“完成”后把选择写回 Bimp.tempSelectBitmap 并返回
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 手机里所有图片的路径 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/** 当前选中的图片路径 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private AlbumAdapter adapter;
	private TextView txtFinish;
	/**
	 * Shared by every grid cell; RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and memory
	 * caching keeps thumbnails while scrolling back and forth.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
		// 已选的图片（含拍照的）保持选中
		for (ImageItem item : Bimp.tempSelectBitmap) {
			// Paths already held in Bimp count against the PublicWay.num limit from the start.
			// finishSelect later uses them to tell kept items from removed ones; paths are matched
			// by plain string equality.
			selectedPaths.add(item.getImagePath());
		}
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.album_gridview);
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// The right title text acts as the finish button; widgetClick treats R.id.txtRight as the
		// finish action.
		txtFinish = setRightTitle("", 0);
		txtFinish.setOnClickListener(this);
		updateFinishText();
	}

	/**
	 * 从媒体库读取图片，新的在前
	 */
	private void loadImages() {
		// Only the DATA column (the file path) is requested, sorted by DATE_ADDED descending; a
		// null cursor leaves imagePaths empty and the grid blank.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				imagePaths.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private void updateFinishText() {
		// Example: with 2 paths selected and PublicWay.num of 9 the button reads 完成(2/9).
		txtFinish.setText("完成(" + selectedPaths.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = imagePaths.get(position);
		// A selected path can always be unticked, even at the limit. A new path is added only
		// while size < PublicWay.num; otherwise only a toast appears and nothing changes.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() < PublicWay.num) {
			selectedPaths.add(path);
		} else {
			showToast("最多选择" + PublicWay.num + "张图片");
		}
		// The whole grid is redrawn because each check mark is derived from selectedPaths in
		// getView.
		adapter.notifyDataSetChanged();
		updateFinishText();
	}

	/**
	 * 把选择写回 Bimp：去掉取消的，加上新选的。Bimp.max 跟着减，
	 * 评价页的 GridAdapter.loading() 会把它补到新的张数
	 */
	private void finishSelect() {
		ArrayList<String> oldPaths = new ArrayList<String>();
		// Walks backwards so that removing index i cannot shift items that have not been visited
		// yet.
		for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
			String path = Bimp.tempSelectBitmap.get(i).getImagePath();
			if (selectedPaths.contains(path)) {
				// Kept paths are collected so the second loop adds only the newly chosen ones and
				// does not decode duplicates.
				oldPaths.add(path);
			} else {
				Bimp.tempSelectBitmap.remove(i);
				Bimp.max--;
			}
		}
		boolean failed = false;
		for (String path : selectedPaths) {
			if (!oldPaths.contains(path)) {
				try {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					// The bitmap is decoded from a file URI string. An IOException marks the run
					// as failed, but the remaining paths are still processed.
					item.setBitmap(ImageUtils.decodeFile(Uri.fromFile(new File(path)).toString(), this));
					Bimp.tempSelectBitmap.add(item);
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
			}
		}
		// On failure the screen stays open, and items decoded successfully have already been added
		// to Bimp.tempSelectBitmap.
		if (failed) {
			showToast("部分图片读取失败，请重新选择");
			return;
		}
		finish();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.txtRight:
			finishSelect();
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_album;
	}

	@Override
	public int setTitle() {
		return R.string.album;
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.adapter_album_item,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.album_item_image);
				holder.check = (TextView) convertView.findViewById(R.id.album_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = imagePaths.get(position);
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), holder.image, options);
			holder.check.setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			TextView check;
		}
	}
}
