/*
 * Writes log records into Oracle tables through anonymous PL/SQL blocks, each run in an autonomous
 * transaction that commits on its own. A unit method inserts a LOG_UNIT row and stores the
 * generated id with its name and threshold level in the static map. It also makes that id the
 * default unit for the overloads without a unit argument. Message methods pass through log, which
 * compares the message level with the unit's threshold and then either skips the insert and
 * returns 0, or inserts a LOG_MESSAGE row and returns its id. All state is static, so every caller
 * shares the connection, the last unit and the trace timer.
 */
package kz.lanmeria.usci.oracle;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;
import java.util.TreeMap;

import oracle.jdbc.driver.OracleDriver;

public class OraLogger 
{
	/**
	 * Set by connection(Connection); while it is null, connection() falls back to the driver's
	 * default connection.
	 */
	private static Connection connection;
	/**
	 * Maps each unit id returned by the database to its name and level name; log reads index 1 to
	 * find the unit's threshold.
	 */
	private static Map<Long, String[]> units = new TreeMap<Long, String[]>();
    /**
     * Id of the unit most recently created; the overloads without a unit argument log to it, so a
     * unit method must succeed before they are called.
     */
    private static Long lastUnit;
    
    /**
     * A single pair shared by all units: traceEnd subtracts the latest value stored by any
     * traceBegin.
     */
    private static long nanoBegin;
    private static long nanoEnd;
	
	/**
	 * Declared from least to most severe, and log's switch treats that order as a threshold. Each
	 * stored string equals the constant's name, which lets Level.valueOf turn the string back into
	 * the constant.
	 */
	enum Level
	{
		DEBUG ( "DEBUG" ), 
		INFO ( "INFO" ), 
		WARNING ( "WARNING" ), 
		ERROR ( "ERROR" );
		
		String level;
		
		Level ( String level ) {
			this.level = level;
		}
	}
	
    public static void connection( Connection connection ) {
    	OraLogger.connection = connection;
    }

    public static Connection connection() throws SQLException
    {
    	if ( OraLogger.connection != null )
    		return OraLogger.connection;
    	else {
    	    try { 
    	    	// When no connection has been set, the driver's default connection is used. Its
    	    	// SQLException is passed on to the caller. The result is not stored, so each
    	    	// call asks the driver again.
    	    	return new OracleDriver().defaultConnection(); 
    	    } catch ( SQLException e ) { throw e; }
    	}
    }
	
    public static Long unitDebug( String name ) throws SQLException {
    	return unit( name, Level.DEBUG );
    }

    public static Long unitInfo( String name ) throws SQLException {
    	return unit( name, Level.INFO );
    }
    
    public static Long unitWarning( String name ) throws SQLException {
    	return unit( name, Level.WARNING );
    }
    
    public static Long unitError( String name ) throws SQLException {
    	return unit( name, Level.ERROR );
    }

    private static Long unit( String name, Level level ) throws SQLException
    {
        // The unit is put in the map only after the insert returned, so a failed insert leaves no
        // entry.
        Long unit = null;
    	try {
        	unit = unit( name, level.level );
        	units.put( unit, new String[] { name, level.level } );
        	return unit;
        } catch ( SQLException e ) {
        	throw e;
        }
    }
    
