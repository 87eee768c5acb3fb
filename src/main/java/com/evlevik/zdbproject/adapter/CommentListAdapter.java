/*
 * Binds customer comments to list rows: a masked phone number, the posting time cut at its first
 * '.', the comment text and up to five images. setData swaps in the list and refreshes the view.
 * getView reuses rows through a holder kept in the view tag, shows each non-empty image slot and
 * collects those paths, in slot order, into a list built for that row. Each image view carries its
 * row position as its id. Its click listener opens AlbumImageActivity with that row's path list,
 * the comment and the index of the tapped image in the list.
 */
package com.evlevik.zdbproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.activity.AlbumImageActivity;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.CommentListResponse;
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

public class CommentListAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context mContext;
	/**
	 * Points at the path list of the row bound most recently; each click listener captures its own
	 * rowImgList instead.
	 */
	private ArrayList<String> imgList;
	private List<CommentListResponse.CommentData> commentList;
	private String urlPrefix;

	public CommentListAdapter(Context context) {
		mContext = context;
		// The prefix is captured once at construction, and each image URL is this prefix joined
		// directly to a relative path.
		urlPrefix = HttpConfig.UrlPrefix;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}

	public void setData(List<CommentListResponse.CommentData> commentList) {
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows before setData is
		// called.
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public CommentListResponse.CommentData getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_comment_item, null);
			mCommentView.commentName = (TextView) convertView
					.findViewById(R.id.comment_name_text);
			mCommentView.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time_text);
			mCommentView.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content_text);
			mCommentView.comment_img1 = (ImageView) convertView
					.findViewById(R.id.comment_img1);
			mCommentView.comment_img2 = (ImageView) convertView
					.findViewById(R.id.comment_img2);
			mCommentView.comment_img3 = (ImageView) convertView
					.findViewById(R.id.comment_img3);
			mCommentView.comment_img4 = (ImageView) convertView
					.findViewById(R.id.comment_img4);
			mCommentView.comment_img5 = (ImageView) convertView
					.findViewById(R.id.comment_img5);

			convertView.setTag(mCommentView);
		} else {
			mCommentView = (CommentView) convertView.getTag();
		}
		// No null check on commentList is needed here, because getView is only called for
		// positions below getCount, which is 0 while the list is null.
		CommentListResponse.CommentData commentInfo = commentList.get(position);
		final ArrayList<String> rowImgList = new ArrayList<String>();
		if (commentInfo != null && commentList.size() > 0) {
			// Mask the phone number, keeping only its first and last character
			if (commentInfo.getCustomerPhone() != null && !commentInfo.getCustomerPhone().equals("")) {
				// Keeps only the first and the last character. For example, "5551234" shows as
				// "5***4", and a one-character number "7" shows as "7***7".
				String fristThree = commentInfo.getCustomerPhone().substring(0, 1);
				String endStr = commentInfo.getCustomerPhone().substring(commentInfo.getCustomerPhone().length() - 1, commentInfo.getCustomerPhone().length());
				mCommentView.commentName.setText(fristThree + "***" + endStr);
			} else {
				mCommentView.commentName.setText("");
			}
			String addtime = commentInfo.getAddtime();
			// Shows the text before the first '.', so "10:05:00.0" becomes "10:05:00". The value
			// must be non-null and contain a '.'.
			mCommentView.commentTime.setText(addtime.substring(0, addtime.indexOf(".")));
			mCommentView.commentContent.setText(commentInfo.getComments());
			// A new list is built on every getView call. Each click listener keeps the list of its
			// own row.
			imgList = rowImgList;
			// Each image getter must return non-null, and an empty string hides its slot.
			// Non-empty paths are appended in slot order: with img1 empty and img2 and img3 set,
			// rowImgList is [img2, img3].
			if (commentInfo.getImg1().equals("")) {
				mCommentView.comment_img1.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img1.setVisibility(View.VISIBLE);
				imgList.add(commentInfo.getImg1());
				ImageLoader.getInstance().displayImage(urlPrefix + commentInfo.getImg1(), mCommentView.comment_img1, options, animateFirstListener);
			}
			if (commentInfo.getImg2().equals("")) {
				mCommentView.comment_img2.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img2.setVisibility(View.VISIBLE);
				imgList.add(commentInfo.getImg2());
				ImageLoader.getInstance().displayImage(urlPrefix + commentInfo.getImg2(), mCommentView.comment_img2, options, animateFirstListener);
			}
			if (commentInfo.getImg3().equals("")) {
				mCommentView.comment_img3.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img3.setVisibility(View.VISIBLE);
				imgList.add(commentInfo.getImg3());
				ImageLoader.getInstance().displayImage(urlPrefix + commentInfo.getImg3(), mCommentView.comment_img3, options, animateFirstListener);
			}
			if (commentInfo.getImg4().equals("")) {
				mCommentView.comment_img4.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img4.setVisibility(View.VISIBLE);
				imgList.add(commentInfo.getImg4());
				ImageLoader.getInstance().displayImage(urlPrefix + commentInfo.getImg4(), mCommentView.comment_img4, options, animateFirstListener);
			}
			if (commentInfo.getImg5().equals("")) {
				mCommentView.comment_img5.setVisibility(View.GONE);
			} else {
				mCommentView.comment_img5.setVisibility(View.VISIBLE);
				imgList.add(commentInfo.getImg5());
				ImageLoader.getInstance().displayImage(urlPrefix + commentInfo.getImg5(), mCommentView.comment_img5, options, animateFirstListener);
			}
		}
		// The row position is stored as the view id so the click can find its comment
		mCommentView.comment_img1.setId(position);
		// The listeners are set even when commentInfo is null, and they replace those of a reused
		// row. The click looks up the comment in commentList when tapped, using the id set above.
		mCommentView.comment_img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
				// When img1 is shown, its path is always the first one added, which is why the
				// position extra below is 0.
				Intent mIntent = new Intent(mContext, AlbumImageActivity.class);
				mIntent.putStringArrayListExtra("imgList", rowImgList);
				mIntent.putExtra("commentInfo", commentInfo);
				// The extras carry the image list, the comment and the index of the tapped image
				// in that list.
				mIntent.putExtra("position", 0);
				mContext.startActivity(mIntent);

			}
		});
		mCommentView.comment_img2.setId(position);
		mCommentView.comment_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
				Intent mIntent = new Intent(mContext, AlbumImageActivity.class);
				mIntent.putStringArrayListExtra("imgList", rowImgList);
				mIntent.putExtra("commentInfo", commentInfo);
				// indexOf returns the first match. With img1 empty and img2 set this is 0, and if
				// two slots hold the same path the earlier index is used.
				mIntent.putExtra("position", rowImgList.indexOf(commentInfo.getImg2()));
				mContext.startActivity(mIntent);
			}
		});
		mCommentView.comment_img3.setId(position);
		mCommentView.comment_img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
				Intent mIntent = new Intent(mContext, AlbumImageActivity.class);
				mIntent.putStringArrayListExtra("imgList", rowImgList);
				// With img1 empty and img2 and img3 set, rowImgList is [img2, img3] and this index
				// is 1.
				mIntent.putExtra("position", rowImgList.indexOf(commentInfo.getImg3()));
				mIntent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(mIntent);
			}
		});
		mCommentView.comment_img4.setId(position);
		mCommentView.comment_img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
				Intent mIntent = new Intent(mContext, AlbumImageActivity.class);
				mIntent.putStringArrayListExtra("imgList", rowImgList);
				mIntent.putExtra("position", rowImgList.indexOf(commentInfo.getImg4()));
				mIntent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(mIntent);
			}
		});
		mCommentView.comment_img5.setId(position);
		mCommentView.comment_img5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
				Intent mIntent = new Intent(mContext, AlbumImageActivity.class);
				mIntent.putStringArrayListExtra("imgList", rowImgList);
				mIntent.putExtra("position", rowImgList.indexOf(commentInfo.getImg5()));
				mIntent.putExtra("commentInfo", commentInfo);
				mContext.startActivity(mIntent);
			}
		});

		return convertView;
	}

	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every CommentListAdapter but is separate from
		 * the same-named listeners of other adapters. It only grows.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was shown, so there is no fade and no record.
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

	/**
	 * Holds the views of one inflated row. The outer class reads its private fields directly,
	 * which Java allows for nested classes.
	 */
	public class CommentView {
		TextView commentName;
		TextView commentTime;
		TextView commentContent;
		private ImageView comment_img1;
		private ImageView comment_img2;
		private ImageView comment_img3;
		private ImageView comment_img4;
		private ImageView comment_img5;
	}
}
