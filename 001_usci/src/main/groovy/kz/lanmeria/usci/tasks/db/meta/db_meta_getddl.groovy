/*
 * Exports the META schema's DDL from the META database into a SQL file under the tools module's
 * resources, finding that module by walking the working directory's path.
 */
package kz.lanmeria.usci.tasks.db.meta

import java.nio.file.Path

import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tools.db.DBUtil

//META

DBUtil dbUtil = DBUtil.newInstance()

Path basePath = new File('').getAbsoluteFile().toPath()

Path modulePath = basePath.getRoot()
Path previousPath = null

// Walk down from the root until the "modules/tools" module directory is reached
basePath.find( { Path path ->
    modulePath = modulePath.resolve(path)
    // Stops at the first 'tools' element directly after 'modules'; if no such pair exists,
    // modulePath ends up as the full working directory.
    if( ( previousPath?.toString() == 'modules' ) && ( path?.toString() == 'tools' ) ) {
        return true
    } else {
        previousPath = path
        return false
    }
})

Path metaPath = modulePath.resolve('src/main/resources/sql/meta')

println "baseDir: ${basePath}"
println "modulePath: ${modulePath}"
println "metaPath: ${metaPath}"

//GetDDL
[
    ['db': DB.META, 'schema': 'META', 'outPath': metaPath.resolve('__-meta-ddl.oracle.sql') as String]
].each { map ->
    dbUtil.getddl(map.db, map.schema, map.outPath)
}
