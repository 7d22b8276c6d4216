package kz.lanmeria.usci.eav.model.base.impl;

/**
 * A set of values of one meta type, made by IMetaFactoryService.
 */
public class BaseSet {
}
