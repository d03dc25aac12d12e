/*
 * Opens each of the four party view screens with a bare Intent, without extras or a login. The
 * text shown in each content view must contain the matching word: Creditor, Debtor or Party, the
 * two party detail screens sharing Party.
 */
package com.syvano.ostwal_asso.ALLLedger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syvano.ostwal_asso.StandInTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PartyViewScreensTest extends StandInTest {

    @Test
    public void viewScreensOpenOnAnIntentAndShowTheirLayouts() {
        List<Class<? extends Activity>> screens =
                Arrays.asList(Creditor_view.class, Debtor_view.class, Partydetails_view.class, Party_details_purview.class);
        String[] shown = {"Creditor", "Debtor", "Party", "Party"};
        for (int i = 0; i < shown.length; i++) {
            Activity open = Robolectric.buildActivity(screens.get(i), new Intent(app(), screens.get(i))).setup().get();
            assertTrue(shownText(open.findViewById(android.R.id.content)).contains(shown[i]));
        }
    }
}
