/*
 * Passes the core drop_user task list to conf.actions when the script runs.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[conf.core_tasks.drop_user].each { list -> conf.actions(list) }
