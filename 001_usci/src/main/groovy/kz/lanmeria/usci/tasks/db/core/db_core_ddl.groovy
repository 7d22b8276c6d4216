/*
 * Passes the core set_ddl task list to conf.actions when the script runs.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[conf.core_tasks.set_ddl].each { list -> conf.actions(list) }
