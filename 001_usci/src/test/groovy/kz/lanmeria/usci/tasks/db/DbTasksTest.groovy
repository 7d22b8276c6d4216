/*
 * Runs each db task script, as its README command does, on the Oracle stand-in (db.url is set by
 * the build) and checks what it left in the database or in the file it wrote.
 */
package kz.lanmeria.usci.tasks.db

import java.sql.SQLException

import groovy.sql.Sql
import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tools.db.DBUtil
import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.assertThrows

class DbTasksTest {

    static final DBUtil dbUtil = new DBUtil()

    static void run(String script) {
        // A task script is found by its class name under this package and run through its static
        // main; a name such as 'core.db_core_build' reaches a subpackage.
        Class.forName("kz.lanmeria.usci.tasks.db.$script").main(new String[0])
    }

    static Object query(DB db, String statement) {
        Sql sql = dbUtil.connect(db)
        try {
            // A SELECT returns the first column of its first row; any other statement returns the
            // Boolean from sql.execute.
            return statement.startsWith('SELECT') ? sql.firstRow(statement)[0] : sql.execute(statement)
        } finally {
            sql.close()
        }
    }

    static int count(DB db, String table) {
        // table may carry a WHERE clause, which the dictionary checks use.
        return query(db, "SELECT COUNT(*) FROM $table") as int
    }

    static File written(String s, String name) {
        // Written files are looked for where conf.tasks points export and getddl.
        File file = conf.modulePath().resolve("src/main/resources/sql/$s/$name").toFile()
        assert file.exists()
        return file
    }

    /**
     * The scripts of one schema in turn: build loads `loaded` rows into table; clean removes the
     * row added to runTable and keeps table's rows unless it clears all; export runs back.
     */
    static void schemaTasks(String s, DB db, String table, int loaded, String runTable, String runRow, boolean clearsAll) {
        // For 'core' the prefix is core.db_core_, so 'build' runs core.db_core_build.
        String prefix = "${s}.db_${s}_"
        run prefix + 'build'
        assert count(db, table) == loaded

        // runRow puts one row into runTable, and the clean script has to remove it.
        query(db, "INSERT INTO $runTable $runRow")
        run prefix + 'clean'
        // clearsAll is true for meta and rep, whose clean also empties table.
        assert count(db, runTable) == 0 && count(db, table) == (clearsAll ? 0 : loaded)

        run prefix + 'data'
        assert count(db, table) == loaded
        // Where clean keeps the loaded rows, clean_all is checked to empty table, and data reloads
        // it so the export has rows to write.
        if (!clearsAll) {
            run prefix + 'clean_all'
            assert count(db, table) == 0
            run prefix + 'data'
        }

        run prefix + 'export'
        File export = written(s, "__-$s-export.oracle.sql")
        assert export.text.contains("INSERT INTO $table")
        run prefix + 'ddl'
        // After the ddl script table is expected to be empty.
        assert count(db, table) == 0
        // execute reads from the classpath, so the exported file is copied into the test classes'
        // root and run back, split by ';\n' as export writes it, which should restore the loaded
        // row count.
        File copy = new File(DbTasksTest.getResource('/').toURI().resolve("sql/$s/$export.name"))
        copy.parentFile.mkdirs()
        copy.text = export.text
        dbUtil.execute(db, "sql/$s/", export.name, ';\n')
        assert count(db, table) == loaded

        run prefix + 'getddl'
        // \S* lets a schema prefix stand before the table name in the DDL.
        assert written(s, "__-$s-ddl.oracle.sql").text =~ "TABLE \\S*$table"

        run prefix + 'drop_user'
        assertThrows(SQLException) { dbUtil.connect(db) }
        // The second drop_user is expected to pass even though the user is already gone.
        run prefix + 'drop_user'
        run prefix + 'create_user'
        // The new user exists but owns no tables, so the count fails, and a second create_user
        // fails because the user is already there.
        assertThrows(SQLException) { count(db, table) }
        assertThrows(SQLException) { run prefix + 'create_user' }
    }

    @Test
    void coreTasks() {
        schemaTasks('core', DB.CORE, 'LOG_UNIT', 1, 'LOG_MESSAGE', "(ID, UNIT_ID, MESSAGE) VALUES (1, 0, 'run')", false)
    }

    @Test
    void showcaseTasks() {
        schemaTasks('showcase', DB.SHOWCASE, 'SC_CREDITOR', 1, 'SC_ENTITY_ROW', '(ID, CREDITOR_ID) VALUES (1, 1)', false)
    }

    @Test
    void metaTasks() {
        schemaTasks('meta', DB.META, 'META_ATTRIBUTE', 2, 'META_CLASS', "(ID, NAME) VALUES (99, 'added')", true)
    }

    @Test
    void repTasks() {
        schemaTasks('rep', DB.REP, 'REP_REPORT', 1, 'REP_REPORT', "(ID, CODE) VALUES (99, 'added')", true)
    }

    @Test
    void reporterGetddl() {
        // The block drops REPORTER if it exists and swallows any error, so the test starts from a
        // fresh user either way.
        query(DB.SYS, "BEGIN EXECUTE IMMEDIATE 'DROP USER REPORTER CASCADE'; EXCEPTION WHEN OTHERS THEN NULL; END;")
        query(DB.SYS, 'CREATE USER REPORTER IDENTIFIED BY reporter')
        query(DB.REPORTER, 'CREATE TABLE REPORTER_RUN (ID NUMBER(14))')
        run 'reporter.db_reporter_getddl'
        assert written('reporter', '__-reporter-getddl.oracle.sql').text.contains('REPORTER_RUN')
    }

    @Test
    void cleanSysDirAndJavaSource() {
        run 'core.db_core_build'
        run 'showcase.db_showcase_build'
        query(DB.CORE, "INSERT INTO LOG_MESSAGE (ID, UNIT_ID, MESSAGE) VALUES (1, 0, 'run')")
        query(DB.SHOWCASE, 'INSERT INTO SC_ENTITY_ROW (ID) VALUES (1)')
        // db_clean is expected to empty the run tables of both schemas and keep their loaded rows.
        run 'db_clean'
        assert count(DB.CORE, 'LOG_MESSAGE') == 0 && count(DB.SHOWCASE, 'SC_ENTITY_ROW') == 0
        assert count(DB.CORE, 'LOG_UNIT') == 1 && count(DB.SHOWCASE, 'SC_CREDITOR') == 1

        run 'db_sys_dir'
        assert count(DB.SYS, "ALL_OBJECTS WHERE OBJECT_NAME = 'USCI_DIR' AND OBJECT_TYPE = 'DIRECTORY'") == 1

        run 'logger.db_jsrc'
        assert count(DB.CORE, "USER_OBJECTS WHERE OBJECT_TYPE = 'JAVA SOURCE'") == 1
    }

    @Test
    void failingStatementStopsTheRun() {
        // The test classes' root is on the classpath, so execute finds sql/bad.sql there.
        File bad = new File(DbTasksTest.getResource('/').toURI().resolve('sql/bad.sql'))
        bad.parentFile.mkdirs()
        bad.text = 'CREATE TABLE T_OK (ID NUMBER(1));\nINSERT INTO T_MISSING VALUES (1);\n'
        run 'core.db_core_build'
        // The second statement names a missing table; execute unwraps the ExecutionException, so
        // its SQLException reaches assertThrows.
        assertThrows(SQLException) { dbUtil.execute(DB.CORE, 'sql/', 'bad.sql', ';\n') }
    }
}
