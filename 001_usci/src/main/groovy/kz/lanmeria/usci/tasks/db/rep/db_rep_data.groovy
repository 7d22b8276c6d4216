/*
 * Runs the REP data script 03-rep-data.oracle.sql against the REP database through DBUtil, with no
 * split pattern.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()
[
	[ db: conf.DB.REP, resourcePath: 'sql/rep/', resourceName: '03-rep-data.oracle.sql' ],
].each { map ->
	dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split)
}
