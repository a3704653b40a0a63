/*
 * Keeps one instance per class of Global objects in a single static map keyed by class name, so
 * every GlobalManager sees the same set. put builds an instance reflectively by choosing a
 * declared constructor whose parameters fit the given arguments, stores it under the class name,
 * then hands the add-listener interface, the map and the new object to invokeMethod. delete and
 * clean remove entries and pass them the same way with the remove-listener interface. get, put and
 * delete throw, while opt, optPut, remove and isExist catch any Exception and answer null or
 * false.
 */
package com.pelmebex.lib.manager;

import com.pelmebex.lib.data.map.MapIterator;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.invoker.MethodInvoker;
import com.pelmebex.lib.util.ClassUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalManager extends MethodInvoker {

	/**
	 * Static, so every GlobalManager instance reads and writes this same map.
	 */
	private static final ConcurrentHashMap<String, Global> mGlobalMaps=new ConcurrentHashMap<String, GlobalManager.Global>();
	
	public static interface Global{
		
	}
	
	public static interface OnGlobalObjectAddedListener<T extends Global> {
		public void onGlobalObjectAdd(T ko,Class<T> c,GlobalManager manager);
	}
	
	public static interface OnGlobalObjectRemovedListener<T extends Global> {
		public void onGlobalObjectRemoved(T ko,GlobalManager manager);
	}

	/**
	 * Returns this so calls can be chained; a failed creation is silently dropped.
	 */
	public <T extends Global> GlobalManager fill(Class<T> c,Object... objs){
		optPut(c,objs);
		return this;
	}
	
	public <T extends Global> T opt(Class<T> c,Object... objs){
		return opt(false,c,objs);
	}
	
	/**
	 * Any exception from lookup or creation becomes null, so callers cannot tell a missing entry
	 * from a failed constructor.
	 */
	public <T extends Global> T opt(boolean autoPutWhenNotExist,Class<T> c,Object... objs){
		try {
			return get(c,autoPutWhenNotExist,objs);
		} catch (Exception e) {
		}
		return null;
	}

	public <T extends Global> T get(Class<T> c,boolean autoPutWhenNotExist,Object... objs) 
			throws IllegalArgumentException, InvocationTargetException, ClassCastException, InstantiationException, IllegalAccessException, NoSuchMethodException {
		String key=getKey(c);
		if(key!=null&&mGlobalMaps!=null) {
			Global go=mGlobalMaps.get(key);
			// Only a missing entry triggers creation; an existing object is returned as is and
			// objs are ignored.
			if(go==null&&autoPutWhenNotExist) {
				return put(c,objs);
			}
			// Unchecked cast: whatever is stored under this class name is returned as T.
			return (T) go;
		}
		return null;
	}

	public <T extends Global> T optPut(Class<T> cls,Object... objs) {
		T go=null;
		try {
			go=put(cls,objs);
		} catch (Exception e) {
		}
		return go;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Global> T put(Class<T> cls,Object... objs) 
			throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		String key=getKey(cls);
		if(cls!=null&&key!=null) {
			// The arguments and their classes must come out the same length, otherwise nothing is
			// built and an error is logged.
			Class<?>[] typeArr=ClassUtil.getObjectsClass(true, objs);
			int typeLength=typeArr!=null?typeArr.length:0,
				clsLength=objs!=null?objs.length:0;
			if(typeLength==clsLength) {
				Constructor<?> c=null;
				// With arguments, declared constructors are scanned in the order
				// getDeclaredConstructors gives them. The first one whose parameter count equals
				// the argument count and whose checked arguments fit is used.
				if(typeArr!=null&&clsLength!=0) {//有参构造============
					Constructor<?>[] cs=cls.getDeclaredConstructors();
					int cl=cs!=null?cs.length:0;
					boolean isMatchAllParm=false;
					for(int i=0;i<cl;i++){
						if((c=cs[i])!=null) {
							Class<?>[] param=c.getParameterTypes();
							int index=0;
							isMatchAllParm=param.length==clsLength;
							for(int j=0;isMatchAllParm&&j<clsLength;j++) {
								// Null arguments, and those ClassUtil.isClass accepts, are not
								// checked against a parameter type.
								if(objs[j]==null||ClassUtil.isClass(objs[j])) {
									continue;
								}
								if(index<0||index>=typeLength||ClassUtil.isExtendsClass(objs[j].getClass(), param[index], false)) {
									index++;
								}else {
									isMatchAllParm=false;
									break;
								}
							}
							if(isMatchAllParm) {
								break;
							}
						}
					}
					// No fitting constructor means nothing is created and null is returned.
					if(!isMatchAllParm) {
						c=null;
					}
				}else {//无参构造=========
					// Without arguments a declared no-argument constructor is required; if there
					// is none, NoSuchMethodException propagates.
					c=cls.getDeclaredConstructor();
				}
				if(c!=null) {
					// Lets private and package-private constructors be used.
					c.setAccessible(true);
					T go=(T) c.newInstance(objs);
					// Any earlier object under the same class name is overwritten without a remove
					// notification.
					mGlobalMaps.put(key, go);
					// Passes the add-listener interface, the map and arguments matching
					// onGlobalObjectAdd's parameters (new object, class, this manager) to
					// invokeMethod.
					invokeMethod(OnGlobalObjectAddedListener.class, mGlobalMaps, false, true, go,cls,this);
					return go;
				}
			}else {
				Debug.E(this.getClass(), "Can't put global object.construct parm not valid.cls="+cls+" typeLength="+typeLength+" clsLength="+clsLength);
			}
		}
		return null;
	}

	public <T extends Global> boolean isExist(Class<T> cls) {
		try {
			// Looks up without creating, so isExist never constructs an object.
			if(get(cls, false)!=null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public <T extends Global> T remove(Class<T> cls) {
		try {
			return delete(cls);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The entry is removed before invokeMethod runs, and the result is null in every case, so the
	 * removed object is only seen by the remove-listener call.
	 */
	public <T extends Global> T delete(Class<T> cls) throws ClassCastException {
		String key=getKey(cls);
		if(key!=null&&mGlobalMaps!=null) {
			invokeMethod(OnGlobalObjectRemovedListener.class, mGlobalMaps, false, true, mGlobalMaps.remove(key),this);
		}
		return null;
	}
	
	public int size() {
		return mGlobalMaps!=null?mGlobalMaps.size():0;
	}
	
	public <T extends Global> String getKey(Class<T> cls) {
		return cls!=null?cls.getName():null;
	}

	public boolean isEmpty() {
		return mGlobalMaps==null||mGlobalMaps.size()==0;
	}

	/**
	 * Snapshots the non-null entries, empties the shared map, then makes one remove-listener call
	 * per snapshot entry, passing the snapshot as the map. Returns the snapshot, or null when it
	 * is empty.
	 */
	public Map<String, Global> clean() {
		final Map<String, Global> m=new HashMap<String, GlobalManager.Global>();
		new MapIterator().iterate(mGlobalMaps,new MapIterator.IterateCallback<String, Global>() {
			@Override
			public Object onMapIterate(Map<String, Global> map, String k, Global v, int pos, int len) {
				if(k!=null && v!=null) {
					m.put(k, v);
				}
				return null;
			}
		});
		mGlobalMaps.clear();
		new MapIterator().iterate(m,new MapIterator.IterateCallback<String, Global>() {
			@Override
			public Object onMapIterate(Map<String, Global> map, String k, Global v, int pos, int len) {
				invokeMethod(OnGlobalObjectRemovedListener.class, m, false, true, v, GlobalManager.this);
				return null;
			}
		});
		return m.size()>0?m:null;
	}
	
}
