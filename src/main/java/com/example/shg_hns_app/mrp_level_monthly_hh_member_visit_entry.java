/*
 * Records which VO, SHG or individual SHG members the current user met during a monthly visit
 * entry, writing each choice as a row of T_MRP_entry_HH_Visit_Member_details. onCreate reads the
 * is_clf extra to pick a start: it loads the user's own mapped VOs directly, or it looks up the
 * user's CLF first and loads that CLF's child VOs. A radio choice sets meeting_with, which decides
 * how far the VO, SHG and member cascade goes, because each spinner listener reads it when an item
 * is picked. The AsyncTask inner classes share the activity's id and name fields, and every query
 * result is parsed as ':::'-separated rows of '__'-separated fields. After a save the activity
 * restarts itself with the same extras, so the form is blank for the next entry.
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

public class mrp_level_monthly_hh_member_visit_entry extends AppCompatActivity {
    ArrayList<String> al_shg_members=new ArrayList<>();
    Spinner cmb_vo,cmb_shg;
    ListView lstview1;
    RadioButton rdo_vo_meeting,rdo_shg_meeting,rdo_hh_meeting;
    TextView lbl_clf_nm;
    Button btn_submit,btn_exit;
    LinearLayout lin_top;
    String clf_id,clf_nm,vo_id,vo_nm,shg_id,shg_nm;
    /**
     * Raw member rows from the last member query, one per list position;
     * save_HH_Visit_member_Details treats index i here as list position i when it decides which
     * rows were ticked.
     */
    String []arr_member;
    /**
     * meeting_with stays empty until a radio is checked, and validate blocks submit while it is
     * empty; hh_visit_entry_id and is_clf come from the launching intent and are passed on
     * unchanged when the activity restarts after a save.
     */
    String hh_visit_entry_id="",meeting_with="",is_clf="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrp_level_monthly_hh_member_visit_entry);
        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top layout shows a dialog naming this source file; returning false
        // lets the long click go on to other handling.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", "mrp_level_monthly_hh_member_visit_entry.java").show();
                return false;
            }
        });
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_mrp_level_monthly_hh_visit_entry_clf_nm);
        cmb_vo=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_hh_visit_entry_vo);
        cmb_shg=(Spinner)findViewById(R.id.cmb_mrp_level_monthly_hh_visit_entry_shg);
        rdo_vo_meeting=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_hh_visit_entry_vo_meeting);
        rdo_shg_meeting=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_hh_visit_entry_shg_meeting);
        rdo_hh_meeting=(RadioButton)findViewById(R.id.rdo_mrp_level_monthly_hh_visit_entry_hh_meeting);
        lstview1=(ListView)findViewById(R.id.lst_mrp_level_monthly_hh_visit_entry_lv1);
        // Multiple choice lets several members be ticked at once, and is_checked_hh_visited reads
        // them back through getCheckedItemPositions.
        lstview1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_mrp_level_monthly_hh_visit_entry_clf_nm);
        btn_submit=(Button)findViewById(R.id.btn_mrp_level_monthly_hh_visit_entry_submit);
        btn_exit=(Button)findViewById(R.id.btn_mrp_level_monthly_hh_visit_entry_exit);
        hh_visit_entry_id=getIntent().getStringExtra("entry_id");
        is_clf=getIntent().getStringExtra("is_clf");
        // The intent must carry is_clf, since equalsIgnoreCase is called on the extra directly and
        // a null would throw NullPointerException. With "0" the user's own id serves as clf_id and
        // VOs come from MP_MRP_VO rows approved_by_bpm=1; any other value looks up the CLF in
        // m_profile first.
        if(is_clf.equalsIgnoreCase("0")){
            clf_id=user_info.user_id;
            lbl_clf_nm.setText(user_info.user_id+" ("+user_info.user_nm+")");
            // Each row has three columns: id, name with formation date, and Hindi name with
            // formation date. The VO spinner shows the third, while vo_nm later takes the second
            // for the insert.
            String qry_vo_sql="select t2.cbo_id,concat(t2.cbo_name,' ( ',FORMATION_DATE,' ) '),concat(t2.CBO_NAME_HINDI,' ( ',t2.FORMATION_DATE,' ) ') from shg_hns.dbo.MP_MRP_VO t1 join cbo_data.dbo.M_CBO t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default where t1.mrp_id='"+user_info.user_id+"' and approved_by_bpm=1 order by t2.cbo_name";
            myclass_show_vo m1 =new myclass_show_vo();
            m1.execute(new String[]{qry_vo_sql});
        }else {
            String qry_clf="select clf_id,clf_name from m_profile where user_id='"+user_info.user_id+"'";
            myclass_show_clf m1_clf=new myclass_show_clf();
                    m1_clf.execute(new String[]{qry_clf});
        }
        // All three pickers start disabled; only a radio choice enables the levels that mode
        // needs.
        cmb_vo.setEnabled(false);
        cmb_shg.setEnabled(false);
        lstview1.setEnabled(false);
        rdo_vo_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts; a callback with b false is ignored, so the
                // mode is set once per switch.
                if(b){
                    meeting_with="VO";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(false);
                    lstview1.setEnabled(false);
                    // Switching to VO mode empties the SHG spinner and member list, so no lower
                    // level from an earlier mode stays visible.
                    cmb_shg.setAdapter(null);
                    lstview1.setAdapter(null);
                    btn_submit.setText("सुरक्षित करें एवं अगला VO को चुनें");

                }
            }
        });
        rdo_shg_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    meeting_with="SHG";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(true);
                    // SHG mode keeps the VO and SHG pickers but drops any member list, because no
                    // members are saved in this mode.
                    lstview1.setEnabled(false);
                    lstview1.setAdapter(null);
                    btn_submit.setText("सुरक्षित करें एवं अगला SHG को चुनें");
                }
            }
        });

        rdo_hh_meeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    meeting_with="HH";
                    cmb_vo.setEnabled(true);
                    cmb_shg.setEnabled(true);
                    // HH mode keeps existing adapters, so an SHG and member list already loaded
                    // stay usable without reselecting.
                    lstview1.setEnabled(true);
                    btn_submit.setText("सुरक्षित करें एवं अगला सदस्य को चुनें");
                }
            }
        });
        //----------SUBMIT
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate checks only the mode and, for HH, the spinner positions; the VO and SHG
                // presence for the other two modes is checked inside their save methods.
                if (validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika","Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The confirmed save is chosen by meeting_with, so each mode writes
                            // its own set of columns.
                            if(meeting_with.equalsIgnoreCase("VO")){
                                save_VO_Visit_Details();
                            }else if(meeting_with.equalsIgnoreCase("SHG")){
                                save_SHG_Visit_Details();
                            }else if(meeting_with.equalsIgnoreCase("HH")){
                                save_HH_Visit_member_Details();
                            }
                        }
                    });
                    bldr.show();
                }
            }
        });
        //--------------------EXIT
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bldr = Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika","क्या वर्त्तमान महिने का सम्पुर्ण रिपोर्ट एंन्ट्री कर दिया ?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit closes the screen without saving anything still selected.
                        finish();
                    }
                });
                bldr.show();
            }
        });
    }
    //--------------SAVE DATA FOR VO
    void save_VO_Visit_Details(){
        // vo_id is null before any VO is picked and "" after the placeholder is reselected; both
        // are rejected here.
        if(vo_id != null && vo_id.length()>0) {
            String qry="";
            // Single quotes in the name are doubled so an apostrophe cannot end the SQL literal
            // early; getdate() takes the entry date on the database side, not the device clock.
            qry = qry + "insert into T_MRP_entry_HH_Visit_Member_details(hh_visit_entry_id,clf_id,meeting_participate_with,vo_id,vo_name,entry_date) values" +
                    "( '" +hh_visit_entry_id + "','" + clf_id + "','" + meeting_with + "','" + vo_id + "','" + vo_nm.replace("'", "''") + "',getdate())";
            myclass_save_data_for_vo_and_shg m1 =new myclass_save_data_for_vo_and_shg();
            m1.execute(new String[]{qry});
        }else{
            Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", "Please Select VO first.").show();
        }
    }
    void save_SHG_Visit_Details(){
        // SHG mode needs both levels, so a missing VO or SHG gets the same combined message.
        if(vo_id != null && vo_id.length()>0 && shg_id != null && shg_id.length()>0) {
            String qry="";
            qry = qry + "insert into T_MRP_entry_HH_Visit_Member_details(hh_visit_entry_id,clf_id,meeting_participate_with,vo_id,vo_name,shg_id,shg_name,entry_date) values" +
                    "( '" +hh_visit_entry_id + "','" + clf_id + "','" + meeting_with + "','" + vo_id + "','" + vo_nm.replace("'", "''") + "','" + shg_id + "','" + shg_nm.replace("'", "''") + "',getdate())";
            myclass_save_data_for_vo_and_shg m1 =new myclass_save_data_for_vo_and_shg();
            m1.execute(new String[]{qry});
        }else{
            Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", "Please Select VO and SHG first.").show();
        }
    }
    //--------------SAVE DATA FOR HOUSEHOLD MEMBERS
    void save_HH_Visit_member_Details(){
        String qry="",mem_name,hus_name,mem_id;
        String []shg_members;
            // The null check covers the case where no member list was ever loaded; the loop then
            // never runs and qry stays empty.
            for (int i = 0; arr_member != null && i < arr_member.length; i++) {
                shg_members=arr_member[i].split("__");
                // The split drops trailing empty fields, so a row with fewer than three parts
                // cannot supply id, name and husband name and is skipped.
                if (shg_members.length < 3) continue;
                mem_id=shg_members[0];
                mem_name=shg_members[1];
                hus_name=shg_members[2].trim();
                // strip the surrounding brackets from "(husband name)"
                if (hus_name.split("\\(").length > 1) {
                    hus_name = hus_name.split("\\(")[1];
                    hus_name = hus_name.substring(0, hus_name.length() - 1);
                }
                // Only ticked positions add an insert, and each insert ends with ":::" so
                // myclass_save_data can split the batch into separate statements.
                if(is_checked_hh_visited(i)) {
                    qry = qry + "insert into T_MRP_entry_HH_Visit_Member_details(hh_visit_entry_id,clf_id,meeting_participate_with,vo_id,vo_name,shg_id,shg_name,member_id,member_name,hus_name,entry_date) values" +
                            "( '" +hh_visit_entry_id + "','" + clf_id + "','" + meeting_with + "','" + vo_id + "','" + vo_nm.replace("'", "''") + "','" + shg_id + "','" + shg_nm.replace("'", "''") + "','" + mem_id + "','" + mem_name.replace("'", "''") + "','" + hus_name.replace("'", "''") + "',getdate()):::";
                        }
            }
        // With nothing ticked qry is "", its split yields no usable first statement and the
        // message is shown; otherwise the first insert is far longer than one character.
        if(qry.split(":::")[0].length()>1){
            myclass_save_data m1 = new myclass_save_data();
            m1.execute(new String[]{qry});
        }
        else
        {
            Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "", "No any SHG Members are Selected.").show();
        }
    }

    //---------VALIDATE
     boolean validate(){
        // Checks run in order and the first failure sets the message, so only one problem is
        // reported at a time.
        boolean flag=true;
        String msg="";
        if(meeting_with.length()==0){
            flag=false;
            msg="Please select participated meeting with.";
        }else if(meeting_with.equalsIgnoreCase("HH") && cmb_vo.getSelectedItemPosition()==0) {
            flag=false;
            msg="VO is not selected.";
        }else if(meeting_with.equalsIgnoreCase("HH") && cmb_shg.getSelectedItemPosition()==0) {
            flag=false;
            msg="SHG is not selected.";
        }
        if(!flag){
            Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", msg).show();
        }
         return flag;
    }
