/*
 * Creates instances by reflection, passing a placeholder for every constructor parameter.
 * Primitives and wrappers get ClassTypeMass's zero-like default and other types get null. Any
 * failure is logged and turned into a null result.
 */
package com.pelmebex.lib.classes;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ObjectUtil;

import java.lang.reflect.Constructor;

/**
 * class 创建
 *
 */
public class ClassInstanceCreator {

    /**
     * 创建非待参构造方法的class对象
     * from class对象选择第一个构造方法
     */
    public Object NoneParmsNewInstance(Class<?> from) {
        // getDeclaredConstructors includes non-public constructors and returns them in no
        // specified order, so the constructor used here is not chosen by its parameter list.
        Constructor<?>[] constructors = from != null ? from.getDeclaredConstructors() : null;
        if (constructors != null && constructors.length > 0) {
            return NoneParmsNewInstanceWithConstructor(from, constructors[0]);
        }
        return null;
    }

    /**
     * 创建非待参构造方法的class对象
     * from class对象选择指定的构造方法
     */
    public Object NoneParmsNewInstanceWithConstructor(Class<?> from, Constructor<?> constructor) {
        if (from != null && constructor != null) {
            Class<?>[] colses = constructor.getParameterTypes();
            int size = colses != null ? colses.length : 0;

            // mock参数
            Object[] objParms = null;
            // A null argument array is accepted by newInstance as an empty argument list, which
            // suits no-arg constructors.
            if (size <= 0) {
                objParms = null;
            } else {
                objParms = new Object[size];
                ClassTypeMass cls = new ClassTypeMass();
                for (int i = 0; i < size; i++) {
                    // Placeholder per parameter. A constructor (int, String, Long) receives {0,
                    // null, 0L}.
                    objParms[i] = cls.getFieldTypeDefaultValue(colses[i]);
                }
            }

            Object cla = null;
            try {
                // Exceptions thrown by the constructor itself, and access failures on non-public
                // constructors, both land in the catch below and give null.
                cla = constructor.newInstance(objParms);
            } catch ( Exception e) {
                String cls = String.valueOf(from);
                Debug.E(ObjectUtil.class, "Can't new instance of class.cls=" + cls);
                e.printStackTrace();
            }
            return cla;
        }
        return null;
    }
}
