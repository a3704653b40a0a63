/*
 * Builds on the generic-type helpers to answer questions about the interfaces a class declares
 * directly: which parameterized interfaces have type arguments matching given classes, and which
 * parameterized interfaces two classes share. Each query collects the class's parameterized
 * interfaces through getGenericInterface, then filters them with isGenericMatched, or by raw type
 * name and optionally isGenericEquals. The boolean methods only check whether the resulting list
 * is non-empty. Interfaces implemented without type arguments are filtered out before any check.
 */
package com.pelmebex.lib.generic;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Interface extends Generic{

	/**
	 * 判断是否存在预期泛型的接口
	 */
	public boolean isExistGenericMatchedInterface(Class<?> clazz,Class<?>...actualClazzs){
		boolean result = false;
		List<ParameterizedType> filterGenericInterfaces = getGenericMatchedInterface(clazz,actualClazzs);
		// A null list, from a null class, null or empty expected classes or no parameterized
		// interface, gives false, as does an empty list.
		result  = filterGenericInterfaces != null && filterGenericInterfaces.size() > 0;
		return result;
	}
	
	/**
	 * 判断是否存在泛型接口
	 */
	public boolean isExistGenericInterface(Class<?> clazz){
		boolean result = false;
		List<ParameterizedType> filterGenericInterfaces = getGenericInterface(clazz, null);
		result  = filterGenericInterfaces != null && filterGenericInterfaces.size() > 0;
		return result;
	}
	
	public List<ParameterizedType> getGenericMatchedInterface(Class<?> clazz,Class<?>...actualClazzs){
		List<ParameterizedType> result = null;
		
		if(clazz != null && actualClazzs != null){
			// A class with no parameterized interfaces gets null here, so infCount is 0 and the
			// method returns null.
			List<ParameterizedType> genericInterfaces = getGenericInterface(clazz, null);
			int infCount = genericInterfaces != null ? genericInterfaces.size() : 0;
			int actualCount = actualClazzs != null ? actualClazzs.length : 0;
			if(infCount > 0 && actualCount > 0){				
				result = new ArrayList<ParameterizedType>();
				for(int j = 0; j < infCount;j++){
					ParameterizedType type = genericInterfaces.get(j);
					// For a class declaring Comparable<String> and Callable<Integer>, querying
					// with String.class keeps only Comparable<String>.
					if(isGenericMatched(type, actualClazzs)) result.add(type);
				}				
			}
		}
		
		return result;
	}
	
	/**
	 * 判断两个类是否存在相同的接口定义
	 * @param checkGenerics 是否检测泛型
	 */
	public boolean isExiseSameInterface(Class<?> clazz1,Class<?> clazz2,boolean checkGenerics){
		boolean result = false;
		
		List<Type> equalsInterfaces = getEqualsInterfaces(clazz1,clazz2,checkGenerics);
		
		result = equalsInterfaces != null && equalsInterfaces.size() > 0;
		
		return result;
	}
	
	/**
	 * 获取两个类的相同接口
	 * @param checkGenerics 是否检测泛型
	 * @return 接口类型列表
	 */
	public List<Type> getEqualsInterfaces(Class<?> clazz1,Class<?> clazz2,boolean checkGenerics){
		List<Type> result = null;
		List<ParameterizedType> genericInterfaces1 = getGenericInterface(clazz1,null);
		List<ParameterizedType> genericInterfaces2 = getGenericInterface(clazz2, null);
		
		int infCount1 = genericInterfaces1 != null ? genericInterfaces1.size() : 0;
		int infCount2 = genericInterfaces2 != null ? genericInterfaces2.size() : 0;
		
		if(infCount1 > 0 && infCount2 > 0){
			result = new ArrayList<Type>();
			for(int i = 0; i < infCount1;i++){
				Type type1 = genericInterfaces1.get(i);
				if(type1 == null || ((ParameterizedType)type1).getRawType() == null) continue;
				// Interfaces are paired by the string form of their raw type, so
				// Comparable<String> and Comparable<Integer> pair up here.
				String name = ((ParameterizedType)type1).getRawType().toString();
				for(int j = 0; j < infCount2;j++){
					Type type2 = genericInterfaces2.get(j);
					if(type2 == null || ((ParameterizedType)type2).getRawType() == null
							|| !name.equals(((ParameterizedType)type2).getRawType().toString())) continue;
					
					// With checkGenerics the type arguments must also be equal, so that
					// Comparable<String> and Comparable<Integer> pair is skipped.
					if(checkGenerics && (type1 instanceof ParameterizedType
							|| type1 instanceof ParameterizedType)) {
						if(!isGenericEquals(type1,type2)) continue;
					}
					
					// The clazz1 entry is kept, so its type arguments appear in the result even
					// when generics are not checked.
					result.add(type1);
				}
			}
		}
		
		return result;
	}
	
}
