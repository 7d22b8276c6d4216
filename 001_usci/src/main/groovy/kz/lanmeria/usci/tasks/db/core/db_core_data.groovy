/*
 * Passes the core clean_all task list, then the import_data list, to conf.actions in that order.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[conf.core_tasks.clean_all, conf.core_tasks.import_data].each { list -> conf.actions(list) }
