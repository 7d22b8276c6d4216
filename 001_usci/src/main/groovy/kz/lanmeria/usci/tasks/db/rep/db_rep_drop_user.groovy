/*
 * Runs 00-rep-drop-user.oracle.sql over the SYS connection through DBUtil, splitting statements at
 * each slash that ends a line.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()
[
	// Drop the REP user.
	[ db: conf.DB.SYS, resourcePath: 'sql/rep/', resourceName: '00-rep-drop-user.oracle.sql', split:'/\n' ],
].each { map ->
	dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split)
}
