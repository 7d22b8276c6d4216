/*
 * Defines a persistable, serializable object that others can observe through the nested Listener
 * callback, which receives an Event whose source is the object itself.
 */
package kz.lanmeria.usci.eav.model.persistable;

import java.io.Serializable;
import java.util.EventListener;
import java.util.EventObject;

public interface IBaseObject extends IPersistable, Serializable {

    public static interface Listener extends EventListener, Serializable {

        void baseObjectEvent(Event event);

    }

    public static class Event extends EventObject {

        public Event(IBaseObject source) {
            super(source);
        }

        public IBaseObject getBaseObject() {
            // The cast holds because the only constructor accepts an IBaseObject as the source.
            return (IBaseObject) getSource();
        }

    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

}
