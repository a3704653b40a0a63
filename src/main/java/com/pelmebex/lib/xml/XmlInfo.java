/*
 * Wraps a string attribute map and resolves each value into Android objects. A literal value is
 * tried first where one applies, then an app resource of the matching type named by the value,
 * looked up in the context's package through getResourceId. Drawables are cached per attribute
 * key. Without a Context most getters fall back to the raw value or the given default.
 */
package com.pelmebex.lib.xml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.lib.util.ImageUtil;
import com.pelmebex.lib.util.ViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class XmlInfo {
	/** attr of this instance. */
	private Map<String, String> attrs;
	/**
	 * Drawable cache keyed by attribute key; putAttr does not clear it, so a changed attribute
	 * still returns the old drawable unless nobuffered is true.
	 */
	private Map<String,Object> involatileValue = new HashMap<String, Object>();

	/**
	 * Leaves attrs null, so getAttrValue returns null and putAttr returns false.
	 */
	public XmlInfo() {

	}

	public XmlInfo(Map<String, String> map) {
		// The map is kept by reference, so putAttr writes into the caller's map.
		this.attrs = map;
	}

	public Drawable getDrawable(Context con, String attrKey) {
		return getDrawable(con, attrKey, false);
	}

	/**
	 * Tries, in order, the value as an image file path, then a "<value>_normal.png" plus
	 * "<value>_pressed.png" pair packed into a selector, then a drawable resource named by the
	 * value. Each success replaces the previous target, so a matching resource wins over files.
	 */
	public Drawable getDrawable(Context con, String attrKey, boolean nobuffered) {
		String val = getAttrValue(attrKey);
		if (val == null)
			return null;
		Object drwObj = involatileValue.get(attrKey);
		// With nobuffered true the cache is not read, but the new drawable is still stored in it
		// below.
		if (drwObj != null && drwObj instanceof Drawable && !nobuffered) {
			return (Drawable) drwObj;
		}
		// With no Context res is null; the resource step then throws inside its try and only the
		// file-based results remain.
		Resources res = (con == null ? null : con.getResources());
		Drawable target = null;
		// it's a png path name
		if (new File(val).exists()) {
			target = new BitmapDrawable(res, BitmapFactory.decodeFile(val));
		}

		// try found the normal and pressed image files with the path info.
		String normal = val + "_normal.png";
		String pressed = val + "_pressed.png";			

		if (new File(normal).exists() && new File(pressed).exists()) {
			target = ImageUtil.packageSelector(new BitmapDrawable(
					res, normal), new BitmapDrawable(res, pressed), null);

		}

		// try found the resource with resource id
		try {
			// A lookup failure is swallowed and keeps whatever target the file steps produced.
			target = res.getDrawable(getResourceId(con, res,
					val, "drawable"));
		} catch (Exception e) {
		}

		if (target != null && involatileValue != null) {
			involatileValue.put(attrKey, target);
		}
		return target;
	}
	public boolean putAttr(String pKey ,String pValue){
		if (pKey != null&&pValue!=null&&attrs!=null) {
			attrs.put(pKey, pValue);
			return true;
		}
		return false;
	}
	/**
	 * invoked by UI threads.
	 * 
	 * @param con
	 * @param attrKey
	 * @return
	 */
	public String getString(Context con, String attrKey) {
		String val = getAttrValue(attrKey);
		// Without a Context the raw attribute text is returned unchanged.
		if (con == null || val == null)
			return val;
		Resources res = con.getResources();
		// try found from string res.
		try {
			// Example: a value of "app_name" returns that string resource's text; "Hello" has no
			// such resource, so "Hello" itself is returned.
			val = res.getString(getResourceId(con, res, val, "string"));
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * 
	 * @param con
	 * @param attrKey
	 * @return
	 */
	public View getView(Context con, String attrKey) {
		String val = getAttrValue(attrKey);
		View target = null;
		if (con == null || val == null)
			return null;
		Resources res = con.getResources();
		// try found from layout res.
		try {
			// Inflated with no parent; if no layout resource matches, the value is treated as a
			// class name and ViewUtil builds the view instead.
			target = LayoutInflater.from(con).inflate(
					getResourceId(con, res, val, "layout"), null);

		} catch (Exception e) {
			try {
				target = ViewUtil.createViewByClassName(con, val);
			} catch (Exception e1) {
				target = null;
			}
		}
		return target;
	}

	/**
	 * 
	 * @param con
	 * @param attrKey
	 * @param defValue
	 * @return
	 */
	public int getInteger(Context con, String attrKey, int defValue) {
		String val = getAttrValue(attrKey);
		int tar = defValue;
		if (val != null) {
			try {
				// Example: "12" gives 12; "max_items" fails to parse and is looked up as an
				// integer resource; if both fail, defValue is kept.
				tar = Integer.parseInt(val);
			} catch (Exception e) {
				// try found from integer res
				if (con != null) {
					Resources res = con.getResources();
					try {
						tar = res.getInteger(getResourceId(con, res, val,
								"integer"));
					} catch (Exception e1) {
					}
				}
			}
		}
		return tar;
	}

	/**
	 * 
	 * @param con
	 * @param attrKey
	 * @return
	 */
	public boolean getBoolean(Context con, String attrKey, boolean defValue) {
		String val = getAttrValue(attrKey);
		boolean tar = defValue;
		if (val != null) {
			try {
				// Only "true" or "false" in any case count as literals; text such as "yes" is
				// looked up as a boolean resource, else defValue is kept.
				if (!"true".equalsIgnoreCase(val) && !"false".equalsIgnoreCase(val))
					throw new IllegalArgumentException(val);
				tar = Boolean.parseBoolean(val);
			} catch (Exception e) {
				// try found from boolean res
				if (con != null) {
					Resources res = con.getResources();
					try {
						tar = res.getBoolean(getResourceId(con, res, val,
								"boolean"));
					} catch (Exception e1) {
					}
				}
			}
		}
		return tar;
	}

	/**
	 * refresh text at a ui thread.
	 * 
	 * @param tv
	 * @param attrKey
	 * @return true 更新文本成功
	 */
	public boolean refreshTextView(TextView tv, String attrKey) {
		if (tv == null) {
			return false;
		}
		// Uses the view's own Context for string resolution; a null result leaves the text
		// unchanged and returns false.
		String val = getString(tv.getContext(), attrKey);
		if (val != null) {
			tv.setText(val);
			return true;
		}
		return false;
	}

	public String getAttrValue(String attrKey) {
		return (attrKey == null || attrs == null ? null : attrs.get(attrKey));
	}

	private int getResourceId(Context con, Resources res, String target,
			String defType) throws Exception {
		int id = 0;
		// getIdentifier returns 0 for an unknown name, and a null Context leaves id at 0; both
		// cases throw, so callers fall back through their catch blocks.
		if (con != null && target != null && defType != null) {
			id = res.getIdentifier(target, defType, con.getPackageName());
		}
		if (id == 0 || id == -1) {
			throw new Exception(
					"resourceId is not vaild.id=" + id +" name="+target +" defType="+defType);
		}
		return id;
	}

}
