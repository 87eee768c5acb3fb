/*
 * Shows up to five images attached to a comment in a swipeable ViewPager, with one indicator dot
 * per image. onCreate reads the comment and the starting position from the intent and collects the
 * non-empty img1 to img5 paths into an array. initWidget then builds one ImageView and one dot per
 * path through initPages before attaching the GuidePageAdapter. Images load asynchronously through
 * the shared ImageLoader with HttpConfig.UrlPrefix prepended. pageSelected keeps the highlighted
 * dot matched to the visible page.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.GuidePageAdapter;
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
 * 相册查看
 * 
 * 
 */
public class AlbumImageActivity extends Activity {
    private Context context;
    private ViewPager view_pager_record_images;
    private GuidePageAdapter adapter;
    /**
     * Listener that fades in each image only the first time its URI finishes loading in this
     * process.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private CommentListResponse.CommentData commentInfo;
    private DisplayImageOptions options;
    
    private LinearLayout flag_linear_revord_images;
    private List<ImageView> viewPages;
    private ArrayList<String> imgList;
    /**
     * Non-empty image paths in img1-to-img5 order; its length sets the number of pages and dots.
     */
    private String[] img;
    /**
     * Index of the page to show first, taken from the intent extra position and defaulting to 0.
     */
    private int position;
    /**
     * Indicator dots indexed like the pages; pageSelected recolours them.
     */
    private ImageView[] flagImaegs;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_image_record);
        // Both caches are cleared each time the screen opens, so the images are fetched again.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        context = this;
        // Memory caching is off and disk caching on; images get rounded corners of radius 5 and
        // placeholder drawables while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.placeholder)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.placeholder)
        .bitmapConfig(Bitmap.Config.RGB_565) // 设置为RGB565比起默认的ARGB_8888要节省大量的内存
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
         .displayer(new RoundedBitmapDisplayer(5)).build();
        
        imgList = new ArrayList<String>();
        position = getIntent().getIntExtra("position", 0);
        
        commentInfo = (CommentListResponse.CommentData) getIntent().getSerializableExtra("commentInfo");

        // Empty paths are skipped. For example, a comment with only img1 and img3 set gives two
        // pages, and position 1 then shows img3.
        if (!commentInfo.getImg1().equals("")) {
            imgList.add(commentInfo.getImg1());
        }
        if (!commentInfo.getImg2().equals("")) {
            imgList.add(commentInfo.getImg2());
        }
        if (!commentInfo.getImg3().equals("")) {
            imgList.add(commentInfo.getImg3());
        }
        if (!commentInfo.getImg4().equals("")) {
            imgList.add(commentInfo.getImg4());
        }
        if (!commentInfo.getImg5().equals("")) {
            imgList.add(commentInfo.getImg5());
        }
        
        // Copied into an array because initPages takes a String[].
        img = new String[imgList.size()];
        for (int i = 0; i < imgList.size(); i++) {
            img[i] = imgList.get(i);
        }
        initWidget();

    }

    public void initWidget() {
        view_pager_record_images = (ViewPager) findViewById(R.id.view_pager_record_images);
        flag_linear_revord_images = (LinearLayout) findViewById(R.id.flag_linear_revord_images);
        initPages(img);
        adapter = new GuidePageAdapter(this, viewPages);
        view_pager_record_images.setAdapter(adapter);
        view_pager_record_images.setCurrentItem(position);
        view_pager_record_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pageSelected(arg0);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // initPages highlights dot 0, and the page listener was registered after setCurrentItem,
        // so this call moves the highlight to the starting page.
        pageSelected(position);
    }
    
    private void pageSelected(int position) {
        // The dot at the selected index gets the current drawable, and every other dot gets the
        // plain one.
        for (int i = 0; i < flagImaegs.length; i++) {
            if (i == position) {
                flagImaegs[i].setImageResource(R.drawable.feature_point_cur);
            } else {
                flagImaegs[i].setImageResource(R.drawable.feature_point);
            }
        }
    }

    /**
     * 添加相册图片及页面指示点
     */
    private void initPages(String[] pageResource) {
        viewPages = new ArrayList<ImageView>(pageResource.length);
        flagImaegs = new ImageView[pageResource.length];
        for (int i = 0; i < pageResource.length; i++) {
            ImageView mv = new ImageView(this);
            if (!pageResource[i].equals("")) {
                // Each page gets a new ImageView whose image loads asynchronously, and its dot is
                // added to the indicator row at the same index.
                ImageLoader.getInstance().displayImage(HttpConfig.UrlPrefix+pageResource[i], mv, options, animateFirstListener);
                viewPages.add(mv);
                // 创建一个页面指示点
                ImageView flagImage = new ImageView(this);
                // Dot 0 starts highlighted; initWidget moves the highlight when the viewer opens
                // on another page.
                if (i == 0) {
                    flagImage.setImageResource(R.drawable.feature_point_cur);
                } else {
                    flagImage.setImageResource(R.drawable.feature_point);
                }
                flagImaegs[i] = flagImage;
                flag_linear_revord_images.addView(flagImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so a URI recorded once stays recorded for later openings of this screen in the
         * same process; the list is wrapped with Collections.synchronizedList.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap gives nothing to animate.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completed load of a URI fades in over 500 ms and is recorded;
                // later loads of the same URI show without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
