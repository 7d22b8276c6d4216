/*
 * Passes only the core create_user task list to conf.actions for execution.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[
  conf.core_tasks.create_user,
].each { list -> conf.actions(list) }
