/*
 * Wraps HTTP POST requests in a process-wide singleton that shows a shared waiting dialog, parses
 * the JSON reply into a class the caller supplies, and reports the outcome through
 * requestCallback. Most request methods follow the same path: copy the string map into UTF-8 body
 * parameters, get the lazily built shared client, show the dialog, send, then in the send callback
 * close the dialog and call either onSuccess with the parsed object or onFailure with the reply's
 * "status" value or -1. Shared state is the static context, replaced on every getWaitProgree call,
 * plus one client, one dialog and the last callback passed in. Call getWaitProgree before any
 * request, because the dialog, toasts, resources and cached preferences all read the static
 * context.
 */
package com.valvotia.zdb.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valvotia.utils.SharedPreferencesUtils;
import com.evlevik.zdbproject.R;
import com.evlevik.zdbproject.bean.BusinessQueryData;
import com.evlevik.zdbproject.bean.BusinessQueryList;
import com.evlevik.zdbproject.config.HttpConfig;
import com.evlevik.zdbproject.praseJson.PraseUtils;
import com.evlevik.zdbproject.response.BusinessQueryResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求封装类,提供等待框，普通网络请求
 */
@SuppressLint("HandlerLeak")
public class WaitingProgress {
	/**
	 * The single instance. getWaitProgree creates it on first use and returns it after that.
	 */
	private static WaitingProgress waitProgress;
	/**
	 * Static, and replaced on every getWaitProgree call even when the instance already exists.
	 * Dialogs, toasts, string resources and SharedPreferences lookups therefore use whichever
	 * context was passed most recently.
	 */
	private static Context context;
	/**
	 * One dialog shared by all requests. getProgsDialog cancels it before handing it out, so
	 * starting a new request closes any dialog an earlier request left open.
	 */
	private ProgressDialog progsDialog;
	/**
	 * Built once by getInstence and reused by every request, so its cookie store carries across
	 * calls. The session methods read that cookie store.
	 */
	private HttpUtils_2 client;
	/**
	 * Overwritten by every request method. Only the Handler below reads it; the send callbacks use
	 * their own method parameter instead.
	 */
	private requestCallback rqtCallback;
	/*接口回调返回方式*/
	public interface requestCallback{
		public void onSuccess(Object obj);

