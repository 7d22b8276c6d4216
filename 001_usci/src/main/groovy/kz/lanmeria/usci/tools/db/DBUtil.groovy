/*
 * Runs the SQL resources of the db tasks on the database of a conf.DB, and writes a schema's rows
 * as INSERT statements (to be run back split by ';\n') and its objects' DDL into files.
 */
package kz.lanmeria.usci.tools.db

import groovy.sql.Sql

import java.sql.Clob
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kz.lanmeria.usci.tasks.db.conf
import kz.lanmeria.usci.tools.resource.ResourceUtil

class DBUtil {

    Sql connect(conf.DB db) {
        return Sql.newInstance(db.url, db.user, db.password)
    }

    /**
     * Runs the resource resourcePath + resourceName: whole, or each non-blank piece of it split by
     * the regular expression split. parallel [lanes, pieces] deals the pieces, so many at a time,
     * to that many connections working at once; without it one connection runs them in order.
     */
    void execute(conf.DB db, String resourcePath, String resourceName, String split = null, List parallel = null) {
        String text = new ResourceUtil().resourceText(resourcePath + resourceName)
        List<String> statements = (split ? text.split(split) as List : [text])*.trim().findAll()
        println "${db} (${db.user}): ${resourcePath}${resourceName}"
        int lanes = parallel ? parallel[0] as int : 1
        List<List<String>> batches = statements.collate(parallel ? parallel[1] as int : Math.max(statements.size(), 1))
        ExecutorService pool = Executors.newFixedThreadPool(lanes)
        try {
            (0..<lanes).collect { int lane ->
                pool.submit({ run(db, batches.withIndex().findAll { it[1] % lanes == lane }.collectMany { it[0] }) } as Callable)
            }*.get()
        } catch (ExecutionException e) {
            throw e.cause
        } finally {
            pool.shutdown()
        }
    }

    private void run(conf.DB db, List<String> statements) {
        Sql sql = connect(db)
        try {
            sql.withTransaction {
                statements.each { String statement ->
                    println statement
                    try {
                        sql.execute(statement)
                    } catch (SQLException e) {
                        println "FAILED: ${statement}\n${e.message}"
                        throw e
                    }
                }
            }
        } finally {
            sql.close()
        }
    }

    void export(conf.DB db, String schema, String outPath) {
        write(db, outPath) { Sql sql, Writer writer ->
            sql.rows('SELECT TABLE_NAME FROM ALL_TABLES WHERE OWNER = ? ORDER BY TABLE_NAME', [schema]).each { table ->
                sql.eachRow("SELECT * FROM \"${schema}\".\"${table.TABLE_NAME}\"" as String) { row ->
                    int n = row.getMetaData().columnCount
                    List columns = (1..n).collect { row.getMetaData().getColumnName(it) }
                    List values = (1..n).collect { literal(row.getObject(it)) }
                    writer << "INSERT INTO ${table.TABLE_NAME} (${columns.join(', ')}) VALUES (${values.join(', ')});\n"
                }
            }
        }
        println "${schema} exported to ${outPath}"
    }

    // writes outPath, creating its folders, with a connection to db
    private void write(conf.DB db, String outPath, Closure body) {
        File out = new File(outPath)
        out.parentFile.mkdirs()
        Sql sql = connect(db)
        try {
            out.withWriter('UTF-8') { Writer writer -> body(sql, writer) }
        } finally {
            sql.close()
        }
    }

    private static String literal(Object value) {
        if (value == null) return 'NULL'
        if (value instanceof Number) return value.toString()
        if (value instanceof Date) return "TO_DATE('${new SimpleDateFormat('yyyy-MM-dd HH:mm:ss').format(value)}', 'YYYY-MM-DD HH24:MI:SS')"
        String text = value instanceof Clob ? value.characterStream.text : value.toString()
        return "'${text.replace("'", "''")}'"
    }

    void getddl(conf.DB db, String schema, String outPath) {
        write(db, outPath) { Sql sql, Writer writer ->
            sql.eachRow("""SELECT DBMS_METADATA.GET_DDL(REPLACE(OBJECT_TYPE, ' ', '_'), OBJECT_NAME, OWNER) DDL FROM ALL_OBJECTS
                WHERE OWNER = ? AND OBJECT_TYPE IN ('TABLE', 'VIEW', 'SEQUENCE', 'JAVA SOURCE') ORDER BY OBJECT_TYPE, OBJECT_NAME""", [schema]) { row ->
                def ddl = row.getObject('DDL')
                writer << (ddl instanceof Clob ? ddl.characterStream.text : ddl as String).trim() << '\n/\n'
            }
        }
        println "${schema} DDL written to ${outPath}"
    }
}
