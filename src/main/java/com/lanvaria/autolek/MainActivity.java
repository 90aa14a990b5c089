/*
 * Hosts the app's screens as fragments swapped into one container, starts on HomePage, saves the
 * device's Android ID in private preferences each time the activity is created, and offers a
 * static network check that any context can call.
 */
package com.lanvaria.autolek;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lanvaria.autolek.fragment.HomePage;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences preferences = getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        // commit() writes to disk before returning, and the value is overwritten on every
        // creation, including after a rotation.
        preferences.edit().putString("deviceid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
        // On recreation the fragment manager restores the current fragment itself, so replacing it
        // here would throw away that restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomePage()).commit();
        }
    }

    /**
     * Adding to the back stack lets the Back button undo this replace and return to the previous
     * fragment.
     */
    public void beginTransaction(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first.
        return info != null && info.isConnected();
    }
}
