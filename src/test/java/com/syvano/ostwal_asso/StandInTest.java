package com.syvano.ostwal_asso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hsqldb.jdbc.JDBCDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the screen tests: the SQL Server stand-in of stubs/ rebuilt from its script before each
 * test, rows put into its tables by the test itself, and AsyncTasks run step by step.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static final String MOBILE = "9000000000";
    protected static final String ACCOUNT = "1";
    private static final String SERVER = System.getProperty("ostwal.db.url");
    protected final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void resetStandIn() throws SQLException {
        ShadowPausedAsyncTask.overrideExecutor(background);
        exec("DROP SCHEMA PUBLIC CASCADE");
        new ConnectionClass().CONN().close();
    }

    @After
    public void serverUp() {
        System.setProperty("ostwal.db.url", SERVER);
    }

    /** Until serverUp, ConnectionClass finds no server: every connection fails. */
    protected static void serverDown() {
        System.setProperty("ostwal.db.url", "jdbc:nothing:here");
    }

    /** The stand-in's own database, opened as its administrator. */
    private static Connection database() throws SQLException {
        Properties login = new Properties();
        login.setProperty("user", "SA");
        login.setProperty("password", "");
        return new JDBCDriver().connect(SERVER.replace("jdbc:standin:", "jdbc:hsqldb:mem:"), login);
    }

    /** Runs one statement on the stand-in's own database, with its values as parameters. */
    protected static void exec(String sql, Object... values) throws SQLException {
        try (Connection db = database(); PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }

    /** How many connections to the stand-in are open: its sessions, less the one that counts them. */
    protected static int openConnections() {
        try (Connection db = database();
                ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS")) {
            count.next();
            return count.getInt(1) - 1;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The demo client paid (the test's own call) and logged in, stored as Signup stores it. */
    protected static void login() throws SQLException {
        exec("UPDATE Account SET Paid = TRUE WHERE AccountID = ?", 1);
        new DatabaseHelper(app()).InserDataAppUserData(MOBILE, ACCOUNT, "http://localhost/");
    }

    /** Runs the pending doInBackground steps, then their onPostExecute, until none are left. */
    protected void runBackground() {
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    /** Starts a screen as the Intent (null: none) asks, runs its loading, and checks that it closed its connections. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        int before = openConnections();
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        runBackground();
        assertEquals("connections left open", before, openConnections());
        return shown;
    }

    /** Checks a list screen's header and rows, then taps one row. */
    protected static void checkList(Activity shown, int headerId, String header, int listId, int tapped, String... rows) {
        assertEquals(header, ((TextView) shown.findViewById(headerId)).getText().toString());
        ListView list = shown.findViewById(listId);
        assertEquals(Arrays.asList(rows), rows(list));
        tapRow(list, tapped);
    }

    /** Taps a view a second after the last tap, past the screens' one-second guard. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The text of each row that a list shows. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(shownText(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    /** Taps a row of a list, as its item click listener receives it. */
    protected static void tapRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Every text that a screen shows, in order. */
    protected static String shownText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Whether a print job reached PrintManager. Robolectric has no print service: PrintManager logs
     * that the feature is missing, and WebView gives no print adapter.
     */
    protected static boolean printRequested() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PrintManager")) {
            if (item.msg.contains("android.software.print not available")) {
                return true;
            }
        }
        return false;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The class name of the next screen started, or null. */
    protected static String nextScreen() {
        Intent started = nextStarted();
        return started == null ? null : started.getComponent().getClassName();
    }
}
