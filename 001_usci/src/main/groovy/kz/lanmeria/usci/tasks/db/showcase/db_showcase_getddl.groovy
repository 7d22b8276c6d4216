/*
 * Passes the showcase get_ddl task, wrapped in a one-element list, to conf.actions.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[conf.showcase_tasks.get_ddl].each { conf.actions it }
