/*
 * Rebuilds the REP schema by running a schema-cleaning script and then the REP DDL script, in list
 * order, through DBUtil.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()
// The DDL split pattern breaks at a slash ending a line unless an asterisk precedes it.
[
	[ db: conf.DB.REP, resourcePath: 'sql/sys/', resourceName: '04-clean-schema.oracle.sql' ],
	[ db: conf.DB.REP, resourcePath: 'sql/rep/', resourceName: '02-rep-dll.oracle.sql', split:'[^\\*]/\n', parallel:[1,1] ],
].each { map ->
	dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split, map.parallel)
}
