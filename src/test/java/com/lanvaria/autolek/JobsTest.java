/*
 * Walks each menu entry of the app end to end, from about us, the product range and the catalogue
 * with its product lists and details, through advance search, enquiry and feedback, to contact,
 * settings and registration. Many tests first use a screen online and check what SqliteDbHelper
 * stored, then relaunch offline and check that the screen is rebuilt from the stored data. Form
 * tests check the validation dialogs, check that a failed submission keeps the typed text, and
 * read the JSON of a successful submission back from the service. Menu indices follow the order
 * asserted in start: 0 is about us and 7 is settings.
 */
package com.lanvaria.autolek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.autolek.fragment.AboutUsFragment;
import com.lanvaria.autolek.fragment.AdvanceSearchFragment;
import com.lanvaria.autolek.fragment.CatalougeFragment;
import com.lanvaria.autolek.fragment.ContactUsFragment;
import com.lanvaria.autolek.fragment.EnquiryFragment;
import com.lanvaria.autolek.fragment.FeedbackFragment;
import com.lanvaria.autolek.fragment.HomePage;
import com.lanvaria.autolek.fragment.ProductDetailFragment;
import com.lanvaria.autolek.fragment.ProductFullDetail;
import com.lanvaria.autolek.fragment.ProductRangeFragment;
import com.lanvaria.autolek.fragment.ProductRangeFull;
import com.lanvaria.autolek.fragment.SettingsFragment;
import com.lanvaria.autolek.fragment.SplashThree;
import com.lanvaria.autolek.models.OemModel;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class JobsTest extends AppTestBase {

    /** Opens the catalogue online and waits until this many of its categories are kept. */
    private SqliteDbHelper keptCatalogue(final int count) throws Exception {
        launch();
        // Menu entry 2 opens the catalogue.
        open(2, CatalougeFragment.class);
        final SqliteDbHelper helper = new SqliteDbHelper(activity);
        waitFor("the kept categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so a test also fails if stored categories pile up as
                // duplicates.
                return helper.getctgry().size() == count;
            }
        });
        return helper;
    }

    /** Taps a category of the catalogue and waits for its product list. */
    private void openCategory(int position, int products) throws Exception {
        tap((RecyclerView) view(R.id.recyle_catalouge), position);
        waitForScreen(ProductDetailFragment.class);
        // When products is 0, this succeeds at once, because rows() treats a list without an
        // adapter as empty.
        waitForRows(R.id.rcycl_catal, products);
    }

    /** Opens the range's "Alternators" entry, then its product list. */
    private ProductDetailFragment openAlternators() throws Exception {
        ((ListView) view(R.id.list_product_range)).performItemClick(null, 1, 1);
        // Position 1 of the range list is expected to be Alternators, and the title check on each
        // of the two screens confirms it.
        waitForScreen(ProductRangeFull.class);
        assertEquals("Alternators", ((TextView) view(R.id.title_name)).getText().toString());
        view(R.id.prdct_full_btn).performClick();
        ProductDetailFragment products = waitForScreen(ProductDetailFragment.class);
        assertEquals("Alternators", ((TextView) view(R.id.title_name)).getText().toString());
        return products;
    }

    /** Submits the form while the service is down, and closes the failure dialog. */
    private void submitWithServiceDown(int submitId) throws Exception {
        // The failure stays in force until submitWithServiceUp clears it, so the two helpers are
        // meant to be called in this order.
        serviceDown();
        view(submitId).performClick();
        waitForDialog("Submission Failed, Please Try Again");
        // Closing the failure dialog lets the next waitForDialog see the success dialog instead of
        // this one.
        dialog().findViewById(R.id.btn_dialouge).performClick();
    }

    /** Submits the form again with the service back up, and waits for the success dialog. */
    private void submitWithServiceUp(int submitId) throws Exception {
        service.failing.clear();
        view(submitId).performClick();
        waitForDialog("Submitted Successfully");
    }

    @Test
    public void start() throws Exception {
        launch();
        ListView menu = view(R.id.list_menu);
        assertEquals(HomePage.class, screen().getClass());
        // Eight menu entries, from "about us" at index 0 to "settings" at index 7.
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals("about us", menu.getAdapter().getItem(0));
        assertEquals("settings", menu.getAdapter().getItem(7));
        // At start-up the app copies the device ID into the "DeviceID" preferences.
        assertEquals("device42", activity.getSharedPreferences("DeviceID", Context.MODE_PRIVATE).getString("deviceid", null));
    }

    @Test
    public void aboutUs() throws Exception {
        launch();
        // Offline before anything is stored, the about screen can only show "No Data".
        offline();
        open(0, AboutUsFragment.class);
        assertTrue(shows(screen().getView(), "No Data"));

        online();
        launch();
        open(0, AboutUsFragment.class);
        final SqliteDbHelper helper = new SqliteDbHelper(activity);
        waitFor("the kept banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helper.getabut() != null;
            }
        });
        // The banner image was fetched from the service while the data was stored.
        assertTrue(service.paths.contains("/Uploads/banner/2_2_about_.jpg"));

        launch();
        offline();
        open(0, AboutUsFragment.class);
        // After the online visit, the offline screen shows the stored banner instead of "No Data".
        assertFalse(shows(screen().getView(), "No Data"));
        waitFor("the kept banner shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) view(R.id.img_aboutus)).getDrawable() != null;
            }
        });
    }

    @Test
    public void productRange() throws Exception {
        launch();
        open(1, ProductRangeFragment.class);
        final SqliteDbHelper helper = new SqliteDbHelper(activity);
        waitFor("the kept range", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both range entries are stored, and the offline visit below lists the same two.
                return helper.getproduct().size() == 2;
            }
        });
        ListView list = view(R.id.list_product_range);
        assertEquals(2, list.getAdapter().getCount());

        launch();
        offline();
        open(1, ProductRangeFragment.class);
        list = view(R.id.list_product_range);
        assertEquals(2, list.getAdapter().getCount());
        // The Alternators entry passes product_id "2" to its product list.
        assertEquals("2", openAlternators().getArguments().getString("product_id"));
    }

    @Test
    public void catalogue() throws Exception {
        // The image of one of the 11 categories fails, so only 10 are stored: a category whose
        // image cannot be fetched is left out.
        service.failing.add("/Uploads/category/cat3.png");
        SqliteDbHelper helper = keptCatalogue(10);
        service.failing.clear();

        // With the image back, a new online visit stores exactly 11, so the earlier 10 are not
        // stored twice.
        keptCatalogue(11);
        assertEquals(11, rows((RecyclerView) view(R.id.recyle_catalouge)));

        launch();
        offline();
        open(2, CatalougeFragment.class);
        RecyclerView grid = view(R.id.recyle_catalouge);
        assertEquals(11, rows(grid));
        // Offline, the third row opens "Solenoid Switches" with product_id "4", so the id is taken
        // from the stored row and not derived from the position.
        tap(grid, 2);
        ProductDetailFragment products = waitForScreen(ProductDetailFragment.class);
        assertEquals("Solenoid Switches", ((TextView) view(R.id.title_name)).getText().toString());
        assertEquals("4", products.getArguments().getString("product_id"));
    }

    @Test
    public void productList() throws Exception {
        final SqliteDbHelper helper = keptCatalogue(11);
        // The first category lists 3 products, which are then stored under category id "1".
        openCategory(0, 3);
        waitFor("the kept products", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helper.getSearch(null, "1", null, null, null).size() == 3;
            }
        });

        launch();
        offline();
        open(2, CatalougeFragment.class);
        openCategory(0, 3);
        // Offline, the detail screen is built from the stored product and shows its OEM number
        // row.
        tap((RecyclerView) view(R.id.rcycl_catal), 0);
        waitForScreen(ProductFullDetail.class);
        assertEquals(View.VISIBLE, view(R.id.tb_oemno).getVisibility());
        assertEquals("0001107401", ((TextView) view(R.id.oemno_value)).getText().toString());

        back();
        waitForRows(R.id.rcycl_catal, 3);
        back();
        // Two backs return to the catalogue. The third category has no stored products, so the
        // offline list shows its empty text.
        openCategory(2, 0);
        assertEquals(View.VISIBLE, view(R.id.rcyclr_empty).getVisibility());
        assertEquals("No Record Found...", ((TextView) view(R.id.rcyclr_empty)).getText().toString());

        online();
        launch();
        serviceDown();
        // With the service down, the catalogue still shows its 11 stored rows, but the online
        // product list fails, shows the error text and hides its progress view.
        open(2, CatalougeFragment.class);
        waitForRows(R.id.recyle_catalouge, 11);
        openCategory(0, 0);
        waitFor("the error text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(screen().getView(), "Unable To Load... Please Try Again");
            }
        });
        assertEquals(View.GONE, view(R.id.prgrs_show).getVisibility());
        ((ProductDetailFragment) screen()).onResponse(new JSONObject().put("ProductListResult", new JSONArray()));
        // An empty ProductListResult given straight to onResponse replaces the error text with the
        // empty-list text.
        assertTrue(shows(screen().getView(), "No Record Found..."));

        // a list left before its answer comes takes the answer without a crash
        service.failing.clear();
        ProductDetailFragment left = new ProductDetailFragment();
        left.setArguments(new Bundle());
        left.getArguments().putString("product_id", "1");
        // The list is left by a back press before its request is answered.
        activity.beginTransaction(left);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        waitFor("the left list's request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The path carries the device ID, then the product id in the first of nine fields,
                // with '' marking each empty field.
                return service.paths.contains("/MainService.svc/ProductList/device42/1/''/''/''/''/''/''/''/''");
            }
        });
        // The sleep and idle give the late answer time to reach the list after it has left; the
        // test passes if nothing throws.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void productDetail() throws Exception {
        keptCatalogue(11);
        openCategory(0, 3);
        tap((RecyclerView) view(R.id.rcycl_catal), 0);
        waitForScreen(ProductFullDetail.class);
        // For this product the volt row and its divider are shown with "12", and the amps row and
        // divider are hidden.
        assertEquals(View.VISIBLE, view(R.id.tb_volt).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.volt_view).getVisibility());
        assertEquals("12", ((TextView) view(R.id.volt_value)).getText().toString());
        assertEquals(View.GONE, view(R.id.tb_amps).getVisibility());
        assertEquals(View.GONE, view(R.id.amps_view).getVisibility());

        // An unregistered enquiry tap opens SplashThree with a skip option, and skipping goes on
        // to the product range.
        view(R.id.prduct_enquiry).performClick();
        waitForScreen(SplashThree.class);
        assertEquals(View.VISIBLE, view(R.id.skip_layout).getVisibility());
        view(R.id.btn_skips).performClick();
        waitForScreen(ProductRangeFragment.class);
        waitFor("the range", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) view(R.id.list_product_range)).getAdapter().getCount() == 2;
            }
        });
        openAlternators();
        waitForRows(R.id.rcycl_catal, 1);

        for (int i = 0; i < 4; i++) {
            // Four backs undo the range list, the Alternators entry, the range and the splash
            // screen, and return to the detail of product 101.
            back();
        }
        register();
        view(R.id.prduct_enquiry).performClick();
        // After register(), the same tap posts the enquiry directly, with the product id and its
        // category id.
        waitForPost("SaveEnquiryDetail", 1);
        JSONObject enquiry = service.posted("SaveEnquiryDetail").get(0);
        assertEquals("device42", enquiry.getString("deviceId"));
        assertEquals("101", enquiry.getString("pid"));
        assertEquals("1", enquiry.getString("catid"));
        assertEquals("Asha", enquiry.getString("name"));
        waitForDialog("Submitted Successfully");

        dialog().findViewById(R.id.btn_dialouge).performClick();
        // After the success dialog is closed, a tap with the service down gets the failure dialog.
        serviceDown();
        view(R.id.prduct_enquiry).performClick();
        waitForDialog("Submission Failed, Please Try Again");
    }

    @Test
    public void advanceSearch() throws Exception {
        launch();
        open(3, AdvanceSearchFragment.class);
        openPicker(R.id.spinr_ctgry, 11);
        pick(0);
        // The OEM picker lists only the OEMs of the chosen category, BOSCH then DENSO.
        openPicker(R.id.spinr_oem, 2);
        ListView oems = (ListView) dialog().findViewById(R.id.list_country);
        assertEquals("BOSCH", ((OemModel) oems.getAdapter().getItem(0)).getOemName());
        assertEquals("DENSO", ((OemModel) oems.getAdapter().getItem(1)).getOemName());
        pick(0);
        view(R.id.btn_srch_product).performClick();
        waitForScreen(ProductDetailFragment.class);
        waitForRows(R.id.rcycl_catal, 2);

        back();
        type(R.id.srch_oemno, "0001");
        view(R.id.btn_srch_product).performClick();
        waitForScreen(ProductDetailFragment.class);
        waitForRows(R.id.rcycl_catal, 2);
        // With an OEM number typed, the request carries only that number in the fourth field, and
        // the picked category and OEM fields stay empty.
        assertTrue(service.paths.toString(), service.paths.contains("/MainService.svc/ProductList/device42/''/''/''/0001/''/''/''/''/''"));

        back();
        type(R.id.srch_keyword, "starter motor");
        view(R.id.btn_srch_product).performClick();
        waitForScreen(ProductDetailFragment.class);
        waitFor("no record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(screen().getView(), "No Record Found...");
            }
        });
        // The keyword is URL-encoded, so the space becomes %20, and it is sent in the fourth and
        // the last field.
        assertTrue(service.paths.contains("/MainService.svc/ProductList/device42/''/''/''/starter%20motor/''/''/''/''/starter%20motor"));

        keptCatalogue(11);
        launch();
        offline();
        open(3, AdvanceSearchFragment.class);
        // Opening the search offline and going online before using the pickers still fills them
        // with 11 categories and 2 OEMs.
        online();
        openPicker(R.id.spinr_ctgry, 11);
        pick(0);
        openPicker(R.id.spinr_oem, 2);
    }

    @Test
    public void enquiry() throws Exception {
        launch();
        open(4, EnquiryFragment.class);
        openPicker(R.id.spin_country, 3);
        // Row 1 of the 3 countries is Germany, the name that is posted with the enquiry.
        pick(1);
        type(R.id.eq_name, "Ravi");
        type(R.id.eq_mobile, "98765");
        view(R.id.btn_submit_enquiry).performClick();
        // Validation is synchronous: the dialog text is read without waiting, and a 5-digit number
        // is rejected.
        assertEquals("Enter Valid Contact Number", dialogText());

        type(R.id.eq_mobile, "9876543210");
        type(R.id.eq_email, "ravi.k@mail.example.co.in");
        type(R.id.eq_state, "Haryana");
        type(R.id.eq_city, "Faridabad");
        type(R.id.eq_enquiry, "Price of ATS101");
        submitWithServiceDown(R.id.btn_submit_enquiry);
        // A failed submission keeps what was typed.
        assertEquals("Ravi", ((EditText) view(R.id.eq_name)).getText().toString());

        submitWithServiceUp(R.id.btn_submit_enquiry);
        waitForPost("SaveCustomerEnquiry", 1);
        JSONObject enquiry = service.posted("SaveCustomerEnquiry").get(0);
        assertEquals("Germany", enquiry.getString("countryname"));
        assertEquals("device42", enquiry.getString("deviceId"));
        dialog().findViewById(R.id.btn_dialouge).performClick();
        // Closing the success dialog clears the form.
        assertEquals("", ((EditText) view(R.id.eq_name)).getText().toString());
        assertEquals("", ((EditText) view(R.id.eq_enquiry)).getText().toString());
    }

    @Test
    public void feedback() throws Exception {
        launch();
        open(5, FeedbackFragment.class);
        type(R.id.feed_user_name, "Ravi");
        type(R.id.feed_user_cntct, "9876543210");
        type(R.id.feed_user_email, "ravi@");
        view(R.id.submit_feedback).performClick();
        // "ravi@" is rejected as an email before anything is sent.
        assertEquals("Enter Valid Email id", dialogText());

        type(R.id.feed_user_email, "ravi.k@mail.example.co.in");
        type(R.id.feed_user_feedback, "Good catalogue");
        submitWithServiceDown(R.id.submit_feedback);
        assertEquals("Good catalogue", ((EditText) view(R.id.feed_user_feedback)).getText().toString());

        submitWithServiceUp(R.id.submit_feedback);
        waitForPost("SaveFeedBack", 1);
        assertEquals("Good catalogue", service.posted("SaveFeedBack").get(0).getString("query"));
        dialog().findViewById(R.id.btn_dialouge).performClick();
        assertEquals("", ((EditText) view(R.id.feed_user_feedback)).getText().toString());

        type(R.id.feed_user_name, "Ravi");
        view(R.id.submit_feedback).performClick();
        // With only the name filled after the form was cleared, the contact number is reported
        // first, and the name is kept.
        assertEquals("Enter Valid Contact Number", dialogText());
        dialog().findViewById(R.id.btn_dialouge).performClick();
        assertEquals("Ravi", ((EditText) view(R.id.feed_user_name)).getText().toString());
    }

    @Test
    public void contactUs() throws Exception {
        launch();
        open(6, ContactUsFragment.class);
        final SqliteDbHelper helper = new SqliteDbHelper(activity);
        waitFor("the kept contact page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helper.getCont() != null;
            }
        });
        // The stored contact page is loaded as HTML into the WebView, and the map button starts a
        // geo: intent with its coordinates.
        assertTrue(shadowOf((WebView) view(R.id.wbview_cntct)).getLastLoadData().data.contains("Plot 12"));
        view(R.id.btn_map_image).performClick();
        assertEquals("geo:28.223518,77.297442", shadowOf(activity).getNextStartedActivity().getData().toString());

        launch();
        offline();
        open(6, ContactUsFragment.class);
        assertTrue(shadowOf((WebView) view(R.id.wbview_cntct)).getLastLoadData().data.contains("Plot 12"));
    }

    @Test
    public void settings() throws Exception {
        launch();
        open(7, SettingsFragment.class);
        view(R.id.button2).performClick();
        // Without stored user details, the register button only shows a toast.
        assertEquals("User Not registered", ShadowToast.getTextOfLatestToast());
        view(R.id.imageView5).performClick();
        assertEquals("http://www.devstudio.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // A down and an up event at (1, 1) on the rating bar start a view intent whose URL names
        // the app's package.
        view(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("id=com.lanvaria.autolek"));

        SqliteDbHelper helper = new SqliteDbHelper(activity);
        // category 9 has no products; the second sync lacks an image, the third finds the service down
        for (int sync = 0; sync < 3; sync++) {
            if (sync == 1) {
                service.failing.add("/Uploads/prodimage/p103.png");
            } else if (sync == 2) {
                serviceDown();
            }
            view(R.id.imageView4).performClick();
            final Dialog progress = dialog();
            // The progress dialog shows as soon as the sync button is tapped, and the sync ends
            // when it closes.
            assertTrue(progress.isShowing());
            waitFor("the sync", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !progress.isShowing();
                }
            });
            // Only the first two syncs are checked. Category 1 holds 3 products after the first
            // sync and 2 after the second, when p103's image fails, so a sync replaces the stored
            // products instead of adding to them, and a product whose image fails is left out.
            if (sync < 2) {
                for (String category : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "11", "14"}) {
                    assertFalse(category, helper.getSearch(null, category, null, null, null).isEmpty());
                }
                assertTrue(helper.getSearch(null, "9", null, null, null).isEmpty());
                assertEquals(3 - sync, helper.getSearch(null, "1", null, null, null).size());
            }
        }

        register();
        view(R.id.button2).performClick();
        // With user details stored, the register button opens SplashThree with its skip option.
        waitForScreen(SplashThree.class);
        assertEquals(View.VISIBLE, view(R.id.skip_layout).getVisibility());
    }

    @Test
    public void registration() throws Exception {
        launch();
        register();
        open(7, SettingsFragment.class);
        view(R.id.button2).performClick();
        waitForScreen(SplashThree.class);
        // The registration form is filled from the stored user details.
        assertEquals("Asha", ((EditText) view(R.id.txt_name)).getText().toString());
        view(R.id.btn_skips).performClick();
        waitForScreen(SettingsFragment.class);
        // Skip leads to settings, and back returns to the registration form.
        back();

        type(R.id.txt_email, "asha.example.com");
        view(R.id.btn_start).performClick();
        // An email without an @ is rejected before anything is sent.
        assertEquals("Enter Valid Email id", dialogText());

        type(R.id.txt_email, "asha.k@mail.example.co.in");
        submitWithServiceDown(R.id.btn_start);
        // A failed registration starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        submitWithServiceUp(R.id.btn_start);
        // A successful registration stores the new email and posts it as custEmail; closing the
        // dialog then starts MainActivity.
        assertEquals("asha.k@mail.example.co.in", activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("mail", null));
        waitForPost("SaveEnquiry", 1);
        assertEquals("asha.k@mail.example.co.in", service.posted("SaveEnquiry").get(0).getString("custEmail"));
        dialog().findViewById(R.id.btn_dialouge).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
