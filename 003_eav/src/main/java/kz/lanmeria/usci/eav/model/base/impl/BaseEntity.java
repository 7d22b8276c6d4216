package kz.lanmeria.usci.eav.model.base.impl;

/**
 * An entity of the EAV model; the services load, search and save it.
 */
public class BaseEntity {
}
