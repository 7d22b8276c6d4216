/*
 * Declares saving a Batch for a long result and loading one by id.
 */
package kz.lanmeria.usci.core.service;

import kz.lanmeria.usci.eav.model.Batch;

public interface IBatchService {
    long save(Batch batch);

    Batch load(long id);
}