//-------------------------IS CHECKED MEMBER VISITED
     boolean is_checked_hh_visited(int i){
         SparseBooleanArray checked1 = lstview1.getCheckedItemPositions();
         // SparseBooleanArray.get returns false for positions it never stored, so untouched rows
         // count as not visited.
         return checked1.get(i);
     }



    /**
     * Builds the member checklist and keeps the raw rows in arr_member for the later save.
     */
    public void disp_all (String res){
        ArrayList<String> al=new ArrayList<>();
        arr_member=res.split(":::");
        // The first row must have at least two fields; an empty or malformed response clears the
        // list instead.
        if(arr_member.length >=1 && arr_member[0].split("__").length>1) {
            int h=0;
            for (String t_arr:arr_member){
                // Splitting with limit -1 keeps empty trailing fields, so a blank Hindi husband
                // name still leaves five slots.
                String []st=t_arr.split("__", -1);
                if(st.length>1) {
                    // Columns 3 and 4 are the Hindi name and Hindi husband name from the member
                    // query, shown as two lines per row.
                    al.add(st[3]+"\n"+st[4]);
                    // Adds 145 pixels per row, e.g. 10 members give a list height of 1450, so the
                    // list shows every row without scrolling inside itself.
                    h=h+145;
                }
            }
            al_shg_members=al;
                lstview1.setAdapter(new ArrayAdapter(mrp_level_monthly_hh_member_visit_entry.this, android.R.layout.simple_list_item_multiple_choice, al));
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = h;
            lstview1.setLayoutParams(params);
            lstview1.requestLayout();
        }else {
            lstview1.setAdapter(null);
        }
    }
