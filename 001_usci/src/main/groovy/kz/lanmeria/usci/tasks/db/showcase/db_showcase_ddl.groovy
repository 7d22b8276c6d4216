/*
 * Hands only the showcase set_ddl entry to conf.actions, in one call.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.set_ddl
].each { conf.actions(it) }
