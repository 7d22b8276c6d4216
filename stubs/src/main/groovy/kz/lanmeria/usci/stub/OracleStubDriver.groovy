/*
 * A stand-in for Oracle Database: a JDBC driver for URLs jdbc:orastub:<H2 file path>, which opens
 * that H2 file database (MODE=Oracle) in the JVM of the run and hands the work on to it. Users
 * are schemas; SYS (as SYSDBA) works in the admin's schema PUBLIC. Statements H2 has no word
 * for (users, grants, directories, Java sources, PL/SQL blocks) are taken here; the dictionary
 * views and DBMS_METADATA.GET_DDL are made in the database on the first connection.
 */
package kz.lanmeria.usci.stub

import groovy.sql.Sql

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.sql.CallableStatement
import java.sql.Connection
import java.sql.Driver
import java.sql.DriverManager
import java.sql.DriverPropertyInfo
import java.sql.SQLException
import java.sql.SQLFeatureNotSupportedException
import java.sql.Statement
import java.util.logging.Logger

class OracleStubDriver implements Driver {

    static final String PREFIX = 'jdbc:orastub:'

    static {
        DriverManager.registerDriver(new OracleStubDriver())
    }

    private static final List<String> DICTIONARY = [
        'CREATE TABLE IF NOT EXISTS PUBLIC.ORA_USERS(NAME VARCHAR PRIMARY KEY, PASSWORD VARCHAR)',
        'CREATE TABLE IF NOT EXISTS PUBLIC.ORA_OBJECTS(OWNER VARCHAR, OBJECT_NAME VARCHAR, OBJECT_TYPE VARCHAR, DDL VARCHAR, PRIMARY KEY(OWNER, OBJECT_NAME, OBJECT_TYPE))',
        """CREATE OR REPLACE VIEW PUBLIC.ALL_OBJECTS AS
           SELECT TABLE_SCHEMA OWNER, TABLE_NAME OBJECT_NAME, CASE TABLE_TYPE WHEN 'BASE TABLE' THEN 'TABLE' ELSE TABLE_TYPE END OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES
           UNION ALL SELECT SEQUENCE_SCHEMA, SEQUENCE_NAME, 'SEQUENCE' FROM INFORMATION_SCHEMA.SEQUENCES
           UNION ALL SELECT OWNER, OBJECT_NAME, OBJECT_TYPE FROM PUBLIC.ORA_OBJECTS""",
        "CREATE OR REPLACE VIEW PUBLIC.ALL_TABLES AS SELECT OWNER, OBJECT_NAME TABLE_NAME FROM PUBLIC.ALL_OBJECTS WHERE OBJECT_TYPE = 'TABLE'",
        'CREATE OR REPLACE VIEW PUBLIC.USER_OBJECTS AS SELECT OBJECT_NAME, OBJECT_TYPE FROM PUBLIC.ALL_OBJECTS WHERE OWNER = CURRENT_SCHEMA',
        'CREATE OR REPLACE VIEW PUBLIC.USER_TABLES AS SELECT TABLE_NAME FROM PUBLIC.ALL_TABLES WHERE OWNER = CURRENT_SCHEMA',
        'CREATE SCHEMA IF NOT EXISTS DBMS_METADATA',
        "CREATE ALIAS IF NOT EXISTS DBMS_METADATA.GET_DDL FOR 'kz.lanmeria.usci.stub.OracleStubDriver.getDdl'",
    ]

    Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:${url - PREFIX};MODE=Oracle", [user: 'sa', password: ''] as Properties)
        Sql sql = new Sql(h2)
        DICTIONARY.each { sql.execute(it) }
        String user = info.getProperty('user', '').toUpperCase()
        if (user ==~ /.*\s+AS\s+SYSDBA/ || user == 'SYS') {
            sql.execute('SET SCHEMA PUBLIC')
        } else {
            if (!sql.firstRow('SELECT 1 FROM PUBLIC.ORA_USERS WHERE NAME = ? AND PASSWORD = ?', [user, info.getProperty('password')])) {
                h2.close()
                throw new SQLException('ORA-01017: invalid username/password; logon denied', '72000', 1017)
            }
            sql.execute("SET SCHEMA \"$user\"" as String)
            sql.execute("SET SCHEMA_SEARCH_PATH \"$user\", PUBLIC" as String)
        }
        return proxy(Connection, h2) { String name, Object[] args ->
            if (name == 'prepareCall') return prepareBlock(h2, args[0] as String)
            if (name != 'createStatement') return NEXT
            Statement statement = h2.createStatement()
            return proxy(Statement, statement) { String n, Object[] a ->
                if (!(n in ['execute', 'executeUpdate']) || a.length != 1) return NEXT
                run(h2, a[0] as String, [])
                return n == 'execute' ? false : 0
            }
        }
    }

    /**
     * Runs one statement as Oracle would take it. The statements H2 has no word for are done
     * here; all else goes on to H2 with its binds.
     */
    static void run(Connection h2, String text, List params) {
        Sql sql = new Sql(h2)
        String s = text.trim()
        def m
        if ((m = s =~ /(?is)^CREATE\s+USER\s+"?(\w+)"?\s+IDENTIFIED\s+BY\s+"?([^"\s]+)"?/)) {
            String user = m.group(1).toUpperCase()
            sql.execute("CREATE SCHEMA \"$user\"" as String)
            sql.execute('INSERT INTO PUBLIC.ORA_USERS(NAME, PASSWORD) VALUES (?, ?)', [user, m.group(2)])
        } else if ((m = s =~ /(?is)^DROP\s+USER\s+"?(\w+)"?(\s+CASCADE)?$/)) {
            String user = m.group(1).toUpperCase()
            if (!sql.firstRow('SELECT 1 FROM PUBLIC.ORA_USERS WHERE NAME = ?', [user]))
                throw new SQLException("ORA-01918: user '$user' does not exist", '42000', 1918)
            sql.execute("DROP SCHEMA \"$user\" ${m.group(2) ? 'CASCADE' : 'RESTRICT'}" as String)
            sql.execute('DELETE FROM PUBLIC.ORA_USERS WHERE NAME = ?', [user])
            sql.execute('DELETE FROM PUBLIC.ORA_OBJECTS WHERE OWNER = ?', [user])
        } else if (s =~ /(?is)^GRANT\s/) {
            // grants are accepted: every user of the stand-in may do all
        } else if ((m = s =~ /(?is)^CREATE\s+(?:OR\s+REPLACE\s+)?DIRECTORY\s+"?(\w+)"?\s+AS\s/)) {
            record(sql, 'SYS', m.group(1).toUpperCase(), 'DIRECTORY', s)
        } else if ((m = s =~ /(?is)^CREATE\s+(?:OR\s+REPLACE\s+)?(?:AND\s+(?:COMPILE|RESOLVE)\s+)?JAVA\s+SOURCE\s+NAMED\s+(?:"([^"]+)"|(\w+))\s+AS\s/)) {
            record(sql, sql.firstRow('SELECT CURRENT_SCHEMA S FROM DUAL').S, m.group(1) ?: m.group(2).toUpperCase(), 'JAVA SOURCE', s)
        } else if (s =~ /(?is)^(DECLARE|BEGIN)\b/) {
            new PlSqlBlock(h2, [:]).run(s)
        } else {
            sql.execute(s, params)
        }
    }

    private static void record(Sql sql, String owner, String name, String type, String ddl) {
        sql.execute('MERGE INTO PUBLIC.ORA_OBJECTS(OWNER, OBJECT_NAME, OBJECT_TYPE, DDL) KEY(OWNER, OBJECT_NAME, OBJECT_TYPE) VALUES (?, ?, ?, ?)',
            [owner, name, type, ddl])
    }

    /**
     * DBMS_METADATA.GET_DDL: the text a recorded object was made with, else the statements of
     * H2's own script of the owner's schema that name the object.
     */
    static String getDdl(Connection h2, String type, String name, String owner) {
        Sql sql = new Sql(h2)
        def row = sql.firstRow("SELECT DDL FROM PUBLIC.ORA_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND REPLACE(OBJECT_TYPE, ' ', '_') = ?",
            [owner, name, type])
        if (row) return row.DDL
        List<String> ddl = sql.rows("SCRIPT NODATA NOPASSWORDS NOSETTINGS NOVERSION SCHEMA \"$owner\"" as String)
            .collect { it[0] as String }
            .findAll { !it.startsWith('--') && it.contains("\"$owner\".\"$name\"") }
        if (!ddl) throw new SQLException("ORA-31603: object \"$name\" of type $type not found in schema \"$owner\"", '99999', 31603)
        return ddl.join('\n')
    }

    /** A CallableStatement for a PL/SQL block: its ? binds are :B1, :B2 ... of the block. */
    private static CallableStatement prepareBlock(Connection h2, String block) {
        Map binds = [:]
        PlSqlBlock plsql = null
        return proxy(CallableStatement, null) { String name, Object[] a ->
            switch (name) {
                case 'registerOutParameter': return null
                case 'setNull': binds[a[0]] = null; return null
                case ~/set\w+/: binds[a[0]] = a[1]; return null
                case 'execute': case 'executeUpdate':
                    plsql = new PlSqlBlock(h2, binds)
                    plsql.run(block)
                    return name == 'execute' ? false : 0
                case 'getLong': return plsql.bind(a[0] as int) as Long ?: 0L
                case ~/get\w+/: return plsql.bind(a[0] as int)
                case 'close': return null
                default: return NEXT
            }
        }
    }

    private static final Object NEXT = new Object()

    /** A proxy of type: the handler answers a call, or gives NEXT to hand it on to target. */
    private static <T> T proxy(Class<T> type, Object target, Closure handler) {
        return (T) Proxy.newProxyInstance(OracleStubDriver.classLoader, [type] as Class[], { Object p, Method m, Object[] a ->
            Object answer = handler(m.name, a ?: new Object[0])
            if (!answer.is(NEXT)) return answer
            if (target == null) throw new SQLFeatureNotSupportedException(m.name)
            try {
                return m.invoke(target, a)
            } catch (InvocationTargetException e) {
                throw e.cause
            }
        } as InvocationHandler)
    }

    boolean acceptsURL(String url) {
        return url?.startsWith(PREFIX)
    }

    DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0]
    }

    int getMajorVersion() { 1 }

    int getMinorVersion() { 0 }

    boolean jdbcCompliant() { false }

    Logger getParentLogger() { Logger.getLogger(OracleStubDriver.name) }
}
