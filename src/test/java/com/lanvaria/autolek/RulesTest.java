/*
 * Checks the rules SqliteDbHelper keeps for stored data, and the request path
 * ProductDetailFragment builds from its arguments. The database tests write rows through the
 * helper and read them back through getSearch, getoem, getctgry and getData. requestPath starts
 * the fragment with argument pairs and returns what follows "/ProductList/" in the request it
 * sends, and the last test compares that for each kind of search.
 */
package com.lanvaria.autolek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.os.Bundle;

import com.lanvaria.autolek.fragment.ProductDetailFragment;
import com.lanvaria.autolek.models.RecyleProductDetail;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class RulesTest extends AppTestBase {

    private final SqliteDbHelper helper = new SqliteDbHelper(RuntimeEnvironment.getApplication());

    private void product(String id, String catid, String oemtitle, String code, String oemno) {
        RecyleProductDetail detail = new RecyleProductDetail();
        detail.setPROD_ID(id);
        detail.setCAT_ID(catid);
        detail.setOEMTITLE(oemtitle);
        detail.setPRODCODE1(code);
        detail.setOEM_NO(oemno);
        // Each product's image path is built from its id.
        helper.insrtprdctlist(detail, "/img/" + id + ".jpg");
    }

    private List<String> codes(ArrayList<HashMap<String, String>> rows) {
        List<String> codes = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            codes.add(row.get("prprodcodeone"));
        }
        return codes;
    }

    @Test
    public void getSearchPicksTheRowsOfEachKindOfSearch() {
        product("1", "1", "BOSCH", "ATS101", "0001107401");
        product("2", "1", "BOSCH", "ATS102", "0001218157");
        product("3", "1", "DENSO", "ATS103", "228000-6550");
        product("4", "2", "VALEO", "ATA201", "A13VI223");

        // When the first argument is given, it alone picks the row: ATS102 is found although its
        // category is 1 and its OEM BOSCH, not 2 and VALEO.
        assertEquals(Arrays.asList("ATS102"), codes(helper.getSearch("ATS102", "2", "VALEO", null, null)));
        // An OEM-number fragment matches inside the number: "1218" finds 0001218157.
        assertEquals(Arrays.asList("ATS102"), codes(helper.getSearch(null, "1", "BOSCH", "1218", null)));
        // The last argument matches part of the product code: "S101" finds ATS101.
        assertEquals(Arrays.asList("ATS101"), codes(helper.getSearch(null, "1", "BOSCH", null, "S101")));
        assertEquals(Arrays.asList("ATA201"), codes(helper.getSearch(null, null, null, "A13", null)));
        assertEquals(Arrays.asList("ATS103"), codes(helper.getSearch(null, "1", "DENSO", null, null)));
        assertEquals(Arrays.asList("ATS103"), codes(helper.getSearch(null, null, null, null, "ATS103")));
        // A category alone returns all of its products, in the order they were inserted.
        assertEquals(Arrays.asList("ATS101", "ATS102", "ATS103"), codes(helper.getSearch(null, "1", null, null, null)));

        HashMap<String, String> row = helper.getSearch("ATA201", null, null, null, null).get(0);
        // The keys prlcid and prloemno hold the row's category id and OEM number.
        assertEquals("2", row.get("prlcid"));
        assertEquals("A13VI223", row.get("prloemno"));
    }

    @Test
    public void storedListsKeepEachNameOnce() {
        helper.insrtOem("1", "11", "BOSCH");
        // The repeated BOSCH row is kept once, and getoem("1") leaves out VALEO, which belongs to
        // "2".
        helper.insrtOem("1", "11", "BOSCH");
        helper.insrtOem("1", "12", "DENSO");
        helper.insrtOem("2", "21", "VALEO");
        ArrayList<HashMap<String, String>> oems = helper.getoem("1");
        assertEquals(2, oems.size());
        assertEquals("BOSCH", oems.get(0).get("oname"));
        assertEquals("DENSO", oems.get(1).get("oname"));

        helper.insrtctgry("1", "Starter Motors", "/img/1.jpg");
        helper.insrtctgry("1", "Starter Motors", "/img/1.jpg");
        helper.insrtctgry("2", "Alternators", "/img/2.jpg");
        assertEquals(2, helper.getctgry().size());
    }

    @Test
    public void getDataAnswersAGoodAndABadQuery() {
        helper.insrtctgry("1", "Starter Motors", "/img/1.jpg");
        // getData returns two cursors: at index 0 the query's rows, at index 1 a status whose
        // first column reads "Success" for a good query.
        ArrayList<Cursor> good = helper.getData("select * from tbcategory");
        assertEquals(1, good.get(0).getCount());
        good.get(1).moveToFirst();
        assertEquals("Success", good.get(1).getString(0));

        ArrayList<Cursor> bad = helper.getData("select * from nosuchtable");
        // For a failing query the row cursor is null and the status holds something other than
        // "Success".
        assertNull(bad.get(0));
        bad.get(1).moveToFirst();
        assertNotEquals("Success", bad.get(1).getString(0));
    }

    private String requestPath(String... arguments) throws Exception {
        service.paths.clear();
        Bundle bundle = new Bundle();
        for (int i = 0; i < arguments.length; i += 2) {
            // Arguments come as key and value pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException.
            bundle.putString(arguments[i], arguments[i + 1]);
        }
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        activity.beginTransaction(fragment);
        // The one-element array lets the anonymous Callable hand the path back, since only final
        // locals can be captured.
        final String[] path = new String[1];
        waitFor("the product list request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String received : service.paths.toArray(new String[0])) {
                    if (received.contains("/ProductList/")) {
                        // 13 is the length of "/ProductList/", so the result starts at the device
                        // ID.
                        path[0] = received.substring(received.indexOf("/ProductList/") + 13);
                        return true;
                    }
                }
                return false;
            }
        });
        return path[0];
    }

    @Test
    public void productListAsksTheServiceForEachKindOfSearch() throws Exception {
        launch();
        // A keyword fills the fourth and the last field, and the category argument is not sent.
        assertEquals("device42/''/''/''/ATS1/''/''/''/''/ATS1", requestPath("srch_word", "ATS1", "ctgry_name", "1"));
        // Category, OEM and ailno fill the first three fields.
        assertEquals("device42/1/11/ATS101/''/''/''/''/''/''", requestPath("ctgry_name", "1", "ctgry_oem", "11", "ailno", "ATS101"));
        // Next to a category and OEM, oemrefno is not sent.
        assertEquals("device42/1/11/''/''/''/''/''/''/''", requestPath("ctgry_name", "1", "ctgry_oem", "11", "oemrefno", "1218"));
        assertEquals("device42/2/''/''/''/''/''/''/''/''", requestPath("ctgry_name", "2"));
        // oemrefno alone fills the fourth field, and ailno is then not sent.
        assertEquals("device42/''/''/''/1218/''/''/''/''/''", requestPath("oemrefno", "1218", "ailno", "ATS101"));
        assertEquals("device42/''/''/ATS101/''/''/''/''/''/''", requestPath("ailno", "ATS101"));
        // product_id goes in the first field, and product_name is not sent.
        assertEquals("device42/14/''/''/''/''/''/''/''/''", requestPath("product_id", "14", "product_name", "Rotors"));
    }
}
