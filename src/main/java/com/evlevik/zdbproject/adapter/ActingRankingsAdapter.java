/*
 * Binds a list of string maps to ranking rows: setData stores the list and redraws, and getView
 * reads the icon, niceName, levels and registerCount keys from the map at each position. Rows
 * reuse their child views through a ViewHolder kept in the row's tag. Avatars load asynchronously
 * through the Universal Image Loader singleton with the options below. A shared listener fades
 * each avatar in only the first time its URI finishes loading, and the levels value picks one of
 * two badge styles.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActingRankingsAdapter extends BaseAdapter {

	private List<Map<String, String>> data;
	private Context mContext;
	/**
	 * Shows head_img while loading, for an empty URI and on failure, decodes as RGB_565 (2 bytes
	 * per pixel instead of 4 for ARGB_8888), caches on disk but not in memory, honours EXIF
	 * orientation and rounds corners with radius 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_img)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.head_img)
			.showImageOnFail(R.drawable.head_img).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();
	/**
	 * Each adapter has its own listener instance, but the URIs it remembers live in a static list
	 * shared by every adapter of this class.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public ActingRankingsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the list by reference and tells the attached list view to redraw; passing null makes
	 * getCount report 0 rows.
	 */
	public void setData(List<Map<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data != null) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (data != null) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setData replaces the list.
		return (data != null) ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// children are looked up once and stored in the tag; recycled rows take the holder back
		// and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_acting_rankings, parent, false);
			viewHolder.acting_rankings_image = (CircleImageView) convertView
					.findViewById(R.id.acting_rankings_image);//头像
			viewHolder.acting_rankings_name = (TextView) convertView
					.findViewById(R.id.acting_rankings_name);//名称
			viewHolder.acting_rankings_grade = (TextView) convertView
					.findViewById(R.id.acting_rankings_grade);
			viewHolder.acting_rankings_number = (TextView) convertView
					.findViewById(R.id.acting_rankings_number);
			viewHolder.levels_image=(ImageView)convertView.findViewById(R.id.levels_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//获取头像
		String image_url=data.get(position).get("icon");
		// A missing key yields null, which TextView shows as empty text.
		String niceName=data.get(position).get("niceName");
		String rankingsGrade=data.get(position).get("levels");
		String rankingsNumber=data.get(position).get("registerCount");

		viewHolder.acting_rankings_name.setText(niceName);//显示名称
		//图片加载
		ImageLoader.getInstance().displayImage(image_url,viewHolder.acting_rankings_image,options,animateFirstListener);
		viewHolder.acting_rankings_number.setText(rankingsNumber);//注册数
		
		
		// Only the exact string "0" gets the ordinary-member badge with black text; any other
		// value, such as "1" or null, gets the crown badge with red VIP text. Both branches set
		// the badge, text and colour, so a recycled row never keeps the other row's style.
		if ("0".equals(rankingsGrade)) {
			viewHolder.levels_image.setBackgroundResource(R.drawable.putongdianjia);
			viewHolder.acting_rankings_grade.setText("普通会员");
			viewHolder.acting_rankings_grade.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			viewHolder.levels_image.setBackgroundResource(R.drawable.huangguan);
			viewHolder.acting_rankings_grade.setText("尊贵VIP");
			viewHolder.acting_rankings_grade.setTextColor(mContext.getResources().getColor(R.color.red));
		}
	
		
		return convertView;
	}
	
	private class ViewHolder {
		CircleImageView acting_rankings_image;
		TextView acting_rankings_name;
		TextView acting_rankings_grade;
		TextView acting_rankings_number;
		ImageView levels_image;
	}
	
	private  static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because load callbacks for every adapter of this class share it; nothing in
		 * this class removes entries, so it grows by one per distinct URI shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so nothing is animated; the first
			// successful load of a URI fades in over 500 ms and records the URI, so later rebinds
			// of the same avatar appear at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
