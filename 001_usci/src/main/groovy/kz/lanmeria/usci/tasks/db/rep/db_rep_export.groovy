/*
 * Exports the REP schema to a SQL file in the tools module's sql/rep resources, locating that
 * module from the working directory.
 */
package kz.lanmeria.usci.tasks.db.rep

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

import java.nio.file.Path

DBUtil dbUtil = DBUtil.newInstance()
Path basePath = new File('').getAbsoluteFile().toPath()
Path modulePath = basePath.getRoot()
Path previousPath = null
// Walk down the path elements up to and including "modules/tools"
basePath.find { Path path ->
    modulePath = modulePath.resolve(path)
    // Stops at the first tools element directly after modules, so /w/modules/tools/build yields
    // /w/modules/tools. With no match, modulePath ends as the full working directory.
    if (previousPath?.toString() == 'modules' && path?.toString() == 'tools') {
        return true
    }
    previousPath = path
    false
}
Path metaPath = modulePath.resolve("src/main/resources/sql/rep")

println "baseDir: ${basePath}"
println "modulePath: ${modulePath}"
println "metaPath: ${metaPath}"

[
        [ db: conf.DB.REP,  schema: 'REP', outPath: metaPath.resolve("__-rep-export.oracle.sql") as String ],
].each { map ->
    dbUtil.export(map.db, map.schema, map.outPath)
}
