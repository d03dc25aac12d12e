/*
 * Checks the home screen's notice list. Only the logged-in mobile's notices are listed, newest
 * EnterDate first, and tapping one opens its details through the NotID extra.
 */
package com.syvano.ostwal_asso.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.syvano.ostwal_asso.MainActivity;
import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;
import com.syvano.ostwal_asso.ui.notifications.Notification_details_view;

import java.util.Arrays;

import org.junit.Test;

public class NotificationsTest extends StandInTest {

    @Test
    public void homeListsTheMobilesNoticesAndOpensOne() throws Exception {
        login();
        String notice = "INSERT INTO Notification (MobileNo, Header, Note, Details, EnterDate) VALUES (?, ?, ?, ?, ?)";
        exec(notice, MOBILE, "GST return", "Due on 20th", "File GSTR-3B by the 20th.", "2024-01-10");
        exec(notice, MOBILE, "Audit", "Bring books", "Bring the cash book on Monday.", "2024-02-01");
        exec(notice, "9111111111", "Other client", "", "", "2024-02-02");

        MainActivity home = open(MainActivity.class, null);
        ListView list = home.findViewById(R.id.LSTNot);
        // The notice for 9111111111 is left out. Each row shows header, note, date and ID, so the
        // Audit notice, ID 2, comes first.
        assertEquals(Arrays.asList("Audit\nBring books\n2024-02-01\n2", "GST return\nDue on 20th\n2024-01-10\n1"), rows(list));
        tapRow(list, 1);
        Intent started = nextStarted();
        assertEquals("1", started.getStringExtra("NotID"));

        Notification_details_view details = open(Notification_details_view.class, started);
        // The details screen shows the Details text in the place where the list showed the Note.
        assertEquals("GST return\nFile GSTR-3B by the 20th.\n2024-01-10\n", shownText(details.findViewById(android.R.id.content)));
    }
}
