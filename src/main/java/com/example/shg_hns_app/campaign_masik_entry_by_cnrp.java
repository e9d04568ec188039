/*
 * Collects a monthly campaign report for the logged-in user's cluster. The user picks a year and
 * month, picks a campaign from a list loaded in the background, ticks VO rows in a grid and fills
 * five count fields. Choosing a month runs a synchronous lookup that prefills four counts and
 * hides Submit when a report for that year, month and clf_id already exists. Submit runs validate
 * and then save_data, which sends one batch of inserts through a background task: one row per
 * ticked VO plus one summary row, all sharing a generated vo_reference_id. The year, month,
 * month_name, camp_id and camp_subject fields are shared state: the spinner listeners write them,
 * and validate, the lookup and save_data read them.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/*
Table Name -
1. T_VO_Campaign_Data_Entry_by_CNRP
2. T_Campaign_Entry_By_CNRP
* */
public class campaign_masik_entry_by_cnrp extends AppCompatActivity {

    LinearLayout lin_top,lin_other_campaign;
    Spinner cmb_year,cmb_month,cmb_campaign_nm;
    /**
     * The current selection is held as text, and an empty string means nothing is chosen. validate
     * and the SQL builders depend on that.
     */
    String year="",month="",month_name="",clf_id="",camp_id="",camp_subject="";
    /**
     * These are spinner positions, where position 0 is always the placeholder entry. They are
     * seeded from intent extras so the screen can reopen at a given year and month.
     */
    int year_index=0,month_index=0;
    EditText txt_tot_linelisting_vo_by_cm,txt_tot_linelisting_member_vo_by_cm,txt_tot_campaign_field_trip_by_cnrp,
            txt_tot_campaign_field_trip_by_hsc_cm_cnrp,txt_tot_field_trip_where_show_video,txt_other_campaign;

