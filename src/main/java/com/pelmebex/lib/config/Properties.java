/*
 * Loads key/value configuration from an asset, a raw resource, a path, a File or a stream, and
 * serves it through typed getters with caller defaults. Every source opens a stream and delegates
 * to readPropertiesFile(InputStream), which loads into the shared java.util.Properties and then
 * copies each string key with its value into the ConcurrentHashMap that the getters and putConfig
 * use. Because mProperties keeps entries from earlier loads, each later load copies all of them
 * again, so a key set with putConfig is overwritten if any loaded source also defines it.
 */
package com.pelmebex.lib.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.manager.GlobalManager;
import com.pelmebex.lib.util.ValueUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Properties implements GlobalManager.Global {

    private final java.util.Properties mProperties = new java.util.Properties();
    private final Map<String, String> mMaps = new ConcurrentHashMap<>();

    /**
     * A null file makes readPropertiesFile return false before logging, so the no-argument
     * constructor just yields an empty configuration.
     */
    public Properties(final File file) {
        readPropertiesFile(file);
    }

    public Properties() {
        this(null);
    }


    public boolean readPropertiesFile(final Context context, final String assetFile) {
        // Returns false without touching anything when context or assetFile is null; a missing
        // asset surfaces as an IOException from open, which is printed and also yields false.
        final Resources resources = context != null && assetFile != null ? context.getResources() : null;
        final AssetManager assets = resources != null ? resources.getAssets() : null;
        InputStream inputStream = null;
        if (null != assets) {
            try {
                inputStream = assets.open(assetFile);
                return readPropertiesFile(inputStream);
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public boolean readPropertiesFile(final Context context, final int rawResId) {
        if (context != null) {
            InputStream inputStream = null;
            // Catching Exception covers Resources.NotFoundException for an unknown id, which
            // becomes a false result.
            try {
                inputStream = context.getResources().openRawResource(rawResId);
                return readPropertiesFile(inputStream);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the previous value for key, or null; the null checks matter because
     * ConcurrentHashMap rejects null keys and values.
     */
    public String putConfig(String key, String value) {
        return mMaps != null && key != null && value != null ? mMaps.put(key, value) : null;
    }

    public boolean readPropertiesFile(final String propertiesFile) {
        return propertiesFile != null ? readPropertiesFile(new File(propertiesFile)) : false;
    }

    public boolean readPropertiesFile(final InputStream inStream) {
        if (null == inStream) {
            return false;
        }
        InputStreamReader inputStreamReader = null;
        try {
            // Decoding as UTF-8 overrides the ISO-8859-1 that Properties.load(InputStream) would
            // assume.
            inputStreamReader = new InputStreamReader(inStream, "utf-8");
            mProperties.load(inputStreamReader);
            // Only String keys with String values are listed, so non-string entries in mProperties
            // are never copied.
            Set<String> keySet = mProperties.stringPropertyNames();
            Iterator<String> keys = keySet != null ? keySet.iterator() : null;
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = mProperties.getProperty(key);
                    Debug.D(getClass(), "Read one properties.key=" + key + " value=" + value);
                    if (key != null && value != null) {
                        mMaps.put(key, mProperties.getProperty(key));
                    }
                }
            }
            // True even for an empty stream. If load throws partway, entries it already parsed
            // stay in mProperties and are copied on the next successful load.
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean readPropertiesFile(final File file) {
        if (null != file) {
            // Both checks must pass; a missing or unreadable file goes straight to the warning
            // with both flags in the message.
            boolean canRead = file.canRead();
            boolean exists = file != null && file.exists();
            if (canRead && exists) {
                InputStream inStream = null;
                try {
                    inStream = new FileInputStream(file);
                    return readPropertiesFile(inStream);
                } catch (final Exception e) {
                    Debug.E(
                            getClass(),
                            "Read properties file exception. file=" + file + " e=" + e, e);
                    e.printStackTrace();
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Also reached when opening or reading the file failed
            Debug.W(getClass(), "Can't read properties file.canRead=" + canRead + " exist=" + exists + " file=" + file);
        }
        return false;
    }

    public String getString(String name, String def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        return valueObj != null ? valueObj : def;
    }

    public int getInteger(String name, int def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        // Example: a stored "42" gives 42 and a missing key gives def; parsing the text is left to
        // ValueUtil.parseInteger, which is also given def.
        return valueObj != null ? ValueUtil.parseInteger(valueObj, def) : def;
    }

    public boolean getBoolean(String name, boolean def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        return valueObj != null ? ValueUtil.parseBoolean(valueObj, def) : def;
    }

    public float getFloat(String name, float def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        return valueObj != null ? ValueUtil.parseFloat(valueObj, def) : def;
    }

    public double getDouble(String name, double def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        return valueObj != null ? ValueUtil.parseDouble(valueObj, def) : def;
    }

    /**
     * This overload returns a long through ValueUtil.parseLong; Java picks it over the double
     * version for a long or int default, so getDouble("k", 0) returns a long.
     */
    public long getDouble(String name, long def) {
        String valueObj = mMaps != null && name != null ? mMaps.get(name) : null;
        return valueObj != null ? ValueUtil.parseLong(valueObj, def) : def;
    }
}
