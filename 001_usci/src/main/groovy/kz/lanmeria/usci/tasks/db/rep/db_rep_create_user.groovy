/*
 * Creates the REP user by running its creation script as SYS, split into statements at each
 * semicolon ending a line.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

[
    ['db': DB.SYS, 'resourcePath': 'sql/rep/', 'resourceName': '01-rep-create-user.oracle.sql', 'split': ';\n']
].each { map ->
    dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split)
}
