/*
 * Records a monthly income amount for an entrepreneur chosen from those whose CLF_ID matches
 * user_info.clf_id, and lists that entrepreneur's ten most recent entries. onCreate starts a
 * background query that fills the entrepreneur spinner, and builds a year spinner whose selection
 * rebuilds the month spinner. The chosen year, month and entrepreneur are kept in shared String
 * fields, and picking a month or an entrepreneur calls show_existing_data. That method reloads the
 * history list and, once all three are set, looks up an existing amount and hides the submit
 * button if one is found. Submitting runs an insert and then the history query through AsyncTask
 * subclasses that call Connectivity and parse its results, which use ':::' between rows and '__'
 * between fields.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class entrepreneur_monthly_income_entry_by_mrp extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_year,cmb_month,cmb_entrepreneur;
    EditText txt_amt;
    Button btn_submit;
    ListView lstview;

    /**
     * Shared selection state read by show_existing_data and the submit handler; an empty string
     * means "not chosen", and every guard tests for it with length() > 0.
     */
    String year="",month="",month_name="",entrepreneur_id="",entrepreneur_nm="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrepreneur_monthly_income_entry_by_mrp);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog naming this source file; returning false
        // leaves the event unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(entrepreneur_monthly_income_entry_by_mrp.this,"Jeevika","entrepreneur_monthly_income_entry_by_mrp.java").show();
                return false;
            }
        });
        cmb_year=(Spinner)findViewById(R.id.cmb_ent_monthly_income_entry_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_ent_monthly_income_entry_month);
        cmb_entrepreneur=(Spinner)findViewById(R.id.cmb_ent_monthly_income_entry_entrepreneur);
        txt_amt=(EditText)findViewById(R.id.txt_ent_monthly_income_entry_amount);
        btn_submit=(Button)findViewById(R.id.btn_ent_monthly_income_entry_submit);
        lstview=(ListView)findViewById(R.id.lst_ent_monthly_income_entry_lv1);
        //=========fill entrepreneur list===========
        String qry="select User_ID,concat(user_id,' - ',Name,' - ',Husband_Name) ent_name from M_Entrepreneur_Profile where CLF_ID='"+user_info.clf_id+"' order by name";
        // The query returns two columns, the id and a combined "id - name - husband name" label,
        // so each result row splits on "__" into exactly two fields.
        myclass_add_item_in_entrepreneur m1=new myclass_add_item_in_entrepreneur();
        m1.execute(new String[]{qry});


        // The year list starts with a placeholder at index 0, so a selected position greater than
        // 0 is a real year, and al_yy.get(pos) gives that year's text.
        final ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // Years run from 2022 through Utility.get_current_year() inclusive; if the current year
        // were 2024 the list would be placeholder, 2022, 2023, 2024.
        for(int yy=2022;yy<=Utility.get_current_year();yy++){
            al_yy.add(""+yy);
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<>(this,R.layout.spinner_item_large,al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos=cmb_year.getSelectedItemPosition();
                // The month choice is cleared on every year change because the month spinner is
                // rebuilt below, and the old position would no longer match the new list.
                month="";
                month_name="";
                if(pos>0) {
                    ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos);
                    // A past year offers all twelve months; the current year offers only months up
                    // to Utility.get_current_month().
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
                        // The checks treat the current month as zero-based: a value of 3 keeps Jan
                        // to Apr at positions 1 to 4, so no later month can be chosen.
                        if (Utility.get_current_month() >= 0) al_month.add("Jan");
                        if (Utility.get_current_month() >= 1) al_month.add("Feb");
                        if (Utility.get_current_month() >= 2) al_month.add("Mar");
                        if (Utility.get_current_month() >= 3) al_month.add("Apr");
                        if (Utility.get_current_month() >= 4) al_month.add("May");
                        if (Utility.get_current_month() >= 5) al_month.add("June");
                        if (Utility.get_current_month() >= 6) al_month.add("July");
                        if (Utility.get_current_month() >= 7) al_month.add("Aug");
                        if (Utility.get_current_month() >= 8) al_month.add("Sept");
                        if (Utility.get_current_month() >= 9) al_month.add("Oct");
                        if (Utility.get_current_month() >= 10) al_month.add("Nov");
                        if (Utility.get_current_month() >= 11) al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<>(entrepreneur_monthly_income_entry_by_mrp.this, R.layout.spinner_item_large, al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_month.setAdapter(ad_month);
                    // This listener is attached again each time a year is chosen, so it always
                    // reads from the al_month of the latest year.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_month.getSelectedItemPosition();
                        if(pos>0){
                            // The month number is the spinner position, which equals the calendar
                            // month because the placeholder takes index 0 and the list starts at
                            // Jan: position 4 stores month "4" with month_name "Apr".
                            month=""+pos;
                              month_name=al_month.get(pos);
                              show_existing_data();
                        }
                        else {
                            month="";
                            month_name="";
                        }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else {
                    year="";
                    // Clearing the adapter empties the month spinner, so no month can be picked
                    // until a year is chosen again.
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
                // Only year, month and entrepreneur are required here; the amount text is passed
                // through as typed.
                if(year.length()>0 && month.length()>0 && entrepreneur_id.length()>0){
                    double lat_val=Utility.getLat(entrepreneur_monthly_income_entry_by_mrp.this);
                    double long_val=Utility.getLong(entrepreneur_monthly_income_entry_by_mrp.this);
                    String address =Utility.getCurrentLocation(entrepreneur_monthly_income_entry_by_mrp.this);
                    // quotes in free text are doubled so they stay inside the SQL literal
                    String amt_sql=txt_amt.getText().toString().replace("'","''");
                    String address_sql=String.valueOf(address).replace("'","''");
                    // District, block, CLF and entry user come from user_info; the entry date
                    // comes from the database's getdate(), and the position and address come from
                    // the Utility location helpers.
                    String qry="insert into T_Monthly_Entrepreneur_Income(District_ID,Block_ID,CLF_ID,Entrepreneur_ID,Year,month,month_name,Monthly_Income_amount,Entry_by,Entry_date,Lat_val,Long_val,address)" +
                            " values('"+user_info.dist_code+"','"+user_info.block_code+"','"+user_info.clf_id+"','"+entrepreneur_id+"','"+year+"','"+month+"','"+month_name+"','"+amt_sql+"','"+user_info.user_id+"',getdate(),'"+lat_val+"','"+long_val+"','"+address_sql+"')";
                    myclass_save_data m1=new myclass_save_data();
                    m1.execute(new String[]{qry});

                    // AsyncTask.execute runs tasks one at a time on a shared serial executor, so
                    // this history query starts only after the insert task's background work ends,
                    // and the new row can show in the list.
                    String qry1="select top 10 t2.User_ID,t2.Name,t1.year,t1.month_name,t1.Monthly_Income_amount from T_Monthly_Entrepreneur_Income t1 join M_Entrepreneur_Profile t2 on t1.Entrepreneur_ID=t2.User_ID where Entrepreneur_ID='"+entrepreneur_id+"' order by t1.entry_date desc";
                     myclass_show_ent_income_details m2=new myclass_show_ent_income_details();
                     m2.execute(new String[]{qry1});

                }
                else {
                    Utility.msgdlg(entrepreneur_monthly_income_entry_by_mrp.this,"Jeevika","Please Select Year, Month and Entrepreneur Name.").show();
                }
            }
        });
    }
    /**
     * Called after an entrepreneur or month selection; with no entrepreneur chosen it does
     * nothing.
     */
    void show_existing_data(){
        if(entrepreneur_id.length()>0) {
            String qry1 = "select top 10 t2.User_ID,t2.Name,t1.year,t1.month_name,t1.Monthly_Income_amount from T_Monthly_Entrepreneur_Income t1 join M_Entrepreneur_Profile t2 on t1.Entrepreneur_ID=t2.User_ID where t1.Entrepreneur_ID='" + entrepreneur_id + "' order by t1.entry_date desc";
            myclass_show_ent_income_details m2 = new myclass_show_ent_income_details();
            m2.execute(new String[]{qry1});
            // The exact-month lookup runs only when year and month are also set; MONTH is compared
            // with the numeric string, for example '4' for April.
            if(year.length()>0 && month.length()>0) {
                String qry = "select Monthly_Income_amount from T_Monthly_Entrepreneur_Income where Entrepreneur_ID='" + entrepreneur_id + "' and YEAR='" + year + "' and MONTH='" + month + "' ";
                // This lookup is a direct call rather than a task, so its result is ready before
                // the button visibility is set below.
                String res = Connectivity.find_one_record_sql(qry);
                // A non-empty result means that month is already recorded: the stored amount is
                // shown and submit is hidden, so at most one entry is made per entrepreneur and
                // month from this screen. An empty result clears the field and shows submit again.
                if (res.length() > 0) {
                    txt_amt.setText(res);
                    btn_submit.setVisibility(View.GONE);
                } else {
                    txt_amt.setText("");
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Fills the history ListView from a Connectivity result and sizes the list to fit its rows, so
     * all rows show inside the surrounding layout without scrolling.
     */
    public void disp_all(String res1) {
        ArrayList<String> al=new ArrayList<>();
        String arr[]=res1.split(":::");
        int tot=arr.length,ht=0;
        if(arr.length>=1){
            // An empty or single-field result splits to one element with no "__", which is treated
            // as no data and collapses the list to height 0.
            if(arr[0].split("__").length>1){

                for(String str:arr){
                    al.add(str);
                    // Each row adds 125 pixels to the list height; ten rows give a height of 1250.
                    ht=ht+125;
                }
                LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_monthly_income_ent, R.id.lbl_template_show_monthly_income_ent_name, arr);
                lstview.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = ht;
                lstview.setLayoutParams(params);

            }
            else {
                lstview.setAdapter(null);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = 0;
                lstview.setLayoutParams(params);
            }

        }
        else {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }

    }
    /**
     * Shows one history row per result string, with five "__"-separated fields in the order of the
     * history query's columns.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // This fresh holder is only filled when a new row is inflated; in both cases it is
            // then replaced by the holder stored in the row's tag.
            LstViewAdapter.ViewHolder viewHolder = new LstViewAdapter.ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_show_monthly_income_ent_sl);
                viewHolder.lbl_ent_nm =(TextView)rowView.findViewById(R.id.lbl_template_show_monthly_income_ent_name);
                viewHolder.lbl_year =(TextView)rowView.findViewById(R.id.lbl_template_show_monthly_income_ent_year);
                viewHolder.lbl_month =(TextView)rowView.findViewById(R.id.lbl_template_show_monthly_income_ent_month);
                viewHolder.lbl_monlthy_income =(TextView)rowView.findViewById(R.id.lbl_template_show_monthly_income_ent_income);

                rowView.setTag(viewHolder);
            }
            // Field 0 (User_ID) is not displayed; fields 1 to 4 are name, year, month name and
            // amount.
            String items[]=item_list[position].split("__");

            viewHolder = (LstViewAdapter.ViewHolder) rowView.getTag();

            // The serial number is 1-based, so the first row shows "1".
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_ent_nm.setText(items[1]);
            viewHolder.lbl_year.setText(items[2]);
            viewHolder.lbl_month.setText(items[3]);
            viewHolder.lbl_monlthy_income.setText(items[4]);

            return rowView;
        }

        class ViewHolder {
            public  TextView lbl_ent_nm,lbl_month,lbl_monlthy_income,lbl_year,lbl_sl;

        }
    }

    /**
     * Loads the entrepreneur list once on creation and wires the entrepreneur spinner; arr keeps
     * the raw rows so a selected position can be mapped back to an id.
     */
    class myclass_add_item_in_entrepreneur extends AsyncTask<String,String, String> {
        ProgressDialog pd;
        String arr[];
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the query starts and is
            // dismissed first thing in onPostExecute.
            pd = ProgressDialog.show(entrepreneur_monthly_income_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String ss[] = res.split(":::");
            arr=ss;
            // As in disp_all, a first row with no "__" means no entrepreneurs, and the spinner is
            // then left without an adapter.
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    // Index 0 holds the "---ALL---" placeholder, so spinner position n corresponds
                    // to arr[n - 1].
                    al.add(0, "---ALL---");
                    for (String str : arr) {
                        String  dist[] = str.split("__");
                        // Only rows with exactly two fields are added, which matches the
                        // two-column entrepreneur query.
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(entrepreneur_monthly_income_entry_by_mrp.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_entrepreneur.setAdapter(da);
                    cmb_entrepreneur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
                           int pos=cmb_entrepreneur.getSelectedItemPosition();
                            if(pos>0){
                                // The id is field 0 of the raw row, and entrepreneur_nm gets the
                                // combined label from field 1.
                                entrepreneur_id=arr[pos-1].split("__")[0];
                                entrepreneur_nm=arr[pos-1].split("__")[1];
                            }
                            else{
                                entrepreneur_id="";entrepreneur_nm="";
                            }
                            // Called for the placeholder too; since entrepreneur_id is then empty,
                            // show_existing_data does nothing.
                            show_existing_data();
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
     * Runs the insert built by the submit handler and reports the outcome in a dialog.
     */
    class myclass_save_data extends AsyncTask<String,String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String rs = Connectivity.save_record_sql(strings[0]);
            return rs;
        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(entrepreneur_monthly_income_entry_by_mrp.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Success is a result of exactly "1", compared case-insensitively; any other text is
            // treated as a failure and the screen stays open.
            if(res.equalsIgnoreCase("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(entrepreneur_monthly_income_entry_by_mrp.this,"Jeevika","Successfully Submitted Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing OK after a successful save closes the activity.
                        entrepreneur_monthly_income_entry_by_mrp.this.finish();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(entrepreneur_monthly_income_entry_by_mrp.this,"Jeevika","Data not Submiteed.").show();
            }

        }
    }
    /**
     * Runs a history query and hands the raw result to disp_all; both show_existing_data and the
     * submit handler use it.
     */
    class myclass_show_ent_income_details extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(entrepreneur_monthly_income_entry_by_mrp.this,"ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res1) {
           // The list is rebuilt before the progress dialog is dismissed, so the dialog stays up
           // until the rows are in place.
           disp_all(res1);
            pd.dismiss();
        }
    }
    }
