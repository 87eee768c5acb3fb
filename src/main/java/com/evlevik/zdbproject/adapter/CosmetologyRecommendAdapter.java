/*
 * Lists recommended goods, and each row shows a picture, a name, a sales count and a price taken
 * from the item's getGreens() record. Clicking a row copies that record into a
 * GreenResponse.Data.Green with quantity 1 and adds it to shopCartMap, keyed by id. It then opens
 * MyOrderActivity with the restaurant, the map wrapped in MapSerializable, and orderType 1. The
 * map is an instance field, so items clicked earlier stay in it and are sent again with later
 * clicks.
 */
package com.evlevik.zdbproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.MyOrderActivity;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.GreenResponse;
import com.evlevik.zdbproject.response.RestaurantRecommendResponse.RestaurantRecommendData;
import com.evlevik.zdbproject.response.RestaurantResponse;
import com.evlevik.zdbproject.serializable.MapSerializable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CosmetologyRecommendAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options ;
	private ArrayList<RestaurantRecommendData> data;
	private String urlPrefix;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@SuppressLint("UseSparseArrays")
	private Map<Integer, GreenResponse.Data.Green> shopCartMap = new HashMap<Integer, GreenResponse.Data.Green>();
	/**
	 * Shop record handed through unchanged to the order screen.
	 */
	private RestaurantResponse.Data restaurant;

	public CosmetologyRecommendAdapter(Context context,RestaurantResponse.Data restaurant) {
		this.context = context;
		this.restaurant = restaurant;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	/**
	 *设置数据
	 */
	public void setData(ArrayList<RestaurantRecommendData> data) {
		// Keeps the list by reference and reads urlPrefix, which getView prepends to each image1
		// path.
		this.data = data;
		urlPrefix = HttpConfig.UrlPrefix;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null? data.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null rather than throwing when no data has been set; getItemId likewise returns
		// 0 in that case.
		return data != null? data.get(arg0):null;
	}
	
	@Override
	public long getItemId(int arg0) {
		return data != null? arg0:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cosmetology_recommend, parent, false);
			viewHolder.acting_rankings_image = (ImageView) convertView.findViewById(R.id.acting_rankings_image);
			viewHolder.acting_rankings_name = (TextView) convertView.findViewById(R.id.acting_rankings_name);
			viewHolder.sold_text = (TextView) convertView.findViewById(R.id.sold_text);
			viewHolder.recommend_price = (TextView) convertView.findViewById(R.id.recommend_price);
			viewHolder.relative_cosmetology = (RelativeLayout) convertView.findViewById(R.id.relative_cosmetology);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(data != null){
			RestaurantRecommendData info = data.get(position);
			// The tag is set, but the click handler finds its item through the view id instead.
			viewHolder.relative_cosmetology.setTag(info);
			// the view id carries the row position for the click handler
			viewHolder.relative_cosmetology.setId(position);
			// The relative image1 path is joined to urlPrefix to form the full URL.
			ImageLoader.getInstance().displayImage(urlPrefix+data.get(position).getGreens().getImage1(), viewHolder.acting_rankings_image,
					options, animateFirstListener);
			viewHolder.acting_rankings_name.setText(data.get(position).getGreens().getName());
			// The 已售: label goes before the sales count and ¥ before the price.
			viewHolder.sold_text.setText("已售:"+data.get(position).getGreens().getSellCount());
			viewHolder.recommend_price.setText("¥"+data.get(position).getGreens().getPrice());
		}
		// The listener is attached even when data is null and reads data only at click time.
		viewHolder.relative_cosmetology.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Green is an inner class of Data, which is itself inner to GreenResponse, so a
				// throwaway GreenResponse and Data are created only to own the new Green.
				GreenResponse.Data.Green tem = ((new GreenResponse()).new Data()).new Green();
				// v.getId() holds the position set during binding, so this is the item shown in
				// the clicked row.
				RestaurantRecommendData info = data.get(v.getId());
				tem.setAddtime(info.getGreens().getAddtime());
				tem.setDescribes(info.getGreens().getDescribes());
				tem.setDetailImg1(info.getGreens().getDetailImg1());
				tem.setDetailImg2(info.getGreens().getDetailImg2());
				tem.setDetailImg3(info.getGreens().getDetailImg3());
				tem.setDetailImg4(info.getGreens().getDetailImg4());
				tem.setDetailImg5(info.getGreens().getDetailImg5());
				tem.setIcon(info.getGreens().getIcon());
				// Id, price, restaurant id, status and type id arrive as strings and are parsed. A
				// non-numeric value throws NumberFormatException, and the click ends before the
				// order screen starts.
				tem.setId(Integer.parseInt(info.getGreens().getId()));
				tem.setImage1(info.getGreens().getImage1());
				tem.setImage2(info.getGreens().getImage2());
				tem.setImage3(info.getGreens().getImage3());
				tem.setImage4(info.getGreens().getImage4());
				tem.setImage5(info.getGreens().getImage5());
				tem.setIncomeMember1(info.getGreens().getIncomeMember1());
				tem.setIncomeMember2(info.getGreens().getIncomeMember2());
				tem.setIncomeMember3(info.getGreens().getIncomeMember3());
				tem.setIncomeMemberStatus(info.getGreens().getIncomeMemberStatus());
				tem.setIncomeMemberType(info.getGreens().getIncomeMemberType());
				tem.setName(info.getGreens().getName());
				// Quantity starts at 1 for the clicked item.
				tem.setNum(1);
				tem.setPrice(Float.parseFloat(info.getGreens().getPrice()));
				tem.setRestaurantId(Integer.parseInt(info.getGreens().getRestaurantId()));
				tem.setSellCount(info.getGreens().getSellCount());
				tem.setStatus(Integer.parseInt(info.getGreens().getStatus()));
				tem.setTypeId(Integer.parseInt(info.getGreens().getTypeId()));
				
				// Adds or replaces by id. Clicking the same item twice leaves one entry, while
				// clicking two different items leaves both in the map that is sent on.
				shopCartMap.put(tem.getId(), tem);
				Intent intent = new Intent(context,MyOrderActivity.class);
				// Wraps the map so that it can travel as a Serializable extra.
				MapSerializable<GreenResponse.Data.Green> mapSerializable = new MapSerializable<GreenResponse.Data.Green>();
				mapSerializable.setMap(shopCartMap);
				intent.putExtra("restaurant", restaurant); 
				intent.putExtra("extra", mapSerializable);
				// The fixed order type 1 is sent along with the restaurant and the cart map.
				intent.putExtra("orderType", 1);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		ImageView acting_rankings_image;
		TextView acting_rankings_name;
		TextView sold_text;
		TextView recommend_price;
		RelativeLayout relative_cosmetology;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so faded URLs are remembered across every instance of this adapter for the life
		 * of the process; each URL fades in over 500 ms only on its first completed load.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
