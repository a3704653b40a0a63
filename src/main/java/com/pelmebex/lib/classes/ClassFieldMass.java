/*
 * Sets a public field on an object by name through reflection, returning true once the value is
 * written.
 */
package com.pelmebex.lib.classes;

import java.lang.reflect.Field;

/**
 * 获取并设置class filed value
 *
 */
public class ClassFieldMass {

    /**
     * 设置target object中name对应的属性域值
     * 仅支持public
     */
    public boolean setFieldValue( Object target, String name, Object value) throws Exception {
        if (target != null) {
            Class<?> cls = target.getClass();
            // A null value is refused, so a field can't be cleared this way. getField also finds
            // inherited public fields, and it throws NoSuchFieldException for unknown or
            // non-public names, which reaches the caller.
            if (cls != null && name != null && value != null) {
                Field field = cls.getField(name);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(target, value);
                    return true;
                }
            }
        }
        return false;
    }
}
