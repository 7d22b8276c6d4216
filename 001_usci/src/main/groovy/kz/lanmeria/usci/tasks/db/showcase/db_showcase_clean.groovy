/*
 * Hands only the showcase clean entry to conf.actions, in one call.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.clean,
].each { conf.actions(it) }
