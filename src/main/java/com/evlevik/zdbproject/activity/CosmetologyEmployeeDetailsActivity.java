/*
 * Shows one employee, passed as the Serializable extra "employeeDataInfo", and opens a chat with
 * them from the consultation button. onCreate builds the avatar display options before setupViews,
 * which binds the profile fields from the extra. widgetClick derives the chat id from the
 * employee's phone. The extra must be present, since every view reads from it.
 */
package com.evlevik.zdbproject.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.mining.app.zxing.view.CircleImageView;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.response.CosmetologyEmployeeInfoResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 员工详情：头像、姓名、职位、经验、粉丝、简介，可发起咨询（聊天）
 */
public class CosmetologyEmployeeDetailsActivity extends BaseActivity {

	private CosmetologyEmployeeInfoResponse.EmployeeData employeeDataInfo;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		employeeDataInfo = (CosmetologyEmployeeInfoResponse.EmployeeData) getIntent()
				.getSerializableExtra("employeeDataInfo");
		// head_img covers loading, empty and failed avatars; the avatar is cached on disk only,
		// not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_img)
				.showImageForEmptyUri(R.drawable.head_img)
				.showImageOnFail(R.drawable.head_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		setupViews();
	}

	private void setupViews() {
		CircleImageView employeeHead = (CircleImageView) findViewById(R.id.employee_head);
		TextView employeeName = (TextView) findViewById(R.id.employee_name_text);
		TextView jobName = (TextView) findViewById(R.id.Job_name_text);
		TextView experience = (TextView) findViewById(R.id.experience_text);
		TextView fansNum = (TextView) findViewById(R.id.fans_num_text);
		TextView remark = (TextView) findViewById(R.id.employee_remark_text);
		findViewById(R.id.consultation_btn).setOnClickListener(this);

		// 头像是完整的地址（同 CosmetologyEmployeeAdapter）
		ImageLoader.getInstance().displayImage(employeeDataInfo.getCustomerIcon(), employeeHead, options);
		employeeName.setText(employeeDataInfo.getName());
		jobName.setText(employeeDataInfo.getPosition());
		// Example: an experience of 3 displays as 3年经验.
		experience.setText(employeeDataInfo.getExperience() + "年经验");
		fansNum.setText(employeeDataInfo.getFansNum());
		remark.setText(employeeDataInfo.getRemark());
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.consultation_btn:
			Intent intent = new Intent(this, ChatActivity.class);
			// chat user id is derived from the phone number
			long phonel = Long.parseLong(employeeDataInfo.getPhone()) * 2 + 759;
			// ChatActivity receives the id as a String under "userId".
			intent.putExtra("userId", "" + phonel);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public int contentView() {
		return R.layout.activity_cosmetology_employee_details;
	}

	@Override
	public int setTitle() {
		return R.string.employee_details;
	}
}
