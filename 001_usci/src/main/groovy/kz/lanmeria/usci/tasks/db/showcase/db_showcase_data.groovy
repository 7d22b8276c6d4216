/*
 * Runs showcase clean_all, then import_data, through conf.actions, one call each.
 */
package kz.lanmeria.usci.tasks.db.showcase

import kz.lanmeria.usci.tasks.db.conf

[
        conf.showcase_tasks.clean_all,
        conf.showcase_tasks.import_data
].each { conf.actions(it) }
