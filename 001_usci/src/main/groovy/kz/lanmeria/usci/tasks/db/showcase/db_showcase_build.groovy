/*
 * Runs the showcase drop_user, create_user, set_ddl and import_data entries through conf.actions,
 * one call each, in list order.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.drop_user,
        conf.showcase_tasks.create_user,
        conf.showcase_tasks.set_ddl,
        conf.showcase_tasks.import_data
].each { conf.actions(it) }
