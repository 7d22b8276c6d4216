/*
 * Passes the single core clean_all task list to conf.actions for execution.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[
  conf.core_tasks.clean_all,
].each { list -> conf.actions(list) }
