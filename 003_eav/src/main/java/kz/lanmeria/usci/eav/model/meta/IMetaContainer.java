/*
 * Describes a container that takes meta attributes by name and exposes a long identifier and an
 * int type code.
 */
package kz.lanmeria.usci.eav.model.meta;

public interface IMetaContainer {
    void setMetaAttribute(String name, IMetaAttribute metaAttribute);

    long getId();

    int getType();
}
