/*
 * Classifies classes as the eight primitive types or their wrappers, purely by comparing names. It
 * also maps such names to the primitive class, supplies zero-like default values, and compares two
 * types. When the boxing flag is set, a primitive and its wrapper are treated as equal.
 * ClassInstanceCreator uses the defaults, and ClassMethodMass uses the type comparison.
 */
package com.pelmebex.lib.classes;

import java.lang.reflect.Field;

/**
 * 获取class类型相关
 *
 */
public class ClassTypeMass {

    /**
     * 判断field是否属于基本数据类型
     */
    public boolean isBaseDataType(Field field , boolean basicDataBoxing) {
        // A null field, or one without a type, gives false.
        Class<?> fieldType = field != null ? field .getType() : null;
        return fieldType != null ? isBaseDataType(fieldType , basicDataBoxing) : false;
    }
    /**
     * With basicDataBoxing the eight wrapper classes also count; without it, only the primitives
     * do.
     */
    private boolean isBaseDataType(Class<?> cls, boolean basicDataBoxing) {
        return cls != null && (isLongType(cls , basicDataBoxing) ||
                isIntType(cls , basicDataBoxing) ||
                isFloatType(cls , basicDataBoxing) ||
                isCharType(cls , basicDataBoxing) ||
                isByteType(cls , basicDataBoxing) ||
                isShortType(cls , basicDataBoxing) ||
                isDoubleType(cls , basicDataBoxing) ||
                isBooleanType(cls , basicDataBoxing));
    }

    /**
     * 获取类名className是否属于基本数据类型的相关class
     */
    public Class<?> getBaseDataType(String className) {
        // Accepts either the primitive or the wrapper name and always returns the primitive class;
        // "java.lang.Integer" and "int" both give int.class. Any other name, including "void",
        // gives null.
        Class<?> cls = null;
        if (className != null) {
            if (className.equals(int.class.getName()) || className.equals(Integer.class.getName())) {
                cls = int.class;
            } else if (className.equals(double.class.getName()) || className.equals(Double.class.getName())) {
                cls = double.class;
            } else if (className.equals(float.class.getName()) || className.equals(Float.class.getName())) {
                cls = float.class;
            } else if (className.equals(byte.class.getName()) || className.equals(Byte.class.getName())) {
                cls = byte.class;
            } else if (className.equals(char.class.getName()) || className.equals(Character.class.getName())) {
                cls = char.class;
            } else if (className.equals(boolean.class.getName()) || className.equals(Boolean.class.getName())) {
                cls = boolean.class;
            } else if (className.equals(short.class.getName()) || className.equals(Short.class.getName())) {
                cls = short.class;
            } else if (className.equals(long.class.getName()) || className.equals(Long.class.getName())) {
                cls = long.class;
            }
        }
        return cls;
    }

    /**
     * 获取类型cls属性域的default  value
     */
    public Object getFieldTypeDefaultValue(Class<?> cls) {
        // Wrappers are accepted too, because each check runs with boxing enabled. Every value is
        // autoboxed to its wrapper, and a non-primitive type gets null.
        Object value = null;
        if (cls != null) {
            if (isBooleanType(cls , true)) value = false;
            else if (isByteType(cls , true)) value = (byte)0;
            else if (isCharType(cls , true)) value = '0';
            else if (isDoubleType(cls , true)) value = 0d;
            else if (isFloatType(cls , true)) value = 0f;
            else if (isIntType(cls , true)) value = 0;
            else if (isLongType(cls , true)) value = 0L;
            else if (isShortType(cls , true)) value = (short)0;
        }
        return value;
    }

    /**
     * Each isXxxType below follows the same rule: the primitive keyword name always matches, and
     * the wrapper name matches only with basicDataBoxing. For example, isLongType(Long.class,
     * false) is false and isLongType(Long.class, true) is true.
     */
    public boolean isLongType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null && (name.equals("long") || (basicDataBoxing && name.equals(Long.class.getName())));
    }
    public boolean isIntType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("int") || (basicDataBoxing && name.equals(Integer.class.getName())));
    }
    public boolean isFloatType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("float") || (basicDataBoxing && name.equals(Float.class.getName())));
    }
    public boolean isCharType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("char") || (basicDataBoxing && name.equals(Character.class.getName())));
    }
    public boolean isByteType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("byte") || (basicDataBoxing && name.equals(Byte.class.getName())));
    }
    public boolean isShortType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("short") || (basicDataBoxing && name.equals(Short.class.getName())));
    }
    public boolean isDoubleType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("double") || (basicDataBoxing && name.equals(Double.class.getName())));
    }
    public boolean isBooleanType(Class<?> cls, boolean basicDataBoxing) {
        String name = cls != null ? cls.getName() : null;
        return name != null &&  (name.equals("boolean") || (basicDataBoxing && name.equals(Boolean.class.getName())));
    }

    /**
     * With boxing, both sides are reduced to primitives before comparing names. Integer versus int
     * becomes int versus int, which is true. If cls2 is not a primitive or wrapper,
     * getBaseDataType returns null, which gives false.
     */
    public boolean isClassTypeSame(Class<?> cls1, Class<?> cls2 , boolean basicDataBoxing) {
        if (isBaseDataType(cls1 , true) && basicDataBoxing) {
            cls1 = getBaseDataType(cls1.getName());
            cls2 = getBaseDataType(cls2.getName());
        }
        // Plain name equality, so subtypes never match: Object versus String is false.
        if (cls1 != null && cls2 != null && cls1.getName().equals(cls2.getName())) {
            return true;
        }
        return false;
    }

    /**
     *
     *  check o1 and o2 class type
     *  @param basicDataBoxing 是否仅检查data type之间类型相同
     */
    public boolean isClassTypeSame(Object o1, Object o2 , boolean basicDataBoxing) {
        // A Class argument is taken as the type itself, and anything else by its runtime class. So
        // (int.class, 5, true) compares int with Integer and returns true.
        if (o1 != null && o2 != null) {
            Class<?> cls1 = o1 instanceof Class ? (Class<?>)o1 : o1.getClass();
            Class<?> cls2 = o2 instanceof Class ? (Class<?>)o2 : o2.getClass();
            return isClassTypeSame(cls1, cls2 , basicDataBoxing);
        }
        return false;
    }

}