    /**
     * Returns the id drawn from SEQ_LOG_UNIT_ID through the third, OUT placeholder. On failure the
     * statement is closed, lastUnit stays unchanged, and a new SQLException carries the message,
     * SQL state, error code and printed stack trace.
     */
    private static Long unit( String name, String level ) throws SQLException 
    {
        Long sequence = null;
        String block = 
            "DECLARE\n\n" +
            "  LOG_UNIT_ID NUMBER(12) := NULL;\n" +
            "  PRAGMA AUTONOMOUS_TRANSACTION;\n\n" +
            "BEGIN\n\n" +
            "  SELECT SEQ_LOG_UNIT_ID.NEXTVAL INTO LOG_UNIT_ID FROM DUAL;\n\n" +
            "  INSERT INTO LOG_UNIT ( ID, NAME, UNIT_DATE, LOG_LEVEL ) VALUES ( LOG_UNIT_ID, ?, SYSDATE, ? );\n\n" +
            "  ? := LOG_UNIT_ID;\n\n" +
            "  COMMIT;\n" +
            "END;";         
        Connection connection = connection();
        CallableStatement statement = null;
        try 
        {        	
            statement = connection.prepareCall( block );
            statement.setString( 1, name );
            statement.setString( 2, level );
            // The OUT parameter must be registered before execution so that getLong(3) can read it
            // afterwards.
            statement.registerOutParameter( 3, Types.NUMERIC );
            statement.executeUpdate(); 
            sequence = statement.getLong( 3 );
            statement.close(); 
        }
        catch ( SQLException e )
        {
        	try { if ( statement != null ) statement.close(); } catch ( SQLException ee ) {}
        	
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter( baos );
            e.printStackTrace( pw );
            pw.flush();

            throw new SQLException( String.format( 
            		"%s :: %s :: %s :: %s >>\n", e.getMessage(), e.getSQLState(), e.getErrorCode(), new String( baos.toByteArray() ) ) );        	
        }
        
        lastUnit = sequence;
        return sequence; 
    }
    
    public static Long traceBegin( String message ) throws SQLException {
    	return traceBegin( lastUnit, message );
    }
    
    public static Long traceEnd( String message ) throws SQLException {
    	return traceEnd( lastUnit, message );    	
    }
    
    public static Long debug( String message ) throws SQLException {
    	return debug( lastUnit, message );
    }
    
    public static Long info( String message ) throws SQLException {
    	return info( lastUnit, message );
    }
    
    public static Long warning( String message ) throws SQLException {
    	return warning( lastUnit, message );
    }
    
    public static Long error( String message, String trace ) throws SQLException {
    	return error( lastUnit, message, trace );
    }
    
    /**
     * The begin message is logged at DEBUG, so it is dropped unless the unit was opened at DEBUG,
     * but the timer is started either way.
     */
    public static Long traceBegin( Long unit, String message ) throws SQLException {
    	nanoBegin = System.nanoTime();
    	return log( unit, Level.DEBUG, message + " /BEGIN/", null );
    }

    public static Long traceEnd( Long unit, String message ) throws SQLException
    {
    	nanoEnd = System.nanoTime();
    	// The interval is measured from the latest traceBegin call by any unit, because a single
    	// shared timer is kept. Example: 1,500,000 ns gives nanoPart 500000, milliRemainder
    	// 1000000 and milliPart 1, which is reported as 0:0:1:500000.
    	long nano = nanoEnd - nanoBegin;
    	// 10^6 and 10^9 nanoseconds make a millisecond and a second. Each remainder strips the
    	// smaller parts so that the division gives whole units. Example: 90,000,000,000 ns gives
    	// secRemainder 30,000,000,000 and minRemainder 60,000,000,000, reported as 1:30:0:0.
    	// Minutes are taken modulo an hour.
    	long nanoDelimiter = (long) Math.pow( 10, 6 );
    	long milliDelimiter = (long) Math.pow( 10, 9 );
    	long secDelimiter = 60 * milliDelimiter;
    	long minDelimiter = 60 * secDelimiter;
    	long nanoPart = nano % nanoDelimiter;
    	long milliRemainder = nano >= nanoDelimiter  ? nano % milliDelimiter - nanoPart : 0;
    	long secRemainder = nano >= milliDelimiter ? nano % secDelimiter - milliRemainder - nanoPart : 0;
    	long minRemainder = nano >= secDelimiter ? nano % minDelimiter - secRemainder - milliRemainder - nanoPart : 0;
    	long milliPart = milliRemainder / nanoDelimiter; 
    	long secPart = secRemainder / milliDelimiter; 
    	long minPart = minRemainder / secDelimiter; 
    	return log( unit, Level.DEBUG, message + String.format( " /END/ EXECUTE TIME IS %s:%s:%s:%s or %s NANOSEC", 
    			minPart, secPart, milliPart, nanoPart, nano ), null );
    }
    
