/*
 * Binds product comments to list rows, each showing the commenter's nickname, avatar, time, text,
 * a star rating and up to five photos. setData stores the list and refreshes the view. getView,
 * called by the list for each visible row, reuses a CommentView holder kept in the row's tag and
 * fills it from the comment at that position. All images load through the shared ImageLoader with
 * one set of options, and AnimateFirstDisplayListener fades an image in only the first time its
 * URI finishes loading. Tapping a photo opens AlbumImageActivity with that row's photo paths, the
 * comment and the index of the tapped photo.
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

/**
 * 商品详情界面评论内容
 */
public class ProductCommentAdapter extends BaseAdapter {

    private String levelNum = "5";
    /**
     * Held by reference from setData, not copied. It stays null until setData is called, which
     * makes getCount return 0 so the list asks for no rows.
     */
    private ArrayList<CommentListResponse.CommentData> commentList;
    private Context mContext;
    /**
     * Loaded once in the constructor and then set on star views across many rows. Gray marks an
     * unearned star and yellow an earned one.
     */
    private Drawable starGray;
    private Drawable starYellow;
    /**
     * Put in front of each comment photo path before loading. Avatars are loaded from
     * getCustomerIcon as given, without it.
     */
    private String urlPrefix;
    private DisplayImageOptions options;
    /**
     * One listener instance serves every image load in this adapter. Its record of shown URIs is
     * static, so it is shared by all adapters of this class.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Rebuilt from the non-empty image paths on each getView call. Each row's click handlers keep
     * the list built when that row was bound and pass it as "imgList".
     */
    private ArrayList<String> imgList;

    /**     * 接收传递过来的上下文 */
    public ProductCommentAdapter(Context context) {
        mContext = context;
        starGray = context.getResources().getDrawable(R.drawable.star_gray); //边框灰色星星
        starYellow = context.getResources().getDrawable(R.drawable.star_yellow); //填充黄色星星
        urlPrefix = HttpConfig.UrlPrefix;
        // Avatars and comment photos share these options. head_img shows while loading, for an
        // empty URI and on failure. Images decode as RGB_565, are cached on disk but not in
        // memory, and are drawn with 5-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_img) //加载图片时的图片
                .showImageForEmptyUri(R.drawable.head_img) //空Uri或是错误的Uri时显示的图片
                .showImageOnFail(R.drawable.head_img) //加载失败时显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .cacheInMemory(false) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //考虑图片的EXIF方向信息
                .displayer(new RoundedBitmapDisplayer(5)) //圆角显示
                .build();
    }

