/*
 * Shows one entrepreneur's loan summary and the list of their repayments, both read with SQL for
 * the id in user_info.user_id. onCreate binds the labels, then calls show_loan_details, which runs
 * a one-row query on the calling thread and fills the summary labels. It then calls
 * show_repayment_details, which hands the list query to an AsyncTask. When the task finishes,
 * disp_all builds a LstViewAdapter over the returned records and sizes the ListView to fit them.
 * Rows come back joined by ":::" and their columns by "__".
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_loan_repayment_details_of_entrepreneur extends AppCompatActivity {
    LinearLayout lin_top;

    TextView lbl_entrepreneur_name,lbl_hus_nm;
    TextView lbl_loan_amount,lbl_loan_date,lbl_tot_installment;
    TextView lbl_tot_repayment_principle_amt,lbl_tot_repayment_interest_amt,lbl_tot_remaining_principle_amt;
    TextView lbl_last_repayment_date,lbl_next_month_emi_amt;

    String ent_id;
    ListView  lstview;

    /**
     * Earliest date defaults, month zero-based (0 is January). show_loan_details overwrites them
     * from the loan and repayment dates.
     */
    int min_yy=2022;
    int min_mm=0;
    int min_dd=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_loan_repayment_details_of_entrepreneur);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the top bar shows a dialog naming this file. Returning false
                // leaves the long click unconsumed.
                Utility.msgdlg(show_loan_repayment_details_of_entrepreneur.this,"Jeevika","show_loan_repayment_details_of_entrepreneur.java").show();
                return false;
            }
        });

        // The same id is put into both queries, as the entrepreneur's user_id and as
        // Entrepreneur_ID.
        ent_id= user_info.user_id;
        lbl_entrepreneur_name=(TextView) findViewById(R.id.lbl_show_ent_repayment_details_name);
        lbl_hus_nm=(TextView) findViewById(R.id.lbl_show_ent_repayment_details_hus_name);

        lbl_loan_amount=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_loan_amt);
        lbl_loan_date=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_loan_date);
        lbl_tot_installment=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_installment);
        lbl_tot_repayment_principle_amt=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_principle_amt);
        lbl_tot_repayment_interest_amt=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_repayment_interest_amt);
        lbl_tot_remaining_principle_amt=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_tot_remaining_principle_amt);
        lbl_last_repayment_date=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_last_paid_date);
        lbl_next_month_emi_amt=(TextView) findViewById(R.id.lbl_ent_repayment_entry_by_mrp_next_month_emi_amt);


        lstview = (ListView) findViewById(R.id.lst_show_ent_repayment_details_lv1);



        // The summary is fetched before the list task starts, so the summary labels are filled by
        // the time the progress dialog appears.
        show_loan_details();
        show_repayment_details();

    }


    void show_loan_details(){
        // The left join keeps the profile row when no repayments exist: the sums become 0 and
        // last_paid_date becomes a single space. Style 105 formats dates as dd-mm-yyyy. yy/mm/dd
        // are the day after the loan date. next_emi is the remaining principal spread over the
        // installment count, plus one percent of that remainder, converted to decimal(18,0); e.g.
        // 12000 remaining over 12 months gives 1000 + 120 = 1120.
        String qry="select t1.User_ID,t1.Name,t1.Husband_Name,Loan_Amount_Received," +
                "convert(varchar(20),t1.Loan_Receiving_Date,105) as loan_date,total_installment_month as installment," +
                "sum(isnull(t2.Principle_Amount,0)) as total_paid_principle_amt,sum(isnull(t2.Interest_Amount,0)) as total_paid_interest_amt," +
                "Loan_Amount_Received-sum(isnull(t2.Principle_Amount,0)) as total_rem_principle_amt," +
                "YEAR(DATEADD(Day,1, Loan_Receiving_Date)) as yy,Month(DATEADD(Day,1, Loan_Receiving_Date)) as mm,Day(DATEADD(Day,1, Loan_Receiving_Date)) as dd," +
                "isnull( convert(varchar(20), max(t2.Repayment_Date),105),' ') as last_paid_date," +
                    "isnull(year(max(t2.Repayment_Date)),0) last_paid_date_yy,isnull(Month(max(t2.Repayment_Date)),0) last_paid_date_mm," +
                    "isnull(Day(max(t2.Repayment_Date)),0) last_paid_date_dd," +
                    "convert(decimal(18,0), ((Loan_Amount_Received-sum(isnull(t2.Principle_Amount,0)))/t1.total_installment_month)+(Loan_Amount_Received-sum(isnull(t2.Principle_Amount,0)))/100) as next_emi "+
                "from M_Entrepreneur_Profile t1 " +
                "left join T_Entrepreneur_Loan_Repayment t2 on t1.USER_ID=t2.Entrepreneur_ID " +
                "where t1.user_id='" + ent_id + "' " +
                "group by t1.User_ID,t1.Name,t1.Husband_Name,Loan_Amount_Received,t1.Loan_Receiving_Date,per_month_installment_amount,total_installment_month";

        String res= Connectivity.get_one_row_sql(qry);
        // The select lists 17 columns. Any other field count, such as no matching profile, leaves
        // every label unchanged.
        if(res.split("__").length==17){
            String[] arr=res.split("__");

            lbl_entrepreneur_name.setText(arr[1]);
            lbl_hus_nm.setText(arr[2]);
            lbl_loan_amount.setText(arr[3]);
            lbl_loan_date.setText(arr[4]);
            lbl_tot_installment.setText(arr[5]);
            lbl_tot_repayment_principle_amt.setText(arr[6]);

            lbl_tot_repayment_interest_amt.setText(arr[7]);
            lbl_tot_remaining_principle_amt.setText(arr[8]);
            min_yy=Utility.str_to_int(arr[9]);
            // SQL months run 1–12, so one is subtracted to keep min_mm zero-based; March (3)
            // becomes 2.
            min_mm=Utility.str_to_int(arr[10])-1;
            min_dd=Utility.str_to_int(arr[11]);
            lbl_last_repayment_date.setText(arr[12]);

            // A real dd-mm-yyyy date is longer than 2 characters, while the no-repayment
            // placeholder is one space. So once a repayment exists, the minimum date moves from
            // the day after the loan to the last repayment date.
            if(arr[12].length()>2){
                min_yy=Utility.str_to_int(arr[13]);
                min_mm=Utility.str_to_int(arr[14])-1;
                min_dd=Utility.str_to_int(arr[15]);
            }

            lbl_next_month_emi_amt.setText(arr[16]);

        }
    }


    void show_repayment_details(){
        // Newest repayment first. Each record holds date, principal and interest, in the order
        // getView reads them.
        String qry_repay_list="select Convert(varchar(20),Repayment_date,105) as Repayment_date ," +
                "Principle_Amount,Interest_Amount" +
                " from T_Entrepreneur_Loan_Repayment where Entrepreneur_ID='" + ent_id + "' order by Repayment_date desc";

        myclass_show_all_repayment m1 = new myclass_show_all_repayment();
        m1.execute(qry_repay_list);
    }



    /**
     * Runs the list query off the UI thread and shows a progress dialog until the result is
     * displayed.
     */
    class myclass_show_all_repayment extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        protected String doInBackground(String... urls)
        {
            // Returns every row as one string; disp_all does the splitting.
            String s=Connectivity.get_records_sql(urls[0]);
            return s;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(show_loan_repayment_details_of_entrepreneur.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }


        @Override

        protected void onPostExecute(String s)
        {
            // onPostExecute runs on the UI thread, so the list can be filled here before the
            // dialog is dismissed.
            disp_all(s);
            pd.dismiss();

        }
    }


    public void disp_all(String res)
    {

        ArrayList<String> al=new ArrayList<>();
        String[] arr=res.split(":::");
        int ht=0;
        // A response whose first record has no "__" separator is treated as having no rows, and
        // the list is collapsed.
        if(arr.length>=1 && arr[0].split("__").length>1) {
            for (String str : arr) {
                al.add(str);
                // Each record adds 125 pixels, so 4 repayments make the list 500 pixels tall.
                ht=ht+125;
            }
            // The adapter reads the raw "__"-joined records in arr, one per row.
            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_entrepreneur_loan_repayment, R.id.lbl_template_ent_repayment_date, arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = ht;
            lstview.setLayoutParams(params);
        }
        else {
            // Height 0 hides the list entirely when there is nothing to show.
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);

        }
    }



    class LstViewAdapter extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
         String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int  id, String[] item_list){
            super(context,vg, id,item_list);

            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {



            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();

            // A row layout is inflated only when no recycled view is passed in. Its TextViews are
            // cached in the tag so reused rows skip the findViewById lookups.
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                viewHolder.lbl_sl=(TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_sl);
                viewHolder.lbl_pmt_date=(TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_date);
                viewHolder.lbl_principle_amt=(TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_principle_amt);
                viewHolder.lbl_interest_amt=(TextView) rowView.findViewById(R.id.lbl_template_ent_repayment_interest_amt);

                rowView.setTag(viewHolder);

            }
            // Columns follow the select order: 0 date, 1 principal, 2 interest.
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder) rowView.getTag();

            // The serial number is 1-based, so position 0 shows "1".
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_pmt_date.setText(items[0]);
            viewHolder.lbl_principle_amt.setText(items[1]);
            viewHolder.lbl_interest_amt.setText(items[2]);

            return  rowView;
        }

        class ViewHolder {
            public TextView lbl_pmt_date, lbl_principle_amt, lbl_interest_amt,lbl_sl;
        }

    }


}
