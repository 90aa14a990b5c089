/*
 * Shows one product's detail page from the arguments Bundle passed in by the caller, and lets a
 * logged-in user send an enquiry about that product. onCreateView copies each attribute string
 * from the arguments into a field and loads the image with Glide. It then reveals only the table
 * rows whose value is present. The enquiry button either opens SplashThree or calls enquirySubmit.
 * enquirySubmit posts the user's stored details and passes this fragment as both Volley listener.
 * onResponse and onErrorResponse then set the message of the dialog that the click handler assigns
 * right after queueing the request, and show it.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listener interfaces so that enquirySubmit can pass this fragment as both
 * its success and its error callback. Because Response.Listener is used as a raw type, onResponse
 * receives an untyped Object.
 */
public class ProductFullDetail extends Fragment implements Response.Listener,Response.ErrorListener{
    private TextView   title_name,txt_pdctTitle;
    private ImageButton _advSrch,bck_imge;
    /**
     * Value views for the attribute rows. Each one is looked up only inside the branch that
     * reveals its row, so the view for any absent or empty attribute stays null.
     */
    TextView txt_amps,txt_prodcode,txt_coil,txt_oal,
            txt_claws,txt_application,txt_oemtitle,txt_brand,txt_kw,
            txt_length,txt_oemno,txt_teeth,txt_teethod,txt_teetid,
            txt_segments,txt_rotation,txt_rotationdrive,txt_rotationmotor,txt_terminals,
            txt_spline,txt_driveod, txt_heightofstack,txt_volt,txt_status;
    private ImageView image_prdct;
    /**
     * Attribute strings copied from the arguments Bundle. Any of them is null when the caller did
     * not put that key, and the checks below treat that the same as an empty string.
     */
    String oemtitle,amps,status,coil,oal,kw,
            length,oemno,teeth,teethod,teetid,
            segments,rotation,rotationdrive,rotationmotor,terminals,
            spline,driveod,heightofstack,volt,brand,
            prodcode,claws,application;

