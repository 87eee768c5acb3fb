/*
 * Binds a list of employee records to list rows, inflating adapter_part_employee only when no
 * recycled row is offered and keeping its child views in a ViewHolder stored as the row's tag.
 * setData swaps in a new list and asks the list view to redraw. getView then reads the name,
 * experience, position and avatar URL of the record at that position. Avatars load through the
 * shared ImageLoader singleton with the options built in the constructor. A listener whose record
 * of seen URLs is static fades each URL in only the first time it loads in the process.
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

public class EmployeeAdapter extends BaseAdapter {
    /**
     * Null until setData is called; every accessor treats null as an empty list, so getCount
     * returns 0 and getView is never asked for a row.
     */
    private ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> data;
    private Context context;
    private DisplayImageOptions options;
    /**
     * One listener per adapter, but the set of already-shown URLs it consults is static and shared
     * by every instance.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String urlPrefix;
    
    public EmployeeAdapter(Context context) {
        this.context = context;
        // RGB_565 drops the alpha channel to use half the memory of ARGB_8888. Images are cached
        // on disk only, and head_img covers the loading, empty-URI and failure states.
        // RoundedBitmapDisplayer(5) rounds the corners with a 5-pixel radius.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.head_img)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.head_img)
        .showImageOnFail(R.drawable.head_img).cacheInMemory(false)
        .cacheOnDisk(true).considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(5)).build();
    }
    
    /**
     * Keeps the caller's list reference without copying it, and re-reads HttpConfig.UrlPrefix on
     * each call before notifying the list view.
     */
    public void setData(ArrayList<CosmetologyEmployeeInfoResponse.EmployeeData> data){
        this.data = data;
        urlPrefix = HttpConfig.UrlPrefix;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to setData.
        return data != null? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params while leaving the list view to add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_part_employee, parent, false);
            holder.employee_experience = (TextView) convertView.findViewById(R.id.employee_experience);
            holder.employee_head = (CircleImageView) convertView.findViewById(R.id.employee_head);
            holder.employee_name = (TextView) convertView.findViewById(R.id.employee_name);
            holder.employee_position = (TextView) convertView.findViewById(R.id.employee_position);
            holder.is_grade = (ImageView) convertView.findViewById(R.id.is_grade);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(data != null){
            // The avatar URL is passed as-is, with no prefix added.
            ImageLoader.getInstance().displayImage(data.get(position).getCustomerIcon(), holder.employee_head, options, animateFirstListener);
            holder.employee_name.setText(data.get(position).getName());
            // Plain string concatenation, so a null experience value shows as the text "null"
            // followed by the suffix.
            holder.employee_experience.setText(data.get(position).getExperience() + "年经验");
            holder.employee_position.setText(data.get(position).getPosition());
            // Both branches set visibility because a recycled row still carries the visibility
            // left by its previous record; only a position exactly equal to the literal shows
            // is_grade.
            if("店主".equals(data.get(position).getPosition())){
                holder.is_grade.setVisibility(View.VISIBLE);
            }else{
                holder.is_grade.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    private class ViewHolder{
        TextView employee_name,employee_position,employee_experience;
        CircleImageView employee_head;
        ImageView is_grade;
    }
    /**
     * Static, so it holds no reference to any adapter or context.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Grows by one entry per distinct URL for the life of the process, and contains is a
         * linear scan; synchronizedList guards each single add or contains call.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap records nothing, so a later successful load of the same URL still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first time URL A finishes loading, it fades in over 500 ms and A is
                // recorded; when another row later binds A, the image appears with no fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
