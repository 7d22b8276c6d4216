/*
 * Passes the core export_data task list to conf.actions when the script runs.
 */
package kz.lanmeria.usci.tasks.db.core

import kz.lanmeria.usci.tasks.db.conf

[conf.core_tasks.export_data].each { list -> conf.actions(list) }
