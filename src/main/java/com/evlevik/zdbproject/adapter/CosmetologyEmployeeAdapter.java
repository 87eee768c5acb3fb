/*
 * Shows a list of staff members, each with an avatar, a name, a job title, years of experience, a
 * remark, a fan count and a badge for the shop owner. setData supplies the list. getView binds a
 * recycled row and stores the bound EmployeeData in the tags of the consult button and the row
 * layout. Both click listeners read the item back from those tags: the button opens ChatActivity
 * with a user id computed from the phone number, and the row opens
 * CosmetologyEmployeeDetailsActivity with the whole record.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.CosmetologyEmployeeDetailsActivity;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CosmetologyEmployeeInfoResponse;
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

public class CosmetologyEmployeeAdapter extends BaseAdapter {

	private Context context;

	private DisplayImageOptions options;
	private ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> data;
	private String urlPrefix;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Only builds the image options; data stays null until setData, so the adapter starts out
	 * empty.
	 */
	public CosmetologyEmployeeAdapter(Context context) {
		this.context = context;

		// The head image stands in while loading, for an empty URL and after a failed load. Memory
		// caching is off, disk caching is on, and corners are rounded with a 5 pixel radius.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_img)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.head_img)
				.showImageOnFail(R.drawable.head_img).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/**
	 * Keeps the list by reference and redraws. urlPrefix is also read here, but getView uses the
	 * avatar URL without it.
	 */
	public void setData(ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> data) {
		this.data = data;
		urlPrefix = HttpConfig.UrlPrefix;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null rather than throwing when no data has been set; getItemId likewise returns
		// 0 in that case.
		return data != null ? data.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return data != null ? arg0 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the layout params of the row
			// root without adding the row to the list twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cosmetology_employee, parent, false);
			viewHolder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
			viewHolder.acting_rankings_name = (TextView) convertView.findViewById(R.id.acting_rankings_name);
			viewHolder.Job_name_text = (TextView) convertView.findViewById(R.id.Job_name_text);
			viewHolder.experience_text = (TextView) convertView.findViewById(R.id.experience_text);
			viewHolder.nursing_num_text = (TextView) convertView.findViewById(R.id.nursing_num_text);
			viewHolder.fans_num_text = (TextView) convertView.findViewById(R.id.fans_num_text);
			// The owner badge is looked up under the is_grade_img id.
			viewHolder.is_dianzhu_img = (ImageView) convertView.findViewById(R.id.is_grade_img);
			viewHolder.consultation_btn = (Button) convertView.findViewById(R.id.consultation_btn);
			viewHolder.relative_layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (data != null) {
			// Tags are reset on every bind, so a recycled row's listeners always read the item
			// currently shown, not the one the row was first built for.
			viewHolder.consultation_btn.setTag(data.get(position));
			viewHolder.relative_layout.setTag(data.get(position));
			// The customer icon value is passed unchanged as the full image URL.
			ImageLoader.getInstance().displayImage(data.get(position).getCustomerIcon(), viewHolder.user_head,
					options, animateFirstListener);
			viewHolder.acting_rankings_name.setText(data.get(position).getName());
			viewHolder.Job_name_text.setText(data.get(position).getPosition());
			// Compares the job title with 店主. The else branch is needed because a recycled row may
			// still show the badge from an earlier item.
			if("店主".equals(data.get(position).getPosition())){
				viewHolder.is_dianzhu_img.setVisibility(View.VISIBLE);
			}else{
				viewHolder.is_dianzhu_img.setVisibility(View.GONE);
			}
			// Appends the 年经验 suffix to the experience value.
			viewHolder.experience_text.setText(data.get(position).getExperience() + "年经验");
			viewHolder.nursing_num_text.setText(data.get(position).getRemark());
			viewHolder.fans_num_text.setText(data.get(position).getFansNum());
			
			viewHolder.consultation_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the item from the button's tag, which was set to this row's item
					// during binding.
					CosmetologyEmployeeInfoResponse.EmployeeData info = (CosmetologyEmployeeInfoResponse.EmployeeData) v.getTag();
					Intent intent = new Intent(context, ChatActivity.class);
					// chat user id is derived from the phone number
					long phonel  = Long.parseLong(info.getPhone())*2+759;
					intent.putExtra("userId",""+phonel);
					context.startActivity(intent);
				}
			});
			
			viewHolder.relative_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CosmetologyEmployeeInfoResponse.EmployeeData info = (CosmetologyEmployeeInfoResponse.EmployeeData) v.getTag();
					Intent intent = new Intent(context, CosmetologyEmployeeDetailsActivity.class);
					// Passing the record as an extra requires EmployeeData to be Serializable or
					// Parcelable.
					intent.putExtra("employeeDataInfo", info);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		private CircleImageView user_head;
		private TextView acting_rankings_name;
		private TextView Job_name_text;
		private TextView experience_text;
		private TextView nursing_num_text;
		private TextView fans_num_text;
		private ImageView is_dianzhu_img;
		private Button consultation_btn;
		private RelativeLayout relative_layout;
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
