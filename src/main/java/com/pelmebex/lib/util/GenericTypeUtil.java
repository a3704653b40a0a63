/*
 * Inspects a class's generic superclass and the interfaces it declares, keeps only the
 * parameterized ones, and tests them against expected type arguments or against another class's
 * interfaces. findGenericType collects the results: getGenericInterface and getGenericSuper pass
 * it the reflected types, and it appends the ParameterizedType entries to an optional caller list.
 * The matching and comparison methods call getGenericInterface with no merge list. They then
 * filter that result, either with isGenericMatched or by raw type plus isGenericEquals. The class
 * holds no state, and each boolean method is true when its list method returns a non-empty list.
 */
package com.pelmebex.lib.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要针对带泛型class对象 或interface对象的处理方法
 *
 * 主要操作：是否包含泛型接口，是否拥有泛型接口，获取泛型的具体类型（参数化类型）并进行相应的过滤和匹配
 */
public class GenericTypeUtil {
	/**
	 * 判断类Clz是否包含泛型扩展，并且提取的泛型参数满足参数类型的个数及其相应的class对象.
	 * @param Clz 被过滤的泛型class对象
	 * @param filter class类型  非class类型忽略无效
	 * @return 包含参数类型的class及其泛型参数个数类型，过滤掉无效class类型
	 */
	public static boolean isExistMatchedGenericInterface(Class<?> Clz, Class<?>... filter){
		// A null result and an empty one both count as no match here. getMatchedGenericInterface
		// returns null for null input, for a class with no generic interfaces, and for an empty
		// filter.
		List<ParameterizedType> parList = getMatchedGenericInterface(Clz, filter);
		return null != parList && parList.size() > 0;
	}

	/**
	 * 判断类Clz是否包含泛型扩展，找寻匹配的中泛型的class对象.
	 * @param Clz 被过滤的泛型class对象
	 * @param filter class类型  非class类型忽略无效
	 * @return 未为空表示存在满足条件 否则未包含
	 */
	public static List<ParameterizedType> getMatchedGenericInterface(Class<?> Clz, Class<?>... filter){
		if(null == Clz || null == filter)return null;
		List<ParameterizedType> parList = null;

		// Only interfaces the class itself declares are searched, because getGenericInterfaces
		// leaves out interfaces declared by superclasses.
		List<ParameterizedType> list = getGenericInterface(Clz, null);
		int LL = null != list ? list.size() : 0;
		int FL = null != filter ? filter.length : 0;

		if(LL > 0 && FL > 0){
			parList = new ArrayList<ParameterizedType>();
			ParameterizedType parType;
			for(int i = 0 ; i < LL ; i++){
				parType = list.get(i);
				// For a class implementing Comparable<String>, a filter of String.class keeps that
				// interface. A filter of String.class and Integer.class drops it, because two
				// entries do not match one type argument.
				if(isGenericMatched(parType, filter))
					parList.add(parType);
			}
		}

		return parList;
	}

