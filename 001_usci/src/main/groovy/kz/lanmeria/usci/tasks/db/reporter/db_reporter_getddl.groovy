/*
 * Finds the modules/tools directory that contains the working directory, then has DBUtil write the
 * REPORTER schema's DDL into that module's sql/reporter resources.
 */
package kz.lanmeria.usci.tasks.db.reporter

import java.nio.file.Path

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

Path basePath = new File('').getAbsoluteFile().toPath()

// Iterating a Path skips the root element, so the rebuilt path has to begin from it.
Path modulePath = basePath.getRoot()

Path previousPath = null

// rebuild the path from the root until reaching the 'modules/tools' directory
basePath.find { Path path ->
    modulePath = modulePath.resolve(path)

    // If this pair never occurs, every element is resolved and modulePath ends up equal to
    // basePath.
    if (previousPath?.toString() == 'modules' && path?.toString() == 'tools')  {
        return true
    }

    previousPath = path

    return false
}

Path metaPath =  modulePath.resolve('src/main/resources/sql/reporter')

println "baseDir: $basePath"
println "modulePath: $modulePath"
println "metaPath: $metaPath"

[[
         'db'   : conf.DB.REPORTER,
         'schema'   : 'REPORTER',
         'outPath'  : metaPath.resolve('__-reporter-getddl.oracle.sql') as String
 ]].each { m ->
    dbUtil.getddl(
            m.db,
            m.schema,
            m.outPath
    )
}
