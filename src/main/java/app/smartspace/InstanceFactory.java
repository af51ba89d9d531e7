/*
 * Defines an abstract factory that creates an instance of a given class, plus a shared static
 * check that rejects interfaces and abstract classes.
 */
package app.smartspace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public abstract class InstanceFactory {
    
    /**
     * Throws UnsupportedOperationException naming the class. Interfaces are tested first because
     * their modifiers also carry the abstract flag.
     */
    public static void checkInstantiable(Class<?> clazz) {
        final int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + clazz.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + clazz.getName());
        }
    }
    
    public abstract <T> T newInstance(Class<T> clazz) throws IllegalAccessException, InvocationTargetException;
    
}