//---------------SHOW HOUSEHOLD MEMBERS
    class myclass_show_shg_members extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the returned text goes unchanged to disp_all.
            String res = Connectivity.get_records_sql(params[0]);
            return res;

        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds");

        }
        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread, so the list adapter can be replaced here before
            // the dialog closes.
            disp_all(s);
            pd.dismiss();
        }
    }
    //------------------SHOW SHG
    class myclass_show_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;

        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // SHG rows are kept in arr so the selection listener can map a spinner position back
            // to its id and name.
            arr=res.split(":::");
            // An empty response still passes, since splitting "" gives one element, and the
            // spinner then holds only the placeholder.
            if(arr.length >=1 && arr[0].split("__").length>0) {
                al.add(0,"---SELECT SHG---");
                for (String st:arr){
                    String []dist=st.split("__");
                    // Only rows with exactly three fields are shown; the third field, the Hindi
                    // name with date, is the label.
                    if(dist.length==3) {
                        al.add(dist[2]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<>(mrp_level_monthly_hh_member_visit_entry.this, android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_shg.getSelectedItemPosition();
                        if(pos > 0){
                           // The placeholder shifts positions by one, so spinner position 1 maps
                           // to arr[0].
                           shg_id=arr[pos-1].split("__")[0];
                           shg_nm=arr[pos-1].split("__")[1];
                            // Members are fetched only in HH mode; SHG mode just records the
                            // chosen SHG's id and name.
                            if(meeting_with.equalsIgnoreCase("HH")) {
                                // Returns five columns per member, id, name, "(husband)", Hindi
                                // name and "(Hindi husband)", in the order disp_all and
                                // save_HH_Visit_member_Details index them.
                                String qry_sql = "select t4.member_id,  t4.NAME,'('+t4.HUSBAND_NAME+')',t4.NAME_HINDI,'('+t4.HUSBAND_NAME_HINDI+')' from cbo_data.dbo.m_cbo_member t1 join   cbo_data.dbo.mp_cbo_member t2 on t1.MEMBER_ID=t2.MEMBER_ID join cbo_data.dbo.m_cbo_member t4 on t4.member_id=t2.member_id join cbo_data.dbo.m_cbo t3 on t2.CBO_ID=t3.CBO_ID  where t3.CBO_TYPE_ID=3  and t2.DESIGNATION_ID=12 and t3.CBO_ID='" + shg_id + "' order by t4.NAME,t4.HUSBAND_NAME";
                                myclass_show_shg_members m1 = new myclass_show_shg_members();
                                m1.execute(new String[]{qry_sql});
                            }
                        }else {
                            // Choosing the placeholder clears shg_id and the member list, so no
                            // earlier SHG's members can be saved under it.
                            shg_id = "";
                            lstview1.setAdapter(null);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }else {
                shg_id = "";
                cmb_shg.setAdapter(null);
            }
        }
    }
    //------------------SHOW VO
    class myclass_show_vo extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;

        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds");

        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // VO rows are kept in arr for the same position-to-id mapping used by the SHG spinner.
            arr=res.split(":::");
            if(arr.length >=1 && arr[0].split("__").length>0) {
                al.add(0,"---SELECT VO---");
                for (String st:arr){
                    String []dist=st.split("__");
                    if(dist.length==3) {
                        al.add(dist[2]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<>(mrp_level_monthly_hh_member_visit_entry.this, android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_vo.getSelectedItemPosition();
                        if(pos > 0){
                            // Position minus one skips the placeholder, e.g. position 2 reads
                            // arr[1].
                            vo_id=arr[pos-1].split("__")[0];
                            vo_nm=arr[pos-1].split("__")[1];
                            // SHGs load only in SHG or HH mode, so the mode must be chosen before
                            // a VO; picking a VO in VO mode only records it.
                            if(meeting_with.equalsIgnoreCase("SHG") || meeting_with.equalsIgnoreCase("HH")) {
                                String qry_shg_sql = "select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='" + vo_id + "') order by cbo_name";
                                myclass_show_shg m1 = new myclass_show_shg();
                                m1.execute(new String[]{qry_shg_sql});
                            }
                        }else {
                            // Reselecting the placeholder resets both ids and the SHG spinner, so
                            // the lower level cannot outlive its VO.
                            vo_id = "";
                            shg_id = "";
                            cmb_shg.setAdapter(null);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }else {
                // With no usable VO response the ids are reset and the SHG spinner is emptied,
                // while the VO spinner keeps whatever adapter it had.
                vo_id = "";
                shg_id = "";
                cmb_shg.setAdapter(null);
            }
        }
    }

//---------------------SHOW CLF
    class myclass_show_clf extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // get_one_row_sql returns a single row, read here as clf_id and clf_name joined by
            // "__".
            String res = Connectivity.get_one_row_sql(params[0]);
            return res;

        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds");

        }
        @Override
        protected void onPostExecute(String res) {
            // At least two fields are needed; otherwise no VO query runs and the VO spinner stays
            // empty.
            if(res.split("__").length >1 ) {
                clf_id=res.split("__")[0];
                clf_nm=res.split("__")[1];
                lbl_clf_nm.setText(clf_nm);
                // Child VOs are those whose MP_Parent_cbo parent is this CLF, returned in the same
                // three-column shape as the direct VO query.
                String qry_vo_sql="select cbo_id,concat(cbo_name,' ( ',FORMATION_DATE,' ) '),concat(CBO_NAME_HINDI,' ( ',FORMATION_DATE,' ) ') from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='" + clf_id + "') order by cbo_name";
                myclass_show_vo m1 =new myclass_show_vo();
                m1.execute(new String[]{qry_vo_sql});
            }
            pd.dismiss();
        }
    }
    //---------------SAVE DATA
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String msg, res;
            int n=0;
            // One statement per ":::" piece; String.split drops the trailing empty piece, so the
            // final separator adds no empty statement.
            String[] qry_arr = params[0].split(":::");
            for (String qry:qry_arr) {
                res = Connectivity.save_record_sql(qry);
                // Only a "1" result counts as saved, e.g. three ticked members that each return
                // "1" give "3 Data Successfully Saved."; when none return "1" the already-saved
                // message is shown.
                if (res.equalsIgnoreCase("1")) {
                    n++;
                }
            }
            if(n>0)
             msg=""+n+" Data Successfully Saved.";
            else
             msg =  "Data Already Saved.";
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bldr = Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarting this activity with the same extras clears every selection, ready
                    // for the next entry under the same entry id.
                    Intent intent =new Intent(mrp_level_monthly_hh_member_visit_entry.this,mrp_level_monthly_hh_member_visit_entry.class);
                    intent.putExtra("entry_id",hh_visit_entry_id);
                    intent.putExtra("is_clf",is_clf);
                    startActivity(intent);
                    finish();

                }
            });
            bldr.show();
        }
    }

//---------------SAVE DATA FOR VO & SHG
    class myclass_save_data_for_vo_and_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String msg, res;
                // A single insert is sent; any result other than "1" is reported with the
                // internet-problem message.
                res = Connectivity.save_record_sql(params[0]);
                if (res.equalsIgnoreCase("1")) {
                    msg=  "Data Successfully Saved.";
                }else {
                    msg = "Data not saved due to internet problem.";
                }
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(mrp_level_monthly_hh_member_visit_entry.this, "ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bldr = Utility.msgdlg(mrp_level_monthly_hh_member_visit_entry.this, "Jeevika", res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Same restart as after a member save, so the next VO or SHG can be chosen
                    // from a fresh form.
                    Intent intent =new Intent(mrp_level_monthly_hh_member_visit_entry.this,mrp_level_monthly_hh_member_visit_entry.class);
                    intent.putExtra("entry_id",hh_visit_entry_id);
                    intent.putExtra("is_clf",is_clf);
                    startActivity(intent);
                    finish();
                }
            });
            bldr.show();
        }
    }
}
