/*
 * Builds the store tab screen: a root view with three tab rows, each of which only shows a short
 * toast naming its section. getInstance hands out one static instance. onDetach clears that
 * instance, so a later call builds a new fragment. The root view is inflated once per instance and
 * is re-parented on each onCreateView.
 */
package com.evlevik.zdbproject.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlevik.zdbproject.R;

import java.lang.reflect.Field;

public class TheStoreFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RestaurantFragment";

    private MainActivity mActivity;
    private Context context;
    private View mRootView;
    private RelativeLayout tab_converge_kitchen, tab_converge_colour, tab_athletics_city;

	private static TheStoreFragment _theStoreFragment;

    /**
     * Returns the cached instance, creating it on the first call or after onDetach has cleared it.
     */
    public static TheStoreFragment getInstance() {
        if (_theStoreFragment == null) {
            _theStoreFragment = new TheStoreFragment();
        }
        return _theStoreFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // While this fragment is attached, the soft keyboard stays hidden and the window pans
        // instead of resizing. The cast below requires the host to be MainActivity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab rows are inflated and wired only once, so their listeners are not added again
        // when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_the_store, container, false);
            tab_converge_kitchen = (RelativeLayout)mRootView.findViewById(R.id.tab_converge_kitchen);
            tab_converge_kitchen.setOnClickListener(this);
            tab_converge_colour = (RelativeLayout)mRootView.findViewById(R.id.tab_converge_colour);
            tab_converge_colour.setOnClickListener(this);
            tab_athletics_city = (RelativeLayout)mRootView.findViewById(R.id.tab_athletics_city);
            tab_athletics_city.setOnClickListener(this);
        }
        // A view can have only one parent, so the cached root is taken out of its previous
        // container before it is returned for attaching.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        context = getActivity();
        setupViews();

        return mRootView;
    }

    private void setupViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_converge_kitchen:
                Toast.makeText(mActivity, "汇厨", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tab_converge_colour:
                Toast.makeText(mActivity, "汇颜", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tab_athletics_city:
                Toast.makeText(mActivity, "健身", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the cached singleton instance
		try {
			// The field is static, so Field.set ignores the instance argument and simply resets
			// the shared reference to null.
			Field childFragmentManager = TheStoreFragment.class.getDeclaredField("_theStoreFragment");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
