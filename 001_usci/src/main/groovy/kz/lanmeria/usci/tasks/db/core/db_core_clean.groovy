/*
 * Passes the single core clean task list to conf.actions for execution.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[
  conf.core_tasks.clean,
].each { list -> conf.actions(list) }
