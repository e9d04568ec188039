/*
 * Records a field visit for a chosen month, either with a whole SHG or with individual household
 * members, and loads each choice from the remote database in turn. The period comes in as intent
 * extras and the cluster comes from user_info. Picking a meeting type loads the VO spinner;
 * picking a VO loads the SHG spinner; for household visits, picking an SHG loads its members into
 * a multi-select list. Each load runs in its own AsyncTask, whose listeners write the chosen ids
 * and names into activity fields that the save methods read when building insert statements. After
 * a save, the activity restarts itself with the same period so the next group or member can be
 * entered.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Query results arrive as one string, with rows separated by ":::" and columns by "__". Every
 * parser in this class splits on those markers, so any change to that layout has to be made in all
 * of them.
 */
public class field_trip_entry_by_hsc extends AppCompatActivity {

    TextView lbl_month,lbl_year,lbl_clf_nm;
    Spinner cmb_vo,cmb_shg;
    Button btn_submit,btn_close;
    RadioButton rdo_shg_meeting,rdo_hh_meeting;
    ListView lstview1;
    String clf_id;
    /**
     * Set by the spinner listeners from the selected row, where column 0 is the id and column 1
     * the English name. vo_id and shg_id are emptied when a spinner falls back to its placeholder.
     */
    String vo_id,vo_nm,shg_id,shg_nm;
    /**
     * Raw rows of the last member query, with five "__"-separated columns each. When saving, an
     * index into this array is also used as a list position.
     */
    String []arr_member;
    ArrayList<String> al_shg_members=new ArrayList<>();
    String clf_nm,hh_visit_entry_id="";LinearLayout lin_top;
    /**
     * Empty until a radio button is checked, then "SHG" or "HH". It gates validation, whether SHGs
     * and members are loaded, and which save path runs.
     */
    String meeting_with="";
    /**
     * The caller's year and month selections, handed back unchanged when this page closes or
     * reloads itself.
     */
    int year_index=0,month_index=0;
    String year="",month="",month_nm="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.field_trip_entry_by_hsc);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(field_trip_entry_by_hsc.this,"Jeevika","field_trip_entry_by_hsc.java").show();
                // Returning false leaves the long click unconsumed, so other handlers may still
                // see it.
                return false;
            }
        });
        // The period is read once here and reused for every insert and every restart of this
        // screen.
        year_index=getIntent().getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index",0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_nm=getIntent().getStringExtra("month_nm");

        lbl_year=(TextView)findViewById(R.id.lbl_field_trip_entry_by_hsc_year);
        lbl_month=(TextView)findViewById(R.id.lbl_field_trip_entry_by_hsc_month);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_field_trip_entry_by_hsc_clf_nm);

        cmb_vo=(Spinner)findViewById(R.id.cmb_field_trip_entry_by_hsc_vo);
        cmb_shg=(Spinner)findViewById(R.id.cmb_field_trip_entry_by_hsc_shg);
        rdo_shg_meeting=(RadioButton)findViewById(R.id.rdo_field_trip_entry_by_hsc_shg_meeting);
        rdo_hh_meeting=(RadioButton)findViewById(R.id.rdo_field_trip_entry_by_hsc_hh_meeting);
        lstview1=(ListView)findViewById(R.id.lst_field_trip_entry_by_hsc_lv1);
        // Multiple choice lets several members be ticked; save_HH_Visit_member_Details reads them
        // through getCheckedItemPositions.
        lstview1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        clf_id=user_info.clf_id;
        lbl_clf_nm.setText(user_info.clf_name);
        lbl_year.setText(year);lbl_month.setText(month_nm);

        btn_submit=(Button)findViewById(R.id.btn_field_trip_entry_by_hsc_submit);
        btn_close=(Button)findViewById(R.id.btn_field_trip_entry_by_hsc_exit);

        // The pickers stay disabled until a meeting type is chosen. The VO list still loads now,
        // but with meeting_with empty its selection listener starts no SHG query yet.
        cmb_vo.setEnabled(false);cmb_shg.setEnabled(false);lstview1.setEnabled(false);
        // The query returns the id, the English name with formation date, and the Hindi name with
        // formation date; the spinner shows only the third column.
        String qry_vo_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+clf_id+"') order by cbo_name";
        myclass_show_vo m1=new myclass_show_vo();
        m1.execute(qry_vo_sql);

        rdo_shg_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    meeting_with="SHG";
                    // An SHG visit has no member picks, so the member list is disabled and its
                    // adapter removed.
                    cmb_vo.setEnabled(true);cmb_shg.setEnabled(true);lstview1.setEnabled(false);lstview1.setAdapter(null); btn_submit.setText("सुरक्षित करें एवं अगला SHG को चुनें");

                    String qry_vo_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+clf_id+"') order by cbo_name";
                    myclass_show_vo m1=new myclass_show_vo();
                    // Reloading VOs installs a new adapter on cmb_vo, which drops any earlier VO
                    // and SHG choices made under the other meeting type.
                    m1.execute(qry_vo_sql);
                }
            }
        });

        rdo_hh_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    meeting_with="HH";
                    // The member list is enabled but not cleared here; it fills once an SHG is
                    // picked while meeting_with is "HH".
                    cmb_vo.setEnabled(true);cmb_shg.setEnabled(true);lstview1.setEnabled(true);btn_submit.setText("सुरक्षित करें एवं अगला सदस्य को चुनें");

                    String qry_vo_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+clf_id+"') order by cbo_name";
                    myclass_show_vo m1=new myclass_show_vo();
                    m1.execute(qry_vo_sql);
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_page_confirmation();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation dialog appears only when validate passes; "No" just closes it.
                if(validate()){
                AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_hsc.this,"Jeevika","क्या आप इस रिपोर्ट को सुरक्षित करना चाहते हैं?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Only "SHG" and "HH" lead to a save; validate has already rejected an
                        // empty meeting type.
                        if(meeting_with.equalsIgnoreCase("SHG")){
                            save_SHG_Visit_Details();
                        }
                        else if(meeting_with.equalsIgnoreCase("HH")){
                            save_HH_Visit_member_Details();
                        }
                    }
                });
                bldr.show();
                }

            }
        });

    }

    /**
     * Saves one row for the whole SHG, without member columns.
     */
    void save_SHG_Visit_Details(){
        // validate checks the spinners only for "HH", so for an SHG visit this check on the
        // selected ids is what stops a save with no VO or SHG.
        if(vo_id.length()>0 && shg_id.length()>0){
            String qry="insert into T_HSC_Field_Visit_Entry_member_details(year,month,month_name,dist_id,block_id,clf_id,participated_with" +
                    ",vo_id,vo_name,shg_id,shg_name,entry_by,entry_date) values('"+year+"','"+month+
                    "','"+month_nm+"','"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"','"+meeting_with+"','"+vo_id+
                    "','"+sql_str(vo_nm)+"','"+shg_id+"','"+sql_str(shg_nm)+
                    "','"+user_info.user_id+"',getdate())";
            myclass_save_data_for_vo_and_shg m1=new myclass_save_data_for_vo_and_shg();
            m1.execute(qry);
        }
        else {
            Utility.msgdlg(this,"Jeevika","पहले VO और SHG को चूनें").show();
        }
    }

    /**
     * Builds one insert per ticked member and sends all of them together to myclass_save_data.
     */
    void save_HH_Visit_member_Details(){

        // One insert per checked member, joined with ":::"
        String qry="";

        for(int i=0;i<arr_member.length;i++){
            // Rows follow the member query: id, name, then the husband name in parentheses. Rows
            // with fewer than three columns are skipped.
            String shg_members_nm_hus_nm_arr[]=arr_member[i].split("__");
            if(shg_members_nm_hus_nm_arr.length<3){
                continue;
            }
            String mem_id=shg_members_nm_hus_nm_arr[0]; String mem_name=shg_members_nm_hus_nm_arr[1]; String hus_name=shg_members_nm_hus_nm_arr[2].trim();
            // Strips the parentheses added by the query, for example "(Ram)" splits to "" and
            // "Ram)", and dropping the last character leaves "Ram".
            if(hus_name.split("\\(").length>1){
                hus_name=hus_name.split("\\(")[1];
                hus_name=hus_name.substring(0,hus_name.length()-1);
            }


            // i indexes arr_member and is also checked as a list position, so row order in both
            // must match.
            if(is_checked_hh_visited(i)){
                // The N prefix marks the names as Unicode string literals for SQL Server, and
                // getdate() stamps the server time.
                qry+="insert into T_HSC_Field_Visit_Entry_member_details(year,month,month_name,dist_id,block_id,clf_id,participated_with" +
                        ",vo_id,vo_name,shg_id,shg_name,member_id,mem_name,hus_name" +
                        ",entry_by,entry_date) values('"+year+"','"+month+
                        "','"+month_nm+"','"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"','"+meeting_with+"','"+vo_id+
                        "','"+sql_str(vo_nm)+"','"+shg_id+"','"+sql_str(shg_nm)+"','"+mem_id+"',N'"+sql_str(mem_name)+"',N'"+sql_str(hus_name)+
                        "','"+user_info.user_id+"',getdate() ):::";
            }
        }
        // With nothing ticked qry stays "", split returns [""], its length is 0, and the message
        // is shown instead of a save.
        if(qry.split(":::")[0].length()>1){
            myclass_save_data m1=new myclass_save_data();
            m1.execute(qry);
        }
        else {
            Utility.msgdlg(this,"","No any SHG Members are Selected." ).show();
        }


    }


    /**
     * Doubles each single quote so a name can sit inside a quoted SQL literal, for example a'b
     * becomes a''b. A null input stays null.
     */
    private static String sql_str(String s){
        return s==null?null:s.replace("'","''");
    }

    /**
     * Shows the first failing message and returns false. The VO and SHG positions are checked only
     * for "HH", and position 0 is the placeholder entry.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(meeting_with.length()==0){
            flag=false;
            msg="Please select participated meeting with.";
        }
        else if(meeting_with.equalsIgnoreCase("HH") && cmb_vo.getSelectedItemPosition()==0){
            flag=false;
            msg="VO is not selected.";
        }
        else if(meeting_with.equalsIgnoreCase("HH") && cmb_shg.getSelectedItemPosition()==0){
            flag=false;
            msg="SHG is not selected.";
        }

        if(!flag){
            Utility.msgdlg(this,"Jeevika",msg).show();
        }

        return  flag;
    }

    /**
     * Positions that were never ticked read as false.
     */
    boolean is_checked_hh_visited(int i_index){
        SparseBooleanArray checked = lstview1.getCheckedItemPositions();
        return checked.get(i_index);
    }

    /**
     * Fills the member list from a member query result and keeps the raw rows in arr_member for
     * saving.
     */
    public void disp_all(String res) {

        ArrayList<String> al=new ArrayList<String>();
        arr_member=res.split(":::");
        if(arr_member.length>=1){
            // A first row without "__", such as an empty result, leaves the list with no adapter.
            if(arr_member[0].split("__").length>1){
                int height=0;

                for (String t:arr_member) {
                    String t_arr[]=t.split("__");
                    if(t_arr.length>1){
                        // Shows the Hindi name and the parenthesised Hindi husband name. Each
                        // shown row adds 145 pixels of list height.
                        al.add(t_arr[3]+"\n"+t_arr[4]);height+=145;
                    }
                }
                al_shg_members=al;
                lstview1.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,al));

                // Sets the list height from the row count, for example 4 members give 580 pixels,
                // so every row is laid out at once.
                ViewGroup.LayoutParams params = lstview1.getLayoutParams();
                params.height = height;
                lstview1.setLayoutParams(params);
                lstview1.requestLayout();
            }
            else {
                lstview1.setAdapter(null);
            }
        }
        else {
            lstview1.setAdapter(null);
        }
    }

    @Override
    public void onBackPressed() {
        close_page_confirmation();
    }

    /**
     * Asks for confirmation before leaving; "Yes" returns to the monthly entry screen with the
     * same period extras.
     */
    void close_page_confirmation(){
        AlertDialog.Builder bldr=Utility.msgdlg(this,"Jeevika","क्या आप इस पेज से बाहर निकलना चाहते हैं?");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This screen finishes before the previous screen is started again, so it is not
                // left on the back stack.
                finish();

                Intent p1=new Intent(field_trip_entry_by_hsc.this,cbo_and_home_visit_masik_entry_by_cnrp.class);
                p1.putExtra("year_index",year_index);
                p1.putExtra("month_index",month_index);
                p1.putExtra("year",year);
                p1.putExtra("month",month);
                p1.putExtra("month_nm",month_nm);
                startActivity(p1);
            }
        });
        bldr.show();
    }

    /**
     * Loads VOs into cmb_vo and installs the listener that sets vo_id and vo_nm and starts the SHG
     * load.
     */
    class myclass_show_vo extends AsyncTask<String,String,String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_hsc.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();


            // arr keeps every returned row, and spinner position p maps to arr[p-1] because
            // position 0 is the placeholder.
            arr=res.split(":::");
            if(arr.length>=1){
                if(arr[0].split("__").length>0){
                    al.add(0,"---SELECT VO---");
                    for (String str:
                            arr) {
                        String dist[]=str.split("__");


                        // Only rows with exactly three columns are shown, using the Hindi label
                        // column.
                        if(dist.length==3){
                            al.add(dist[2]);
                        }
                    }

                    ArrayAdapter<String> da=new ArrayAdapter<String>(field_trip_entry_by_hsc.this,android.R.layout.simple_spinner_item,al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                    cmb_vo.setAdapter(da);
                    cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            int pos=cmb_vo.getSelectedItemPosition();
                            if(pos>0){
                                // For example, picking the second real entry gives pos 2 and reads
                                // arr[1]. Column 0 is the id and column 1 the English name.
                                vo_id=arr[pos-1].split("__")[0];vo_nm=arr[pos-1].split("__")[1];
                                // With no meeting type chosen yet, the SHG spinner stays unloaded.
                                if(meeting_with.equalsIgnoreCase("SHG") || meeting_with.equalsIgnoreCase("HH") ){
                                    String qry_shg_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+vo_id+"') order by cbo_name";
                                    myclass_show_shg m1=new myclass_show_shg();
                                    m1.execute(qry_shg_sql);
                                }

                            }else {
                                // Returning to the placeholder empties both ids and the SHG
                                // spinner, which makes save_SHG_Visit_Details refuse to save.
                                vo_id="";shg_id="";
                                cmb_shg.setAdapter(null);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                else {
                    vo_id="";shg_id="";
                    cmb_shg.setAdapter(null);

                }

            }
            else {
                vo_id="";shg_id="";
                cmb_shg.setAdapter(null);

            }
        }

    }

    /**
     * Loads SHGs of the chosen VO into cmb_shg; its listener sets shg_id and shg_nm the same way
     * the VO listener does.
     */
    class myclass_show_shg extends AsyncTask<String,String,String> {
        String arr[];
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_hsc.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();


            arr=res.split(":::");
            if(arr.length>=1){
                if(arr[0].split("__").length>0){
                    al.add(0,"---SELECT SHG---");
                    for (String str:
                            arr) {
                        String dist[]=str.split("__");


                        if(dist.length==3){
                            al.add(dist[2]);
                        }
                    }

                    ArrayAdapter<String> da=new ArrayAdapter<String>(field_trip_entry_by_hsc.this,android.R.layout.simple_spinner_item,al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                    cmb_shg.setAdapter(da);
                    cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            int pos=cmb_shg.getSelectedItemPosition();
                            if(pos>0){
                                // Same offset as for VOs: position p reads arr[p-1].
                                shg_id=arr[pos-1].split("__")[0];shg_nm=arr[pos-1].split("__")[1];

                                // Members are fetched only for household visits; an SHG visit
                                // needs only the SHG itself.
                                if(meeting_with.equalsIgnoreCase("HH")){
                                    // The query returns five columns: member id, name, husband
                                    // name in parentheses, Hindi name, and Hindi husband name in
                                    // parentheses. disp_all and the save loop rely on that order.
                                    String qry_sql="select t4.member_id,  t4.NAME,'('+t4.HUSBAND_NAME+')',t4.NAME_HINDI,'('+t4.HUSBAND_NAME_HINDI+')' from cbo_data.dbo.m_cbo_member t1 join   cbo_data.dbo.mp_cbo_member t2 on t1.MEMBER_ID=t2.MEMBER_ID join cbo_data.dbo.m_cbo_member t4 on t4.member_id=t2.member_id join cbo_data.dbo.m_cbo t3 on t2.CBO_ID=t3.CBO_ID  where t3.CBO_TYPE_ID=3  and t2.DESIGNATION_ID=12 and t3.CBO_ID='"+shg_id+"' order by t4.NAME,t4.HUSBAND_NAME";
                                    myclass_show_shg_members m1=new myclass_show_shg_members();
                                    m1.execute(qry_sql);
                                }
                            }else {
                                shg_id="";
                                // Returning to the placeholder empties the member list, so checks
                                // made for the previous SHG cannot be saved.
                                lstview1.setAdapter(null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                else {
                    shg_id="";
                    cmb_shg.setAdapter(null);

                }

            }
            else {
                shg_id="";
                cmb_shg.setAdapter(null);

            }
        }

    }

    /**
     * Runs the member query and passes the raw result to disp_all.
     */
    class myclass_show_shg_members extends AsyncTask<String,String,String> {

        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res = Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_hsc.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The list is filled before the progress dialog closes.
            disp_all(res);
            pd.dismiss();
        }

    }

    /**
     * Takes the ":::"-joined inserts and runs them one at a time.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {

        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String qry_arr[]=strings[0].split(":::");
            int cnv_cnt=0;
            for (String qry:qry_arr) {
                // A call counts as saved only when it returns "1". For example, with three inserts
                // of which two return "1", the message becomes "2 Data Successfully Saved."
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1")){
                    cnv_cnt+=1;
                }
            }

            String res="";
            if(cnv_cnt>0){
                res=cnv_cnt+" Data Successfully Saved.";
            }
            else {
                // Shown when no insert returned "1".
                res="Data Already Saved.";
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_hsc.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_hsc.this,"Jeevika",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Restarts this screen with the same period, giving an empty form for the next
                    // entry.
                    Intent p1=new Intent(field_trip_entry_by_hsc.this,field_trip_entry_by_hsc.class);
                    p1.putExtra("year_index",year_index);
                    p1.putExtra("month_index",month_index);
                    p1.putExtra("year",year);
                    p1.putExtra("month",month);
                    p1.putExtra("month_nm",month_nm);
                    startActivity(p1);
                    finish();
                }
            });
            bldr.show();
        }

    }

    /**
     * Runs the single SHG-level insert and reports whether it returned "1".
     */
    class myclass_save_data_for_vo_and_shg extends AsyncTask<String,String,String> {

        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res="";
            if(Connectivity.save_record_sql(strings[0]).equalsIgnoreCase("1")){
                res="Data Successfully Saved.";
            }else {
                res="Data not saved due to internet problem.";
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_hsc.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_hsc.this,"Jeevika",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Restarts this screen with the same period, as after a member save.
                    Intent p1=new Intent(field_trip_entry_by_hsc.this,field_trip_entry_by_hsc.class);
                    p1.putExtra("year_index",year_index);
                    p1.putExtra("month_index",month_index);
                    p1.putExtra("year",year);
                    p1.putExtra("month",month);
                    p1.putExtra("month_nm",month_nm);
                    startActivity(p1);
                    finish();
                }
            });
            bldr.show();
        }

    }
}
