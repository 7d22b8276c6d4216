/*
 * Marker subtype of IBaseObject that adds no members of its own.
 */
package kz.lanmeria.usci.eav.model.persistable;

public interface IStateObject extends IBaseObject { }
