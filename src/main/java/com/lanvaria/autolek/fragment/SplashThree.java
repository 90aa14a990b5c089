/*
 * Collects a user's name, contact number and email, checks them, stores them in the "UserLogin"
 * preferences and posts them with the device's ANDROID_ID as a JSON enquiry through the shared
 * Volley queue. The fragment is its own click, success and error listener. onClick builds the
 * dialog and error text that the Volley callbacks later fill and show, so a callback can only
 * follow a click. A "skip" argument may add a skip button that opens another fragment.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashThree extends Fragment implements View.OnClickListener,Response.ErrorListener,Response.Listener {

    private EditText edt_name,edt_number,edt_email;
    private Button btn_start;
    /**
     * name, number and mail hold the trimmed inputs from the latest click and are what
     * enquirySubmit sends; the usr fields hold the stored values used to prefill the form.
     */
    private String name,number,mail,usrnme,usrnumbr,usremail;
    SharedPreferences preferencesUserData;
    private String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * Set only by onResponse, so the dialog's button opens MainActivity after a successful
     * submission and just closes the dialog after a validation or network error.
     */
    Boolean flag = false;
    /**
     * A new dialog and text view replace these on every click, and the Volley callbacks write into
     * whichever pair is current when the reply arrives.
     */
    private Dialog dialog;
    private TextView txt_error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.splash_three, null);
        // Prefills from the same preference keys that onClick writes, so a returning user sees the
        // last accepted values; missing keys give empty fields.
        preferencesUserData = getContext().getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
        usrnme = preferencesUserData.getString("name","");
        usrnumbr = preferencesUserData.getString("number","");
        usremail = preferencesUserData.getString("mail", "");

        edt_name = (EditText)view.findViewById(R.id.txt_name);
        edt_number = (EditText)view.findViewById(R.id.txt_number);
        edt_email = (EditText)view.findViewById(R.id.txt_email);
        btn_start = (Button)view.findViewById(R.id.btn_start);

        edt_name.setText(usrnme);
        edt_number.setText(usrnumbr);
        edt_email.setText(usremail);
        edt_email.setSingleLine();
        edt_number.setSingleLine();
        edt_name.setSingleLine();
        btn_start.setOnClickListener(this);
        // "done" is tested before "full", so an argument containing both opens SettingsFragment;
        // with no arguments the null bundle throws, the catch swallows it and the view is returned
        // without the skip row.
        try {
            Bundle bdl = getArguments();
            String skips = bdl.getString("skip");
            if (skips != null && !skips.isEmpty() && skips.contains("done")) {
                btn_start.setText("Submit");
                btn_start.setAllCaps(true);
                LinearLayout ll_skip = (LinearLayout) view.findViewById(R.id.skip_layout);
                ll_skip.setVisibility(View.VISIBLE);
                Button skip = (Button) view.findViewById(R.id.btn_skips);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).beginTransaction(new SettingsFragment());
                    }
                });
            } else if (skips != null && !skips.isEmpty() && skips.contains("full")) {
                LinearLayout ll_skip = (LinearLayout) view.findViewById(R.id.skip_layout);
                ll_skip.setVisibility(View.VISIBLE);
                Button skip = (Button) view.findViewById(R.id.btn_skips);
                btn_start.setText("Submit");
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).beginTransaction(new ProductRangeFragment());
                    }
                });
            }
        }
        catch (Exception ex)
        {
            ex.fillInStackTrace();
        }
            return view;
    }

    @Override
    public void onClick(View v) {
        name= edt_name.getText().toString().trim();
        number = edt_number.getText().toString().trim();
        mail = edt_email.getText().toString().trim();
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_dialogue);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_error = (TextView) dialog.findViewById(R.id.txt_dialouge);
        dialog.setCancelable(false);
        Button btn_dialouge = (Button) dialog.findViewById(R.id.btn_dialouge);
        // Checks run in order and only the first failure is shown; matches("") is true only for an
        // empty string, so whitespace-only input, already trimmed, counts as empty.
        if (name.matches("")&&number.matches("")&&mail.matches("")) {
            txt_error.setText("All fields are required");
            dialog.show();
        } else if (name.matches("")) {
            txt_error.setText("Fill user name");
            dialog.show();
        }
        else if (number.matches("") || number.length()<9)
        {
            txt_error.setText("Enter Valid Contact Number");
            dialog.show();

        }
        else if (mail.matches("")|| !mail.matches(emailPattern))
        {
            txt_error.setText("Enter Valid Email id");
            dialog.show();

        }
        else
        {
            // commit writes synchronously, so the values are stored before the request goes out,
            // whether or not the server later accepts them.
            preferencesUserData = getContext().getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
            SharedPreferences.Editor usredit = preferencesUserData.edit();
            usredit.putString("name", name);
            usredit.putString("number", number);
            usredit.putString("mail", mail);
            usredit.commit();
            try {
                enquirySubmit();
            } catch (IOException e) {
                e.printStackTrace();
            }

    }
        // Attached after the branch, so the button works the same for validation messages and for
        // the dialog later shown by the callbacks.
        btn_dialouge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(flag) {
                   dialog.dismiss();
                   Intent intent = new Intent(getContext(), MainActivity.class);
                   getContext().startActivity(intent);
                   flag = false;
               }else{
                   dialog.dismiss();
               }
            }
        });
    }

    private void enquirySubmit() throws IOException {
        String EnquiryUrl = "http://enquiries.example/MainService.svc/SaveEnquiry";
        String Devid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject enquiryParms = new JSONObject();
        try {
            enquiryParms.put("deviceId",Devid );
            enquiryParms.put("custname",name);
            enquiryParms.put("custEmail", mail);
            enquiryParms.put("mobile", number);
            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.POST, EnquiryUrl, enquiryParms, SplashThree.this, SplashThree.this);
            // The request is queued under the "Enquiry" tag and runs asynchronously, returning to
            // onResponse or onErrorResponse.
            VolleySingleton.getmInstance(getContext()).addToRequestQueue(jsonObject,"Enquiry");
            Log.e("TAG","Response"+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG","Error "+error.toString());
        txt_error.setText("Submission Failed, Please Try Again");
        dialog.show();
    }

    @Override
    public void onResponse(Object response) {
        Log.e("TAG","Response"+response.toString());
        txt_error.setText("Submitted Successfully");
        flag= true;
        dialog.show();
    }
}
