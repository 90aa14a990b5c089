/*
 * Collects name, mobile, email and feedback text, checks them on submit, and posts them as JSON
 * through Volley together with the device's ANDROID_ID. onClick builds a fresh result dialog and
 * runs the checks in order, showing the first failure. If all checks pass, it calls postFeedback,
 * which queues the request. onResponse and onErrorResponse then write into that dialog's text and
 * show it. A successful response sets usrenqu, so the dialog button clears the form. The header
 * search button opens AdvanceSearchFragment through MainActivity.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener,Response.Listener,Response.ErrorListener
{
    String name,feedback,mail,number;
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    RequestQueue mRequest;
    ImageButton _advSrch,bck_imge;
    EditText edt_email,edt_feedback,edt_name,edt_number;
    private Button submit_feedback;
    private TextView title_name;
    /**
     * Non-null only after a successful submission; the dialog button clears the fields in that
     * case and then resets it to null.
     */
    private String usrenqu=null;
    private Dialog dialog;
    private TextView txt_error;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feedback,null);
        _advSrch = (ImageButton)view.findViewById(R.id.img_srch);
        submit_feedback = (Button) view.findViewById(R.id.submit_feedback);
        title_name = (TextView) view.findViewById(R.id.title_name);
        edt_name= (EditText) view.findViewById(R.id.feed_user_name);
        edt_number= (EditText) view.findViewById(R.id.feed_user_cntct);
        edt_email= (EditText) view.findViewById(R.id.feed_user_email);
        edt_feedback= (EditText) view.findViewById(R.id.feed_user_feedback);
        edt_name.setSingleLine();
        edt_number.setSingleLine();
        edt_email.setSingleLine();
        title_name.setText("FEEDBACK");
        submit_feedback.setOnClickListener(this);
        bck_imge = (ImageButton)view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The header search button stays visible here and hands a new AdvanceSearchFragment to
        // MainActivity.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
            // Trimmed, so input made only of spaces counts as empty.
            name=edt_name.getText().toString().trim();
            number=edt_number.getText().toString().trim();
            mail=edt_email.getText().toString().trim();
            feedback=edt_feedback.getText().toString().trim();
            dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.alert_dialogue);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            txt_error = (TextView) dialog.findViewById(R.id.txt_dialouge);
            dialog.setCancelable(false);
            Button btn_dialouge = (Button)dialog.findViewById(R.id.btn_dialouge);

            // Needs all four fields empty; otherwise the checks below report the first failing
            // field.
            if(name.matches("") && number.matches("") && mail.matches("") && feedback.matches(""))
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
                // Reached when the number is empty or under 9 characters; only the length is
                // checked.
                txt_error.setText("Enter Valid Contact Number");
                dialog.show();
            }
            else if(mail.matches("") || !mail.matches(emailPattern))
            {
                txt_error.setText("Enter Valid Email id");
                dialog.show();
            }
            else{
            if (feedback.matches("")) {
                txt_error.setText("Fill user Feedback");
                dialog.show();

            } else
                {
                try {
                    // Only queues the request; the dialog is shown later by the Volley callback.
                    postFeedback();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
            // One listener for every branch. While usrenqu is null, as after a validation message,
            // the button only dismisses. After a successful response it also clears the fields.
            btn_dialouge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                   if(usrenqu == null || usrenqu.isEmpty()) {
                       dialog.dismiss();
                   }else {

                        dialog.dismiss();
                        edt_name.setText("");
                        edt_email.setText("");
                        edt_number.setText("");
                        edt_feedback.setText("");
                        usrenqu = null;
                    }
                }
            });

    }

    public void postFeedback() throws IOException
    {
        // ANDROID_ID from secure settings, sent as deviceId.
        final String android_id = Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.e("TAG","Android Device"+android_id.toString());
        String url = "http://service.example/MainService.svc/SaveFeedBack";
        JSONObject feedbackParms = new JSONObject();
        try
        {
            feedbackParms.put("deviceId", android_id);

            feedbackParms.put("name", name);

            feedbackParms.put("emailid",mail);

            feedbackParms.put("mobile",number);

            // The feedback text is sent under the key "query".
            feedbackParms.put("query", feedback);

            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.POST, url, feedbackParms, this,this);

            Log.e("TAG","Request"+ jsonObject.toString());
            // Queued with the tag "VolleyRequest"; this fragment gets both callbacks.
            VolleySingleton.getmInstance(getContext()).addToRequestQueue(jsonObject,"VolleyRequest");
            Log.e("TAG","Response"+ jsonObject.toString());

        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG","Output"+error.toString());
        // Writes into the dialog and txt_error created by the onClick that queued this request.
        txt_error.setText("Submission Failed, Please Try Again");
        dialog.show();
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        Log.e("TAG","Response"+object.toString());
        txt_error.setText("Submitted Successfully");
        // Marks success so the dialog button clears the form on dismiss.
        usrenqu="value";
        dialog.show();
    }
}
