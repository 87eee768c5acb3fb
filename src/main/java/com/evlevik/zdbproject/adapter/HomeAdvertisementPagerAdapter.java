/*
 * Feeds home-page advertisement entries to a ViewPager, creating one HomeAdvertisementFragment per
 * page. Each fragment's argument bundle holds its position and the entry at that position. setData
 * replaces the list and notifies the pager, and the page count follows the list size.
 */
package com.evlevik.zdbproject.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evlevik.zdbproject.activity.HomeAdvertisementFragment;
import com.evlevik.zdbproject.response.AdvertisementResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告适配器
 */
public class HomeAdvertisementPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so the pager shows no pages before setData.
     */
    private List<AdvertisementResponse.QueryList> queryList = new ArrayList<AdvertisementResponse.QueryList>();
    
    public HomeAdvertisementPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<AdvertisementResponse.QueryList> queryList){
        this.queryList = queryList;
        notifyDataSetChanged();
    }
    
    @Override
    public Fragment getItem(int position) {
        HomeAdvertisementFragment fragment = new HomeAdvertisementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // An empty list still yields a fragment whose bundle holds only "position".
        // FragmentPagerAdapter calls getItem only for positions it has no fragment for yet, so
        // pages it already holds keep their old arguments after setData.
        if(queryList != null && queryList.size() != 0){
            bundle.putSerializable("queryList", queryList.get(position));
        }
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public int getCount() {
        return queryList != null? queryList.size() : 0;
    }
}
