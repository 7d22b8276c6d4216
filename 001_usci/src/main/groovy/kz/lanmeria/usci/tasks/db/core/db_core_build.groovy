/*
 * Passes four core task lists to conf.actions in order: drop user, create user, DDL, then data
 * import.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[
  conf.core_tasks.drop_user,
  conf.core_tasks.create_user,
  conf.core_tasks.set_ddl,
  conf.core_tasks.import_data,
].each { list -> conf.actions(list) }
