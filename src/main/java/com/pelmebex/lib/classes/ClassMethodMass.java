/*
 * Looks up methods by name and parameter types, and checks whether a set of actual argument
 * objects fits a method's parameter list. Type matching is delegated to ClassTypeMass, which can
 * optionally treat primitives and their wrappers as the same type.
 */
package com.pelmebex.lib.classes;

import java.lang.reflect.Method;

/**
 * 获取class method相关
 *
 */
public class ClassMethodMass {


    /**
     * 获取cls的method name方法
     * paramCls指定该method参数类型、个数
     * 先查找class直接申明的method，找不到再由super链内查找public method
     */
    public Method getMethod(Class<?> cls, String name, Class<?>...paramCls) {
        if (cls != null && name != null) {
            try {
                // getDeclaredMethod finds a method of any visibility, but only on cls itself. The
                // getMethod fallback adds public methods inherited from superclasses and
                // interfaces. A non-public method declared in a superclass is never found.
                return cls.getDeclaredMethod(name, paramCls);
            } catch ( NoSuchMethodException e) {
                try {
                    return cls.getMethod(name, paramCls);
                } catch ( NoSuchMethodException e1) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 检查method参数paramTypes是否与objectParms参数类型、顺序是否matched
     * basicDataBoxing 是否仅包装data type相互match
     */
    public boolean isMethodParmTypeMatched(Method method, boolean basicDataBoxing, Object... objectParms) {
        if (method != null) {
            return checkAllTypeMatched(method.getParameterTypes(), basicDataBoxing, objectParms);
        }
        return false;
    }

    /**
     * 检查类型是否完全match
     * basicDataBoxing 是否仅包装data type相互match
     */
    public boolean checkAllTypeMatched(Class<?>[] paramTypes, boolean basicDataBoxing, Object... objectParms) {
        // A null array counts as length zero, so a no-arg method matches a call with no arguments.
        int size = paramTypes != null ? paramTypes.length : 0;
        int objParmSize = objectParms != null ? objectParms.length : 0;

        if (size == objParmSize) {
            ClassTypeMass mass = new ClassTypeMass();
            for (int i = 0; i < size; i++) {
                Object ojb = objectParms[i];
                // A null argument always fails, because its runtime type cannot be read.
                if (ojb == null) {
                    return false;
                } else {
                    // Types are compared by exact name, so a subclass argument does not match a
                    // superclass parameter. For a parameter of type int, the argument Integer 5
                    // matches only when basicDataBoxing is true.
                    if (!mass.isClassTypeSame(paramTypes[i], ojb.getClass(), basicDataBoxing)) {
                        return false;
                    }
                }
            }
            return true;

        }
        return false;
    }


}
