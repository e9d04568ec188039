/*
 * Shows aggregated training and nutrition counts for the whole state, one district or one block,
 * chosen through two linked spinners. Startup loads the district list in a background task, and
 * picking a district loads its blocks. Each pick stores the choice in the shared dist_code,
 * block_code, dist_nm, block_nm and block_pos fields, then reloads the totals through
 * myclass_fetch_data_for_report and get_vo_hsc_report. Every SQL text is built from those fields,
 * with block taken before district and no filter meaning state-wide. Results come back as rows
 * split by ":::" with columns split by "__", and underlined labels open breakdown dialogs or
 * detail screens that receive the current selection as intent extras.
 */
package com.example.shg_hns_app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Selection state lives in plain string fields where an empty string means no filter at that
 * level; every query builder here tests block_code.length()>0 first and only then dist_code, so a
 * non-empty block_code decides the filter even when dist_code is also set.
 */
public class dashboard_state extends AppCompatActivity {
    /**
     * Both dialogs are built once in onCreate and reused; each label click refills their text
     * views before calling show, so nothing is inflated again per click.
     */
    Dialog dialog1,dialog2;
    LinearLayout lin_top;
    /**
     * lbl_s1 to lbl_s20 live inside dialog1 and lbl_m1 to lbl_m5 plus lbl_cm_tr_dlg_title inside
     * dialog2, so they must be looked up on those dialogs and not on the activity; the remaining
     * labels belong to the activity layout.
     */
    TextView lbl_kit_gar,lbl_3rd_trimester,lbl_del_cur_month,lbl_lact_5_6_month,lbl_lact_7_8_month,lbl_s1,lbl_s2,lbl_s3,lbl_s4,lbl_s5,lbl_s6,lbl_s7,lbl_s8,lbl_s9,lbl_s10,lbl_s11,lbl_s12,lbl_s13,lbl_s14,lbl_s15,lbl_s16,lbl_s17,lbl_s18,lbl_s19,lbl_s20,lbl_m1,lbl_m2,lbl_m3,lbl_m4,lbl_m5,lbl_cm_tr_dlg_title,lbl_annaprasan_tar_children,lbl_annaprasan_part ;
    Spinner cmb_dist,cmb_block;
    /**
     * block_pos holds the block spinner position minus one as text, and it is passed on to the
     * detail screens together with the codes and names.
     */
    String dist_code="",dist_nm="",block_code="",block_nm="",block_pos="";
    TextView lbl_tot_session_s1_s20,lbl_tot_session_s1_s11,lbl_tot_trained_shg_s1_s11,lbl_tot_trained_cm_m1_m3,lbl_tot_trained_mrp,lbl_tot_trained_cnrp,lbl_refresh_kit_garden,lbl_tot_nutri_entrprize;
    Button btn_close,btn_show_details,btn_cm_tr_close,btn_cm_tr_show_details;
    TextView lbl_tot_nutri_entrprenure,lbl_camp_conducted,lbl_tot_annaprasan_org;
    /**
     * The list's height is set by hand in disp_all and reset to zero before each reload, instead
     * of coming from its layout.
     */
    ListView lv_enterprize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before any of the findViewById calls below, otherwise they
        // find nothing in the activity.
        setContentView(R.layout.dashboard_state);


        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top bar shows a message naming this source file; returning false
        // means the long click is not reported as consumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(dashboard_state.this,"Jeevika","dashboard_state.java").show();
                return false;
            }
        });


        cmb_dist=(Spinner)findViewById(R.id.cmb_dashboard_state_dist);
        cmb_block=(Spinner)findViewById(R.id.cmb_dashboard_state_block);

        lbl_tot_session_s1_s20=(TextView)findViewById(R.id.lbl_dashboard_state_tot_session);
        lbl_tot_session_s1_s11=(TextView)findViewById(R.id.lbl_dashboard_state_tot_session_s1_s11);
        lbl_tot_trained_shg_s1_s11=(TextView)findViewById(R.id.lbl_dashboard_state_tot_trained_shg_s1_s11);
        lbl_tot_trained_cm_m1_m3=(TextView)findViewById(R.id.lbl_dashboard_state_tot_trained_cm_m1_m3);
        lbl_tot_trained_mrp=(TextView)findViewById(R.id.lbl_dashboard_state_tot_trained_mrp);
        lbl_tot_trained_cnrp=(TextView)findViewById(R.id.lbl_dashboard_state_tot_trained_cnrp);
        lbl_kit_gar=(TextView)findViewById(R.id.lbl_dashboard_state_kit_garden);
        lbl_3rd_trimester=(TextView)findViewById(R.id.lbl_dashboard_state_3rd_trimester);
        lbl_del_cur_month=(TextView)findViewById(R.id.lbl_dashboard_state_del_curr_month);
        lbl_lact_5_6_month=(TextView)findViewById(R.id.lbl_dashboard_state_lact_5_6_month);
        lbl_lact_7_8_month=(TextView)findViewById(R.id.lbl_dashboard_state_lact_7_8_month);
        lbl_annaprasan_tar_children=(TextView)findViewById(R.id.lbl_dashboard_state_annaprasan_tar_children);
        lbl_tot_annaprasan_org=(TextView)findViewById(R.id.lbl_dashboard_state_annaprasan_org);
        lbl_annaprasan_part=(TextView)findViewById(R.id.lbl_dashboard_state_annaprasan_children_participated);
        lbl_camp_conducted=(TextView)findViewById(R.id.lbl_dashboard_state_tot_camp_conducted);
        lbl_tot_nutri_entrprize=(TextView)findViewById(R.id.lbl_dashboard_state_tot_nutri_entriprize);
        lbl_tot_nutri_entrprenure=(TextView)findViewById(R.id.lbl_dashboard_state_tot_nutri_entrprenure);
        lbl_refresh_kit_garden=(TextView)findViewById(R.id.lbl_dashboard_state_refresh_kit_garden);
        lv_enterprize=(ListView)findViewById(R.id.lv_dashboard_state_enterprize);

        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any paint flags already set and
        // marks the labels that react to taps. The two s1_s11 labels and the refresh label are
        // left without underline, and the two s1_s11 labels get no click listener.
        lbl_tot_session_s1_s20.setPaintFlags(lbl_tot_session_s1_s20.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_trained_cm_m1_m3.setPaintFlags(lbl_tot_trained_cm_m1_m3.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_trained_mrp.setPaintFlags(lbl_tot_trained_mrp.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_trained_cnrp.setPaintFlags(lbl_tot_trained_cnrp.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_kit_gar.setPaintFlags(lbl_kit_gar.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_3rd_trimester.setPaintFlags(lbl_3rd_trimester.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_del_cur_month.setPaintFlags(lbl_del_cur_month.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_lact_5_6_month.setPaintFlags(lbl_lact_5_6_month.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_lact_7_8_month.setPaintFlags(lbl_lact_7_8_month.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_annaprasan_tar_children.setPaintFlags(lbl_annaprasan_tar_children.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_annaprasan_org.setPaintFlags(lbl_tot_annaprasan_org.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_annaprasan_part.setPaintFlags(lbl_annaprasan_part.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_camp_conducted.setPaintFlags(lbl_camp_conducted.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_nutri_entrprize.setPaintFlags(lbl_tot_nutri_entrprize.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        lbl_tot_nutri_entrprenure.setPaintFlags(lbl_tot_nutri_entrprenure.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);



        // The dialog's content is set at once so its child views can be looked up here, long
        // before the dialog is first shown.
        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.custom_dlg_dashboard_session_wise_report);

        // By default the whole district list is loaded in name order. District and Block users get
        // a query limited to their own district, and their codes are copied into dist_code or
        // block_code so later report queries can filter on them.
        String qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district order by district_name";
        if(user_info.ulevel.equalsIgnoreCase("District User")){
            qry = "select DISTRICT_ID, DISTRICT_NAME as District from m_district where DISTRICT_ID='"+user_info.dist_code+"'";
            dist_code=user_info.dist_code;
        }else if(user_info.ulevel.equalsIgnoreCase("Block User")){
            qry="select DISTRICT_ID, DISTRICT_NAME as District from m_district where DISTRICT_ID='"+user_info.dist_code+"'";
            block_code=user_info.block_code;

        }
        // The district rows arrive later in onPostExecute on the UI thread, which fills cmb_dist
        // and attaches the listener that drives every report load.
        myclass_add_item_in_dist m1 = new myclass_add_item_in_dist();
        m1.execute(qry);

        // These lookups work only because dialog1 already has its content view; the twenty labels
        // show the per-session totals S1 to S20.
        lbl_s1 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s1);
        lbl_s2 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s2);
        lbl_s3 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s3);
        lbl_s4 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s4);
        lbl_s5 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s5);
        lbl_s6 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s6);
        lbl_s7 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s7);
        lbl_s8 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s8);
        lbl_s9 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s9);
        lbl_s10 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s10);
        lbl_s11 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s11);
        lbl_s12 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s12);
        lbl_s13 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s13);
        lbl_s14 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s14);
        lbl_s15 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s15);
        lbl_s16 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s16);
        lbl_s17 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s17);
        lbl_s18 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s18);
        lbl_s19 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s19);
        lbl_s20 = (TextView) dialog1.findViewById(R.id.lbl_custom_dlg_dashboard_session_wise_report_s20);
        btn_close = (Button) dialog1.findViewById(R.id.btn_custom_dlg_dashboard_close);
        btn_show_details = (Button) dialog1.findViewById(R.id.btn_custom_dlg_dashboard_show_details);

        dialog2 = new Dialog(this);
        dialog2.setContentView(R.layout.custom_dlg_dashboard_cm_cnrp_user);

        lbl_m1 = (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m1);
        lbl_m2 = (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m2);
        lbl_m3 = (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m3);
        lbl_m4 = (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m4);
        lbl_m5 = (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_m5);
        lbl_cm_tr_dlg_title= (TextView) dialog2.findViewById(R.id.lbl_custom_dlg_dashboard_cm_cnrp_user_title);
        btn_cm_tr_close = (Button) dialog2.findViewById(R.id.btn_custom_dlg_dashboard_cm_cnrp_user_close);
        btn_cm_tr_show_details = (Button) dialog2.findViewById(R.id.btn_custom_dlg_dashboard_cm_cnrp_user_show_details);

        lbl_tot_session_s1_s20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details button stays hidden unless a block is selected, so the session-wise
                // detail screen opens only with a block filter.
                btn_show_details.setVisibility(View.GONE);
                // Clearing first means a short or failed result leaves empty labels instead of the
                // numbers from the previous click.
                all_data_clear_shg_training();
                // Each session column is summed on its own, giving one row of twenty values in the
                // order S1 to S20, so arr[i] goes to lbl_s(i+1); the block and district variants
                // differ only in their where clause.
                String qry = "select sum(S1)'S1', sum(S2)'S2', sum(S3)'S3', sum(S4)'S4', sum(S5)'S5', sum(S6)'S6', sum(S7)'S7', sum(S8)'S8', sum(S9)'S9', sum(S10)'S10',sum(S11)'S11',sum(S12)'S12',sum(S13)'S13',sum(S14)'S14',sum(S15)'S15',sum(S16)'S16',sum(S17)'S17',sum(S18)'S18',sum(S19)'S19',sum(S20)'S20' from RPT_SHG_Training_Status";
                if(block_code.length()>0){
                    qry = "select sum(S1)'S1', sum(S2)'S2', sum(S3)'S3', sum(S4)'S4', sum(S5)'S5', sum(S6)'S6', sum(S7)'S7', sum(S8)'S8', sum(S9)'S9', sum(S10)'S10',sum(S11)'S11',sum(S12)'S12',sum(S13)'S13',sum(S14)'S14',sum(S15)'S15',sum(S16)'S16',sum(S17)'S17',sum(S18)'S18',sum(S19)'S19',sum(S20)'S20' from RPT_SHG_Training_Status where block_id='"+block_code+"'";
                    btn_show_details.setVisibility(View.VISIBLE);
                }else{
                    if(dist_code.length()>0){
                        qry = "select sum(S1)'S1', sum(S2)'S2', sum(S3)'S3', sum(S4)'S4', sum(S5)'S5', sum(S6)'S6', sum(S7)'S7', sum(S8)'S8', sum(S9)'S9', sum(S10)'S10',sum(S11)'S11',sum(S12)'S12',sum(S13)'S13',sum(S14)'S14',sum(S15)'S15',sum(S16)'S16',sum(S17)'S17',sum(S18)'S18',sum(S19)'S19',sum(S20)'S20' from RPT_SHG_Training_Status where district_id='"+dist_code+"'";

                    }
                }
                // This query runs synchronously on the click's thread, unlike the AsyncTask
                // loaders, and the row's columns come back joined by "__".
                String res=Connectivity.get_one_row_sql(qry);
                String[] arr=res.split("__");
                // With fewer than twenty fields the cleared labels stay blank. String.split drops
                // trailing empty strings, so a row whose last columns are empty also fails this
                // check.
                if(arr.length>=20){
                    lbl_s1.setText(arr[0]);
                    lbl_s2.setText(arr[1]);
                    lbl_s3.setText(arr[2]);
                    lbl_s4.setText(arr[3]);
                    lbl_s5.setText(arr[4]);
                    lbl_s6.setText(arr[5]);
                    lbl_s7.setText(arr[6]);
                    lbl_s8.setText(arr[7]);
                    lbl_s9.setText(arr[8]);
                    lbl_s10.setText(arr[9]);
                    lbl_s11.setText(arr[10]);
                    lbl_s12.setText(arr[11]);
                    lbl_s13.setText(arr[12]);
                    lbl_s14.setText(arr[13]);
                    lbl_s15.setText(arr[14]);
                    lbl_s16.setText(arr[15]);
                    lbl_s17.setText(arr[16]);
                    lbl_s18.setText(arr[17]);
                    lbl_s19.setText(arr[18]);
                    lbl_s20.setText(arr[19]);
                }
                dialog1.show();

                // The close and details listeners are set again on every click; each call replaces
                // the earlier one, so only a single handler stays attached.
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                btn_show_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen gets the current selection; block_pos is the block
                        // spinner index minus one, as set in the block listener.
                        Intent in=new Intent(dashboard_state.this,rpt_session_wise_report.class);
                        in.putExtra("report_type","SHG Training Report");
                        in.putExtra("dist_code",dist_code);
                        in.putExtra("dist_nm",dist_nm);
                        in.putExtra("block_code",block_code);
                        in.putExtra("block_nm",block_nm);
                        in.putExtra("block_pos",block_pos);
                        startActivity(in);
                    }
                });

            }
        });
        lbl_tot_trained_cm_m1_m3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the session dialog, the details button is shown only when a block filter
                // is active.
                btn_cm_tr_show_details.setVisibility(View.GONE);
                // The inner select makes one distinct string per cadre and module by concatenating
                // cm_cnrp_id and module_name, so repeated completed-training rows for the same
                // pair count once. The outer sums then count the strings ending in M1 to M5. For
                // example, if cadre id 7 has two completed rows with a module name ending in M1
                // and one ending in M2, the distinct set holds two strings, giving M1 = 1 and M2 =
                // 1.
                String qry = "select sum(case when tt1.trained_cm like '%M1' then 1 else 0 end)'M1',sum(case when tt1.trained_cm like '%M2' then 1 else 0 end)'M2',sum(case when tt1.trained_cm like '%M3' then 1 else 0 end)'M3',sum(case when tt1.trained_cm like '%M4' then 1 else 0 end)'M4',sum(case when tt1.trained_cm like '%M5' then 1 else 0 end)'M5' from (select distinct concat(cm_cnrp_id,module_name) as trained_cm from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CM User' and training_completed_status='Yes') tt1";
                if(block_code.length()>0){
                    // The block and district filters are applied to the joined profile table's
                    // block_code and district_code, not to the training table.
                    qry = "select sum(case when tt1.trained_cm like '%M1' then 1 else 0 end)'M1',sum(case when tt1.trained_cm like '%M2' then 1 else 0 end)'M2',sum(case when tt1.trained_cm like '%M3' then 1 else 0 end)'M3',sum(case when tt1.trained_cm like '%M4' then 1 else 0 end)'M4',sum(case when tt1.trained_cm like '%M5' then 1 else 0 end)'M5' from (select distinct concat(cm_cnrp_id,module_name) as trained_cm from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CM User' and training_completed_status='Yes' and t2.block_code='"+block_code+"') tt1";
                    btn_cm_tr_show_details.setVisibility(View.VISIBLE);
                }else if(dist_code.length()>0){
                    qry = "select sum(case when tt1.trained_cm like '%M1' then 1 else 0 end)'M1',sum(case when tt1.trained_cm like '%M2' then 1 else 0 end)'M2',sum(case when tt1.trained_cm like '%M3' then 1 else 0 end)'M3',sum(case when tt1.trained_cm like '%M4' then 1 else 0 end)'M4',sum(case when tt1.trained_cm like '%M5' then 1 else 0 end)'M5' from (select distinct concat(cm_cnrp_id,module_name) as trained_cm from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CM User' and training_completed_status='Yes' and t2.district_code='"+dist_code+"') tt1";
                }
                String res=Connectivity.get_one_row_sql(qry);
                String[] arr=res.split("__");
                // Five fields are expected, in the order M1 to M5. The labels are not cleared
                // before this query, so a shorter result leaves whatever they showed last.
                if(arr.length>=5){
                    lbl_m1.setText(arr[0]);
                    lbl_m2.setText(arr[1]);
                    lbl_m3.setText(arr[2]);
                    lbl_m4.setText(arr[3]);
                    lbl_m5.setText(arr[4]);
                }
                // The title is set on each open, because the dialog's title label is filled only
                // here.
                lbl_cm_tr_dlg_title.setText("CM Training Report");
                dialog2.show();

                btn_cm_tr_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                btn_cm_tr_show_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in=new Intent(dashboard_state.this,rpt_module_wise_cm_report.class);
                        in.putExtra("report_type","CM Training Report");
                        in.putExtra("dist_code",dist_code);
                        in.putExtra("dist_nm",dist_nm);
                        in.putExtra("block_code",block_code);
                        in.putExtra("block_nm",block_nm);
                        in.putExtra("block_pos",block_pos);
                        startActivity(in);
                    }
                });
            }
        });

        lbl_tot_trained_cnrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target screen is chosen by user_info.ulevel and not by the spinner
                // selection. Admin and State users open the state report with no extras; District
                // users pass their own district; Block users pass district name and block; MRP
                // users also pass the clf id and name. Any other level opens nothing.
                if(user_info.ulevel.equalsIgnoreCase("Admin User")){
                    Intent in=new Intent(dashboard_state.this,cnrp_training_report_state.class);
                    startActivity(in);
                }else if(user_info.ulevel.equalsIgnoreCase("State User")){
                    Intent in=new Intent(dashboard_state.this,cnrp_training_report_state.class);
                    startActivity(in);
                }else if(user_info.ulevel.equalsIgnoreCase("District User")){
                    Intent in=new Intent(dashboard_state.this,cnrp_training_report_dist.class);
                    in.putExtra("dist_code",user_info.dist_code);
                    in.putExtra("dist_nm",user_info.dist_nm);
                    startActivity(in);
                }else if(user_info.ulevel.equalsIgnoreCase("Block User")){
                    Intent in=new Intent(dashboard_state.this,cnrp_training_report_block.class);
                    in.putExtra("dist_nm",user_info.dist_nm);
                    in.putExtra("block_code",user_info.block_code);
                    in.putExtra("block_nm",user_info.block_nm);
                    startActivity(in);
                }else if(user_info.ulevel.equalsIgnoreCase("MRP User")){
                    Intent in=new Intent(dashboard_state.this,cnrp_training_report_clf.class);
                    in.putExtra("dist_nm",user_info.dist_nm);
                    in.putExtra("block_code",user_info.block_code);
                    in.putExtra("block_nm",user_info.block_nm);
                    in.putExtra("clf_code",user_info.clf_id);
                    in.putExtra("clf_nm",user_info.clf_name);
                    startActivity(in);
                }
            }
        });
        lbl_kit_gar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The kitchen garden detail screen needs a block selection; without one a message
                // asks the user to choose district and block first.
                if(block_code.length()>0){
                    Intent in=new Intent(dashboard_state.this,rpt_kitchen_garden_report.class);
                    in.putExtra("report_type", "Having Kitchen Garden Details");
                    in.putExtra("dist_code", dist_code);
                    in.putExtra("dist_nm", dist_nm);
                    in.putExtra("block_code", block_code);
                    in.putExtra("block_nm", block_nm);
                    startActivity(in);
                }else{
                    Utility.msgdlg(dashboard_state.this,"Jeevika","Please Select District and Block first.").show();
                }
            }
        });
        lbl_refresh_kit_garden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query sums have_nutri_garden over member rows of the previous month.
                // year(getdate()) and month(getdate())-1 are evaluated on the database server's
                // clock, not the device's.
                String qry_kit_gar="select sum(have_nutri_garden)'tot_kit_gar' from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where year= year(getdate()) and  month=month(getdate())-1" ;
                if(block_code.length()>0){
                    qry_kit_gar="select isnull(sum(have_nutri_garden),0)'tot_kit_gar' from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where t1.block_code='"+block_code+"' and year= year(getdate()) and  month=month(getdate())-1" ;
                }else{
                    if(dist_code.length()>0){
                        qry_kit_gar="select isnull(sum(have_nutri_garden),0)'tot_kit_gar' from T_SHG_hns_data_entry t1 join T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id where t1.dist_code='"+dist_code+"' and year= year(getdate()) and  month=month(getdate())-1" ;
                    }
                }
                // The replace call only matches while all three variants above keep that exact
                // date clause, including its double space. If the clause is edited in one place
                // only, the replacement quietly stops applying to that variant.
                if(Utility.get_current_month()==0)  //if current month is January then month =12 and year=((current_year)-1)
                    qry_kit_gar=qry_kit_gar.replace("year= year(getdate()) and  month=month(getdate())-1","year= year(getdate())-1 and  month=12");
                // The refreshed value overwrites lbl_kit_gar, which myclass_fetch_data_for_report
                // had filled from the RPT_Kitchen_Garden_in_Prev_Month summary.
                myclass_refresh_kitchen_garden_report m1=new myclass_refresh_kitchen_garden_report();
                m1.execute(qry_kit_gar);
            }
        });
        lbl_camp_conducted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Campaign details, like the other detail screens below, open only with a block
                // selected.
                if(block_code.length()>0){
                    Intent in=new Intent(dashboard_state.this,rpt_campaign_conducted.class);
                    in.putExtra("report_type", "Campaign Conducted Details in VO");
                    in.putExtra("dist_code", dist_code);
                    in.putExtra("dist_nm", dist_nm);
                    in.putExtra("block_code", block_code);
                    in.putExtra("block_nm", block_nm);
                    startActivity(in);
                }else{
                    Utility.msgdlg(dashboard_state.this,"Jeevika","Please Select District and Block first.").show();
                }
            }
        });
        // The enterprise and entrepreneur labels both open the same screen with the same report
        // type and extras.
        lbl_tot_nutri_entrprize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(block_code.length()>0){
                    Intent in=new Intent(dashboard_state.this,rpt_nutri_enterprize.class);
                    in.putExtra("report_type", "Nutri-Enterprize Details in VO");
                    in.putExtra("dist_code", dist_code);
                    in.putExtra("dist_nm", dist_nm);
                    in.putExtra("block_code", block_code);
                    in.putExtra("block_nm", block_nm);
                    startActivity(in);
                }else{
                    Utility.msgdlg(dashboard_state.this,"Jeevika","Please Select District and Block first.").show();
                }
            }
        });
        lbl_tot_nutri_entrprenure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(block_code.length()>0){
                    Intent in=new Intent(dashboard_state.this,rpt_nutri_enterprize.class);
                    in.putExtra("report_type", "Nutri-Enterprize Details in VO");
                    in.putExtra("dist_code", dist_code);
                    in.putExtra("dist_nm", dist_nm);
                    in.putExtra("block_code", block_code);
                    in.putExtra("block_nm", block_nm);
                    startActivity(in);
                }else{
                    Utility.msgdlg(dashboard_state.this,"Jeevika","Please Select District and Block first.").show();
                }
            }
        });



    }

    /**
     * Resets the twenty session labels of dialog1, so each dialog opening starts blank before the
     * new sums are applied.
     */
    void all_data_clear_shg_training(){
        lbl_s1.setText("");
        lbl_s2.setText("");
        lbl_s3.setText("");
        lbl_s4.setText("");
        lbl_s5.setText("");
        lbl_s6.setText("");
        lbl_s7.setText("");
        lbl_s8.setText("");
        lbl_s9.setText("");
        lbl_s10.setText("");
        lbl_s11.setText("");
        lbl_s12.setText("");
        lbl_s13.setText("");
        lbl_s14.setText("");
        lbl_s15.setText("");
        lbl_s16.setText("");
        lbl_s17.setText("");
        lbl_s18.setText("");
        lbl_s19.setText("");
        lbl_s20.setText("");
    }
    /**
     * Sums the current month's VO home-visit counts, whereas the other monthly figures use the
     * previous month, and applies the same block-then-district filter. It runs synchronously and
     * is called right after myclass_fetch_data_for_report is started from the spinner listeners.
     * The five columns come back in the order third trimester, born this month, 5 to 6 months, 7
     * to 8 months, annaprasan participation.
     */
    void get_vo_hsc_report(){
        String qry = "select sum(visited_in_third_trimester_preg)'visited_3rd_trimester',sum(visited_in_children_born)'del_cur_month',sum(visited_in_children_5_to_6_month)'lactation_5_to_6_month',sum(visited_in_children_7_to_8_month)'lactation_7_to_8_month',sum(participated_in_annaprasan)'part_annprasan_day' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id join cbo_data.dbo.m_cbo t3 on t1.vo_id collate database_default=t3.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate())";
        if(block_code.length()>0){
            qry = "select sum(visited_in_third_trimester_preg)'visited_3rd_trimester',sum(visited_in_children_born)'del_cur_month',sum(visited_in_children_5_to_6_month)'lactation_5_to_6_month',sum(visited_in_children_7_to_8_month)'lactation_7_to_8_month',sum(participated_in_annaprasan)'part_annprasan_day' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id join cbo_data.dbo.m_cbo t3 on t1.vo_id collate database_default=t3.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate()) and t3.Block_ID='"+block_code+"'";
        }else{
            if(dist_code.length()>0){
                qry = "select sum(visited_in_third_trimester_preg)'visited_3rd_trimester',sum(visited_in_children_born)'del_cur_month',sum(visited_in_children_5_to_6_month)'lactation_5_to_6_month',sum(visited_in_children_7_to_8_month)'lactation_7_to_8_month',sum(participated_in_annaprasan)'part_annprasan_day' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id join cbo_data.dbo.m_cbo t3 on t1.vo_id collate database_default=t3.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate()) and t3.District_ID='"+dist_code+"'";
            }
        }
        String res=Connectivity.get_one_row_sql(qry);
        String[] arr=res.split("__");
        // Exactly five fields are needed. Otherwise the labels are left unchanged, since nothing
        // clears them here.
        if(arr.length==5){
            lbl_3rd_trimester.setText(arr[0]);
            lbl_del_cur_month.setText(arr[1]);
            lbl_lact_5_6_month.setText(arr[2]);
            lbl_lact_7_8_month.setText(arr[3]);
            lbl_annaprasan_part.setText(arr[4]);
            // The annaprasan target-children label shows the same value as the 5-to-6-month
            // lactation count, arr[2].
            lbl_annaprasan_tar_children.setText(arr[2]);
        }
    }
    /**
     * Fills the enterprise list from rows split by ":::". A result is accepted only if its first
     * row has more than one "__" field. An empty string splits into one empty element with a
     * single field, so it falls through to clearing the adapter.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String arr[]=res.split(":::");
        if(arr.length>=1){
            String sp[]=arr[0].split("__");
            if(sp.length>1){  //validating
                int h=0;
                // The height grows by 105 for each row; for example three rows give 315.
                // LayoutParams heights are in pixels.
                for (String item:arr) {
                    al.add(item);
                    h=h+105;
                }
                // The adapter receives the raw rows, still joined by "__", and getView splits each
                // row when it is drawn.
                LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_dashboard_state_enterprize,R.id.lbl_template_dashboard_state_enterprize_enterprize_nm,arr);
                lv_enterprize.setAdapter(adapter);
                ViewGroup.LayoutParams params = lv_enterprize.getLayoutParams();
                // An explicit height is set so the list shows every row instead of its layout's
                // size; each row is counted as 105 pixels.
                params.height = h;
                lv_enterprize.setLayoutParams(params);

                return;
            }
        }
        // Setting a null adapter empties the list when the result has no valid rows.
        lv_enterprize.setAdapter(null);
    }
    /**
     * Adapter over raw "__"-joined enterprise rows that binds three columns of each row into the
     * row template.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        String[] item_list;
        /**
         * vg is the row layout resource, kept as groupid for inflation; id names the text view
         * ArrayAdapter would bind by default, but getView below does all the binding itself.
         */
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // The holder created here is replaced by the tag read below. A recycled convertView
            // keeps the holder set when it was first inflated, so the three lookups run once per
            // row view.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                viewHolder.lbl_ent_nm=(TextView)rowView.findViewById(R.id.lbl_template_dashboard_state_enterprize_enterprize_nm) ;
                viewHolder.lbl_tot_enterprize=(TextView)rowView.findViewById(R.id.lbl_template_dashboard_state_enterprize_tot_enterprize) ;
                viewHolder.lbl_tot_entrepreneur=(TextView)rowView.findViewById(R.id.lbl_template_dashboard_state_enterprize_tot_entrepreneur) ;
                rowView.setTag(viewHolder);
            }
            // Each row needs at least four fields: ID, name, enterprise count and entrepreneur
            // total, in the order selected by qry_enterprize. items[0] is not shown, and a shorter
            // row throws ArrayIndexOutOfBoundsException.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_ent_nm.setText(items[1]);
            viewHolder.lbl_tot_enterprize.setText(items[2]);
            viewHolder.lbl_tot_entrepreneur.setText(items[3]);

            return rowView;
        }
        @Override
        public void onClick(View v) {
            int position=(Integer) v.getTag();
            String nm=item_list[position].split("__")[0];
        }

        /**
         * Caches the three text views of a row so recycled views skip findViewById.
         */
        class ViewHolder{
            public TextView lbl_ent_nm,lbl_tot_enterprize,lbl_tot_entrepreneur;
        }

    }

    /**
     * Loads the enterprise rows off the UI thread and hands them to disp_all, showing a progress
     * dialog while waiting.
     */
    class myclass_show_enterpreneur_list extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // The rows come back separated by ":::" with columns joined by "__", which is the
            // format disp_all parses.
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(dashboard_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * Builds nine report queries from the current selection on the background thread, runs them
     * one after another and joins their answers with "__" for onPostExecute. Because the selection
     * fields are read when doInBackground runs, a selection changed meanwhile is what gets
     * queried.
     */
    class myclass_fetch_data_for_report extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // An SHG counts as trained when its S1 to S11 values add up to exactly 11, and each
            // SHG is counted once through count(distinct ...).
            String qry_trained_shg_s1_s11="select count(distinct case when (S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11)=11 then shg_id end ) tot_trained_shg from RPT_SHG_Training_Status";
            String qry_tot_session_s1_s20="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11+S12+S13+S14+S15+S16+S17+S18+S19+S20) Tot_session_Training from RPT_SHG_Training_Status";
            String qry_tot_session_s1_s11="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11) Tot_session_Training from RPT_SHG_Training_Status";
            // A CM counts as trained when M1+M2+M3 equals 3 in the summary table; CNRPs are
            // counted below from completed training rows instead.
            String qry_trained_cm_m1_m3="select count(distinct case when (M1+M2+M3)=3 then cm_cnrp_id end ) tot_trained_cm from RPT_Total_CM_CNRP_Training_Status where user_type='CM User'";
            String qry_trained_cnrp="select count(distinct cm_cnrp_id)'tot_trained_cm' from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CNRP User' and training_completed_status='Yes' ";
            String qry_kit_gar="select sum(Total_Kitchen_Garden_Prev_Month) from RPT_Kitchen_Garden_in_Prev_Month";
            // Annaprasan days and campaigns are counted for the previous month on the server's
            // clock, like the kitchen garden refresh.
            String qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate())-1";
            String qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate()) and  month=month(getdate())-1";
            // Here the two monthly queries are replaced whole rather than patched with replace, so
            // each variant carries its own year-1 and month 12 clause.
            if(Utility.get_current_month()==0){  //if current month is January then month =12 and year=((current_year)-1)
                qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate())-1 and  month=12";
                qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate())-1 and  month=12";
            }
            // Returns two columns, the count of enterprise rows and the entrepreneur total, so
            // this single result adds two fields to the joined string.
            String qry_tot_nutri_enterprize="select count(t2.FNHW_item_id)'total_enterprize' ,isnull(sum(t2.Total_Nutri_Entreprenuer),0)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id";

            // The block filter wins over the district one; with neither set, the state-wide texts
            // above are used unchanged.
            if(block_code.length()>0){
                qry_trained_shg_s1_s11="select count(distinct case when (S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11)=11 then shg_id end ) tot_trained_shg from RPT_SHG_Training_Status where Block_ID='"+block_code+"'";
                qry_tot_session_s1_s20="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11+S12+S13+S14+S15+S16+S17+S18+S19+S20) Tot_session_Training from RPT_SHG_Training_Status where Block_ID='"+block_code+"'";
                qry_tot_session_s1_s11="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11) Tot_session_Training from RPT_SHG_Training_Status where Block_ID='"+block_code+"'";
                qry_trained_cm_m1_m3="select count(distinct case when (M1+M2+M3)=3 then cm_cnrp_id end ) tot_trained_cm from RPT_Total_CM_CNRP_Training_Status where user_type='CM User' and Block_ID='"+block_code+"'";
                qry_trained_cnrp="select count(distinct cm_cnrp_id)'tot_trained_cm' from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CNRP User' and training_completed_status='Yes' and t2.block_code='"+block_code+"'";
                qry_kit_gar="select sum(Total_Kitchen_Garden_Prev_Month) from RPT_Kitchen_Garden_in_Prev_Month where block_id='"+block_code+"'";
                qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate())-1 and t2.Block_ID='"+block_code+"'";
                qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate()) and  month=month(getdate())-1 and t2.Block_ID='"+block_code+"'";
                // The rollover check is repeated inside each branch because the branch rewrites
                // the monthly queries after the first check has run.
                if(Utility.get_current_month()==0){  //if current month is January then month =12 and year=((current_year)-1)
                    qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate())-1 and  month=12 and t2.Block_ID='"+block_code+"'";
                    qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate())-1 and  month=12 and t2.Block_ID='"+block_code+"'";
                }
                qry_tot_nutri_enterprize="select count(t2.FNHW_item_id)'total_enterprize' ,isnull(sum(t2.Total_Nutri_Entreprenuer),0)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id  join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id  where t3.Block_ID='"+block_code+"'";
            }
            else{
                if(dist_code.length()>0){
                    qry_trained_shg_s1_s11="select count(distinct case when (S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11)=11 then shg_id end ) tot_trained_shg from RPT_SHG_Training_Status where District_ID='"+dist_code+"'";
                    qry_tot_session_s1_s20="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11+S12+S13+S14+S15+S16+S17+S18+S19+S20) Tot_session_Training from RPT_SHG_Training_Status where District_ID='"+dist_code+"'";
                    qry_tot_session_s1_s11="select sum(S1+S2+S3+S4+S5+S6+S7+S8+S9+S10+S11) Tot_session_Training from RPT_SHG_Training_Status where District_ID='"+dist_code+"'";
                    qry_trained_cm_m1_m3="select count(distinct case when (M1+M2+M3)=3 then cm_cnrp_id end ) tot_trained_cm from RPT_Total_CM_CNRP_Training_Status where user_type='CM User' and District_ID='"+dist_code+"'";
                    qry_trained_cnrp="select count(distinct cm_cnrp_id)'tot_trained_cm' from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id where cadre_type='CNRP User' and training_completed_status='Yes' and t2.district_code='"+dist_code+"'";
                    qry_kit_gar="select sum(Total_Kitchen_Garden_Prev_Month) from RPT_Kitchen_Garden_in_Prev_Month where district_id='"+dist_code+"'";
                    qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate()) and  month=month(getdate())-1 and t2.District_ID='"+dist_code+"'";
                    qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate()) and  month=month(getdate())-1 and t2.District_ID='"+dist_code+"'";
                    if(Utility.get_current_month()==0){  //if current month is January then month =12 and year=((current_year)-1)
                        qry_tot_annaprasan_org="select isnull( sum(t1.tot_annaprasan_day_org),0)'annprasan_org' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where year=year(getdate())-1 and  month=12 and t2.District_ID='"+dist_code+"'";
                        qry_tot_camp_conducted="select count(campaign_conducted)'camp_conducted' from T_VO_HNS_data_entry t1 join cbo_data.dbo.m_cbo t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.campaign_conducted='Yes' and year=year(getdate())-1 and  month=12 and t2.District_ID='"+dist_code+"'";
                    }
                    qry_tot_nutri_enterprize="select count(t2.FNHW_item_id)'total_enterprize' ,isnull(sum(t2.Total_Nutri_Entreprenuer),0)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id  join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id  where t3.District_ID='"+dist_code+"'";
                }

            }
            // The call order fixes the field order that onPostExecute reads, so adding or moving a
            // query means changing both places.
            String res1=Connectivity.find_one_record_sql(qry_tot_session_s1_s20);
            String res2=Connectivity.find_one_record_sql(qry_trained_cm_m1_m3);
            String res3=Connectivity.find_one_record_sql(qry_trained_cnrp);
            String res4=Connectivity.find_one_record_sql(qry_kit_gar);
            String res5=Connectivity.find_one_record_sql(qry_tot_annaprasan_org);
            String res6=Connectivity.find_one_record_sql(qry_tot_camp_conducted);
            String res7=Connectivity.get_one_row_sql(qry_tot_nutri_enterprize);
            String res8=Connectivity.get_one_row_sql(qry_tot_session_s1_s11);
            String res9=Connectivity.get_one_row_sql(qry_trained_shg_s1_s11);
            // For example, answers 120, 35, 8, 400, 12, 5, "6__14", 90 and 30 join to a string
            // that splits into ten fields, with arr[6] = 6 enterprises and arr[7] = 14
            // entrepreneurs.
            return res1+"__"+res2+"__"+res3+"__"+res4+"__"+res5+"__"+res6+"__"+res7+"__"+res8+"__"+res9;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(dashboard_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // All ten labels are blanked first, so any field count other than ten leaves them
            // empty. An empty last answer is dropped by split, which gives nine fields and shows
            // nothing.
            String[] arr=res.split("__");
            lbl_tot_session_s1_s20.setText("");
            lbl_tot_session_s1_s11.setText("");
            lbl_tot_trained_shg_s1_s11.setText("");
            lbl_tot_trained_cm_m1_m3.setText("");
            lbl_tot_trained_cnrp.setText("");
            lbl_kit_gar.setText("");
            lbl_tot_annaprasan_org.setText("");
            lbl_camp_conducted.setText("");
            lbl_tot_nutri_entrprize.setText("");
            lbl_tot_nutri_entrprenure.setText("");
            if(arr.length==10){
                lbl_tot_session_s1_s20.setText(arr[0]);
                lbl_tot_trained_cm_m1_m3.setText(arr[1]);
                lbl_tot_trained_cnrp.setText(arr[2]);
                lbl_kit_gar.setText(arr[3]);
                lbl_tot_annaprasan_org.setText(arr[4]);
                lbl_camp_conducted.setText(arr[5]);
                lbl_tot_nutri_entrprize.setText(arr[6]);
                lbl_tot_nutri_entrprenure.setText(arr[7]);
                lbl_tot_session_s1_s11.setText(arr[8]);
                lbl_tot_trained_shg_s1_s11.setText(arr[9]);
            }
            // Groups enterprises by activity id and Hindi name. Each row has the four columns ID,
            // name, count and entrepreneur total that LstViewAdapter.getView expects, filtered the
            // same block-then-district way.
            String qry_enterprize="select t4.ID, t4.Items_Hindi,count(t2.FNHW_item_id)'total_enterprize' ,sum(t2.Total_Nutri_Entreprenuer)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id group by t4.ID,t4.Items_Hindi";
            if(block_code.length()>0){
                qry_enterprize="select t4.ID, t4.Items_Hindi,count(t2.FNHW_item_id)'total_enterprize' ,sum(t2.Total_Nutri_Entreprenuer)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id where t3.Block_ID='"+block_code+"'  group by t4.ID,t4.Items_Hindi";

            }else if(dist_code.length()>0){
                qry_enterprize="select t4.ID, t4.Items_Hindi,count(t2.FNHW_item_id)'total_enterprize' ,sum(t2.Total_Nutri_Entreprenuer)'total_entrepreneur' from T_VO_HNS_data_entry t1 join  T_VO_HNS_data_entry_Nutri_Enterprize t2 on t1.vo_entry_id=t2.vo_entry_id join CBO_DATA.dbo.M_CBO t3 on t3.CBO_ID collate database_default=t1.vo_id join M_Nutri_Enterprize_Activity t4 on t4.ID=t2.FNHW_item_id where t3.District_ID='"+dist_code+"'  group by t4.ID,t4.Items_Hindi";

            }
            // The list is collapsed to zero height before the reload, so old rows take no space
            // until disp_all sizes it again.
            ViewGroup.LayoutParams params = lv_enterprize.getLayoutParams();
            params.height = 0;
            lv_enterprize.setLayoutParams(params);
            // The list load is started as a follow-on task, and this task's progress dialog is
            // dismissed right after starting it.
            myclass_show_enterpreneur_list m1=new myclass_show_enterpreneur_list();
            m1.execute(qry_enterprize);
            pd.dismiss();

        }
    }
    /**
     * Loads the blocks of the chosen district and builds cmb_block. arr and al belong to this task
     * instance, so the listener it attaches indexes the rows of this load.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String ,String>{
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(dashboard_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The progress dialog is dismissed before parsing, so it closes even when the result
            // fails validation.
            pd.dismiss();
            String[] ss = res.split(":::");
            arr=ss;
            if(ss.length>=1){
                String sp[]=ss[0].split("__");
                if(sp.length>1){  //validating
                    // "---ALL---" sits at position 0 and moves every block down by one, which is
                    // why the listener reads arr[pos-1].
                    al.add(0,"---ALL---");
                    for (String str: ss) {
                        String[] dist = str.split("__");
                        // Only rows with exactly two fields, id and name, become spinner entries.
                        if (dist.length == 2)
                            al.add(dist[1]);
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(dashboard_state.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_block.setAdapter(da);
                    cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // block_pos is the position minus one; for example the third block at
                            // position 3 gives "2". Picking ALL clears the block and sets "0".
                            int pos=cmb_block.getSelectedItemPosition();
                            block_pos=""+(pos-1);
                            if(pos>0){
                                block_code=arr[pos-1].split("__")[0];
                                block_nm=arr[pos-1].split("__")[1];
                            }
                            else{
                                block_code="";
                                block_nm="";
                                block_pos="0";
                            }
                            // Each block pick starts a new report fetch and also runs the
                            // synchronous VO report with the new block_code.
                            myclass_fetch_data_for_report m1= new myclass_fetch_data_for_report();
                            m1.execute();
                            get_vo_hsc_report();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the districts and builds cmb_dist in the same way as the block loader, with
     * "---ALL---" at position 0.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String ,String>{
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(dashboard_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] ss = res.split(":::");
            arr=ss;
            if(ss.length>=1){
                String sp[]=ss[0].split("__");
                if(sp.length>1){  //validating
                    al.add(0,"---ALL---");
                    for (String str: ss) {

                        String[] dist = str.split("__");
                        if (dist.length == 2)
                            al.add(dist[1]);
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(dashboard_state.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_dist.setAdapter(da);
                    cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // A picked district sets its code and name from arr[pos-1] and loads
                            // its blocks in name order.
                            int pos=cmb_dist.getSelectedItemPosition();
                            if(pos>0){
                                dist_code=arr[pos-1].split("__")[0];
                                dist_nm=arr[pos-1].split("__")[1];
                                String qry = "select Block_ID, Block_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by Block_name";
                                // A Block User gets only their own block listed, and block_code is
                                // set to it.
                                if(user_info.ulevel.equalsIgnoreCase("Block User")){
                                    qry="select Block_ID, Block_NAME from m_block where Block_ID='"+user_info.block_code+"' order by Block_name";
                                    block_code=user_info.block_code;

                                }
                                // The blocks load asynchronously. The fetch below runs at once
                                // with the current block_code, and setting the block spinner's
                                // adapter later leads to another refresh through its listener.
                                myclass_add_item_in_block m1= new myclass_add_item_in_block();
                                m1.execute(qry);

                            }
                            else{
                                // Picking ALL clears every filter and removes the block spinner's
                                // adapter, which brings the reports back to state-wide totals.
                                dist_code="";
                                dist_nm="";
                                block_code="";
                                block_nm="";
                                cmb_block.setAdapter(null);
                            }
                            myclass_fetch_data_for_report m1= new myclass_fetch_data_for_report();
                            m1.execute();
                            get_vo_hsc_report();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }

        }
    }
    /**
     * Runs one kitchen garden query off the UI thread and writes the single value straight into
     * lbl_kit_gar.
     */
    class myclass_refresh_kitchen_garden_report extends AsyncTask<String ,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.find_one_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(dashboard_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The answer is shown as returned, with no check on its format.
            lbl_kit_gar.setText(res);
            pd.dismiss();
        }
    }
}
