/*
 * Runs one Oracle SQL resource against the configured SYS database through DBUtil.
 */
package kz.lanmeria.usci.tasks.db

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

final DBUtil dbUtil = DBUtil.newInstance()

[
  [db: conf.DB.SYS, resourcePath: 'sql/sys/', resourceName: '01-create-dir.oracle.sql'],
].each { map ->
  dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split)
}
