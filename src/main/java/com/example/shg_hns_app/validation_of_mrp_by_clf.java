/*
 * Drives a screen where the signed-in user picks a year and month, reviews activity counts for the
 * CLF linked to their profile, and records one approval row for that month. onCreate binds the
 * views and resolves clf_id from M_Profile. It then loads the CLF's VO and SHG totals in the
 * background and wires the two spinners. Picking a month sets the shared fields year, month,
 * month_name and mrp_id. The same step starts a background task that fills the per-session table
 * in dialog1, runs two synchronous count queries and calls find_mrp_data. Tapping the underlined
 * counts opens one of two reusable dialogs. The approval checkbox and the submit button read the
 * same shared fields to check for an existing row and to insert a new one.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The screen state lives in fields because the listeners, the background tasks and find_data and
 * find_mrp_data all read the same selection. Every query is built from clf_id, year and month, so
 * the year and month must be chosen before any drill-down or submit.
 */
public class validation_of_mrp_by_clf extends AppCompatActivity {
    /**
     * year holds the chosen year as text, and month holds the month spinner position as text ("1"
     * to "12"). mrp_id starts empty and is cleared again on each month choice. It stays empty
     * unless find_mrp_data returns a fourth field.
     */
    String clf_id, year, month, mrp_id="", month_name;
    LinearLayout lin_top;
    Spinner cmb_year, cmb_month;
    ListView lstview_custom_dlg;
    /**
     * dialog shows a plain list of ids and names for a drill-down. dialog1 shows the fixed
     * per-session table and is built once and reused for every month.
     */
    Dialog dialog, dialog1;
    Button btn_ok, btn_dlg1_ok, btn_submit;
    RadioButton rdo_yes, rdo_no;
    CheckBox chk_approval;
    /**
     * For each session N (1 to 17), lbl_sN_1, lbl_sN_2 and lbl_sN_3 receive the first, second and
     * third field of find_data's row for that session, in that order.
     */
    TextView lbl_tot_vo_in_clf, lbl_tot_shg_in_clf, lbl_tot_trained_vo_in_clf, lbl_tot_trained_shg_in_clf, lbl_tot_vo, lbl_tot_shg, lbl_tot_members,
            lbl_custom_dlg_title,lbl_s1_1,lbl_s2_1,lbl_s3_1,lbl_s4_1,lbl_s5_1,lbl_s6_1,lbl_s7_1,lbl_s8_1,lbl_s9_1,lbl_s10_1,lbl_s11_1,lbl_s12_1,lbl_s13_1,lbl_s14_1
            ,lbl_s15_1,lbl_s16_1,lbl_s17_1,lbl_s1_2,lbl_s2_2,lbl_s3_2,lbl_s4_2,lbl_s5_2,lbl_s6_2,lbl_s7_2,lbl_s8_2,lbl_s9_2,lbl_s10_2,lbl_s11_2,lbl_s12_2,lbl_s13_2,
            lbl_s14_2,lbl_s15_2,lbl_s16_2,lbl_s17_2,lbl_s1_3,lbl_s2_3,lbl_s3_3,lbl_s4_3,lbl_s5_3,lbl_s6_3,lbl_s7_3,lbl_s8_3,lbl_s9_3,lbl_s10_3,lbl_s11_3,lbl_s12_3,
            lbl_s13_3,lbl_s14_3,lbl_s15_3,lbl_s16_3,lbl_s17_3;
    EditText txt_remarks;
    /**
     * Judging by the visibility checks in onPostExecute, lin_m1 groups sessions S1–S4, lin_m2
     * S5–S7, lin_m3 S8–S11, lin_m4 S12–S15 and lin_m5 S16–S17.
     */
    LinearLayout lin_m1, lin_m2, lin_m3, lin_m4, lin_m5;

