/*
 * Keeps one lazily created instance that binds to RemainsActiveService when it is built and
 * initializes the service as soon as the connection arrives. The bound service and the bind result
 * live in static fields, so getBleService stays null until the asynchronous callback runs.
 * unBindService unbinds only after a successful bind and clears the singleton, so the next
 * getInstance binds again.
 */
package com.f2e.base.framework.RemainsActiveService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class BLEDolenService {

	private static final String TAG = "wxf_BLEDolenService";
	//回调的handler和service
	private static Handler mHandler;
	private static BLEDolenService Instance = null;
	private Context mContext;
	private static RemainsActiveService mLeService = null;
	private static boolean connect_result;
	
	/**
	 * 构造方法，初始化一个新的BLEDolenService实例。
	 * @param context 应用上下文。
	 */
	private BLEDolenService(Context context) {
		Intent bindIntent = new Intent(context, RemainsActiveService.class);
		try {
			// If bindService throws, the exception is swallowed and connect_result keeps its
			// previous value.
			connect_result = context.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
		}catch (Exception e){
		}
		mContext = context;
	}
	
	//服务连接的回调
	private static ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mLeService = ((RemainsActiveService.LocalBinder) rawBinder).getService();
			// Runs on every connection, including reconnections after onServiceDisconnected.
			mLeService.initialize();
			Log.d(TAG,"service start now");
		}

		public void onServiceDisconnected(ComponentName classname) {
			mLeService = null;
		}
	};
	
	public boolean getConnectResult(){
		return connect_result;
	}
	public RemainsActiveService getBleService(){
		return mLeService;
	}
	/**
	 * 获得BLEDolenService类的实例。
	 * @param context 应用上下文。
	 * @return 返回BLEDolenService的实例。
	 */
	public static BLEDolenService getInstance(Context context)
    {
    	if (Instance == null) {
    		// The context passed on the first call is kept for later unbinding; contexts passed on
    		// later calls are ignored.
    		Instance = new BLEDolenService(context);
		}
    	return Instance;
    }
	
	/**
	 * 解除服务
	 */
	public void unBindService() {
		// Guarded because unbinding a connection that was never bound throws
		// IllegalArgumentException.
		if (connect_result==true) {
			mContext.unbindService(mConnection);
		}

		// Cleared so that getInstance creates a new instance and binds again.
		Instance = null;
		mLeService = null;
		Log.d("wxf_dolen","BLEDolenService unBindService");
	}
	
}
