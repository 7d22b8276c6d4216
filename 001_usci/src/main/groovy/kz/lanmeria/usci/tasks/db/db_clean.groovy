/*
 * Runs the core and then the showcase Oracle SQL resource through one DBUtil instance, each
 * against its configured database connection.
 */
package kz.lanmeria.usci.tasks.db

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

final DBUtil dbUtil = DBUtil.newInstance()

[
  [db: conf.DB.CORE, resourcePath: 'sql/core/', resourceName: '05-core-clear.oracle.sql'],
  [db: conf.DB.SHOWCASE, resourcePath: 'sql/showcase/', resourceName: '05-showcase-clear.oracle.sql'],
].each { map ->
  dbUtil.execute(map.db, map.resourcePath, map.resourceName)
}
