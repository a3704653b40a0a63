/*
 * Stores and reads typed values in one private SharedPreferences file, named by the caller or by
 * the package. put picks the storage call from the runtime type of its value and commits
 * synchronously. Only when that commit succeeds does it tell each registered listener which key
 * changed. The typed getters and the older generic get return the caller's default on a null key
 * or a failed read, so callers never see those exceptions. Listeners are kept in the order they
 * were added and are never removed.
 */
package com.pelmebex.lib.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmebex.lib.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SH {

    private static SH instance;

    /**
     * <pre>
     * Called after {@link SH#put(String, Object)} committed a value.
     * </pre>
     */
    public interface OnSHValueChangeListener {
        void onSHValueChanged(String name, SH preferences);
    }

    private SharedPreferences preferences;

    /**
     * Registration order is notification order, and a listener added twice is called twice for
     * each change.
     */
    private List<OnSHValueChangeListener> listeners = new ArrayList<OnSHValueChangeListener>(1);

    /**
     * A null name selects the file named after the package, which is also what the one-argument
     * constructor asks for; MODE_PRIVATE keeps the file to this app.
     */
    public SH(Context context, String name) {
        preferences = context.getSharedPreferences(name == null ? context.getPackageName() : name,
                Context.MODE_PRIVATE);
    }

    public SH(Context context) {
        this(context, context == null ? null : context.getPackageName());
    }

    public boolean addListener(OnSHValueChangeListener listener) {
        if (listener != null && listeners != null) {
            return listeners.add(listener);
        }
        return false;
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * Removes every key in this file, and listeners are not told.
     */
    public boolean cleanAll() {
        return preferences.edit().clear().commit();
    }

    @SuppressWarnings("unchecked")
    public <T> boolean put(String name, T obj) {
        // committed stays false for a null value, a null key or a type with no branch below, such
        // as Double, so nothing is written or announced for them.
        boolean committed = false;
        if (obj != null) {
            if (name != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (obj instanceof Boolean) {
                    committed = editor.putBoolean(name, (Boolean) obj).commit();
                } else if (obj instanceof Integer) {
                    committed = editor.putInt(name, (Integer) obj).commit();
                } else if (obj instanceof Float) {
                    committed = editor.putFloat(name, (Float) obj).commit();
                } else if (obj instanceof Long) {
                    committed = editor.putLong(name, (Long) obj).commit();
                } else if (obj instanceof String) {
                    committed = editor.putString(name, (String) obj).commit();
                } else if (obj instanceof Collection) {
                    Collection<?> items = (Collection<?>) obj;
                    // Only the first element decides the type: an empty collection, or one whose
                    // first element is null or not a String, writes nothing and returns false.
                    Object item = items.isEmpty() ? null : items.iterator().next();
                    if (item != null) {
                        if (item instanceof String) {
                            // Copying into a HashSet collapses duplicates, so a list of a, b, a is
                            // stored as the two strings a and b.
                            committed = editor.putStringSet(name,
                                    new HashSet<String>((Collection<String>) obj)).commit();
                        }
                    }
                }
                // Listeners run on the caller's thread after the commit has finished, so a
                // listener that reads this SH sees the new value.
                if (committed) {
                    for (int i = 0, j = listeners == null ? 0 : listeners.size(); i < j; i++) {
                        listeners.get(i).onSHValueChanged(name, this);
                    }
                }
            }
        }
        return committed;
    }

    /**
     * Unlike put, a successful write here notifies no listener.
     */
    public boolean putString(String name, String value) {
        boolean committed = false;
        if (value != null && name != null) {
            committed = preferences.edit().putString(name, value).commit();
        }
        return committed;
    }

    public String getString(String name, String defValue) {
        String value = defValue;
        if (name != null) {
            // Reading a key stored under another type makes SharedPreferences throw a
            // ClassCastException, which is logged here; the default is returned instead.
            try {
                value = preferences.getString(name, defValue);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValue="
                        + defValue);
                e.printStackTrace();
            }
        }
        return value;
    }

    public int getInt(String name, int defValue) {
        int value = defValue;
        if (name != null) {
            try {
                value = preferences.getInt(name, defValue);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValue="
                        + defValue);
                e.printStackTrace();
            }
        }
        return value;
    }

    public boolean getBoolean(String name, boolean defValue) {
        boolean value = defValue;
        if (name != null) {
            try {
                value = preferences.getBoolean(name, defValue);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValue="
                        + defValue);
                e.printStackTrace();
            }
        }
        return value;
    }

    public float getFloat(String name, float defValue) {
        float value = defValue;
        if (name != null) {
            try {
                value = preferences.getFloat(name, defValue);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValue="
                        + defValue);
                e.printStackTrace();
            }
        }
        return value;
    }

    public long getLong(String name, long defValue) {
        long value = defValue;
        if (name != null) {
            try {
                value = preferences.getLong(name, defValue);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValue="
                        + defValue);
                e.printStackTrace();
            }
        }
        return value;
    }

    public Set<String> getStringSet(String name, Set<String> defValues) {
        Set<String> value = defValues;
        if (name != null) {
            try {
                value = preferences.getStringSet(name, defValues);
            } catch (Exception e) {
                Debug.E(getClass(), "Exception!getString from SH. key=" + name + " defValues="
                        + defValues);
                e.printStackTrace();
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public <T> T get(String name, T defValue) {
        // A Boolean, Float, Integer or Long default picks the matching getter; any other default,
        // null included, goes to the String and String set reads below.
        T present = defValue;
        if (name != null) {
            if (defValue instanceof Boolean) {
                present = (T) Boolean.valueOf(preferences.getBoolean(name, (Boolean) defValue));
            } else if (defValue instanceof Float) {
                present = (T) Float.valueOf(preferences.getFloat(name, (Float) defValue));
            } else if (defValue instanceof Integer) {
                present = (T) Integer.valueOf(preferences.getInt(name, (Integer) defValue));
            } else if (defValue instanceof Long) {
                present = (T) Long.valueOf(preferences.getLong(name, (Long) defValue));
            } else {
                try {
                    // The default is not passed on here, so a missing key yields null rather than
                    // defValue.
                    present = (T) preferences.getString(name, null);
                } catch (Exception e) {
                    try {
                        // Reached when the key holds something other than a String, for example a
                        // String set written by put, which getString rejects.
                        present = (T) preferences.getStringSet(name, null);
                    } catch (Exception f) {
                        // Neither a string nor a string set: keep the default.
                    }
                }
            }
        }
        return present;
    }

    public boolean remove(String name) {
        if (preferences != null && name != null) {
            // The removal is committed at once, but commit's result is not checked, so true means
            // only that preferences and name were non-null; listeners are not told.
            SharedPreferences.Editor editor = preferences.edit().remove(name);
            if (editor != null) {
                editor.commit();
                return true;
            }
        }
        return false;
    }
}
