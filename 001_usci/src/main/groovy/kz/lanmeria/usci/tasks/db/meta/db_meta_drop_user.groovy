/*
 * Runs the meta drop-user SQL script on the SYS connection, splitting statements at each slash
 * that ends a line.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

[
    [ db: conf.DB.SYS,
      resourcePath: 'sql/meta/', resourceName: '00-meta-drop-user.oracle.sql', split: '/\n' ],
].each { map ->

  dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split)

}
