/*
 * Base contract for serializable objects carrying a long identifier that can be read and
 * reassigned.
 */
package kz.lanmeria.usci.eav.model.persistable;

import java.io.Serializable;

public interface IPersistable extends Serializable {
    long getId();

    void setId(long id);
}
