/*
 * Lets the signed-in user pick a year, a month and a CM. It then shows that CM's SHG
 * training-session counts, household-visit targets and achievements, and the VO's latest
 * honorarium entry, and it records a verification row. Control moves down a chain of selections.
 * The year spinner fills the month spinner, the month spinner starts myclass_show_cm_list to fill
 * the CM spinner, and the CM spinner runs lookups and starts myclass_show_all_pending_shg, whose
 * result disp_all renders. The fields year, month, cm_id and vo_id carry these choices between
 * listeners, adapters and the submit handler, so each later query relies on the earlier selections
 * having set them.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Screen whose list adapters, dialogs and background tasks all read and write the activity's
 * fields directly, which is why they are inner (non-static) classes.
 */
public class show_pending_verify_shg_hns_data extends AppCompatActivity {

    /**
     * Current selection. year is the four-digit year as text and month is the 1-based month number
     * as text (Jan is "1"). cm_id is the user_id of the chosen CM and vo_id comes from the user's
     * own profile row. All four are spliced into the queries below.
     */
    String year,month,cm_id,vo_id;
    String honorarium_year,honorarium_month,honorarium_month_nm;
    Spinner cmb_year,cmb_month,cmb_cm_nm;
    LinearLayout lin_top,lin_show_training_data;
    TextView lbl_training_session_nm,lbl_total_target_shg,lbl_vo,lbl_honorarium_recvd_yy,lbl_honorarium_recvd_mm;
    TextView lbl_tot_hh_visited_by_cm_target,lbl_tot_hh_visited_by_cm_achievement;
    TextView lbl_target1,lbl_target2,lbl_target3,lbl_target4;
    TextView lbl_achievement1,lbl_achievement2,lbl_achievement3,lbl_achievement4;
    ListView lstview,lstview_custom_dialog1;
    RadioButton rdo_training_session_verivy_yes,rdo_training_session_verivy_no;
    RadioButton rdo_register_compiled_yes,rdo_register_compiled_no;
    RadioButton rdo_incentive_pmt_yes,rdo_incentive_pmt_no;
    EditText txt_remarks;
    Button btn_submit,btn_ok,btn_ok_dlg_hh_visited_by_cm;
    /**
     * dialog shows the member details for one training session, and dlg_vo_hh_visited shows the
     * four target and achievement categories. Both are built once in onCreate and reused for every
     * tap.
     */
    Dialog dialog,dlg_vo_hh_visited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_pending_verify_shg_hns_data);
        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        // Long-pressing the top area shows a message naming this screen's source file. Returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(show_pending_verify_shg_hns_data.this,"Jeevika","show_pending_verify_shg_hns_data.java").show();
                return false;
            }
        });

        cmb_year=(Spinner) findViewById(R.id.cmb_show_pending_verify_shg_hns_data_year);
        cmb_month=(Spinner) findViewById(R.id.cmb_show_pending_verify_shg_hns_data_month);
        cmb_cm_nm=(Spinner) findViewById(R.id.cmb_show_pending_verify_shg_hns_data_cm);
        lbl_honorarium_recvd_yy=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_cm_honorarium_year);
        lbl_honorarium_recvd_mm=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_cm_honorarium_month);
        lin_show_training_data=(LinearLayout) findViewById(R.id.lin_show_pending_verify_shg_hns_training_data);
        lin_show_training_data.setVisibility(View.GONE);
        lbl_total_target_shg=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_target_shg);

        lbl_vo=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_vo);
        lbl_tot_hh_visited_by_cm_target=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_tot_hh_visited_by_cm_target);
        lbl_tot_hh_visited_by_cm_achievement=(TextView) findViewById(R.id.lbl_show_pending_verify_shg_hns_data_tot_hh_visited_by_cm_ach);

        lstview=(ListView) findViewById(R.id.lv_show_pending_verify_shg_hns_data_listview);
        rdo_training_session_verivy_yes=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_training_session_yes);
        rdo_training_session_verivy_no=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_training_session_no);
        rdo_register_compiled_yes=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_compiled_register_yes);
        rdo_register_compiled_no=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_compiled_register_no);
        rdo_incentive_pmt_yes=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_incentive_payment_yes);
        rdo_incentive_pmt_no=(RadioButton) findViewById(R.id.rdo_show_pending_verify_shg_hns_data_incentive_payment_no);

        // Training-session verification starts at No, which keeps the submit button hidden until
        // the user picks Yes.
        rdo_training_session_verivy_no.setChecked(true);
        rdo_register_compiled_yes.setChecked(true);
        rdo_incentive_pmt_yes.setChecked(true);

        txt_remarks=(EditText) findViewById(R.id.txt_show_pending_verify_shg_hns_data_remarks);
        btn_submit=(Button) findViewById(R.id.btn_show_pending_verify_shg_hns_data_submit);

        // The dialog child views are looked up once here, so the adapters and tasks can fill them
        // later without re-inflating the layouts.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog1);
        lbl_training_session_nm=(TextView) dialog.findViewById(R.id.lbl_custom_dialog1_training_session_nm);
        lstview_custom_dialog1=(ListView) dialog.findViewById(R.id.lv_custom_dialog1_listview);
        btn_ok=(Button) dialog.findViewById(R.id.btn_custom_dialog1_ok);

        dlg_vo_hh_visited = new Dialog(this);
        dlg_vo_hh_visited.setContentView(R.layout.custom_dlg_vo_hh_visited_by_cm);
        lbl_target1=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_target1);
        lbl_target2=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_target2);
        lbl_target3=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_target3);
        lbl_target4=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_target4);
        lbl_achievement1=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_achievement1);
        lbl_achievement2=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_achievement2);
        lbl_achievement3=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_achievement3);
        lbl_achievement4=(TextView) dlg_vo_hh_visited.findViewById(R.id.lbl_custom_dlg_vo_hh_visited_by_cm_achievement4);
        btn_ok_dlg_hh_visited_by_cm=(Button) dlg_vo_hh_visited.findViewById(R.id.btn_custom_dlg_vo_hh_visited_by_cm_ok);

        //get_vo_nm
        String qry="select vo_id,vo_name,vo_name_hindi from M_Profile where user_id='"+user_info.user_id+"'";
        // Fetches the user's VO profile as one row whose columns are split on "__": index 0 is
        // vo_id and index 2 is the Hindi VO name. The -1 limit keeps trailing empty columns, so an
        // empty Hindi name still yields an index 2 holding "".
        String vo_details= Connectivity.get_one_row_sql(qry);
        // A reply with a single field is treated as no profile, which leaves vo_id null and the VO
        // label unchanged.
        if(vo_details.split("__").length>1){
            vo_id=vo_details.split("__")[0];
            lbl_vo.setText(vo_details.split("__", -1)[2]);
        }

        // Year choices run from 2018 through the current year after a placeholder at position 0,
        // so spinner position p maps to al_yy.get(p).
        final ArrayList<String> al_yy = new ArrayList<>();
        al_yy.add("---SELECT---");
        for (int yy=2018;yy<=Utility.get_current_year();yy++) {
            al_yy.add(yy + "");
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, al_yy);

        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the year clears the CM spinner, so a CM chosen for an earlier period
                // cannot stay selected.
                cmb_cm_nm.setAdapter(null);

                int pos = cmb_year.getSelectedItemPosition();
                if (pos > 0) {
                    final ArrayList<String> al_month=new ArrayList<String>();

                    year = al_yy.get(pos);
                    // Past years list all twelve months. The current year lists only the months up
                    // to Utility.get_current_month(), which is read as a 0-based index: a value of
                    // 2 adds Jan, Feb and Mar.
                    if(Integer.parseInt(year)<Utility.get_current_year()){
                        al_month.add("---SELECT---");
                        al_month.add("Jan");
                        al_month.add("Feb");
                        al_month.add("March");
                        al_month.add("Apr");
                        al_month.add("May");
                        al_month.add("June");
                        al_month.add("July");
                        al_month.add("Aug");
                        al_month.add("Sept");
                        al_month.add("Oct");
                        al_month.add("Nov");
                        al_month.add("Dec");
                    }
                    else{
                        al_month.add("---SELECT---");
                        if (Utility.get_current_month() >= 0) {
                            al_month.add("Jan");
                        }
                        if (Utility.get_current_month()>= 1) {
                            al_month.add("Feb");
                        }
                        if (Utility.get_current_month() >= 2) {
                            al_month.add("Mar");
                        }
                        if (Utility.get_current_month() >= 3) {
                            al_month.add("Apr");
                        }
                        if (Utility.get_current_month() >= 4) {
                            al_month.add("May");
                        }
                        if (Utility.get_current_month() >= 5) {
                            al_month.add("June");
                        }
                        if (Utility.get_current_month() >= 6) {
                            al_month.add("July");
                        }
                        if (Utility.get_current_month() >= 7) {
                            al_month.add("Aug");
                        }
                        if (Utility.get_current_month() >= 8) {
                            al_month.add("Sept");
                        }
                        if (Utility.get_current_month() >= 9) {
                            al_month.add("Oct");
                        }
                        if (Utility.get_current_month() >= 10) {
                            al_month.add("Nov");
                        }
                        if (Utility.get_current_month() >= 11) {
                            al_month.add("Dec");
                        }
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(show_pending_verify_shg_hns_data.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // A new month listener is attached on every valid year selection and replaces
                    // the earlier one. It reads the year field through the outer instance.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Clears the CM spinner, the session list and the category counters,
                            // and hides the training panel, on every month selection. This keeps
                            // data from a previous month off the screen.
                            set_default_value();

                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0){
                                // The month number is the spinner position itself because of the
                                // placeholder at 0, so position 3 gives "3".
                                month=pos+"";
                                // Lists each distinct CM who has entries for the chosen year and
                                // month and is mapped in MP_SHG_CM to the current user's VO. The
                                // task fills the CM spinner when the reply arrives.
                                String qry_cm_list="select distinct t2.user_id,t2.name from T_shg_hns_data_entry t1 join M_Profile t2 on t1.entry_by=t2.user_id join MP_SHG_CM t3 on t3.cm_id=t2.user_id where year='"+year+"' and month='"+month+"' and t3.vo_id in (select vo_id from M_Profile where user_id='"+user_info.user_id+"')";
                                myclass_show_cm_list m1=new myclass_show_cm_list();
                                m1.execute(qry_cm_list);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                else{
                    // With the year placeholder selected, the months are cleared, so no month
                    // listener can run against a stale year.
                    cmb_month.setAdapter(null);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_submit.setVisibility(View.GONE);
        // Both radio buttons get the same check, because checking either one changes the other.
        // The submit button is visible only while Yes is checked.
        rdo_training_session_verivy_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rdo_training_session_verivy_yes.isChecked()){
                    btn_submit.setVisibility(View.VISIBLE);
                }
                else{
                    btn_submit.setVisibility(View.GONE);
                }
            }
        });
        rdo_training_session_verivy_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rdo_training_session_verivy_yes.isChecked()){
                    btn_submit.setVisibility(View.VISIBLE);
                }
                else{
                    btn_submit.setVisibility(View.GONE);
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check if already data has been verifed and recommend to pay to cm or not
                String qry_existing_data="select sl from T_verify_data_by_vo_user where year='"+year+"' and month='"+month+"' and cm_user_id='"+sql_text(cm_id)+"' and training_session_verified_by_vo='Yes'";
                // Looks for an existing row for this CM and period that is already marked
                // verified. An empty result means none exists and the insert proceeds. Otherwise
                // the user is told the data was already verified, which prevents a second verified
                // row for the same CM, year and month.
                String res_ext=Connectivity.find_one_record_sql(qry_existing_data);
                if(res_ext.length()==0){
                    String training_session_verify,regs_compiled,cm_incentive_pmt;
                    // Each radio pair maps to "Yes" or "No". Because submit is shown only while
                    // the Yes option is checked, training_session_verify is normally "Yes" here.
                    training_session_verify=(rdo_training_session_verivy_yes.isChecked()==true) ? "Yes": "No";
                    regs_compiled=(rdo_register_compiled_yes.isChecked()==true) ? "Yes": "No";
                    cm_incentive_pmt=(rdo_incentive_pmt_yes.isChecked()==true) ? "Yes": "No";

                    // Remarks have their single quotes doubled and are written as an N'' literal
                    // so Unicode text is kept. entry_date comes from the database server's
                    // getdate(), not from the device clock.
                    String qry="insert into T_verify_data_by_vo_user(cm_user_id,year,month,compiled_register_submitted," +
                            "cm_incentive_pmt,training_session_verified_by_vo," +
                            "remarks,entry_date,entry_by) values('"+sql_text(cm_id)+"','"+year+"','"+month+"','"+regs_compiled+"',"+
                            "'"+cm_incentive_pmt+"','"+training_session_verify+"',N'"+txt_remarks.getText().toString().replace("'","''")+"',getdate()," +
                            "'"+user_info.user_id+"')";

                    String result= Connectivity.save_record_sql(qry);
                    // A save result of "1" counts as success, and its OK button closes this
                    // screen. Any other result shows a failure message and leaves the form filled,
                    // so the user can try again.
                    if(result.equalsIgnoreCase("1")){
                        AlertDialog.Builder bldr= Utility.msgdlg(show_pending_verify_shg_hns_data.this,"Jeevika","Successfully Submitted.");
                        bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                show_pending_verify_shg_hns_data.this.finish();
                            }
                        });
                        bldr.show();
                    }
                    else{
                        Utility.msgdlg(show_pending_verify_shg_hns_data.this,"Jeevika","Data not Submitted due to server problem or internet is too slow.").show();
                    }
                }
                else{
                    Utility.msgdlg(show_pending_verify_shg_hns_data.this,"Jeevika","Already Data Verified and Recommended to make the payment.").show();
                }

            }
        });

        // Tapping either household-visit total opens the same breakdown dialog. Its eight values
        // are filled in when a CM is selected.
        lbl_tot_hh_visited_by_cm_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ok_dlg_hh_visited_by_cm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg_vo_hh_visited.dismiss();
                    }
                });
                // The dialog is shown as it stands, so before any CM is chosen it holds whatever
                // set_default_value or the CM-list task last wrote.
                dlg_vo_hh_visited.show();
            }
        });
        lbl_tot_hh_visited_by_cm_achievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ok_dlg_hh_visited_by_cm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg_vo_hh_visited.dismiss();
                    }
                });
                dlg_vo_hh_visited.show();
            }
        });


    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling each quote, so O'Neil becomes
     * O''Neil. null is returned unchanged.
     */
    private static String sql_text(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Resets everything derived from a CM selection: the CM spinner and session list are emptied,
     * the list collapses to height 0, the counters are blanked and the panel is hidden. Unchecking
     * Yes also fires the radio listener, which hides the submit button.
     */
    void set_default_value()
    {
        cmb_cm_nm.setAdapter(null);
        lstview.setAdapter(null);
        int height=0;
        ViewGroup.LayoutParams params = lstview.getLayoutParams();
        params.height=height;
        lstview.setLayoutParams(params);
        lstview.requestLayout();

        lbl_target1.setText("");
        lbl_target2.setText("");
        lbl_target3.setText("");
        lbl_target4.setText("");

        lbl_achievement1.setText("");
        lbl_achievement2.setText("");
        lbl_achievement3.setText("");
        lbl_achievement4.setText("");
        lin_show_training_data.setVisibility(View.GONE);
        rdo_training_session_verivy_yes.setChecked(false);
    }
    /**
     * Renders the session summary. The reply is split into rows on ":::" and each row into
     * session, physical, virtual and total fields on "__".
     */
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        // Only a first row with more than one field counts as data. An empty or single-field reply
        // clears the list and hides submit.
        if(arr.length>=1 && arr[0].split("__").length>1){
            lin_show_training_data.setVisibility(View.VISIBLE);
            int height=0;
            // The list height is set explicitly at 85 pixels per row so every row shows at once;
            // three sessions give a height of 255.
            for(String str:arr)
            {
                al.add(str);
                height=height+85;
            }
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_pending_verify_shg_hns_data,R.id.lbl_template_show_pending_verify_shg_hns_data_session, arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=height;
            lstview.setLayoutParams(params);
            lstview.requestLayout();
        }
        else{
            lstview.setAdapter(null);
            btn_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same parsing and 85-pixel-per-row sizing as disp_all, but for the member-detail
     * rows in the session dialog. An empty reply only clears the dialog list.
     */
    public void disp_all_custom_dialog1(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        if(arr.length>=1 && arr[0].split("__").length>1){
            int height=0;
            for(String str:arr)
            {
                al.add(str);
                height=height+85;
            }
            LstViewAdapter_custom_dialog1 adapter=new LstViewAdapter_custom_dialog1(this,R.layout.template_custom_dialog1,R.id.lbl_template_custom_dialog1_vo_nm, arr);
            lstview_custom_dialog1.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview_custom_dialog1.getLayoutParams();
            params.height=height;
            lstview_custom_dialog1.setLayoutParams(params);
            lstview_custom_dialog1.requestLayout();
        }
        else{
            lstview_custom_dialog1.setAdapter(null);
        }
    }

    /**
     * Adapter for the session summary rows. It is also the click handler for each row's session
     * label.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        ArrayList<String> desc;
        String[] item_list;

        public LstViewAdapter(Context context, int vg, int id,String[] item_list) {
            super(context, vg, id, item_list);
            // item_list keeps the raw "__"-joined rows so getView and onClick can split them. The
            // same array is handed to ArrayAdapter, which uses it for the row count.
            this.context = context;
            this.groupid = vg;
            this.item_list=item_list;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and rebinds every field, because a
         * recycled row still shows the previous item's values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView=convertView;
            ViewHolder viewHolder;
            if (rowView==null){
                LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.lbl_session=(TextView)rowView.findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_session);
                viewHolder.lbl_physical=(TextView) rowView.findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_physical);
                viewHolder.lbl_virtual=(TextView) rowView.findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_virtual);
                viewHolder.lbl_total=(TextView) rowView.findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_total);
                viewHolder.lbl_remaining=(TextView) rowView.findViewById(R.id.lbl_template_show_pending_verify_shg_hns_data_remaining);
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_session.setText(items[0].trim());
            viewHolder.lbl_session.setPaintFlags(viewHolder.lbl_session.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_physical.setText(items[1]);
            viewHolder.lbl_virtual.setText(items[2]);
            viewHolder.lbl_total.setText(items[3]);
            // Remaining is the SHG target count shown in lbl_total_target_shg minus this session's
            // total; 12 mapped SHGs and 5 entries give 7. Both values must parse as integers.
            viewHolder.lbl_remaining.setText(Integer.parseInt(lbl_total_target_shg.getText()+"")-Integer.parseInt(items[3]+"")+"");

            // The row position is stored as the session label's own tag, while the row view keeps
            // the ViewHolder, so onClick can tell which item was tapped.
            viewHolder.lbl_session.setOnClickListener(this);
            viewHolder.lbl_session.setTag(position);
            return rowView;
        }

        /**
         * Takes the tapped session name and queries its member details for the current CM, year
         * and month. The dialog opens straight away while the task runs, and its list fills when
         * the task finishes.
         */
        @Override
        public void onClick(View v) {
            int position=(int) v.getTag();
            String training_session=item_list[position].split("__")[0];

            // Each result row holds five fields. They are the VO name with its formation date, the
            // SHG name with its formation date, and the session. Then come a localized
            // training-type label chosen by whether training_type is 'Physical', and the member
            // name with hus_fat_name in brackets.
            String qry="select t1.vo_NAME_HINDI+'('+t1.vo_formation_date+')' vo_nm,t1.shg_name_hindi+'('+t1.shg_formation_date+')' shg_nm,t1.training_session,case when t1.training_type='Physical'then N'भौतिक' else N'आभाषी' end,t2.member_name_hindi+' ('+t2.hus_fat_name+')' mem_nm from T_shg_hns_data_entry t1 join T_shg_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where entry_by='"+sql_text(cm_id)+"' and year='"+year+"' and month='"+month+"' and training_session='"+sql_text(training_session)+"'";
            myclass_show_data_custom_dialog1 m1=new myclass_show_data_custom_dialog1();
            m1.execute(qry);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        class ViewHolder {

            public TextView lbl_session,lbl_physical,lbl_virtual,lbl_total,lbl_remaining;
        }
    }

    /**
     * Adapter for the member-detail rows in the session dialog. It expects five "__"-separated
     * fields per row.
     */
    class LstViewAdapter_custom_dialog1 extends ArrayAdapter<String> {
        Context context;
        int groupid;
        ArrayList<String> desc;
        String[] item_list;

        public LstViewAdapter_custom_dialog1(Context context, int vg, int id,String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list=item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView=convertView;
            ViewHolder viewHolder;
            if (rowView==null){
                LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.lbl_vo_nm=(TextView)rowView.findViewById(R.id.lbl_template_custom_dialog1_vo_nm);
                viewHolder.lbl_shg_nm=(TextView) rowView.findViewById(R.id.lbl_template_custom_dialog1_shg_nm);
                viewHolder.lbl_tr_type=(TextView) rowView.findViewById(R.id.lbl_template_custom_dialog1_training_type);
                viewHolder.lbl_mem_nm=(TextView) rowView.findViewById(R.id.lbl_template_custom_dialog1_member_nm);
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_vo_nm.setText(items[0]);
            viewHolder.lbl_shg_nm.setText(items[1]);
            // Field 2, the session name, is not shown in the row; it goes to the dialog header
            // instead. Every row from one query shares the same session, so the header is the same
            // whichever row binds last.
            viewHolder.lbl_tr_type.setText(items[3]);
            viewHolder.lbl_mem_nm.setText(items[4]);
            lbl_training_session_nm.setText("Training Session : "+items[2]);

            return rowView;
        }

        class ViewHolder {

            public TextView lbl_vo_nm,lbl_shg_nm,lbl_tr_type,lbl_mem_nm;
        }
    }

    /**
     * Fetches the session summary for the chosen CM off the UI thread. A progress dialog shows
     * until disp_all has rendered the reply.
     */
    class myclass_show_all_pending_shg extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... param) {
            String res= Connectivity.get_records_sql(param[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_pending_verify_shg_hns_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(final String s) {
            disp_all(s);
            pd.dismiss();
        }

    }

    /**
     * Follows the same pattern for one session's member details, handing the reply to
     * disp_all_custom_dialog1.
     */
    class myclass_show_data_custom_dialog1 extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... param) {
            String res= Connectivity.get_records_sql(param[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_pending_verify_shg_hns_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(final String s) {
            disp_all_custom_dialog1(s);
            pd.dismiss();
        }

    }


    /**
     * Fetches the CM list and builds the CM spinner. arr keeps the raw rows so the spinner
     * listener can map a position back to a user_id.
     */
    class myclass_show_cm_list extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... param) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(param[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_pending_verify_shg_hns_data.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(final String res) {
            // Counters are reset to "0" on every reply, so a month with no CMs shows zeros rather
            // than the previous CM's figures.
            pd.dismiss();
            arr=res.split(":::");

            lbl_tot_hh_visited_by_cm_target.setText("0");
            lbl_tot_hh_visited_by_cm_achievement.setText("0");

            lbl_target1.setText("0");
            lbl_target2.setText("0");
            lbl_target3.setText("0");
            lbl_target4.setText("0");

            lbl_achievement1.setText("0");
            lbl_achievement2.setText("0");
            lbl_achievement3.setText("0");
            lbl_achievement4.setText("0");

            // Rows must have exactly two fields, user_id and name. Any other shape is treated as
            // no CMs, which clears the spinner and cm_id.
            if(arr.length>=1 && arr[0].split("__").length==2) {
                // The placeholder at position 0 shifts every CM by one, so position p maps to
                // arr[p-1]; position 2 is the second row.
                al.add(0, "---SELECT CM---");
                for (String str : arr) {
                    String[] dist = str.split("__");
                    al.add(dist.length > 1 ? dist[1] : "");
                }

                ArrayAdapter<String> da = new ArrayAdapter<String>(show_pending_verify_shg_hns_data.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                cmb_cm_nm.setAdapter(da);
                cmb_cm_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Apart from the session summary, these lookups run inside this selection
                        // callback on the UI thread.
                        int pos = cmb_cm_nm.getSelectedItemPosition();
                        if (pos > 0) {
                            // cm_id set here is read later by the submit handler and by the
                            // session-row click query.
                            cm_id = arr[pos - 1].split("__")[0];

                            // The SHG target is the number of SHGs mapped to this CM. It is set
                            // before the summary task starts, so getView, which runs after
                            // disp_all, computes the remaining column from this CM's count.
                            String qry_target_shg = "select count(*)'total_tar_shg' from MP_SHG_CM where cm_id='" + sql_text(cm_id) + "'";
                            String res = Connectivity.find_one_record_sql(qry_target_shg);
                            lbl_total_target_shg.setText(res);
                            String qry1 = "select training_session," +
                                    "sum(case when training_type='Physical' then 1 else 0 end)'Physical'," +
                                    "sum(case when training_type='Virtual' then 1 else 0 end)'Virtual'," +
                                    "count(shg_id)'Total' from T_shg_hns_data_entry where year='" + year + "' and month='" + month + "' and entry_by='" + sql_text(cm_id) + "' group by training_session";
                            myclass_show_all_pending_shg m1 = new myclass_show_all_pending_shg();
                            m1.execute(qry1);

                            // Fetches the latest honorarium entry for the VO, ordered by year and
                            // then month, newest first. Both labels are blanked first and filled
                            // only when exactly two fields come back.
                            String qry2 = "select top 1 Honorarium_received_year,Honorarium_received_month_nm " +
                                    "from T_vo_hns_data_entry where vo_id='" + sql_text(vo_id) + "' " +
                                    "order by Honorarium_received_year desc,Honorarium_received_month desc";
                            String res2 = Connectivity.get_one_row_sql(qry2);
                            String[] arr2 = res2.split("__");
                            lbl_honorarium_recvd_yy.setText("");
                            lbl_honorarium_recvd_mm.setText("");
                            if (arr2.length == 2) {
                                lbl_honorarium_recvd_yy.setText(arr2[0]);
                                lbl_honorarium_recvd_mm.setText(arr2[1]);
                            }
                            
                            // The target is the sum of four per-member flags over this CM's
                            // entries for the period and VO. The CASE returns 0 when no rows match
                            // and the sum is null. The achievement query does the same over the VO
                            // visit tables.
                            String qry_tot_hh_visited_target="select case when (sum(is_third_trimester_preg)+sum(is_children_born)+sum(is_children_5_to_6_month)+sum(is_children_7_to_8_month)) is null then 0 else sum(is_third_trimester_preg)+sum(is_children_born)+sum(is_children_5_to_6_month)+sum(is_children_7_to_8_month) end 'target'  from T_shg_hns_data_entry t1 join T_shg_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where year='" + year + "' and month='" + month + "' and t1.vo_id='" + sql_text(vo_id) + "' and t1.entry_by='" + sql_text(cm_id) + "' ";
                            String qry_tot_hh_visited_achievement="select case when (sum(visited_in_third_trimester_preg)+sum(visited_in_children_born)+sum(visited_in_children_5_to_6_month)+sum(visited_in_children_7_to_8_month)) is null then 0 else sum(visited_in_third_trimester_preg)+sum(visited_in_children_born)+sum(visited_in_children_5_to_6_month)+sum(visited_in_children_7_to_8_month) end 'achievement' from T_vo_hns_data_entry t1 join T_vo_hns_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id where year='"+year+"' and MONTH='"+month+"' and vo_id='"+sql_text(vo_id)+"' and t1.entry_by='"+sql_text(cm_id)+"'";

                            String res_hh_tar=Connectivity.find_one_record_sql(qry_tot_hh_visited_target);
                            String res_hh_ach=Connectivity.find_one_record_sql(qry_tot_hh_visited_achievement);

                            lbl_tot_hh_visited_by_cm_target.setText(res_hh_tar);
                            lbl_tot_hh_visited_by_cm_achievement.setText(res_hh_ach);

                            // The totals are underlined to mark them as tappable for the breakdown
                            // dialog.
                            lbl_tot_hh_visited_by_cm_target.setPaintFlags(lbl_tot_hh_visited_by_cm_target.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            lbl_tot_hh_visited_by_cm_achievement.setPaintFlags(lbl_tot_hh_visited_by_cm_achievement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            // Per-category breakdown in four columns, each with null mapped to 0.
                            // The dialog labels are set only when all four fields arrive;
                            // otherwise they keep the zeros set above.
                            String qry_target = "select case when sum(is_third_trimester_preg) is null then 0 else sum(is_third_trimester_preg) end 'tar_third_trimster',case when sum(is_children_born) is null then 0 else sum(is_children_born) end 'tar_children_born'," +
                                    "case when sum(is_children_5_to_6_month) is null then 0 else sum(is_children_5_to_6_month) end 'tar_children_5_6_month',case when sum(is_children_7_to_8_month) is null then 0 else sum(is_children_7_to_8_month) end 'tar_children_7_8_month' " +
                                    "from T_shg_hns_data_entry t1 join T_shg_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id " +
                                    "where year='"+year+"' and month='"+month+"' and  t1.vo_id='"+sql_text(vo_id)+"' and t1.entry_by='"+sql_text(cm_id)+"'";
                            String qry_achievement = "select case when sum(visited_in_third_trimester_preg) is null then 0 else sum(visited_in_third_trimester_preg) end 'ach_third_trimster',case when sum(visited_in_children_born) is null then 0 else sum(visited_in_children_born) end 'ach_children_born'," +
                                    "case when sum(visited_in_children_5_to_6_month) is null then 0 else sum(visited_in_children_5_to_6_month) end 'ach_children_5_6_month',case when sum(visited_in_children_7_to_8_month) is null then 0 else sum(visited_in_children_7_to_8_month) end 'ach_children_7_8_month' " +
                                    "from T_vo_hns_data_entry t1 join T_vo_hns_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id where year='"+year+"' and MONTH='"+month+"' and vo_id='"+sql_text(vo_id)+"' and t1.entry_by='"+sql_text(cm_id)+"'";

                            String res_tar=Connectivity.get_one_row_sql(qry_target);
                            String res_ach=Connectivity.get_one_row_sql(qry_achievement);

                            String[] arr_tar=res_tar.split("__");
                            String[] arr_ach=res_ach.split("__");
                            if(arr_tar.length==4){
                                lbl_target1.setText(arr_tar[0]);
                                lbl_target2.setText(arr_tar[1]);
                                lbl_target3.setText(arr_tar[2]);
                                lbl_target4.setText(arr_tar[3]);
                            }
                            if(arr_ach.length==4){
                                lbl_achievement1.setText(arr_ach[0]);
                                lbl_achievement2.setText(arr_ach[1]);
                                lbl_achievement3.setText(arr_ach[2]);
                                lbl_achievement4.setText(arr_ach[3]);
                            }

                        } else {
                            // Choosing the placeholder clears cm_id, so the previous CM's id is no
                            // longer held for submit or the row queries.
                            cm_id = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            else{
                cmb_cm_nm.setAdapter(null);
                cm_id="";
            }
        }
    }

}
