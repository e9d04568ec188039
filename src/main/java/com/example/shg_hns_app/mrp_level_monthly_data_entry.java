/*
 * Records one monthly report for a chosen year and month, covering assigned tasks, visited VOs,
 * the review meeting, the action plan, the VHSND and annaprasan day choices and the count of CNRPs
 * reviewed. onCreate starts three AsyncTasks: one loads the task list, one loads the user's CLF
 * from the profile and one loads the linked VOs, and each fills its view in onPostExecute.
 * Changing the CLF, year or month looks up an existing T_MRP_Data_Entry row; if one exists, submit
 * is swapped for a button that opens the household member visit screen. Submit validates, asks for
 * confirmation, then builds an SQL insert batch that myclass_save_data runs. The fields clf_id,
 * year, month, arr_assign_task and hh_visit_entry_id carry state between the listeners and the
 * tasks.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class mrp_level_monthly_data_entry extends AppCompatActivity {
LinearLayout lin_top;
CheckBox chk_clf_not_avl;
Spinner cmb_year,cmb_month,cmb_vhsnd,cmb_annaprasan_day;
/**
 * year is the chosen year as text; month is the 1-based month position as text; clf_id and clf_nm
 * come from the profile, or from the user when the checkbox is ticked.
 */
String year,month_name,month,clf_id,clf_nm;

ListView lv_assign_task;
TextView lbl_clf_nm,lbl_tot_cnrp,lbl_tot_vo_visited;
EditText txt_other_task;
RadioButton rdo_conducted_review_meeting_yes,rdo_conducted_review_meeting_no,rdo_action_plan_prepared_yes,rdo_action_plan_prepared_no;
Button btn_submit;

Button btn_next_page;

EditText txt_tot_cnrp_reviewed;
GridView grd;
/**
 * Raw task records from the task query, kept so that list positions can be turned back into task
 * ids and names.
 */
String[] arr_assign_task;
/**
 * Id of the saved entry found for the current CLF, year and month, passed to the next screen; it
 * is empty when no entry was found.
 */
