/*
 * Connection settings of the db tasks, read from db.properties (a -D system property of the same
 * key overrides each), the core and showcase task lists, and actions, which runs such a list.
 */
package kz.lanmeria.usci.tasks.db

import java.nio.file.Path

import kz.lanmeria.usci.tools.db.DBUtil
import kz.lanmeria.usci.tools.resource.ResourceUtil

/**
 * core_tasks and showcase_tasks are built once, when the class loads, by calling tasks; actions
 * takes one list out of such a map and runs its entries in list order.
 */
class conf {

    enum DB {
        SYS, CORE, META, REP, REPORTER, SHOWCASE

        /**
         * Loaded once for the whole enum. setting looks at the system properties first and falls
         * back to this file, so a key found in neither gives null.
         */
        static final Properties settings = new ResourceUtil().resourceProperties('db.properties')

        static String setting(String key) {
            return System.getProperty(key, settings.getProperty(key))
        }

        String getUrl() { setting('db.url') }

        /**
         * Each constant reads keys named after its lower-case name, so CORE reads db.core.user and
         * db.core.password, while all constants share the one db.url.
         */
        String getUser() { setting("db.${name().toLowerCase()}.user") }

        String getPassword() { setting("db.${name().toLowerCase()}.password") }
    }

    /**
     * Only the clear script is passed in; every other script name is built from the schema word.
     */
    static final Map core_tasks = tasks(DB.CORE, 'core', '05-core-clear.oracle.sql')

    static final Map showcase_tasks = tasks(DB.SHOWCASE, 'showcase', '05-showcase-clear.oracle.sql')

    // the entries of one schema, as the meta and rep scripts write them by hand
    static Map tasks(DB db, String s, String clear) {
        // dir is a classpath prefix handed to execute, while sqlPath is a file path in the
        // module's sources, so export and getddl write their output next to the scripts.
        String dir = "sql/$s/"
        Path sqlPath = modulePath().resolve("src/main/resources/sql/$s")
        // Each task is a list of entries run in order. drop_user and create_user run as SYS, the
        // rest as db, and set_ddl cleans the schema before it runs the DDL. parallel [1, 1] deals
        // every piece to lane 0, so the pieces still run in order on one connection.
        return [
            drop_user  : [[db: DB.SYS, resourcePath: dir, resourceName: "00-$s-drop-user.oracle.sql", split: '[^\\*]/\n']],
            create_user: [[db: DB.SYS, resourcePath: dir, resourceName: "01-$s-create-user.oracle.sql", split: ';\n']],
            set_ddl    : [[db: db, resourcePath: 'sql/sys/', resourceName: '04-clean-schema.oracle.sql'],
                          [db: db, resourcePath: dir, resourceName: "02-$s-dll.oracle.sql", split: '[^\\*]/\n', parallel: [1, 1]]],
            import_data: [[db: db, resourcePath: dir, resourceName: "03-$s-data.oracle.sql"]],
            clean      : [[db: db, resourcePath: dir, resourceName: clear]],
            clean_all  : [[db: db, resourcePath: 'sql/sys/', resourceName: '05-clean-data.oracle.sql']],
            export_data: [[action: 'export', db: db, schema: db.name(), outPath: sqlPath.resolve("__-$s-export.oracle.sql") as String]],
            get_ddl    : [[action: 'getddl', db: db, schema: db.name(), outPath: sqlPath.resolve("__-$s-ddl.oracle.sql") as String]],
        ]
    }

    // the 'modules/tools' folder above the working directory, else the working directory
    static Path modulePath() {
        // The loop rebuilds the path from its root one name at a time.
        Path basePath = new File('').absoluteFile.toPath()
        Path modulePath = basePath.root
        Path previousPath = null
        // find stops at the first 'tools' that directly follows 'modules', so /a/modules/tools/x
        // gives /a/modules/tools. With no such pair it visits every name and returns the whole
        // working directory.
        basePath.find { Path path ->
            modulePath = modulePath.resolve(path)
            if (previousPath?.toString() == 'modules' && path?.toString() == 'tools') return true
            previousPath = path
            return false
        }
        return modulePath
    }

    static void actions(List list) {
        // A single DBUtil serves every entry of the list.
        DBUtil dbUtil = DBUtil.newInstance()
        list.each { Map map ->
            switch (map.action) {
                case 'export': dbUtil.export(map.db, map.schema, map.outPath); break
                case 'getddl': dbUtil.getddl(map.db, map.schema, map.outPath); break
                default: dbUtil.execute(map.db, map.resourcePath, map.resourceName, map.split, map.parallel)
            }
        }
    }
}
