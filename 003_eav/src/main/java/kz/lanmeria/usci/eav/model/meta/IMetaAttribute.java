/*
 * Describes a persistable attribute that pairs a meta type with key and nullable flags, both of
 * which can be changed.
 */
package kz.lanmeria.usci.eav.model.meta;

import kz.lanmeria.usci.eav.model.persistable.IPersistable;

public interface IMetaAttribute extends IPersistable {
    boolean isKey();

    boolean isNullable();

    IMetaType getMetaType();

    void setKey(boolean key);

    void setNullable(boolean nullable);
}
