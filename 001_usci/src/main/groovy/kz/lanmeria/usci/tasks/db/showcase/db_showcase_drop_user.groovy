/*
 * Passes the showcase drop_user task, wrapped in a one-element list, to conf.actions.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[conf.showcase_tasks.drop_user].each { conf.actions it }
