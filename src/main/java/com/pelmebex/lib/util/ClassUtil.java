/*
 * Static reflection helpers that walk class hierarchies, look up methods and fields, build
 * instances, and convert between primitives, their wrappers and strings. Type checks compare class
 * names rather than Class identity. The eight primitive kinds are recognised by per-type
 * predicates, which the base-type test, the string parser, the default-value factory and the class
 * comparison all reuse. Hierarchy walks follow getSuperclass until it returns null or reaches
 * Object. The interface search builds its list from the starting class upward, and the "top"
 * lookup relies on that order.
 */
package com.pelmebex.lib.util;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.pack.FieldIterator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassUtil {
	
	/**
	 * True when cls or one of its superclasses lists iface among its own declared interfaces; an
	 * interface reached only through another interface does not count.
	 */
	public static boolean isImplementsInterface(Class<?> cls,Class<?> iface) {
		List<Class<?>> matchedCls = getInterfaceImplementsCls(cls, iface,null);
		return matchedCls != null && matchedCls.size() > 0;
	}
	
	/**
	 * Returns the last entry of the upward search, the highest ancestor that declares iface
	 * itself: for C extends B extends A where C and A declare it, the list is [C, A] and A is
	 * returned.
	 */
	public static Class<?> getTopInterfaceImplementsCls(Class<?> cls,Class<?> iface) {
		List<Class<?>> matchedCls = getInterfaceImplementsCls(cls, iface,null);
		return matchedCls != null && matchedCls.size() > 0 ? matchedCls.get(matchedCls.size() - 1) : null;
	}
	
	/**
	 * 获取父类实现了某接口
	 * @param cls
	 * @param iface
	 * @param target
	 * @return
	 */
	public static List<Class<?>> getInterfaceImplementsCls(Class<?> cls,Class<?> iface,List<Class<?>> target) {
		// Recursion ends here at null, at Object, at Class itself, or when iface is null; target
		// is returned as given, so matches gathered from subclasses survive, and it stays null if
		// nothing matched.
		if (cls == null || isClass(cls) || isJavaRootObjectClass(cls) || iface == null) {
			return target;
		}
		
		Class<?>[] interfaceCls = cls.getInterfaces();
		if (interfaceCls == null) {
			return target;
		}

		final String ifaceName = iface.getName();
		// The break adds a class at most once, even if the name matched more than one listed
		// interface.
		for (int i = interfaceCls.length - 1; i >= 0; i--) {
			Class<?> tempCls = interfaceCls[i];
			if (tempCls != null && ifaceName.equals(tempCls.getName())) {
				if (target == null) {
					target = new ArrayList<Class<?>>();
				}
				target.add(cls);
				break;
			};
		}
		
		// The same list is passed up, so entries are ordered from the starting class toward the
		// root.
		Class<?> superCls = isExistExtends(cls);
		if (superCls != null) {
			return getInterfaceImplementsCls(superCls, iface, target);
		}
		
		return target;
	}
	
	/**
	 * 判断superCls是否为cls的父类
	 * @param cls	 子类
	 * @param superCls	 父类
	 * @param onlyNextSuperclass	true 表示　仅检测下一级父类　　false 表示检测所有父类层次
	 * @return
	 */
	public static boolean isExtendsClass(Class<?> cls,Class<?> superCls,boolean onlyNextSuperclass) {
		// A null cls, a class without a superclass (Object, interfaces, primitives) or a null
		// superCls gives false; names are compared, not Class objects.
		final Class<?> superclass = cls != null ? cls.getSuperclass() : null;
		final String superclassName = superclass != null ? superclass.getName() : null;
		String clsName = superCls != null ? superCls.getName() : null;
		
		if (superclassName == null || clsName == null) {
			return false;
		}
		
		if (onlyNextSuperclass) {
			return superclassName.equals(clsName);
		}else {
			if (superclassName.equals(clsName)) {
				return true;
			}
			
			// The climb recurses until getSuperclass returns null past Object, which ends in
			// false.
			if (!isClass(superclass)) {
				return isExtendsClass(superclass, superCls,onlyNextSuperclass);
			}
			
			return false;
		}
	}
	
	/**
	 * 获取 每个参数的类型
	 *　@param getParamsClassType　如果是　true表示直接获取类型　如果是false 表示 如果传入的是一个Class,则返回为null
	 * @param params
	 * @return
	 */
	public static Class<?>[] getObjectsClass(boolean getParamsClassType,Object... params) {
		// Null or empty params give null; a null argument leaves its slot null. Example: (false,
		// "a", String.class, null) gives {String.class, null, null}.
		int length = params != null ? params.length : 0;
		if (length > 0) {
			Class<?>[] result = new Class[length];
			Object temp = null;
			for (int i = 0;i < length;i++) {
				temp = params[i];
				
				if (temp != null) {
					if (temp instanceof Class) {
						result[i] = getParamsClassType ? (Class<?>) temp : null;
					}else {
						result[i] = temp.getClass();
					}
				}
			}
			
			return result;
		}else {
			return null;
		}
	}
	
	/**
	 * 判断类是否继承了除了Object类之外的其它类．
	 * @param cls
	 * @return
	 */
	public static Class<?> isExistExtends(Class<?> cls) {
		if (cls != null) {
			Class<?> superclass = cls.getSuperclass();
			// Object, interfaces and primitives have a null superclass and give null.
			if (superclass != null && !cls.getName().equals(superclass.getName())) {
				return superclass;
			}
		}
		
		return null;
	}
	
	/**
	 * 根据方法名以及参数类型获取方法　如果自身与父类都没找到　则返回null
	 * @param cls
	 * @param methodName
	 * @param methodCache	保存每一层获取的　可以为空
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static Method getMethodWithTraversal(Class<?> cls,String methodName,Map<Object,Method> methodCache,Class<?>... params) throws Exception {
		// method keeps the first hit, the most derived class's, so with a cache the walk goes on
		// to the root but returns the same method as without one.
		Method method = null;
		Class<?> temp = cls;
		if (cls != null && methodName != null) {
			while (true) {
				Method found = getMethod(temp, methodName, params);
				if (found != null) {
					if (methodCache == null) {
						return found;
					}else{
						// Because getMethod falls back to a public lookup that includes inherited
						// methods, an inherited public method is found again at each subclass
						// level and is cached under each of those classes.
						methodCache.put(temp, found);
						method = method != null ? method : found;
					}
				}
				
				Class<?> superclass = temp.getSuperclass();
				// Ends after Object, or at once for an interface, where getSuperclass returns
				// null.
				if (temp == superclass || superclass == null) {
					break;
				}else{
					temp = superclass;
				}
			}
		}
		
		return method;
	}
	
	/**
	 * 获取方法　如果自身没找到　会再尝试获取public类型的
	 * @param destCls
	 * @param methodName
	 * @param params
	 * @return
	 */
	public static Method getMethod(Class<?> destCls, String methodName,Class<?>... params) {
		if (destCls == null || methodName == null) {
			return null;
		}
		
		try {
			// getDeclaredMethod sees every visibility but only this class; the fallback getMethod
			// sees only public methods, inherited ones included. The result is not made
			// accessible.
			return destCls.getDeclaredMethod(methodName,params);
		} catch (NoSuchMethodException e) {
			//If this is a public method on this class or a superclass
			try {
				return destCls.getMethod(methodName, params);
			} catch (NoSuchMethodException e1) {
			}
		}

		return null;
	}
	
	/**
	 * 设置某个对象的某个字段与字段值
	 * @param obj
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 * @throws Exception
	 */
	public static boolean setFieldValue(Object obj, String fieldName, Object fieldValue) throws Exception {
		if (obj == null) {
			return false;
		}

		final Class<?> clazz = obj.getClass();
		// A null fieldValue returns false, so this cannot set a field to null.
		if (clazz == null || fieldName == null || fieldValue == null) {
			return false;
		}

		// Class.getField finds only public fields, inherited ones included, and throws
		// NoSuchFieldException when none matches; that exception reaches the caller instead of a
		// false return.
		Field field = clazz.getField(fieldName);
		if (field != null) {
			field.setAccessible(true);
			field.set(obj, fieldValue);
		}else {
			return false;
		}

		return true;
	}
	
	/**
	 * 获取mContentParent的值　PhoneWindow的内容parent
	 * @param phoneWindow
	 * @return
	 */
	public static Object getContentFieldValue(Object phoneWindow,String mainFiledName) {
		if (phoneWindow == null || mainFiledName == null) {
			return null;
		}
		
		try {
			// The fixed name mContentParent is looked up only on the argument's runtime class; any
			// reflection failure, such as a subclass that does not itself declare it, gives null.
			final Field field = phoneWindow.getClass().getDeclaredField("mContentParent");
			field.setAccessible(true);
			return field.get(phoneWindow);
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Tests the field's declared type, not the runtime type of its current value.
	 */
	public static boolean isBaseDataType(Field field,boolean contaiPackClass) {
		Class<?> type = field != null ? field.getType() : null;
		return type != null ? isBaseDataType(type, contaiPackClass) : false;
	}
	/**
	 * 判断javabeans规定的原始数据类型 int double float byte char boolean short long
	 * @param type
	 * @param contaiPackClass 是否包括包装类 Integer Float Double　Long　
	 * @return
	 */
	public static boolean isBaseDataType(Class<?> type,boolean contaiPackClass) {
		// The eight primitive names always match; the matching java.lang wrappers count only with
		// contaiPackClass; any other type is false.
		return type != null 
				&& (
						isLongFieldType(type, contaiPackClass)
						|| isIntFieldType(type, contaiPackClass)
						|| isFloatFieldType(type, contaiPackClass)
						|| isCharFieldType(type, contaiPackClass)
						|| isByteFieldType(type, contaiPackClass)
						|| isShortFieldType(type, contaiPackClass)
						|| isDoubleFieldType(type, contaiPackClass)
						|| isBooleanFieldType(type,contaiPackClass)
					);
	}
	
	/**
	 * 从对象中获取匹配数量个字段 max 最大数量 负数表示获取全部
	 * @param obj
	 * @param value
	 * @param max
	 * @return
	 */
	public static List<Field> getValueEqualsField(Object obj,Object value,final int max) {
		// Null obj or value gives null; otherwise the result is a list, possibly empty.
		if (obj != null && value != null) {
			final List<Field> fields = new ArrayList<Field>(1);
			
			FieldIterator fiHelper = new FieldIterator();
			fiHelper.iterate(obj.getClass(), new FieldIterator.Callback() {
				
				@Override
				public int onFieldIterated(Class<?> cls, Field field) {
					try {
						// Field.get throws IllegalAccessException for a field this class cannot
						// access; the catch prints it and iteration goes on. Equality is
						// value.equals-based, so an Integer 5 field matches value 5 but not 5L.
						Object fieldValue = field != null ? field.get(obj) : null;
						if (fieldValue != null) {
							if (fieldValue.equals(value)) {
								fields.add(field);
							}
						}
						
						// 达到最大数量时停止遍历
						if (max >= 0 && fields.size() >= max) {
							// Example: max 2 stops once two matches are collected; max 0 stops
							// after the first visited field, giving an empty list; a negative max
							// never stops early.
							return 102;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					return 0;
				}
			});
			
			return fields;
		}
		
		return null;
	}
	
	public static Object NoneParmsNewInstance(Class<?> objClass) {
		Object result = null;
		// getDeclaredConstructors returns constructors of every visibility in no set order, and
		// the first one is used whatever its parameters. Interfaces, primitives and arrays have
		// none and give null.
		Constructor<?>[] constructors = objClass != null ? objClass.getDeclaredConstructors() : null;
		if (constructors == null || constructors.length <= 0) {
			return result;
		}
		
		return NoneParmsNewInstanceWithConstructor(objClass, constructors[0]);
	}
	
	/**
	 *  获取对象创建　对于无参构造函数　在这里先获取类型再设置默认值
	 * @param objClass 类　这里用于获取类的名称
	 * @param constructor
	 * @return
	 */
	public static Object NoneParmsNewInstanceWithConstructor(Class<?> objClass,Constructor<?> constructor) {
		if (objClass == null || constructor == null) {
			return null;
		}
		
		// Each parameter gets getFieldTypeDefaultValue: zero or false for primitives and wrappers,
		// null for other types. Example: (int, String) receives {0, null}.
		Class<?>[] params = constructor.getParameterTypes();
		int pLength = params != null ? params.length : 0;
		// With no parameters the array stays null, which Constructor.newInstance accepts as an
		// empty argument list.
		Object[] convertToParams = pLength > 0 ? new Object[pLength] : null;
		for (int i = 0; i < pLength; i++) {
			convertToParams[i] = getFieldTypeDefaultValue(params[i]);
		}
		
		try {
			// An abstract class, an inaccessible constructor or one that throws is logged here and
			// gives null.
			return constructor.newInstance(convertToParams);
		} catch (Exception e) {
			String format = "Can't new instance of class.cls=" + String.valueOf(objClass);
			Debug.E(ObjectUtil.class,format);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 判断方法的参数类型与参数是否匹配．该方法不判断错误
	 * @param method
	 * @param matchedParent 父类匹配
	 * @param params
	 * @return
	 */
	public static boolean isMethodParmTypeMatched(Method method,boolean matchedParent,Object... params) {
		// A null method gives false.
		return method != null ? checkAllTypeMatched(method.getParameterTypes(),matchedParent, params) : false;
	}
	
	/**
	 * 判断参数类型与参数是否匹配
	 * @param paramsType　不能接受为空的
	 * @param matchedParent 是否支持父类
	 * @param params　
	 * @return
	 */
	public static boolean checkAllTypeMatched(Class<?>[] paramsType,boolean matchedParent,Object... params) {
		int paramsTypeCount = paramsType != null ? paramsType.length : 0;
		int paramsCount = params != null ? params.length : 0;
		// Null arrays count as zero, so a method with no parameters matches null or empty params.
		if (paramsTypeCount != paramsCount) {
			return false;
		}
		
		Object param = null;
		for (int i = 0; i < paramsTypeCount; i++) {
			param = params[i];
			// A null argument always fails. matchedParent both turns on primitive/wrapper
			// equivalence in isClassSame and allows the isAssignableFrom test. Example: type int
			// with argument 5 (an Integer) matches only when matchedParent is true; type Object
			// with a String argument matches only then too.
			if (param == null || !(isClassSame(paramsType[i],param.getClass(), matchedParent)
					|| (matchedParent && paramsType[i] != null && paramsType[i].isAssignableFrom(param.getClass())))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 将string 转为javabeans中的基本数据类型与其包装类  int,double,boolean,byte,short,long,float
	 * @param type 基本数据类型
	 * @param source　
	 */
	public static Object parseBaseType(Class<?> type,String source) {
		final Object sourceObj = source;
		// The string comes back unchanged when type is null or is not one of the eight base kinds.
		if (type == null || source == null) {
			return sourceObj;
		}
		
		// Wrapper classes are accepted as well. Parse errors propagate: Integer.parseInt("1.5")
		// throws NumberFormatException, while Boolean.parseBoolean never throws and gives false
		// for anything but "true" in any case.
		if (isIntFieldType(type, true)) {
			return Integer.parseInt(source);
		}else if (isBooleanFieldType(type, true)) {
			return Boolean.parseBoolean(source);
		}else if (isShortFieldType(type, true)) {
			return Short.parseShort(source);
		}else if (isDoubleFieldType(type, true)) {
			return Double.parseDouble(source);
		}else if (isCharFieldType(type, true)) {
			// 取第一个字符 如果长度不够 则返回字符串 因为无法转型
			return source.length() > 0 ? source.charAt(0) : sourceObj;
		}else if (isLongFieldType(type, true)) {
			return Long.parseLong(source);
		}else if (isFloatFieldType(type, true)) {
			return Float.parseFloat(source);
		}else if (isByteFieldType(type, true)) {
			return Byte.parseByte(source);
		}
		
		return sourceObj;
	}
	
	/**
	 * Both a primitive name such as "int" and a wrapper name such as "java.lang.Integer" map to
	 * the primitive class; any other name gives null.
	 */
	public static Class<?> getBaseDataType(String clsName) {
		if (clsName != null) {
			if (clsName.equals(int.class.getName()) || clsName.equals(Integer.class.getName())) {
				return int.class;
			}else if(clsName.equals(double.class.getName()) || clsName.equals(Double.class.getName())){
				return double.class;
			}else if(clsName.equals(float.class.getName()) || clsName.equals(Float.class.getName())){
				return float.class;
			}else if(clsName.equals(byte.class.getName()) || clsName.equals(Byte.class.getName())){
				return byte.class;
			}else if(clsName.equals(char.class.getName()) || clsName.equals(Character.class.getName())){
				return char.class;
			}else if(clsName.equals(boolean.class.getName()) || clsName.equals(Boolean.class.getName())){
				return boolean.class;
			}else if(clsName.equals(short.class.getName()) || clsName.equals(Short.class.getName())){
				return short.class;
			}else if(clsName.equals(long.class.getName()) || clsName.equals(Long.class.getName())){
				return long.class;
			}
		}
		
		return null;
	}
	
	/**
	 * Primitive class names are bare keywords such as "long", while wrapper names are fully
	 * qualified, so each predicate checks both strings; the same pattern repeats for the other
	 * seven kinds.
	 */
	public static boolean isLongFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("long") || (contaiPackClass && typeName.equals(Long.class.getName())));
	}
	public static boolean isIntFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("int") || (contaiPackClass && typeName.equals(Integer.class.getName())));
	}
	public static boolean isFloatFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("float") || (contaiPackClass && typeName.equals(Float.class.getName())));
	}
	
	public static boolean isCharFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("char") || ((contaiPackClass && typeName.equals(Character.class.getName()))));
	}
	
	public static boolean isByteFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("byte") || ((contaiPackClass && typeName.equals(Byte.class.getName()))));
	}
	
	public static boolean isShortFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("short") || ((contaiPackClass && typeName.equals(Short.class.getName()))));
	}
	
	public static boolean isDoubleFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("double") || ((contaiPackClass && typeName.equals(Double.class.getName()))));
	}
	
	public static boolean isBooleanFieldType(Class<?> type,boolean contaiPackClass) {
		String typeName = type != null ? type.getName() : null;
		return typeName != null && (typeName.equals("boolean") || ((contaiPackClass && typeName.equals(Boolean.class.getName()))));
	}
	
	public static boolean isJavaRootObjectClass(Class<?> cls) {
		return cls != null ? isJavaRootObjectClass(cls.getName()) : false;
	}
	
	public static boolean isJavaRootObjectClass(String clsName) {
		return clsName != null ? clsName.equals(Object.class.getName()) : false;
	}
	
	/**
	 * With the flag set and srcCls a base type, both sides are first mapped to primitives, so int
	 * and Integer compare equal; a destCls that is not a base type maps to null and the result is
	 * false.
	 */
	public static boolean isClassSame(Class<?> srcCls,Class<?> destCls,boolean converBaseDataType) {
		if (isBaseDataType(srcCls, true) && converBaseDataType) {
			srcCls = getBaseDataType(srcCls.getName());
			destCls = getBaseDataType(destCls.getName());
		}
		
		return srcCls != null && destCls != null && srcCls.getName().equals(destCls.getName());
	}
	
	public static boolean isClassSame(Object srcObject,Object destObject,boolean converBaseDataType) {
		// A Class argument is compared as that class; any other object is compared by its runtime
		// class.
		return srcObject != null && destObject != null ? 
				isClassSame(srcObject instanceof Class ? (Class<?>) srcObject:srcObject.getClass(),
						destObject instanceof Class ? (Class<?>) destObject:destObject.getClass(),
								converBaseDataType) : false;
	}

	public static boolean isClass(Object clsObject) {
		// A Class argument is checked itself, so Class.class gives true and String.class gives
		// false.
		return clsObject != null ? isClass(clsObject instanceof Class ? (Class<?>) clsObject:clsObject.getClass()) : false;
	}
	
	/**
	 * True only for java.lang.Class itself, not for other class objects.
	 */
	public static boolean isClass(Class<?> cls) {
		return cls != null && cls.getName().equals(Class.class.getName());
	}
	
	public static Object getFieldTypeDefaultValue(Class<?> fieldType) {
		if (fieldType != null) {
			// Wrappers get the same boxed defaults as their primitives, so Integer yields 0 rather
			// than null; non-base types fall through to null.
			if (isBooleanFieldType(fieldType, true)) {
				return false;
			}else if (isByteFieldType(fieldType, true)) {
				return (byte) 0;
			}else if (isCharFieldType(fieldType, true)) {
				return (char) 0x30;
			}else if (isDoubleFieldType(fieldType, true)) {
				return 0D;
			}else if (isFloatFieldType(fieldType, true)) {
				return 0F;
			}else if (isIntFieldType(fieldType, true)) {
				return 0;
			}else if (isLongFieldType(fieldType, true)) {
				return 0L;
			}else if (isShortFieldType(fieldType, true)) {
				return (short)0;
			}
		}
		
		return null;
	}
	

	
	public static boolean isArray(Field field) {
		return field != null ? isArray(field.getType()) : false;
	}
	
	public static boolean isArray(Class<?> cls) {
		return cls != null ? cls.isArray() : false;
	}
	
	public static Field getField(Object obj, String fieldName) {
		if (obj != null && fieldName != null) {
			// The runtime class is used, so fields declared in subclasses of the variable's static
			// type are found.
			return getField(obj.getClass(), fieldName);
		}
		
		return null;
	}
	
	public static boolean isList(Class<?> cls) {
		// Only the List interface type itself matches; a field typed ArrayList gives false.
		return cls != null ? cls.getName().equals(List.class.getName()) : false;
	}
	
	public static boolean isList(Field field) {
		return field != null ? isList(field.getType()) : false;
	}
	
	public static Field getField(Class<?> cls, String fieldName) {
		Field field = null;
		// The recursion ends at Object or at a null superclass (interfaces, primitives), both
		// giving null.
		if (cls == null || fieldName == null || isJavaRootObjectClass(cls)) {
			return field;
		}

		try {
			// Finds a field of any visibility but does not make it accessible; if it is absent,
			// the search moves to the superclass.
			field = cls.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
		}

		if (field == null) {
			field = getField(cls.getSuperclass(), fieldName);
		}

		return field;
	}
	
}
