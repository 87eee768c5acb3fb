/*
 * Shows a business's photos in four swipeable tabs, each tab a grid fragment over one filtered
 * list. onCreate reads a serialized photo list and a business type string from the launching
 * intent. It sorts each photo by its type id into cookbook, environment and other lists, and also
 * adds each matched photo, home-page ones included, to an all list. setupViews then builds a
 * ViewPager whose adapter hands each list to a BusinessPhotoFragment by position. Tab clicks move
 * the pager, and page changes check the matching button and show its underline, so tabs and pages
 * stay in step both ways.
 */
package com.evlevik.zdbproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.BusinessPhotoResponse.BusinessPhotoData;
import com.evlevik.zdbproject.response.RestaurantResponse;

import java.util.ArrayList;

public class BusinessPhotoActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Restaurant type ids, compared with each photo's getTypeId() when the intent type is "1";
	 * home photos go only to the all list.
	 */
	public static final String RESTAURANT_HOME = "1",
			RESTAURANT_COOKBOOK = "2", RESTAURANT_ENVIRONMENT = "3",
			RESTAURANT_OTHER = "4";
	/**
	 * Cosmetology type ids, used only when the intent type is "2".
	 */
	public static final String COSMETOLOGY_HOME = "31",
			COSMETOLOGY_COOKBOOK = "32", COSMETOLOGY_ENVIRONMENT = "33",
			COSMETOLOGY_OTHER = "34";
	/**
	 * Bodybuilding type ids, used for any type other than "1" or "2".
	 */
	public static final String BODYBUILDING_HOME = "41",
			BODYBUILDING_COOKBOOK = "42", BODYBUILDING_ENVIRONMENT = "43",
			BODYBUILDING_OTHER = "44";
	/**
	 * Pager positions and tab indices; 0 to 3 must match the pages FragMentAdapter.getItem builds
	 * and its count of 4.
	 */
	public static final int TAB_PHOTO_COOKBOOK = 0, TAB_PHOTO_ENVIRONMENT = 1,
			TAB_PHOTO_OTHER = 2, TAB_PHOTO_ALL = 3;

	private App app;
	private RadioButton bus_photo_cookbook, bus_photo_environment,
			bus_photo_other, bus_photo_all;
	private ViewPager mViewPage;
	private RadioGroup mRadioGroup;
	private FragMentAdapter adapter;
	private TextView bus_photo_cookbook_line, bus_photo_environment_line,
			bus_photo_other_line, bus_photo_all_line;
	private Context context;
	private RestaurantResponse.Data restaurant;

	/**
	 * Photos with the cookbook id of the current type; shown on page 0.
	 */
	private ArrayList<BusinessPhotoData> restaurantCookbookPhoto = new ArrayList<BusinessPhotoData>();

	/**
	 * Photos with the environment id of the current type; shown on page 1.
	 */
	private ArrayList<BusinessPhotoData> restaurantEnvironmentPhoto = new ArrayList<BusinessPhotoData>();

	/**
	 * Photos with the other id of the current type; shown on page 2.
	 */
	private ArrayList<BusinessPhotoData> restaurantOtherPhoto = new ArrayList<BusinessPhotoData>();

	/**
	 * Every matched photo, home photos included, in the order they appear in data. A photo whose
	 * id matches no constant of its type lands in no list.
	 */
	private ArrayList<BusinessPhotoData> restaurantAllPhoto = new ArrayList<BusinessPhotoData>();

	/**
	 * Raw list from the intent extra "data". When it is null, all four lists stay empty and each
	 * page shows an empty grid.
	 */
	private ArrayList<BusinessPhotoData> data;
	/**
	 * Business type from the intent extra "type"; it picks the id set in onCreate and the first
	 * tab's label in setupViews.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_photo);
		context = this;
		app = (App) getApplication();
		// The extra must have been put as an ArrayList of BusinessPhotoData, or this cast throws.
		data = (ArrayList<BusinessPhotoData>) getIntent().getSerializableExtra(
				"data");
		type = getIntent().getStringExtra("type");
		if (null != data) {
			for (int i = 0; i < data.size(); i++) {
				BusinessPhotoData businessPhotoInfo = data.get(i);
				// Type "1" uses the restaurant ids, "2" the cosmetology ids; any other value,
				// including null, reaches the final branch and uses the bodybuilding ids.
				if ("1".equals(type)) {
					// Example with type "1": a photo with id "3" fails the first two checks, then
					// goes into restaurantEnvironmentPhoto and restaurantAllPhoto. A photo with id
					// "33" matches nothing in this branch and is dropped.
					if (RESTAURANT_HOME.equals(businessPhotoInfo.getTypeId())) {
						// 餐馆首页

						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (RESTAURANT_COOKBOOK.equals(businessPhotoInfo
							.getTypeId())) {
						// 产品

						restaurantCookbookPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (RESTAURANT_ENVIRONMENT.equals(businessPhotoInfo
							.getTypeId())) {
						// 环境

						restaurantEnvironmentPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (RESTAURANT_OTHER.equals(businessPhotoInfo.getTypeId())) {
						// 其他

						restaurantOtherPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
				} else if ("2".equals(type)) {
					// 美容
					if (COSMETOLOGY_HOME.equals(businessPhotoInfo.getTypeId())) {
						// 美容首页

						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (COSMETOLOGY_COOKBOOK.equals(businessPhotoInfo
							.getTypeId())) {
						// 美容形象照类型
						restaurantCookbookPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (COSMETOLOGY_ENVIRONMENT.equals(businessPhotoInfo
							.getTypeId())) {
						// 美容机构环境类型
						restaurantEnvironmentPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (COSMETOLOGY_OTHER.equals(businessPhotoInfo.getTypeId())) {
						// 其他类型
						restaurantOtherPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
				} else {
					// 健身
					if (BODYBUILDING_HOME.equals(businessPhotoInfo.getTypeId())) {
						// 健身首页

						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (BODYBUILDING_COOKBOOK.equals(businessPhotoInfo
							.getTypeId())) {
						// 健身形象照
						restaurantCookbookPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (BODYBUILDING_ENVIRONMENT.equals(businessPhotoInfo
							.getTypeId())) {
						// 健身机构环境类型
						restaurantEnvironmentPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
					if (BODYBUILDING_OTHER.equals(businessPhotoInfo.getTypeId())) {
						// 其他
						restaurantOtherPhoto.add(businessPhotoInfo);
						restaurantAllPhoto.add(businessPhotoInfo);
					}
				}
			}
		}
		// Views are set up only after the four lists are filled, because the adapter hands these
		// same list objects to its fragments.
		setupViews();
	}

	public App getApp() {
		return app;
	}

	private void setupViews() {
		findViewById(R.id.txtLeft).setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.bus_photo_rg);

		bus_photo_cookbook = (RadioButton) findViewById(R.id.bus_photo_cookbook);
		bus_photo_environment = (RadioButton) findViewById(R.id.bus_photo_environment);
		bus_photo_other = (RadioButton) findViewById(R.id.bus_photo_other);
		bus_photo_all = (RadioButton) findViewById(R.id.bus_photo_all);

		bus_photo_cookbook.setOnClickListener(this);
		bus_photo_environment.setOnClickListener(this);
		bus_photo_other.setOnClickListener(this);
		bus_photo_all.setOnClickListener(this);

		// Only type "2" relabels the first tab; other types keep the label the layout gives it.
		if ("2".equals(type)) {
			bus_photo_cookbook.setText("产品");
		}

		bus_photo_cookbook_line = (TextView) findViewById(R.id.bus_photo_cookbook_line);
		bus_photo_environment_line = (TextView) findViewById(R.id.bus_photo_environment_line);
		bus_photo_other_line = (TextView) findViewById(R.id.bus_photo_other_line);
		bus_photo_all_line = (TextView) findViewById(R.id.bus_photo_all_line);

		mViewPage = (ViewPager) findViewById(R.id.photo_content_viewpage);

		// FragmentStatePagerAdapter may destroy off-screen pages and call getItem again when they
		// come back, building a fresh fragment each time.
		adapter = new FragMentAdapter(getSupportFragmentManager());

		mViewPage.setAdapter(adapter);

		// Keeps the radio group and underlines in step when the user swipes between pages.
		mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_PHOTO_COOKBOOK:
					bus_photo_cookbook.setChecked(true);
					lineSwitch(TAB_PHOTO_COOKBOOK);
					break;
				case TAB_PHOTO_ENVIRONMENT:
					bus_photo_environment.setChecked(true);
					lineSwitch(TAB_PHOTO_ENVIRONMENT);
					break;
				case TAB_PHOTO_OTHER:
					bus_photo_other.setChecked(true);
					lineSwitch(TAB_PHOTO_OTHER);
					break;
				case TAB_PHOTO_ALL:
					bus_photo_all.setChecked(true);
					lineSwitch(TAB_PHOTO_ALL);
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Shows the underline under the chosen tab and hides the other three. INVISIBLE keeps their
	 * space so the tab row does not shift. An ID outside 0 to 3 changes nothing.
	 */
	private void lineSwitch(int ID) {

		switch (ID) {
		case TAB_PHOTO_COOKBOOK:
			bus_photo_cookbook_line.setVisibility(View.VISIBLE);
			bus_photo_environment_line.setVisibility(View.INVISIBLE);
			bus_photo_other_line.setVisibility(View.INVISIBLE);
			bus_photo_all_line.setVisibility(View.INVISIBLE);
			break;
		case TAB_PHOTO_ENVIRONMENT:
			bus_photo_cookbook_line.setVisibility(View.INVISIBLE);
			bus_photo_environment_line.setVisibility(View.VISIBLE);
			bus_photo_other_line.setVisibility(View.INVISIBLE);
			bus_photo_all_line.setVisibility(View.INVISIBLE);
			break;
		case TAB_PHOTO_OTHER:
			bus_photo_cookbook_line.setVisibility(View.INVISIBLE);
			bus_photo_environment_line.setVisibility(View.INVISIBLE);
			bus_photo_other_line.setVisibility(View.VISIBLE);
			bus_photo_all_line.setVisibility(View.INVISIBLE);
			break;
		case TAB_PHOTO_ALL:
			bus_photo_cookbook_line.setVisibility(View.INVISIBLE);
			bus_photo_environment_line.setVisibility(View.INVISIBLE);
			bus_photo_other_line.setVisibility(View.INVISIBLE);
			bus_photo_all_line.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * Tab clicks only move the pager; the checked button and underline then follow from
	 * onPageSelected. The left title text closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLeft:
			finish();
			break;
		case R.id.bus_photo_cookbook:
			mViewPage.setCurrentItem(TAB_PHOTO_COOKBOOK);
			break;
		case R.id.bus_photo_environment:
			mViewPage.setCurrentItem(TAB_PHOTO_ENVIRONMENT);
			break;
		case R.id.bus_photo_other:
			mViewPage.setCurrentItem(TAB_PHOTO_OTHER);
			break;
		case R.id.bus_photo_all:
			mViewPage.setCurrentItem(TAB_PHOTO_ALL);
			break;
		}
	}

	/**
	 * Builds one new BusinessPhotoFragment per position from the list that matches that tab.
	 */
	private class FragMentAdapter extends FragmentStatePagerAdapter {

		public FragMentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// The pager asks only for positions below getCount(), and these are exactly the four
			// cases, so frag is set on each call.
			Fragment frag = null;
			switch (arg0) {
			case TAB_PHOTO_COOKBOOK:
				frag = new BusinessPhotoFragment(restaurantCookbookPhoto);
				break;
			case TAB_PHOTO_ENVIRONMENT:
				frag = new BusinessPhotoFragment(restaurantEnvironmentPhoto);
				break;
			case TAB_PHOTO_OTHER:
				frag = new BusinessPhotoFragment(restaurantOtherPhoto);
				break;
			case TAB_PHOTO_ALL:
				frag = new BusinessPhotoFragment(restaurantAllPhoto);
				break;
			}

			return frag;
		}

		@Override
		public int getCount() {
			// Must equal the number of TAB_PHOTO positions handled in getItem.
			return 4;
		}

	}
}
