/*
 * Keeps one instance per lib class for a Context, creates instances by reflection, and tells
 * listeners whenever one is added or removed. Lookups in getLib and isRegisted compare class
 * names, so two classes with the same name count as one. registe refuses duplicates and classes
 * that do not implement RegistableLib, and tries a Context constructor before a no-arg one. The
 * flag on getLib lets a lookup register the class on a miss.
 */
package com.pelmebex.lib.libregistable;

import android.app.Application;
import android.content.Context;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ClassUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class LibRegister {
    /**
     * Listeners are kept and notified in the order they were added; addListener rejects
     * duplicates.
     */
    private List<OnRegisteLibsSizeChangeListener> listeners = new ArrayList();
    private Context context;
    private final List<RegistableLib> registed = new ArrayList();

    /**
     * A null context fails fast, so later registe calls always have one; a null listener is simply
     * not added.
     */
    public LibRegister(Context context, LibRegister.OnRegisteLibsSizeChangeListener listeners) {
        if(context == null) {
            throw new RuntimeException("context is NULL.");
        } else {
            this.context = context;
            this.addListener(listeners);
        }
    }

    public LibRegister(Application context) {
        this(context, null);
    }

    public boolean addListener(LibRegister.OnRegisteLibsSizeChangeListener listener) {
        return listener != null && this.listeners != null && !this.listeners.contains(listener)?this.listeners.add(listener):false;
    }

    public boolean isExist(RegistableLib lib) {
        if(lib != null && this.registed != null) {
            return this.registed.contains(lib);
        } else {
            return false;
        }
    }

    /**
     * Called after both a removal and an addition, with the lib that changed and this register.
     */
    private void notifyListener(RegistableLib lib) {
        int listenerCount = this.listeners != null?this.listeners.size():0;

        for(int i = 0; i < listenerCount; ++i) {
            this.listeners.get(i).onRegisteLibsSizeChanged(lib, this);
        }

    }

    public boolean remove(RegistableLib lib) {
        // isExist uses equals, unlike the name match in getLib and isRegisted, so it needs the
        // same instance or an equal one.
        if(this.isExist(lib) && this.registed != null && this.registed.remove(lib)) {
            this.notifyListener(lib);
            return true;
        } else {
            return false;
        }
    }

    public RegistableLib getLib(Class<?> cls) {
        return this.getLib(cls, false);
    }

    public RegistableLib getLib(Class<?> cls, boolean checkAndRegisteIfNeed) {
        int registedCount = this.registed != null && cls != null?this.registed.size():0;
        if(registedCount > 0) {
            String clsName = cls.getName();

            for(int i = 0; i < registedCount; ++i) {
                RegistableLib registedLib = this.registed.get(i);
                // Matching by name means any registered object whose class has the same name as
                // cls is returned, even if the Class objects differ.
                if(registedLib.getClass().getName().equals(clsName)) {
                    return registedLib;
                }
            }
        }

        // A miss creates and registers a new instance only when the flag is set.
        if(!checkAndRegisteIfNeed) {
            return null;
        }
        RegistableLib lib = this.registe(cls);
        if(lib != null) {
            return lib;
        } else {
            Debug.E(this.getClass(), "Can\'t registe lib. " + this.getClass().getName() + " clsName=" + cls.getName());
            return null;
        }
    }

    public boolean isRegisted(Class<?> cls) {
        int registedCount = this.registed != null && cls != null?this.registed.size():0;
        if(registedCount > 0) {
            String clsName = cls.getName();

            for(int i = 0; i < registedCount; ++i) {
                RegistableLib lib = this.registed.get(i);
                if(lib.getClass().getName().equals(clsName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getRegistedCount() {
        return this.registed != null?this.registed.size():0;
    }

    public RegistableLib registe(Class<?> cls) {
        if(this.context == null) {
            Debug.W(this.getClass(), "registe failed.context=" + this.context + " clsName=" + cls);
            return null;
        } else if(this.isRegisted(cls)) {
            Debug.W(this.getClass(), "registe failed.for it has been registed!  clsName=" + cls);
            return null;
        } else if(!ClassUtil.isImplementsInterface(cls, RegistableLib.class)) {
            throw new RuntimeException("registe failed." + "clsName not interface " + String.valueOf(RegistableLib.class) + " clsName=" + cls);
        } else {
            RegistableLib lib = null;

            // Prefer a constructor taking a Context, fall back to the no-arg one.
            try {
                Constructor constructor = cls.getDeclaredConstructor(new Class[]{Context.class});
                constructor.setAccessible(true);
                lib = (RegistableLib)constructor.newInstance(new Object[]{this.context});
            } catch (Exception e) {
                // A missing Context constructor is expected and stays silent; other failures are
                // printed, and the no-arg constructor is still tried.
                if(!(e instanceof NoSuchMethodException)) {
                    e.printStackTrace();
                }
            }

            if(lib == null) {
                try {
                    Constructor constructor = cls.getDeclaredConstructor(new Class[0]);
                    constructor.setAccessible(true);
                    lib = (RegistableLib)constructor.newInstance(new Object[0]);
                } catch (Exception e) {
                    // If neither constructor works, the register stays unchanged and the error
                    // surfaces as a RuntimeException.
                    throw new RuntimeException("registe failed. clsName=" + cls + " e=" + e);
                }
            }

            if(this.registed != null && this.registed.add(lib)) {
                Debug.D(this.getClass(), "Lib regist succeed. clsName=" + cls + " count=" + this.getRegistedCount());
            }

            // Listeners hear of the new lib after it is in the list, so getRegistedCount already
            // includes it.
            this.notifyListener(lib);
            return lib;
        }
    }

    /**
     * Fires on each successful registe and remove with the affected lib.
     */
    public interface OnRegisteLibsSizeChangeListener {
        void onRegisteLibsSizeChanged(RegistableLib lib, LibRegister register);
    }
}
