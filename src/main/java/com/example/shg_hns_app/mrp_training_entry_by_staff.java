/*
 * Lets staff record which MRP users in the user's district attended a chosen training on a chosen
 * date. onCreate starts two background queries. The first fills the list of active MRP users
 * through disp_all and LstViewAdapter. The second fills the training spinner, and its listener
 * sets training_id. The year, month and date spinners cascade: each selection rebuilds the next
 * spinner and stores yy, mm, mm_nm and dd in shared fields. Submit runs validate and asks for
 * confirmation, then save_data reads the checked rows from the list's child views and sends one
 * batched insert string through myclass_save_data, which closes the screen on a positive result.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class mrp_training_entry_by_staff extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_year,cmb_month,cmb_date;
    Spinner cmb_training;
    ListView lstview;
    Button btn_cancel,btn_submit;
    /**
     * Selection state shared by the listeners, validate and save_data; an empty string means
     * nothing is selected, and validate tests these by length.
     */
    String yy="",mm="",mm_nm="",dd="",mrp_id="",mrp_nm="",training_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrp_training_entry_by_staff);
        lin_top=findViewById(R.id.lin_top);
        // Long press shows a dialog naming this source file; returning false leaves the long click
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(mrp_training_entry_by_staff.this,"Jeevika","mrp_training_entry_by_staff.java").show();
                return false;
            }
        });
        cmb_year=findViewById(R.id.cmb_mrp_training_entry_year);
        cmb_month=findViewById(R.id.cmb_mrp_training_entry_month);
        cmb_date=findViewById(R.id.cmb_mrp_training_entry_date);
        cmb_training=findViewById(R.id.cmb_mrp_training_entry_training_name);
        lstview=findViewById(R.id.lst_mrp_training_entry_by_staff_lv1);
        btn_cancel=findViewById(R.id.btn_mrp_training_entry_cancel);
        btn_submit=findViewById(R.id.btn_mrp_training_entry_submit);

        // Columns come back in the order block_code, block_name, user_id, name, hus_name, and
        // getView reads them by position 0 to 4 after splitting on "__", so reordering them
        // changes both what rows show and what save_data inserts.
        String qry="select t1.block_code, t1.block_name, t1.user_id,t1.name,t1.hus_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id where user_type='MRP User' and t2.active=1 and district_code='" +
                user_info.dist_code+"' order by t1.block_name, t1.name" ;
        // Both tasks start at once and each shows its own progress dialog while its query runs.
        myclass_show_all_mapped_mrp m1=new myclass_show_all_mapped_mrp();
        m1.execute(qry);

        // Each row is module_name then module_full_name; the spinner shows the second, and
        // training_id keeps the first.
        qry="select  module_name,module_full_name from M_Session_Training where Active_for_MRP=1 order by module_name";
        myclass_show_training_module m2=new myclass_show_training_module();
        m2.execute(qry);
        //---combo year---
        final ArrayList<String> al_yy=new ArrayList<String>();
        // The placeholder holds position 0, so any position above 0 is a real year.
        al_yy.add("---SELECT---");
        // Years run from 2019 up to and including the value Utility.get_current_year returns.
        for(int yy=2019;yy<= Utility.get_current_year();yy++)
        {
            al_yy.add(yy+"");
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this,R.layout.spinner_item_large,al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting an adapter also fires this listener at position 0, which takes the else
                // branch and clears every later selection.
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0)
                {
                    ArrayList<String> al_month=new ArrayList<String>();
                    yy=al_yy.get(pos);
                    // Past years offer all twelve months, while the current year offers only
                    // months up to the current one.
                    if(Integer.parseInt(yy)< Utility.get_current_year())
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
                    else
                    {
                        al_month.add("---SELECT---");
                        // The tests treat get_current_month as zero-based (0 adds Jan), so if it
                        // returns 2 the list is placeholder, Jan, Feb, Mar.
                        if(Utility.get_current_month()>=0)
                        {
                            al_month.add("Jan");
                        }
                        if(Utility.get_current_month()>=1)
                        {
                            al_month.add("Feb");
                        }
                        if(Utility.get_current_month()>=2)
                        {
                            al_month.add("Mar");
                        }
                        if(Utility.get_current_month()>=3)
                        {
                            al_month.add("Apr");
                        }
                        if(Utility.get_current_month()>=4)
                        {
                            al_month.add("May");
                        }
                        if(Utility.get_current_month()>=5)
                        {
                            al_month.add("June");
                        }
                        if(Utility.get_current_month()>=6)
                        {
                            al_month.add("July");
                        }
                        if(Utility.get_current_month()>=7)
                        {
                            al_month.add("Aug");
                        }
                        if(Utility.get_current_month()>=8)
                        {
                            al_month.add("Sept");
                        }
                        if(Utility.get_current_month()>=9)
                        {
                            al_month.add("Oct");
                        }
                        if(Utility.get_current_month()>=10)
                        {
                            al_month.add("Nov");
                        }
                        if(Utility.get_current_month()>=11)
                        {
                            al_month.add("Dec");
                        }
                    }

                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(mrp_training_entry_by_staff.this,R.layout.spinner_item_large,al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    // Each year change installs a new month adapter and listener, so the month and
                    // date must be chosen again.
                    cmb_month.setAdapter(ad_month);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0)
                            {
                                // The placeholder at position 0 makes the position equal the month
                                // number, e.g. "Apr" at position 4 gives mm "4", with no zero
                                // padding.
                                mm=""+pos;
                                mm_nm=al_month.get(pos);
                                // Days per month in calendar order; February becomes 29 when
                                // GregorianCalendar.isLeapYear says the selected year is a leap
                                // year.
                                int[] arr_month_last_date={31,28,31,30,31,30,31,31,30,31,30,31};
                                if(new GregorianCalendar().isLeapYear(Integer.parseInt(yy)))
                                {
                                    arr_month_last_date[1]=29;
                                }
                                final ArrayList<String> al_date=new ArrayList<String>();
                                // arr_month_last_date[pos-1] bounds the day list, e.g. Feb (pos 2)
                                // in a leap year yields days 1 to 29.
                                for(int i1=1;i1<=arr_month_last_date[pos-1];i1++)
                                {
                                    al_date.add(i1+"");
                                }
                                ArrayAdapter<String> ad_date=new ArrayAdapter<String>(mrp_training_entry_by_staff.this,R.layout.spinner_item_large,al_date);
                                ad_date.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                cmb_date.setAdapter(ad_date);
                                cmb_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        int pos=cmb_date.getSelectedItemPosition();
                                        // date list has no placeholder entry, position 0 is day 1
                                        if(pos>=0)
                                        {
                                            // Setting this adapter selects position 0 at once, so
                                            // dd becomes "1" as soon as a month is picked, without
                                            // touching the date spinner.
                                            dd=""+(pos+1);
                                        }
                                        else
                                        {
                                            dd="";
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                            else
                            {
                                // The date depends on the month, so dd is cleared together with mm
                                // and mm_nm.
                                mm="";
                                mm_nm="";
                                dd="";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    // Clearing yy as well makes validate reject the form until a year is chosen
                    // again.
                    cmb_month.setAdapter(null);
                    mm="";
                    mm_nm="";
                    dd="";
                    yy="";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own message when it fails, so nothing more is done here.
                if(validate())
                {
                    AlertDialog.Builder bldr= Utility.msgdlg(mrp_training_entry_by_staff.this,
                            "Jeevika","Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Saving happens only after the user confirms with Yes.
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.show();
                }
            }
        });
    }

    void save_data()
    {
        // Location is read once per save and written into every inserted row.
        double lat_val= Utility.getLat(this);
        double long_val=Utility.getLong(this);
        String address= Utility.getCurrentLocation(this);
        String qry="";
        // Only child views attached to the ListView are read; disp_all sizes the list to fit every
        // row so that all rows are laid out as children here.
        for(int i=0;i<lstview.getChildCount();i++)
        {
            TableLayout tl=(TableLayout)lstview.getChildAt(i);
            // Each item's root is a TableLayout whose first TableRow holds the block label at
            // index 1, the name label at 3 and the checkbox at 4, so changing the template's child
            // order breaks these casts.
            TableRow row=(TableRow) tl.getChildAt(0);

            TextView lbl_block_nm=(TextView)row.getChildAt(1);
            TextView lbl_mrp_nm=(TextView)row.getChildAt(3);
            CheckBox chk_selected=(CheckBox)row.getChildAt(4);

            // Block code and MRP user id come from content descriptions set in getView, not from
            // the visible text.
            String block_id=""+lbl_block_nm.getContentDescription();
            String mrp_nm=""+lbl_mrp_nm.getText();
            String mrp_id=""+chk_selected.getContentDescription();
            // Built as year-month-day with no padding, e.g. yy "2023", mm "4", dd "7" gives
            // "2023-4-7".
            String training_date=yy+"-"+mm+"-"+dd;
            // Only checked rows add an insert statement, and the statements are joined by a space
            // into one string for a single call.
            if(chk_selected.isChecked()){
                // text values get their quotes doubled for the SQL literal
                qry=qry+"insert into T_MRP_Training_Entry_by_Staff(District_ID,Block_ID,Year,Month,Month_Name,Date,Training_date,Training_Name,MRP_ID,MRP_Name,Entry_BY,Entry_Date,Lat_Val,Long_Val,Address) values('" +
                        user_info.dist_code+"','" +
                        block_id.replace("'","''")+"','" +
                        yy+"','" +
                        mm+"','" +
                        mm_nm+"','" +
                        dd+"','" +
                        training_date+"','" +
                        training_id.replace("'","''")+"','" +
                        mrp_id.replace("'","''")+"',N'" +
                        mrp_nm.replace("'","''")+"','" +
                        user_info.user_id+"',getdate(),'" +
                        lat_val+"','" +
                        long_val+"',N'" +
                        (""+address).replace("'","''")+"') ";
            }
        }
        // An empty qry means no row was checked, and in that case nothing is sent and no message
        // is shown.
        if(qry.length()>10)
        {
            myclass_save_data m1=new myclass_save_data();
            m1.execute(qry);
        }
    }
    /**
     * Checks date parts before the training and shows only the first failing message; a
     * training_id of length 0 or 1 is rejected.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";
        if(yy.length()==0 || mm.length()==0 || dd.length()==0)
        {
            flag=false;
            msg="Please Select Year, Month and Date.";
        }
        else if(training_id.length()<=1)
        {
            flag=false;
            msg="Please Select Training Name.";
        }
        if(!flag)
        {
            Utility.msgdlg(this,"Jeevika",msg).show();
        }
        return flag;
    }
    /**
     * Rows in res are separated by ":::" and fields by "__"; a first row with at least two fields
     * counts as data, and anything else empties the list and collapses it to zero height.
     */
    public void disp_all(String res)
    {
        final ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        if (arr.length>=1 && arr[0].split("__").length>1)
        {
            int row_height=0;
            for(String str:arr){
                al.add(str);
                // Allows 180 pixels per row, e.g. 5 rows give 900, unless Utility.rows_height
                // reports more; this height keeps every row laid out for save_data.
                row_height=row_height+180;
            }
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_mrp_monthly_payment_entry_by_staff,R.id.lbl_template_mrp_payment_entry_mrp_id,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params_lstview = lstview.getLayoutParams();
            params_lstview.height=Math.max(row_height,Utility.rows_height(lstview));
            lstview.setLayoutParams(params_lstview);

        }
        else
        {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params_lstview = lstview.getLayoutParams();
            params_lstview.height=0;
            lstview.setLayoutParams(params_lstview);
        }
    }
    /**
     * Binds each "__"-joined row to the template, and needs at least five fields per row because
     * getView indexes items[0] to items[4].
     */
    class LstViewAdapter extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context,  int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context =context;
            groupid=vg;
            this.item_list=item_list;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();;
            // A holder is built and tagged only when a new row view is inflated; recycled views
            // reuse the tagged holder.
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent,false);
                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_sl);
                viewHolder.lbl_block_nm=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_block);
                viewHolder.lbl_mrp_id=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_mrp_id);
                viewHolder.lbl_mrp_nm=(TextView)rowView.findViewById(R.id.lbl_template_mrp_payment_entry_mrp_name);
                viewHolder.chk_selected=(CheckBox)rowView.findViewById(R.id.chk_template_mrp_payment_entry_selected);
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");

            // The block code is kept as content description and read back by save_data as
            // Block_ID, while the label shows the block name.
            viewHolder.lbl_block_nm.setContentDescription(items[0]);
            viewHolder.lbl_block_nm.setText(items[1]);

            viewHolder.lbl_mrp_id.setText(items[2]);
            // Shows the name with the fifth column in parentheses on a second line; save_data
            // later inserts this whole text as MRP_Name.
            viewHolder.lbl_mrp_nm.setText(items[3]+"\n("+items[4]+")");
            // The user id on the checkbox is what save_data stores as MRP_ID.
            viewHolder.chk_selected.setContentDescription(items[2]);
            return rowView;
        }
        //--------itembox class---------
        class ViewHolder
        {
            public TextView lbl_sl,lbl_block_nm,lbl_mrp_id,lbl_mrp_nm;
            public CheckBox chk_selected;

        }
    }
    /**
     * Loads the MRP list; onPostExecute runs on the UI thread, passes the raw response to
     * disp_all, then dismisses the dialog.
     */
    class myclass_show_all_mapped_mrp extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mrp_training_entry_by_staff.this,"ProgressDialog" ,"Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
    class myclass_show_training_module extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String[] arr;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mrp_training_entry_by_staff.this,"ProgressDialog" ,"Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // arr is kept as a field so the spinner listener can map a position back to a row.
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>=2)
            {
                al.add(0,"---SELECT MODULE---");
                for(String str:arr)
                {
                    String[] dist=str.split("__");
                    // Only rows with exactly two fields add a spinner entry; the pos-1 lookup
                    // below lines up with arr only when every row passes this test.
                    if(dist.length==2)
                    {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(mrp_training_entry_by_staff.this,R.layout.spinner_item_large,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_training.setAdapter(da);
                cmb_training.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_training.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // Position minus one skips the placeholder, e.g. position 3 takes
                            // module_name from arr[2].
                            training_id=arr[pos-1].split("__")[0];
                        }
                        else
                        {
                            training_id="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }

            else
            {
                // A response with no data rows is shown to the user as is.
                Utility.msgdlg(mrp_training_entry_by_staff.this,"SHG-HNS",res).show();
            }

        }
    }


    /**
     * Sends the batched insert string in the background and reports the outcome.
     */
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mrp_training_entry_by_staff.this,"ProgressDialog" ,"Wait for a few Seconds...");
        }

        @Override
        protected String doInBackground(String... params) {
            String rs= Connectivity.save_record_sql(params[0]);
            return rs;
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Any positive number from save_record_sql counts as success, and zero or text that
            // does not parse into a positive number counts as failure.
            if(Utility.str_to_int(res)>0)
            {
                AlertDialog.Builder bldr= Utility.msgdlg(mrp_training_entry_by_staff.this,"Jeevika","रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The screen closes only after the user taps OK on the success dialog.
                        finish();
                    }
                });
                bldr.show();
            }
            else
            {
                // On failure the screen stays open with its selections, so the user can submit
                // again.
                Utility.msgdlg(mrp_training_entry_by_staff.this,"Jeevika","Data not Submiteed.").show();
            }
        }
    }
}
