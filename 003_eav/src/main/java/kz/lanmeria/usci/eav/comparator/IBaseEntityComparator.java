/*
 * Declares a boolean comparison of two base entities, whose implementations may signal failure
 * with IllegalStateException.
 */
package kz.lanmeria.usci.eav.comparator;

import kz.lanmeria.usci.eav.model.base.impl.BaseEntity;

public interface IBaseEntityComparator {
    boolean compare(BaseEntity baseEntity1, BaseEntity baseEntity2) throws IllegalStateException;
}
