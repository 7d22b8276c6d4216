/*
 * Hands only the showcase create_user entry to conf.actions, in one call.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.create_user
].each { conf.actions(it) }
