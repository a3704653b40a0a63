/*
 * Android bound service whose constructor creates one binder and one connector. Every onBind
 * returns that same binder, and the binder's getConnector returns that same connector, so all
 * bound clients share them.
 */
package com.zalvotia.kidbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * <p>软件服务</p>
 */
public class KidbookService extends Service{
	
	private final KidbookBinder mBinder;
	private final KidbookConnector mConnector;
	
	public KidbookService(){
		mBinder = new KidbookBinder();
		mConnector = new KidbookConnector();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return mBinder;
	}
	
	public class KidbookBinder extends Binder{
		
		public Connector getConnector(){
			
			return mConnector;
		}
	}
}
