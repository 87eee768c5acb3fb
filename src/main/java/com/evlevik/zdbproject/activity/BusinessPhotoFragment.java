/*
 * Shows one list of business photos in a grid and opens the image browser at the tapped photo. The
 * list comes in through the constructor. It is shared with the grid adapter and, on a tap, sent
 * whole as the "imgList" extra along with the "position" index.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.adapter.BusinessPhotoAdapter;
import com.evlevik.zdbproject.response.BusinessPhotoResponse.BusinessPhotoData;

import java.util.ArrayList;

public class BusinessPhotoFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Context context;
	private GridView mGridView;
	private BusinessPhotoAdapter mBusinessPhotoAdapter;
	/**
	 * Starts empty, so the no-argument constructor gives an empty grid rather than a null list.
	 */
	private ArrayList<BusinessPhotoData> strPhotoList = new ArrayList<BusinessPhotoData>();

	public BusinessPhotoFragment() {
		super();
	}

	public BusinessPhotoFragment(ArrayList<BusinessPhotoData> strPhotoList) {
		super();
		// Keeps the caller's list object itself; the activity fills its lists before any page is
		// built.
		this.strPhotoList = strPhotoList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_business_photo, container,
				false);
		// context is set before setupViews because the item click listener uses it to build the
		// Intent.
		context = getActivity();

		setupViews();

		return view;
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {

		mGridView = (GridView) view.findViewById(R.id.gridView_photo);
		mBusinessPhotoAdapter = new BusinessPhotoAdapter(strPhotoList);
		mGridView.setAdapter(mBusinessPhotoAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, 
						BuinessImageBrowseActivity.class);
				// Position is an index into this fragment's own list; on the all tab it counts
				// home photos too.
				intent.putExtra("imgList", strPhotoList);
				intent.putExtra("position", position);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
}