    /**     * 评论列表    */
    public void setData(ArrayList<CommentListResponse.CommentData> commentList) {
        // Replaces the list reference and tells the attached list view to redraw, which calls
        // getCount and getView again.
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public CommentListResponse.CommentData getItem(int position) {
        // Returns null before setData. Once a list is set, an out-of-range position throws, as
        // ArrayList.get does.
        return commentList == null ? null : commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the position, not the comment,
        // across setData calls.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentView mCommentView;
        CommentListResponse.CommentData commentInfo;
        // A null convertView means there is no recycled row to reuse. The layout is inflated once
        // and its child views are cached in a CommentView tag, so later reuse skips findViewById.
        if (convertView == null) {
            mCommentView = new CommentView();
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
            // A recycled row still shows the values set for its earlier comment, so the views
            // below are written again for this position.
            mCommentView = (CommentView) convertView.getTag();
        }
        // Reads commentList directly. The list view calls getView only for positions below
        // getCount, and getCount is above 0 only after setData has supplied a list.
        commentInfo = commentList.get(position);
        if(commentInfo != null){
            if(commentList.size()>0) {
                // A null or empty nickname clears the text, so a recycled row does not keep an
                // earlier commenter's name.
                if (commentInfo.getCustomerNiceName() != null && !commentInfo.getCustomerNiceName().equals("")) {
                    mCommentView.commentName.setText(commentInfo.getCustomerNiceName());
                } else {
                    mCommentView.commentName.setText("");
                }
                // The avatar URI is passed as returned, without urlPrefix. If it is null or empty,
                // the options show head_img instead.
                ImageLoader.getInstance().displayImage(commentInfo.getCustomerIcon(), mCommentView.userHead, options, animateFirstListener);
                String addtime = commentInfo.getAddtime();
                mCommentView.commentTime.setText(addtime);
                mCommentView.commentContent.setText(commentInfo.getComments());
//              设置评论星级
                String level = commentInfo.getStar();
                // Only custLevel2 to custLevel5 are set here, and custLevel1 keeps whatever the
                // layout gives it. For example, "3" makes custLevel2 and custLevel3 yellow and
                // custLevel4 and custLevel5 gray. A value outside "1" to "5" changes none of the
                // four.
                if("1".equals(level)){
                    mCommentView.custLevel2.setImageDrawable(starGray);
                    mCommentView.custLevel3.setImageDrawable(starGray);
                    mCommentView.custLevel4.setImageDrawable(starGray);
                    mCommentView.custLevel5.setImageDrawable(starGray);
                }else if("2".equals(level)){
                    mCommentView.custLevel2.setImageDrawable(starYellow);
                    mCommentView.custLevel3.setImageDrawable(starGray);
                    mCommentView.custLevel4.setImageDrawable(starGray);
                    mCommentView.custLevel5.setImageDrawable(starGray);
                }else if("3".equals(level)){
                    mCommentView.custLevel2.setImageDrawable(starYellow);
                    mCommentView.custLevel3.setImageDrawable(starYellow);
                    mCommentView.custLevel4.setImageDrawable(starGray);
                    mCommentView.custLevel5.setImageDrawable(starGray);
                }else if("4".equals(level)){
                    mCommentView.custLevel2.setImageDrawable(starYellow);
                    mCommentView.custLevel3.setImageDrawable(starYellow);
                    mCommentView.custLevel4.setImageDrawable(starYellow);
                    mCommentView.custLevel5.setImageDrawable(starGray);
                }else if("5".equals(level)){
                    mCommentView.custLevel2.setImageDrawable(starYellow);
                    mCommentView.custLevel3.setImageDrawable(starYellow);
                    mCommentView.custLevel4.setImageDrawable(starYellow);
                    mCommentView.custLevel5.setImageDrawable(starYellow);
                }
//              评论图片
                imgList = new ArrayList<String>();
                // imgList has just been rebuilt. Each slot with a non-empty path is shown, added
                // to imgList in slot order without urlPrefix, and loaded with urlPrefix. An empty
                // slot is set to GONE so it takes no space. For example, with img1 empty and img2
                // and img3 set, imgList becomes [img2, img3].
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
        }
        // This final local keeps this row's list for its click handlers. The imgList field itself
        // is replaced the next time getView binds another row.
        final ArrayList<String> rowImgList = imgList;
        // The row position is stored as the view id so onClick can read it back with v.getId().
        // The comment is then fetched from commentList at tap time. Listeners are set on every
        // bind, replacing those left from the row's earlier position.
        mCommentView.comment_img1.setId(position);
        mCommentView.comment_img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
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
                CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
                Intent intent = new Intent(mContext, AlbumImageActivity.class);
                intent.putStringArrayListExtra("imgList", rowImgList);
                intent.putExtra("commentInfo", commentInfo);
                // indexOf finds this slot's path in the row list. With img1 empty and img2 set,
                // img2 is at 0; with both set, it is at 1. If an earlier slot holds the same path,
                // indexOf returns that earlier index.
                intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg2()));
                mContext.startActivity(intent);
            }
        });
        mCommentView.comment_img3.setId(position);
        mCommentView.comment_img3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
                Intent intent = new Intent(mContext, AlbumImageActivity.class);
                intent.putStringArrayListExtra("imgList", rowImgList);
                // This is the same lookup as for img2. img3 lands at 0, 1 or 2, depending on how
                // many of img1 and img2 are non-empty.
                intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg3()));
                intent.putExtra("commentInfo", commentInfo);
                mContext.startActivity(intent);
            }
        });
        mCommentView.comment_img4.setId(position);
        mCommentView.comment_img4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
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
                CommentListResponse.CommentData commentInfo = commentList.get(v.getId());
                Intent intent = new Intent(mContext, AlbumImageActivity.class);
                intent.putStringArrayListExtra("imgList", rowImgList);
                // img5 lands at index 4 only when all five slots are filled.
                intent.putExtra("position", rowImgList.indexOf(commentInfo.getImg5()));
                intent.putExtra("commentInfo", commentInfo);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * This holder is stored in each row view's tag. Its fields are looked up once, when the row is
     * inflated, and reused each time the row is recycled.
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
         * The list is static and synchronized, so every listener of this class shares it and it is
         * guarded against access from more than one thread. Entries are only ever added, so each
         * URI fades in once until the process ends.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade. The contains check on the linked list scans every URI
            // shown so far.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // This is a 500 ms fade; later loads of the same URI show without it.
                    FadeInBitmapDisplayer.animate(imageView, 500);//实现渐入的动画效果
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
