/*
 * Shows a performance summary for one MRP user. The user picks a year and month, then a block,
 * then an MRP. Loading the activity starts a background query for the district's blocks. Choosing
 * a block starts a second background query for that block's MRPs, and choosing an MRP clears any
 * figures already shown. The spinner listeners fill the string fields yy, mm, block_id and mrp_id.
 * The show-report handler reads those fields, runs a set of SQL queries through Connectivity and
 * writes the results into month checkboxes and labels. The handler only runs its queries after
 * validate1 confirms that the year, month and MRP are all set.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class mrp_performance_grading_by_staff extends AppCompatActivity {

    /**
     * One checkbox per month of an April-to-March year. The show-report handler ticks a box when
     * that month's entry count comes back as "1".
     */
    CheckBox chk_apr,chk_may,chk_jun,chk_jul,chk_aug,chk_sep,chk_oct,chk_nov,chk_dec,chk_jan,chk_feb,chk_mar;

    Button btn_cancel,btn_submit,btn_show_report;
    Spinner cmb_year,cmb_month,cmb_block,cmb_mrp;
    TextView lbl_tot_trained_cnrp,lbl_tot_cnrp1,lbl_tot_reviewed_cnrp,lbl_tot_cnrp2,lbl_tot_entrepreneur,lbl_tot_actual_payment_amt,lbl_repayment_per,lbl_tot_visited_vo,lbl_tot_visited_shg,lbl_tot_visited_hh,lbl_last_training_received,lbl_tot_vo,lbl_tot_vo_where_campaign_conducted;
    /**
     * Selection state written by the spinner listeners. An empty string means nothing is chosen,
     * and validate1 tests these fields by length. mm holds the month spinner position as text, not
     * the month name.
     */
    String yy="",mm="",mm_nm="",mrp_id="",mrp_nm="",block_id="",block_nm="";

    LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrp_performance_grading_by_staff);

        lin_top=findViewById(R.id.lin_top);

        // Long-pressing the top layout shows a dialog with this class's file name. Returning false
        // leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mrp_performance_grading_by_staff.this,"Community App","mrp_performance_grading_by_staff.java").show();
                return false;
            }
        });

        cmb_year=findViewById(R.id.cmb_mrp_performance_grading_year);
        cmb_month=findViewById(R.id.cmb_mrp_performance_grading_month);
        cmb_block=findViewById(R.id.cmb_mrp_performance_grading_block_name);
        cmb_mrp=findViewById(R.id.cmb_mrp_performance_grading_mrp_name);

        chk_apr=findViewById(R.id.chk_mrp_performance_grading_apr);
        chk_may=findViewById(R.id.chk_mrp_performance_grading_may);
        chk_jun=findViewById(R.id.chk_mrp_performance_grading_jun);
        chk_jul=findViewById(R.id.chk_mrp_performance_grading_jul);
        chk_aug=findViewById(R.id.chk_mrp_performance_grading_aug);
        chk_sep=findViewById(R.id.chk_mrp_performance_grading_sep);
        chk_oct=findViewById(R.id.chk_mrp_performance_grading_oct);
        chk_nov=findViewById(R.id.chk_mrp_performance_grading_nov);
        chk_dec=findViewById(R.id.chk_mrp_performance_grading_dec);
        chk_jan=findViewById(R.id.chk_mrp_performance_grading_jan);
        chk_feb=findViewById(R.id.chk_mrp_performance_grading_feb);
        chk_mar=findViewById(R.id.chk_mrp_performance_grading_mar);

        lbl_tot_trained_cnrp=findViewById(R.id.lbl_mrp_performance_grading_tot_trained_cnrp);
        lbl_tot_cnrp1=findViewById(R.id.lbl_mrp_performance_grading_tot_cnrp1);
        lbl_tot_reviewed_cnrp=findViewById(R.id.lbl_mrp_performance_grading_tot_reviewed_ncrp);
        lbl_tot_cnrp2=findViewById(R.id.lbl_mrp_performance_grading_tot_cnrp2);
        lbl_tot_entrepreneur=findViewById(R.id.lbl_mrp_performance_grading_tot_entrepreneur);
        lbl_tot_actual_payment_amt=findViewById(R.id.lbl_mrp_performance_grading_tot_actual_payment);
        lbl_repayment_per=findViewById(R.id.lbl_mrp_performance_grading_repayment_per);
        lbl_tot_visited_vo=findViewById(R.id.lbl_mrp_performance_grading_total_visited_vo);
        lbl_tot_visited_shg=findViewById(R.id.lbl_mrp_performance_grading_total_visited_shg);
        lbl_tot_visited_hh=findViewById(R.id.lbl_mrp_performance_grading_total_visited_hhs);
        lbl_last_training_received=findViewById(R.id.lbl_mrp_performance_grading_last_training_received_by_staff);
        lbl_tot_vo=findViewById(R.id.lbl_mrp_performance_grading_tot_vo);
        lbl_tot_vo_where_campaign_conducted=findViewById(R.id.lbl_mrp_performance_grading_tot_vo_where_campaign_conducted);

        btn_show_report=findViewById(R.id.btn_mrp_performance_grading_show_report);
        btn_cancel=findViewById(R.id.btn_mrp_performance_grading_cancel);
        btn_submit=findViewById(R.id.btn_mrp_performance_grading_submit);

        // Index 0 is a placeholder, so a spinner position equals its list index and position 0
        // means no year. The years run from 2022 up to the year Utility.get_current_year()
        // reports, so in 2024 the list is placeholder, 2022, 2023, 2024.
        ArrayList<String> al_yy = new ArrayList<>();
        al_yy.add("---SELECT---");
        for (int yy = 2022; yy <= Utility.get_current_year(); yy++) {
            al_yy.add(yy + "");
        }


        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this, R.layout.spinner_item_large, al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the position from the spinner itself, which matches the position argument
                // of this callback.
                int pos = cmb_year.getSelectedItemPosition();
                if (pos > 0) {
                    ArrayList<String> al_month = new ArrayList<>();
                    yy = al_yy.get(pos);
                    int yearSelected = Integer.parseInt(yy);
                    // A past year offers all twelve months. The current year offers only months up
                    // to Utility.get_current_month(). Month k (1 to 12) is added when that value
                    // exceeds k-1, so a value of 3 gives Jan, Feb and Mar. Both lists run without
                    // gaps from Jan, so a spinner position is also the calendar month number.
                    if(yearSelected<Utility.get_current_year()) {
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
                    }else{
                        al_month.add("---SELECT---");
                        if(Utility.get_current_month()>0)
                            al_month.add("Jan");
                        if(Utility.get_current_month()>1)
                            al_month.add("Feb");
                        if(Utility.get_current_month()>2)
                            al_month.add("Mar");
                        if(Utility.get_current_month()>3)
                            al_month.add("Apr");
                        if(Utility.get_current_month()>4)
                            al_month.add("May");
                        if(Utility.get_current_month()>5)
                            al_month.add("June");
                        if(Utility.get_current_month()>6)
                            al_month.add("July");
                        if(Utility.get_current_month()>7)
                            al_month.add("Aug");
                        if(Utility.get_current_month()>8)
                            al_month.add("Sept");
                        if(Utility.get_current_month()>9)
                            al_month.add("Oct");
                        if(Utility.get_current_month()>10)
                            al_month.add("Nov");
                        if(Utility.get_current_month()>11)
                            al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(mrp_performance_grading_by_staff.this, R.layout.spinner_item_large, al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_month.setAdapter(ad_month);
                    // A new listener is attached each time a year is picked, and it captures the
                    // month list built just above. Choosing "Apr" at position 4 sets mm to "4" and
                    // mm_nm to "Apr".
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0) {
                                mm = pos + "";
                                mm_nm = al_month.get(pos);
                            } else {
                                mm = "";
                                mm_nm = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    // Setting the year back to the placeholder empties the month spinner and all
                    // three fields, so validate1 rejects the report until a year is chosen again.
                    cmb_month.setAdapter(null);
                    mm = "";
                    mm_nm = "";
                    yy = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Blocks are limited to the logged-in user's district code. The query runs in
        // myclass_show_block, and its onPostExecute fills cmb_block.
        String qry_block="select Block_ID,Block_Name from CBO_Data.dbo.M_Block where District_ID='"+user_info.dist_code+"' order by Block_Name";
        myclass_show_block m1=new myclass_show_block();
        m1.execute(qry_block);

        btn_show_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate1 shows its own message dialog, so nothing more is needed here when it
                // returns false.
                if(validate1()) {
                    // The report covers an April-to-March span that starts in the chosen year.
                    // Picking 2023 gives April to December 2023 (year1) and January to March 2024
                    // (year2).
                    int year1 = Utility.str_to_int(yy);
                    int year2 = year1 + 1;

                    // Counts the MRP's T_MRP_Data_Entry rows, taken through the self-join, for
                    // each of the twelve months of that span. The columns run Apr to Mar, and
                    // isnull turns an empty month into 0.
                    String qry1 = "select isnull(sum(case when t1.year='" + year1 + "' and t1.month='4' then 1 else 0 end),0) as  apr," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='5' then 1 else 0 end),0) as may ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='6' then 1 else 0 end),0) as jun ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='7' then 1 else 0 end),0) as jul ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='8' then 1 else 0 end),0) as aug ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='9' then 1 else 0 end),0) as sep ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='10' then 1 else 0 end),0) as oct ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='11' then 1 else 0 end),0) as nov ," +
                            "isnull(sum(case when t1.year='" + year1 + "' and t1.month='12' then 1 else 0 end),0) as dec ," +
                            "isnull(sum(case when t1.year='" + year2 + "' and t1.month='1' then 1 else 0 end),0) as jan," +
                            "isnull(sum(case when t1.year='" + year2 + "' and t1.month='2' then 1 else 0 end),0) as feb ," +
                            "isnull(sum(case when t1.year='" + year2 + "' and t1.month='3' then 1 else 0 end),0) as mar " +
                            "from T_MRP_Data_Entry t1 join T_MRP_Data_Entry t2 on t1.hh_visit_entry_id=t2.hh_visit_entry_id where t1.entry_by='" + mrp_id + "'";

                    // get_one_row_sql returns the row's columns joined by "__", so arr1[0] is apr
                    // and arr1[11] is mar, in select order. Twelve fields are needed for the
                    // indexing below.
                    String res1=Connectivity.get_one_row_sql(qry1);
                    String[] arr1=res1.split("__");

                    // A box is ticked only when the count text is exactly "1". A count of 0 or of
                    // 2 or more leaves it unticked.
                    chk_apr.setChecked(arr1[0].equalsIgnoreCase("1"));
                    chk_may.setChecked(arr1[1].equalsIgnoreCase("1"));
                    chk_jun.setChecked(arr1[2].equalsIgnoreCase("1"));
                    chk_jul.setChecked(arr1[3].equalsIgnoreCase("1"));
                    chk_aug.setChecked(arr1[4].equalsIgnoreCase("1"));
                    chk_sep.setChecked(arr1[5].equalsIgnoreCase("1"));
                    chk_oct.setChecked(arr1[6].equalsIgnoreCase("1"));
                    chk_nov.setChecked(arr1[7].equalsIgnoreCase("1"));
                    chk_dec.setChecked(arr1[8].equalsIgnoreCase("1"));
                    chk_jan.setChecked(arr1[9].equalsIgnoreCase("1"));
                    chk_feb.setChecked(arr1[10].equalsIgnoreCase("1"));
                    chk_mar.setChecked(arr1[11].equalsIgnoreCase("1"));

                    // Active CNRP users created by the chosen MRP, with no year or month filter.
                    // The same total is written to two labels below.
                    String qry_tot_cnrp="select COUNT(t1.user_id) total_cnrp from M_Profile t1" +
                            " join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where t2.active=1 and created_by='"+mrp_id+"' and user_type='CNRP User'";

                    // Distinct CNRP ids that appear in training entries made by this MRP, across
                    // all dates.
                    String qry_tot_trained_cnrp="select count(distinct cm_cnrp_id) total_trained_cnrp" +
                            " from T_Training_of_cadre_and_pmt where  entry_by='"+mrp_id+"'" +
                            " and cadre_type='cnrp user'";

                    String res_tot_cnrp=Connectivity.find_one_record_sql(qry_tot_cnrp);
                    String res_tot_trained_cnrp=Connectivity.find_one_record_sql(qry_tot_trained_cnrp);

                    lbl_tot_cnrp1.setText(res_tot_cnrp);
                    lbl_tot_trained_cnrp.setText(res_tot_trained_cnrp);
                    lbl_tot_cnrp2.setText(res_tot_cnrp);

                    // Adds two subquery counts. The first counts VOs whose parent CBO is the MRP
                    // profile's clf_id. The second counts MRP-to-VO mappings approved by the BPM.
                    // The collate clause makes the join compare the two databases' columns under
                    // one collation. For example, 5 linked VOs plus 2 approved mappings shows 7.
                    String qry_tot_vo="select (select COUNT(*) tot_vo" +
                            " from CBO_DATA.dbo.M_CBO t1 join CBO_DATA.dbo.MP_PARENT_CBO t2 on t1.CBO_ID=t2.CBO_ID " +
                            " join M_Profile t3 on t2.PARENT_CBO_ID collate database_default=t3.clf_id " +
                            " where t3.user_id='"+mrp_id+"')" +
                            "+(select COUNT(*) tot_vo from MP_MRP_VO where MRP_ID='"+mrp_id+"' and approved_by_bpm=1) as total_vo";

                    // Unlike the totals above, the campaign count is limited to the selected year
                    // and month.
                    String qry_tot_camp_cond_in_vo="select COUNT(*) total_campaign from T_VO_Campaign_Entry_By_MRP where  entry_by='"+mrp_id+"' and year='"+yy+"' and month='"+mm+"'";

                    String res_tot_vo=Connectivity.find_one_record_sql(qry_tot_vo);
                    String res_tot_vo_where_camp_cond=Connectivity.find_one_record_sql(qry_tot_camp_cond_in_vo);

                    lbl_tot_vo.setText(res_tot_vo);
                    lbl_tot_vo_where_campaign_conducted.setText(res_tot_vo_where_camp_cond);

                    // Sums the CNRP-reviewed figures the MRP entered for the selected month.
                    // isnull gives 0 when the month has no entries.
                    String qry_tot_reviewed_cnrp_by_mrp="select isnull(sum(tot_cnrp_reviewed),0) as tot_cnrp_reviewed from T_MRP_Data_Entry where entry_by='"+mrp_id+"' and year='"+yy+"' and month='"+mm+"'";

                    String res_tot_reviewed_cnrp=Connectivity.find_one_record_sql(qry_tot_reviewed_cnrp_by_mrp);
                    lbl_tot_reviewed_cnrp.setText(res_tot_reviewed_cnrp);

                    // Three distinct counts in one row: VO ids from VO meetings, SHG ids from SHG
                    // meetings and member ids from HH visits. Visits are matched to the MRP's
                    // entries for the selected month through hh_visit_entry_id.
                    String qry_tot_visit_by_mrp="select count(distinct case when meeting_participate_with='VO' then vo_id end) as tot_vo_visit,count(distinct case when meeting_participate_with='SHG' then shg_id end) as tot_shg_visit,count(distinct case when meeting_participate_with='HH' then member_id end) as tot_hh_visit from T_MRP_entry_HH_Visit_Member_details t1 " +
                            "  join T_MRP_Data_Entry t2 on t1.hh_visit_entry_id=t2.hh_visit_entry_id  " +
                            " where t2.entry_by='"+mrp_id+"' and t2.year='"+yy+"' and month='"+mm+"'";

                    // The row comes back as "vo__shg__hh", and its three parts go to the three
                    // visit labels in that order.
                    String res_tot_visit_by_mrp=Connectivity.get_one_row_sql(qry_tot_visit_by_mrp);
                    String[] arr=res_tot_visit_by_mrp.split("__");

                    lbl_tot_visited_vo.setText(arr[0]);
                    lbl_tot_visited_shg.setText(arr[1]);
                    lbl_tot_visited_hh.setText(arr[2]);

                    // The latest CNRP training entered by this MRP, over all dates. SQL Server
                    // style 105 formats the date as dd-mm-yyyy.
                    String qry_last_training_received="select top 1 module_name,convert(varchar(20),date_of_training,105) as date_of_training from T_Training_of_cadre_and_pmt" +
                            " where cadre_type='CNRP User' and entry_by='"+mrp_id+"' order by date_of_training desc";

                    String res_last_training_received=Connectivity.get_one_row_sql(qry_last_training_received);
                    String[] arr2=res_last_training_received.split("__");

                    // The label is only set when the row has both a module name and a date.
                    // Otherwise it keeps whatever text it already had, which is empty after an MRP
                    // change.
                    if(arr2.length==2){
                        lbl_last_training_received.setText(arr2[0]+"     On  "+arr2[1]);
                    }
                    // Both derived tables carry a constant id of 1, so the join pairs the MRP's
                    // entrepreneur totals with the selected month's repayment sum in one row. The
                    // percentage is that month's repayment times 100, divided by the sum of
                    // installment times months. For example, 1000 × 10 months gives 10000 to
                    // repay, so 2500 repaid shows 25. The second column is total loan disbursed,
                    // shown in the actual-payment label.
                    String qry_repayment_per="select tt1.tot_Entrepreneur,tt1.total_loan_disb,(tt2.repayment_amount*100)/tt1.tot_amount_to_repay as repay_per from (select 1 as id," +
                            " COUNT(distinct User_ID) tot_Entrepreneur, SUM(Loan_Amount_Received) total_loan_disb," +
                            "sum(t1.per_month_installment_amount*t1.total_installment_month) tot_amount_to_repay from M_Entrepreneur_Profile t1 where t1.Entry_by='"+mrp_id+"')" +
                            " tt1 join (select 1 as id, SUM(Repayment_Amount) repayment_amount from  T_Entrepreneur_Loan_Repayment where Entry_by='"+mrp_id+"'" +
                             " and YEAR(Repayment_Date)='"+yy+"' and MONTH(Repayment_Date)='"+mm+"') tt2 on tt1.id=tt2.id";

                    String res_repay=Connectivity.get_one_row_sql(qry_repayment_per);
                    // The -1 limit keeps trailing empty fields, so a row with an empty last column
                    // still splits into three parts. The labels only update when exactly three
                    // parts come back.
                    if(res_repay.split("__",-1).length==3) {
                        lbl_tot_entrepreneur.setText(res_repay.split("__",-1)[0]);
                        lbl_tot_actual_payment_amt.setText(res_repay.split("__",-1)[1]);
                        lbl_repayment_per.setText(res_repay.split("__",-1)[2]);
                    }
                }
            }
        });
    }
    /**
     * Year and month are checked before the MRP, and only the first missing item is reported.
     * Block is not checked on its own, because deselecting a block also clears mrp_id.
     */
    boolean validate1(){
        boolean flag=true;
        String msg="";
        if(yy.length()==0 || mm.length()==0) {
            flag = false;
            msg="Please Select Year and Month.";
        }
        else if(mrp_id.length()==0){
            flag=false;
            msg="Please Select Block & MRP.";
        }
        if(!flag)
            Utility.msgdlg(this,"Community App",msg).show();
        return  flag;
    }

    /**
     * Loads the block list off the UI thread. onPreExecute shows a progress dialog, doInBackground
     * fetches the rows, and onPostExecute fills cmb_block. The rows come separated by ":::" with
     * fields "id__name". The raw rows are kept in arr, so spinner position pos maps to arr[pos-1].
     */
    class myclass_show_block extends AsyncTask<String, String, String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        protected String doInBackground(String... name) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(name[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            // The dialog shown here is dismissed at the start of onPostExecute, once the query
            // result arrives.
            pd = ProgressDialog.show(mrp_performance_grading_by_staff.this,"ProgressDialog", "Wait for a few Seconds");
            //it pops up a "please wait message        "
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();              //to stop the popup screen
            String ss[] = res.split(":::");
            arr=ss;
            if (ss.length < 1) {
            } else {
                String arr1[] = ss[0].split("__");
                // The list is only built when the first row has at least two fields, so an empty
                // result leaves cmb_block without an adapter.
                if (arr1.length >= 2) {
                    al.add(0, "---SELECT BLOCK---");
                    for (String str : ss) {
                        String dist[] = str.split("__");
                        // Only rows with exactly two fields get a spinner entry. The arr[pos-1]
                        // lookup below assumes no row was skipped.
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(mrp_performance_grading_by_staff.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_block.setAdapter(da);
                    cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_block.getSelectedItemPosition();
                            if (pos > 0) {
                                // Position 3 reads arr[2], the third block row. Field 0 is
                                // Block_ID and field 1 is Block_Name.
                                block_id = arr[pos - 1].split("__")[0];
                                block_nm = arr[pos - 1].split("__")[1];

                                // Active MRP users in the chosen block, shown as "name (hus_name)"
                                // with user_id as the key. The rows are loaded by
                                // myclass_show_mrp.
                                String qry_mrp="select t1.user_id,concat(t1.name,' (',t1.hus_name,')') as mrp_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id" +
                                        " where user_type='MRP User' and t2.active=1" +
                                        " and t1.block_code='"+block_id+"' order by t1.name";

                                myclass_show_mrp m1=new myclass_show_mrp();
                                m1.execute(qry_mrp);
                            } else {
                                // Returning the block to the placeholder also clears the MRP
                                // selection and its spinner, so a stale mrp_id cannot reach the
                                // report.
                                block_id = "";
                                block_nm = "";
                                mrp_id="";
                                mrp_nm="";
                                cmb_mrp.setAdapter(null);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }
    }//End of current class

    /**
     * Follows the same pattern as myclass_show_block but fills cmb_mrp. Its rows are
     * "user_id__mrp_name" and are kept in arr for the same pos-1 lookup.
     */
    class myclass_show_mrp extends AsyncTask<String, String, String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        protected String doInBackground(String... name) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(name[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it.
            pd = ProgressDialog.show(mrp_performance_grading_by_staff.this,"ProgressDialog", "Wait for a few Seconds");
            //it pops up a "please wait message        "
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();              //to stop the popup screen
            String ss[] = res.split(":::");
            arr=ss;
            if (ss.length < 1) {
            } else {
                String arr1[] = ss[0].split("__");
                // Splitting any string gives at least one element, so this check passes even when
                // no MRP rows come back. In that case the spinner holds only the placeholder.
                if (arr1.length > 0) {
                    al.add(0, "---SELECT MRP---");
                    for (String str : ss) {
                        String dist[] = str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(mrp_performance_grading_by_staff.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_mrp.setAdapter(da);
                    cmb_mrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_mrp.getSelectedItemPosition();
                            if (pos > 0) {
                                // Field 0 of the selected row is the user_id. The report queries
                                // filter on it through entry_by, created_by, user_id and MRP_ID.
                                mrp_id = arr[pos - 1].split("__")[0];
                                mrp_nm = arr[pos - 1].split("__")[1];

                            } else {
                                mrp_id = "";
                                mrp_nm = "";
                            }
                            // Any change of MRP, including back to the placeholder, clears every
                            // checkbox and label. Figures from the previous MRP are not left on
                            // screen until Show Report runs again.
                            chk_apr.setChecked(false);
                            chk_may.setChecked(false);
                            chk_jun.setChecked(false);
                            chk_jul.setChecked(false);
                            chk_aug.setChecked(false);
                            chk_sep.setChecked(false);
                            chk_oct.setChecked(false);
                            chk_nov.setChecked(false);
                            chk_dec.setChecked(false);
                            chk_jan.setChecked(false);
                            chk_feb.setChecked(false);
                            chk_mar.setChecked(false);

                            lbl_tot_cnrp1.setText("");
                            lbl_tot_trained_cnrp.setText("");
                            lbl_tot_cnrp2.setText("");

                            lbl_tot_vo.setText("");
                            lbl_tot_vo_where_campaign_conducted.setText("");

                            lbl_tot_reviewed_cnrp.setText("");

                            lbl_tot_entrepreneur.setText("");
                            lbl_tot_actual_payment_amt.setText("");
                            lbl_repayment_per.setText("");

                            lbl_tot_visited_vo.setText("");
                            lbl_tot_visited_shg.setText("");
                            lbl_tot_visited_hh.setText("");
                            lbl_last_training_received.setText("");

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }
    }//End of current class

}//end of main class
