/*
 * Rebuilds REP by running SQL resources in list order: drop and recreate the user as SYS, then
 * load the DDL and the data as REP.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

// Keys an entry lacks, such as split on the data script or parallel on all but the DDL entry, reach
// execute as null.
[
    ['db': DB.SYS, 'resourcePath': 'sql/rep/', 'resourceName': '00-rep-drop-user.oracle.sql', 'split': '[^\\*]/\n'],
    ['db': DB.SYS, 'resourcePath': 'sql/rep/', 'resourceName': '01-rep-create-user.oracle.sql', 'split': ';\n'],
    ['db': DB.REP, 'resourcePath': 'sql/rep/', 'resourceName': '02-rep-dll.oracle.sql', 'split': '[^\\*]/\n', 'parallel': [1, 1]],
    ['db': DB.REP, 'resourcePath': 'sql/rep/', 'resourceName': '03-rep-data.oracle.sql']
].each { map ->
    dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split, map.parallel)
}
