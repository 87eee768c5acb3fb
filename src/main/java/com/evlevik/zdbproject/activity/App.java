/*
 * Starts the shared image loader and device location tracking once per process. It holds the
 * logged-in user and a main-screen flag for the screens, which reach it through getApplication().
 * ImageLoader is initialised in onCreate, before any screen calls displayImage. The static
 * locationService writes each location fix into HttpConfig.latitude and longitude.
 */
package com.evlevik.zdbproject.activity;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.response.LoginResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存登录用户、主界面标记，初始化图片加载和定位。
 */
public class App extends Application {

	/**
	 * 定位服务，定位结果写入 HttpConfig.latitude / longitude
	 */
	public static LocationService locationService;

	/**
	 * Stays null until setUser is called; the request methods of the screens return without
	 * sending anything while it is null.
	 */
	private LoginResponse.User user;
	private boolean isMain;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		locationService = new LocationService(this);
		locationService.start();
	}

	public LoginResponse.User getUser_2() {
		return user;
	}

	public void setUser(LoginResponse.User user) {
		this.user = user;
	}

	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * 基于 LocationManager 的定位，收到位置即写入 HttpConfig
	 */
	public static class LocationService implements LocationListener {
		private LocationManager manager;

		public LocationService(Context context) {
			manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		public void start() {
			try {
				// getProviders(true) lists only enabled providers. For each one the last known fix
				// is applied at once, so coordinates exist before the first update, then updates
				// are requested with 0 ms and 0 m minimums.
				for (String provider : manager.getProviders(true)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						onLocationChanged(last);
					}
					manager.requestLocationUpdates(provider, 0, 0, this);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

		public void stop() {
			manager.removeUpdates(this);
		}

		@Override
		public void onLocationChanged(Location location) {
			HttpConfig.latitude = location.getLatitude();
			HttpConfig.longitude = location.getLongitude();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
