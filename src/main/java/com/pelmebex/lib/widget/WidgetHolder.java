/*
 * Hosts home-screen app widgets through one AppWidgetHost that has a fixed host id. Callers look
 * up providers with getInstalledWidgetProviders or getPackageWidgetProviders and pass one to
 * start. start allocates a widget id, asks AppWidgetManager to bind it to the provider, creates a
 * host view through the inner Host and starts listening for widget updates.
 */
package com.pelmebex.lib.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import java.util.List;

public class WidgetHolder {
	
	/**
	 * Fixed id under which this host's widget ids are allocated and kept by the system.
	 */
	private static final int DEFAULT_HOST_ID = 1024;
	private final Host mHost;
	private final AppWidgetManager mManager;
	private final Context mContext;

	/**
	 * Overrides view creation so that createView returns the inner HostView subclass.
	 */
	private final class Host extends AppWidgetHost{
		
		public Host(Context context, int hostId) {
			super(context, hostId);
			 
		}
		@Override
		protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
				AppWidgetProviderInfo appWidget) {
			return new HostView(context);
		}
	}
	private final class HostView extends AppWidgetHostView{

		public HostView(Context context) {
			super(context);
		}
		
		@Override
		protected void prepareView(View view) {
			super.prepareView(view);
		}
	}
	

	public WidgetHolder(Context context){
		mContext = context;
		mHost = new Host(context, DEFAULT_HOST_ID);
		mManager = AppWidgetManager.getInstance(mContext);
	}
	
	public List<AppWidgetProviderInfo> getInstalledWidgetProviders(){
		if(mManager!=null){
			return mManager.getInstalledProviders();
		}
		return null;
	}
	
	/**
	 * Works in two modes. With a null destination list it returns the first provider from
	 * packageName and stops. With a list it appends every matching provider to it and returns
	 * null. A null packageName or no installed providers returns null and adds nothing.
	 */
	public AppWidgetProviderInfo getPackageWidgetProviders(String packageName, List<AppWidgetProviderInfo>appWidgetProvidersDst){
		
		AppWidgetProviderInfo  firstProviderInfo = null;
		if(packageName != null){
			final List<AppWidgetProviderInfo> appWidgetProviders = 
					getInstalledWidgetProviders();
			// A null provider list becomes a size of zero, so the loop simply does not run.
			int size = appWidgetProviders == null ? 0 : appWidgetProviders.size();
			
			for(int i = 0 ; i < size ; i ++){
				AppWidgetProviderInfo appWidgetProviderInfo = appWidgetProviders.get(i);
				final ComponentName componentName = appWidgetProviderInfo!=null?appWidgetProviderInfo.provider:null;
				final String componentPackageName = componentName != null?componentName.getPackageName():null;
				if(componentPackageName!=null && componentPackageName.equals(packageName)){
					if(appWidgetProvidersDst == null){
						firstProviderInfo = appWidgetProviders.get(i);
						break;
					}else{
						appWidgetProvidersDst.add(appWidgetProviders.get(i));
					}
				}
			}
		}
		
		return firstProviderInfo;
	}
	
	
	/**
	 * Returns whether a host view could be created and bound. The view itself is not handed back
	 * to the caller.
	 */
	public boolean start(AppWidgetProviderInfo appWidgetProviderInfo){
		final AppWidgetHostView hostView = createWidgetView(appWidgetProviderInfo);
		if(hostView!=null && mHost != null){
			// Listening starts only after a widget was bound successfully.
			mHost.startListening();
		}
		
		return hostView != null;
	}
	
	
	private AppWidgetHostView createWidgetView(AppWidgetProviderInfo appWidgetProviderInfo){
		AppWidgetHostView hostView = null;
		if(appWidgetProviderInfo != null && mHost!=null){
			
			int appWidgetId = mHost.allocateAppWidgetId();
			
			//如果无权限
			if(!mManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetProviderInfo.provider)){
				// Frees the id that was just allocated, so a refused bind does not leave it held
				// by the host.
				mHost.deleteAppWidgetId(appWidgetId);
				return null;
			}
			hostView = mHost.createView(mContext, appWidgetId, appWidgetProviderInfo);
			
			if(hostView != null)
				hostView.setAppWidget(appWidgetId, appWidgetProviderInfo);
		}
		return hostView;
	}
	
	public void perferClick(){
		
	}
}
