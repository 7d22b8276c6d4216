/*
 * OraLogger on a CORE schema built on the Oracle stand-in, as a caller hands it a connection.
 */
package kz.lanmeria.usci.oracle

import java.sql.DriverManager
import java.sql.SQLException

import groovy.sql.Sql
import kz.lanmeria.usci.tasks.db.conf.DB
import kz.lanmeria.usci.tasks.db.core.db_core_build
import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.assertThrows

/**
 * Each test rebuilds the CORE schema first. Each test finally closes OraLogger's static connection
 * and sets it to null, so a later test never picks up a closed one.
 */
class OraLoggerTest {

    @Test
    void logsUnitsAndMessagesByLevel() {
        db_core_build.main(new String[0])
        OraLogger.connection(DriverManager.getConnection(DB.CORE.url, DB.CORE.user, DB.CORE.password))

        Long unit = OraLogger.unitInfo('import')
        Long info = OraLogger.info('started')
        // Under an INFO unit, debug and traceBegin return 0 and, as the row check below shows,
        // write no message, while info and error return positive ids.
        assert OraLogger.debug('detail') == 0L
        Long error = OraLogger.error('failed', 'at line 1')
        assert OraLogger.traceBegin('step') == 0L

        // The same traceBegin that gave 0 under the INFO unit is expected to log once a DEBUG unit
        // is current.
        Long debugUnit = OraLogger.unitDebug('trace')
        Long begin = OraLogger.traceBegin('step')
        Long end = OraLogger.traceEnd('step')
        assert [info, error, begin, end].every { it > 0 }

        Sql sql = Sql.newInstance(DB.CORE.url, DB.CORE.user, DB.CORE.password)
        try {
            assert sql.rows('SELECT NAME, LOG_LEVEL FROM LOG_UNIT WHERE ID IN (?, ?) ORDER BY ID', [unit, debugUnit])
                    .collect { [it.NAME, it.LOG_LEVEL] } == [['import', 'INFO'], ['trace', 'DEBUG']]
            def rows = sql.rows('SELECT ID, UNIT_ID, LOG_LEVEL, MESSAGE, TRACE FROM LOG_MESSAGE ORDER BY ID')
            // Exactly four messages are expected, in id order, so the calls that returned 0 left
            // no row. The first two belong to the INFO unit and the trace pair to the DEBUG unit.
            assert rows*.ID*.longValue() == [info, error, begin, end]
            assert rows*.UNIT_ID*.longValue() == [unit, unit, debugUnit, debugUnit]
            // TRACE comes back as a Clob and is read through its character stream.
            assert rows[1].LOG_LEVEL == 'ERROR' && rows[1].TRACE.characterStream.text == 'at line 1'
            assert rows[2].MESSAGE == 'step /BEGIN/' && rows[3].MESSAGE.startsWith('step /END/ EXECUTE TIME IS')
        } finally {
            sql.close()
            OraLogger.connection().close()
            OraLogger.connection(null)
        }
    }

    @Test
    void failedLoggingKeepsCallersWork() {
        db_core_build.main(new String[0])
        def connection = DriverManager.getConnection(DB.CORE.url, DB.CORE.user, DB.CORE.password)
        OraLogger.connection(connection)
        Sql sql = new Sql(connection)
        try {
            OraLogger.unitInfo('import')
            // Autocommit is turned off after the unit is made, so the caller's insert sits in an
            // open transaction on the connection OraLogger shares. The oversized texts make
            // OraLogger throw, and the count checks that the caller's row outlived those failures.
            connection.autoCommit = false
            sql.executeInsert("INSERT INTO LOG_UNIT (ID, NAME, LOG_LEVEL) VALUES (-1, 'caller', 'INFO')")
            assertThrows(SQLException) { OraLogger.info('x' * 5000) }
            assertThrows(SQLException) { OraLogger.unitInfo('y' * 2000) }
            assert sql.firstRow('SELECT COUNT(*) N FROM LOG_UNIT WHERE ID = -1').N == 1
        } finally {
            // The rollback drops the caller's uncommitted row.
            connection.rollback()
            OraLogger.connection().close()
            OraLogger.connection(null)
        }
    }
}
