/*
 * Shows the main menu as a list of eight labels and, on a tap, creates the matching fragment and
 * asks MainActivity to show it.
 */
package com.lanvaria.autolek.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.adapter.ListMenuAdapter;

public class HomePage extends Fragment
{
    private ListView list_menu;
    private ListMenuAdapter menuAdapter;
    /**
     * Order matters because the click switch maps positions to screens, e.g. index 0 "about us"
     * opens AboutUsFragment and index 7 "settings" opens SettingsFragment.
     */
    private String menu_list[]={"about us","product range","catalogue","advance search","enquiry","feedback","contact us","settings"};
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.homescreen,null);
        list_menu= (ListView) view.findViewById(R.id.list_menu);
        menuAdapter= new ListMenuAdapter(getContext(),menu_list);
        list_menu.setAdapter(menuAdapter);
        list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each tap creates a new fragment instance and hands it to
                // MainActivity.beginTransaction; a position outside 0 to 7 does nothing.
                switch (position)
                {
                    case 0:
                        ((MainActivity)getActivity()).beginTransaction(new AboutUsFragment());
                    break;
                    case 1:
                        ((MainActivity)getActivity()).beginTransaction(new ProductRangeFragment());
                    break;
                    case 2:
                        ((MainActivity)getActivity()).beginTransaction(new CatalougeFragment());
                    break;
                    case 3:
                        ((MainActivity)getActivity()).beginTransaction(new AdvanceSearchFragment());
                        break;
                    case 4:
                        ((MainActivity)getActivity()).beginTransaction(new EnquiryFragment());
                        break;
                    case 5:
                        ((MainActivity)getActivity()).beginTransaction(new FeedbackFragment());
                    break;
                    case 6:
                        ((MainActivity)getActivity()).beginTransaction(new ContactUsFragment());
                        break;
                    case 7:
                        ((MainActivity)getActivity()).beginTransaction(new SettingsFragment());
                    break;
                }
            }
        });
        return view;
    }

    /**
     * Only defers to the base class; nothing extra is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
