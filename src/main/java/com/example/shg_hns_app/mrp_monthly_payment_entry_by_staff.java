/*
 * Lets a staff user pick a year and month, loads the active MRP users of the user's district into
 * a checklist, and saves one payment row per ticked MRP for that period. Choosing a year rebuilds
 * the month spinner, and each month selection reruns the district query in
 * myclass_show_all_mapped_mrp, whose result disp_all turns into rows through LstViewAdapter.
 * Ticking a row calls is_data_already_submitted for the chosen period and unticks the row if a
 * record exists. Submit runs validate and asks for confirmation, then save_data builds a batch of
 * inserts from the row views and myclass_save_data sends it, closing the screen on success.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class mrp_monthly_payment_entry_by_staff extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_year,cmb_month;
    ListView lstview;
    Button btn_submit;
    /**
     * year, month and month_name are shared state: the spinner listeners write them, and validate,
     * is_data_already_submitted and save_data read them; an empty string means nothing is chosen.
     */
    String year="";
    String month="";
    String month_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrp_monthly_payment_entry_by_staff);
        lin_top=findViewById(R.id.lin_top);
        // Long-pressing the top layout shows the source file name in a dialog; returning false
        // leaves the long press unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mrp_monthly_payment_entry_by_staff.this,"Jeevika","mrp_monthly_payment_entry_by_staff.java").show();
                return false;
            }
        });

        cmb_year=findViewById(R.id.cmb_mrp_monthly_payment_entry_by_staff_year);
        cmb_month=findViewById(R.id.cmb_mrp_monthly_payment_entry_by_staff_month);
        lstview=findViewById(R.id.lst_mrp_monthly_payment_entry_by_staff_lv1);
        btn_submit=findViewById(R.id.btn_mrp_monthly_payment_entry_by_staff_submit);

        ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // Offers every year from 2020 through Utility.get_current_year() inclusive, after a
        // placeholder at position 0.
        for(int yy=2020;yy<=Utility.get_current_year();yy++)
            al_yy.add(""+yy);
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0)
                {
                    ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    // A past year lists all twelve months; the current year lists only months up
                    // to Utility.get_current_month(), tested with Jan at 0 and Dec at 11, so a
                    // value of 2 gives the placeholder plus Jan, Feb and Mar.
                    if(Integer.parseInt(year)<Utility.get_current_year())
                    {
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
                    else {
                        al_month.add("---SELECT---");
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
                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(mrp_monthly_payment_entry_by_staff.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // month is the list position, not a parsed label: with the placeholder
                            // at 0, Jan gives "1" and Dec "12", which matches calendar numbering
                            // because both month lists keep month order without gaps.
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0)
                            {
                                month=""+pos;
                                month_name=al_month.get(pos);
                            }
                            else
                                month=month_name="";

                            // The MRP list depends only on the district, not on the chosen period,
                            // so it is reloaded on every month selection, the placeholder
                            // included; the per-period check happens later in
                            // is_data_already_submitted. Columns come back as block_code,
                            // block_name, user_id, name, hus_name, which getView reads as items[0]
                            // to items[4].
                            String qry="select t1.block_code, t1.block_name, t1.user_id,t1.name,t1.hus_name from M_Profile t1 join M_SHG_hns_user_table t2 on " +
                                    "t1.user_id=t2.user_id where user_type='MRP User' and t2.active=1 and district_code='"+sql_literal(user_info.dist_code)+"' order by t1.block_name, t1.name";
                            myclass_show_all_mapped_mrp m1=new myclass_show_all_mapped_mrp();
                            m1.execute(qry);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else
                {
                    // Clearing year is enough to make validate fail even though month_name keeps
                    // its old value, since validate rejects either being empty.
                    year="";
                    cmb_month.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless validate passes and the user answers Yes; No only closes
                // the dialog.
                if(validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(mrp_monthly_payment_entry_by_staff.this, "Jeevika", "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    bldr.show();
                }
            }
        });

    }


    /**
     * Turns any value into text for a single-quoted SQL literal by doubling each quote, so a'b
     * becomes a''b; a null value becomes the text "null".
     */
    private static String sql_literal(Object value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Counts records for this MRP in the selected year and month; only a result equal to "1",
     * ignoring case, counts as submitted, and a dialog then says so.
     */
    boolean is_data_already_submitted(String mrp_id){
        boolean flag=false;
        String qry="select COUNT(*) submitted from T_MRP_Monthly_Payment_by_Staff where YEAR='"+sql_literal(year)+"' and MONTH='"+sql_literal(month)+"' and mrp_id='"+sql_literal(mrp_id)+"'";
        if(Connectivity.find_one_record_sql(qry).equalsIgnoreCase("1")){
            flag=true;
            Utility.msgdlg(this,"Jeevika","Already Submitted of this MRP.").show();
        }
        return flag;
    }

    /**
     * Reads the location once for the whole batch, then builds one string of insert statements,
     * one per ticked row, separated by spaces, so two ticked rows send two inserts in a single
     * call.
     */
    void save_data(){
        double lat_val=Utility.getLat(this);
        double long_val=Utility.getLong(this);
        String address=Utility.getCurrentLocation(this);
        String qry="";

        // Only the ListView's child views are walked, so a row is saved only if it currently
        // exists as a child; the height disp_all gives the list decides how many rows that is.
        for( int i=0;i<lstview.getChildCount();i++)
        {
            TableLayout tl=(TableLayout)lstview.getChildAt(i);
            // Each child is the row template: a TableLayout whose first child is a TableRow
            // holding the block label at index 1, the MRP name label at 3 and the checkbox at 4;
            // changing the template's order breaks these casts.
            TableRow row=(TableRow)tl.getChildAt(0);

            TextView lbl_block_nm=(TextView)row.getChildAt(1);
            TextView  lbl_mrp_nm=(TextView)row.getChildAt(3);
            CheckBox chk_selected=(CheckBox)row.getChildAt(4);

            // Block code and MRP id come from the content descriptions getView sets, not from
            // visible text; the MRP name is the displayed text, so it includes the hus_name line
            // in parentheses.
            String block_id=""+lbl_block_nm.getContentDescription();
            String mrp_nm=""+lbl_mrp_nm.getText();
            String mrp_id=""+chk_selected.getContentDescription();
            int att=(chk_selected.isChecked()?1:0);
            if(att==1) {
                // quotes in values are doubled so they stay inside the SQL literals
                qry += "insert into T_MRP_Monthly_Payment_by_Staff(District_ID,Block_ID,Year,Month,Month_name,MRP_ID,MRP_Name," +
                        "Entry_BY,Entry_date,Lat_Val,Long_Val,Address) values('"+ sql_literal(user_info.dist_code)+"','"+sql_literal(block_id)+"','"+sql_literal(year)+"','"+sql_literal(month)+"','"+
                        sql_literal(month_name)+"','" + sql_literal(mrp_id) + "','" + sql_literal(mrp_nm) + "','" +sql_literal(user_info.user_id)+ "',getdate(),'" + lat_val + "','" + long_val + "',N'" + sql_literal(address) + "') ";
            }
        }

        // An empty string means no row was ticked, and then nothing is sent.
        if(qry.length()>10)
        {
            myclass_save_data m1=new myclass_save_data();
            m1.execute(qry);
        }
    }


    /**
     * Only the period is checked; submitting with no row ticked passes here, and save_data then
     * sends nothing.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (year.length() == 0 || month_name.length() == 0)
        {
            flag = false;
            msg = "Please Select Year and Month.";
        }
        if(!flag)
        {
            Utility.msgdlg(this,"Jeevika",msg).show();
        }
        return flag;
    }

    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<>();
        // Rows in res are separated by ":::" and fields within a row by "__".
        String[] arr=res.split(":::");
        // split drops trailing empty strings, so this branch runs when res holds only separators
        // such as ":::"; an empty res instead gives one empty row, which the next check catches
        // because it splits into a single field. Either way the list is emptied and collapsed to
        // height 0.
        if(arr.length<1){
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
            return;
        }

        String[] tmp=arr[0].split("__");
        if(tmp.length<=1){
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
            return;
        }
        // Each row adds 170 to the height, so three rows give 510; the larger of this and
        // Utility.rows_height(lstview) is used.
        int totalitems=0;
        for(String str:arr)
        {
            al.add(str);
            totalitems+=170;
        }

        LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_mrp_monthly_payment_entry_by_staff,R.id.lbl_template_mrp_payment_entry_mrp_id,arr);
        lstview.setAdapter(adapter);
        ViewGroup.LayoutParams params = lstview.getLayoutParams();
        params.height = Math.max(totalitems, Utility.rows_height(lstview));
        lstview.setLayoutParams(params);
    }




    /**
     * Fills each row template from a "__"-joined record and unticks any box whose MRP already has
     * a record for the selected period.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements CompoundButton.OnCheckedChangeListener {

        int groupid;
        Context context;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id,String[] item_list){
            super(context,vg, id,item_list);
            this.context = context;
            groupid=vg;
            this.item_list=item_list;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder will buffer the access to the individual fields of the row
            // layout
            ViewHolder viewHolder;
            View rowView=convertView;
            // Inflates a row and caches its views in a ViewHolder tag only when no recycled view
            // is passed; recycled rows reuse the cached views.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_sl) ;
                viewHolder.lbl_block_nm=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_block) ;
                viewHolder.lbl_mrp_id=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_mrp_id) ;
                viewHolder.lbl_mrp_nm=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_mrp_name) ;
                viewHolder.chk_selected=(CheckBox) rowView.findViewById(R.id.chk_template_mrp_payment_entry_selected) ;
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.lbl_sl.setText(""+(position+1));
            // The block code and MRP user id are stored as content descriptions so save_data and
            // onCheckedChanged can read them back from the views.
            viewHolder.lbl_block_nm.setContentDescription(items[0]);
            viewHolder.lbl_block_nm.setText(items[1]);
            viewHolder.lbl_mrp_id.setText(items[2]);
            viewHolder.lbl_mrp_nm.setText(items[3]+"\n("+items[4]+")");
            viewHolder.chk_selected.setContentDescription(items[2]);
            // The adapter itself listens to every checkbox; the MRP id to check is read from the
            // box's content description, not from the row position.
            viewHolder.chk_selected.setOnCheckedChangeListener(this);
            return rowView;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox chk=(CheckBox)buttonView;
            if(is_data_already_submitted(""+chk.getContentDescription())) {
                chk.setChecked(false);
            }
        }
        class ViewHolder {
            public TextView lbl_sl,lbl_block_nm,lbl_mrp_id,lbl_mrp_nm;
            public CheckBox chk_selected;
        }
    }


    /**
     * Shows a progress dialog, runs the query off the main thread, then hands the raw result to
     * disp_all on the main thread before closing the dialog.
     */
    class myclass_show_all_mapped_mrp extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_monthly_payment_entry_by_staff.this, "ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s){
            disp_all(s);
            pd.dismiss();
        }
    }




    /**
     * Sends the insert batch off the main thread; a result that Utility.str_to_int turns into a
     * number above 0 counts as success, and anything else shows a failure dialog.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String rs=Connectivity.save_record_sql(params[0]);
            return rs;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_monthly_payment_entry_by_staff.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(Utility.str_to_int(res)>0){
                AlertDialog.Builder bldr=Utility.msgdlg(mrp_monthly_payment_entry_by_staff.this,"Jeevika","रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(mrp_monthly_payment_entry_by_staff.this,"Jeevika","Data not Submiteed.").show();
            }

        }
    }




}
