/*
 * Lists the CM users of one clf_id, or of one block when clf_id is "CLF Not Mapped", with each
 * user's entry count and mapped SHG count, optionally filtered by year and month. onCreate reads
 * the context from the Intent, builds a SQL query in the shared qry field and runs it through
 * myclass_show_all_entries_by_cm. That task calls Connectivity.get_records_sql in the background
 * and passes the text result to disp_all, which splits it into rows and binds them with
 * LstViewAdapter. Year and month spinner changes rebuild qry with date conditions and rerun it.
 * Tapping a CM id opens show_cm_entry_status_cm with the current year and month.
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

public class show_cm_entry_status_clf extends AppCompatActivity {
    LinearLayout lin_top;
    TextView lbl_dist_nm,lbl_block_nm,lbl_clf_nm;
    Spinner cmb_year,cmb_month;
    ListView lstview1;
    /**
     * "0" means no year filter. The field is rewritten by the year spinner and forwarded when a
     * row is tapped.
     */
    String year="0";
    /**
     * Holds the month's position in the month spinner, where "0" is "---ALL---". Because Jan sits
     * at position 1, the position is also the month number.
     */
    String month="0";
    String month_name="";
    /**
     * Shared by onCreate and both spinner listeners, each of which overwrites it before starting a
     * task.
     */
    String qry="";
    String dist_nm="";
    String clf_id="";
    String clf_nm="";
    String block_nm="";
    String block_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_cm_entry_status_clf);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(show_cm_entry_status_clf.this,"Jeevika","show_cm_entry_status_clf.java").show();
                return false;
            }
        });

        block_id=getIntent().getStringExtra("block_id");
        clf_id=getIntent().getStringExtra("clf_id");
        clf_nm=getIntent().getStringExtra("clf_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");

        lbl_dist_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_clf_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_clf_block_nm);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_clf_clf_nm);
        cmb_year=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_clf_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_clf_month);
        lstview1=(ListView)findViewById(R.id.lst_show_cm_entry_status_clf_lv1);
        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_clf_nm.setText(clf_nm);

        // The left joins keep users with no entries or no mapped SHGs, with zero counts.
        // count(distinct t3.entry_by) can only be 0 or 1 per user, so it shows whether that user
        // has started any entry. Rows are ordered by entry count, highest first.
        qry="select t2.user_id,t2.name'cm_name',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.shg_id) 'CM_Mapped_SHG',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and t2.clf_id='"+clf_id+"' group by t2.user_id,t2.name order by  count(distinct t3.entry_id) desc";
        // The "CLF Not Mapped" marker switches the filter to users of block_id whose clf_id is
        // empty, the same rule clf_cond applies later.
        if (clf_id.equalsIgnoreCase("CLF Not Mapped")){
            qry="select t2.user_id,t2.name'cm_name',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.shg_id) 'CM_Mapped_SHG',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and t2.block_code='"+block_id+"' and t2.clf_id='' group by t2.user_id,t2.name order by  count(distinct t3.entry_id) desc" ;
        }

        // This first listing has no date filter, even if year and month came in the Intent. Those
        // values are applied only through the spinners.
        myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
        m1.execute(qry);
        ArrayList<String> al_yy=new ArrayList<String>();
        al_yy.add("---ALL---");
        // Index 0 is "---ALL---" and 2020 is index 1, so year Y sits at index Y-2019. For example,
        // 2022 is at index 3.
        for(int yy=2020;yy<=Utility.get_current_year();yy++){
            al_yy.add(""+yy);
        }

        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);

        // Restores the year passed in from the previous screen, using the index rule above.
        if (!"0".equals(year)){
            cmb_year.setSelection(Integer.parseInt(year)-2019);
        }


        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos=cmb_year.getSelectedItemPosition();
              // A position above 0 means a specific year was chosen.
              if (pos>0){
                  ArrayList<String> al_month=new ArrayList<String>();
                  year=al_yy.get(pos);
                  // A past year offers all twelve months. The current year offers only months up
                  // to now, with Utility.get_current_month treated as zero-based (0 adds Jan). If
                  // it returns 3, the list is ALL, Jan, Feb, Mar, Apr.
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

                  ArrayAdapter<String> ad_month=new ArrayAdapter<String>(show_cm_entry_status_clf.this,android.R.layout.simple_list_item_1,al_month);
                  cmb_month.setAdapter(ad_month);
                  // Reselects the remembered month, clamped to the last entry the list offers. For
                  // example, month "11" in a five-item list selects index 4 (Apr).
                  cmb_month.setSelection(Math.min(Integer.parseInt(month), al_month.size() - 1));
                  // A new month listener is attached on each year change and replaces the previous
                  // one.
                  cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                      @Override
                      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                          // The year test sits in the join's ON clause, not in WHERE, so users
                          // with no entries in that year stay in the list with zero counts.
                          qry="select t2.user_id,t2.name'cm_name',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.shg_id) 'CM_Mapped_SHG',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by and t3.year='"+year+"' left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and "+clf_cond()+" group by t2.user_id,t2.name order by  count(distinct t3.entry_id) desc";
                          int pos=cmb_month.getSelectedItemPosition();
                          if (pos>0){
                              // Stores the position as the month number, so Apr at position 4
                              // gives "4".
                              month=""+pos;
                              month_name=al_month.get(pos);
                              qry="select t2.user_id,t2.name'cm_name',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.shg_id) 'CM_Mapped_SHG',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by and t3.year='"+year+"' and t3.month='"+month+"' left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and "+clf_cond()+" group by t2.user_id,t2.name order by  count(distinct t3.entry_id) desc";
                          } else {
                              // "---ALL---" month clears the month so that only the year condition
                              // applies.
                              month="0";
                              month_name="";
                          }
                          myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                          m1.execute(qry);
                      }

                      @Override
                      public void onNothingSelected(AdapterView<?> adapterView) {


                      }
                  });
              }else {
                  // "---ALL---" year drops both date conditions. Clearing the month adapter hides
                  // the month choices, so the month listener cannot fire.
                  year="0";
                  qry="select t2.user_id,t2.name'cm_name',count(distinct t3.entry_id)'All_Entry_by_cm',count(distinct t4.shg_id) 'CM_Mapped_SHG',count(distinct t3.entry_by) 'Entry_started_by_CM' from M_SHG_hns_user_table t1 left join M_Profile t2 on t1.user_id=t2.user_id left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by left join MP_SHG_CM t4 on t4.cm_id=t1.user_id where t2.user_type='CM User'  and "+clf_cond()+" group by t2.user_id,t2.name order by  count(distinct t3.entry_id) desc";
                  cmb_month.setAdapter(null);
              }
                myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                m1.execute(qry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs one query per instance. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground off it. A new instance is created for each refresh because an AsyncTask can
     * execute only once.
     */
    class myclass_show_all_entries_by_cm extends AsyncTask<String,String,String>{
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            // The result is plain text: rows are separated by ":::" and fields by "__", as
            // disp_all expects.
            String res=Connectivity.get_records_sql(params[0]);

            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog opened here is closed in onPostExecute once the rows are shown.
            pd = ProgressDialog.show(show_cm_entry_status_clf.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
    /**
     * Returns the WHERE fragment for the current clf_id. The "CLF Not Mapped" test ignores case,
     * matching the check in onCreate.
     */
    private String clf_cond(){
        if (clf_id.equalsIgnoreCase("CLF Not Mapped")){
            return "t2.block_code='"+block_id+"' and t2.clf_id=''";
        }
        return "t2.clf_id='"+clf_id+"'";
    }
    /**
     * Treats a result as empty when its first row has no "__" separator. An empty string splits
     * into a single "" row, which hits this case, and the list then collapses to height 0.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String line[]=res.split(":::");
        int ht=0;
        // A result whose first row has at least two fields is shown in full.
        if (line.length<1 || line[0].split("__").length<=1) {
            lstview1.setAdapter(null);
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height=ht;
            lstview1.setLayoutParams(params);
        } else {
            // list height grows by a fixed amount per row
            for (String tline :line){
                al.add(tline);
                // Fixed height per row, so three rows give 315 pixels. The list shows every row at
                // once instead of scrolling inside itself.
                ht+=105;
            }
            // The adapter gets the raw row strings in line. al is filled but not passed to it.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_cm_entry_status_clf,R.id.lbl_template_show_cm_entry_status_clf_cm_name,line);
            lstview1.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height=ht;
            lstview1.setLayoutParams(params);
        }
    }
    /**
     * Keeps the raw row strings and splits each one into fields when it is bound or tapped. The
     * adapter also acts as the click listener for every CM id label.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context,int vg,int id,String[] item_list){

            super(context,vg,id,item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        class ViewHolder{
            public TextView lbl_sl;
            public TextView lbl_cm_id;
            public TextView lbl_cm_nm;
            public TextView lbl_tot_entry;
            public TextView lbl_tot_mapped_shg;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            if (rowView==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                viewHolder.lbl_sl=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_clf_sl);
                viewHolder.lbl_cm_id=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_clf_cm_id);
                viewHolder.lbl_cm_nm=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_clf_cm_name);
                viewHolder.lbl_tot_entry=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_clf_tot_entry);
                viewHolder.lbl_tot_mapped_shg=(TextView)rowView.findViewById(R.id.lbl_template_show_cm_entry_status_clf_tot_mapped_shg);

                rowView.setTag(viewHolder);
            }

            // Field order follows the SELECT: user_id, cm_name, entry count, mapped SHG count. The
            // fifth column is not displayed.
            String[] item_field=item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.lbl_cm_id.setText(item_field[0]);
            // The underline marks the id as the tappable part of the row.
            viewHolder.lbl_cm_id.setPaintFlags(viewHolder.lbl_cm_id.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG  );
            viewHolder.lbl_cm_nm.setText(item_field[1]);
            viewHolder.lbl_tot_entry.setText(""+item_field[2]);
            viewHolder.lbl_tot_mapped_shg.setText(item_field[3] );
            viewHolder.lbl_cm_id.setOnClickListener(this);
            // The position is stored on every bind because a recycled view may now show a
            // different row. onClick depends on this to find its row.
            viewHolder.lbl_cm_id.setTag(position);



            return rowView;
        }

        @Override
        public void onClick(View view) {
            // Reads the row index set in getView and splits that row again to get the id and name.
            int position=(Integer)view.getTag();
            String item_field[]=item_list[position].split("__");
            String cm_id=item_field[0];
            String cm_nm=item_field[1];

            Intent p1=new Intent(show_cm_entry_status_clf.this,show_cm_entry_status_cm.class);
            p1.putExtra("dist_nm",dist_nm);
            p1.putExtra("block_nm",block_nm);
            p1.putExtra("block_id",block_id);
            p1.putExtra("cm_id",cm_id);
            p1.putExtra("cm_nm",cm_nm);
            p1.putExtra("clf_nm",clf_nm);
            // Passes on the current filter so the next screen opens with the same year and month.
            p1.putExtra("year",year);
            p1.putExtra("month",month);
            startActivity(p1);
        }
    }


}
