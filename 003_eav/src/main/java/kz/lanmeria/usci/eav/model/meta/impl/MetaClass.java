package kz.lanmeria.usci.eav.model.meta.impl;

/**
 * The meta description of an entity class, handed to IMetaFactoryService.
 */
public class MetaClass {
}