    /**
     * Every view and dialog is bound here before any listener can fire. The listeners registered
     * here are what later run the queries; nothing is fetched per month until the spinners change.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validation_of_mrp_by_clf);

        lin_top = findViewById(R.id.lin_top);
        // A long press on the top bar shows a message dialog with this source file name. Returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                Utility.msgdlg(validation_of_mrp_by_clf.this, "Jeevika", "validation_of_mrp_by_clf.java").show();
                return false;
            }
        });

        cmb_year = (Spinner) findViewById(R.id.cmb_validation_of_mrp_by_clf_year);
        cmb_month = (Spinner) findViewById(R.id.cmb_validation_of_mrp_by_clf_month);

        // dialog1 and its labels are resolved once so the session task can write into them before
        // the dialog is ever shown. Showing it later only reveals what the last month selection
        // filled in.
        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.custom_dlg_validation_of_mrp_by_clf_show_trained_shg);

        // This reference to dialog1's title is overwritten further down by the list dialog's title
        // view. After onCreate, lbl_custom_dlg_title points at the list dialog's title, which is
        // the one the drill-down listeners set.
        lbl_custom_dlg_title = dialog1.findViewById(R.id.lbl_custom_dialog_show_mrp_data_title);
        lbl_s1_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s1_1);
        lbl_s2_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s2_1);
        lbl_s3_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s3_1);
        lbl_s4_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s4_1);
        lbl_s5_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s5_1);
        lbl_s6_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s6_1);
        lbl_s7_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s7_1);
        lbl_s8_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s8_1);
        lbl_s9_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s9_1);
        lbl_s10_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s10_1);
        lbl_s11_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s11_1);
        lbl_s12_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s12_1);
        lbl_s13_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s13_1);
        lbl_s14_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s14_1);
        lbl_s15_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s15_1);
        lbl_s16_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s16_1);
        lbl_s17_1 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s17_1);

        lbl_s1_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s1_2);
        lbl_s2_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s2_2);
        lbl_s3_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s3_2);
        lbl_s4_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s4_2);
        lbl_s5_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s5_2);
        lbl_s6_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s6_2);
        lbl_s7_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s7_2);
        lbl_s8_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s8_2);
        lbl_s9_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s9_2);
        lbl_s10_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s10_2);
        lbl_s11_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s11_2);
        lbl_s12_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s12_2);
        lbl_s13_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s13_2);
        lbl_s14_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s14_2);
        lbl_s15_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s15_2);
        lbl_s16_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s16_2);
        lbl_s17_2 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s17_2);

        lbl_s1_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s1_3);
        lbl_s2_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s2_3);
        lbl_s3_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s3_3);
        lbl_s4_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s4_3);
        lbl_s5_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s5_3);
        lbl_s6_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s6_3);
        lbl_s7_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s7_3);
        lbl_s8_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s8_3);
        lbl_s9_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s9_3);
        lbl_s10_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s10_3);
        lbl_s11_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s11_3);
        lbl_s12_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s12_3);
        lbl_s13_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s13_3);
        lbl_s14_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s14_3);
        lbl_s15_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s15_3);
        lbl_s16_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s16_3);
        lbl_s17_3 = dialog1.findViewById(R.id.lbl_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_s17_3);

        lin_m1 = dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m1);
        lin_m2 = dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m2);
        lin_m3 = dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m3);
        lin_m4 = dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m4);
        lin_m5 = dialog1.findViewById(R.id.lin_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_m5);
        btn_dlg1_ok = dialog1.findViewById(R.id.btn_custom_dlg_validation_of_mrp_by_clf_show_trained_shg_ok);

        // All session groups start hidden. onPostExecute of the session task decides which ones to
        // show from the data that comes back.
        lin_m1.setVisibility(View.GONE);
        lin_m2.setVisibility(View.GONE);
        lin_m3.setVisibility(View.GONE);
        lin_m4.setVisibility(View.GONE);
        lin_m5.setVisibility(View.GONE);

        lbl_tot_vo_in_clf = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_vo_in_clf);
        lbl_tot_shg_in_clf = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_shg_in_clf);
        lbl_tot_trained_vo_in_clf = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_trained_vo_in_clf);
        lbl_tot_trained_shg_in_clf = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_trained_shg_in_clf);
        lbl_tot_vo = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_vo);
        lbl_tot_shg = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_shg);
        lbl_tot_members = findViewById(R.id.lbl_validation_of_mrp_by_clf_tot_members);

        rdo_yes = findViewById(R.id.rdo_validation_of_mrp_by_clf_report_submitted_yes);
        rdo_no = findViewById(R.id.rdo_validation_of_mrp_by_clf_report_submitted_no);
        // The report-submitted choice defaults to Yes, so a submit without touching the radios
        // stores "Yes".
        rdo_yes.setChecked(true);
        txt_remarks = findViewById(R.id.txt_validation_of_mrp_by_clf_remarks);
        chk_approval = findViewById(R.id.chk_validation_of_mrp_by_clf_approval);
        btn_submit = findViewById(R.id.btn_validation_of_mrp_by_clf_approval);
        // Submit stays hidden until the approval checkbox is ticked and the duplicate check below
        // passes.
        btn_submit.setVisibility(View.GONE);
        chk_approval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The button first follows the checkbox state. When the box is ticked, a
                // synchronous count can then hide it again.
                btn_submit.setVisibility(b?View.VISIBLE:View.GONE);
                if (b)
                {
                    // Counts verification rows already stored for the selected year, month and
                    // mrp_id. mrp_id is empty when no MRP data was found for the month, and the
                    // query then matches rows with an empty user id. The query runs on the UI
                    // thread.
                    String qry="select count(*) from T_Verify_mrp_data_by_clf_user where year='"+year+"' and month='"+month+"' and mrp_user_id='"+mrp_id+"'";
                    // Any result other than the exact text "0" shows the message and hides submit
                    // again. A submit is therefore only reachable when the count comes back as
                    // zero.
                    if (!Connectivity.find_one_record_sql(qry).equalsIgnoreCase("0"))
                    {
                        Utility.msgdlg(validation_of_mrp_by_clf.this, "Jeevika", "Already Submitted Data of Select Month.").show();
                        btn_submit.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The list dialog is shared by the VO, SHG and member drill-downs. Each tap resets its
        // title and list and reassigns its OK handler.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_show_mrp_data);
        // This assignment replaces the earlier dialog1 title reference, so the drill-down titles
        // below land in this dialog.
        lbl_custom_dlg_title = dialog.findViewById(R.id.lbl_custom_dialog_show_mrp_data_title);
        lstview_custom_dlg = dialog.findViewById(R.id.lv_custom_dialog_show_mrp_data_lstview);
        btn_ok = dialog.findViewById(R.id.btn_custom_dialog_show_mrp_data_ok);

        // clf_id is fetched synchronously from the signed-in user's profile. Every later query
        // filters on it, so it must be set before the totals task and the spinner listeners run.
        String qry = "select clf_id from M_Profile where user_id='" + user_info.user_id + "'";
        clf_id = Connectivity.find_one_record_sql(qry);

        // The query returns one row for the CLF: its cbo_id, the number of distinct child
        // cbo_type_id 2 entries (VO_count), and the summed count of cbo_type_id 3 entries under
        // those children (SHG_Count). myclass_show_tot_vo_shg_in_clf reads fields 1 and 2 of that
        // row.
        String qry_count_vo_shg = "select mc.cbo_id,VO.VO_count,sum(SHG.SHG_count) as SHG_Count from cbo_data.dbo.m_cbo mc left join cbo_data.dbo.mp_parent_cbo cp on mc.cbo_id = cp.parent_cbo_id LEFT JOIN (select cp.parent_cbo_id,count(distinct(mc.cbo_id)) as VO_count  from cbo_data.dbo.m_cbo mc left join cbo_data.dbo.mp_parent_cbo " +
                "cp on mc.cbo_id = cp.cbo_id where mc.cbo_type_id=2  group by cp.parent_cbo_id)VO on VO.parent_cbo_id=mc.cbo_id left join(" +
                "select cp.parent_cbo_id,count(distinct(mc.cbo_id)) as SHG_count from cbo_data.dbo.m_cbo mc left join cbo_data.dbo.mp_parent_cbo cp on mc.cbo_id =" +
                " cp.cbo_id where mc.cbo_type_id=3  group by cp.parent_cbo_id )shg on shg.parent_cbo_id=cp.cbo_id where mc.cbo_type_id=1 and mc.cbo_id='" + clf_id + "' group by mc.cbo_id,VO.VO_count";
        myclass_show_tot_vo_shg_in_clf m1 = new myclass_show_tot_vo_shg_in_clf();
        // The totals fill in asynchronously behind a progress dialog. The rest of onCreate
        // continues without waiting.
        m1.execute(qry_count_vo_shg);

        // Index 0 is a placeholder, and years run from 2020 through Utility.get_current_year()
        // inclusive. A listener position greater than 0 therefore maps directly to al_yy.get(pos).
        ArrayList<String> al_yy = new ArrayList<String>();
        al_yy.add("---SELECT---");
        for (int yy = 2020; yy <= Utility.get_current_year(); yy++) {
            al_yy.add("" + yy);
        }

        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        // Changing the year rebuilds the month list and replaces the month listener, so the month
        // list always matches the chosen year.
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int pos = cmb_year.getSelectedItemPosition();
                // Position 0 is the placeholder. Choosing it clears the month spinner in the else
                // branch below.
                if (pos > 0) {
                    ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos);

                    // A past year offers all twelve months. The current year offers only months up
                    // to the value returned by Utility.get_current_month().
                    if (Integer.parseInt(year) < Utility.get_current_year()) {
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
                    } else {
                        al_month.add("---SELECT---");
                        // Each threshold adds one more month in order. For example, if
                        // get_current_month returns 3, Jan, Feb, Mar and Apr are added at
                        // positions 1 to 4. Both branches add consecutive months from Jan, so a
                        // spinner position always equals the calendar month number.
                        if (Utility.get_current_month() >= 0)
                            al_month.add("Jan");
                        if (Utility.get_current_month() >= 1)
                            al_month.add("Feb");
                        if (Utility.get_current_month() >= 2)
                            al_month.add("Mar");
                        if (Utility.get_current_month() >= 3)
                            al_month.add("Apr");
                        if (Utility.get_current_month() >= 4)
                            al_month.add("May");
                        if (Utility.get_current_month() >= 5)
                            al_month.add("June");
                        if (Utility.get_current_month() >= 6)
                            al_month.add("July");
                        if (Utility.get_current_month() >= 7)
                            al_month.add("Aug");
                        if (Utility.get_current_month() >= 8)
                            al_month.add("Sept");
                        if (Utility.get_current_month() >= 9)
                            al_month.add("Oct");
                        if (Utility.get_current_month() >= 10)
                            al_month.add("Nov");
                        if (Utility.get_current_month() >= 11)
                            al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(validation_of_mrp_by_clf.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // This listener closes over this call's al_month. Each year change creates a
                    // new one, so month_name always comes from the list currently shown.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            int pos = cmb_month.getSelectedItemPosition();
                            // Unticking the approval box on every month change hides submit
                            // through the checkbox listener. The duplicate check then has to run
                            // again for the new month.
                            chk_approval.setChecked(false);

                            if (pos > 0) {
                                // month is the spinner position as text. For example, "Apr" at
                                // position 4 stores "4", and the queries use that as the month
                                // number.
                                month = "" + pos;
                                month_name = al_month.get(pos);

                                // Starts the 17-session lookup in the background. Its result fills
                                // dialog1's labels after the synchronous steps below have
                                // finished.
                                myclass_show_all_training_session m1 = new myclass_show_all_training_session();
                                m1.execute();

                                // The MRP totals are cleared first, so a month with no MRP data
                                // leaves them blank rather than showing the previous month's
                                // numbers.
                                lbl_tot_vo.setText("");
                                lbl_tot_shg.setText("");
                                lbl_tot_members.setText("");

                                // Returns one row with two values: the number of SHG entries for
                                // the month, and the number of distinct VOs with entries that
                                // month. Both are limited to VOs whose profile belongs to clf_id
                                // with user_type 'VO User'.
                                String qry_session_training = "select COUNT(shg_id) 'tot_shg_in_selected_month',(select count(distinct vo_id) from T_shg_hns_data_entry where  year='" +
                                        year + "' and month='" + month + "' and vo_id in (select vo_id from M_Profile where clf_id='" + clf_id + "' and user_type='VO User')) 'tot_vo_in_selected_month' from T_shg_hns_data_entry where " +
                                        "year='" + year + "' and month='" + month + "'  and vo_id in (select vo_id from M_Profile where clf_id='" + clf_id + "' and user_type='VO User')";

                                String res1 = Connectivity.get_one_row_sql(qry_session_training);
                                // The row is expected to arrive as two fields joined by "__". Any
                                // other shape blanks both labels instead of showing partial
                                // numbers.
                                if (res1.split("__").length == 2) {
                                    lbl_tot_trained_shg_in_clf.setText(res1.split("__")[0]);
                                    lbl_tot_trained_vo_in_clf.setText(res1.split("__")[1]);
                                    // The underline marks these counts as tappable. Their click
                                    // listeners open dialog1 when the value is a positive number.
                                    lbl_tot_trained_shg_in_clf.setPaintFlags(lbl_tot_trained_shg_in_clf.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    lbl_tot_trained_vo_in_clf.setPaintFlags(lbl_tot_trained_vo_in_clf.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                } else {
                                    lbl_tot_trained_shg_in_clf.setText("");
                                    lbl_tot_trained_vo_in_clf.setText("");
                                }

                                // mrp_id is reset before the lookup, so a month without MRP data
                                // cannot keep the previous month's id. The submit and
                                // duplicate-check queries rely on this.
                                mrp_id = "";
                                String res = find_mrp_data();
                                // At least three fields are needed, and a fourth holds entry_by.
                                // For example, "3__12__40__abc" shows 3 VOs, 12 SHGs and 40
                                // members and sets mrp_id to "abc". A three-field row leaves
                                // mrp_id empty.
                                if (res.split("__").length >= 3) {
                                    String[] arr = res.split("__");
                                    lbl_tot_vo.setText(arr[0]);
                                    lbl_tot_shg.setText(arr[1]);
                                    lbl_tot_members.setText(arr[2]);
                                    mrp_id = arr.length==4?arr[3]:"";
                                    lbl_tot_vo.setPaintFlags(lbl_tot_vo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    lbl_tot_shg.setPaintFlags(lbl_tot_shg.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    lbl_tot_members.setPaintFlags(lbl_tot_members.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                }
                            } else {
                                lbl_tot_trained_shg_in_clf.setText("");
                                lbl_tot_trained_vo_in_clf.setText("");
                                lbl_tot_vo.setText("");
                                lbl_tot_shg.setText("");
                                lbl_tot_members.setText("");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } else {
                    // With the year placeholder chosen, the month spinner is emptied, so no month
                    // listener fires and the stored year and month stay as they were.
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // dialog1 opens only when this label holds a number greater than zero. Its content was
        // already written by the session task for the current month.
        lbl_tot_trained_vo_in_clf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lbl_tot_trained_vo_in_clf.getText().length() > 0 && Integer.parseInt(lbl_tot_trained_vo_in_clf.getText().toString()) > 0) {
                    // The OK handler is reassigned on every tap and only dismisses, so dialog1
                    // keeps its labels for the next opening.
                    btn_dlg1_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            }
        });

        // Same gate as the trained-VO label but on the trained-SHG count. Both open the same
        // dialog1 with the same content.
        lbl_tot_trained_shg_in_clf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lbl_tot_trained_shg_in_clf.getText().length() > 0 && Integer.parseInt(lbl_tot_trained_shg_in_clf.getText().toString()) > 0) {
                    btn_dlg1_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            }
        });

        // The drill-down opens only when lbl_tot_vo shows a positive count. The title embeds the
        // current mrp_id, which may be empty.
        lbl_tot_vo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lbl_tot_vo.getText().length() > 0 && Integer.parseInt(lbl_tot_vo.getText().toString()) > 0) {
                    lbl_custom_dlg_title.setText("VO Details (MRP ID: "+mrp_id+" )");

                    // Lists each distinct vo_id followed by its name in parentheses from the MRP
                    // household-visit details for the CLF, year and month. The query runs in the
                    // background.
                    String qry = "select distinct t2.vo_id+'  ('+t2.vo_name+')' from T_MRP_data_entry t1 join T_MRP_entry_HH_Visit_Member_details t2 on t1.hh_visit_entry_id=t2.hh_visit_entry_id where t1.clf_id='" + clf_id + "' and YEAR='" + year + "' and MONTH='" + month + "'";
                    myclass_show_custom_dialog_mrp_data m1 = new myclass_show_custom_dialog_mrp_data();
                    m1.execute(qry);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog is shown immediately. Its list is filled by
                    // disp_all_custom_dialog when the background task finishes, so for a moment it
                    // can show the previous drill-down's rows.
                    dialog.show();
                }
            }
        });

        // This listener also checks lbl_tot_vo, not lbl_tot_shg, before opening. It then lists
        // distinct SHG ids with names for the same CLF and month.
        lbl_tot_shg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lbl_tot_vo.getText().length() > 0 && Integer.parseInt(lbl_tot_vo.getText().toString()) > 0) {
                    lbl_custom_dlg_title.setText("SHG Details (MRP ID: "+mrp_id+" )");
                    String qry = "select distinct t2.shg_id+'  ('+t2.shg_name+')' from T_MRP_data_entry t1 join T_MRP_entry_HH_Visit_Member_details t2 on t1.hh_visit_entry_id=t2.hh_visit_entry_id where t1.clf_id='" + clf_id + "' and YEAR='" + year + "' and MONTH='" + month + "'";
                    myclass_show_custom_dialog_mrp_data m1 = new myclass_show_custom_dialog_mrp_data();
                    m1.execute(qry);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Like the SHG listener, this one is gated on lbl_tot_vo. It lists distinct member ids
        // with names from the same join.
        lbl_tot_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lbl_tot_vo.getText().length() > 0 && Integer.parseInt(lbl_tot_vo.getText().toString()) > 0) {
                    lbl_custom_dlg_title.setText("Member Details  (MRP ID: "+mrp_id+" )");
                    String qry = "select distinct t2.member_id+'  ('+t2.member_name+')' from T_MRP_data_entry t1 join T_MRP_entry_HH_Visit_Member_details t2 on t1.hh_visit_entry_id=t2.hh_visit_entry_id where t1.clf_id='" + clf_id + "' and YEAR='" + year + "' and MONTH='" + month + "'";
                    myclass_show_custom_dialog_mrp_data m1 = new myclass_show_custom_dialog_mrp_data();
                    m1.execute(qry);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Inserts one verification row built from the shared selection fields, the radio choice,
        // the remarks and the signed-in user id. The database supplies the date with getdate().
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String report_submit;
                // The report-submitted value is stored as the text "Yes" or "No", taken from the
                // radio pair.
                if(rdo_yes.isChecked())
                    report_submit="Yes";
                else
                    report_submit="No";

                // single quotes in the remarks are doubled so they stay inside the SQL literal
                String qry="insert into T_verify_mrp_data_by_clf_user(year,month,month_name,mrp_user_id,report_submitted,remarks,verify_by,verify_date) " +
                        "values("+year+","+month+",'"+month_name+"','"+mrp_id+"','"+report_submit+"',N'"+txt_remarks.getText().toString().replace("'", "''")+"','"+user_info.user_id+"',getdate())";
                // Only the exact result "1" counts as success. The success dialog's OK closes the
                // activity, and any other result shows a failure message and leaves the screen
                // open.
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1"))
                {
                    AlertDialog.Builder bldr=Utility.msgdlg(validation_of_mrp_by_clf.this,"Jeevika","Successfully Approved.");
                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    bldr.show();
                }
                else
                    Utility.msgdlg(validation_of_mrp_by_clf.this,"Jeevika","Approval not Submitted due to Already Submitted or internet is too slow.").show();

            }
        });
    }

    /**
     * Splits the ":::"-separated rows and adds each as one list item, then sizes the ListView to
     * 135 pixels per row. For example, 4 rows give a height of 540. An empty result splits into
     * one empty element, so the list shows a single blank row at height 135.
     */
    public void disp_all_custom_dialog(String res) {
        ArrayList<String> al = new ArrayList<String>();
        int height = 0;
        String arr[] = res.split(":::");
        if (arr.length >= 1) {
            if (arr[0].split("__").length >= 1) {
                for (String s : arr) {
                    al.add(s);
                    height += 135;
                }
                lstview_custom_dlg.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, al));
                // The height is set explicitly so the ListView inside the dialog is tall enough to
                // show every row.
                ViewGroup.LayoutParams params = lstview_custom_dlg.getLayoutParams();
                params.height = height;
                lstview_custom_dlg.setLayoutParams(params);
                lstview_custom_dlg.requestLayout();
                return;
            }
        }
        lstview_custom_dlg.setAdapter(null);
    }

    /**
     * Returns one "__"-joined row with three counts for one training session. The counts are SHG
     * entries in the selected month, SHG entries up to and including that month, and distinct VOs
     * up to that month, all limited to VOs of clf_id. For example, with year 2023 and month 4, the
     * cumulative counts cover every month of earlier years plus 2023 months 1 to 4.
     */
    String find_data(String tr_session) {
        String res = "";
        String qry = "select COUNT(shg_id) 'tot_shg_in_selected_month',(select count(shg_id) from T_shg_hns_data_entry where training_session='" + tr_session + "' and (year<" + year + " or (year=" + year + " and month<=" + month + ")) and vo_id in (select vo_id from M_Profile where clf_id='" + clf_id + "' and user_type='VO User')" +
                "group by training_session) 'tot_shg_till_selected_month',(select count(distinct vo_id) from T_shg_hns_data_entry where training_session='" + tr_session + "' and (year<" + year + " or (year=" + year + " and month<=" + month + ")) and vo_id in (select vo_id from M_Profile where clf_id='" + clf_id + "' and user_type='VO User')" +
                "group by training_session) 'tot_vo_till_selected_month'  from T_shg_hns_data_entry where year='" + year + "' and month='" + month + "' and training_session='" + tr_session + "'" +
                " and vo_id in (select vo_id from M_Profile where clf_id='" + clf_id + "' and user_type='VO User')";
        res = Connectivity.get_one_row_sql(qry);
        return res;
    }

    /**
     * Returns a "__"-joined row of distinct VO, SHG and member counts plus entry_by for the CLF's
     * MRP visits in the selected month. The query groups by entry_by, and only the single row
     * get_one_row_sql returns is used.
     */
    String find_mrp_data() {
        String res = "";
        String qry = "select count(distinct t2.vo_id),count(distinct shg_id),count(distinct member_id),entry_by'mrp_id' from T_MRP_Data_Entry t1 join T_MRP_entry_HH_Visit_Member_details t2 " +
                "on t1.hh_visit_entry_id=t2.hh_visit_entry_id where t1.clf_id='" + clf_id + "' and t1.YEAR='" + year + "' and t1.MONTH='" + month + "'  group by entry_by";
        res = Connectivity.get_one_row_sql(qry);
        return res;
    }

    /**
     * Runs find_data once per session, S1 to S17, on a background thread and joins the rows with
     * ":::". onPostExecute maps the parts back to labels by position.
     */
    class myclass_show_all_training_session extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            // The order S1 to S17 must match the counter i in onPostExecute. Part 1 fills
            // lbl_s1_*, part 17 fills lbl_s17_*.
            String res = find_data("S1") + ":::" + find_data("S2") + ":::" + find_data("S3")
                    + ":::" + find_data("S4") + ":::" + find_data("S5") + ":::" + find_data("S6")
                    + ":::" + find_data("S7") + ":::" + find_data("S8") + ":::" + find_data("S9")
                    + ":::" + find_data("S10") + ":::" + find_data("S11") + ":::" + find_data("S12")
                    + ":::" + find_data("S13") + ":::" + find_data("S14") + ":::" + find_data("S15")
                    + ":::" + find_data("S16") + ":::" + find_data("S17");
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the screen while the 17 queries run one after another.
            pd = ProgressDialog.show(validation_of_mrp_by_clf.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // Every session label is cleared first, so a session whose row is missing or malformed
            // shows blank and not the previous month's values.
            lbl_s1_1.setText("");lbl_s1_2.setText("");lbl_s1_3.setText("");
            lbl_s2_1.setText("");lbl_s2_2.setText("");lbl_s2_3.setText("");
            lbl_s3_1.setText("");lbl_s3_2.setText("");lbl_s3_3.setText("");
            lbl_s4_1.setText("");lbl_s4_2.setText("");lbl_s4_3.setText("");
            lbl_s5_1.setText("");lbl_s5_2.setText("");lbl_s5_3.setText("");
            lbl_s6_1.setText("");lbl_s6_2.setText("");lbl_s6_3.setText("");
            lbl_s7_1.setText("");lbl_s7_2.setText("");lbl_s7_3.setText("");
            lbl_s8_1.setText("");lbl_s8_2.setText("");lbl_s8_3.setText("");
            lbl_s9_1.setText("");lbl_s9_2.setText("");lbl_s9_3.setText("");
            lbl_s10_1.setText(""); lbl_s10_2.setText("");lbl_s10_3.setText("");
            lbl_s11_1.setText("");lbl_s11_2.setText("");lbl_s11_3.setText("");
            lbl_s12_1.setText("");lbl_s12_2.setText("");lbl_s12_3.setText("");
            lbl_s13_1.setText("");lbl_s13_2.setText("");lbl_s13_3.setText("");
            lbl_s14_1.setText("");lbl_s14_2.setText("");lbl_s14_3.setText("");
            lbl_s15_1.setText("");lbl_s15_2.setText("");lbl_s15_3.setText("");
            lbl_s16_1.setText("");lbl_s16_2.setText("");lbl_s16_3.setText("");
            lbl_s17_1.setText("");lbl_s17_2.setText("");lbl_s17_3.setText("");

            // Java's String.split drops trailing empty strings. If the last sessions return empty
            // text, the array is shorter than 17 and the length check below skips filling every
            // session.
            String arr[] = s.split(":::");
            // Each part must split into exactly three "__" fields to be shown. A part with any
            // other field count leaves that session's labels empty while the counter still
            // advances.
            if (arr.length == 17) {
                int i = 1;
                for (String d : arr) {
                    String arr1[] = d.split("__");
                    if (i == 1 && arr1.length == 3) {
                        lbl_s1_1.setText(arr1[0]);
                        lbl_s1_2.setText(arr1[1]);
                        lbl_s1_3.setText(arr1[2]);
                    } else if (i == 2 && arr1.length == 3) {
                        lbl_s2_1.setText(arr1[0]);
                        lbl_s2_2.setText(arr1[1]);
                        lbl_s2_3.setText(arr1[2]);
                    } else if (i == 3 && arr1.length == 3) {
                        lbl_s3_1.setText(arr1[0]);
                        lbl_s3_2.setText(arr1[1]);
                        lbl_s3_3.setText(arr1[2]);
                    } else if (i == 4 && arr1.length == 3) {
                        lbl_s4_1.setText(arr1[0]);
                        lbl_s4_2.setText(arr1[1]);
                        lbl_s4_3.setText(arr1[2]);
                    } else if (i == 5 && arr1.length == 3) {
                        lbl_s5_1.setText(arr1[0]);
                        lbl_s5_2.setText(arr1[1]);
                        lbl_s5_3.setText(arr1[2]);
                    } else if (i == 6 && arr1.length == 3) {
                        lbl_s6_1.setText(arr1[0]);
                        lbl_s6_2.setText(arr1[1]);
                        lbl_s6_3.setText(arr1[2]);
                    } else if (i == 7 && arr1.length == 3) {
                        lbl_s7_1.setText(arr1[0]);
                        lbl_s7_2.setText(arr1[1]);
                        lbl_s7_3.setText(arr1[2]);
                    } else if (i == 8 && arr1.length == 3) {
                        lbl_s8_1.setText(arr1[0]);
                        lbl_s8_2.setText(arr1[1]);
                        lbl_s8_3.setText(arr1[2]);
                    } else if (i == 9 && arr1.length == 3) {
                        lbl_s9_1.setText(arr1[0]);
                        lbl_s9_2.setText(arr1[1]);
                        lbl_s9_3.setText(arr1[2]);
                    } else if (i == 10 && arr1.length == 3) {
                        lbl_s10_1.setText(arr1[0]);
                        lbl_s10_2.setText(arr1[1]);
                        lbl_s10_3.setText(arr1[2]);
                    } else if (i == 11 && arr1.length == 3) {
                        lbl_s11_1.setText(arr1[0]);
                        lbl_s11_2.setText(arr1[1]);
                        lbl_s11_3.setText(arr1[2]);
                    } else if (i == 12 && arr1.length == 3) {
                        lbl_s12_1.setText(arr1[0]);
                        lbl_s12_2.setText(arr1[1]);
                        lbl_s12_3.setText(arr1[2]);
                    } else if (i == 13 && arr1.length == 3) {
                        lbl_s13_1.setText(arr1[0]);
                        lbl_s13_2.setText(arr1[1]);
                        lbl_s13_3.setText(arr1[2]);
                    } else if (i == 14 && arr1.length == 3) {
                        lbl_s14_1.setText(arr1[0]);
                        lbl_s14_2.setText(arr1[1]);
                        lbl_s14_3.setText(arr1[2]);
                    } else if (i == 15 && arr1.length == 3) {
                        lbl_s15_1.setText(arr1[0]);
                        lbl_s15_2.setText(arr1[1]);
                        lbl_s15_3.setText(arr1[2]);
                    } else if (i == 16 && arr1.length == 3) {
                        lbl_s16_1.setText(arr1[0]);
                        lbl_s16_2.setText(arr1[1]);
                        lbl_s16_3.setText(arr1[2]);
                    } else if (i == 17 && arr1.length == 3) {
                        lbl_s17_1.setText(arr1[0]);
                        lbl_s17_2.setText(arr1[1]);
                        lbl_s17_3.setText(arr1[2]);
                    }
                    i++;
                }
            }

            // All groups are hidden before the checks, so a group is visible only when the current
            // month has text in its sessions.
            lin_m1.setVisibility(View.GONE);
            lin_m2.setVisibility(View.GONE);
            lin_m3.setVisibility(View.GONE);
            lin_m4.setVisibility(View.GONE);
            lin_m5.setVisibility(View.GONE);

            // lin_m1 is shown when any label of sessions S1 to S4 has text.
            if ((lbl_s1_1.getText().length() > 0 || lbl_s1_2.getText().length() > 0 || lbl_s1_3.getText().length() > 0)
                    || (lbl_s2_1.getText().length() > 0 || lbl_s2_2.getText().length() > 0 || lbl_s2_3.getText().length() > 0)
                    || (lbl_s3_1.getText().length() > 0 || lbl_s3_2.getText().length() > 0 || lbl_s3_3.getText().length() > 0)
                    || (lbl_s4_1.getText().length() > 0 || lbl_s4_2.getText().length() > 0 || lbl_s4_3.getText().length() > 0)) {
                lin_m1.setVisibility(View.VISIBLE);
            }
            // lin_m2 is shown when any label of sessions S5 to S7 has text.
            if ((lbl_s5_1.getText().length() > 0 || lbl_s5_2.getText().length() > 0 || lbl_s5_3.getText().length() > 0)
                    || (lbl_s6_1.getText().length() > 0 || lbl_s6_2.getText().length() > 0 || lbl_s6_3.getText().length() > 0)
                    || (lbl_s7_1.getText().length() > 0 || lbl_s7_2.getText().length() > 0 || lbl_s7_3.getText().length() > 0)) {
                lin_m2.setVisibility(View.VISIBLE);
            }
            // lin_m3 is shown when any label of sessions S8 to S11 has text.
            if ((lbl_s8_1.getText().length() > 0 || lbl_s8_2.getText().length() > 0 || lbl_s8_3.getText().length() > 0)
                    || (lbl_s9_1.getText().length() > 0 || lbl_s9_2.getText().length() > 0 || lbl_s9_3.getText().length() > 0)
                    || (lbl_s10_1.getText().length() > 0 || lbl_s10_2.getText().length() > 0 || lbl_s10_3.getText().length() > 0)
                    || (lbl_s11_1.getText().length() > 0 || lbl_s11_2.getText().length() > 0 || lbl_s11_3.getText().length() > 0)) {
                lin_m3.setVisibility(View.VISIBLE);
            }
            // lin_m4 is shown when any label of S12 or S13 has text, or lbl_s14_1, lbl_s14_2 or
            // lbl_s15_3 has text.
            if ((lbl_s12_1.getText().length() > 0 || lbl_s12_2.getText().length() > 0 || lbl_s12_3.getText().length() > 0)
                    || (lbl_s13_1.getText().length() > 0 || lbl_s13_2.getText().length() > 0 || lbl_s13_3.getText().length() > 0)
                    || (lbl_s14_1.getText().length() > 0 || lbl_s14_2.getText().length() > 0)
                    || lbl_s15_3.getText().length() > 0) {
                lin_m4.setVisibility(View.VISIBLE);
            }
            // lin_m5 is shown when any label of sessions S16 or S17 has text.
            if ((lbl_s16_1.getText().length() > 0 || lbl_s16_2.getText().length() > 0 || lbl_s16_3.getText().length() > 0)
                    || (lbl_s17_1.getText().length() > 0 || lbl_s17_2.getText().length() > 0 || lbl_s17_3.getText().length() > 0)) {
                lin_m5.setVisibility(View.VISIBLE);
            }

            // The progress dialog is dismissed only after all labels and groups are updated.
            pd.dismiss();
        }
    }

    /**
     * Runs the one query passed to execute and hands the raw multi-row result to
     * disp_all_custom_dialog. Only strings[0] is read.
     */
    class myclass_show_custom_dialog_mrp_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String qry = strings[0];
            // The result is expected as rows separated by ":::", which is the format
            // disp_all_custom_dialog splits on.
            String res = Connectivity.get_records_sql(qry);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(validation_of_mrp_by_clf.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all_custom_dialog(s);
            pd.dismiss();
        }
    }

    /**
     * Loads the CLF totals row built in onCreate and writes the VO and SHG totals into the header
     * labels.
     */
    class myclass_show_tot_vo_shg_in_clf extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String res = Connectivity.get_one_row_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(validation_of_mrp_by_clf.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The row must have exactly three "__" fields: cbo_id, VO_count and SHG_Count. Fields
            // 1 and 2 go to the labels, and any other shape leaves the labels untouched.
            if (res.split("__").length == 3) {
                String[] arr_tot_vo_shg = res.split("__");
                lbl_tot_vo_in_clf.setText("कुल ग्राम संगठन : " + arr_tot_vo_shg[1]);
                lbl_tot_shg_in_clf.setText("कुल समूह : " + arr_tot_vo_shg[2]);
            }
            pd.dismiss();
        }
    }
}