    private Button btn_enquiry;
    /**
     * Handles to the UserLogin and DeviceID preference files, assigned in enquirySubmit. deviceId
     * keeps the last id read there.
     */
    SharedPreferences preferences_user,preferences_device;
    String deviceId;
    /**
     * Result dialog and its message view. The enquiry click handler creates them, and onResponse
     * and onErrorResponse use them to report the outcome.
     */
    private Dialog dialog;
    private TextView txt_dialouge;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.productfulldetail,null);

        btn_enquiry = (Button)view.findViewById(R.id.prduct_enquiry);
        // A non-null arguments Bundle is required, because every getArguments() call here
        // dereferences it directly.
        String title = getArguments().getString("pdct_catName");
        // The keys mix pdct_ and pr prefixes and must match exactly what the caller puts into the
        // Bundle. A mismatched key yields null, and that attribute's row stays hidden.
        amps = getArguments().getString("pdct_amps");
        application = getArguments().getString("pdct_Applctn");
        claws = getArguments().getString("prclaw");
        driveod = getArguments().getString("prdriveod");
        heightofstack = getArguments().getString("prheight");
        kw = getArguments().getString("prkw");
        length = getArguments().getString("prlength");
        oal = getArguments().getString("proal");
        rotation = getArguments().getString("prrotation");
        rotationdrive = getArguments().getString("prrotationdrive");
        rotationmotor = getArguments().getString("prrotationmotor");
        segments = getArguments().getString("prsegments");
        spline = getArguments().getString("prspline");
        terminals = getArguments().getString("prterminal");
        teeth = getArguments().getString("prteeth");
        teetid = getArguments().getString("prteethid");
        teethod = getArguments().getString("prteetod");
        volt = getArguments().getString("prvolt");
        brand = getArguments().getString("prbrand");
        coil = getArguments().getString("prcoil");
        oemno = getArguments().getString("pdct_oem");


        title_name = (TextView) view.findViewById(R.id.title_name);
        image_prdct = (ImageView)view.findViewById(R.id.img_full_detail);


        // Loads the URL from the pdct_image argument asynchronously. Decoding to an ARGB_8888
        // bitmap keeps full colour depth, and DiskCacheStrategy.SOURCE caches the downloaded
        // original rather than the resized result.
        Glide.with(getContext()).load(getArguments().getString("pdct_image"))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image_prdct);
        txt_pdctTitle = (TextView)view.findViewById(R.id.txt_pdctTitle);
        // The product code fills both this header and the prodcode row further down.
        txt_pdctTitle.setText(getArguments().getString("pdct_code"));
        prodcode = getArguments().getString("pdct_code");
        title_name.setText(title);


        // Each non-empty attribute shows its row and the divider below it

        if (amps!=null && !amps.isEmpty()){
            View tb_amps = view.findViewById(R.id.tb_amps);
            tb_amps.setVisibility(View.VISIBLE);
            txt_amps = (TextView)view.findViewById(R.id.amps_value);
            txt_amps.setText(amps);
            View line_a = view.findViewById(R.id.amps_view);
            line_a.setVisibility(View.VISIBLE);
        }

        if (application!=null && !application.isEmpty()){
            View application_show = view.findViewById(R.id.tb_application);
            application_show.setVisibility(View.VISIBLE);
            txt_application = (TextView)view.findViewById(R.id.application_value);
            txt_application.setText(application);
            View  view_applctn = view.findViewById(R.id.application_view);
            view_applctn.setVisibility(View.VISIBLE);
        }
        // Example: if the Bundle holds prclaw "12", then tb_claws and Claws_view become visible
        // and claws_value shows 12. If prclaw is absent or "", neither visibility call runs and
        // both views keep the visibility set by the layout.
        if (claws!=null && !claws.isEmpty()){
            View table_show = view.findViewById(R.id.tb_claws);
            table_show.setVisibility(View.VISIBLE);
            txt_claws = (TextView)view.findViewById(R.id.claws_value);
            txt_claws.setText(claws);
            View view_show = view.findViewById(R.id.Claws_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (driveod!=null && !driveod.isEmpty()){
            View table_show = view.findViewById(R.id.tb_driveod);
            table_show.setVisibility(View.VISIBLE);
            txt_driveod = (TextView)view.findViewById(R.id.driveod_value);
            txt_driveod.setText(driveod);
            View view_show = view.findViewById(R.id.DriveOD_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (heightofstack!=null && !heightofstack.isEmpty()){
            View table_show = view.findViewById(R.id.tb_stackheight);
            table_show.setVisibility(View.VISIBLE);
            txt_heightofstack = (TextView)view.findViewById(R.id.height_value);
            txt_heightofstack.setText(heightofstack);
            View view_show = view.findViewById(R.id.stackheight_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (kw!=null && !kw.isEmpty()){
            View table_show = view.findViewById(R.id.tb_kw);
            table_show.setVisibility(View.VISIBLE);
            txt_kw = (TextView)view.findViewById(R.id.kw_value);
            txt_kw.setText(kw);
            View view_show = view.findViewById(R.id.kw_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (length!=null && !length.isEmpty()){
            View table_show = view.findViewById(R.id.tb_Length);
            table_show.setVisibility(View.VISIBLE);
            txt_length = (TextView)view.findViewById(R.id.lenth_value);
            txt_length.setText(length);
            View view_show = view.findViewById(R.id.length_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (oal!=null && !oal.isEmpty()){
            View table_show = view.findViewById(R.id.tb_oal);
            table_show.setVisibility(View.VISIBLE);
            txt_oal = (TextView)view.findViewById(R.id.oal_value);
            txt_oal.setText(oal);
            View view_show = view.findViewById(R.id.oal_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (rotation!=null && !rotation.isEmpty()){
            View table_show = view.findViewById(R.id.tb_Rotation);
            table_show.setVisibility(View.VISIBLE);
            txt_rotation = (TextView)view.findViewById(R.id.rotation_value);
            txt_rotation.setText(rotation);
            View view_show = view.findViewById(R.id.Rotation_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (rotationdrive!=null && !rotationdrive.isEmpty()){
            View table_show = view.findViewById(R.id.tb_RotationDrive);
            table_show.setVisibility(View.VISIBLE);
            txt_rotationdrive = (TextView)view.findViewById(R.id.rotationdrive_value);
            txt_rotationdrive.setText(rotationdrive);
            View view_show = view.findViewById(R.id.RotationDrive_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (rotationmotor!=null && !rotationmotor.isEmpty()){
            View table_show = view.findViewById(R.id.tb_RotationMoter);
            table_show.setVisibility(View.VISIBLE);
            txt_rotationmotor = (TextView)view.findViewById(R.id.rotationmotor_Value);
            txt_rotationmotor.setText(rotationmotor);
            View view_show = view.findViewById(R.id.RotationMoter_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (segments!=null && !segments.isEmpty()){
            View table_show = view.findViewById(R.id.tb_segments);
            table_show.setVisibility(View.VISIBLE);
            txt_segments = (TextView)view.findViewById(R.id.segments_value);
            txt_segments.setText(segments);
            View view_show = view.findViewById(R.id.segments_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (spline!=null && !spline.isEmpty()){
            View table_show = view.findViewById(R.id.tb_spline);
            table_show.setVisibility(View.VISIBLE);
            txt_spline = (TextView)view.findViewById(R.id.spline_value);
            txt_spline.setText(spline);
            View view_show = view.findViewById(R.id.spline_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (terminals!=null && !terminals.isEmpty()){
            View table_show = view.findViewById(R.id.tb_Terminals);
            table_show.setVisibility(View.VISIBLE);
            txt_terminals = (TextView)view.findViewById(R.id.terminl_value);
            txt_terminals.setText(terminals);
            View view_show = view.findViewById(R.id.Terminals_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (teeth!=null && !teeth.isEmpty()){
            View table_show = view.findViewById(R.id.tb_Teeth);
            table_show.setVisibility(View.VISIBLE);
            txt_teeth = (TextView)view.findViewById(R.id.teeth_value);
            txt_teeth.setText(teeth);
            View view_show = view.findViewById(R.id.Teeth_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (teetid!=null && !teetid.isEmpty()){
            View table_show = view.findViewById(R.id.tb_TeethID);
            table_show.setVisibility(View.VISIBLE);
            txt_teetid = (TextView)view.findViewById(R.id.teethid_value);
            txt_teetid.setText(teetid);
            View view_show = view.findViewById(R.id.TeethID_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (teethod!=null && !teethod.isEmpty()){
            View table_show = view.findViewById(R.id.tb_TeethOD);
            table_show.setVisibility(View.VISIBLE);
            txt_teethod = (TextView)view.findViewById(R.id.teethod_value);
            txt_teethod.setText(teethod);
            View view_show = view.findViewById(R.id.TeethOD_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (volt!=null && !volt.isEmpty()){
            View table_show = view.findViewById(R.id.tb_volt);
            table_show.setVisibility(View.VISIBLE);
            txt_volt = (TextView)view.findViewById(R.id.volt_value);
            txt_volt.setText(volt);
            View view_show = view.findViewById(R.id.volt_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (brand!=null && !brand.isEmpty()){
            View table_show = view.findViewById(R.id.tb_brand);
            table_show.setVisibility(View.VISIBLE);
            txt_brand = (TextView)view.findViewById(R.id.brand_value);
            txt_brand.setText(brand);
            View view_show = view.findViewById(R.id.brand_view);
            view_show.setVisibility(View.VISIBLE);
        }
        if (coil!=null && !coil.isEmpty()){
            View table_show = view.findViewById(R.id.tb_coil);
            table_show.setVisibility(View.VISIBLE);
            txt_coil = (TextView)view.findViewById(R.id.coil_value);
            txt_coil.setText(coil);
            View view_show = view.findViewById(R.id.coil_view);
            view_show.setVisibility(View.VISIBLE);
        }
        // oemno is read from the pdct_oem key, so that key alone feeds this row.
        if (oemno!=null && !oemno.isEmpty()){
            View table_show = view.findViewById(R.id.tb_oemno);
            table_show.setVisibility(View.VISIBLE);
            txt_oemno = (TextView)view.findViewById(R.id.oemno_value);
            txt_oemno.setText(oemno);
            View view_show = view.findViewById(R.id.oemno_view);
            view_show.setVisibility(View.VISIBLE);
        }
        // prodcode was set from pdct_code before this check, so this row repeats the text shown in
        // the header.
        if (prodcode!=null && !prodcode.isEmpty()){
            View table_show = view.findViewById(R.id.tb_procode);
            table_show.setVisibility(View.VISIBLE);
            txt_prodcode = (TextView)view.findViewById(R.id.prcode_value);
            txt_prodcode.setText(prodcode);
            View view_show = view.findViewById(R.id.procode_view);
            view_show.setVisibility(View.VISIBLE);
        }
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        // Search opens AdvanceSearchFragment through MainActivity, so the cast requires this
        // fragment to be hosted by MainActivity.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge = (ImageButton)view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                // Going back pops the top back-stack entry, returning to the screen that added
                // this fragment.
                getFragmentManager().popBackStack();
            }
        });
        btn_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name key in UserLogin counts as being logged in; its value is not checked.
                if (getContext().getSharedPreferences("UserLogin", getContext().MODE_PRIVATE).contains("name")) {
                    try {
                        // The request is queued first and the dialog is built afterwards. The
                        // dialog is not shown here; only the Volley callbacks show it, after they
                        // set its message.
                        enquirySubmit();
                        dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.alert_dialogue);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        txt_dialouge = (TextView)dialog.findViewById(R.id.txt_dialouge);
                        // Because the dialog is not cancelable, back presses and outside taps
                        // leave it open, and only btn_dialouge closes it.
                        dialog.setCancelable(false);
                        Button btn_dialouge = (Button)dialog.findViewById(R.id.btn_dialouge);
                        btn_dialouge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                    } catch (JSONException e) {
                        // A JSONException can only come from building the request body. Every put
                        // runs before the request is queued, so in that case nothing is sent and
                        // no new dialog is built.
                        e.printStackTrace();
                    }
                }else{
                    // Without a stored name, SplashThree is opened instead, with skip set to
                    // "full" in its arguments.
                    String user = "full";
                    SplashThree fragment = new SplashThree();
                    Bundle bundle = new Bundle();
                    bundle.putString("skip",user);
                    fragment.setArguments(bundle);
                    ((MainActivity) getActivity()).beginTransaction(fragment);
                }
            }
        });
        return view;
    }


    /**
     * Builds and queues the enquiry POST. The name, number and mail values default to "" when
     * missing from UserLogin, and deviceid defaults to "" when missing from DeviceID, so those
     * four keys are always in the body. cat_id and pdctId come from the arguments. If either is
     * absent, JSONObject.put with a null value removes the key, so catid or pid is left out of the
     * body.
     */
    public void enquirySubmit() throws JSONException {
        preferences_user = getContext().getSharedPreferences("UserLogin",Context.MODE_PRIVATE);
        String usrname = preferences_user.getString("name","");
        String usrnumbr = preferences_user.getString("number","");
        String usrdmail = preferences_user.getString("mail","");
        preferences_device = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        deviceId = preferences_device.getString("deviceid", "");
        String cat_id = getArguments().getString("cat_id");
        String pdct_id = getArguments().getString("pdctId");

        final String url = "http://catalog-service.example/MainService.svc/SaveEnquiryDetail";

        JSONObject object = new JSONObject();
        object.put("name",usrname);
        object.put("mobileno",usrnumbr);
        object.put("emailid",usrdmail);
        object.put("deviceId",deviceId);
        object.put("catid",cat_id);
        object.put("pid",pdct_id);
        // This fragment is passed as both listeners, so the reply reaches onResponse or
        // onErrorResponse below.
        VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.POST,url,object,this,this);
        Log.e("TAG","Request"+jsonObject.toString());
        VolleySingleton.getmInstance(getContext()).addToRequestQueue(jsonObject,"VolleyEnquiry");
        Log.e("TAG","Response"+jsonObject.toString());
    }

    @Override
    public void onResponse(Object response) {
        // Any successful reply counts as submitted; the response body is not inspected.
        txt_dialouge.setText("Submitted Successfully");
        dialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any Volley error, such as a timeout, a connection failure or a non-2xx status, shows the
        // retry message in the same dialog.
        txt_dialouge.setText("Submission Failed, Please Try Again");
        dialog.show();
    }
}
