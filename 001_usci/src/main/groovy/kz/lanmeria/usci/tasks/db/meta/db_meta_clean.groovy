/*
 * Clears the meta data by running 04-meta-clear.oracle.sql against the META database, passing no
 * split pattern.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

//Clean Meta Data
([
        [db: conf.DB.META,     resourcePath:'sql/meta/', resourceName:'04-meta-clear.oracle.sql']
]).each{ map ->
  dbUtil.execute      map.db, map.resourcePath, map.resourceName
}
