/*
 * Declares BaseEntity operations: load by long id, search using a given entity, update with source
 * and target, and save.
 */
package kz.lanmeria.usci.core.service;

import kz.lanmeria.usci.eav.model.base.impl.BaseEntity;

public interface IEntityService {
    BaseEntity load(long id);
    BaseEntity search(BaseEntity baseEntity);
    void update(BaseEntity source, BaseEntity target);
    void save(BaseEntity baseEntity);
}
