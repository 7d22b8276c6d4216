/*
 * Declares a serializable contract for registering and removing event listeners, each given as a
 * listener class plus a target object and a reflective Method or a method name to look up.
 */
package kz.lanmeria.usci.eav.event;

import java.io.Serializable;
import java.lang.reflect.Method;

public interface IMethodEventSource extends Serializable {

    void addListener(Class<?> eventListenerClass,
                     Object target,
                     Method method);
    
    void addListener(Class<?> eventListenerClass,
                     Object target,
                     String methodName);
    
    /**
     * Takes no method, so registrations are identified by listener class and target alone.
     */
    void removeListener(Class<?> eventListenerClass,
                        Object target);

    void removeListener(Class<?> eventListenerClass,
                        Object target,
                        Method method);
    
    void removeListener(Class<?> eventListenerClass,
                        Object target,
                        String methodName);

}
