/*
 * Runs two SQL scripts on the META connection in list order: a schema clean-up script first, then
 * the metadata DDL script.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

[
    [ db: conf.DB.META,
      resourcePath: 'sql/sys/', resourceName: '04-clean-schema.oracle.sql'],
    [ db: conf.DB.META,
      resourcePath: 'sql/meta/', resourceName: '02-meta-dll.oracle.sql', split: '[^\\*]/\n', parallel: [1,1]],
].each { map ->

  dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split, map.parallel)

}
