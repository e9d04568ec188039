/*
 * Builds the home screen shown after login, deciding which feature buttons each user level sees
 * and what each button opens. onCreate first removes orphaned profile rows, fills the user labels
 * from the static user_info fields and checks the application status. It then hides every feature
 * button, shows a set chosen by user_info.ulevel, and finally shows any extra buttons listed for
 * that level in M_Button_Visibility. Each button starts one target activity, and the Super Admin
 * sync button calls a SOAP service after a confirmation. Pressing back asks before returning to
 * the login page.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class after_login_page extends AppCompatActivity
{
    /**
     * lin_top takes a long press that shows a dialog naming this source file; lin_dist, lin_block
     * and lin_clf are the location rows that higher user levels hide.
     */
    LinearLayout lin_top,lin_dist,lin_block,lin_clf;
    TextView lbl_user_id,lbl_utype,lbl_dist_nm,lbl_block_nm,lbl_clf_nm;
    /**
     * onCreate hides every button here except btn_change_pwd, which keeps its layout visibility
     * and is the one button offered to all levels.
     */
    Button btn_dashboard,btn_select_vo,btn_enterprise_and_entrepreneur,btn_daily_sell_purchase_entry_by_entrepreneur,btn_show_loan_status_of_entrepreneur,
            btn_approval_mrp_vo_mapping,btn_manage_user,btn_shg_hns_data_entry,btn_change_pwd,btn_validation_of_mrp_by_clf,
            btn_vo_hns_data_entry,btn_show_mapped_shg,btn_show_mapped_vo,btn_verify_shg_hns_data,btn_mrp_level_monthly_entry,btn_mrp_module_options_by_staff,btn_profile_entry_and_mapping_by_mrp,
            btn_monthly_entry_by_cnrp,btn_tr_and_pmt_to_cadre_by_mrp,btn_update_cbo_data,btn_update_cbo_member,btn_update_cbo_mapping_with_member,
            btn_update_cbo_bank_acc_details,btn_edit_option_dist_level,btn_button_visibility,btn_campaign,btn_staff_training_entry, btn_activate_user, btn_sync_cm_data_for_report;
    TextView lbl_ver;

    /**
     * The order of steps matters: buttons are hidden before the role branches turn some on, and
     * the M_Button_Visibility loop runs last so it can only add buttons to a role's set, never
     * remove them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_page);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                Utility.msgdlg(after_login_page.this,"Jeevika","after_login_page.java").show();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        //remove profile rows of users that are not in the user table
        String qry = "delete from shg_hns.dbo.M_Profile where user_id not in(select user_id from shg_hns.dbo.M_SHG_hns_user_table)";
        // This delete runs every time the screen is created, before any role check reads the
        // profile table.
        Connectivity.save_record_sql(qry);


        lbl_ver = (TextView)findViewById(R.id.lbl_ver);
        lbl_user_id = (TextView)findViewById(R.id.lbl_after_login_page_user_id);
        lbl_utype = (TextView)findViewById(R.id.lbl_after_login_page_user_type);
        lbl_dist_nm = (TextView) findViewById(R.id.lbl_after_login_page_dist_nm);
        lbl_block_nm = (TextView)findViewById(R.id.lbl_after_login_page_block_nm);
        lbl_clf_nm = (TextView)findViewById(R.id.lbl_after_login_page_clf_nm);
        btn_select_vo = (Button)findViewById(R.id.btn_after_login_page_select_vo);
        btn_approval_mrp_vo_mapping = (Button)findViewById(R.id.btn_after_login_page_approval_of_mrp_vo_mapping);
        btn_dashboard = (Button)findViewById(R.id.btn_after_login_page_shg_hns_dashboard);
        btn_manage_user = (Button) findViewById(R.id.btn_after_login_page_manage_user);
        btn_shg_hns_data_entry = (Button) findViewById(R.id.btn_after_login_page_shg_hns_data_entry);
        btn_change_pwd = (Button) findViewById(R.id.btn_after_login_page_change_pwd);
        btn_vo_hns_data_entry = (Button) findViewById(R.id.btn_after_login_page_vo_hns_data_entry);
        btn_show_mapped_shg = (Button) findViewById(R.id.btn_after_login_page_show_mapped_shg_to_cm);
        btn_activate_user=(Button) findViewById(R.id.btn_after_login_page_activate_user);
        btn_verify_shg_hns_data = (Button) findViewById(R.id.btn_after_login_page_verify_shg_hns_data);
        btn_mrp_level_monthly_entry=(Button) findViewById(R.id.btn_after_login_page_mrp_level_entry);
        btn_validation_of_mrp_by_clf=(Button) findViewById(R.id.btn_after_login_page_validation_of_mrp_by_clf);
        btn_tr_and_pmt_to_cadre_by_mrp = (Button) findViewById(R.id.btn_after_login_page_training_and_pmt_to_cadre_by_mrp);
        btn_update_cbo_data =(Button) findViewById(R.id.btn_after_login_page_update_cbo_data);
        btn_update_cbo_member = (Button) findViewById(R.id.btn_after_login_page_update_cbo_member);
        btn_update_cbo_mapping_with_member = (Button) findViewById(R.id.btn_after_login_page_update_cbo_mapping_with_member);
        btn_update_cbo_bank_acc_details = (Button) findViewById(R.id.btn_after_login_page_update_cbo_bank_account_details);
        btn_campaign = (Button) findViewById(R.id.btn_after_login_page_campaign);
        btn_enterprise_and_entrepreneur=(Button) findViewById(R.id.btn_after_login_page_enterprise_and_entrepreneur);
        btn_staff_training_entry = (Button) findViewById(R.id.btn_after_login_page_staff_training_entry);
        btn_monthly_entry_by_cnrp=(Button) findViewById(R.id.btn_after_login_page_monthly_entry_by_cnrp);
        btn_sync_cm_data_for_report=(Button) findViewById(R.id.btn_after_login_page_sync_cm_data_for_report);
        btn_show_mapped_vo=(Button) findViewById(R.id.btn_after_login_page_show_mapped_vo);
        btn_edit_option_dist_level = (Button)findViewById(R.id.btn_after_login_page_edit);
        btn_button_visibility = (Button) findViewById(R.id.btn_after_login_page_manage_buttons_visibility);
        btn_profile_entry_and_mapping_by_mrp = (Button) findViewById(R.id.btn_after_login_page_profile_entry_and_mapping_by_mrp);
        btn_mrp_module_options_by_staff=(Button) findViewById(R.id.btn_after_login_page_mrp_module_options_by_staff);
        btn_daily_sell_purchase_entry_by_entrepreneur=(Button) findViewById(R.id.btn_after_login_page_daily_sell_purchase_entry_by_entrepreneur);
        btn_show_loan_status_of_entrepreneur=(Button) findViewById(R.id.btn_after_login_page_show_loan_status_of_entrepreneur);

        // user_info must already hold the logged-in user; ulevel in particular cannot be null,
        // since every role branch below calls equalsIgnoreCase on it.
        lbl_user_id.setText(user_info.user_id);
        lbl_utype.setText(user_info.ulevel);
        lbl_dist_nm.setText(user_info.dist_nm);
        lbl_block_nm.setText(user_info.block_nm);
        lbl_clf_nm.setText(user_info.clf_name);

        lin_dist=(LinearLayout) findViewById(R.id.lin_after_login_page_dist);
        lin_block=(LinearLayout)findViewById(R.id.lin_after_login_page_block);
        lin_clf=(LinearLayout)findViewById(R.id.lin_after_login_page_clf);

        // The version text comes from Utility.ver, so the label follows whatever that constant
        // holds.
        lbl_ver.setText("App Ver : "+Utility.ver);

        // Starting with every feature button hidden means each role branch below only has to
        // switch its own buttons on.
        btn_dashboard.setVisibility(View.GONE);
        btn_select_vo.setVisibility(View.GONE);
        btn_activate_user.setVisibility(View.GONE);
        btn_manage_user.setVisibility(View.GONE);
        btn_shg_hns_data_entry.setVisibility(View.GONE);
        btn_vo_hns_data_entry.setVisibility(View.GONE);
        btn_show_mapped_shg.setVisibility(View.GONE);
        btn_verify_shg_hns_data.setVisibility(View.GONE);
        btn_mrp_level_monthly_entry.setVisibility(View.GONE);
        btn_validation_of_mrp_by_clf.setVisibility(View.GONE);
        btn_tr_and_pmt_to_cadre_by_mrp.setVisibility(View.GONE);
        btn_update_cbo_data.setVisibility(View.GONE);
        btn_update_cbo_member.setVisibility(View.GONE);
        btn_update_cbo_mapping_with_member.setVisibility(View.GONE);
        btn_update_cbo_bank_acc_details.setVisibility(View.GONE);
        btn_approval_mrp_vo_mapping.setVisibility(View.GONE);
        btn_campaign.setVisibility(View.GONE);
        btn_enterprise_and_entrepreneur.setVisibility(View.GONE);
        btn_staff_training_entry.setVisibility(View.GONE);
        btn_monthly_entry_by_cnrp.setVisibility(View.GONE);
        btn_sync_cm_data_for_report.setVisibility(View.GONE);
        btn_show_mapped_vo.setVisibility(View.GONE);
        btn_edit_option_dist_level.setVisibility(View.GONE);
        btn_button_visibility.setVisibility(View.GONE);
        btn_profile_entry_and_mapping_by_mrp.setVisibility(View.GONE);
        btn_mrp_module_options_by_staff.setVisibility(View.GONE);
        btn_daily_sell_purchase_entry_by_entrepreneur.setVisibility(View.GONE);
        btn_show_loan_status_of_entrepreneur.setVisibility(View.GONE);


        //alert for stopped application
        check_app_status(1);

        //enable buttons
        if (user_info.ulevel.equalsIgnoreCase("Entrepreneur User")) {
            // The level chain is checked top to bottom and the first match wins; a level that
            // matches none of these strings gets no buttons from the chain and relies only on the
            // table loop below.
            btn_daily_sell_purchase_entry_by_entrepreneur.setVisibility(View.VISIBLE);
            btn_show_loan_status_of_entrepreneur.setVisibility(View.VISIBLE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("CM User"))
        {
            btn_shg_hns_data_entry.setVisibility(View.VISIBLE);
            btn_vo_hns_data_entry.setVisibility(View.VISIBLE);
            btn_show_mapped_shg.setVisibility(View.VISIBLE);
            btn_dashboard.setVisibility(View.VISIBLE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("CNRP User")) {
            btn_monthly_entry_by_cnrp.setVisibility(View.VISIBLE);
            btn_show_mapped_vo.setVisibility(View.VISIBLE);
            btn_dashboard.setVisibility(View.VISIBLE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("MRP User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_mrp_level_monthly_entry.setVisibility(View.VISIBLE);
            btn_tr_and_pmt_to_cadre_by_mrp.setVisibility(View.VISIBLE);
            btn_enterprise_and_entrepreneur.setVisibility(View.VISIBLE);
            btn_profile_entry_and_mapping_by_mrp.setVisibility(View.VISIBLE);
            // The select-VO button is the only role button that depends on a database check;
            // is_clf_created must find a matching profile row for this MRP user.
            boolean f= is_clf_created();
            if(f==true)
            {
                btn_select_vo.setVisibility(View.VISIBLE);
            }
        }
        else if (user_info.ulevel.equalsIgnoreCase("CLF User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_validation_of_mrp_by_clf.setVisibility(View.VISIBLE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("VO User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_verify_shg_hns_data.setVisibility(View.VISIBLE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("Block User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_approval_mrp_vo_mapping.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            // Location rows are hidden to fit the level's scope: Block hides the CLF row, District
            // also hides the block row, and State, Admin and Super Admin hide all three rows.
            lin_clf.setVisibility(View.GONE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("District User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            btn_staff_training_entry.setVisibility(View.VISIBLE);
            btn_edit_option_dist_level.setVisibility(View.VISIBLE);
            btn_mrp_module_options_by_staff.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("State User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("Admin User"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            btn_button_visibility.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
        }
        else if (user_info.ulevel.equalsIgnoreCase("Super Admin"))
        {
            btn_dashboard.setVisibility(View.VISIBLE);
            btn_manage_user.setVisibility(View.VISIBLE);
            btn_activate_user.setVisibility(View.VISIBLE);
            // Only Super Admin gets the sync button from this chain; the CBO update and campaign
            // buttons are enabled by no branch and appear only through the table loop below.
            btn_sync_cm_data_for_report.setVisibility(View.VISIBLE);
            lin_clf.setVisibility(View.GONE);
            lin_block.setVisibility(View.GONE);
            lin_dist.setVisibility(View.GONE);
        }
        //buttons the Admin turned on for this level in manage_buttons_visibility
        for(String btn_name : Connectivity.get_records_sql("select button_name from M_Button_Visibility where user_level=?",user_info.ulevel).split(":::"))
        {
            // The stored name is resolved as a view id in this package, so a row holding
            // "btn_after_login_page_campaign" makes the campaign button visible; a name with no
            // matching id gives 0 and is skipped.
            int id=getResources().getIdentifier(btn_name,"id",getPackageName());
            if(id!=0) findViewById(id).setVisibility(View.VISIBLE);
        }

        // Each click listener starts one target activity without finishing this page, so back from
        // that screen returns here.
        btn_dashboard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, dashboard_options.class);
                startActivity(i);
            }
        });

        btn_approval_mrp_vo_mapping.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, show_mapped_vo_to_mrp_for_approval.class);
                startActivity(i);
            }
        });

        btn_manage_user.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, manage_user.class);
                startActivity(i);
            }
        });

        btn_select_vo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, select_vo_that_not_mapped_clf.class);
                startActivity(i);
            }
        });

        btn_edit_option_dist_level.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, edit_option_dist_level.class);
                startActivity(i);
            }
        });


        btn_mrp_level_monthly_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,mrp_level_monthly_data_entry.class);
                startActivity(i);
            }
        });

        btn_show_loan_status_of_entrepreneur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,show_loan_repayment_details_of_entrepreneur.class);
                startActivity(i);
            }
        });

        btn_daily_sell_purchase_entry_by_entrepreneur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,daily_sell_purchase_entry_of_entrepreneur.class);
                startActivity(i);
            }
        });

        btn_activate_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this,user_permission.class);
                startActivity(i);
            }
        });

        btn_show_mapped_vo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,show_mapped_vo_with_cnrp.class);
                startActivity(i);
            }
        });

        btn_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, change_password.class);
                startActivity(i);
            }
        });

        btn_shg_hns_data_entry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, shg_hns_entry_by_cm.class);
                startActivity(i);
            }
        });

        btn_vo_hns_data_entry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, vo_hns_data_entry_by_cm.class);
                startActivity(i);
            }
        });

        btn_mrp_module_options_by_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this,mrp_module_options_by_staff.class);
                startActivity(i);
            }
        });

        btn_show_mapped_shg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, show_mapped_shg_to_cm.class);
                startActivity(i);
            }
        });

        btn_verify_shg_hns_data.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, show_pending_verify_shg_hns_data.class);
                startActivity(i);
            }
        });

        btn_validation_of_mrp_by_clf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,validation_of_mrp_by_clf.class);
                startActivity(i);
            }
        });

        btn_tr_and_pmt_to_cadre_by_mrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,mrp_training_and_pmt_options.class);
                startActivity(i);
            }
        });

        btn_update_cbo_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this,sync_update_cbo_data.class);
                startActivity(i);
            }
        });
        btn_update_cbo_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this,sync_update_cbo_member_data.class);
                startActivity(i);
            }
        });

        btn_update_cbo_mapping_with_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, sync_update_cbo_mapping_with_member.class);
                startActivity(i);
            }
        });

        btn_profile_entry_and_mapping_by_mrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, profile_entry_and_mapping_options_by_mrp.class);
                startActivity(i);
            }
        });

        btn_update_cbo_bank_acc_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, sync_update_cbo_bank_account_deatils.class);
                startActivity(i);
            }
        });

        btn_monthly_entry_by_cnrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this,masik_prativedan_entry_by_cnrp.class);
                startActivity(i);
            }
        });



        btn_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, campaign_entry_by_mrp.class);
                startActivity(i);
            }
        });

        btn_enterprise_and_entrepreneur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, entrepreneur_entry_options.class);
                startActivity(i);
            }
        });

        btn_staff_training_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(after_login_page.this, staff_training_entry.class);
                startActivity(i);
            }
        });

        btn_button_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(after_login_page.this, manage_buttons_visibility.class);
                startActivity(i);
            }
        });

        //sync cm data to server for report
        btn_sync_cm_data_for_report.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The No button does nothing; Yes runs the sync and shows its reply text in a
                // second dialog.
                AlertDialog.Builder bldr = Utility.msgdlg(after_login_page.this , "Jeevika" , "Are you sure? Want to Sync data Realy?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {}
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // sync_cm_data_for_report runs on the thread that handles this click, so
                        // the dialog appears only after the service call returns or fails.
                        Utility.msgdlg(after_login_page.this, "Jeevika", sync_cm_data_for_report()).show();
                    }
                });
                bldr.show();
            }
        });
    }

    //calls the web service that syncs cm data for report
    public String sync_cm_data_for_report()
    {
        // Returns the service's reply text, "Null Response" when the envelope has no response, or
        // the text of any exception thrown during the call or the cast.
        String URL = Connectivity.URL;
        String res = "";
        String NAMESPACE = "http://service.example/";
        String SOAP_ACTION = "http://service.example/sync_cm_data_for_report";
        String METHOD_NAME = "sync_cm_data_for_report";
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            // permitAll lets this network call run on whatever thread calls the method, including
            // the UI thread that invokes it from the dialog.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 build the envelope in the form .NET-style SOAP services
        // expect.
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION, env);
            // The cast expects a primitive reply; a complex reply throws ClassCastException, which
            // the catch turns into the returned text.
            SoapPrimitive response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        }
        catch (Exception ex)
        {
            res = "" + ex;
        }
        return res;
    }

    //true when the MRP profile row has is_clf_not_created set
    boolean is_clf_created()
    {
        // The row comes back as one string with fields joined by "__"; more than five pieces, that
        // is six or more fields, counts as a found row, and anything shorter gives false.
        boolean f=false;
        String qry = "select * from M_Profile where " +
                "user_id='"+user_info.user_id+"' and user_type='MRP User' and is_clf_not_created='1'";

        String ss = Connectivity.get_one_row_sql(qry);
        String arr[] = ss.split("__");
        if (arr.length > 5)
        {
            f = true ;
        }
        return f;
    }


    //sends the user back to login when the app is stopped or the status can't be read
    void check_app_status(int app_id)
    {
        // isnull swaps a null description for a single space so the row still splits into two
        // pieces; String.split drops a trailing empty piece, which would leave only one.
        String qry = "select status,isnull(description,' ') as description from cp.dbo.m_application where app_id='"+app_id+"'";
        String res = Connectivity.get_one_row_sql(qry);
        // Only a reply with exactly two "__" fields is read as status and message; any other shape
        // is treated as a connection failure and shows the fixed stopped message.
        if(res.length() > 0 && res.split("__").length == 2)
        {
            String status1 = res.split("__")[0];
            String msg1 = res.split("__")[1];
            // A status of "1" lets the page stay; any other value, such as "0" with description
            // "Under maintenance", shows that description and sends the user to login.
            if(status1.equalsIgnoreCase("1"))
            {

            }
            else
            {
                // The dialog does not block, so onCreate goes on setting up buttons; the page
                // closes only when OK is pressed.
                AlertDialog.Builder bldr = Utility.msgdlg(after_login_page.this,"Jeevika" ,msg1);
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Calling finish before startActivity still works because this activity
                        // stays a valid context until it is destroyed, and it leaves no home page
                        // behind the login screen.
                        finish();
                        Intent i = new Intent(after_login_page.this,login_page.class);
                        startActivity(i);
                    }
                });
                bldr.show();
            }
        }
        else
        {
            AlertDialog.Builder bldr = Utility.msgdlg(after_login_page.this, "Jeevika", "App has been stopped, Due to Internet Problem.");
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    finish();
                    Intent i = new Intent(after_login_page.this, login_page.class);
                    startActivity(i);
                }
            });
            bldr.show();
        }
    }

    //asks before logging out on back press
    @Override
    public void onBackPressed()
    {
        // Back never closes the page directly, because super.onBackPressed is not called; only the
        // Yes button leaves.
        AlertDialog.Builder bldr = Utility.msgdlg(this , "Jeevika" , "Are you sure? Want to Logout From Application");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {}
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Finishing before opening login removes this page from the back stack, so back on
                // the login screen cannot return to it.
                finish();
                Intent i = new Intent(after_login_page.this,login_page.class);
                startActivity(i);
            }
        });
        bldr.show();
    }
}
