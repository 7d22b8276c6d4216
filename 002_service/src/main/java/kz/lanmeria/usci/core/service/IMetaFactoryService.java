/*
 * Declares building a BaseEntity from a meta class given by name or as an object, building a
 * BaseSet for an element meta type, and listing entities.
 */
package kz.lanmeria.usci.core.service;

import java.util.List;

import kz.lanmeria.usci.eav.model.base.impl.BaseEntity;
import kz.lanmeria.usci.eav.model.base.impl.BaseSet;
import kz.lanmeria.usci.eav.model.meta.IMetaType;
import kz.lanmeria.usci.eav.model.meta.impl.MetaClass;

public interface IMetaFactoryService {
    BaseEntity getBaseEntity(String metaClassName);

    BaseEntity getBaseEntity(MetaClass metaClass);

    BaseSet getBaseSet(IMetaType elementsMetaType);

    List<BaseEntity> getBaseEntities();
}
