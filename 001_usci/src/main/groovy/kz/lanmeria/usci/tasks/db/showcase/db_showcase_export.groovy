/*
 * Passes the showcase export_data task, wrapped in a one-element list, to conf.actions.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[conf.showcase_tasks.export_data].each { conf.actions it }
