/*
 * Describes a persistable value linked to a batch, with a settable index, a settable untyped
 * payload, a reporting date and a UUID.
 */
package kz.lanmeria.usci.eav.model.base;

import java.sql.Date;
import java.util.UUID;

import kz.lanmeria.usci.eav.model.Batch;
import kz.lanmeria.usci.eav.model.persistable.IPersistable;

public interface IBaseValue extends IPersistable {
    Batch getBatch();

    long getIndex();

    void setIndex(long index);

    /**
     * The payload is a plain Object, so callers must cast it to the type they expect.
     */
    Object getValue();

    void setValue(Object value);

    Date getRepDate();

    UUID getUuid();
}
