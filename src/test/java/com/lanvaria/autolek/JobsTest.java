package com.lanvaria.autolek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.autolek.fragment.AboutUsFragment;
import com.lanvaria.autolek.fragment.CatalougeFragment;
import com.lanvaria.autolek.fragment.HomePage;
import com.lanvaria.autolek.fragment.ProductDetailFragment;
import com.lanvaria.autolek.fragment.ProductRangeFragment;
import com.lanvaria.autolek.fragment.ProductRangeFull;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

public class JobsTest extends AppTestBase {

    @Test
    public void start() throws Exception {
        launch();
        ListView menu = view(R.id.list_menu);
        assertEquals(HomePage.class, screen().getClass());
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals("about us", menu.getAdapter().getItem(0));
        assertEquals("settings", menu.getAdapter().getItem(7));
        assertEquals("device42", activity.getSharedPreferences("DeviceID", Context.MODE_PRIVATE).getString("deviceid", null));
    }

    @Test
    public void aboutUs() throws Exception {
        launch();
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
        assertTrue(service.paths.contains("/Uploads/banner/2_2_about_.jpg"));

        launch();
        offline();
        open(0, AboutUsFragment.class);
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
        list.performItemClick(null, 1, 1);
        waitForScreen(ProductRangeFull.class);
        assertEquals("Alternators", ((TextView) view(R.id.title_name)).getText().toString());
        view(R.id.prdct_full_btn).performClick();
        ProductDetailFragment products = waitForScreen(ProductDetailFragment.class);
        assertEquals("Alternators", ((TextView) view(R.id.title_name)).getText().toString());
        assertEquals("2", products.getArguments().getString("product_id"));
    }

    @Test
    public void catalogue() throws Exception {
        launch();
        open(2, CatalougeFragment.class);
        final SqliteDbHelper helper = new SqliteDbHelper(activity);
        waitFor("the kept categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return helper.getctgry().size() == 11;
            }
        });
        assertEquals(11, rows((RecyclerView) view(R.id.recyle_catalouge)));

        launch();
        offline();
        open(2, CatalougeFragment.class);
        RecyclerView grid = view(R.id.recyle_catalouge);
        assertEquals(11, rows(grid));
        tap(grid, 3);
        ProductDetailFragment products = waitForScreen(ProductDetailFragment.class);
        assertEquals("Solenoid Switches", ((TextView) view(R.id.title_name)).getText().toString());
        assertEquals("4", products.getArguments().getString("product_id"));
    }
}