	/**
	 * 判断泛型par是否正确匹配filter对应参数，通过个数是否相同和每个class对象进行有效对比
	 * @param parType 泛型class对象
	 * @param filter class类型  非class类型忽略无效
	 * @return par泛型参数个数与filter个数对象相等并且每个对应泛型对象都相等时返回true；其它false
	 */
	public static boolean isGenericMatched(ParameterizedType parType, Class<?>... filter){
		if(null == parType || null == filter)return false;
		int PL, FL;
		Type[] parTypes = null != parType && null != filter ? parType.getActualTypeArguments() : null;
		PL = null != parTypes ? parTypes.length : 0;
		FL = null != filter ? filter.length : 0;
		// A type with no arguments fails here, and so does an empty filter. Argument i must pair
		// with filter[i] in declaration order.
		if(PL > 0 && PL == FL){
			Type parClz;
			Class<?> filClz;
			for(int i = 0 ; i < PL ; i++){
				parClz = parTypes[i];
				if(null == parClz)return false;
				filClz = filter[i];
				if(null == filClz)return false;
				// Types are compared by their toString text. String.class matches an argument that
				// prints as class java.lang.String, but an argument such as List<String> prints
				// with its own arguments and equals no Class filter.
				if(!parClz.toString().equals(filClz.toString()))return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * 判断ClzOfA与ClzOfB是否含有实现相同接口，如果strict为true并判断该相同接口是否同为泛型或非泛型时类型是否一致
	 * @param ClzOfA
	 * @param ClzOfB
	 * @param strict true 将对带泛型的接口进行类型比较 false试验不作比较
	 * @return 包含相同类型接口返回true 否则false
	 */
	public static boolean isExiseSameInterface(Class<?> ClzOfA, Class<?> ClzOfB, boolean strict){
		// True only when getEqualsInterfaces returns at least one interface of ClzOfA that ClzOfB
		// also declares.
		List<Type> parList = getEqualsInterfaces(ClzOfA, ClzOfB, strict);
		return null != parList && parList.size() > 0;
	}

	/**
	 * 判断ClzOfA与ClzOfB是否含有实现相同接口，如果strict为true并判断该相同接口是否同为泛型或非泛型时类型是否一致
	 * @param ClzOfA
	 * @param ClzOfB
	 * @param strict true 将对带泛型的接口进行类型比较 false试验不作比较
	 * @return 不为空时包含相同接口
	 */
	public static List<Type> getEqualsInterfaces(Class<?> ClzOfA, Class<?> ClzOfB, boolean strict){
		List<Type> EI = null;
		List<ParameterizedType> IA = getGenericInterface(ClzOfA, null),
				IB = getGenericInterface(ClzOfB, null);
		int LA = null != IA ? IA.size() : 0,
				LB = null != IB ? IB.size() : 0;

		if(LA > 0 && LB > 0){
			EI = new ArrayList<Type>();
			Type typeA = null,
					typeB = null;
			String stA;
			for(int i = 0 ; i < LA ; i++){
				typeA = IA.get(i);
				if(null == typeA)continue;
				// Interfaces are paired by the text of their raw type, so Comparable<String> on
				// one class matches Comparable<Integer> on the other at this stage.
				stA = ((ParameterizedType) typeA).getRawType().toString();
				if(null == stA)continue;
				for(int j = 0 ; j < LB ; j++){
					typeB = IB.get(j);
					if(null == typeB || !stA.equals(((ParameterizedType) typeB).getRawType().toString()))continue;
					// With strict set, a pair is kept only when isGenericEquals finds argument
					// lists of the same length that are equal position by position. Without
					// strict, a matching raw type is enough. The entry taken from ClzOfA is the
					// one added.
					if(strict && (isInstanceOfGeneric(typeA) || isInstanceOfGeneric(typeA))
							&& !isGenericEquals(typeA, typeB))continue;
					EI.add(typeA);
				}
			}
		}

		return EI;
	}

	public static boolean isInstanceOfGeneric(Type Clz){
		return null != Clz && (Clz instanceof ParameterizedType);
	}

	public static boolean isGenericEquals(Type TA, Type TB){
		if(null == TA || null == TB)return false;
		if(TA instanceof ParameterizedType && TB instanceof ParameterizedType){
			Type[] AT = ((ParameterizedType)TA).getActualTypeArguments(),
					BT = ((ParameterizedType)TB).getActualTypeArguments();
			int AL = null != AT ? AT.length : 0,
					BL = null != BT ? BT.length : 0;

			// Both argument lists must be non-empty and of equal length. Each pair is compared
			// with Type.equals, not with the string comparison used in isGenericMatched.
			if(AL > 0 && BL >0 && AL == BL){
				for(int i = 0 ; i < AL ; i++){
					if(null == AT[i] || null == BT[i]
							|| !AT[i].equals(BT[i]))
						return false;
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * 判断Clz是否包含泛型接口扩展
	 * @param Clz 带泛型接口扩展的class
	 * @return true包含泛型接口  false未包含任何泛型的接口扩展
	 */
	public static boolean isExistGenericInterface(Class<?> Clz){
		List<ParameterizedType> list = getGenericInterface(Clz, null);
		return null != list && list.size() > 0;
	}

	/**
	 * 获取的泛型的具体类型（参数化类型）
	 * 泛型具体类型：泛型在参数化后 会与参数化类型schema对应，每个参数化有相应的类类型。
	 * @param parType
	 * @return
	 */
	public static Type[] getGenericActualType(Type parType){
		return null != parType && parType instanceof ParameterizedType ? ((ParameterizedType) parType).getActualTypeArguments() : null;
	}

	/**
	 * 提取Clz父类扩展的泛型的参数类型.
	 * 注意MergeT历史数据
	 * @param Clz 带泛型接口扩展的class,通常含有父类
	 * @param MergeT 将数据整合如将此参数MergeT
	 * @return 含有泛型参数化的 父类泛型列表
	 */
	public static List<ParameterizedType> getGenericSuper(Class<?> Clz, List<ParameterizedType> MergeT){
		if(null == Clz)return null;
		// getGenericSuperclass gives null for Object, for interfaces and for primitives.
		// findGenericType skips that null entry, so such a class yields an empty list or the
		// merged list, not null.
		Type[] TT = new Type[]{Clz.getGenericSuperclass()};
		return findGenericType(TT, MergeT);
	}

	/**
	 * 提取Clz扩展的泛型的参数类型.
	 * 注意MergeT历史数据
	 * @param Clz 带泛型接口扩展的class
	 * @param MergeT 将数据整合如将此参数MergeT
	 * @return 含有泛型参数化的 接口列表
	 */
	public static List<ParameterizedType> getGenericInterface(Class<?> Clz, List<ParameterizedType> MergeT){
		return null != Clz ? findGenericType(Clz.getGenericInterfaces(),  MergeT) : null;
	}

	/**
	 * 寻找的泛型的具类型（参数化类型）
	 * 泛型具体类型：泛型在参数化后 会与参数化类型schema对应，每个参数化有相应的类类型。
	 * 注意MergeT历史数据
	 * @param types
	 * @param MergeT 将数据整合如将此参数MergeT 通常是在带泛型接口扩展的情况
	 * @return 含有泛型参数化的 接口列表
	 */
	public static List<ParameterizedType> findGenericType(Type[] types, List<ParameterizedType> MergeT){
		int total = null != types ? types.length : 0;
		if(total > 0){
			// A MergeT from the caller is appended to in place and then returned, so its earlier
			// contents stay at the front. Raw types and plain classes are skipped.
			if(null == MergeT)MergeT = new ArrayList<ParameterizedType>();
			Type type = null;
			for(int i = 0 ; i < total ; i ++){
				type = types[i];
				if(null != type && type instanceof ParameterizedType)
					MergeT.add((ParameterizedType) type);
			}

			return MergeT;
		}

		// Null is returned only for a null or empty array, such as a class that declares no
		// interfaces. A non-empty array with no parameterized entries gives an empty list instead.
		return null;
	}
}
