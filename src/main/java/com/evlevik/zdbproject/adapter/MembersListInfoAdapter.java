/*
 * Shows members as rows holding an avatar, nickname, join time, referrer name and a level badge,
 * each read from a string map. setData replaces the list and redraws. getView reuses rows through
 * a ViewHolder tag, loads the avatar through the ImageLoader singleton and picks the badge from
 * the "levels" value. A static listener fades each avatar URL in only on its first display.
 */
package com.evlevik.zdbproject.adapter;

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

public class MembersListInfoAdapter extends BaseAdapter{

    /**
     * Null until setData; getCount then returns 0, so getView is not called while it is null.
     */
    private List<Map<String, String>> data;

    /**
     * head_img shows while loading, for an empty URI and on failure. Bitmaps are RGB_565 and
     * cached on disk only, with 5-pixel rounded corners.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.head_img)
    .showImageForEmptyUri(R.drawable.head_img)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .showImageOnFail(R.drawable.head_img)
    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
    
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    

    public void setData(List<Map<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * This and getItemId override BaseAdapter without the annotation; the position serves as the
     * id.
     */
    public Object getItem(int arg0) {
        return data != null ? data.get(arg0) : null;
    }

    public long getItemId(int arg0) {
        return data != null ? arg0 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params while leaving the list view to add the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_members_list_info, parent, false);
            holder.members_list_info_image = (CircleImageView) convertView.findViewById(R.id.members_list_info_image);
            holder.members_list_info_name = (TextView) convertView.findViewById(R.id.members_list_info_name);
            holder.members_list_info_time = (TextView) convertView.findViewById(R.id.members_list_info_time);
            holder.members_list_info_grade = (TextView) convertView.findViewById(R.id.members_list_info_grade);
            holder.levels_image = (ImageView) convertView.findViewById(R.id.levels_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A key missing from the map yields null, which shows as empty text or, for the avatar,
        // the empty-URI placeholder.
        String members_list_info_image = data.get(position).get("icon");
        String members_list_info_name = data.get(position).get("niceName");
        String members_list_info_time = data.get(position).get("addtime");
        String members_list_info_grade = data.get(position).get("referrerName");
        String levels_image = data.get(position).get("levels");
        
        holder.members_list_info_name.setText(members_list_info_name);
        // The icon value is used as the full URL, with no prefix added.
        ImageLoader.getInstance().displayImage(members_list_info_image, holder.members_list_info_image, options, animateFirstListener);
        holder.members_list_info_time.setText(members_list_info_time);
        holder.members_list_info_grade.setText(members_list_info_grade);
        // Only the exact string "0" gets putongdianjia; any other value, including a missing key,
        // gets huangguan. Both branches set the badge so a recycled row never keeps its old one.
        if("0".equals(levels_image)){
        	holder.levels_image.setBackgroundResource(R.drawable.putongdianjia);
        }else{
        	holder.levels_image.setBackgroundResource(R.drawable.huangguan);
        }
        
        return convertView;
    }
    
    /**
     * Static, so it holds no adapter reference; its seen-URL list is shared by all instances for
     * the life of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Only successful loads are recorded, so a failed avatar can still fade in later. The
            // first display of a URL animates over 500 ms and later ones appear at once.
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

    private class ViewHolder{
        CircleImageView members_list_info_image;
        TextView members_list_info_name,members_list_info_time,members_list_info_grade;
        ImageView levels_image;
    }
}
