/*
 * Runs the logger source script ora-logger-jsrc.sql from sql/source/ against the CORE database
 * through DBUtil.
 */
package kz.lanmeria.usci.tasks.db.logger

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

//jsource
([
    [db: conf.DB.CORE,     resourcePath:'sql/source/', resourceName:'ora-logger-jsrc.sql']
]).each{ map ->
  dbUtil.execute(map.db,map.resourcePath,map.resourceName)
}
