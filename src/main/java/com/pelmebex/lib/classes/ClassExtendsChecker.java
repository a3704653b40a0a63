/*
 * Reflection checks that decide whether one class equals, extends or implements another.
 * isExtendsCls and both public getExtendsClassLayer variants delegate to one private walker. The
 * walker starts at sourceClass and, when asked, climbs getSuperclass until it reaches null. It
 * returns the first layer that matches or, in topmost mode, the last one. Interface targets go
 * through isImplements, which recurses through the interfaces of interfaces. Null arguments give
 * false or null instead of throwing.
 */
package com.pelmebex.lib.classes;

/**
 * 检查是否继承特定class、是否实现特定interface
 *
 */
public class ClassExtendsChecker {

    /**
     * Compares binary names rather than Class identity, so two classes with the same name loaded
     * by different class loaders count as equal; a null on either side gives false.
     */
    public boolean isClassEquals(Class<?> is, Class<?> to) {
        String isClassType = null;
        String toClassType = null;

        if (is != null) {
            isClassType = is.getName();
        }
        if (to != null) {
            toClassType = to.getName();
        }

        if (isClassType != null && toClassType != null) {
            return isClassType.equals(toClassType);
        }

        return false;
    }

    /**
     * 检查sourceClass是否extends targetClass
     */
    public boolean isExtendsCls(Class<?> sourceClass, Class<?> targetClass) {
        // With no superclass climbing, a class target matches only when sourceClass equals it, and
        // an interface target matches only when sourceClass declares it, directly or through a
        // superinterface.
        return isExtendsCls(sourceClass, targetClass, false);
    }

    /**
     * 检查sourceClass是否extends于targetClass
     *
     * @param checkSuperClass 是否也同时检查sourceClass的父class是否也有可能extends于targetClass
     */
    public boolean isExtendsCls(Class<?> sourceClass, Class<?> targetClass, boolean checkSuperClass) {
        if (sourceClass != null && targetClass != null) {
            // A non-null layer from the walker means some examined layer matched.
            return getExtendsClassLayer(sourceClass, targetClass, checkSuperClass, false) != null;
        }
        return false;
    }

    /**
     * 获取当前sourceClass及其父class中，继承有来自targetClass相关match的class对象
     */
    public Class<?> getExtendsClassLayer(Class<?> sourceClass, Class<?> targetClass) {
        if (sourceClass != null && targetClass != null) {
            // Returns the lowest matching layer. For C extends B, where B implements I, asking (C,
            // I) returns B; for a class target the match is the target class itself.
            return getExtendsClassLayer(sourceClass, targetClass, true, false);
        }
        return null;
    }

    /**
     * 获取最topmost符合条件的sourceClass继承层
     */
    public Class<?> getTopExtendsMatchedClassLayer(Class<?> sourceClass, Class<?> targetClass) {
        if (sourceClass != null && targetClass != null) {
            // Topmost mode keeps overwriting the result while climbing. For C extends B extends A,
            // where both A and B implement I, asking (C, I) returns A.
            return getExtendsClassLayer(sourceClass, targetClass, true, true);
        }
        return null;
    }

    /**
     * 获取当前sourceClass及其父class中，继承有来自targetClass相关match的class对象
     *
     * @param findTopmost 是否找最topmost符合条件的一层
     */
    private Class<?> getExtendsClassLayer(Class<?> sourceClass, Class<?> targetClass, boolean checkSuperClass, boolean findTopmost) {
        // Only assigned in topmost mode; first-match mode returns from inside the loop.
        Class<?> resuClss = null;
        if (sourceClass != null && targetClass != null) {
            Class<?>  transientCls = sourceClass;
            if (transientCls.equals(targetClass)) {
                if (findTopmost) resuClss = transientCls;
                else return transientCls;
            }

            do {
                // isImplements sees only interfaces this layer declares itself, so an interface
                // declared by a superclass is found only when the climb reaches that superclass.
                if (targetClass.isInterface() && isImplements(transientCls, targetClass)) {
                    if (findTopmost) resuClss = transientCls;
                    else return transientCls;
                } else {
                    if (targetClass.equals(transientCls)) {
                        if (findTopmost) resuClss = transientCls;
                        else return transientCls;
                    }
                }
                // Without checkSuperClass the loop body runs exactly once, on sourceClass.
                if (!checkSuperClass) {
                    break;
                }
                // Object and interfaces have no superclass, so getSuperclass returns null there
                // and the climb ends.
                transientCls = transientCls.getSuperclass();
            } while (transientCls != null);
        }

        return resuClss;
    }

    /**
     * 检查sourceClass是否实现targetClass
     */
    public boolean isImplements(Class<?> sourceClass, Class<?> targetClass) {
        // A non-interface target always yields false here.
        if (sourceClass != null && targetClass != null && targetClass.isInterface()) {

            // An interface counts as implementing itself, which is what lets the recursive call
            // below succeed when it reaches targetClass.
            if (sourceClass.equals(targetClass)) {
                return true;
            }
            // getInterfaces lists only the interfaces this class or interface declares directly,
            // not those of its superclasses.
            Class<?>[] cls = sourceClass.getInterfaces();
            int size = cls != null ? cls.length : 0;
            // Depth-first search: each declared interface is checked, then its own
            // superinterfaces, before moving on to the next one.
            for (int i = 0; i < size; i ++) {
                Class<?>  interf = cls[i];
                if (interf != null) {
                    if (interf.equals(targetClass)) {
                        return true;
                    } else if (isImplements(interf, targetClass)) {
                        // 检查父链的interfaces
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
