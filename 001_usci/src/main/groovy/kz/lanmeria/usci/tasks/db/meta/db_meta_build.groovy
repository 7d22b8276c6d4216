/*
 * Rebuilds the meta schema by running four SQL scripts in order: drop the user, recreate it,
 * create its objects, then load its data.
 */
package kz.lanmeria.usci.tasks.db.meta

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

//build meta, a bit specific
([
    [db: conf.DB.SYS,      resourcePath:'sql/meta/', resourceName:'00-meta-drop-user.oracle.sql',   split:'[^\\*]/\n'],
    [db: conf.DB.SYS,      resourcePath:'sql/meta/', resourceName:'01-meta-create-user.oracle.sql', split:';\n'],
    [db: conf.DB.META,     resourcePath:'sql/meta/', resourceName:'02-meta-dll.oracle.sql',         split:'[^\\*]/\n', parallel:[1,1] ],
    [db: conf.DB.META,     resourcePath:'sql/meta/', resourceName:'03-meta-data.oracle.sql'                                          ]
]).each{ map ->
      dbUtil.execute  map.db, map.resourcePath, map.resourceName, map.split, map.parallel
}
