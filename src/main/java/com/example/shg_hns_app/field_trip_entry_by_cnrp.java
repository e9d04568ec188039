/*
 * Records a field visit for one year and month as a meeting with a VO, with an SHG, or with chosen
 * household members of an SHG. Checking a radio button sets meeting_with and starts a chain of
 * background queries: the VO list fills cmb_vo, picking a VO loads its SHGs into cmb_shg in SHG
 * and HH modes, and picking an SHG in HH mode loads its members into the multi-choice list. Submit
 * validates, asks for confirmation, then builds insert statements from the shared fields vo_id,
 * vo_nm, shg_id, shg_nm and arr_member and runs them through Connectivity off the UI thread. After
 * a save the screen reopens itself with the same period extras, and closing opens
 * cbo_and_home_visit_masik_entry_by_cnrp with them.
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

public class field_trip_entry_by_cnrp extends AppCompatActivity {
    LinearLayout lin_top;
    TextView lbl_year,lbl_month,lbl_clf_nm;
    ListView lstview1;
    /**
     * Empty until a radio button is checked, then "VO", "SHG" or "HH"; validate rejects the empty
     * value, and the confirm handler picks the save method from it.
     */
    String meeting_with="";
    Spinner cmb_vo, cmb_shg;
    RadioButton rdo_vo_meeting,rdo_shg_meeting,rdo_hh_meeting;
    Button btn_submit,btn_close;
    /**
     * Holds the two-line member labels last shown by disp_all.
     */
    ArrayList<String> al_shg_members = new ArrayList<String>();
    String clf_id,clf_nm;
    /**
     * vo_id and shg_id are set from the spinner listeners when a real entry is picked and reset to
     * "" when the placeholder is picked or a list comes back empty.
     */
    String shg_id,shg_nm,vo_id,vo_nm,hh_visit_entry_id="";
    /**
     * The year and month indices are only read from the incoming intent and passed on unchanged in
     * every intent this screen starts.
     */
    int year_index=0,month_index=0;
    String year="",month="", month_nm="";
    /**
     * Raw member rows from the last members query; the HH save reads row i together with list
     * position i, so row order must match the list order built in disp_all.
     */
    String [] arr_member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.field_trip_entry_by_cnrp);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog with this file's name; returning false
        // lets other long-press handling still run.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika","field_trip_entry_by_cnrp.java").show();
                return false;
            }
        });

        // Period values come from the calling screen; getStringExtra gives null for a missing
        // extra, and that value then reaches both the labels and the insert text.
        year_index=getIntent().getIntExtra("year_index",0);
        month_index=getIntent().getIntExtra("month_index", 0);
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        month_nm=getIntent().getStringExtra("month_nm");

        lbl_year=(TextView) findViewById(R.id.lbl_field_trip_entry_by_cnrp_year);
        lbl_month=(TextView)findViewById(R.id.lbl_field_trip_entry_by_cnrp_month);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_field_trip_entry_by_cnrp_clf_nm);

        cmb_vo=(Spinner)findViewById(R.id.cmb_field_trip_entry_by_cnrp_vo);
        cmb_shg=(Spinner)findViewById(R.id.cmb_field_trip_entry_by_cnrp_shg);
        rdo_vo_meeting=(RadioButton)findViewById(R.id.rdo_field_trip_entry_by_cnrp_vo_meeting);
        rdo_shg_meeting=(RadioButton)findViewById(R.id.rdo_field_trip_entry_by_cnrp_shg_meeting);
        rdo_hh_meeting=(RadioButton)findViewById(R.id.rdo_field_trip_entry_by_cnrp_hh_meeting);

        lstview1=(ListView)findViewById(R.id.lst_field_trip_entry_by_cnrp_lv1);
        // Multiple-choice mode is what makes getCheckedItemPositions track the ticked members that
        // is_checked_hh_visited reads.
        lstview1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The CLF id and name come from the static user_info state, so that state must be filled
        // before this screen opens.
        clf_id= user_info.clf_id;
        lbl_clf_nm.setText(user_info.clf_name);
        lbl_year.setText(year);
        lbl_month.setText(month_nm);

        btn_submit=(Button)findViewById(R.id.btn_field_trip_entry_by_cnrp_submit);
        btn_close=(Button)findViewById(R.id.btn_field_trip_entry_by_cnrp_exit);

        // Nothing can be picked until a meeting type is chosen; each radio handler then enables
        // only the controls its mode uses.
        cmb_vo.setEnabled(false);
        cmb_shg.setEnabled(false);
        lstview1.setEnabled(false);

        // VO mode needs only a VO, so the SHG spinner and member list are disabled and their
        // adapters dropped to clear any earlier choice.
        rdo_vo_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meeting_with = "VO";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(false);
                    lstview1.setEnabled(false);
                    cmb_shg.setAdapter(null);
                    lstview1.setAdapter(null);

                    btn_submit.setText("सुरक्षित करें एवं अगला VO को चुनें");
                    // The query returns three columns per VO linked to the current user: id,
                    // English name with formation date, and Hindi name with formation date;
                    // myclass_show_vo shows the third and keeps the first two.
                    String qry_vo_sql = "select CBO_ID,concat(cbo_name,' ( ',FORMATION_DATE,' ) ') as cbo_name,concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') as cbo_name_hin from " +
                            "cbo_data.dbo.M_CBO t1 join mp_vo_cnrp t2 on  t1.CBO_ID Collate database_default =  t2.VO_ID Collate database_default  where t2.cnrp_id='" + user_info.user_id + "' order by CBO_NAME";
                    // A new task is created per check because an AsyncTask instance can be
                    // executed only once.
                    myclass_show_vo ob = new myclass_show_vo();
                    ob.execute(qry_vo_sql);
                }
            }
        });

        // SHG mode enables both spinners but keeps the member list off, since an SHG meeting saves
        // no member rows.
        rdo_shg_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meeting_with = "SHG";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(true);
                    lstview1.setEnabled(false);
                    lstview1.setAdapter(null);
                    btn_submit.setText("सुरक्षित करें एवं अगला SHG को चुनें");
                    String qry_vo_sql = "select CBO_ID,concat(cbo_name,' ( ',FORMATION_DATE,' ) ') as cbo_name,concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') as cbo_name_hin " +
                            "from cbo_data.dbo.M_CBO t1 join mp_vo_cnrp t2 on  t1.CBO_ID Collate database_default =  t2.VO_ID Collate database_default  where t2.cnrp_id='" + user_info.user_id + "' order by CBO_NAME";
                    myclass_show_vo ob = new myclass_show_vo();
                    ob.execute(qry_vo_sql);
                }
            }
        });

        // HH mode enables all three controls; the member list fills only after an SHG is picked.
        rdo_hh_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meeting_with = "HH";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(true);
                    lstview1.setEnabled(true);
                    btn_submit.setText("सुरक्षित करें एवं अगला सदस्य को चुनें");
                    // Same VO query as the other modes, so switching mode reloads cmb_vo with a
                    // fresh adapter and listener.
                    String qry_vo_sql = "select CBO_ID,concat(cbo_name,' ( ',FORMATION_DATE,' ) ') as cbo_name,concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') as cbo_name_hin " +
                            "from cbo_data.dbo.M_CBO t1 join mp_vo_cnrp t2 on  t1.CBO_ID Collate database_default =  t2.VO_ID Collate database_default " +
                            " where t2.cnrp_id='" + user_info.user_id + "' order by CBO_NAME";
                    myclass_show_vo ob = new myclass_show_vo();
                    ob.execute(qry_vo_sql);
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_page_confirmation();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own message and returns false, so no confirmation appears on
                // a failed check.
                if(validate()){
                    AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika","क्या आप इस रिपोर्ट को सुरक्षित करना चाहते हैं?");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });

                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The save method is chosen from meeting_with; each one does its own
                            // checks on the selected ids before saving.
                            if(meeting_with.equalsIgnoreCase("VO")){
                                save_VO_Visit_Details();}
                            else if(meeting_with.equalsIgnoreCase("SHG")){
                                save_SHG_Visit_Details();}
                            else if(meeting_with.equalsIgnoreCase("HH")){
                                save_HH_Visit_member_Details();}
                        }
                    });
                    bldr.show();
                }
            }
        });
    }

    /**
     * Saves one row for a VO meeting, leaving the SHG and member columns out; vo_id must have been
     * set by picking a VO, otherwise the message asks for a VO first.
     */
    void save_VO_Visit_Details(){
        if(vo_id.length()>0){
            String qry="insert into T_CNRP_Field_Visit_Entry_member_details(year,month,month_name,dist_id,block_id,clf_id," +
                    "participated_with," +
                    "vo_id,vo_name," +
                    "entry_by,entry_date) values('"+year+"','"+month+"','"+month_nm+"'," +
                    "'"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"'," +
                    "'"+meeting_with+"'," +
                    "'"+vo_id+"','"+sql_str(vo_nm)+"'," +
                    "'"+user_info.user_id+"',getdate())";
            // A single statement goes to the task that reports success or an internet problem.
            myclass_save_data_for_vo_and_shg ob=new myclass_save_data_for_vo_and_shg();
            ob.execute(qry);
        }
        else{
            Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika","पहले VO को चूनें").show();
        }
    }

    void save_SHG_Visit_Details(){
        // Both a VO and an SHG must be picked; the row carries both ids and names but no member
        // columns.
        if(vo_id.length()>0 && shg_id.length()>0){
            String qry="insert into T_CNRP_Field_Visit_Entry_member_details(year,month,month_name,dist_id,block_id,clf_id," +
                    "participated_with," +
                    "vo_id,vo_name,shg_id,shg_name," +
                    "entry_by,entry_date) values('"+year+"','"+month+"','"+month_nm+"'," +
                    "'"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"'," +
                    "'"+meeting_with+"'," +
                    "'"+vo_id+"','"+sql_str(vo_nm)+"','"+shg_id+"','"+sql_str(shg_nm)+"'," +
                    "'"+user_info.user_id+"',getdate())";
            myclass_save_data_for_vo_and_shg ob=new myclass_save_data_for_vo_and_shg();
            ob.execute(qry);
        }
        else{
            Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika","पहले VO और SHG को चूनें").show();
        }
    }

    /**
     * Builds one insert per ticked member and joins them with ":::" so myclass_save_data can split
     * and run them one by one.
     */
    void save_HH_Visit_member_Details(){
        String qry="",mem_id,mem_name,hus_name,t1_hus_name;
        String [] t1;
        for(int i=0;i<arr_member.length;i++){
            // Each row is split on "__" into id, name, husband name in brackets, then the Hindi
            // fields.
            t1=arr_member[i].split("__");
            // Rows with fewer than three parts, such as the single empty piece from an empty
            // response, are skipped.
            if(t1.length<3) continue;
            mem_id=t1[0];
            mem_name=t1[1];
            t1_hus_name=t1[2].trim();
            // Removes the brackets around the husband name: "(Ram)" splits on "(" into "" and
            // "Ram)", the second part is kept and its last character dropped to give "Ram"; a
            // value with no "(" is kept as it is.
            t1=t1_hus_name.split("\\(");
            if(t1.length>1) {
                t1_hus_name = t1[1];
                t1_hus_name=t1_hus_name.substring(0,t1_hus_name.length()-1);
            }
            hus_name=t1_hus_name;
            // Index i is used both for arr_member and for the list position, which matches while
            // every row also produced a list item in disp_all.
            if(is_checked_hh_visited(i)) {
                // The N prefix marks the member and husband names as Unicode literals, and the
                // trailing ":::" ends each statement for the later split.
                qry += "insert into T_CNRP_Field_Visit_Entry_member_details(year,month,month_name,dist_id,block_id,clf_id," +
                        "participated_with," +
                        "vo_id,vo_name,shg_id,shg_name," +
                        "member_id,mem_name,hus_name,"+
                        "entry_by,entry_date) values('"+year+"','"+month+"','"+month_nm+"'," +
                        "'"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"'," +
                        "'"+meeting_with+"'," +
                        "'"+vo_id+"','"+sql_str(vo_nm)+"','"+shg_id+"','"+sql_str(shg_nm)+"'," +
                        "'"+mem_id+"',N'"+sql_str(mem_name)+"',N'"+sql_str(hus_name)+"'," +
                        "'"+user_info.user_id+"',getdate() ):::";
            }
        }
        // With no member ticked qry stays "", the split gives one empty piece of length 0 and the
        // message is shown; with any tick the first piece is a full insert.
        if(qry.split(":::")[0].length()>1) {
            myclass_save_data ob = new myclass_save_data();
            ob.execute(qry);
        }
        else{
            Utility.msgdlg(field_trip_entry_by_cnrp.this,"","No any SHG Members are Selected.").show();
        }
    }

    /**
     * Only HH mode checks the spinners here, requiring positions above 0, since position 0 is the
     * placeholder; VO and SHG modes check their ids in the save methods.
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
            Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika",msg).show();
        }
        return flag;
    }

    /**
     * Doubles each single quote, so a'b becomes a''b inside a quoted SQL literal; null is returned
     * as null, and string concatenation then writes the text null.
     */
    private String sql_str(String s){
        return s==null ? null : s.replace("'", "''");
    }

    /**
     * SparseBooleanArray.get returns false for positions that were never checked, so unticked rows
     * are skipped.
     */
    boolean is_checked_hh_visited(int i){
        SparseBooleanArray checked;
        checked=lstview1.getCheckedItemPositions();
        return checked.get(i);
    }

    /**
     * Turns the members response into the multi-choice list, showing the Hindi name and bracketed
     * Hindi husband name of each row on two lines.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        int height=0;
        arr_member=res.split(":::");
        // A response whose first row has no "__" separator counts as empty, and the list is
        // cleared.
        if(arr_member.length>=1 && arr_member[0].split("__").length>1) {
            String [] t_arr;
            for (String str : arr_member) {
                t_arr = str.split("__");
                if (t_arr.length > 1) {
                    al.add(t_arr[3] + "\n" + t_arr[4]);
                    // The list height grows by 145 pixels per member, so four members give a 580
                    // pixel list.
                    height = height + 145;
                }
            }
            al_shg_members = al;
            // The adapter reads from al, the same list that al_shg_members now points to.
            lstview1.setAdapter(new ArrayAdapter(field_trip_entry_by_cnrp.this, android.R.layout.simple_list_item_multiple_choice, al));
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = height;
            lstview1.setLayoutParams(params);
            lstview1.requestLayout();
        }
        else{
            lstview1.setAdapter(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the close button.
        close_page_confirmation();
    }

    /**
     * On Yes the screen finishes and opens the monthly entry screen with the same year, month and
     * indices; No only closes the dialog.
     */
    void close_page_confirmation(){
        AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika","क्या आप इस पेज से बाहर निकलना चाहते हैं ?");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent=new Intent(field_trip_entry_by_cnrp.this,cbo_and_home_visit_masik_entry_by_cnrp.class);
                intent.putExtra("year_index",year_index);
                intent.putExtra("month_index",month_index);
                intent.putExtra("year",year);
                intent.putExtra("month",month);
                intent.putExtra("month_nm",month_nm);
                startActivity(intent);
            }
        });
        bldr.show();
    }

    /**
     * Loads an SHG's members in the background and hands the raw response to disp_all on the UI
     * thread.
     */
    class myclass_show_shg_members extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            disp_all(res);
            // The progress dialog is dismissed after disp_all, so it stays up while the list is
            // built.
            pd.dismiss();
        }
    }

    /**
     * Loads the SHGs of the picked VO into cmb_shg and keeps the raw rows in arr for mapping picks
     * back to ids.
     */
    class myclass_show_shg extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        @Override
        protected String doInBackground(String... params) {
            // publishProgress has no onProgressUpdate override here, so this call shows nothing.
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {

            pd=ProgressDialog.show(field_trip_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] dist;
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>0){
                // The placeholder takes position 0, so spinner position p matches arr[p-1].
                al.add(0,"---SELECT SHG---");
                for(String str:arr){
                    dist=str.split("__");
                    // Only rows with exactly three parts are listed, so the position-to-row match
                    // holds only while every row has three parts.
                    if(dist.length==3) {
                        al.add(dist[2]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(field_trip_entry_by_cnrp.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                // The listener is set again on every load, replacing the one from the previous SHG
                // list.
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String qry_sql="";
                        int pos=cmb_shg.getSelectedItemPosition();
                        if(pos>0){
                            // For example position 2 reads arr[1]: its first part is the id and
                            // its second the English name with formation date.
                            shg_id=arr[pos-1].split("__")[0];
                            shg_nm=arr[pos-1].split("__")[1];
                            // Members are loaded only in HH mode; in SHG mode picking an SHG only
                            // sets shg_id and shg_nm.
                            if(meeting_with.equalsIgnoreCase("HH")) {
                                // Returns five columns per member: id, name, bracketed husband
                                // name, Hindi name and bracketed Hindi husband name, matching the
                                // parts that disp_all and the HH save read; it is filtered by the
                                // type and designation ids written in the query.
                                qry_sql="select t4.member_id,  t4.NAME,'('+t4.HUSBAND_NAME+')',t4.NAME_HINDI,'('+t4.HUSBAND_NAME_HINDI+')' from cbo_data.dbo.m_cbo_member t1 join " +
                                        "  cbo_data.dbo.mp_cbo_member t2 on t1.MEMBER_ID=t2.MEMBER_ID join cbo_data.dbo.m_cbo_member t4 on t4.member_id=t2.member_id " +
                                        "join cbo_data.dbo.m_cbo t3 on t2.CBO_ID=t3.CBO_ID " +
                                        " where t3.CBO_TYPE_ID=3  and t2.DESIGNATION_ID=12 and t3.CBO_ID='"+shg_id+"' order by t4.NAME,t4.HUSBAND_NAME";

                                myclass_show_shg_members ob=new myclass_show_shg_members();
                                ob.execute(qry_sql);
                            }
                        }
                        else{
                            // Choosing the placeholder clears the SHG and removes any member list
                            // loaded for it.
                            shg_id="";
                            lstview1.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else{
                shg_id="";
                cmb_shg.setAdapter(null);
            }
        }
    }

    /**
     * Loads the user's VOs into cmb_vo; it has the same row format and placeholder offset as
     * myclass_show_shg.
     */
    class myclass_show_vo extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String [] arr;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {

            pd=ProgressDialog.show(field_trip_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] dist;
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>0){
                al.add(0,"---SELECT VO---");
                for(String str:arr){
                    dist=str.split("__");
                    if(dist.length==3) {
                        al.add(dist[2]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(field_trip_entry_by_cnrp.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String qry_shg_sql="";
                        int pos=cmb_vo.getSelectedItemPosition();
                        if(pos>0){

                            // Position p reads arr[p-1] because of the placeholder at position 0.
                            vo_id=arr[pos-1].split("__")[0];
                            vo_nm=arr[pos-1].split("__")[1];
                            // VO mode stops here; SHG and HH modes go on to load the VO's SHGs.
                            if(meeting_with.equalsIgnoreCase("SHG") || meeting_with.equalsIgnoreCase("HH")) {
                                // Selects the CBOs whose parent in MP_Parent_cbo is the picked VO,
                                // returning id, English name and Hindi name, each with formation
                                // date.
                                qry_shg_sql = "select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='" + vo_id + "') order by cbo_name";
                                myclass_show_shg ob = new myclass_show_shg();
                                ob.execute(qry_shg_sql);
                            }
                        }
                        else{
                            // Choosing the placeholder clears both ids and the SHG spinner, so an
                            // SHG from an earlier VO cannot be saved.
                            vo_id="";
                            shg_id="";
                            cmb_shg.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else{
                // An empty VO response clears the ids and the SHG spinner.
                vo_id="";
                shg_id="";
                cmb_shg.setAdapter(null);
            }
        }
    }

    /**
     * Runs the ":::"-joined member inserts one at a time, then offers a reload of this screen.
     */
    class myclass_save_data extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String msg="";
            int res=0;
            // Each statement is sent on its own; only a return of "1" is counted.
            String [] qry_arr=params[0].split(":::");
            for(String qry:qry_arr){
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1")){
                    res=res+1;
                }
            }
            // With three statements of which two return "1" the message is "2 Data Successfully
            // Saved."; with none it reports the data as already saved.
            if(res>0){msg=res+" Data Successfully Saved.";}else {msg="Data Already Saved.";}
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK reopens this screen with the same period and finishes the current one, so
                    // every choice starts blank for the next entry.
                    Intent intent=new Intent(field_trip_entry_by_cnrp.this,field_trip_entry_by_cnrp.class);
                    intent.putExtra("year_index",year_index);
                    intent.putExtra("month_index",month_index);
                    intent.putExtra("year",year);
                    intent.putExtra("month",month);
                    intent.putExtra("month_nm",month_nm);
                    startActivity(intent);
                    finish();
                }
            });
            bldr.show();
        }
    }

    /**
     * Saves the single VO or SHG insert and reports the outcome; any return other than "1" is
     * shown as an internet problem.
     */
    class myclass_save_data_for_vo_and_shg extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String msg="";
            if(Connectivity.save_record_sql(params[0]).equalsIgnoreCase("1")){
                msg="Data Successfully Saved.";
            }
            else{
                msg="Data not saved due to internet problem.";
            }
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(field_trip_entry_by_cnrp.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bldr=Utility.msgdlg(field_trip_entry_by_cnrp.this,"Jeevika",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // As after the member save, OK reopens this screen with the same period so the
                    // next VO or SHG can be entered.
                    Intent intent=new Intent(field_trip_entry_by_cnrp.this,field_trip_entry_by_cnrp.class);
                    intent.putExtra("year_index",year_index);
                    intent.putExtra("month_index",month_index);
                    intent.putExtra("year",year);
                    intent.putExtra("month",month);
                    intent.putExtra("month_nm",month_nm);
                    startActivity(intent);
                    finish();
                }
            });
            bldr.show();
        }
    }
}