    TextView lbl_clf_nm;
    Button btn_submit,btn_exit;
    GridView grd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_masik_entry_by_cnrp);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);

        // A long press shows a message dialog that holds the file name. Returning false leaves the
        // long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr= Utility.msgdlg(campaign_masik_entry_by_cnrp.this,"Jeevika", "campaign_masik_entry_by_cnrp.java");
                bldr.show();
                return false;
            }
        });
        // getStringExtra returns null for a missing key. The spinner listeners below overwrite
        // these fields whenever a selection is made.
        year_index=getIntent().getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index",0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_name=getIntent().getStringExtra("month_nm");

        lin_other_campaign=(LinearLayout) findViewById(R.id.lin_campaign_masik_entry_by_cnrp_other_camp_name);
        cmb_year=(Spinner)findViewById(R.id.cmb_campaign_masik_entry_by_cnrp_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_campaign_masik_entry_by_cnrp_month);
        cmb_campaign_nm=(Spinner)findViewById(R.id.cmb_campaign_masik_entry_by_cnrp_camp_name);
        grd=(GridView) findViewById(R.id.grd_campaign_masik_entry_by_cnrp_select_vo_for_campaign);
        txt_other_campaign=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_other_camp_name);
        txt_tot_linelisting_vo_by_cm=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting);
        txt_tot_linelisting_member_vo_by_cm=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_tot_linelisting_member);
        txt_tot_campaign_field_trip_by_cnrp=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_cnrp);
        txt_tot_campaign_field_trip_by_hsc_cm_cnrp=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_tot_campaign_trip_by_hsc_cm_cnrp);
        txt_tot_field_trip_where_show_video=(EditText)findViewById(R.id.txt_campaign_masik_entry_by_cnrp_tot_meeting_where_show_video);
        btn_submit=(Button)findViewById(R.id.btn_campaign_masik_entry_by_cnrp_submit);
        btn_exit=(Button)findViewById(R.id.btn_campaign_masik_entry_by_cnrp_exit);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_campaign_masik_entry_by_cnrp_clf_nm);

        // The cluster name and id come from the static user_info, and clf_id filters the
        // existing-report lookups.
        lbl_clf_nm.setText(user_info.clf_name);
        clf_id=user_info.clf_id;
        // The free-text campaign box stays hidden until the campaign spinner selects the row whose
        // id is "50".
        lin_other_campaign.setVisibility(View.GONE);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()){
                    save_data();

                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The campaign list loads asynchronously. Each result row is expected as
        // "sub_id__Campaign_Subject", and myclass_campaign parses it.
        String qry_campaign="select sub_id,Campaign_Subject from M_camp_subject where active=1 order by sub_id";
        myclass_campaign m_camp=new myclass_campaign();
        m_camp.execute(qry_campaign);

        final ArrayList<String>al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        // The year list is the placeholder followed by every year from 2021 through the current
        // year. For example, with a current year of 2023 it is [SELECT, 2021, 2022, 2023], so
        // position 3 maps to "2023".
        for (int yy=2021;yy<=Utility.get_current_year();yy++){
            al_yy.add(yy+"");
        }
        ArrayAdapter<String>ad_yy=new ArrayAdapter(this, android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setSelection(year_index);

        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos=cmb_year.getSelectedItemPosition();
                year_index=pos;
                if (pos>0) {

                    final ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos);
                    // A past year lists all twelve months. The current year lists only months up
                    // to the current one, and get_current_month is treated as zero-based here. For
                    // example, a value of 2 yields SELECT, Jan, Feb, Mar.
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
                    ArrayAdapter<String> ad_month = new ArrayAdapter(campaign_masik_entry_by_cnrp.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // month_index survives year changes but falls back to the placeholder when the
                    // new list is shorter. For example, month_index 11 against a four-entry list
                    // selects position 0.
                    cmb_month.setSelection(month_index<al_month.size()?month_index:0);

                    // A fresh month listener is attached each time a real year is picked, and it
                    // captures that year's al_month list.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos = cmb_month.getSelectedItemPosition();
                            month_index = pos;
                            if (pos > 0) {
                                // month is stored as the spinner position. Because of the
                                // placeholder at 0, Jan becomes "1" and Dec becomes "12".
                                month = pos + "";
                                month_name = al_month.get(pos);

                            } else {
                                month = "";
                                month_name = "";
                            }
                            // This runs for every month selection, the placeholder included, so
                            // the count fields and Submit visibility are reset each time.
                            show_existing_monthly_data_entry_by_cnrp();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else{
                    // Returning to the year placeholder clears all date state and empties the
                    // month spinner, so validate will reject a submit.
                    year = "";
                    month = "";
                    month_name = "";
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The query lists only VOs that MP_VO_CNRP maps to the current user id. The collate clause
        // lets the cross-database id comparison run under the current database's collation.
        String qry_vo_sql="select cbo_id,cbo_name,CBO_NAME_HINDI,FORMATION_DATE from " +
                "cbo_data.dbo.m_cbo where cbo_id collate database_default " +
                "in (select vo_id from MP_VO_CNRP where cnrp_id="+"'"+sql_escape(user_info.user_id)+"'"+") order by cbo_name";
        myclass_show_all_vo m1=new myclass_show_all_vo();
        m1.execute(qry_vo_sql);

    }
    /**
     * This parses the VO query result. Rows are split on ":::" and fields on "__", in the order
     * cbo_id, cbo_name, CBO_NAME_HINDI, FORMATION_DATE. The grid height is 35 per row but never
     * below Utility.rows_height; for example, four rows give 140. When the first row has no "__"
     * separator, such as an empty result or a plain message, the grid is cleared and collapsed to
     * height 0.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<>();
        String[]arr=res.split(":::");
        int tot_height=0;
        if (arr.length>=1 && arr[0].split("__").length>1){
            for (String str:arr){
                al.add(str);
                tot_height+=35;

            }
            GrdViewAdapter adapter=new GrdViewAdapter(this,R.layout.template_gridview_mrp_level_monthly_entry,R.id.chk_template_gridview_mrp_monthly_entry_vo_name,arr);
            grd.setAdapter(adapter);
            ViewGroup.LayoutParams params=grd.getLayoutParams();
            params.height=Math.max(tot_height,Utility.rows_height(grd));
            grd.setLayoutParams(params);
        }
        else{
            grd.setAdapter(null);
            ViewGroup.LayoutParams params=grd.getLayoutParams();
            params.height=0;
            grd.setLayoutParams(params);

        }

    }
    /**
     * This adapter binds each "__"-separated VO row to a checkbox. The checkbox text is the field
     * at index 2 and its content description is the cbo_id at index 0, which save_data later reads
     * back as vo_id.
     */
    class GrdViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        int selected=0;
        public GrdViewAdapter(Context context, int vg, int id,String[] item_list) {
            super(context, vg, id, item_list);

            this.context=context;
            groupid=vg;
            this.item_list=item_list;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View rowView = convertView;
            // This holder is only filled for newly inflated rows. The tag read further down
            // replaces it, so recycled rows reuse the checkbox cached when they were first
            // inflated.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                // Get a new instance of the row layout view
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                // Hold the view objects in an object,
                // so they don't need to be re-fetched
                viewHolder.chk_vo_name=(CheckBox)rowView.findViewById(R.id.chk_template_gridview_mrp_monthly_entry_vo_name);

                // Cache the viewHolder object inside the fresh view
                rowView.setTag(viewHolder);

            }
            // Transfer the stock data from the data object
            // to the view objects
            String[]items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            // Each item must carry at least three "__"-separated fields, or indexing items[2]
            // throws.
            viewHolder.chk_vo_name.setText(items[2]);
            viewHolder.chk_vo_name.setContentDescription(items[0]);
            return rowView;
        }
        class ViewHolder{
            public CheckBox chk_vo_name;
        }
    }
    /**
     * Returns true only when the count query's text result is exactly "0", meaning no summary row
     * exists for this year, month and clf_id.
     */
    boolean is_data_not_submitted(){
        boolean flag=false;
        String qry="select COUNT(*) from T_Campaign_Entry_By_CNRP where YEAR='"+sql_escape(year)+"' and MONTH='"+sql_escape(month)+"' and clf_id="+"'"+sql_escape(clf_id)+"'";
        if (Connectivity.find_one_record_sql(qry).equalsIgnoreCase("0")){
            flag=true;
        }
        return flag;
    }
    // Doubles single quotes so the text can be placed inside a SQL string literal
    static String sql_escape(Object value){
        // It takes Object so Editable and CharSequence values from the views can be passed
        // directly. String.valueOf turns a null argument into the text "null".
        return String.valueOf(value).replace("'","''");
    }
    void save_data(){
        // The reference id joins the device id with parts of the current time. It ties every
        // per-VO insert in this batch to the summary row inserted at the end.
        String vo_reference_id= Utility.getDeviceUniqueID(this)
                +Utility.get_current_year()
                +Utility.get_current_minute()+Utility.get_current_month()
                +Utility.get_current_days()+Utility.get_current_hour()+Utility.get_current_month()+Utility.get_current_second();
        String qry="";

        // Ticks are read from the grid's child views. The first child of each row layout must be
        // the checkbox, and its content description holds the VO id.
        for (int i=0;i<grd.getChildCount();i++){
            LinearLayout l1=(LinearLayout)grd.getChildAt(i);
            CheckBox chk1=(CheckBox)l1.getChildAt(0);
            if (chk1.isChecked()){
                qry+="insert into T_VO_Campaign_Data_Entry_by_CNRP(vo_reference_id,year,month,month_name,dist_id,block_id,clf_id,vo_id,entry_by,entry_date) " +
                        "values('"+sql_escape(vo_reference_id)+"','"+sql_escape(year)+"','"+sql_escape(month)+"','"+sql_escape(month_name)+"','"+
                        sql_escape(user_info.dist_code)+"','"+sql_escape(user_info.block_code)+"','"+sql_escape(clf_id)+"','"+sql_escape(chk1.getContentDescription())+"','"+sql_escape(user_info.user_id)+"',getdate() ) ";
            }

        }
        // The summary insert is appended after the per-VO inserts so the whole report goes in a
        // single call. The N prefixes keep campaign names and the free text as Unicode.
        qry+="insert into T_Campaign_Entry_By_CNRP(vo_reference_id, year,month,month_name,dist_id,block_id" +
                ",clf_id,Campaign_ID,Campaign_Name,Other_Campaign_Name,tot_vo_where_cm_linelisting,tot_hh_member_where_cm_linelisting" +
                ",tot_campaign_field_trip_by_cnrp,tot_campaign_field_trip_by_cnrp_cm_hsc,tot_field_trip_where_show_video" +
                ",entry_by,entry_date) values('"+sql_escape(vo_reference_id)+"','"+sql_escape(year)+"','"+sql_escape(month)+"','"+sql_escape(month_name)+"','"
                +sql_escape(user_info.dist_code)+"','"+sql_escape(user_info.block_code)+"','"+sql_escape(user_info.clf_id)+"','"
                +sql_escape(camp_id)+"',N'"+sql_escape(camp_subject)+"',N'"+sql_escape(txt_other_campaign.getText())+"','"+sql_escape(txt_tot_linelisting_vo_by_cm.getText())+"','"
                +sql_escape(txt_tot_linelisting_member_vo_by_cm.getText())+"','"
                +sql_escape(txt_tot_campaign_field_trip_by_cnrp.getText())+"','"
                +sql_escape(txt_tot_campaign_field_trip_by_hsc_cm_cnrp.getText())+"','"
                +sql_escape(txt_tot_field_trip_where_show_video.getText())+"','" +sql_escape(user_info.user_id)+"',getdate()) ";

        // The batch runs off the UI thread, and myclass_save_data decides success from the
        // returned count.
        myclass_save_data m1=new myclass_save_data();
        m1.execute(qry);
    }

    /**
     * The checks run in a fixed order, and the first empty field sets the message, so only one
     * problem is reported per tap. month_name stands in for the month check because the month
     * listener sets or clears both together.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(year.length()==0 || month_name.length()==0){
            flag=false;
            msg="कृप्या साल एवं महिना चूनें";
        }
        else if (camp_id.length()==0){
            flag=false;
            msg="कृप्या कैंपन का नाम चुनें";
        }
        else if (txt_tot_linelisting_vo_by_cm.getText().toString().length()==0){
            flag=false;
            msg="कृप्या कुल VO की संख्या लिखें जहां CM के द्वारा लाईन लिस्टिंग किया गया";
        }
        else if (txt_tot_linelisting_member_vo_by_cm.getText().toString().length()==0){
            flag=false;
            msg="कृप्या कुल लाईंन लिस्टिंग किये गये सदस्यों की संख्या";
        }

        else if (txt_tot_campaign_field_trip_by_cnrp.getText().toString().length()==0){
            flag=false;
            msg="कृप्या CNRP के द्वारा किया गया कुल गृह भ्रमण की संख्या लिखें";
        }
        else if (txt_tot_campaign_field_trip_by_hsc_cm_cnrp.getText().toString().length()==0){
            flag=false;
            msg="कृप्या CNRP, CM ,HSC इत्यादि के द्वारा किया गया कुल गृह भ्रमण की संख्या लिखें";
        }
        else if (txt_tot_field_trip_where_show_video.getText().toString().length()==0){
            flag=false;
            msg="कृप्या CNRP के द्वारा किया गया कुल गृह भ्रमण की संख्या लिखें जहां विडिओ प्रसारित किया गया";
        }
        if (flag==false){
            AlertDialog.Builder bldr=Utility.msgdlg(this,"Jeevika",msg);
            bldr.show();
        }

        return flag;
    }
    /**
     * This runs the lookup synchronously on the calling thread, unlike the AsyncTask loaders. The
     * fields are cleared and Submit is shown before the result is applied.
     */
    void show_existing_monthly_data_entry_by_cnrp(){
        String qry="SELECT tot_vo_where_cm_linelisting," +
                "tot_campaign_field_trip_by_cnrp,tot_campaign_field_trip_by_cnrp_cm_hsc,tot_field_trip_where_show_video " +
                "FROM T_Campaign_Entry_By_CNRP where YEAR='"+sql_escape(year)+"' and month='"+sql_escape(month)+"' and clf_id="+"'"+sql_escape(clf_id)+"'";
        String [] arr=Connectivity.get_one_row_sql(qry).split("__");
        txt_tot_linelisting_vo_by_cm.setText("");
        txt_tot_campaign_field_trip_by_cnrp.setText("");
        txt_tot_campaign_field_trip_by_hsc_cm_cnrp.setText("");
        txt_tot_field_trip_where_show_video.setText("");
        btn_submit.setVisibility(View.VISIBLE);
        // A row with at least four "__"-separated fields means a report already exists for this
        // month. Its values are shown and Submit is hidden so the month is not entered twice.
        if (arr.length>=4){
            txt_tot_linelisting_vo_by_cm.setText(arr[0]);
            txt_tot_campaign_field_trip_by_cnrp.setText(arr[1]);
            txt_tot_campaign_field_trip_by_hsc_cm_cnrp.setText(arr[2]);
            txt_tot_field_trip_where_show_video.setText(arr[3]);
            btn_submit.setVisibility(View.GONE);

        }

    }
    /**
     * Loads the campaign spinner. The parsed rows stay in arr so that spinner position pos maps to
     * arr[pos-1], which the placeholder at position 0 makes necessary.
     */
    class myclass_campaign extends AsyncTask<String, String, String> {
        ArrayList<String> al=new ArrayList<>();
        String[]arr;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }
        ProgressDialog pd;
        @Override
        protected void onPreExecute(){
            pd=ProgressDialog.show(campaign_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(final String res) {
            pd.dismiss();
            arr=res.split(":::");
            // A first row without a "__" separator is treated as a message or empty result. It is
            // shown raw in a dialog, and the spinner is left without entries.
            if (arr.length>=1 && arr[0].split("__").length>1){
                al.add(0,"---SELECT CAMPAIGN---");
                for (String str:arr){
                    String[]dist= str.split("__");
                    // Only rows that split into exactly two fields add a subject to the spinner.
                    if (dist.length==2){
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter(campaign_masik_entry_by_cnrp.this, R.layout.spinner_item_large, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_campaign_nm.setAdapter(da);
                cmb_campaign_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The free-text box is hidden and cleared on every selection, so text
                        // typed for one campaign is not saved under another.
                        lin_other_campaign.setVisibility(View.GONE);
                        txt_other_campaign.setText("");
                        int pos=cmb_campaign_nm.getSelectedItemPosition();
                        if (pos>0){
                            // For example, spinner position 1 reads arr[0], so camp_id is the
                            // first row's sub_id and camp_subject is its subject.
                            camp_id=arr[pos-1].split("__")[0];
                            camp_subject=arr[pos-1].split("__")[1];
                            if (camp_id.equalsIgnoreCase("50")){
                                lin_other_campaign.setVisibility(View.VISIBLE);

                            }
                        }
                        else{
                            camp_id="";camp_subject="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else{
                AlertDialog.Builder bldr=Utility.msgdlg(campaign_masik_entry_by_cnrp.this,"Jeevika",res);
                bldr.show();
            }

        }
    }
    /**
     * Handles the result of the insert batch. A positive integer means success: the dialog's OK
     * button closes the activity. Any other result runs a cleanup delete and shows a message that
     * the month's report is already submitted.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String rs = Connectivity.save_record_sql(params[0]);
            return rs;
        }
        ProgressDialog pd;
        @Override
        protected void onPreExecute(){
            pd=ProgressDialog.show(campaign_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(final String res) {
            pd.dismiss();
            if (Utility.str_to_int(res)>0){
                AlertDialog.Builder bldr=Utility.msgdlg(campaign_masik_entry_by_cnrp.this,"Jeevika","रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                bldr.show();
            }
            else{
                // The cleanup removes per-VO rows whose vo_reference_id has no matching summary
                // row. These are VO inserts that were stored without their summary insert. It runs
                // synchronously here on the UI thread.
                String qry="delete from T_VO_Campaign_Data_Entry_by_CNRP where vo_reference_id not in" +
                        "(select vo_reference_id from T_Campaign_Entry_By_CNRP where vo_reference_id is not null )";
                Connectivity.save_record_sql(qry);
                AlertDialog.Builder bldr=Utility.msgdlg(campaign_masik_entry_by_cnrp.this,"Jeevika","इस महिने का रिपोर्ट जमा हो चुका है|");
                bldr.show();
            }

        }
    }
    /**
     * Fills the VO grid from the query result before dismissing the progress dialog.
     */
    class myclass_show_all_vo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        ProgressDialog pd;
        @Override
        protected void onPreExecute(){
            pd=ProgressDialog.show(campaign_masik_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(final String res) {
            disp_all(res);
            pd.dismiss();
        }
    }
}
