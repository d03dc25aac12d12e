/*
 * Stand-in for the office's SQL Server (no part of the app; see README): a JDBC driver for
 * "jdbc:standin:NAME" that opens the in-memory HSQLDB database NAME, creating it from office.sql
 * beside this file on first use, and hands back the connection wrapped so that each statement the
 * app sends in SQL Server's form (EXEC USP_X ?,?  or  USP_X 'a','b'  or  USP_X  or
 * {call USP_X(?)}) runs as a {call USP_X(...)} there, which returns the procedure's rows.
 */
package standin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hsqldb.jdbc.JDBCDriver;

public class StandInDriver implements Driver {
    static final String PREFIX = "jdbc:standin:";
    static final Pattern PROCEDURE_CALL = Pattern.compile("\\s*(?:EXEC\\s+)?(\\w+)\\s*(.*?)\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Unlike a real JDBC driver, connect ignores the user and password in info and always logs
        // in as SA with an empty password.
        Properties login = new Properties();
        login.setProperty("user", "SA");
        login.setProperty("password", "");
        Connection db = new JDBCDriver().connect("jdbc:hsqldb:mem:" + url.substring(PREFIX.length()), login);
        synchronized (StandInDriver.class) {
            if (!db.getMetaData().getTables(null, "PUBLIC", "ACCOUNT", null).next()) {
                create(db);
            }
        }
        return (Connection) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "createStatement":
                            return statement(db);
                        // Unlike a real driver, prepareStatement is rerouted to prepareCall after
                        // the SQL is rewritten as a procedure call named by its first word. Plain
                        // SQL such as a SELECT therefore becomes a call that fails rather than
                        // running.
                        case "prepareStatement":
                        case "prepareCall":
                            return db.prepareCall(call((String) args[0]));
                        default:
                            return invoke(method, db, args);
                    }
                });
    }

    /** A Statement whose executeQuery(sql) runs the procedure that sql names. */
    static Statement statement(Connection db) throws SQLException {
        Statement plain = db.createStatement();
        return (Statement) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {Statement.class},
                (proxy, method, args) -> method.getName().equals("executeQuery")
                        ? db.prepareCall(call((String) args[0])).executeQuery()
                        : invoke(method, plain, args));
    }

    static String call(String sql) throws SQLException {
        if (sql.trim().startsWith("{")) {
            return sql;
        }
        Matcher m = PROCEDURE_CALL.matcher(sql);
        if (!m.matches()) {
            throw new SQLException("Not a stored procedure call: " + sql);
        }
        return "{call " + m.group(1) + "(" + m.group(2) + ")}";
    }

    static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static void create(Connection db) throws SQLException {
        String script;
        try (InputStream in = StandInDriver.class.getResourceAsStream("office.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SQLException("office.sql not found beside StandInDriver", e);
        }
        try (Statement st = db.createStatement()) {
            for (String sql : script.split("(?m)^/\\s*$")) {
                st.execute(sql);
            }
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
