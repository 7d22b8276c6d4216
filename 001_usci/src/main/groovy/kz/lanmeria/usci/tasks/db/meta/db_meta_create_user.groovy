/*
 * Creates the meta user by running 01-meta-create-user.oracle.sql as SYS with ';\n' as the split
 * pattern, the same step the build task runs second.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

//Create Meta User
([
   [db: conf.DB.SYS,      resourcePath:'sql/meta/', resourceName:'01-meta-create-user.oracle.sql', split:';\n']
]).each{ map ->
 dbUtil.execute    map.db,   map.resourcePath,       map.resourceName,                map.split
}
