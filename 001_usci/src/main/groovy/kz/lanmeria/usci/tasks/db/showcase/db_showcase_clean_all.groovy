/*
 * Hands only the showcase clean_all entry to conf.actions, in one call.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.clean_all
].each { conf.actions(it) }
