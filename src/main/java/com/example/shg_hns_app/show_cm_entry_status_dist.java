/*
 * Shows, for one district, a table of CM entry status with one row per block, and links each block
 * to a block-level screen. onCreate reads the district, year and month from the launching Intent
 * and loads the stored RPT_CM_Entry_Status report. It then wires year and month spinners, whose
 * choices rebuild the SQL text in qry and run it again. Each query runs in a
 * myclass_show_all_entries_by_cm task, which hands its result string to disp_all; disp_all sums
 * the columns into the total labels and gives the rows to LstViewAdapter. The spinners write the
 * shared year and month fields, and a row click passes them on.
 */
package com.example.shg_hns_app;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_cm_entry_status_dist extends AppCompatActivity {
    Spinner cmb_month,cmb_year;
    ListView lstview1;
    LinearLayout lin_top;
    /**
     * year and month hold "0" for ---ALL---; otherwise year is a four-digit year and month is the
     * month number as a string, such as "4" for Apr.
     */
    String year="0", month="0",month_name="",qry="";
    TextView lbl_tot1,lbl_tot2,lbl_tot3,lbl_dist_nm;
    String dist_nm="",dist_code="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_cm_entry_status_dist);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String activity_nm="show_cm_entry_status_dist.java";
                Utility.msgdlg(show_cm_entry_status_dist.this, "Field Tracker",activity_nm).show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // year must be "0" or a year from 2020 on, because it becomes a spinner index below, and
        // month must parse as an integer once a year is chosen.
        dist_code=getIntent().getStringExtra("dist_code");
        dist_nm=getIntent().getStringExtra("dist_nm");
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        lbl_tot1=(TextView)  findViewById(R.id.lbl_show_cm_entry_status_dist_tot1);
        lbl_tot2=(TextView)  findViewById(R.id.lbl_show_cm_entry_status_dist_tot2);
        lbl_tot3=(TextView)  findViewById(R.id.lbl_show_cm_entry_status_dist_tot3);
        lbl_dist_nm=(TextView)  findViewById(R.id.lbl_show_cm_entry_status_dist_dist_nm);
        cmb_year=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_dist_year) ;
        cmb_month=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_dist_month) ;
        lstview1=(ListView)findViewById(R.id.lst_show_cm_entry_status_dist_lv1);
        lbl_dist_nm.setText("District : "+dist_nm);
        // The first load reads the stored report table, one row per block sorted by block name.
        // Its column order matches the live queries built below, so disp_all and the adapter can
        // read both by the same field indexes.
        qry="select t1.block_code,t2.BLOCK_NAME,t1.total_cm_registered,t1.all_entry_by_cm,t1.total_mapped_cm,t1.entry_started_by_cm from RPT_CM_Entry_Status t1 join M_Block t2 on t1.block_code=t2.BLOCK_ID where t1.dist_code='" + dist_code +"' order by t2.BLOCK_NAME";
        myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
        m1.execute(qry);
        ArrayList<String> al_yy=new ArrayList<String>();
        al_yy.add("---ALL---");
        // With a current year of 2024, the list is ---ALL---, 2020, 2021, 2022, 2023, 2024.
        for(int yy=2020;yy<=Utility.get_current_year();yy++) {
            al_yy.add("" + yy);
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        // Position 0 is "---ALL---", so year 2020 sits at position 1
        if (!"0".equals(year)) {
            // For example, "2022" gives 2022 - 2019 = 3, the position of "2022" in the list.
            cmb_year.setSelection(Integer.parseInt(year) - 2019);
        }
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int pos_yy = cmb_year.getSelectedItemPosition();
                if (pos_yy>0) {
                    final ArrayList<String> al_month = new ArrayList<String>();
                    // The selected label is itself the four-digit year string that the queries
                    // use.
                    year=al_yy.get(pos_yy);

                    // Past years get all twelve months, so a month's position in the list equals
                    // its month number.
                    if (Integer.parseInt(year)<Utility.get_current_year()) {
                        al_month.add("---ALL---");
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
                        // Current year: list only the months up to the current one
                        al_month.add("---ALL---");
                        // These checks treat get_current_month() as 0 for January. When it returns
                        // 4, the list ends at May and has 6 entries.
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

                    // Each time a year is chosen, a new adapter and a new listener replace the
                    // previous ones on the month spinner.
                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(show_cm_entry_status_dist.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // Clamps the remembered month to the months listed. With month "11" and a
                    // 6-entry list, the selection is 5, which is May.
                    cmb_month.setSelection(Math.min(Integer.parseInt(month), al_month.size() - 1));
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The default is the whole-year query. The left joins keep every CM
                            // user of the district even without entries, and the year test sits in
                            // the join condition so that CMs with no matching entries still count
                            // as registered.
                            qry="select t2.block_code,t2.block_name,count(distinct t1.user_id)'Total_CM_Registered',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.cm_id) 'Total_Mapped_CM',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by and t3.year='"+year+"' left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and t2.district_code='" + dist_code +"' group by t2.block_code,t2.block_name order by  count(distinct t3.entry_id) desc";
                            int pos_month = cmb_month.getSelectedItemPosition();
                            if (pos_month>0){
                                // Position equals the month number because Jan sits at position 1,
                                // so "Apr" at position 4 stores "4".
                                month=""+ pos_month;
                                month_name=al_month.get(pos_month);
                                // Same query as the whole-year one, with entries also limited to
                                // the chosen month. Blocks are ordered by entry count, highest
                                // first.
                                qry="select t2.block_code,t2.block_name,count(distinct t1.user_id)'Total_CM_Registered',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.cm_id) 'Total_Mapped_CM',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by and t3.year='"+year+"' and t3.month='"+month+"' left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and t2.district_code='" + dist_code +"' group by t2.block_code,t2.block_name order by  count(distinct t3.entry_id) desc";
                           }
                            else {
                                month = "0";
                                month_name="";
                            }
                            // A new task is made for each run, since an AsyncTask instance can
                            // execute only once.
                            myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                            m1.execute(qry);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                else {
                    // ---ALL--- resets both filters and removes the month spinner's items, so the
                    // stored report is shown again.
                    year = "0";
                    month = "0";
                    month_name="";
                    cmb_month.setAdapter(null);
                    qry="select t1.block_code,t2.BLOCK_NAME,t1.total_cm_registered,t1.all_entry_by_cm,t1.total_mapped_cm,t1.entry_started_by_cm from RPT_CM_Entry_Status t1 join M_Block t2 on t1.block_code=t2.BLOCK_ID where t1.dist_code='" + dist_code +"' order by t2.BLOCK_NAME";
                }
                // Runs whatever qry currently holds. In the year branch, the month listener has
                // not rebuilt qry yet, so this is the query built before.
                myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                m1.execute(qry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Parses the result: rows are separated by ":::" and fields by "__", in the order block code,
     * block name, registered, all entries, mapped, entry started. It fills the totals, the list
     * and the list height, or empties the list.
     */
    public void disp_all(String res)
    {
        String[] arr;
        ArrayList<String> al=new ArrayList<>();
        int tot1=0,tot2=0,tot3=0,tot4=0;
        arr=res.split(":::");

        // A result whose first row has no "__" is treated as empty. An empty string splits to one
        // field, so it lands in the else branch.
        if (arr.length>=1&& arr[0].split("__").length>1) {
            int height=0;
            for (String str:arr) {
                al.add(str);
                // Each row gets a fixed height of 67px
                height=height+67;
                // A short row adds 0 for each column it lacks. For example, rows with registered
                // 10 and 5 give tot1 = 15.
                tot1=tot1+Integer.parseInt(str.split("__").length>=3?str.split("__")[2]:"0");
                tot2=tot2+Integer.parseInt(str.split("__").length>=4?str.split("__")[3]:"0");
                tot3=tot3+Integer.parseInt(str.split("__").length>=5?str.split("__")[4]:"0");
                tot4=tot4+Integer.parseInt(str.split("__").length>=6?str.split("__")[5]:"0");
            }

            // Shown as mapped over registered; mapped values of 8 and 3 against 15 registered give
            // "11/15".
            lbl_tot1.setText(tot3+"/"+tot1);
            lbl_tot2.setText(""+tot2);
            lbl_tot3.setText(""+tot4);
            LstViewAdapter adapter= new LstViewAdapter(this,R.layout.template_show_cm_entry_status_dist,R.id.lbl_template_show_cm_entry_status_dist_block,arr);
            lstview1.setAdapter(adapter);
            ViewGroup.LayoutParams params=lstview1.getLayoutParams();
            // The list is sized to fit all rows, so 3 rows give 201px.
            params.height=height;
            lstview1.setLayoutParams(params);

        }
        else {
            // Clearing the adapter and setting the height to 0 hides the list. The total labels
            // keep their previous values.
            lstview1.setAdapter(null);
            ViewGroup.LayoutParams params=lstview1.getLayoutParams();
            params.height=0;
            lstview1.setLayoutParams(params);

        }

    }
    /**
     * Runs one SQL string per execute. The progress dialog is shown on the UI thread before the
     * query, the query runs on a background thread, and the result is displayed before the dialog
     * is dismissed.
     */
    class myclass_show_all_entries_by_cm extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used.
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(show_cm_entry_status_dist.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }


    /**
     * Binds each "__"-separated row string to the row template. It also acts as the click handler
     * for the block-name labels.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        ArrayList<String> desc;
        String[] item_list;
        int groupid;


        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent){
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_dist_sl);
                viewHolder.lbl_block=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_dist_block);
                viewHolder.lbl_cm_regs=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_dist_tot_cm);
                viewHolder.lbl_tot_entry=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_dist_tot_entry);
                viewHolder.lbl_tot_mapped_cm=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_dist_mapped_cm);
                rowView.setTag(viewHolder);
            }
            // Reads fields 0 to 5 directly, so each row must have at least six fields or an index
            // error follows.
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_block.setText(items[1]);
            viewHolder.lbl_block.setPaintFlags(viewHolder.lbl_block.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Like the total label, this shows mapped over registered for the block.
            viewHolder.lbl_cm_regs.setText(items[4]+"/"+items[2]);
            viewHolder.lbl_tot_entry.setText(items[3]);
            viewHolder.lbl_tot_mapped_cm.setText(items[5]);
            viewHolder.lbl_block.setOnClickListener(this);
            // The row position is stored on the label so that onClick can find its row again.
            viewHolder.lbl_block.setTag(position);
            return rowView;
        }


        class ViewHolder {
            public TextView lbl_sl,lbl_block,lbl_cm_regs,lbl_tot_entry,lbl_tot_mapped_cm;

        }

        @Override
        public void onClick(View v) {
            // Reads the row position set in getView and splits that row again to get the block
            // code and name.
            int position=(int) v.getTag();
            String[] items=item_list[position].split("__");
            String block_id =items[0];
            String block_nm=items[1];
            // Opens the block screen with the current year and month filters, which are "0" when
            // ---ALL--- is selected.
            Intent p1=new Intent(show_cm_entry_status_dist.this,show_cm_entry_status_block.class);
            p1.putExtra("dist_nm",dist_nm);
            p1.putExtra("block_code",block_id);
            p1.putExtra("block_nm",block_nm);
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            startActivity(p1);

        }
    }
}
