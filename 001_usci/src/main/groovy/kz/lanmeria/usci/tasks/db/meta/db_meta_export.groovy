/*
 * Exports the META schema to a SQL file under the 'modules/tools' module's sql/meta resources,
 * finding that module from the working directory.
 */
package kz.lanmeria.usci.tasks.db.meta

import java.nio.file.Path
import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

Path basePath = new File('').absoluteFile.toPath()
Path root = basePath.root

Path modulePath = root
Path previousPath = null

// build the module path from the root down to the "modules/tools" directory
basePath.find { Path path ->
    modulePath = modulePath.resolve(path)

    // Stops when 'tools' directly follows 'modules'; if no such pair exists, modulePath ends as
    // the whole working directory.
    if (previousPath?.toString() == 'modules' && path?.toString() == 'tools')
        return true

    previousPath = path

    return false
}

Path metaPath = modulePath.resolve('src/main/resources/sql/meta')

println "baseDir: $basePath"
println "modulePath: $modulePath"
println "metaPath: $metaPath"

[
    [ db: conf.DB.META, schema: 'META',
      outPath: metaPath.resolve('__-meta-export.oracle.sql') as String ],
].each { map ->
    dbUtil.export(map.db, map.schema, map.outPath)
}
