/*
 * Shows a district-wise summary of CM entry status and lets the user narrow it to a chosen year
 * and month. On creation it runs an unfiltered summary query through the background task. The
 * report button builds a month-filtered query from the year and month fields, which the two
 * spinner listeners keep up to date, and runs the same task. The task hands its result string to
 * disp_all, which totals the columns into three labels, binds the rows to LstViewAdapter and sizes
 * the list. Tapping a district name opens show_cm_entry_status_dist with that district and the
 * current year and month.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_cm_entry_status_state extends AppCompatActivity {

    Spinner cmb_year,cmb_month;
    ListView lstview1;
    TextView lbl_tot1,lbl_tot2,lbl_tot3;
    Button btn_show_report;

    /**
     * Selected year as text; "0" means none chosen, and it is set back to "0" whenever the year
     * spinner returns to its ALL entry.
     */
    String year="0";
    /**
     * Selected month as a 1-based number in text, taken from the month spinner position; "0" means
     * none chosen.
     */
    String month="0";

    String month_name="";
    String qry="";
    LinearLayout lin_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_cm_entry_status_state);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the top layout shows a dialog naming this source file; returning
                // false leaves the event unconsumed.
                Utility.msgdlg(show_cm_entry_status_state.this,"Pragati","show_cm_entry_status_state.java").show();
                return false;
            }
        });


        cmb_year=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_state_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_state_month);
        lstview1=(ListView)findViewById(R.id.lst_show_cm_entry_status_state_lv1);
        lbl_tot1=(TextView)findViewById(R.id.lbl_show_cm_entry_status_state_tot1);
        lbl_tot2=(TextView)findViewById(R.id.lbl_show_cm_entry_status_state_tot2);
        lbl_tot3=(TextView)findViewById(R.id.lbl_show_cm_entry_status_state_tot3);
        btn_show_report=(Button)findViewById(R.id.btn_show_cm_entry_status_state_report);


        // Unfiltered summary that sums the precomputed report columns per district. The column
        // order (code, name, registered, all entries, mapped, entry started) is what disp_all and
        // the adapter read by field index.
        qry="select t1.dist_code,t2.DISTRICT_NAME,sum(t1.total_cm_registered) 'Total_CM_Registered',sum(t1.all_entry_by_cm) 'All_Entry_by_cm',sum(t1.total_mapped_cm) 'Total_Mapped_CM',sum(t1.entry_started_by_cm) 'Entry_started_by_CM' from RPT_CM_Entry_Status t1 join M_District t2 " +
                "on t1.dist_code=t2.DISTRICT_ID group by t1.dist_code,t2.DISTRICT_NAME";

        myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
        m1.execute(qry);

        btn_show_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a year and a month must be chosen; otherwise the user is asked to pick them
                // and no query runs.
                if(year!="0" && month!="0") {

                    // Recomputes the same six columns live and in the same order, counting
                    // distinct users, entries and mapped CMs. Entries are limited to the chosen
                    // year and month inside the join condition, not in the where clause. Rows come
                    // back ordered by entry count, highest first.
                    qry = "select t2.district_code, t2.dist_name," +
                            "count(distinct t1.user_id)'Total_CM_Registered',count(distinct t3.entry_id)'All_Entry_by_cm'," +
                            "count(distinct t4.cm_id) 'Total_Mapped_CM',count(distinct t3.entry_by) 'Entry_started_by_CM' " +
                            "from M_SHG_hns_user_table t1 " +
                            "left join M_Profile t2 on t1.user_id=t2.user_id " +
                            "left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by " +
                            " and t3.year='" + year + "' and t3.month='" + month + "' " +
                            "left join MP_SHG_CM t4 on t4.cm_id=t1.user_id " +
                            "where t2.user_type='CM User' " +
                            "group by t2.dist_name,t2.district_code " +
                            "order by  count(distinct t3.entry_id) desc";
                    myclass_show_all_entries_by_cm m1 = new myclass_show_all_entries_by_cm();
                    m1.execute(qry);
                }else{
                    Utility.msgdlg(show_cm_entry_status_state.this,"HNS","Please Select Year and Month First.").show();
                }
            }
        });
        /*************************************************************************************************
         * Get Year
         ************************************************************************************************/
        ArrayList<String> al_yy = new ArrayList<>();
        // Position 0 is the ALL entry, so a year's list index matches its spinner position; the
        // years run from 2020 up to the current year.
        al_yy.add("---ALL---");
        for (int yy = 2020; yy <= Utility.get_current_year(); yy++) {
            al_yy.add("" + yy);
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);

        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int pos1 = cmb_year.getSelectedItemPosition();
                if (pos1 > 0) {
                    ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos1);

                    // A past year offers all twelve months; the current year offers only the
                    // months up to the current one.
                    if (Integer.parseInt(year) < Utility.get_current_year()) {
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
                    } else {

                        al_month.add("---ALL---");

                        // Treats get_current_month as zero-based: when it returns 2, the list
                        // holds ALL, Jan, Feb and Mar.
                        if (Utility.get_current_month() >= 0) {
                            al_month.add("Jan");
                        }
                        if (Utility.get_current_month() >= 1) {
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
                    ArrayAdapter<String> ad_month = new ArrayAdapter(show_cm_entry_status_state.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);


                    // The month listener is attached again for each new year list, so it reads
                    // names from that list.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            int pos2 = cmb_month.getSelectedItemPosition();
                            if (pos2 > 0) {
                                // The position maps straight to the month number because ALL sits
                                // at 0: picking Mar at position 3 gives month "3".
                                month = pos2 + "";
                                month_name = al_month.get(pos2);

                            } else {
                                month = "0";
                                month_name = "";
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    year = "0";
                    // Choosing ALL for the year removes every month choice from the month spinner.
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Runs one query off the UI thread. It shows a progress dialog first, fetches the result
     * string in the background, then renders it with disp_all before closing the dialog.
     */
    class myclass_show_all_entries_by_cm extends AsyncTask<String,String,String>{

        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_cm_entry_status_state.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // disp_all runs on the UI thread here, which it needs because it updates views.
            disp_all(s);
            pd.dismiss();
        }
    }

    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<>();
        int tot1=0,tot2=0,tot3=0,tot4=0;
        // Result format: rows are separated by ":::" and the fields within a row by "__".
        String ar[] = res.split(":::");
        // A first row with only one field counts as no data, so the list is emptied and collapsed
        // to zero height.
        if(ar.length >= 1 && (ar[0].split("__")).length > 1) {
            int height = 0;
            for (String str : ar) {
                al.add(str);
                // Each row adds 68 pixels to the list height, so the list is tall enough for every
                // row at that fixed height; for example, 5 rows give 340.
                height+=68;
                // Fields 2 to 5 feed tot1 to tot4 (registered, all entries, mapped, entry
                // started); a row too short to hold a field adds 0 for it.
                tot1+=Integer.parseInt((str.split("__").length)>=3?str.split("__")[2]:"0");
                tot2+=Integer.parseInt((str.split("__").length)>=4?str.split("__")[3]:"0");
                tot3+=Integer.parseInt((str.split("__").length)>=5?str.split("__")[4]:"0");
                tot4+=Integer.parseInt((str.split("__").length)>=6?str.split("__")[5]:"0");
            }
            // The first label shows mapped over registered, so 30 mapped of 40 registered reads
            // "30/40". The other two labels show total entries and the CMs who started entry.
            lbl_tot1.setText(tot3+"/"+tot1);
            lbl_tot2.setText(tot2+"");
            lbl_tot3.setText(tot4+"");

            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_show_cm_entry_status_state, R.id.lbl_template_show_cm_entry_status_state_dist, ar);
            lstview1.setAdapter(adapter);

            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = height;
            lstview1.setLayoutParams(params);

        }else {
            lstview1.setAdapter(null);
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = 0;
            lstview1.setLayoutParams(params);
        }


    }



    /**
     * Binds each "__"-separated row string to the row template and opens the district drill-down
     * when the district name is tapped.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid=vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView =convertView;
            // A fresh holder is filled only when a row view is inflated; for a recycled view it is
            // replaced by the holder stored in that view's tag.
            ViewHolder viewHolder=new ViewHolder();

            if(rowView==null)
            {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                //Here We initialize the different label to get its reference
                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_state_sl);
                viewHolder.lbl_dist=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_state_dist);
                viewHolder.lbl_cm_regs=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_state_tot_cm);
                viewHolder.lbl_tot_entry=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_state_tot_entry);
                viewHolder.lbl_tot_mapped_cm=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_state_mapped_cm);
                rowView.setTag(viewHolder);
            }

            String arr[]=item_list[position].split("__");

            //Feed data
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_dist.setText(arr[1]);
            viewHolder.lbl_dist.setPaintFlags(viewHolder.lbl_dist.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Uses the same mapped/registered pairing as the header total: row
            // "12__X__40__55__30__10" shows "30/40", 55 and 10.
            viewHolder.lbl_cm_regs.setText(arr[4]+"/"+arr[2]);
            viewHolder.lbl_tot_entry.setText(arr[3]);
            viewHolder.lbl_tot_mapped_cm.setText(arr[5]);

            viewHolder.lbl_dist.setOnClickListener(this);
            // The tag carries the row position so the shared onClick can tell which row was
            // tapped.
            viewHolder.lbl_dist.setTag(position);
            return rowView;
        }

        class ViewHolder{
            public TextView lbl_sl,lbl_dist,lbl_cm_regs,lbl_tot_entry,lbl_tot_mapped_cm;
        }

        @Override
        public void onClick(View v) {
            int pos=(int)v.getTag();

            // The row is split again to take the district code and name from fields 0 and 1.
            String arr[]=item_list[pos].split("__");
            String dist_id=arr[0];
            String dist_nm=arr[1];

            Intent p1 = new Intent(show_cm_entry_status_state.this, show_cm_entry_status_dist.class);
            p1.putExtra("dist_code",dist_id);
            p1.putExtra("dist_nm",dist_nm);
            // Passes the year and month fields as they stand when tapped, "0" for any not chosen.
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            startActivity(p1);
        }


    }
}
