/*
 * Turns JsonParcelable objects into JSONObjects by reflection and builds objects back from them.
 * Packing walks the declared fields up the class chain with a FieldIterator and skips static final
 * and transient fields. The object's own Filter and the instance Filter can each drop a field, and
 * each object is tagged with its class name under MClassName. Arrays and collections become a
 * wrapper object with their elements under MArrayContent. Unpacking reads the tag, creates the
 * class with a no-argument constructor and sets each field named by a JSON key, recursing into
 * nested values. A FieldPackager can take over any single field in either direction.
 */
package com.pelmebex.lib.pack;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ClassUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjecter {

	private final FieldIterator mIterator;
	private String mCharSet;
	private Filter mFilter;
	/**
	 * A field named MClassName is overwritten by the class tag, because the tag is put after the
	 * fields.
	 */
	private final String mMemoryClassNameLabel = "MClassName";
	private final String mMemoryArrayContentLabel = "MArrayContent";


	public JsonObjecter(Filter filter) {
		this.mIterator = new FieldIterator();
		setFilter(filter);
	}

	public JsonObjecter() {
		this(null);
	}

	public void setFilter(Filter filter) {
		this.mFilter = filter;
	}

	//---------------------------------------------Json转化为对象-------------------------------------//
	public String getInstanceClassName(Object jsonFrom) {
		String result = null;
		Object json = Json.resolveJsonType(jsonFrom);
		if (json != null && json instanceof JSONObject) result = ((JSONObject) json).optString(mMemoryClassNameLabel);

		return result;
	}

	public Class<?> getInstanceClass(Object jsonFrom) {
		String className = getInstanceClassName(jsonFrom);
		Class<?> cls = null;
		if (className != null) {
			try {
				cls = Class.forName(className);
			} catch (ClassNotFoundException e) {
			}
		}
		return cls;
	}

	/**
	 * Only a tagged JSONObject whose class implements JsonParcelable is instantiated. A missing
	 * tag becomes an empty name that fails to load, and that failure, like any other exception,
	 * gives null.
	 */
	public Object newInstatnceFromJson(Object jsonFrom) {
		Object result = null;
		try {
			Object json = Json.resolveJsonType(jsonFrom);
			if (json instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) json;
				String className = jsonObject.optString(mMemoryClassNameLabel);
				if (className != null) {
					Class<?> target = Class.forName(className, false, JsonObjecter.class.getClassLoader());
					if (JsonParcelable.class.isAssignableFrom(target)) result = newInstatnceFromJson(target, jsonObject);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean isStaticFinalField(Field field) {
		boolean result = field != null;
		if (result) {
			int modifiers = field.getModifiers();
			result = Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers);
		}
		return result;
	}

	public Object newInstatnceFromJson(Class<?> cls, Object jsonFrom) {
		Object result = ClassUtil.NoneParmsNewInstance(cls);
		if (result != null) result = setInstanceValueFromJson(result, jsonFrom);
		return result;
	}

	/**
	 * Packs with depth mode on; the flag is only passed on to FieldPackager.onPackField and
	 * changes nothing else here.
	 */
	public JSONObject packInstance(JsonParcelable obj) {
		return packInstance(obj, true);
	}

	public JSONObject packInstance(JsonParcelable obj, boolean isDepthMode) {
		// The object is its own root, so a FieldPackager on the top object decides fields for
		// every nested object too, and nested references back to it are not recursed into.
		return packInstance(obj, obj, isDepthMode);
	}

	protected final String getCharset() {
		return mCharSet == null ? "utf-8" : mCharSet;
	}

	/**
	 * Returns null unless value is an array or a Collection; a collection is copied to an Object
	 * array first. A byte array becomes one element: its decoded text, or the JSON that text
	 * parses to. Other arrays keep their order but drop null elements, so [a, null, b] packs to
	 * two entries. JsonParcelable elements are packed as objects and the rest as their toString,
	 * e.g. int[]{1, 2} gives ["1", "2"].
	 */
	public JSONArray packageArray(final JsonParcelable root, Object value, boolean isDepthMode) {
		if (value != null) {
			if (value instanceof Collection<?>) {
				Collection<?> coll = (Collection<?>) value;
				value = coll.toArray(new Object[coll.size()]);
			}
			if (value != null && value.getClass().isArray()) {// 对于集合对象,转换为数组进行处理
				Object item = null;
				JSONArray array = new JSONArray();
				if (value instanceof byte[]) {
					try {
						String string = new String((byte[]) value, getCharset());
						item = Json.resolveJsonType(string);
						if (item == null) item = string;
					} catch (UnsupportedEncodingException e) {
					}
					if (item == null) item = value.toString();
					array.put(item);
				} else {
					int length = Array.getLength(value);
					for (int i = 0; i < length; i++) {
						item = Array.get(value, i);
						if (item != null) {
							Object packedItem = null;
							if (item instanceof JsonParcelable) packedItem = packInstance(root, (JsonParcelable) item, isDepthMode);
							if (packedItem != null) {
								item = packedItem;
								if (!(item instanceof JSONArray || item instanceof JSONObject)) item = packedItem.toString();
							} else {
								item = item.toString();
							}
							array.put(item);
							item = null;
						}
					}
				}
				return array;
			}
		}
		return null;
	}

	final protected JSONObject packInstance(final JsonParcelable root, final JsonParcelable obj, final boolean isDepthMode) {
		JSONObject result = null;
		if (obj != null) {
			Class<?> cls = obj.getClass();
			final JSONObject jsonObject = new JSONObject();
			final String className = cls.getName();

			mIterator.iterate(cls, new FieldIterator.Callback() {

				@Override
				public int onFieldIterated(Class<?> cls, Field field) {
					int result = CONTINUE_INTERATE;
					// 跳过static final或transient修饰的属性
					if (field != null) {
						int fieldModify = field.getModifiers();
						// Static non-final fields are still packed, and final instance fields are
						// packed unless a filter such as FinalFilter drops them.
						boolean staticFinalOrTransient = (Modifier.isFinal(fieldModify) && Modifier.isStatic(fieldModify)) || Modifier.isTransient(fieldModify);
						if (!staticFinalOrTransient) {
							boolean dynamicFilter = true;
							// Both the object's own Filter and mFilter must accept the field.
							if (obj instanceof Filter) dynamicFilter = ((Filter) obj).accept(cls, field);
							boolean memoryFilter = dynamicFilter && (mFilter == null || mFilter.accept(cls, field));
							if (memoryFilter) {
								String fieldKey = field.getName();
								try {
									field.setAccessible(true);
									if (fieldKey != null) {
										Object fieldCurrentValue = field.get(obj);
										if (fieldCurrentValue != null) {
											Object subJson = null;
											// A non-null result from the root's hook is stored as
											// it is, and the default handling is skipped.
											if (root != null && root instanceof FieldPackager) subJson = ((FieldPackager) root).onPackField(JsonObjecter.this, field, root, obj, fieldCurrentValue, isDepthMode);
											if (subJson == null) {
												// Base types and text are stored directly, and a
												// non-base field that refers to obj itself is
												// skipped.
												if (ClassUtil.isBaseDataType(field, true) || fieldCurrentValue instanceof CharSequence) {
													subJson = fieldCurrentValue;
												} else if (fieldCurrentValue != obj) {

													// Only a reference back to root is kept out of
													// recursion. Values that are neither base types,
													// text, parcelables, arrays nor collections, such as
													// maps, leave subJson null and are left out.
													if (fieldCurrentValue instanceof JsonParcelable && (root == null || root != fieldCurrentValue)) {// 不对根对象的自引用进行递归
														subJson = packInstance(root, (JsonParcelable) fieldCurrentValue, isDepthMode);
													} else if (fieldCurrentValue instanceof Collection<?> || fieldCurrentValue.getClass().isArray()) {// 对于集合类,数组类的情况单独予以考虑
														// The wrapper looks like {"MArrayContent": [...],
														// "MClassName": name}. Name is the component type
														// for arrays, e.g. "int" for int[], and the
														// collection class for collections, e.g.
														// "java.util.ArrayList".
														JSONObject memoryJsonObject = new JSONObject();
														subJson = memoryJsonObject;
														JSONArray subArray = packageArray(root, fieldCurrentValue, isDepthMode);
														if (subArray != null) memoryJsonObject.put(mMemoryArrayContentLabel, subArray);
														Class<?> curValueCls = fieldCurrentValue.getClass();
														memoryJsonObject.put(mMemoryClassNameLabel, curValueCls.isArray() ? curValueCls.getComponentType().getName() : curValueCls.getName());
													}

												}
											}
											if (subJson != null) jsonObject.put(fieldKey, subJson);
										}
									} else
										Debug.D(getClass(), "Skip pack none field label's field.fieldName=" + fieldKey + " cls=" + cls + " field=" + field);
								} catch (Exception e) {
									// A failing field is logged and the walk goes on, since the
									// callback still returns CONTINUE_INTERATE.
									Debug.E(getClass(), "Skip pack none field label's field.e=" + e + " cls=" + cls + " field=" + field, e);
									e.printStackTrace();
								}
							}
						}
					}
					return result;
				}
			});
			try {
				// Put last, so this tag replaces any field value stored under the same key.
				jsonObject.put(mMemoryClassNameLabel, className);
			} catch (JSONException e) {
				Debug.E(getClass(), "Can't put result into object memory json object.e=" + e + " jsonObject=" + jsonObject, e);
				e.printStackTrace();
			}
			result = jsonObject;
		}
		return result;
	}

	/**
	 * Fills result from a JSONObject or its text and returns it, or returns null when the input is
	 * not a JSON object. Keys with no matching field are skipped without a warning; a warning is
	 * logged when a key is not a string, its value is missing or a step throws.
	 */
	public Object setInstanceValueFromJson(Object result, Object jsonObjectFrom) {
		if (result != null) {
			Object json = Json.resolveJsonType(jsonObjectFrom);
			if (json != null && json instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) json;
				JSONArray names = jsonObject.names();
				int length = names != null ? names.length() : 0;
				Object keyObj = null, value = null;
				Field field = null;
				Exception error = null;
				Class<? extends Object> resultClass = result.getClass();
				for (int i = 0; i < length; i++) {
					try {
						keyObj = names.get(i);
						// 键不是字符串或值为空时只记录警告
						if (keyObj != null && keyObj instanceof String) {
							value = jsonObject.opt((String) keyObj);
							if (value != null) {
								String key = (String) keyObj;
								field = ClassUtil.getField(result, key);
								if (field == null) continue;
								field.setAccessible(true);
								Object fieldValue = null;
								// The hook is asked on the object being filled, not on a root as
								// in packing, and a non-null answer is assigned directly.
								if (result instanceof FieldPackager) fieldValue = ((FieldPackager) result).onUnpackField(this, field, result, key, value);
								if (fieldValue == null) {
									boolean isList = ClassUtil.isList(field);
									boolean isArray = !isList && ClassUtil.isArray(field);
									if (isArray || isList) {
										// Byte arrays reverse packageArray: the single string in
										// MArrayContent is encoded with getCharset, and any other
										// element count leaves the field unset.
										if (ClassUtil.isByteFieldType(field.getType().getComponentType(), false)) {
											JSONArray arrayValue = null;
											String string = null;
											json = Json.resolveJsonType(value);
											if (json != null && json instanceof JSONObject) {
												JSONObject object = (JSONObject) json;
												arrayValue = object.optJSONArray(mMemoryArrayContentLabel);
											}
											if (arrayValue != null) {
												if (arrayValue.length() == 1) {
													Object object = arrayValue.get(0);
													string = object != null ? object.toString() : null;
												}
											}
											if (string != null) fieldValue = string.getBytes(getCharset());
										} else {
											fieldValue = newInstanceArrayField(field, value);
										}
									} else {
										// A tagged JsonParcelable object becomes a new instance,
										// and anything else is assigned raw. An Integer can fill
										// an int field through unboxing, while a mismatched type
										// fails in field.set and is ignored.
										fieldValue = newInstatnceFromJson(value);
										if (fieldValue == null) fieldValue = value;
									}
									if (fieldValue == null) continue;
								}
								try {
									field.set(result, fieldValue);
								} catch (Exception e) {
									// 赋值失败时静默跳过该字段
								}
								continue;
							}
						}
					} catch (Exception e) {
						error = e;
						e.printStackTrace();
					}
					Debug.W(getClass(), "Skip set one field value of instance from json.e=" + error + " class=" + resultClass.getName() + " keyObj=" + keyObj + " field=" + field + " value=" + value);
				}
			} else result = null;
		}
		return result;
	}

	/**
	 * Builds an array or collection field back from the wrapper made by packageArray. Returns null
	 * when the wrapper is missing or the target cannot be created.
	 */
	private Object newInstanceArrayField(Field field, Object value) {
		Object result = null;
		if (field != null && value != null) {
			Object object = Json.resolveJsonType(value);
			if (object != null && object instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) object;
				object = jsonObject.opt(mMemoryArrayContentLabel);
				String typeName = jsonObject.optString(mMemoryClassNameLabel);
				// Array elements are read as the tag's type into an array of the field's own element
				// type. Lists are built from the tagged class, which must be a Collection that the
				// field's type can hold.
				if (object != null && object instanceof JSONArray && typeName != null) {
					JSONArray array = (JSONArray) object;
					Object item = null;
					int length = array.length();
					Class<?> cls = null;
					try {
						if (ClassUtil.isArray(field)) {
							// Primitive names such as "int" go through ClassUtil first, since
							// Class.forName does not load primitive types.
							cls = ClassUtil.getBaseDataType(typeName);
							if (cls == null) cls = Class.forName(typeName, false, JsonObjecter.class.getClassLoader());
							// One slot per JSON entry, so entries that are null or fail to convert
							// keep the default value, e.g. 0 for int.
							if (cls != null) result = Array.newInstance(field.getType().getComponentType(), length);
						} else if (ClassUtil.isList(field)) {
							Class<?> listCls = Class.forName(typeName, false, JsonObjecter.class.getClassLoader());
							// If the tagged class cannot be created or does not fit the field,
							// result stays null and no elements are stored.
							if (Collection.class.isAssignableFrom(listCls) && field.getType().isAssignableFrom(listCls)) result = ClassUtil.NoneParmsNewInstance(listCls);
							// Elements were packed as strings; base-type elements are parsed back by the field's element type.
							Type elementType = field.getGenericType() instanceof ParameterizedType ? ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] : null;
							if (elementType instanceof Class) cls = ClassUtil.getBaseDataType(((Class<?>) elementType).getName());
						}
					} catch (Exception e) {
					}
					for (int i = 0; i < length; i++) {
						item = array.opt(i);
						if (item != null) {
							// 无法解析时保持item原值
							Object subJavaObject = newInstatnceFromJson(item);
							if (subJavaObject != null) item = subJavaObject;

							if (item != null) {
								// Collection elements are parsed to the resolved base type when
								// there is one and otherwise added as they are. Array elements
								// already of type cls are stored directly and others are parsed
								// from their text, e.g. "1" to 1 for int[].
								if (result instanceof Collection<?>) {
									((Collection) result).add(cls != null ? ClassUtil.parseBaseType(cls, item.toString()) : item);
								} else if (cls != null) {
									try {
										Array.set(result, i, cls.isInstance(item) ? item : ClassUtil.parseBaseType(cls, item.toString()));
									} catch (Exception e) {
									}
								}
							}
						}
						item = null;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Accepts only non-final fields that ClassUtil.isBaseDataType, with its flag set, counts as
	 * base types.
	 */
	public static class FinalBaseTypeFilter extends FinalFilter {

		@Override
		public boolean accept(Class<?> cls, Field field) {
			return super.accept(cls, field) && ClassUtil.isBaseDataType(field, true);
		}
	}

	/**
	 * Rejects null and final fields; together with packing's own check, this keeps only non-final,
	 * non-transient fields.
	 */
	public static class FinalFilter implements JsonObjecter.Filter {

		@Override
		public boolean accept(Class<?> cls, Field field) {
			return field != null && !Modifier.isFinal(field.getModifiers());
		}

	}

	/**
	 * Only implementing classes are created by newInstatnceFromJson(Object) and recursed into when
	 * packing.
	 */
	public interface JsonParcelable {

	}

	/**
	 * Per-field hook; returning null from either method falls back to the default handling.
	 */
	public interface FieldPackager {

		Object onPackField(JsonObjecter packager, Field field, JsonParcelable root, JsonParcelable obj, Object fieldCurrentValue, boolean isDepthMode);

		Object onUnpackField(JsonObjecter unPackager, Field field, Object result, String key, Object jsonValue);
	}

	public static interface Filter {

		public boolean accept(Class<?> cls, Field field);
	}
}
