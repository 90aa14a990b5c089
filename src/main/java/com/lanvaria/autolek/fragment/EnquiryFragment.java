/*
 * Collects an enquiry (name, mobile, email, country, state, city and enquiry text), checks it on
 * submit and posts it as JSON through Volley. When the view is created, MainActivity.isConnected
 * decides the country source. If connected, the country list is requested from the service, and
 * each country is also written to SQLite through helper.insrtCountry. If not, countryOff reads the
 * countries cached in SQLite. The boolean flag routes the shared Volley callbacks: while true, a
 * response is read as the country list and an error falls back to the cache. Once flag is false,
 * callbacks are treated as enquiry submissions and reported in the dialog built by the latest
 * onClick. Tapping the country field opens a list dialog, and the picked name is kept in
 * country_name and in the "country" preferences.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.adapter.CountryAdapter;
import com.lanvaria.autolek.models.CountryModel;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the submit button's click listener and as the Volley success and error listener for
 * both the country-list GET and the enquiry POST.
 */
public class EnquiryFragment extends Fragment implements View.OnClickListener,Response.Listener,Response.ErrorListener
{
    private ImageButton _advSrch,bck_imge;
    private TextView title_name;
    private EditText edt_name,edt_number,edt_email,edt_enquiry,edt_state,edt_city,spinr_enquiry;
    private Button btn_submit_enquiry,btn_show;
    /**
     * Trimmed form values captured in onClick and read by submitEnquiry; country_name stays null
     * until a country is picked in the list dialog, and a null value stops submission.
     */
    private String name,mail,number,enquiry,country_name,state,city;
    /**
     * Regex text of the platform email pattern, used with String.matches, so the whole trimmed
     * input must match it.
     */
    private String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    SqliteDbHelper helper;
    /**
     * True until the country list is settled, either by a parsed online response or by countryOff.
     * onResponse and onErrorResponse use it to tell country-list callbacks from submission
     * callbacks.
     */
    private Boolean flag=true;
    /**
     * Set to a non-null marker by a successful submission so the dialog button clears the form;
     * the button sets it back to null after clearing.
     */
    private String usrenqu=null;
    /**
     * Created anew on every submit click; the Volley callbacks write into the latest instance and
     * its txt_error.
     */
    private Dialog dialog;
    private TextView txt_error;
    SharedPreferences preferencecounts,sharedPreferences;
    private RequestQueue mRequestQueue;
    /**
     * Backs the country dialog; countryOff replaces it with list_country, built from the SQLite
     * rows.
     */
    ArrayList<CountryModel> countries = new ArrayList<CountryModel>();
    ArrayList list_country = new ArrayList(),adv_model;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enquiry,null);
        helper = new SqliteDbHelper(getContext());

        try
        {
            // Preferences file in which the country picked in list_country is stored under
            // "countname".
            preferencecounts = getContext().getSharedPreferences("country", Context.MODE_PRIVATE);
        }
        catch (Exception ex)
        {
            ex.fillInStackTrace();
        }
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        bck_imge = (ImageButton) view.findViewById(R.id.title_back);
        title_name = (TextView) view.findViewById(R.id.title_name);
        edt_name= (EditText) view.findViewById(R.id.eq_name);
        edt_number= (EditText) view.findViewById(R.id.eq_mobile);
        edt_email= (EditText) view.findViewById(R.id.eq_email);
        edt_enquiry= (EditText) view.findViewById(R.id.eq_enquiry);
        edt_state= (EditText) view.findViewById(R.id.eq_state);
        edt_city= (EditText) view.findViewById(R.id.eq_city);
        edt_city.setSingleLine();
        edt_state.setSingleLine();
        edt_enquiry.setSingleLine();
        edt_email.setSingleLine();
        edt_number.setSingleLine();
        edt_name.setSingleLine();
        btn_submit_enquiry= (Button) view.findViewById(R.id.btn_submit_enquiry);
        btn_submit_enquiry.setOnClickListener(this);
        title_name.setText("ENQUIRY");
        _advSrch.setVisibility(View.GONE);
        // The country field acts as a picker: tapping it opens the country list dialog.
        spinr_enquiry= (EditText) view.findViewById(R.id.spin_country);

        spinr_enquiry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                list_country(v);
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the soft keyboard before popping the back stack so it does not stay open
                // over the previous screen.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getFragmentManager().popBackStack();
            }
        });
        // Online, the country response arrives later in onResponse with flag still true. Offline,
        // countries are filled from the SQLite cache at once.
        if (MainActivity.isConnected(getContext()))
        {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();

            String url = "http://service.example/MainService.svc/CountryList";

            // GET with an empty JSON body; this fragment receives both the success and the error
            // callback.
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);

            mRequestQueue.add(volleyJsonObject);
        }
        else
        {
            countryOff();

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {

        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        name=edt_name.getText().toString().trim();
        number=edt_number.getText().toString().trim();
        mail=edt_email.getText().toString().trim();
        enquiry=edt_enquiry.getText().toString().trim();

        state=edt_state.getText().toString().trim();
        city=edt_city.getText().toString().trim();
        // A fresh dialog for each click; which button listener it gets depends on the branch taken
        // below.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        txt_error = (TextView) dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button btn_dialouge = (Button)dialog.findViewById(R.id.btn_dialouge);

        // matches("") succeeds only on an empty string, so this branch needs all six text fields
        // blank; the country is not part of this check.
        if(name.matches("") && number.matches("") && mail.matches("") && enquiry.matches("") && state.matches("") && city.matches(""))
        {
            txt_error.setText("All fields are required");
            dialog.show();

        }
        else if(name.matches(""))
        {
            txt_error.setText("Fill user name");
            dialog.show();

        }
        else if(number.matches("") || number.length()<9)
        {
            // Reached when the number is empty or shorter than 9 characters, e.g. "12345678" (8)
            // fails and "123456789" passes; only the length is checked.
            txt_error.setText("Enter Valid Contact Number");
            dialog.show();
        }
        else if(mail.matches("") || !mail.matches(emailPattern))
        {
            // Reached when the email does not fully match the platform pattern, e.g. "a@b" fails.
            txt_error.setText("Enter Valid Email id");
            dialog.show();
        }
        else {
            // The remaining checks run in the order country, state, city, enquiry, so only the
            // first missing value is reported.
            if (country_name == null) {
                txt_error.setText("Select Country");
                dialog.show();

            } else if (state.matches("")) {
                txt_error.setText("Fill State Name");
                dialog.show();

            } else if (city.matches("")) {
                txt_error.setText("Fill City Name");
                dialog.show();

            } else if (enquiry.matches("")) {
                txt_error.setText("Fill Enquiry");
                dialog.show();

            } else {

                // submitEnquiry only queues the POST; the dialog is shown later by onResponse or
                // onErrorResponse, not here.
                try {
                    submitEnquiry();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The form is cleared only when onResponse has set usrenqu; after a failure
                // usrenqu is null, so the input stays for another try.
                btn_dialouge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(usrenqu == null || usrenqu.isEmpty()) {

                            dialog.dismiss();
                        }
                        else {
                            dialog.dismiss();
                            edt_name.setText("");
                            edt_email.setText("");
                            edt_number.setText("");
                            edt_enquiry.setText("");
                            edt_state.setText("");
                            edt_city.setText("");
                            usrenqu = null;
                        }
                    }
                });
                // keep the clearing listener instead of the plain dismiss one below
                return;

            }
        }
        // Used for validation messages only and just dismisses; the submit path returned above
        // before reaching this.
        btn_dialouge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Log.e("TAG", "Error"+error.toString());
        // Once flag is false, an error belongs to a submission and reuses the dialog from the last
        // click. Before that, a failed country fetch falls back to the SQLite cache, and only
        // while the fragment is attached, because countryOff needs a context.
        if (!flag) {
            txt_error.setText("Submission Failed, Please Try Again");
            dialog.show();
        } else if (isAdded()) {
            countryOff();
        }
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject jsonObject = (JSONObject) response;
        // the first response is the country list, unless it was read offline; later ones come from enquiry submissions
        if(flag) {
            try {
                // Expects {"CountryListResult":[{"Countrycode":..., "countryname":...}, ...]};
                // each entry goes both into countries and into SQLite.
                JSONArray jsonArray = jsonObject.getJSONArray("CountryListResult");
                countries = new ArrayList<CountryModel>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    CountryModel search = new CountryModel();
                    JSONObject ctgry_objct = jsonArray.getJSONObject(i);
                    search.setCountryid(ctgry_objct.getString("Countrycode").toString());
                    search.setCoutryname(ctgry_objct.getString("countryname").toString());
                    countries.add(search);
                    String country_Code = ctgry_objct.getString("Countrycode");
                    String coutry =  ctgry_objct.getString("countryname").toString();
                    helper.insrtCountry(country_Code,coutry);
                }
                // Reached only after the whole array has parsed; a JSONException skips it, so flag
                // stays true.
                flag = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        else
        {
            Log.e("TAG","Response" + jsonObject.toString());
            // Submission response: usrenqu marks success so the dialog button will clear the form.
            txt_error.setText("Submitted Successfully");
            usrenqu="value";
            dialog.show();
        }
    }

    /**
     * Shows countries in a dialog; a tap on row position reads countries at that same index when
     * the tap happens.
     */
    public void list_country(View v)
    {

        final  Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        ListView list = (ListView) dialog_country.findViewById(R.id.list_country);
        CountryAdapter adapter = new CountryAdapter(getContext(), countries);
        list.setAdapter(adapter);
        dialog_country.show();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CountryModel itemclk = countries.get(position);
                String text = itemclk.getCoutryname();
                spinr_enquiry.setText(text);
                // country_name is read back from the field, so it holds the display name; the
                // country code is not kept.
                country_name = String.valueOf(spinr_enquiry.getText());
                dialog_country.dismiss();
                try
                {
                    // commit writes the preference synchronously before the handler returns.
                    SharedPreferences.Editor editor = preferencecounts.edit();
                    editor.putString("countname",country_name);
                    editor.commit();
                }
                catch (Exception ex)
                {
                    ex.fillInStackTrace();
                }

            }
        });

    }

    /**
     * Builds the POST body from the values captured by onClick, so it must run after onClick has
     * filled them. deviceId comes from the "DeviceID" preferences, and is "" if none was stored.
     */
    public void submitEnquiry() throws JSONException
    {
        String enUrl ="http://service.example/MainService.svc/SaveCustomerEnquiry";
        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("deviceid", "");
        Log.e("TAG","Device" + deviceId);
        JSONObject object = new JSONObject();
        object.put("deviceId",deviceId);
        object.put("name",name.toString());
        object.put("emailid",mail.toString());
        object.put("mobile",number.toString());
        object.put("enquiry",enquiry.toString());
        object.put("countryname",country_name);
        object.put("statename",state.toString());
        object.put("cityname",city.toString());

        VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.POST, enUrl, object,this,this);
        Log.e("TAG","Request"+ jsonObject.toString());
        // Queued with the tag "VolleyEnquiry"; its response reaches onResponse while flag is
        // false.
        VolleySingleton.getmInstance(getContext()).addToRequestQueue(jsonObject,"VolleyEnquiry");
        Log.e("TAG","Response"+ jsonObject.toString());

    }

    /**
     * Loads countries from SQLite when offline or after a failed fetch. Rows only supply "cname",
     * so these models carry no country code.
     */
    public  void countryOff()
    {
        ArrayList<HashMap<String,String>> countrymaps=helper.getCountry();
        Log.e("TAG","OUTPUT"+android.R.id.list);
        // With no cached rows, list_country keeps its earlier contents (empty at first) and the
        // user is told to connect.
        if (countrymaps==null||countrymaps.size()==0)
        {
            Toast.makeText(getContext(),"No Records... Please Connect To Internet",Toast.LENGTH_SHORT).show();
        }
        else
        {
            list_country = new ArrayList();
            for (int i=0;i<countrymaps.size();i++)
            {
                HashMap<String, String> values = countrymaps.get(i);
                CountryModel model = new CountryModel();
                model.setCoutryname(values.get("cname"));
                list_country.add(model);
            }
        }
        // flag is cleared in both branches, so later callbacks are treated as submissions.
        countries = list_country;
        flag = false;
    }
}
