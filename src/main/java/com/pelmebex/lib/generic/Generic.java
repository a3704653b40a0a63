/*
 * Wraps Java reflection to inspect generic type information: it counts a class's declared type
 * variables, reads the actual type arguments of a parameterized type, and checks them against
 * expected classes or against another parameterized type. The object-level checks first resolve an
 * object through getSuperGenericType to its runtime class's parameterized superclass, then reuse
 * the type-level comparisons. getGenericSuper and getGenericInterface pass declared supertypes to
 * findGenericType, which keeps only the parameterized ones in a caller-supplied or new list. For
 * null input the methods return false, 0 or null.
 */
package com.pelmebex.lib.generic;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so one instance can serve any number of calls; Interface extends it to reuse
 * these checks.
 */
public class Generic {

	/**
	 * 判断一个泛型对象是否符合预期的泛型参数
	 * @param parameterizedType 泛型对象
	 * @param actualClazzs 需要判断的预期泛型参数类型
	 */
	public boolean isGenericMatched(ParameterizedType parameterizedType,Class<?>...actualClazzs){
		boolean result = false;
		Type types[] = null;
		if(parameterizedType != null && actualClazzs != null){
			types = parameterizedType.getActualTypeArguments();
		}
		// A null parameterized type or a null expected array leaves types null, so the count is
		// zero and the method returns false.
		int typeCount = types != null ? types.length : 0;
		int actualClazzCount = actualClazzs != null ? actualClazzs.length : 0;	
		// A type with no arguments never matches, and neither does a different number of expected
		// classes: Map<String,Integer> checked against String.class alone gives false.
		if(typeCount > 0 && typeCount == actualClazzCount){
			for (int i = 0; i < typeCount; i++){
				if(types[i] == null) return result;
				// Matching is by string form, so an argument String matches String.class, while a
				// type variable argument such as E matches no class passed here.
				if(actualClazzs[i] == null
						|| !types[i].toString().equals(actualClazzs[i].toString())) return result;
			}
			result = true;
		}
		return result;
	}
	
	public int getGenericCount(Class<?> clazz){
		int result = 0;
		TypeVariable<?> types[] =  null;
		if(clazz != null){
			types = clazz.getTypeParameters();
		}
		// HashMap.class declares K and V, so this gives 2; a non-generic class gives 0.
		result =  types != null ? types.length : 0;
		return result;
	}
	
	public boolean isExistGeneric(Class<?> clazz){
		int count = clazz != null ? getGenericCount(clazz) : 0;
		return count > 0;
	}
	
	/**
	 * 判断一个对象是否是一个泛型实例
	 */
	public boolean isInstanceOfGeneric(Type type){
		// A plain class such as String.class is a Type but not a ParameterizedType, so it gives
		// false.
		return type != null && type instanceof ParameterizedType;
	}
	
	/**
	 * 判断两个泛型类是否相同
	 */
	public boolean isGenericEquals(Type type1,Type type2){
		boolean result = false;
		if(type1 != null && type2 != null
				&& type1 instanceof ParameterizedType && type2 instanceof ParameterizedType){
			Type temp1[] = ( (ParameterizedType)type1).getActualTypeArguments();
			Type temp2[] = ( (ParameterizedType)type2).getActualTypeArguments();
			int count1 = temp1 != null ? temp1.length : 0;
			int count2 = temp2 != null ? temp2.length : 0;
			// Only the argument lists are compared, not the raw types, so two different generic
			// types with equal arguments count as equal; zero arguments on either side gives
			// false.
			if(count1 > 0 && count2 > 0 && count1 == count2){
				for(int i = 0;i < count1;i++){
					if(temp1[i] == null || temp2[i] == null
							|| !temp1[i].equals(temp2[i])) 
						return result;
				}	
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断一个对象的父类泛型参数是否和预期要求实参一致
	 */
	public boolean isSuperGenericMatched(Object obj,Class<?>...actualClazzs){
		boolean result = false;
		if(obj != null && actualClazzs != null){
			ParameterizedType type = getSuperGenericType(obj);
			if(type != null) result = isGenericMatched(type,actualClazzs);
		}
		return result;
	}
	/**
	 * 获取第一个父类的泛型类型
	 */
	public ParameterizedType getSuperGenericType(Object obj){
		ParameterizedType type = null;
		if(obj != null){
			// A ParameterizedType passed in directly is returned unchanged instead of inspecting
			// its implementation class.
			if(obj instanceof ParameterizedType){
				type = (ParameterizedType) obj;
			} else{
				// Only the immediate superclass of the runtime class is read: a plain new
				// ArrayList<String>() yields AbstractList<E> with the variable E, not String,
				// while an anonymous new ArrayList<String>(){} yields ArrayList<String>.
				Type superType = obj.getClass().getGenericSuperclass();
				if(superType != null && superType instanceof ParameterizedType)
				type = (ParameterizedType) superType;
			}
		}
		return type;
	}
	/**
	 * 判断两个对象的父类泛型参数是否相同
	 */
	public boolean isSuperGenericEquals(Object obj1,Object obj2){
		boolean result = false;
		if(obj1 != null && obj2 != null){
			ParameterizedType type1 = getSuperGenericType(obj1);
			ParameterizedType type2 = getSuperGenericType(obj2);
			// isGenericEquals rejects nulls, so if either object lacks a parameterized superclass
			// the result is false.
			result = isGenericEquals(type1, type2);
		}
		return result;
	}
	
	/**
	 * 获取泛型实参类型列表
	 */
	public Type[] getGenericActualType(Type type){
		Type result[] = null;
		if(type != null && type instanceof ParameterizedType){
			result = ((ParameterizedType) type).getActualTypeArguments();
		}
		// Gives null, not an empty array, when type is null or not parameterized.
		return result;
	}
	
	/**
	 * 获取一个类的父类泛型声明
	 */
	public List<ParameterizedType> getGenericSuper(Class<?> clazz,List<ParameterizedType> destination){
		List<ParameterizedType> result = null;
		if(clazz != null){
			// For Object, interfaces and primitives the superclass is null; findGenericType skips
			// that single null entry, so the result is an empty list rather than null.
			Type supers[] = new Type[] {clazz.getGenericSuperclass()};
			result = findGenericType(supers, destination);
		}
		return result;
	}
	
	/**
	 * 获取一个类的所有接口的泛型声明
	 */
	public List<ParameterizedType> getGenericInterface(Class<?> clazz,List<ParameterizedType> destination){
		List<ParameterizedType> result = null;
		if(clazz != null){
			// Only interfaces declared directly on clazz are returned, not those a superclass
			// implements.
			Type infs[] = clazz.getGenericInterfaces();
			result = findGenericType(infs, destination);
		}
		return result;
	}
	
	/**
	 * 获取所有泛型对象
	 */
	public List<ParameterizedType> findGenericType(Type objs[],List<ParameterizedType> destination){
		List<ParameterizedType> result = null;
		int count = objs != null ? objs.length : 0;
		// A null or empty array returns null even when a destination was given, and that list is
		// left untouched.
		if(count > 0){
			// Matches are appended to the caller's list, so reusing one list across calls
			// accumulates results.
			if(destination == null) destination = new ArrayList<ParameterizedType>();
			result = destination;
			for(int i = 0;i < count;i++){
				if(objs[i] != null && objs[i] instanceof ParameterizedType){
					destination.add((ParameterizedType) objs[i]);
				}
			}
		}
		return result;
	}
	
}
