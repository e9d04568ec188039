/*
 * Monthly summary screen where the signed-in user picks a year and month, sees the CNRP and HSC
 * field-visit member rows they already entered for that period, and submits the two row counts as
 * one report row. Choosing a year rebuilds the month spinner, and choosing a month reloads both
 * lists. Each list is loaded by a background task that queries Connectivity, splits the ':::'/'__'
 * delimited result, fills a list adapter and writes the row count into a total label. Submit reads
 * those labels, so the saved totals are whatever the last load displayed. The year, month and
 * month_name fields and the two indexes are shared state: the listeners write them, and the query,
 * validate, save and navigation methods read them.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class cbo_and_home_visit_masik_entry_by_cnrp extends AppCompatActivity {

    /**
     * Spinner positions of the chosen year and month. Position 0 is the ---SELECT--- entry, so
     * every query and navigation step first checks that both are above 0.
     */
    int year_index=0;
    int month_index=0;
    /**
     * year is the year label such as "2022". month is the month spinner position as text, "1" for
     * Jan. month_name is the month label itself. Each is cleared to empty when its selection goes
     * back to the first entry.
     */
    String year="";
    String month="";
    String month_name="";
    /**
     * Copied from user_info in onCreate and used to filter both member queries.
     */
    String clf_id="";
    LinearLayout lin_top;
    /**
     * Row counts from the last load of each list. The same numbers go into the total labels, and
     * save_data reads those labels.
     */
    int tot_cnrp_trip=0;
    int tot_hsc_trip=0;

    TextView lbl_clf_nm;
    ListView lstview_field_trip_by_cnrp,lstview_field_trip_by_hsc;
    Spinner cmb_year,cmb_month;
    TextView lbl_tot_field_visit_by_cnrp,lbl_tot_field_visit_by_hsc;
    TextView btn_field_trip_by_cnrp,btn_field_trip_by_vo_hsc;
    Button btn_submit,btn_exit;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbo_and_home_visit_masik_entry_by_cnrp);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog with this class's file name. Returning
        // false leaves the event unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this, "SHG App", "cbo_and_home_visit_masik_entry_by_cnrp.java").show();
                return false;
            }
        });
        clf_id=user_info.clf_id;

        // Turns zero-length husband names into NULL in both member tables before anything is
        // listed. The isnull(hus_name,'.') in the list queries then returns '.', which the
        // adapters show as blank.
        Connectivity.save_record_sql("update T_CNRP_Field_Visit_Entry_member_details set hus_name=null where LEN(hus_name)=0");
        Connectivity.save_record_sql("update T_HSC_Field_Visit_Entry_member_details set hus_name=null where LEN(hus_name)=0");

        // Restores a selection passed in by the starting intent. The open_* methods write these
        // same keys. A missing int extra gives index 0.
        year_index=getIntent().getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index",0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_name=getIntent().getStringExtra("month_nm");


        lbl_tot_field_visit_by_cnrp=(TextView) findViewById(R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_tot_visit_by_cnrp);
        lbl_tot_field_visit_by_hsc=(TextView) findViewById(R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_tot_visit_by_hsc);
        cmb_year=(Spinner)findViewById(R.id.cmb_cbo_and_home_visit_masik_entry_by_cnrp_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_cbo_and_home_visit_masik_entry_by_cnrp_month);
        lbl_clf_nm = (TextView)findViewById(R.id.lbl_cbo_and_home_visit_masik_entry_by_cnrp_clf_nm);
        lstview_field_trip_by_cnrp=(ListView)findViewById(R.id.lv_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_by_cnrp);
        lstview_field_trip_by_hsc=(ListView)findViewById(R.id.lv_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_by_hsc);
        btn_field_trip_by_cnrp=(TextView)findViewById(R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_cnrp);
        btn_field_trip_by_vo_hsc=(TextView)findViewById(R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_field_trip_page_by_hsc);
        btn_exit=(Button)findViewById(R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_exit);
        btn_submit=(Button)findViewById(R.id.btn_cbo_and_home_visit_masik_entry_by_cnrp_submit);


        lbl_clf_nm.setText(user_info.clf_name);

        //**************Year******************************
        final ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // Years run from 2021 to the current year after the first entry. With a current year of
        // 2024, position 1 is 2021 and position 4 is 2024. The restored year_index selects from
        // this list.
        for(int yy=2021;yy<=Utility.get_current_year();yy++){
            al_yy.add(yy+"");
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setSelection(year_index);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new month adapter and listener are created on every year change, replacing the
                // previous ones.
                final int pos =cmb_year.getSelectedItemPosition();
                year_index=pos;

                if(pos>0){
                    //*******Month *********************************
                    ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    // Past years get all twelve months. The current year gets only the months
                    // whose threshold does not exceed Utility.get_current_month(). If that returns
                    // 3, the list is the first entry plus Jan to Apr.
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
                        // current year: only months up to the current one
                        al_month.add("---SELECT---");
                        if(Utility.get_current_month()>=0)al_month.add("Jan");
                        if(Utility.get_current_month()>=1)al_month.add("Feb");
                        // This label is Mar while the past-year list uses March. month_name stores
                        // the label, so the saved month_name text depends on which branch built
                        // the list.
                        if(Utility.get_current_month()>=2)al_month.add("Mar");
                        if(Utility.get_current_month()>=3)al_month.add("Apr");
                        if(Utility.get_current_month()>=4)al_month.add("May");
                        if(Utility.get_current_month()>=5)al_month.add("June");
                        if(Utility.get_current_month()>=6)al_month.add("July");
                        if(Utility.get_current_month()>=7)al_month.add("Aug");
                        if(Utility.get_current_month()>=8)al_month.add("Sept");
                        if(Utility.get_current_month()>=9)al_month.add("Oct");
                        if(Utility.get_current_month()>=10)al_month.add("Nov");
                        if(Utility.get_current_month()>=11)al_month.add("Dec");

                    }


                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(cbo_and_home_visit_masik_entry_by_cnrp.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);

                    // Reapplies the remembered month position, falling back to position 0 when it
                    // lies beyond the list. For example, month_index 11 with a five-item
                    // current-year list selects 0.
                    cmb_month.setSelection(month_index<al_month.size()?month_index:0);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Both lists are collapsed to zero height before reloading, so old
                            // rows are not shown while the queries run. disp_all_cnrp and
                            // disp_all_hsc set the real height afterwards.
                            ViewGroup.LayoutParams params1 = lstview_field_trip_by_cnrp.getLayoutParams();
                            ViewGroup.LayoutParams params2 = lstview_field_trip_by_hsc.getLayoutParams();

                            params1.height = 0;
                            params2.height = 0;

                            lstview_field_trip_by_cnrp.setLayoutParams(params1);
                            lstview_field_trip_by_hsc.setLayoutParams(params2);


                            int pos=cmb_month.getSelectedItemPosition();
                            month_index=pos;
                            month_name="";
                            month="";
                            // Position doubles as the month number because the first entry sits at
                            // 0. Jan at position 1 gives month "1", Dec at position 12 gives "12".
                            if(pos>0){
                                month=pos +"";
                                month_name=al_month.get(pos);
                            }

                            // Each load runs as a separate background task with its own progress
                            // dialog.
                            show_field_trip_by_cnrp_member_entry_details();
                            show_field_trip_by_hsc_member_entry_details();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                else{
                    // First entry chosen: clears the month spinner and all selection state. The
                    // show methods then see index 0 and empty and collapse both lists without
                    // querying.
                    cmb_month.setAdapter(null);
                    month="";
                    month_name="";
                    year="";
                    month_index=0;
                    year_index=0;
                    show_field_trip_by_cnrp_member_entry_details();
                    show_field_trip_by_hsc_member_entry_details();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_field_trip_by_cnrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_field_trip_by_cnrp_hh_capture();
            }
        });

        btn_field_trip_by_vo_hsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_field_trip_by_hsc_hh_capture();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only when validate finds a year and a month.
                if(validate()){
                    save_data();
                }
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }

    /**
     * Builds one insert into T_Field_Visit_Entry_by_CNRP from the selection, the user_info
     * district, block, clf and user fields, and the text of the two total labels. entry_date comes
     * from the database's getdate(). The statement runs in myclass_save_data, whose result decides
     * which dialog appears.
     */
    void save_data(){

        String qry="";

        qry="insert into T_Field_Visit_Entry_by_CNRP(year,month,month_name,dist_id,block_id,clf_id" +
                ",tot_field_trip_by_cnrp,tot_field_trip_by_vo_hsc" +
                ",entry_by,entry_date)" +
                " values('"+year+"','"+month+"','"+month_name+"','"+user_info.dist_code+"','"+user_info.block_code+"','"+user_info.clf_id+"'" +
                ",'"+lbl_tot_field_visit_by_cnrp.getText()+"','"+lbl_tot_field_visit_by_hsc.getText()+"'" +
                ",'"+user_info.user_id+"'" +
                ",getdate())";

        myclass_save_data m1=new myclass_save_data();
        m1.execute(qry);



    }


    /**
     * Requires both year and month_name to be non-empty. month_name is empty whenever the month
     * spinner is at its first entry or was cleared with the year. On failure it shows a Hindi
     * prompt to choose year and month and returns false.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(year.length()==0 || month_name.length()==0){
            flag=false;
            msg="कृप्या साल एवं महिना चूनें";
        }

        if(flag==false){
            Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this, "SHG App", msg).show();
        }


        return flag;
    }

    /**
     * Opens the CNRP member entry screen for the chosen period and passes the five selection
     * extras that onCreate reads back. It then finishes this activity. Without both a year and a
     * month, it only shows a prompt.
     */
    void open_field_trip_by_cnrp_hh_capture(){
        if(year_index>0 && month_index>0){
            Intent p1=new Intent(this,field_trip_entry_by_cnrp.class);
            p1.putExtra("year_index",year_index);
            p1.putExtra("month_index",month_index);
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            p1.putExtra("month_nm",month_name);
            startActivity(p1);
            finish();
        } else{
            Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this,"SHG App","साल और महीना को चुनें|").show();
        }

    }

    /**
     * Same steps as the CNRP opener, but the target is field_trip_entry_by_hsc.
     */
    void open_field_trip_by_hsc_hh_capture(){
        if(year_index>0 && month_index>0){
            Intent p1=new Intent(this,field_trip_entry_by_hsc.class);
            p1.putExtra("year_index",year_index);
            p1.putExtra("month_index",month_index);
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            p1.putExtra("month_nm",month_name);
            startActivity(p1);
            finish();
        } else{
            Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this,"SHG App","साल और महीना को चुनें|").show();
        }
    }





    /**
     * Queries this user's rows for the selected year, month and clf_id. It selects five columns in
     * the order the adapter reads them, with NULL shg, member or husband names returned as '.'.
     * Rows sort by participated_with descending, then by the names. Without a full selection, the
     * list is emptied and collapsed and no query is made.
     */
    void show_field_trip_by_cnrp_member_entry_details(){
        String qry="";



        if(year_index>0 && month_index>0){
            qry="select participated_with,vo_name,isnull(shg_name,'.'),isnull(mem_name,'.'),isnull(hus_name,'.') from T_CNRP_Field_Visit_Entry_member_details " +
                    " where YEAR='"+year+"' and month='"+month+"' and clf_id='"+clf_id+"' " +
                    "and entry_by='"+user_info.user_id+"' " +
                    " order by participated_with desc,vo_name,shg_name,mem_name,hus_name";
            myclass_show_field_trip_by_cnrp_member_entry_details m1=
                    new myclass_show_field_trip_by_cnrp_member_entry_details();
            m1.execute(qry);

        }
        else{
            lstview_field_trip_by_cnrp.setAdapter(null);
            ViewGroup.LayoutParams params = lstview_field_trip_by_cnrp.getLayoutParams();
            params.height = 0;
            lstview_field_trip_by_cnrp.setLayoutParams(params);

        }



    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, and doInBackground runs the query
     * away from it. onPostExecute renders the result before dismissing the dialog.
     */
    class myclass_show_field_trip_by_cnrp_member_entry_details extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cbo_and_home_visit_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all_cnrp(s);
            pd.dismiss();
        }
    }


    /**
     * The result holds rows separated by ':::' and fields separated by '__'. If the first row has
     * more than one field, every row is shown. Otherwise the list is cleared and the count stays
     * 0.
     */
    public void disp_all_cnrp(String res){
        final ArrayList<String> al=new ArrayList<>();
        final String[] arr = res.split(":::");
        int sl = 0;
        int height=0;
        if (arr.length >= 1) {
            String[] arr1 = arr[0].split("__");
            // An empty result, or text with no '__', splits into one element with one field, so it
            // takes the else branch.
            if (arr1.length > 1) {
                // Each row adds 125 to the list height and 1 to the count. For example, three rows
                // give height 375 and a total of 3.
                for (String str : arr) {
                    al.add(str);
                    height+=125;
                    sl++;
                }

                // Rows use the shared monthly template layout. getView inflates that layout itself
                // and fills every text view, so the id passed here is not what shows the data.
                LstViewAdapter_of_cnrp_for_show_module_report adapter =
                        new LstViewAdapter_of_cnrp_for_show_module_report(
                                cbo_and_home_visit_masik_entry_by_cnrp.this, R.layout.template_monthly_data_entry_by_cnrp,
                                R.id.lbl_template_monthly_data_entry_by_cnrp_mem_nm, arr);
                lstview_field_trip_by_cnrp.setAdapter(adapter);

                ViewGroup.LayoutParams params = lstview_field_trip_by_cnrp.getLayoutParams();
                params.height = height;

                lstview_field_trip_by_cnrp.setLayoutParams(params);

            } else {
                lstview_field_trip_by_cnrp.setAdapter(null);
            }

        } else {
            lstview_field_trip_by_cnrp.setAdapter(null);
        }

        // The count goes into the label, and save_data later reads it from there.
        tot_cnrp_trip=sl;

        lbl_tot_field_visit_by_cnrp.setText(tot_cnrp_trip+"");



    }

    /**
     * Binds each '__'-separated row to the six text views of the template: a 1-based serial number
     * plus the five query columns.
     */
    class  LstViewAdapter_of_cnrp_for_show_module_report extends ArrayAdapter<String> {
        int groupid;
        Context context;
        String[] item_list;

        public LstViewAdapter_of_cnrp_for_show_module_report(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            // Views are looked up once per inflated row and stored in the tag. A recycled row
            // reuses its stored holder.
            if(rowView==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                viewHolder.lbl_sl = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_sl);
                viewHolder.lbl_meeting_with = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_meeting_with);
                viewHolder.lbl_vo_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_vo_nm);
                viewHolder.lbl_shg_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_shg_nm);
                viewHolder.lbl_mem_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_mem_nm);
                viewHolder.lbl_hus_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_hus_nm);


                rowView.setTag(viewHolder);
            }

            // Field order matches the select list: participated_with, vo_name, shg_name, mem_name,
            // hus_name.
            String[] items=item_list[position].split("__");

            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_meeting_with.setText(items[0]);
            viewHolder.lbl_vo_nm.setText(items[1]);
            // isnull in the query turns a NULL name into '.', which is shown here as an empty
            // label.
            viewHolder.lbl_shg_nm.setText(items[2].equalsIgnoreCase(".")?"":items[2]);
            viewHolder.lbl_mem_nm.setText(items[3].equalsIgnoreCase(".")?"":items[3]);
            viewHolder.lbl_hus_nm.setText(items[4].equalsIgnoreCase(".")?"":items[4]);



            return  rowView;
        }

        class ViewHolder{
            public TextView lbl_sl,lbl_meeting_with,lbl_vo_nm,lbl_shg_nm,lbl_mem_nm,lbl_hus_nm;
        }
    }


    /**
     * Same query and empty case as the CNRP loader, against
     * T_HSC_Field_Visit_Entry_member_details, feeding lstview_field_trip_by_hsc.
     */
    void show_field_trip_by_hsc_member_entry_details(){
        String qry="";



        if(year_index>0 && month_index>0){
            qry="select participated_with,vo_name,isnull(shg_name,'.'),isnull(mem_name,'.'),isnull(hus_name,'.') from T_HSC_Field_Visit_Entry_member_details " +
                    " where YEAR='"+year+"' and month='"+month+"' and clf_id='"+clf_id+"' " +
                    "and entry_by='"+user_info.user_id+"' order by participated_with desc,vo_name,shg_name,mem_name,hus_name";
            myclass_show_field_trip_by_hsc_member_entry_details m1=
                    new myclass_show_field_trip_by_hsc_member_entry_details();
            m1.execute(qry);

        }
        else{
            lstview_field_trip_by_hsc.setAdapter(null);
            ViewGroup.LayoutParams params = lstview_field_trip_by_hsc.getLayoutParams();
            params.height = 0;
            lstview_field_trip_by_hsc.setLayoutParams(params);

        }



    }

    /**
     * Same task flow as the CNRP loader, ending in disp_all_hsc.
     */
    class myclass_show_field_trip_by_hsc_member_entry_details extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(cbo_and_home_visit_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all_hsc(s);
            pd.dismiss();
        }
    }

    /**
     * Same parsing and sizing as disp_all_cnrp, writing to the HSC list, tot_hsc_trip and its
     * label.
     */
    public void disp_all_hsc(String res){
        final ArrayList<String> al=new ArrayList<>();
        final String[] arr = res.split(":::");
        int sl = 0;
        int height=0;
        if (arr.length >= 1) {
            String[] arr1 = arr[0].split("__");
            if (arr1.length > 1) {
                for (String str : arr) {
                    al.add(str);
                    height+=125;
                    sl++;
                }

                LstViewAdapter_of_hsc_for_show_module_report adapter =
                        new LstViewAdapter_of_hsc_for_show_module_report(
                                cbo_and_home_visit_masik_entry_by_cnrp.this, R.layout.template_monthly_data_entry_by_cnrp,
                                R.id.lbl_template_monthly_data_entry_by_cnrp_mem_nm, arr);
                lstview_field_trip_by_hsc.setAdapter(adapter);

                ViewGroup.LayoutParams params = lstview_field_trip_by_hsc.getLayoutParams();
                params.height = height;

                lstview_field_trip_by_hsc.setLayoutParams(params);

            } else {
                lstview_field_trip_by_hsc.setAdapter(null);
            }

        } else {
            lstview_field_trip_by_hsc.setAdapter(null);
        }

        tot_hsc_trip=sl;

        lbl_tot_field_visit_by_hsc.setText(tot_hsc_trip+"");



    }

    /**
     * Same row binding as the CNRP adapter, using the same template.
     */
    class  LstViewAdapter_of_hsc_for_show_module_report extends ArrayAdapter<String> {
        int groupid;
        Context context;
        String[] item_list;

        public LstViewAdapter_of_hsc_for_show_module_report(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            if(rowView==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                viewHolder.lbl_sl = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_sl);
                viewHolder.lbl_meeting_with = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_meeting_with);
                viewHolder.lbl_vo_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_vo_nm);
                viewHolder.lbl_shg_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_shg_nm);
                viewHolder.lbl_mem_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_mem_nm);
                viewHolder.lbl_hus_nm = rowView.findViewById(R.id.lbl_template_monthly_data_entry_by_cnrp_hus_nm);


                rowView.setTag(viewHolder);
            }

            String[] items=item_list[position].split("__");

            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_meeting_with.setText(items[0]);
            viewHolder.lbl_vo_nm.setText(items[1]);
            viewHolder.lbl_shg_nm.setText(items[2].equalsIgnoreCase(".")?"":items[2]);
            viewHolder.lbl_mem_nm.setText(items[3].equalsIgnoreCase(".")?"":items[3]);
            viewHolder.lbl_hus_nm.setText(items[4].equalsIgnoreCase(".")?"":items[4]);



            return  rowView;
        }

        class ViewHolder{
            public TextView lbl_sl,lbl_meeting_with,lbl_vo_nm,lbl_shg_nm,lbl_mem_nm,lbl_hus_nm;
        }
    }


    /**
     * Runs the insert in doInBackground and hands the string returned by
     * Connectivity.save_record_sql to onPostExecute.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String rs=Connectivity.save_record_sql(params[0]);
            return rs;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(cbo_and_home_visit_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // "1" is treated as success and shows a dialog whose OK button closes the screen. Any
            // other result shows a Hindi message saying this month's report has already been
            // submitted.
            if(res.equalsIgnoreCase("1")){
                AlertDialog.Builder bldr= Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this,"SHG App","रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        finish();


                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(cbo_and_home_visit_masik_entry_by_cnrp.this,"SHG App","इस महिने का रिपोर्ट जमा हो चुका है|").show();
            }

        }
    }


}
