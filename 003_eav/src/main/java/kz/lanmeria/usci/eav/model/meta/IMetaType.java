/*
 * Describes a serializable type that reports whether it is a set, complex or a set of sets, and
 * can render itself with a given delimiter.
 */
package kz.lanmeria.usci.eav.model.meta;

import java.io.Serializable;

public interface IMetaType extends Serializable {
    boolean isSet();

    boolean isComplex();

    boolean isSetOfSets();

    String toString(String delimiter);
}
