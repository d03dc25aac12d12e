/*
 * Checks the business-category screen against rows the test puts into Member. Each category is
 * listed once, in alphabetical order, and tapping one passes its name as the BusinessType extra.
 * The member screen opened with that Intent then shows the name as its header, with one
 * name-and-address row for each member of that category.
 */
package com.syvano.ostwal_asso.KnowEachOther;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syvano.ostwal_asso.R;
import com.syvano.ostwal_asso.StandInTest;

import java.util.Arrays;

import org.junit.Test;

public class KnowEachOtherTest extends StandInTest {

    @Test
    public void categoryOpensItsMembersWithAddresses() throws Exception {
        login();
        String member = "INSERT INTO Member (Category, Name, Address) VALUES (?, ?, ?)";
        exec(member, "Textiles", "Sita Mills", "Ring Road, Surat");
        exec(member, "Grocery", "Om Stores", "Main Bazar");
        exec(member, "Textiles", "Ravi Fabrics", "Station Road");

        Knoweachothercategory categories = open(Knoweachothercategory.class, null);
        ListView list = categories.findViewById(R.id.LstBusinessCategory);
        assertEquals(Arrays.asList("Grocery", "Textiles"), rows(list));
        tapRow(list, 1);
        Intent started = nextStarted();
        assertEquals("Textiles", started.getStringExtra("BusinessType"));

        Know_each_other_view members = open(Know_each_other_view.class, started);
        assertEquals("Textiles", ((TextView) members.findViewById(R.id.TxtHeadLable)).getText().toString());
        // Only the two Textiles members appear, sorted by name (Ravi before Sita), each as its
        // name and address on separate lines.
        assertEquals(Arrays.asList("Ravi Fabrics\nStation Road", "Sita Mills\nRing Road, Surat"),
                rows(members.findViewById(R.id.LstKOE_View)));
    }
}