		public void onFailure(int statics);
	}
	/*广告图片请求*/
	public <T> void getAdvertisemenImage(final String url,final HashMap<String, String> parameter,final Class<T> classOfT,final requestCallback rqtCallback){
		this.rqtCallback = rqtCallback;
		final RequestParams params  = new RequestParams("UTF-8");
		// Each entry becomes one body parameter. An empty map sends no form fields, and a null map
		// throws on entrySet.
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils_2 http  = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		// The dialog is shown before sending so it covers the whole round trip; both send
		// callbacks close it again.
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pdialog.WaitingDialogCancle();
						Log.e("image", responseInfo.result);
						// When the reply body is null, only the toast runs and neither callback
						// method is called, so the caller hears nothing back.
						if(responseInfo.result!=null){
							// A null from parseJson means the reply did not fit classOfT, and the
							// else branch turns that into a failure code.
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								// Starts at "-1" and is replaced by the reply's "status" value
								// when the body is a JSON object that has one. For example,
								// {"status":"3"} gives onFailure(3), and a non-JSON body keeps
								// onFailure(-1).
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	/***************************************************
	 * 首页获取数据源列表
	 */
	public <T> void getHomeInfoList(final String url,final HashMap<String, String> parameter,final Class<T> classOfT,final requestCallback rqtCallback){
		this.rqtCallback = rqtCallback;
		final RequestParams params  = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils_2 http  = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST,
				url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog closes before parsing, so a slow parse or callback runs with
						// no dialog showing.
						pdialog.WaitingDialogCancle();
						Log.i("homeInfo", responseInfo.result);
						if(responseInfo.result!=null){
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/****************************************************
	 * 带等待框的网络请求
	 */
	public  <T>void waitDialog(String url, HashMap<String, String> parameter,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
                        Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								// As in the other methods, the fallback code comes from the JSON
								// "status" field, and -1 is kept when the body cannot be read as a
								// JSON object.
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	/****************************************************
	 * 模拟一个网络请求 3秒之后网络请求返回，Handler处理
	 */
	public  <T>void waitDialogWithHandler(String url, HashMap<String, String> parameter,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// This callback does not close the dialog here. On the success path it
						// stays up until the worker thread below cancels it.
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							final T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								// The worker thread sleeps 3000 ms, closes the dialog, then posts
								// the parsed object to the Handler so onSuccess runs on the
								// Handler's thread. An interrupt only cuts the sleep short.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										pdialog.WaitingDialogCancle();
										Message m = new Message();
										m.obj = object;
										// The Handler reads the rqtCallback field when the message
										// arrives. If another request is made during the 3 s
										// delay, this result goes to that later request's
										// callback.
										handler.sendMessage(m);
									}
								}).start();
							}else{
								// A failed parse here reports -1 straight away and does not read
								// the reply's status field.
								pdialog.WaitingDialogCancle();
								rqtCallback.onFailure(-1);
							}
						}else{
							// A null body only shows the toast. The dialog is not closed on this
							// path.
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	/**
	 * Created when the singleton is constructed, so it is bound to the Looper of the thread that
	 * first called getWaitProgree. handleMessage passes msg.obj, which is set only by
	 * waitDialogWithHandler, to the rqtCallback field.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rqtCallback.onSuccess(msg.obj);
		}
	};

	/****************************************************
	 * 带等待框的网络请求，先返回缓存数据
	 */
	public  <T>void waitDialogCache(final String url, HashMap<String, String> parameter,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		//获取到当前的值
		String value = SharedPreferencesUtils.get(url, context);
		// Runs synchronously on the calling thread before the request goes out, with the dialog
		// already showing. A cached body that no longer parses is reported through onFailure with
		// its status.
		if(value!=null){
			String tmpul = value;
			T object  =PraseUtils.parseJson(tmpul,classOfT);
			if(object!=null){
				rqtCallback.onSuccess(object);
			}else {
				String state = "-1";
				try {
					JSONObject jsonObj = new JSONObject(tmpul.trim());
					state = jsonObj.getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				rqtCallback.onFailure(Integer.valueOf(state));
			}
		}
		// The network request is sent whether or not a cached value was delivered.
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								//持久化数据
								SharedPreferencesUtils.put(url, responseInfo.result, context);
								rqtCallback.onSuccess(object);
							}else {
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/****************************************************
	 * 上传文件请求网络
	 */
	public <T> void waitDialogUpFile(String url, HashMap<String, String> parameter, File file,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params  = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		// The file is sent under the form field name "target", next to the string fields from the
		// map.
		params.addBodyParameter("target", file);
		HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/****************************************************
	 * 上传多个文件请求网络
	 *
	 */
	public <T> void waitDialogUpMutiFile(String url, HashMap<String, String> parameter, File[] file,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}

		// Each file is named by its array index. For example, three files are sent as fields "0",
		// "1" and "2". A null array throws here, before the dialog is shown.
		for (int i=0;i<file.length;i++) {
			params.addBodyParameter(i+"",file[i]);
		}
		HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), 3000).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								// In this method a parse failure always reports -1; the reply's
								// status field is not read.
								rqtCallback.onFailure(-1);
							}
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.text_repeat), 3000).show();
						}
					}
				});
	}
	/****************************************************
	 * 普通网络请求
	 */
	public <T> void nowaitDialog(final String url, HashMap<String, String> parameter,final Object object, final requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params  = new RequestParams("UTF-8");
		String s = "";
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
			s = s+""+entry.getKey()+"=="+entry.getValue()+"\n";
		}
		HttpUtils_2 http  = getInstence();
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				rqtCallback.onFailure(-1);
				Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null) {
					Log.d("ssss11111", "" + responseInfo.result);
					// The raw Class cast lets a caller pass the target type as a plain Object. The
					// parsed result is passed on untyped.
					Object responseObject  =PraseUtils.parseJson(responseInfo.result.trim(),(Class) object);
					if(responseObject!=null){
						rqtCallback.onSuccess(responseObject);
					}else {
						String state ="-1";
						try {
							JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
							state = jsonObj.getString("status");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// When the reply's "status" is an empty string, neither callback method is
						// called.
						if(!"".equals(state))
						{
							rqtCallback.onFailure(Integer.valueOf(state));
						}
					}
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/*获取WaitProgress的实例*/
	public static WaitingProgress getWaitProgree(Context c){
		context = c;
		if(waitProgress==null){
			waitProgress = new WaitingProgress();
		}
		return waitProgress;
	}
	/*获取HttpUtils_2的实例*/
	private synchronized HttpUtils_2 getInstence(){
		if(client ==null){
			client = new HttpUtils_2(10*1000);
			client.configSoTimeout(10*1000);
			client.configResponseTextCharset("UTF-8");
		}
		return client;
	}

	/****************************************************
	 * 带等待框的网络请求，保存会话JSESSIONID
	 */
	public  <T>void waitDialogWithSession(String url, HashMap<String, String> parameter,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		final HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), 3000).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//获取session的ID
						DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
						CookieStore cs = dh.getCookieStore();//session在cookie的一个特殊属性 名字为JSESSIONID
						List<Cookie> cookies = cs.getCookies();//获取cookie列表
						// If several cookies are named JSESSIONID, the last one in the list wins.
						// If none match, HttpConfig.JSESSIONID keeps its previous value. This step
						// runs before the reply body is checked.
						for (int i = 0; i < cookies.size(); i++) {
							if (cookies.get(i).getName().equals("JSESSIONID")) {
								HttpConfig.JSESSIONID = cookies.get(i).getValue();
							}
						}
						pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							// Unlike most methods here, a null body reports onFailure(-1) instead
							// of showing a toast.
							rqtCallback.onFailure(-1);
						}
					}
				});
	}
	/****************************************************
	 * 无等待框的网络请求，保存会话JSESSIONID
	 */
	public  <T>void nowaitDialogWithSession(String url, HashMap<String, String> parameter,final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params = new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		final HttpUtils_2 http = getInstence();
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						rqtCallback.onFailure(-1);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//获取session的ID
						DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
						CookieStore cs = dh.getCookieStore();//session在cookie的一个特殊属性 名字为JSESSIONID
						List<Cookie> cookies = cs.getCookies();//获取cookie列表
						for (int i = 0; i < cookies.size(); i++) {
							if (cookies.get(i).getName().equals("JSESSIONID")) {
								HttpConfig.JSESSIONID = cookies.get(i).getValue();
							}
						}
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null) {
							T object  =PraseUtils.parseJson(responseInfo.result.trim(),classOfT);
							if(object!=null){
								rqtCallback.onSuccess(object);
							}else {
								String state = "-1";
								try {
									JSONObject jsonObj = new JSONObject(responseInfo.result.trim());
									state = jsonObj.getString("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								rqtCallback.onFailure(Integer.valueOf(state));
							}
						}else{
							rqtCallback.onFailure(-1);
						}
					}
				});
	}
	/*带等待框的网络请求，手动解析商家查询结果*/
	public <T>void waitJsonDialog(String url,HashMap<String, String> parameter, final Class<T> classOfT, requestCallback rqtCallback) {
		this.rqtCallback = rqtCallback;
		RequestParams params =  new RequestParams("UTF-8");
		for (Entry<String, String> entry : parameter.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		final HttpUtils_2 http = getInstence();
		final ProgressDialog pdialog = getProgsDialog();
		pdialog.ShowWaitingDialog(context);
		http.send(HttpMethod.POST, url,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pdialog.WaitingDialogCancle();
						rqtCallback.onFailure(-1);
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
                           pdialog.WaitingDialogCancle();
						Log.d("ssss", responseInfo.result);
						if(responseInfo.result!=null){
							try {
								// Unlike the other methods, the body is not trimmed before parsing
								// here.
								JSONObject responseObject = new JSONObject(responseInfo.result);
		                        BusinessQueryResponse mBusinessQueryResponse = new BusinessQueryResponse();
		                        // optString and optInt do not throw. They give "" and 0 when a
		                        // top-level field is missing.
		                        mBusinessQueryResponse.setExpand1(responseObject.optString("expand1"));
		                        mBusinessQueryResponse.setExpand2(responseObject.optString("expand2"));
		                        mBusinessQueryResponse.setExpand3(responseObject.optString("expand3"));
		                        mBusinessQueryResponse.setStatus(responseObject.optInt("status"));
		                        // getString throws when "status" is absent, and the catch below
		                        // then swallows the error, so no callback runs. A status of "0"
		                        // selects the data branch.
		                        if (responseObject.getString("status").equals("0")) 
		                        {
			                         JSONObject josnObject = responseObject.getJSONObject("data");
			                         BusinessQueryList data = new BusinessQueryList();
			                         ArrayList<BusinessQueryData> businessQueryList = null;
			                         // getJSONArray throws if data has no queryList array. An
			                         // empty array leaves businessQueryList null, so the
			                         // response's data holds a null list instead of an empty one.
			                         JSONArray businessQueryArray = josnObject.getJSONArray("queryList");
			                         if( businessQueryArray!=null && businessQueryArray.length()>0) 
			                         {
			                        	 businessQueryList = new ArrayList<BusinessQueryData>();
			                        	 for(int i=0; i<businessQueryArray.length(); i++ ) 
			   		                      {
			   		                            // Each element is copied field by field with
			   		                            // optString, so any missing field becomes "" and not
			   		                            // null.
			   		                            JSONObject BusinessQueryObj = businessQueryArray.getJSONObject(i);
			   		                            BusinessQueryData businessQueryData = new BusinessQueryData();
			   		                            businessQueryData.setAddress(BusinessQueryObj.optString("address"));
			   		                            businessQueryData.setAddtime(BusinessQueryObj.optString("addtime"));
			   		                            businessQueryData.setArea(BusinessQueryObj.optString("area"));
			   		                            businessQueryData.setAssistantEmail(BusinessQueryObj.optString("assistantEmail"));
			   		                            businessQueryData.setAssistantPhone(BusinessQueryObj.optString("assistantPhone"));
			   		                            businessQueryData.setBusinessLicense(BusinessQueryObj.optString("businessLicense"));
			   		                            businessQueryData.setCity(BusinessQueryObj.optString("city"));
			   		                            businessQueryData.setContactPhone(BusinessQueryObj.optString("contactPhone"));
			   		                            businessQueryData.setContactUser(BusinessQueryObj.optString("contactUser"));
			   		                            businessQueryData.setDescribes(BusinessQueryObj.optString("describes"));
			   		                            businessQueryData.setDiningTableNumber(BusinessQueryObj.optString("diningTableNumber"));
			   		                            businessQueryData.setDistance(BusinessQueryObj.optString("distance"));
			   		                            businessQueryData.setDistanceDescribe(BusinessQueryObj.optString("distanceDescribe"));
			   		                            businessQueryData.setHandlerPhone(BusinessQueryObj.optString("handlerPhone"));
			   		                            businessQueryData.setIcon(BusinessQueryObj.optString("icon"));
			   		                            businessQueryData.setId(BusinessQueryObj.optString("id"));
			   		                            businessQueryData.setInitPassword(BusinessQueryObj.optString("initPassword"));
			   		                            businessQueryData.setLasttime(BusinessQueryObj.optString("lasttime"));
			   		                            businessQueryData.setLatitude(BusinessQueryObj.optString("latitude"));
			   		                            businessQueryData.setLongitude(BusinessQueryObj.optString("longitude"));
			   		                            businessQueryData.setName(BusinessQueryObj.optString("name"));
			   		                            businessQueryData.setProvince(BusinessQueryObj.optString("province"));
			   		                            businessQueryData.setRemarks(BusinessQueryObj.optString("remarks"));
			   		                            businessQueryData.setSimpleAddress(BusinessQueryObj.optString("simpleAddress"));
			   		                            businessQueryData.setStatus(BusinessQueryObj.optString("status"));
			   		                            businessQueryData.setType(BusinessQueryObj.optString("type"));
			   		                            businessQueryData.setUserName(BusinessQueryObj.optString("userName"));
			   		                            businessQueryList.add(businessQueryData);
		                            	    }
			                            }
			                        data.setBusinessQuerydata(businessQueryList);
			                        mBusinessQueryResponse.setData(data);
			                        rqtCallback.onSuccess(mBusinessQueryResponse);
	                            }else {
	                            	// Replies whose status is not "0" still go to onSuccess, with
	                            	// only the expand fields and status filled in. Callers must
	                            	// check getStatus to tell success from failure.
	                            	rqtCallback.onSuccess(mBusinessQueryResponse);
		                            }
								}catch (JSONException e) {
										     // Any JSON error ends here with only a stack trace;
										     // neither callback method is called, and the dialog
										     // is already closed.
										     e.printStackTrace();
									     }
								}else{
						Toast.makeText(context, context.getResources().getString(R.string.text_repeat), Toast.LENGTH_LONG).show();
					}
				}
			});
	}
	
	/**
	 * Synchronized lazy creation of the shared dialog. It is cancelled before being returned, so
	 * each request starts from a closed dialog before showing it again.
	 */
	private synchronized ProgressDialog getProgsDialog(){
		if(progsDialog==null){
			progsDialog = new ProgressDialog();
		}
        progsDialog.WaitingDialogCancle();
		return progsDialog;
	}
}
