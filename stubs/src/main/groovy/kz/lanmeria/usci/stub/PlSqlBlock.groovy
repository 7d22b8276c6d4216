/*
 * A stand-in for Oracle Database's PL/SQL: runs one anonymous block on H2. It takes DECLARE
 * variables, PRAGMA (accepted), SELECT ... INTO, DML and COMMIT with variables and binds,
 * `target := expression`, EXECUTE IMMEDIATE, FOR r IN (query) LOOP ... END LOOP, and
 * EXCEPTION WHEN OTHERS THEN. Expressions are worked out by H2 as SELECT ... FROM DUAL.
 */
package kz.lanmeria.usci.stub

import groovy.sql.Sql

import java.sql.Connection
import java.sql.SQLException

class PlSqlBlock {

    private static final String WORD = /'(?:[^']|'')*'|:?[A-Za-z_][\w$#]*(?:\.[A-Za-z_][\w$#]*)?/

    private final Connection h2
    private final Sql sql
    /** Variables by upper-case name; the ? binds of the block are :B1, :B2 ..., loop fields R.COLUMN. */
    private final Map vars = [:]

    PlSqlBlock(Connection h2, Map binds) {
        this.h2 = h2
        this.sql = new Sql(h2)
        binds.each { k, v -> vars[":B$k" as String] = v }
    }

    Object bind(int index) {
        return vars[":B$index" as String]
    }

    void run(String block) {
        int n = 0
        String text = block.replaceAll(/'(?:[^']|'')*'|\?/) { String t -> t == '?' ? ":B${++n}" : t }
        List<String> chunks = (text.findAll(/(?:'(?:[^']|'')*'|[^;'])+/)*.trim()).findAll()
        String c = chunks.remove(0).replaceFirst(/(?is)^DECLARE\b\s*/, '')
        while (!(c =~ /(?is)^BEGIN\b/)) {
            declare(c)
            c = chunks.remove(0)
        }
        c = c.replaceFirst(/(?is)^BEGIN\b\s*/, '')
        if (c) chunks.add(0, c)
        List body = parse(chunks, /(?is)END|EXCEPTION\b.*/)
        List handler = null
        if (chunks.remove(0) =~ /(?i)^EXCEPTION/) {
            chunks.add(0, text.find(/(?is)EXCEPTION\s+WHEN\s+OTHERS\s+THEN\s+[^;]*/).replaceFirst(/(?is)^EXCEPTION\s+WHEN\s+OTHERS\s+THEN\s+/, ''))
            handler = parse(chunks, /(?i)END/)
        }
        try {
            exec(body)
        } catch (SQLException e) {
            if (handler == null) throw e
            exec(handler)
        }
    }

    private void declare(String c) {
        if (c =~ /(?i)^PRAGMA\b/) return
        def m = c =~ /(?is)^(\w+)\s+[^:]*(?::=\s*(.*))?$/
        if (!m) throw new SQLException("PLS-00103: cannot read the declaration: $c", '65000', 103)
        vars[m.group(1).toUpperCase()] = m.group(2) ? eval(m.group(2)) : null
    }

    /** Statements up to the chunk that matches stop; a FOR loop is a list [record, query, body]. */
    private List parse(List<String> chunks, String stop) {
        List out = []
        while (chunks && !(chunks[0] ==~ stop)) {
            String c = chunks.remove(0)
            def m = c =~ /(?is)^FOR\s+(\w+)\s+IN\s*\((.*?)\)\s*LOOP\b\s*(.*)$/
            if (m) {
                if (m.group(3)) chunks.add(0, m.group(3))
                out << [m.group(1).toUpperCase(), m.group(2), parse(chunks, /(?i)END\s+LOOP/)]
                chunks.remove(0)
            } else {
                out << c
            }
        }
        if (!chunks) throw new SQLException('PLS-00103: the block has no END', '65000', 103)
        return out
    }

    private void exec(List statements) {
        statements.each { s ->
            if (s instanceof List) {
                query(s[1] as String).each { row ->
                    row.each { k, v -> vars["${s[0]}.${k.toUpperCase()}" as String] = v }
                    exec(s[2] as List)
                }
                return
            }
            def m
            if (s ==~ /(?i)NULL/) {
                return
            } else if ((m = s =~ /(?is)^EXECUTE\s+IMMEDIATE\s+(.*)$/)) {
                OracleStubDriver.run(h2, eval(m.group(1)) as String, [])
            } else if ((m = s =~ /(?is)^(:?\w+(?:\.\w+)?)\s*:=\s*(.*)$/)) {
                vars[m.group(1).toUpperCase()] = eval(m.group(2))
            } else if ((m = s =~ /(?is)^SELECT\s+(.*?)\s+INTO\s+(.*?)\s+FROM\s+(.*)$/)) {
                List rows = query("SELECT ${m.group(1)} FROM ${m.group(3)}")
                if (!rows) throw new SQLException('ORA-01403: no data found', '02000', 1403)
                m.group(2).split(',')*.trim().eachWithIndex { String v, int i -> vars[v.toUpperCase()] = rows[0][i] }
            } else {
                List bound = bound(s as String)
                OracleStubDriver.run(h2, bound[0], bound[1])
            }
        }
    }

    private Object eval(String expression) {
        return query("SELECT $expression FROM DUAL")[0][0]
    }

    private List query(String text) {
        List bound = bound(text)
        return sql.rows(bound[0] as String, bound[1] as List)
    }

    /** The text with each variable replaced by ?, and the values for those binds. */
    private List bound(String text) {
        List params = []
        String out = text.replaceAll(WORD) { String t ->
            String key = t.toUpperCase()
            if (!t.startsWith("'") && vars.containsKey(key)) {
                params << vars[key]
                return '?'
            }
            return t
        }
        return [out, params]
    }
}