String hh_visit_entry_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mrp_level_monthly_data_entry);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog naming this source file.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika","mrp_level_monthly_data_entry.java").show();

                return false;
            }
        });

        chk_clf_not_avl=(CheckBox)findViewById(R.id.chk_mrp_level_monthly_data_entry_clf_not_avl);
        cmb_year=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_data_entry_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_data_entry_month);
        cmb_vhsnd=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_data_entry_vhsnd);
        cmb_annaprasan_day=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_data_entry_annaprasan_day);

        lv_assign_task=(ListView)findViewById(R.id.lv_mrp_level_monthly_data_entry_assigned_task);
        // Multiple choice mode is needed because both the item click listener and
        // save_monthly_data_by_mrp read getCheckedItemPositions.
        lv_assign_task.setChoiceMode(lv_assign_task.CHOICE_MODE_MULTIPLE);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_mrp_level_monthly_data_entry_clf_nm);

        lbl_tot_cnrp=(TextView)findViewById(R.id.lbl_mrp_level_monthly_data_entry_tot_cnrp);
        // The free-text task box stays hidden until the task with id 6 is ticked.
        txt_other_task=(EditText)findViewById(R.id.txt_mrp_level_monthly_data_entry_other_task); txt_other_task.setVisibility(View.GONE);
        txt_tot_cnrp_reviewed=(EditText)findViewById(R.id.txt_mrp_level_monthly_data_entry_tot_cnrp_reviewed);
        lbl_tot_vo_visited=(TextView) findViewById(R.id.lbl_mrp_level_monthly_data_entry_tot_vo_visited_by_sac);


        rdo_conducted_review_meeting_yes=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_yes);
        rdo_conducted_review_meeting_no=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_data_entry_conducted_monthly_meeting_no);
        rdo_action_plan_prepared_yes=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_yes);
        rdo_action_plan_prepared_no=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_data_entry_action_plan_prepared_no);

        grd=(GridView)findViewById(R.id.grd_mrp_level_monthly_data_entry_tot_vo_visited_by_sac);

        String qry_other_task="select task_id,task_name from M_Task order by Task_ID";
        myclass_show_assign_task m1=new myclass_show_assign_task();
        m1.execute(qry_other_task);


        btn_submit=(Button)findViewById(R.id.btn_mrp_level_monthly_data_entry_submit);
        btn_next_page=(Button)findViewById(R.id.btn_mrp_level_monthly_data_entry_next_page);
        // Next page is shown only by is_saved_data_of_selected_month, when an entry already
        // exists.
        btn_next_page.setVisibility(View.GONE);


        // User ids are passed through sql_str so that any single quote is doubled inside the SQL
        // literal.
        String qry_clf="select clf_id,clf_name from m_profile where user_id='" + sql_str(user_info.user_id) + "'";
        myclass_show_clf m1_clf=new myclass_show_clf();
        m1_clf.execute(qry_clf);

        final ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // Years run from 2020 to the current year inclusive, after a placeholder at position 0, so
        // spinner position p maps to al_yy.get(p); in 2023 the list has five entries.
        for(int yy=2020;yy<=Utility.get_current_year();yy++){
            al_yy.add("" + yy);
        }
        final ArrayAdapter<String> ad_yy=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        chk_clf_not_avl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Ticking means the user reports for themselves, which is allowed only if at least
                // one VO is mapped to them with BPM approval.
                if(isChecked==true){

                    String qry="select count(*)'tot_mapped_vo' from MP_MRP_VO where MRP_ID='" + sql_str(user_info.user_id) + "' and approved_by_BPM=1";
                    String tot_vo_mapped=Connectivity.find_one_record_sql(qry);
                    // The count comes back as text and is compared with "0".
                    if(tot_vo_mapped.equalsIgnoreCase("0")){
                        Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika","Either Not Mapped With VO or Not Approved Mapping By BPM").show();
                        // Unticking here fires this listener again with false, which reloads the
                        // CLF from the profile.
                        chk_clf_not_avl.setChecked(false);
                    }else {
                        // The user's own id and name stand in for the CLF, and the saved-entry
                        // lookup is rerun for that id.
                        clf_id = user_info.user_id;
                        clf_nm = user_info.user_nm;
                        lbl_clf_nm.setText(user_info.user_id + " (" + clf_nm + ")");
                        is_saved_data_of_selected_month();

                    }
                }else{
                    // Unticking restores the profile CLF asynchronously, and myclass_show_clf then
                    // repeats the saved-entry lookup.
                    String qry_clf="select clf_id,clf_name from m_profile where user_id='" + sql_str(user_info.user_id) + "'";
                    myclass_show_clf m1_clf=new myclass_show_clf();
                    m1_clf.execute(qry_clf);
                }
            }
        });



        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos=cmb_year.getSelectedItemPosition();
                // Position 0 is the placeholder, so the month list is built only for a real year.
                if(pos>0){
                    final ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    // Earlier years list all twelve months. For the current year, each month is
                    // added when get_current_month() is at least its zero-based index, so a value
                    // of 2 lists Jan, Feb and Mar.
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

                    }else{
                        al_month.add("---SELECT---");

                        if(Utility.get_current_month()>=0) {
                            al_month.add("Jan");
                        }
                        if(Utility.get_current_month()>=1) {
                            al_month.add("Feb");
                        }
                        if(Utility.get_current_month()>=2) {
                            al_month.add("Mar");
                        }
                        if(Utility.get_current_month()>=3) {
                            al_month.add("Apr");
                        }
                        if(Utility.get_current_month()>=4) {
                            al_month.add("May");
                        }
                        if(Utility.get_current_month()>=5) {
                            al_month.add("June");
                        }
                        if(Utility.get_current_month()>=6) {
                            al_month.add("July");
                        }
                        if(Utility.get_current_month()>=7) {
                            al_month.add("Aug");
                        }
                        if(Utility.get_current_month()>=8) {
                            al_month.add("Sept");
                        }
                        if(Utility.get_current_month()>=9) {
                            al_month.add("Oct");
                        }
                        if(Utility.get_current_month()>=10){
                            al_month.add("Nov");
                        }
                        if(Utility.get_current_month()>=11) {
                            al_month.add("Dec");
                        }

                    }
                    final ArrayAdapter<String> ad_month=new ArrayAdapter<>(mrp_level_monthly_data_entry.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);

                    // The month listener is attached again on each year choice so that it reads
                    // that year's al_month list.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0){
                                // Months sit in calendar order after the placeholder, so the
                                // position is the month number: position 3 stores month "3" with
                                // month_name "March" or "Mar", depending on the branch taken.
                                month=""+ pos;
                                month_name=al_month.get(pos);
                                is_saved_data_of_selected_month();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }else{
                    // Choosing the year placeholder empties the month spinner.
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

                // validate shows its own message when it fails, so nothing else is needed here.
                if(validate()==true){

                    final AlertDialog.Builder bldr=Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika","Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The insert runs only on Yes; No just closes the dialog.
                            save_monthly_data_by_mrp();

                        }
                    });
                    bldr.show();
                }
            }
        });


        btn_next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the visit screen for the existing entry. is_clf is "0" when the checkbox
                // is ticked and "1" otherwise, matching the value saved in the table.
                Intent p1=new Intent(mrp_level_monthly_data_entry.this,mrp_level_monthly_hh_member_visit_entry.class);
                p1.putExtra("entry_id",hh_visit_entry_id);
                p1.putExtra("is_clf",chk_clf_not_avl.isChecked()? "0":"1");
                startActivity(p1);
                // finish removes this screen so that back does not return to it.
                finish();
            }
        });





        // Combines the VOs whose parent CBO is the user's profile CLF with the VOs mapped to the
        // user with BPM approval, aligning collations across the two databases. Column order
        // matters: the adapter shows field 2, the Hindi name, and stores field 0, the CBO id.
        // Style 105 formats the date as dd-mm-yyyy.
        String qry1="select t1.CBO_ID,t1.CBO_Name,t1.CBO_NAME_HINDI,convert(varchar(20),t1.Formation_Date,105) as fdate from CBO_DATA.dbo.M_CBO t1 join " +
                "(select convert(varchar(20),CBO_ID) collate database_default as vo_id  " +
                " from CBO_DATA.dbo.MP_PARENT_CBO where PARENT_CBO_ID collate database_default in(select clf_id from M_Profile where user_id='"+sql_str(user_info.user_id)+"') union " +
                "select convert(varchar(20),vo_id) as vo_id from  MP_MRP_VO  where  approved_by_bpm=1 and MRP_ID ='" + sql_str(user_info.user_id) + "')t2 on t1.CBO_ID=t2.vo_id order by t1.CBO_Name";
        myclass_show_all_vo m2=new myclass_show_all_vo();
        m2.execute(qry1);

    }

    /**
     * Records are split on ":::" and fields on "__". The first record must have at least two
     * fields; otherwise the grid is emptied and collapsed to height 0.
     */
    public void disp_all(String res){

        ArrayList<String>al=new ArrayList<>();

        String[] arr = res.split(":::");
        if (arr.length >= 1 && arr[0].split("__").length > 1) {
            int height = 0;
            for ( String i1: arr) {
                al.add(i1);

                // Height allows 35 per VO, so four VOs give 140, raised to
                // Utility.rows_height(grd) if that is larger.
                height = height + 35;
            }
            GrdViewAdapter adapter = new GrdViewAdapter(this, R.layout.template_gridview_mrp_level_monthly_entry, R.id.chk_template_gridview_mrp_monthly_entry_vo_name, arr);
            grd.setAdapter(adapter);
            ViewGroup.LayoutParams params = grd.getLayoutParams();
            params.height = Math.max(height, Utility.rows_height(grd));
            grd.setLayoutParams(params);
        } else {
            grd.setAdapter(null);
            ViewGroup.LayoutParams params = grd.getLayoutParams();
            params.height = 0;
            grd.setLayoutParams(params);
        }
    }


    /**
     * Doubles single quotes so the value can sit inside an SQL string literal; null is returned
     * unchanged.
     */
    private static String sql_str(String s){
        return s==null? null : s.replace("'", "''");
    }

    /**
     * Decides between a new entry and an existing one for clf_id, year and month, switching the
     * buttons and refilling the saved fields.
     */
    void is_saved_data_of_selected_month(){

        String qry_exist_entry="select hh_visit_entry_id,vhsnd,annaprasan_day,assigned_task,tot_cnrp_reviewed from T_MRP_Data_Entry where clf_id='" + sql_str(clf_id) + "' and year='" + sql_str(year) + "' and month='" + sql_str(month) + "'";
        // The query runs synchronously within the caller, so the button state is settled before it
        // returns.
        String exist_entry=Connectivity.get_one_row_sql(qry_exist_entry);
        String[] arr=exist_entry.split("__");
        // Submit mode is the default and is replaced only when a full row is found.
        btn_submit.setVisibility(View.VISIBLE);
        btn_next_page.setVisibility(View.GONE);

        // Five columns are requested, so a found row splits into exactly five parts.
        if(arr.length==5){
            try{
                // Buttons switch before parsing, so if parsing throws, the entry is still treated
                // as saved but the fields keep their previous values.
                btn_submit.setVisibility(View.GONE);
                btn_next_page.setVisibility(View.VISIBLE);

                hh_visit_entry_id=arr[0];
                // The stored vhsnd and annaprasan values are used directly as spinner positions,
                // so they must be integers within each spinner's range.
                cmb_vhsnd.setSelection(Integer.parseInt(arr[1]));
                cmb_annaprasan_day.setSelection(Integer.parseInt(arr[2]));
                txt_tot_cnrp_reviewed.setText(arr[4]);
            }catch (Exception e){

            }
        }else{
            // With no entry, the id and fields are cleared so that values from an earlier month do
            // not carry over.
            hh_visit_entry_id="";
            cmb_vhsnd.setSelection(0);
            cmb_annaprasan_day.setSelection(0);
            txt_tot_cnrp_reviewed.setText("");
        }

    }



    /**
     * Shows one checkbox per VO and keeps a running count of ticked boxes in lbl_tot_vo_visited.
     */
    class GrdViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;

        /**
         * Ticked-box count: it goes up by one on each tick and down by one on each untick, so
         * three ticks and one untick show 2.
         */
        int selected=0;

        ArrayList<String> desc;
        //defining a constructor for class GrdViewAdapter. This will initialise the class members context, id and item_list

        public GrdViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);

            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;

            // For a recycled row, this holder is replaced by the one stored in the row's tag.
            ViewHolder viewHolder = new ViewHolder();

            // here we must check if the row View is null
            //if so then inflate the view
            if (rowView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);


                // here we declare the items that we have to show in the list view

                viewHolder.chk_vo_name = (CheckBox) rowView.findViewById(R.id.chk_template_gridview_mrp_monthly_entry_vo_name);


                rowView.setTag(viewHolder);
            }
            // Fields follow the VO query order: items[2] is the displayed Hindi name and items[0]
            // is the CBO id, kept in the content description for save_monthly_data_by_mrp to read
            // back.
            final String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.chk_vo_name.setText(items[2]);
            viewHolder.chk_vo_name.setContentDescription(items[0]);

            viewHolder.chk_vo_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    CheckBox chk=(CheckBox)buttonView;
                    if(chk.isChecked()){
                        selected=selected+1;
                    }else{
                        selected=selected-1;
                    }

                    // validate rejects a count of 0, and the save writes this label as the number
                    // of VOs visited.
                    lbl_tot_vo_visited.setText(""+selected);
                }
            });


            return rowView;
        }


        class ViewHolder {
            public CheckBox chk_vo_name;

        }
    }
    /**
     * Loads the profile CLF in the background, with a progress dialog from onPreExecute until
     * onPostExecute.
     */
    class myclass_show_clf extends AsyncTask<String,String,String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String res = Connectivity.get_one_row_sql(qry);
            return res;

        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_level_monthly_data_entry.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {
            // A row with fewer than two fields leaves clf_id and the label unchanged; otherwise
            // the saved-entry lookup runs for the new CLF.
            if(res.split("__").length>1){
                clf_id=res.split("__")[0];
                clf_nm=res.split("__")[1];
                lbl_clf_nm.setText(clf_nm);
                is_saved_data_of_selected_month();
            }

            pd.dismiss();
        }
    }

    /**
     * Runs the insert batch in params[0] and keeps the entry id from params[1] for the next
     * screen.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {

        ProgressDialog pd;
        String hh_vis_entry_id="";

        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String rs = Connectivity.save_record_sql(qry);
            hh_vis_entry_id=params[1];
            return rs;

        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_level_monthly_data_entry.this,"ProgressDialog","Wait for a few Seconds...");

        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String msg="Data Already Saved for selected month.";
            // A result above 0 counts as success; anything else shows the already-saved message.
            if(Utility.str_to_int(res)>0){
                msg="Successfully Saved";


                final AlertDialog.Builder bldr=Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika",msg);
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // On OK, the visit screen opens with the new entry id and the same is_clf
                        // rule as the next page button.
                        Intent p1=new Intent(mrp_level_monthly_data_entry.this,mrp_level_monthly_hh_member_visit_entry.class);
                        p1.putExtra("entry_id",hh_vis_entry_id);
                        p1.putExtra("is_clf",chk_clf_not_avl.isChecked()? "0":"1");
                        startActivity(p1);
                        finish();


                    }
                });
                bldr.show();

            }else{

                Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika",msg).show();
            }
        }
    }


     /**
      * Loads all tasks from M_Task ordered by id and hands them to disp_all_assign_task.
      */
     class myclass_show_assign_task extends AsyncTask<String,String,String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String res = Connectivity.get_records_sql(qry);
            return res;

        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_level_monthly_data_entry.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {
            disp_all_assign_task(s);
            pd.dismiss();
        }
    }

    /**
     * Fills the multi-choice task list; arr_assign_task is kept so that list positions can index
     * it, which lines up only while every record has both fields.
     */
    public void disp_all_assign_task(String res){

        ArrayList<String>al=new ArrayList<>();

        arr_assign_task = res.split(":::");
        if (arr_assign_task.length >= 1){
            if (arr_assign_task[0].split("__").length > 1) {
                int height = 0;
                for ( String i1: arr_assign_task) {
                    String[] t_arr=i1.split("__");
                    if(t_arr.length>1) {
                        al.add(t_arr[1]);
                        // Each task gets 145 of height, so six tasks give 870.
                        height = height + 145;
                    }
                }


                lv_assign_task.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,al));

                ViewGroup.LayoutParams params = lv_assign_task.getLayoutParams();
                params.height = height;
                lv_assign_task.setLayoutParams(params);
                lv_assign_task.requestLayout();
                lv_assign_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        boolean flag = false;

                        // All checked positions are rescanned on every click, so the text box
                        // follows the current ticks whatever order they were made in.
                        SparseBooleanArray checked = lv_assign_task.getCheckedItemPositions();
                        ArrayList<String> selectedItems = new ArrayList<String>();
                        int size = checked.size(); // number of name-value pairs in the array
                        for (int i = 0; i < size; i++) {
                            int key = checked.keyAt(i);
                            boolean value = checked.get(key);

                            if (value) {
                                String[] ss = arr_assign_task[key].split("__");

                                // task id 6 is the "other" task that needs a free-text description
                                if (ss[0].equalsIgnoreCase("6") == true) {
                                    flag = true;
                                    break;
                                }
                            }
                        }

                        if (flag == true) {
                            txt_other_task.setVisibility(View.VISIBLE);
                        } else {
                            txt_other_task.setVisibility(View.GONE);
                            txt_other_task.setText("");
                        }
                    }
                });
                // Returning here skips the adapter reset that runs when there are no usable
                // records.
                return;
            }
        }
        lv_assign_task.setAdapter(null);
    }



    /**
     * Loads the VO list in the background and passes it to disp_all.
     */
    class myclass_show_all_vo extends AsyncTask<String,String,String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String res = Connectivity.get_records_sql(qry);
            return res;

        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mrp_level_monthly_data_entry.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Builds the whole insert batch, one row per ticked VO plus the main entry row, and hands it
     * to myclass_save_data.
     */
    void save_monthly_data_by_mrp(){

        String other_task="";
        SparseBooleanArray arr_checked_assign_task = lv_assign_task.getCheckedItemPositions();
        String task="";
        // SparseBooleanArray.get returns false for positions never ticked; each ticked position
        // indexes arr_assign_task for its id and name.
        for (int i = 0; i <= lv_assign_task.getCount(); i++) {
            if (arr_checked_assign_task.get(i)) {
                String task_id=arr_assign_task[i].split("__")[0];
                // Task names are joined with a trailing comma, so ticking A and B gives "A,B,".
                task=task + arr_assign_task[i].split("__")[1] + ",";

                if(task_id.equalsIgnoreCase("6")){
                    other_task=txt_other_task.getText() + "";
                }
            }

        }

        // An empty task string means no task was ticked, so nothing is saved.
        if(task.length()>0){

        // The device id followed by parts of the current time forms the reference that links the
        // VO rows to the main entry.
        String vo_reference_id=Utility.getDeviceUniqueID(mrp_level_monthly_data_entry.this) + Utility.get_current_year() + Utility.get_current_minute() + Utility.get_current_month() + Utility.get_current_days() + Utility.get_current_hour() + Utility.get_current_month() + Utility.get_current_second();

        String qry="";

        // Each grid row's first child is expected to be the checkbox, whose content description
        // holds the CBO id.
        for(int i=0;i<grd.getChildCount();i++){
            LinearLayout l1=(LinearLayout)grd.getChildAt(i);
            CheckBox chk1=(CheckBox)l1.getChildAt(0);
            if(chk1.isChecked()){
                qry=qry + "insert into T_MRP_Data_Entry_vo_visited(vo_reference_id,vo_id) values('" + sql_str(vo_reference_id) + "','" + sql_str("" + chk1.getContentDescription()) + "') ";
            }
        }
        // is_clf is 0 when the user reports for themselves and 1 when reporting for the CLF.
        int is_clf=chk_clf_not_avl.isChecked()? 0:1;
       String is_conducted_monthly_meeting=rdo_conducted_review_meeting_yes.isChecked()? "Yes":"No";
       String is_prepared_action_plan=rdo_action_plan_prepared_yes.isChecked()? "Yes":"No";

        // escape quotes in user-typed text before putting it into the SQL literals
        String other_task_sql=other_task.replace("'", "''");
        String tot_cnrp_reviewed_sql=("" + txt_tot_cnrp_reviewed.getText()).replace("'", "''");

        // This local id shadows the field: clf_id followed by the same time parts. It is passed to
        // the save task for the next screen.
        String hh_visit_entry_id=clf_id + Utility.get_current_year() + Utility.get_current_minute() + Utility.get_current_month() + Utility.get_current_days() + Utility.get_current_hour() + Utility.get_current_month() + Utility.get_current_second();
        // The N prefix marks Unicode literals for the task names and the other-task text; all
        // inserts are joined into one string and sent in a single call.
        qry=qry + "insert into T_MRP_Data_Entry(hh_visit_entry_id,year,month,month_name,dist_id,block_id,clf_id,is_clf,clf_name,vo_reference_id,No_of_vo_meeting_visited_by_clf," +
                "is_conducted_review_meeting,is_prepared_action_plan,vhsnd,annaprasan_day,assigned_task,other_task,tot_cnrp_reviewed,entry_date,entry_by) values('" + sql_str(hh_visit_entry_id) + "','" + sql_str(year) + "','" + sql_str(month) + "','" + sql_str(month_name) + "','" +
                sql_str("" + user_info.dist_code) + "','" + sql_str("" + user_info.block_code) + "','" + sql_str(clf_id) + "','" + is_clf + "','" + sql_str(clf_nm) + "','" + sql_str(vo_reference_id) + "','" + sql_str("" + lbl_tot_vo_visited.getText()) + "','" + is_conducted_monthly_meeting + "','" +
                is_prepared_action_plan + "','" + sql_str("" + cmb_vhsnd.getSelectedItem()) + "','" + sql_str("" + cmb_annaprasan_day.getSelectedItem()) + "',N'" + sql_str(task) + "',N'" + other_task_sql + "','" + tot_cnrp_reviewed_sql + "',getdate(),'" + sql_str(user_info.user_id) + "')";
        myclass_save_data m1=new myclass_save_data();
        m1.execute(qry,hh_visit_entry_id);

        }else{
            Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika","Select Atleast one assigned Task").show();
        }

    }

    /**
     * Checks run in screen order and stop at the first failure, whose message is shown before
     * returning false.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(cmb_year.getSelectedItemPosition()==0){
            flag=false;
            msg="Year is not selected.";
        }  else if(cmb_month.getSelectedItemPosition()==0){
            flag=false;
            msg="Month is not selected.";
        }else if(Utility.str_to_int("" + lbl_tot_vo_visited.getText())==0){
            flag=false;
            msg="Please select VO name where visited by CLF-SAC.";
        }else if(rdo_conducted_review_meeting_yes.isChecked()==false && rdo_conducted_review_meeting_no.isChecked()==false){
            flag=false;
            msg="Please Select Is Conducted monthly review meeting on HNS activity.";
        } else if(rdo_action_plan_prepared_yes.isChecked()==false  && rdo_action_plan_prepared_no.isChecked()==false){
            flag=false;
            msg="Please Select Is CLF Action Plan Prepared.";
        }  else if(txt_other_task.getVisibility()==View.VISIBLE && txt_other_task.getText().toString().trim().length()==0){
            flag=false;
            msg="Input the Other Task";
        }  else if(txt_tot_cnrp_reviewed.getText().toString().trim().length()==0){
            flag=false;
            msg="कुल CNRP की समीक्षा को लिखें";
        }

        if(flag==false) Utility.msgdlg(mrp_level_monthly_data_entry.this,"Jeevika",msg).show();
        return flag;

    }
}
