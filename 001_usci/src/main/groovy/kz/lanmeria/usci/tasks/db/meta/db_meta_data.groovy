/*
 * Loads meta data by running 03-meta-data.oracle.sql against the META database, the same script
 * that ends the full build.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

//Make Meta Data
([
   [db: conf.DB.META,     resourcePath:'sql/meta/', resourceName:'03-meta-data.oracle.sql'   ]
]).each{ map ->
 dbUtil.execute      map.db, map.resourcePath, map.resourceName, map.split
}
