/*
 * Shows the data entries made by one CM, identified by the cm_id passed in the launching intent,
 * and lets the user narrow them by year, month and day. The three spinners are chained: choosing a
 * year builds the month list, and choosing a month builds the day list. Each selection rewrites
 * the shared qry field with the current year, month and day filters, then runs
 * myclass_show_all_entries_by_cm. That task fetches rows in the background and hands the
 * ':::'-separated result to disp_all, which fills the main list. Tapping an SHG name in a row runs
 * two more tasks for that entry's members, and disp_all1 and disp_all2 place their results in the
 * two lists of dialog1.
 */
package com.example.shg_hns_app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class show_cm_entry_status_cm extends AppCompatActivity  {
    TextView lbl_dist_nm,lbl_block_nm,lbl_clf_nm,lbl_cm_nm;
    Spinner cmb_year,cmb_month,cmb_dd;
    ListView lstview1;
    /**
     * year and month hold "0" while no filter is chosen. month holds the month number as text,
     * e.g. "3" for March, and the listeners splice both values into qry. Nested listeners read
     * them later, so their order of assignment matters.
     */
    String year="0",month="0",month_name="",qry="",dist_nm="",cm_id="",cm_nm,clf_nm="",block_nm="";
    /**
     * Created once in onCreate and reused for every tapped entry. Its two lists are refilled by
     * disp_all1 and disp_all2 each time.
     */
    Dialog dialog1;
    LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_cm_entry_status_cm);
        lin_top=findViewById(R.id.lin_top);
        // Long-pressing the top bar shows a message naming this screen's source file. Returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(show_cm_entry_status_cm.this,"SHG Portal","show_cm_entry_status_cm.java").show();
                return false;
            }
        });


        // Every name label and every query depends on these extras. cm_id is passed with each main
        // query, and year and month preselect the spinners below.
        cm_id=getIntent().getStringExtra("cm_id");
        cm_nm=getIntent().getStringExtra("cm_nm");
        clf_nm=getIntent().getStringExtra("clf_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");

        lbl_dist_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_cm_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_cm_block_nm);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_cm_clf_nm);
        lbl_cm_nm=(TextView)findViewById(R.id.lbl_show_cm_entry_status_cm_nm);

        cmb_year=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_cm_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_cm_month);
        cmb_dd=(Spinner)findViewById(R.id.cmb_show_cm_entry_status_cm_day);

        lstview1=(ListView)findViewById(R.id.lst_show_cm_entry_status_cm_lv1);

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_clf_nm.setText(clf_nm);
        lbl_cm_nm.setText(cm_nm);

        // The first load is unfiltered apart from entry_by. Setting the year spinner's adapter and
        // selection below also triggers its listener, which runs the query again with the chosen
        // filter.
        qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry where entry_by=?";
        myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
        m1.execute(qry);

        dialog1=new Dialog(this);
        dialog1.setContentView(R.layout.custom_dlg_show_cm_entry_details);

        // Position 0 is "ALL", and the years from 2020 through the current year follow it. So a
        // year's position is year minus 2019.
        final ArrayList<String> al_yy=new ArrayList<String>();
        al_yy.add("ALL");
        for(int yy=2020;yy<=Utility.get_current_year();yy++) {
            al_yy.add(""+yy);
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        // Preselects the year from the intent, e.g. "2022" gives position 2022-2019=3, after ALL,
        // 2020 and 2021. "0" keeps ALL.
        if(!"0".equals(year)){
            cmb_year.setSelection(Integer.parseInt(year)-2019);
        }
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Every selection starts again from the base query. Choosing ALL therefore drops
                // any year or month filter left in qry by an earlier choice.
                int pos1=cmb_year.getSelectedItemPosition();
               qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry  where entry_by=?";
                /* we are starting from pos=1 because in array List we have added ALL at first place/position */
                if(pos1>0){
                    final ArrayList<String> al_month=new ArrayList<String>();
                    year=al_yy.get(pos1);
                 // Replaces the base query with a year filter. Any month chosen before is dropped
                 // until the month listener runs again.
                 qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry where entry_by=? and year='"+year+"' ";
                    // A past year offers all twelve months after ALL, so a month's position equals
                    // its number, e.g. position 3 is March.
                    if(Integer.parseInt(year)<Utility.get_current_year()){
                        al_month.add("ALL");al_month.add("Jan");al_month.add("Feb");al_month.add("March");al_month.add("Apr");al_month.add("May");
                        al_month.add("June");al_month.add("July");al_month.add("Aug");al_month.add("Sept");al_month.add("Oct");al_month.add("Nov");al_month.add("Dec");
                    }
                    else{
                        // For the current year, a month is added only when the current month value
                        // reaches its index. A value of 2 gives ALL, Jan, Feb, Mar, so later
                        // months cannot be picked.
                        al_month.add("ALL");
                        if(Utility.get_current_month()>=0) {
                            al_month.add("Jan");
                        }if(Utility.get_current_month()>=1){al_month.add("Feb");}
                       if(Utility.get_current_month()>=2){al_month.add("Mar");}
                        if(Utility.get_current_month()>=3){al_month.add("Apr");}
                        if(Utility.get_current_month()>=4){al_month.add("May");}
                        if(Utility.get_current_month()>=5){al_month.add("June");}
                        if(Utility.get_current_month()>=6){al_month.add("July");}
                        if(Utility.get_current_month()>=7){al_month.add("Aug");}
                        if(Utility.get_current_month()>=8){al_month.add("Sept");}
                        if(Utility.get_current_month()>=9){al_month.add("Oct");}
                        if(Utility.get_current_month()>=10){al_month.add("Nov");}
                        if(Utility.get_current_month()>=11){al_month.add("Dec");}
                    }

                    ArrayAdapter<String> ad_month=new ArrayAdapter<String>(show_cm_entry_status_cm.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    // Restores the month from the intent or the last choice when it fits the new
                    // list, else falls back to ALL. For example, month "11" with a four-item
                    // current-year list selects position 0.
                    cmb_month.setSelection(Integer.parseInt(month)<al_month.size()?Integer.parseInt(month):0);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos2, long l) {
                            // Starts from the year-only query, so choosing ALL for month removes
                            // any month and day filter.
                            qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry  where entry_by=? and year='"+year+"'";
                            // The month number is taken from the position, which matches the list
                            // order because "ALL" sits at position 0.
                            pos2=cmb_month.getSelectedItemPosition();
                            if(pos2>0){
                                month=""+pos2;
                                month_name=al_month.get(pos2);
                                qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry where entry_by=? and year='"+year+"' and month='"+month+"'";
                                // Day count by month number: 1, 3, 5, 7, 8, 10 and 12 give 31; 2
                                // gives 28, or 29 when the year divides by 4; the rest give 30.
                                // For example, 2024 and "2" give 29.
                                int tot_days=30;
                                if(month.equals("1") || month.equals("3") || month.equals("5") || month.equals("7") || month.equals("8") || month.equals("10") || month.equals("12")){
                                    tot_days=31;
                                }
                                else if(month.equals("2")){
                                    tot_days=28;
                                    if(Utility.str_to_int(year)%4==0){
                                        tot_days=29;
                                    }
                                }
                                // The day list is "ALL" followed by 1..tot_days, so position
                                // equals day of month. February 2024 yields 30 items.
                                final ArrayList<String> al_dd=new ArrayList<String>();
                                al_dd.add("ALL");
                                for(int m=1;m<=tot_days;m++){
                                    al_dd.add(""+m);
                                }
                                ArrayAdapter<String> ad_dd=new ArrayAdapter<String>(show_cm_entry_status_cm.this,android.R.layout.simple_list_item_1,al_dd);
                                cmb_dd.setAdapter(ad_dd);
                                // Each new month list resets the day to ALL. That selection fires
                                // the day listener, which runs the year-and-month query.
                                cmb_dd.setSelection(0);

                                cmb_dd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos3, long l) {
                                        // The year-and-month query is the fallback when the day is
                                        // ALL, and the day filter is added only for positions
                                        // above 0.
                                        qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry where entry_by=? and year='"+year+"' and month='"+month+"'";
                                        pos3=cmb_dd.getSelectedItemPosition();
                                        if(pos3>0){
                                            int dd=pos3;
                                            qry="select entry_id,shg_id, vo_name,shg_name,training_session,convert(varchar(20),dot,105)'dot' from T_SHG_hns_data_entry where entry_by=? and year='"+year+"' and month='"+month+"' and date='"+dd+"'";
                                        }
                                        // The day listener runs its own fetch, separate from the
                                        // month listener's fetch below. A day change reloads the
                                        // list without going through the month listener.
                                        myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                                       m1.execute(qry);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }
                            else{
                                // Choosing ALL for month clears month and month_name. The
                                // year-only query built above is then run.
                                month="0";
                                month_name="";
                            }
                            // Runs the query for the month choice. When a day list was just set,
                            // the day listener may run a further fetch for the same filter.
                            myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                            m1.execute(qry);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else{
                    // ALL for year resets the filter and empties the month spinner. qry then stays
                    // as the entry_by-only query.
                    year="0";
                    cmb_month.setAdapter(null);
                }
                // Every year selection, including ALL, reloads the main list with the query built
                // above.
                myclass_show_all_entries_by_cm m1=new myclass_show_all_entries_by_cm();
                m1.execute(qry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Records are separated by ":::" and fields within a record by "__"
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String arr[]=res.split(":::");
        // A result counts as rows only when its first record has more than one "__" field. A
        // single-field text, such as an empty or plain message, clears the list instead.
        if(arr.length>=1 && arr[0].split("__").length>1) {
            int height = 0;
            for (String str : arr) {
                // The list height is fixed at 105 per record, so it grows with the data rather
                // than scrolling. For example, 4 records give 420.
                al.add(str);height += 105;
            }
            // The adapter gets the raw record array and splits each record into fields itself when
            // drawing a row.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_cm_entry_status_cm,R.id.lbl_template_show_cm_entry_status_cm_vo_nm,arr);
            lstview1.setAdapter(adapter);
            ViewGroup.LayoutParams params=lstview1.getLayoutParams();
            params.height=height;
            lstview1.setLayoutParams(params);
        }
        else{
            // With no rows the adapter is removed and the list height set to 0, which collapses
            // the list.
            lstview1.setAdapter(null);
            ViewGroup.LayoutParams params=lstview1.getLayoutParams();
            params.height=0;
            lstview1.setLayoutParams(params);
        }
    }

    /**
     * Fills the first dialog list with member rows from myclass_show_all_entry_by_cm1. It uses the
     * same ":::" and "__" check as disp_all, at 230/2=115 per row, e.g. 3 members give 345.
     */
    public void disp_all1(String res){
        ArrayList<String> al=new ArrayList<String>();
        ListView cdlg_lv1=(ListView)dialog1.findViewById(R.id.lst_custom_dlg_show_cm_entry_details_lv1);

        String arr[]=res.split(":::");
        if(arr.length>=1 && arr[0].split("__").length>1) {
            int height = 0;
            for (String str : arr) {
                al.add(str);height += 230/2;
            }
            CustomLstViewAdapter1 adapter=new CustomLstViewAdapter1(this,R.layout.template_custom_dlg_show_cm_entry_details,R.id.lbl_template_custom_dlg_show_cm_entry_details_hh_nm,arr);
            cdlg_lv1.setAdapter(adapter);
            ViewGroup.LayoutParams params=cdlg_lv1.getLayoutParams();
            params.height=height;
            cdlg_lv1.setLayoutParams(params);
        }
        else{
            cdlg_lv1.setAdapter(null);
            ViewGroup.LayoutParams params=cdlg_lv1.getLayoutParams();
            params.height=0;
            cdlg_lv1.setLayoutParams(params);
        }
    }

    /**
     * Fills the second dialog list from myclass_show_all_entry_by_cm2 in the same way as
     * disp_all1, with 115 per row. It shows child-related columns through CustomLstViewAdapter2.
     */
    public void disp_all2(String res){
        ArrayList<String> al=new ArrayList<String>();
        ListView cdlg_lv2=(ListView)dialog1.findViewById(R.id.lst_custom_dlg_show_cm_entry_details_lv2);

        String arr[]=res.split(":::");
        if(arr.length>=1 && arr[0].split("__").length>1) {
            int height = 0;
            for (String str : arr) {
                al.add(str);height += 230/2;
            }
            CustomLstViewAdapter2 adapter=new CustomLstViewAdapter2(this,R.layout.template_custom_dlg_show_cm_entry_details,R.id.lbl_template_custom_dlg_show_cm_entry_details_hh_nm,arr);
            cdlg_lv2.setAdapter(adapter);
            ViewGroup.LayoutParams params=cdlg_lv2.getLayoutParams();
            params.height=height;
            cdlg_lv2.setLayoutParams(params);
        }
        else{
            cdlg_lv2.setAdapter(null);
            ViewGroup.LayoutParams params=cdlg_lv2.getLayoutParams();
            params.height=0;
            cdlg_lv2.setLayoutParams(params);
        }
    }

    /**
     * Draws one main-list row per entry record. It also serves as the click handler for the
     * underlined SHG name, which opens that entry's member details.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context; int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // A new holder is filled only when a row is inflated. A recycled row reuses the holder
            // already stored in its tag.
            final ViewHolder viewHolder= new ViewHolder();
            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_show_cm_entry_status_cm_sl);
                viewHolder.lbl_vo_nm = (TextView) rowView.findViewById(R.id.lbl_template_show_cm_entry_status_cm_vo_nm);
                viewHolder.lbl_shg_nm = (TextView) rowView.findViewById(R.id.lbl_template_show_cm_entry_status_cm_shg_name);
                viewHolder.lbl_training_session = (TextView) rowView.findViewById(R.id.lbl_template_show_cm_entry_status_cm_tr_session);
                viewHolder.lbl_dot = (TextView) rowView.findViewById(R.id.lbl_template_show_cm_entry_status_cm_dot);

                rowView.setTag(viewHolder);
            }
            // Field order follows the query columns: 0 entry_id, 1 shg_id, 2 vo_name, 3 shg_name,
            // 4 training_session, 5 dot. At least four fields are needed for indexes 2 and 3.
            String[] items=item_list[position].split("__");
            final ViewHolder holder=(ViewHolder) rowView.getTag();
            holder.lbl_sl.setText(""+(position+1));
            holder.lbl_vo_nm.setText(items[2]);
            holder.lbl_shg_nm.setText(items[3]);
            holder.lbl_shg_nm.setPaintFlags(holder.lbl_shg_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Training session and date are shown only when the record carries them; otherwise the
            // label is set blank.
            holder.lbl_training_session.setText(items.length>=5?items[4]:"");
            holder.lbl_dot.setText(items.length>=6?items[5]:"");
            holder.lbl_shg_nm.setOnClickListener(this);
            // The row position is stored on the label so onClick can find the record again from
            // the clicked view.
            holder.lbl_shg_nm.setTag(position);
            return rowView;
        }
        @Override
        public void onClick(View v) {
            // Field 0 of the record at the stored position is the entry_id used to filter both
            // member queries.
            int position=(Integer)v.getTag();
            String entry_id=item_list[position].split("__")[0];

            // Both member queries select entry_id, member_id and the two names first. Only their
            // last three columns differ, and the matching adapter shows those.
            final String qry2="select entry_id,member_id,member_name_hindi,hus_name_hindi,attendance,have_nutri_garden,is_third_trimester_preg from T_SHG_hns_data_entry_member_details where entry_id='"+entry_id+"'";
            myclass_show_all_entry_by_cm1 m2 = new myclass_show_all_entry_by_cm1();
            m2.execute(qry2);

            String qry3="select entry_id,member_id,member_name_hindi,hus_name_hindi,is_children_born,is_children_5_to_6_month,is_children_7_to_8_month from T_SHG_hns_data_entry_member_details where entry_id='"+entry_id+"'";
            myclass_show_all_entry_by_cm2 m3 = new myclass_show_all_entry_by_cm2();
            m3.execute(qry3);

            // The dialog opens at once. Its lists fill when the two tasks finish, and the first
            // task closes it again if no member rows come back.
            dialog1.show();
        }
        class ViewHolder{public TextView lbl_sl,lbl_vo_nm,lbl_shg_nm,lbl_training_session,lbl_dot; }

    }

    /**
     * Each member record needs at least seven "__" fields. Field 2 is shown with field 3 in
     * parentheses on a second line, and fields 4 to 6 go to attendance, nutrition garden and
     * third-trimester labels.
     */
    class CustomLstViewAdapter1 extends ArrayAdapter<String>{
        Context context; int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public CustomLstViewAdapter1(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            final ViewHolder viewHolder= new ViewHolder();
            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_sl);
                viewHolder.lbl_hh_nm = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_hh_nm);
                viewHolder.lbl_att = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_attendence);
                viewHolder.lbl_nutri_gar = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_nutri_gar);
                viewHolder.lbl_third_trimster = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_third_trimester);
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            final ViewHolder holder=(ViewHolder) rowView.getTag();
            holder.lbl_sl.setText(""+(position+1));
            holder.lbl_hh_nm.setText(items[2]+"\n("+items[3]+")");

            holder.lbl_att.setText(items[4]);
            holder.lbl_nutri_gar.setText(items[5]);
            holder.lbl_third_trimster.setText(items[6]);

            return rowView;
        }

        class ViewHolder{public TextView lbl_sl,lbl_hh_nm,lbl_att,lbl_nutri_gar,lbl_third_trimster; }

    }

    /**
     * Uses the same row layout and label ids as CustomLstViewAdapter1. The labels named for
     * attendance, nutrition garden and third trimester here show the child-born and month-range
     * columns, fields 4 to 6.
     */
    class CustomLstViewAdapter2 extends ArrayAdapter<String>{
        Context context; int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public CustomLstViewAdapter2(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            final ViewHolder viewHolder= new ViewHolder();
            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_sl);
                viewHolder.lbl_hh_nm = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_hh_nm);
                viewHolder.lbl_child_born = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_attendence);
                viewHolder.lbl_5_6_month = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_nutri_gar);
                viewHolder.lbl_7_8_month = (TextView) rowView.findViewById(R.id.lbl_template_custom_dlg_show_cm_entry_details_third_trimester);
                rowView.setTag(viewHolder);
            }
            String[] items=item_list[position].split("__");
            final ViewHolder holder=(ViewHolder) rowView.getTag();
            holder.lbl_sl.setText(""+(position+1));
            holder.lbl_hh_nm.setText(items[2]+"\n("+items[3]+")");
            holder.lbl_child_born.setText(items[4]);
            holder.lbl_5_6_month.setText(items[5]);
            holder.lbl_7_8_month.setText(items[6]);
            return rowView;
        }

        class ViewHolder{public TextView lbl_sl,lbl_hh_nm,lbl_child_born,lbl_5_6_month,lbl_7_8_month; }

    }

    /**
     * Runs a main-list query off the UI thread. The query's entry_by=? placeholder goes to
     * Connectivity.get_records_sql together with cm_id.
     */
    class myclass_show_all_entries_by_cm extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0],cm_id);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the fetch, so the progress dialog is
            // showing while the query runs.
            pd=ProgressDialog.show(show_cm_entry_status_cm.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The result is drawn first and the progress dialog closed after. Each task instance
            // has its own pd, so overlapping fetches each close their own dialog.
            disp_all(s);
            pd.dismiss();
        }
    }

    class myclass_show_all_entry_by_cm1 extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // No cm_id is passed here, since the member query filters on the entry_id written into
            // its text.
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_cm_entry_status_cm.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // Uses the same test for real rows as disp_all1, so an empty result never reaches the
            // list.
            if(s.split(":::").length>=1 && s.split(":::")[0].split("__").length>1 ) {
                disp_all1(s);
            }
            else{
                // With no members, the just-opened details dialog is closed and a "No Member
                // Found." message shown. The second task's list is left as its own result sets it.
                dialog1.dismiss();
                Utility.msgdlg(show_cm_entry_status_cm.this,"HNS","No Member Found.").show();
            }
            pd.dismiss();
        }

    }
    /**
     * Fetches the child-related member columns for the tapped entry. It runs alongside
     * myclass_show_all_entry_by_cm1 with its own progress dialog.
     */
    class myclass_show_all_entry_by_cm2 extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_cm_entry_status_cm.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty result here only collapses the second dialog list. The dialog itself is
            // closed only by the first member task.
            disp_all2(s);
            pd.dismiss();
        }
    }
}
