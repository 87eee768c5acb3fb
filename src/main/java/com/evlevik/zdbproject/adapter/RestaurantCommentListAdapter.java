/*
 * Binds restaurant comments into rows showing the commenter's avatar, name, time and text, a star
 * rating and up to five photos, each of which opens AlbumImageActivity. setData replaces the
 * comment list and refreshes the view. getView recycles rows through a CommentView holder kept in
 * the view's tag and rebuilds the row's photo path list. It then attaches click listeners that
 * carry that list, the comment and the index of the tapped photo. Every image loads through the
 * ImageLoader singleton with one option set and a listener that fades each URI in only on its
 * first load.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.AlbumImageActivity;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.RestaurantCommentInfoResponse;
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

public class RestaurantCommentListAdapter extends BaseAdapter {

	private Context mContext;
	private String levelNum = "5";
	/**
	 * Both star drawables are fetched once in the constructor and shared by every row instead of
	 * being looked up on each bind.
	 */
	private Drawable starGray;
	private Drawable starYellow;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<RestaurantCommentInfoResponse.RestaurantCommentData> commentList;
	/**
	 * Rebuilt on every getView call, but each row's listeners capture the list that was current at
	 * bind time, not this field.
	 */
	private ArrayList<String> imgList;
	private String urlPrefix;
	public RestaurantCommentListAdapter(Context mContext) {
		this.mContext = mContext;
		starGray = mContext.getResources().getDrawable(R.drawable.star_gray);
		starYellow = mContext.getResources().getDrawable(R.drawable.star_yellow);
		urlPrefix = HttpConfig.UrlPrefix;
		// head_img appears while loading, for an empty URI and on failure. Photos and avatars
		// share these options, so photos get that image too.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_img)
		.showImageForEmptyUri(R.drawable.head_img)
		.showImageOnFail(R.drawable.head_img)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	/**
	 * Stores the given list and asks attached views to rebind; a null list yields zero rows.
	 */
	public void setData(ArrayList<RestaurantCommentInfoResponse.RestaurantCommentData> commentList) {
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public RestaurantCommentInfoResponse.RestaurantCommentData getItem(int position) {
		return commentList == null ? null : commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentView mCommentView;
		if (convertView == null) {
			mCommentView = new CommentView();
			// Inflating with a null root drops the item layout's root layout parameters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_restaurant_comment_item, null);
			mCommentView.userHead = (CircleImageView) convertView.findViewById(R.id.user_head);
			mCommentView.commentName = (TextView) convertView.findViewById(R.id.comment_name_text);
			mCommentView.commentTime = (TextView) convertView.findViewById(R.id.comment_time_text);
			mCommentView.commentContent = (TextView) convertView.findViewById(R.id.comment_content_text);
			mCommentView.comment_img1 = (ImageView) convertView.findViewById(R.id.comment_img1);
			mCommentView.comment_img2 = (ImageView) convertView.findViewById(R.id.comment_img2);
			mCommentView.comment_img3 = (ImageView) convertView.findViewById(R.id.comment_img3);
			mCommentView.comment_img4 = (ImageView) convertView.findViewById(R.id.comment_img4);
			mCommentView.comment_img5 = (ImageView) convertView.findViewById(R.id.comment_img5);
			mCommentView.custLevel1 = (ImageView) convertView.findViewById(R.id.custLevel1);
			mCommentView.custLevel2 = (ImageView) convertView.findViewById(R.id.custLevel2);
			mCommentView.custLevel3 = (ImageView) convertView.findViewById(R.id.custLevel3);
			mCommentView.custLevel4 = (ImageView) convertView.findViewById(R.id.custLevel4);
			mCommentView.custLevel5 = (ImageView) convertView.findViewById(R.id.custLevel5);
			convertView.setTag(mCommentView);
		} else {
			mCommentView = (CommentView) convertView.getTag();
		}
		// The row is read straight from commentList; getView is only asked for positions below
		// getCount, which is zero while the list is null.
		RestaurantCommentInfoResponse.RestaurantCommentData restaurantCommentDataInfo =  commentList.get(position);
		if (restaurantCommentDataInfo != null && commentList.size()>0) {
			// A null or empty nickname clears the name text, so a recycled row does not keep the
			// previous commenter's name.
			if (restaurantCommentDataInfo.getCustomerNiceName() != null && !restaurantCommentDataInfo.getCustomerNiceName().equals("")) {
				mCommentView.commentName.setText(restaurantCommentDataInfo.getCustomerNiceName());
			} else {
				mCommentView.commentName.setText("");
			}
			// The avatar URL is passed exactly as stored, without urlPrefix, unlike the comment
			// photos below.
			ImageLoader.getInstance().displayImage(restaurantCommentDataInfo.getCustomerIcon(), mCommentView.userHead,options,animateFirstListener);
			String addtime = restaurantCommentDataInfo.getAddtime();
			mCommentView.commentTime.setText(addtime);
			mCommentView.commentContent.setText(restaurantCommentDataInfo.getComments());
			// The rating arrives as text, and "1" to "5" light that many stars. For example, "3"
			// turns custLevel2 and custLevel3 yellow and custLevel4 and custLevel5 gray.
			// custLevel1 is never changed here, and any other value leaves all the star images as
			// they were.
			String level = restaurantCommentDataInfo.getStar();
			if ("1".equals(level)) {
				mCommentView.custLevel2.setImageDrawable(starGray);
				mCommentView.custLevel3.setImageDrawable(starGray);
				mCommentView.custLevel4.setImageDrawable(starGray);
				mCommentView.custLevel5.setImageDrawable(starGray);
			} else if ("2".equals(level)) {
				mCommentView.custLevel2.setImageDrawable(starYellow);
				mCommentView.custLevel3.setImageDrawable(starGray);
				mCommentView.custLevel4.setImageDrawable(starGray);
				mCommentView.custLevel5.setImageDrawable(starGray);
			} else if ("3".equals(level)) {
				mCommentView.custLevel2.setImageDrawable(starYellow);
				mCommentView.custLevel3.setImageDrawable(starYellow);
				mCommentView.custLevel4.setImageDrawable(starGray);
				mCommentView.custLevel5.setImageDrawable(starGray);
			}else if ("4".equals(level)) {
				mCommentView.custLevel2.setImageDrawable(starYellow);
				mCommentView.custLevel3.setImageDrawable(starYellow);
				mCommentView.custLevel4.setImageDrawable(starYellow);
				mCommentView.custLevel5.setImageDrawable(starGray);
			}else if ("5".equals(level)) {
				mCommentView.custLevel2.setImageDrawable(starYellow);
				mCommentView.custLevel3.setImageDrawable(starYellow);
				mCommentView.custLevel4.setImageDrawable(starYellow);
				mCommentView.custLevel5.setImageDrawable(starYellow);
			}
			// A fresh list is built on each bind. It collects the row's non-empty photo paths in
			// slot order, without urlPrefix, and becomes the album for this row.
			imgList = new ArrayList<String>();
			// An empty path hides its slot with GONE. A non-empty path is shown, added to imgList
			// and loaded from urlPrefix plus the path. All five slots repeat this, so list indices
			// count only the photos that are shown.
			if (restaurantCommentDataInfo.getImg1().equals("")) {
				mCommentView.comment_img1.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img1.setVisibility(View.VISIBLE);
				imgList.add(restaurantCommentDataInfo.getImg1());
				ImageLoader.getInstance().displayImage(urlPrefix +restaurantCommentDataInfo.getImg1(), mCommentView.comment_img1,options,animateFirstListener);
			}
			if (restaurantCommentDataInfo.getImg2().equals("")) {
				mCommentView.comment_img2.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img2.setVisibility(View.VISIBLE);
				imgList.add(restaurantCommentDataInfo.getImg2());
				ImageLoader.getInstance().displayImage(urlPrefix +restaurantCommentDataInfo.getImg2(), mCommentView.comment_img2,options,animateFirstListener);
			}
			if (restaurantCommentDataInfo.getImg3().equals("")) {
				mCommentView.comment_img3.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img3.setVisibility(View.VISIBLE);
				imgList.add(restaurantCommentDataInfo.getImg3());
				ImageLoader.getInstance().displayImage(urlPrefix +restaurantCommentDataInfo.getImg3(), mCommentView.comment_img3,options,animateFirstListener);
			}
			if (restaurantCommentDataInfo.getImg4().equals("")) {
				mCommentView.comment_img4.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img4.setVisibility(View.VISIBLE);
				imgList.add(restaurantCommentDataInfo.getImg4());
				ImageLoader.getInstance().displayImage(urlPrefix +restaurantCommentDataInfo.getImg4(), mCommentView.comment_img4,options,animateFirstListener);
			}
			if (restaurantCommentDataInfo.getImg5().equals("")) {
				mCommentView.comment_img5.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img5.setVisibility(View.VISIBLE);
				imgList.add(restaurantCommentDataInfo.getImg5());
				ImageLoader.getInstance().displayImage(urlPrefix +restaurantCommentDataInfo.getImg5(), mCommentView.comment_img5,options,animateFirstListener);
			}
		}
		
		// Copied into a final local so the listeners below keep this row's list after the next
		// getView call replaces the imgList field.
		final ArrayList<String> rowImgList = imgList;
		// Each photo view's id is overwritten with the row position, so its click handler can look
		// the comment up in commentList when tapped. The holder already references the views, so
		// losing the layout id does not affect binding.
		mCommentView.comment_img1.setId(position);
		// Listeners are replaced on every bind, so a recycled row never fires a listener built for
		// an earlier row.
		mCommentView.comment_img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v.getId() is the row position set during binding, so this fetches the comment of
				// the tapped row.
				RestaurantCommentInfoResponse.RestaurantCommentData commentInfo = commentList.get(v.getId());
				Intent intent = new Intent(mContext, AlbumImageActivity.class);
				intent.putStringArrayListExtra("imgList", rowImgList);
				intent.putExtra("commentInfo", commentInfo);
				// Index of the tapped photo in this row's list; the first photo view is always 0.
				intent.putExtra("position", 0);
				mContext.startActivity(intent);
			}
		});
		mCommentView.comment_img2.setId(position);
		mCommentView.comment_img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestaurantCommentInfoResponse.RestaurantCommentData commentInfo = commentList.get(v.getId());
				Intent intent = new Intent(mContext, AlbumImageActivity.class);
				intent.putStringArrayListExtra("imgList", rowImgList);
				intent.putExtra("commentInfo", commentInfo);
				// Index of this slot's path in rowImgList. If img1 is empty and img2 is set, img2
				// sits at index 0; if both are set, it sits at 1.
				intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg2()));
				mContext.startActivity(intent);
			}
		});	
		mCommentView.comment_img3.setId(position);
		mCommentView.comment_img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestaurantCommentInfoResponse.RestaurantCommentData commentInfo = commentList.get(v.getId());
				Intent intent = new Intent(mContext, AlbumImageActivity.class);
				intent.putStringArrayListExtra("imgList", rowImgList);
				// The third photo is looked up the same way: with img1 and img2 empty it sits at
				// index 0, and with both present at 2.
				intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg3()));
				intent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(intent);
			}
		});
		mCommentView.comment_img4.setId(position);
		mCommentView.comment_img4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestaurantCommentInfoResponse.RestaurantCommentData commentInfo = commentList.get(v.getId());
				Intent intent = new Intent(mContext, AlbumImageActivity.class);
				intent.putStringArrayListExtra("imgList", rowImgList);
				intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg4()));
				intent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(intent);
			}
		});
		mCommentView.comment_img5.setId(position);
		mCommentView.comment_img5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestaurantCommentInfoResponse.RestaurantCommentData commentInfo = commentList.get(v.getId());
				Intent intent = new Intent(mContext, AlbumImageActivity.class);
				intent.putStringArrayListExtra("imgList", rowImgList);
				// For the fifth photo the index counts the shown photos before it, so with all
				// five set it is 4.
				intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg5()));
				intent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById, and keeps the photo views
	 * reachable after getView overwrites their ids.
	 */
	public class CommentView {
		private CircleImageView userHead;
		private TextView commentName;
		private TextView commentTime;
		private TextView commentContent;
		private ImageView comment_img1;
		private ImageView comment_img2;
		private ImageView comment_img3;
		private ImageView comment_img4;
		private ImageView comment_img5;
		private ImageView custLevel1;
		private ImageView custLevel2;
		private ImageView custLevel3;
		private ImageView custLevel4;
		private ImageView custLevel5;
	}
	
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Because this list is static, every instance of this adapter shares one record of the
         * URIs that have already faded in, covering avatars and photos alike.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only a decoded bitmap whose URI is not yet recorded fades in over 500 ms. Once
                // recorded, the URI loads without animation later, such as after scrolling back.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
