/*
 * Shows collected commodities as rows of image, name and price, where the price suffix depends on
 * the item type. The caller must call setData before the list asks for rows, since getCount reads
 * the list without a null check, and setData does not refresh the view itself. getView reuses rows
 * through a holder kept in the view tag. It loads each image from HttpConfig.UrlPrefix plus its
 * relative path, with placeholders, disk caching and rounded corners, and fades a URI in the first
 * time it is shown.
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

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CommodityCollectionListResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommodityCollectionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommodityCollectionListResponse.CommodityCollection> datas;
	/**
	 * RGB_565 uses two bytes per pixel instead of four. Images are cached on disk only, and their
	 * corners are rounded with a radius of 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.placeholder)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.placeholder)
	.showImageOnFail(R.drawable.placeholder)
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(5))
	.build();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public CommodityCollectionAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CommodityCollectionListResponse.CommodityCollection> datas) {
		// Changes appear only after the caller calls notifyDataSetChanged, which this method does
		// not do.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Requires that setData has been called, because a null list has no fallback count of
		// zero.
		return this.datas.size();
	}

	@Override
	public CommodityCollectionListResponse.CommodityCollection getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching gives the row the parent's layout params;
			// the list attaches the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commodity_collection, parent, false);
			holder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image);
			holder.commodity_name = (TextView) convertView.findViewById(R.id.commodity_name);
			holder.commodity_price = (TextView) convertView.findViewById(R.id.commodity_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommodityCollectionListResponse.CommodityCollection mCommodityCollection = datas.get(position);
		holder.commodity_name.setText(mCommodityCollection.getCommodityName());
		// The URL is the prefix joined directly to the relative path, so prefix P and path a.jpg
		// give Pa.jpg.
		ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix + mCommodityCollection.getCommodityImg(), holder.commodity_image, options, animateFirstListener);
		// Type "0" is priced in vouchers, anything else in yuan
		if ("0".equals(mCommodityCollection.getType())) {
			// For example, type "0" with price 12 shows "¥12劵", and type "1" shows "¥12元". Because
			// the literal is compared against the type, a null type takes the else branch.
			holder.commodity_price.setText("¥" + mCommodityCollection.getCommodityPrice() + "劵");
		} else {
			holder.commodity_price.setText("¥" + mCommodityCollection.getCommodityPrice() + "元");
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView commodity_image;
		TextView commodity_name;
		TextView commodity_price;
	}
	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every CommodityCollectionAdapter. It records
		 * each URI after its first fade and only grows.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was shown, so there is no fade and the URI is not
			// recorded.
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