    public static Long debug( Long unit, String message ) throws SQLException {
    	return log( unit, Level.DEBUG, message, null );
    }
    
    public static Long info( Long unit, String message ) throws SQLException {
    	return log( unit, Level.INFO, message, null );
    }
        
    public static Long warning( Long unit, String message ) throws SQLException {
    	return log( unit, Level.WARNING, message, null );
    }
    
    public static Long error( Long unit, String message, String trace ) throws SQLException {
    	return log( unit, Level.ERROR, message, trace );
    }
            
    private static Long log( Long unit, Level level, String message, String trace ) throws SQLException 
    { 
    	try {
        	return log( unit, level.level, message, trace );
        } catch ( SQLException e ) {     
        	throw e; 
        }
    }
    
    /**
     * The unit must be in the map, which means it was opened through this class. Otherwise get
     * returns null and indexing it throws NullPointerException. Example: for a unit opened with
     * unitWarning, an INFO message gives doLog false and returns 0 without touching the database.
     */
    private static Long log( Long unit, String level, String message, String trace ) throws SQLException 
    {
    	Level unitLevel = Level.valueOf( units.get( unit )[ 1 ] );
    	Level logLevel = Level.valueOf( level );    	
    	
    	boolean doLog = false;
    	
    	switch ( unitLevel )
    	{
    		case DEBUG : {
    			doLog = true;
    			break;
    		}
    		case INFO : {
    			doLog = logLevel != Level.DEBUG ? true : false;
    			break;
    		}
    		case WARNING : {
    			doLog = logLevel != Level.DEBUG && logLevel != Level.INFO ? true : false;
    			break;
    		}
    		case ERROR : {
    			doLog = logLevel == Level.ERROR ? true : false;
    			break;
    		}
    	}
    	
    	// 0 marks a skipped message, and a message id is returned only after an insert.
    	if ( !doLog ) return 0L;
    	
        Long sequence = null;
        String block = 
            "DECLARE\n\n" +
            "  LOG_MESSAGE_ID NUMBER(16) := NULL;\n" +
            "  PRAGMA AUTONOMOUS_TRANSACTION;\n\n" +
            "BEGIN\n\n" +
            "  SELECT SEQ_LOG_MESSAGE_ID.NEXTVAL INTO LOG_MESSAGE_ID FROM DUAL;\n\n" +
            "  INSERT INTO LOG_MESSAGE ( ID, UNIT_ID, LDATE, LOG_LEVEL, MESSAGE, TRACE ) VALUES ( LOG_MESSAGE_ID, ?, SYSDATE, ?, ?, ? );\n" +
            "  \n" +
            "  ? := LOG_MESSAGE_ID;\n\n" +
            "  COMMIT;\n" +
            "END;";          
        Connection connection = null;
        CallableStatement statement = null;
        try 
        {
            // The connection is fetched inside the try, so a failure to obtain it is rewrapped the
            // same way as a failure to execute.
            connection = connection();                  
            statement = connection.prepareCall( block );
            statement.setLong( 1, unit );
            statement.setString( 2, level );
            statement.setString( 3, message );           
            // The overloads pass a null trace for every level except ERROR.
            statement.setString( 4, trace );
            statement.registerOutParameter( 5, Types.NUMERIC );
            statement.executeUpdate(); 
            sequence = statement.getLong( 5 );
            statement.close();             
        }
        catch ( SQLException e )
        {
        	try { if ( statement != null ) statement.close(); } catch ( SQLException ee ) {}
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter( baos );
            e.printStackTrace( pw );
            pw.flush();
 
            // Uses the same format as the unit insert, so both kinds of failure read alike.
            throw new SQLException( String.format( "%s :: %s :: %s :: %s >>\n", 
            		e.getMessage(), e.getSQLState(), e.getErrorCode(), 
            		new String( baos.toByteArray() ) ) );        	
        }

        return sequence;
    }
}
