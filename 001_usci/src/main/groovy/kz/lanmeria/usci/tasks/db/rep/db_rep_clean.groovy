/*
 * Clears REP by running one clear script against the REP database, with no split pattern given.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

[
    ['db': DB.REP, 'resourcePath': 'sql/rep/', 'resourceName': '04-rep-clear.oracle.sql']
].each { map ->
    dbUtil.execute(map.db, map.resourcePath, map.resourceName)
}
