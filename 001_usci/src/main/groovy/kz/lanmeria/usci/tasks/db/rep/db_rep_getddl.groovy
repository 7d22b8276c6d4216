/*
 * Finds the modules/tools directory that contains the working directory, then has DBUtil write the
 * REP schema's DDL into that module's sql/rep resources.
 */
package kz.lanmeria.usci.tasks.db.rep

import java.nio.file.Path

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.db.DBUtil

DBUtil dbUtil = DBUtil.newInstance()

Path basePath = new File('').getAbsoluteFile().toPath()

// Iterating a Path yields its name elements without the root, so the rebuilt path starts here.
Path modulePath = basePath.getRoot()

Path previousPath = null

// rebuild the path from the root until reaching the 'modules/tools' directory
basePath.find { Path path ->
    modulePath = modulePath.resolve(path)

    // If no 'modules' element is directly followed by 'tools', every element is resolved and
    // modulePath ends up equal to basePath.
    if (previousPath?.toString() == 'modules' && path?.toString() == 'tools')  {
        return true
    }

    previousPath = path

    return false
}

Path metaPath =  modulePath.resolve('src/main/resources/sql/rep')

println "baseDir: $basePath"
println "modulePath: $modulePath"
println "metaPath: $metaPath"

[[
         'db'   : conf.DB.REP,
         'schema'   : 'REP',
         'outPath'  : metaPath.resolve('__-rep-ddl.oracle.sql') as String
 ]].each { m ->
    dbUtil.getddl(
            m.db,
            m.schema,
            m.outPath
    )
}
