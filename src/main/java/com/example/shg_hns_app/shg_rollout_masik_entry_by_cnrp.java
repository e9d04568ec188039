/*
 * Records a monthly training entry for one self-help group and inserts it as a single row through
 * a SQL string. The entry covers the training session, a CSBC status with four session checkboxes,
 * physical or virtual mode, first-time or revised training, and the training date. onCreate wires
 * the widgets and starts a chain of background tasks: the VO list loads first, picking a VO loads
 * its SHGs, and picking an SHG loads that group's earlier training rows into a list whose height
 * follows the row count. The session spinner fills only after the first-time or revised radio is
 * clicked, and that choice sets the revised flag used both by the history filter and by the
 * insert. Picks live in activity string fields that validate() checks and save_Data() reads, and
 * every query result is parsed as rows split on ":::" and columns split on "__".
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class shg_rollout_masik_entry_by_cnrp extends AppCompatActivity {
    LinearLayout lin_top,lin_csbc_training;
    TextView lbl_clf_nm,lbl_dot,lbl_dot_ymd;
    ImageView img_dot;
    Button btn_submit;
    RadioButton rdo_csbc_training_yes,rdo_csbc_training_no,rdo_training_physical,rdo_training_virtual;
    RadioButton rdo_first_time_training,rdo_revised_training;
    CheckBox chk_s21,chk_s22,chk_s23,chk_s24;
    DatePickerDialog dt;
    Spinner cmb_vo,cmb_shg,cmb_training_nm;
    /**
     * Current picks shared by the spinner listeners, validate() and save_Data(). vo_id starts as
     * null rather than "", so validate() tests it for null before its length; the SHG fields start
     * empty and are reset to "" when the placeholder row is chosen.
     */
    String year="",month="",month_name="",date="",vo_id,vo_name,shg_id="",shg_nm="",shg_nm_hin="",shg_formation_date="";
    /**
     * training_session defaults to "No Training", which validate() accepts and which makes
     * save_Data() use the shorter insert. revised_training holds "0" or "1" as text because it is
     * pasted into SQL both in the history filter and in the insert.
     */
    String training_module="",training_session="No Training",traning_type="Physical",revised_training="0";

    ListView lstview;

    /**
     * Holds the chosen training date. It starts at today, and every date dialog opens at its
     * current value, so reopening the picker shows the last pick.
     */
    Calendar myCalendar_dot = Calendar.getInstance();
    /**
     * Lower bound for the date picker. Calendar months are zero-based, so month 3 with day 1 and
     * year 2021 gives 1 April 2021.
     */
    int min_yy=2021,min_dd=1,min_mm=3;

    /**
     * Shared by both date dialogs: copies the picked year, month and day into myCalendar_dot, then
     * lets updatedob() refresh both date labels.
     */
    DatePickerDialog.OnDateSetListener dob =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based, which matches Calendar.MONTH, so it is
                    // stored without adjustment.
                    myCalendar_dot.set(Calendar.YEAR, year);
                    myCalendar_dot.set(Calendar.MONTH, monthOfYear);
                    myCalendar_dot.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updatedob();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_rollout_masik_entry_by_cnrp);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file; returning false
        // leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr= Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this,"Livelihood Mission","shg_rollout_masik_entry_by_cnrp.java");
                bldr.show();
                return false;
            }

        });

        cmb_vo = (Spinner) findViewById(R.id.cmb_shg_rollout_masik_entry_by_cnrp_vo);
        cmb_shg = (Spinner) findViewById(R.id.cmb_shg_rollout_masik_entry_by_cnrp_shg);
        cmb_training_nm = (Spinner) findViewById(R.id.cmb_shg_rollout_masik_entry_by_cnrp_training_name);
        lbl_clf_nm = (TextView) findViewById(R.id.lbl_shg_rollout_masik_entry_by_cnrp_clf_nm);
        lbl_dot = (TextView) findViewById(R.id.lbl_shg_rollout_masik_entry_by_cnrp_dot);
        lbl_dot_ymd = (TextView) findViewById(R.id.lbl_shg_rollout_masik_entry_by_cnrp_dot_ymd);
        img_dot = (ImageView) findViewById(R.id.img_shg_rollout_masik_entry_by_cnrp_dot);
        lstview=(ListView)findViewById(R.id.lv_shg_rollout_masik_entry_by_cnrp_training_session_prev_data);
        rdo_csbc_training_yes = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_csbc_training_yes);
        rdo_csbc_training_no = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_csbc_training_no);
        rdo_training_physical = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_physical);
        rdo_training_virtual = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_virtual);
        rdo_first_time_training = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_first_time_training);
        rdo_revised_training = (RadioButton) findViewById(R.id.rdo_shg_rollout_masik_entry_by_cnrp_revised_training);
        lin_csbc_training = (LinearLayout) findViewById(R.id.lin_shg_rollout_masik_entry_by_cnrp_csbc_training);
        chk_s21 = (CheckBox) findViewById(R.id.chk_shg_rollout_masik_entry_by_cnrp_s21);
        chk_s22 = (CheckBox) findViewById(R.id.chk_shg_rollout_masik_entry_by_cnrp_s22);
        chk_s23 = (CheckBox) findViewById(R.id.chk_shg_rollout_masik_entry_by_cnrp_s23);
        chk_s24 = (CheckBox) findViewById(R.id.chk_shg_rollout_masik_entry_by_cnrp_s24);
        btn_submit = (Button) findViewById(R.id.btn_shg_rollout_masik_entry_by_cnrp_submit);


        // The CSBC session checkboxes stay hidden until "Yes" is checked; validate() only demands
        // a checked box when "Yes" is checked.
        lin_csbc_training.setVisibility( View.GONE);

        // The cluster name comes from the signed-in user's shared info and is shown read-only.
        lbl_clf_nm.setText(user_info.clf_name);

        /// CSBC Training Status
        rdo_csbc_training_yes.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only the newly checked button acts, so the unchecking callback of the
                        // other radio changes nothing.
                        if(isChecked){
                            lin_csbc_training.setVisibility( View.VISIBLE);
                        }
                    }
                }
        );

        rdo_csbc_training_no.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(isChecked){
                            // Hiding the panel does not clear the checkboxes, so s21..s24 keep any
                            // earlier ticks and save_Data() still stores them with status "No".
                            lin_csbc_training.setVisibility( View.GONE);
                        }
                    }
                }
        );


        ///  Traning Type
        rdo_training_physical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both mode radios use the same expression and read the physical button's state,
                // so the value is right whichever was clicked. save_Data() recomputes it from the
                // virtual button anyway.
                traning_type=(rdo_training_physical.isChecked())?"Physical":"Virtual";
            }
        });

        rdo_training_virtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traning_type=(rdo_training_physical.isChecked())?"Physical":"Virtual";
            }
        });


        /// First Time Training
        rdo_first_time_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First-time training re-enables CSBC "Yes" (revised mode may have disabled it)
                // and loads sessions flagged Active_For_SHG.
                if(rdo_first_time_training.isChecked()){
                    rdo_csbc_training_yes.setEnabled(true);
                    revised_training="0";
                    String qry_session="select  module_name,session_name from M_Session_Training where Active_For_SHG=1 order by module_name";
                    myclass_show_training_session m_tr=new myclass_show_training_session();
                    m_tr.execute(qry_session);
                }
                // Runs even if the click did not check the radio, so the history list always
                // reloads with the current revised_training filter.
                show_prev_data();
            }
        });

        /// Revised Training
        rdo_revised_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rdo_revised_training.isChecked()){
                    // Revised mode sets the flag to "1", forces CSBC to "No" and disables "Yes".
                    // Checking "No" also fires its listener, which hides the panel; the explicit
                    // hide below covers the same state directly. It then loads sessions flagged
                    // Revised_Training_Active_For_SHG.
                    revised_training="1";
                    rdo_csbc_training_no.setChecked(true);
                    rdo_csbc_training_yes.setEnabled(false);
                    lin_csbc_training.setVisibility( View.GONE);
                    String qry_session="select  module_name,session_name from M_Session_Training where Revised_Training_Active_For_SHG=1 order by module_name";
                    myclass_show_training_session m_tr=new myclass_show_training_session();
                    m_tr.execute(qry_session);
                }
                show_prev_data();
            }
        });


        ///  add vo Name
        String qry_vo="select vo_id,vo_name  from MP_VO_CNRP where  cnrp_id='"+sql_str(user_info.user_id)+"' order by vo_name";
        myclass_add_vo m1=new myclass_add_vo();
        m1.execute(qry_vo);


/////////////////////// date ///////////////
        lbl_dot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The dialog opens at the last chosen date, or today at first.
                dt = new DatePickerDialog(shg_rollout_masik_entry_by_cnrp.this,dob, myCalendar_dot.get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),myCalendar_dot.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();

                // c1 keeps the current time of day and only its date is replaced, so the minimum
                // is 1 April 2021 at the present clock time.
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();

                dt.getDatePicker().setMinDate(minDate);

                Calendar c2 = Calendar.getInstance();
                // Adding zero days leaves c2 at now, so today is the latest selectable date and
                // future dates are blocked.
                c2.add(Calendar.DATE, 0);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);

                dt.show();
            }
        });

        img_dot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Same dialog setup as the label's click handler, so tapping the icon or the label
                // behaves the same.
                dt = new DatePickerDialog(shg_rollout_masik_entry_by_cnrp.this,dob, myCalendar_dot.get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),myCalendar_dot.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();

                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();

                dt.getDatePicker().setMinDate(minDate);

                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.DATE, 0);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);

                dt.show();
            }
        });


        /// Save Data
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless validate() passes; validate() shows its own message when
                // it fails.
                if(validate()==true){
                    AlertDialog.Builder bldr=Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this,"Livelihood Mission","Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id){
                            // The entry id is the SHG id followed by the current date and time
                            // parts down to milliseconds, so two saves for the same group differ
                            // unless they happen in the same millisecond.
                            String entry_id=shg_id+Utility.get_current_year() + Utility.get_current_month() + Utility.get_current_days() + Utility.get_current_hour() + Utility.get_current_minute() + Utility.get_current_second() + Utility.get_current_millisecond();
                            save_Data(entry_id);
                        }
                    });
                    bldr.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id){
                        }
                    });
                    bldr.show();
                }
            }
        });

    }



    /**
     * Checks the picks in a fixed order and reports only the first failure: VO, SHG, session, CSBC
     * checkboxes, then date. For example, with no VO and no date the user sees only "Please Select
     * VO Name".
     */
    boolean validate() {
        boolean flg = true;
        String msg = "";
        if (vo_id == null || vo_id.length() == 0){
            flg = false;
            msg = "Please Select VO Name";
        }
        else if(shg_id.length()==0){
            flg=false;
            msg="Please Select SHG Name.";
        }
        else if(training_session.length()==0){
            flg=false;
            msg="Please Select Training Module.";
        }
        else if((rdo_csbc_training_yes.isChecked()) && (chk_s21.isChecked()==false && chk_s22.isChecked()==false && chk_s23.isChecked()==false && chk_s24.isChecked()==false )){
            flg=false;
            msg="Please Select CSBC Training Name";
        }
        else if(lbl_dot_ymd.getText().toString().length()==0) {
            flg=false;
            msg="Please Select Date of Training.";
        }

        if (flg == false) {
            AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "Livelihood Mission", msg);
            bldr.show();
        }
        return flg;
    }


    /////////////////////// SQL string literal //////////////////////////
    private static String sql_str(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /////////////////////// date //////////////////////////
    private void updatedob() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_dot.setText(sdf.format(myCalendar_dot.getTime()));
        lbl_dot_ymd.setText(convert_date_dmy_to_ymd(lbl_dot.getText() + ""));
    }

    /////////////////Convert date formate dd-MM-yyyy to yyyy-MM-dd//////////////////////
    String convert_date_dmy_to_ymd(String srcdate) {
        String  dstDate,target="";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = originalFormat.parse(srcdate);
            dstDate = targetFormat.format(date);
            target=dstDate;
        } catch (Exception e) {

        }
        return target;
    }

    /**
     * Builds and runs one INSERT from the activity's fields. It is called only after validate()
     * passes and the user confirms.
     */
    void save_Data(String entry_id) {

        String csbc_tr_status;

        // CSBC status is stored as the text Yes or No, and each CSBC checkbox becomes 1 or 0.
        if(rdo_csbc_training_yes.isChecked()){
            csbc_tr_status="Yes";
        }
        else {
            csbc_tr_status="No";
        }

        int s21,s22,s23,s24;
        s21 = (chk_s21.isChecked())?1:0;
        s22 = (chk_s22.isChecked())?1:0;
        s23 = (chk_s23.isChecked())?1:0;
        s24 = (chk_s24.isChecked())?1:0;

        // The mode is read again from the virtual radio so the stored value matches the screen
        // even if no mode radio was clicked.
        traning_type=(rdo_training_virtual.isChecked())?"Virtual":"Physical";
        // The date goes into the SQL several times: the server's year(), month(), datename(month,
        // ...) and day() split it into columns, and it is also stored whole as dot.
        String dot_ymd=sql_str(lbl_dot_ymd.getText());
        // Full insert used for a real session: it includes training_type, dot and
        // Revised_Training_Status. Every string value is quoted with sql_str, and the Hindi name
        // uses an N'' literal so it keeps Unicode text.
        String qry="insert into T_shg_hns_data_entry(entry_id,dist_code,block_code,vo_id,vo_name,year,month,month_name,date,shg_id,shg_name,shg_name_hindi,shg_formation_date,training_session,CSBC_Training_Status,TR_S21,TR_S22,TR_S23,TR_S24,training_type,dot, entry_date,entry_by,Revised_Training_Status) values('"+sql_str(entry_id)+"', '"+sql_str(user_info.dist_code)+"','"+sql_str(user_info.block_code)+"','"+sql_str(vo_id)+"','"+sql_str(vo_name)+"',year('"+dot_ymd+"'),month('"+dot_ymd+"'),datename(month, '"+dot_ymd+"'),day('"+dot_ymd+"'),'"+sql_str(shg_id)+"','"+sql_str(shg_nm)+"',N'"+sql_str(shg_nm_hin)+"','"+sql_str(shg_formation_date)+"','"+sql_str(training_session)+"','"+csbc_tr_status+"','"+s21+"','"+s22+"','"+s23+"','"+s24+"','"+sql_str(traning_type)+"','"+dot_ymd+"',getdate(),'"+sql_str(user_info.user_id)+"','"+sql_str(revised_training)+"')";

        // With no session chosen the shorter insert is used instead: it omits training_type, dot
        // and Revised_Training_Status, and clearing traning_type has no effect on the query.
        if(training_session.equalsIgnoreCase("No Training")){
            traning_type="";
            qry="insert into T_shg_hns_data_entry(entry_id,dist_code,block_code,vo_id,vo_name,year,month,month_name,date,shg_id,shg_name,shg_name_hindi,shg_formation_date,training_session,CSBC_Training_Status,TR_S21,TR_S22,TR_S23,TR_S24, entry_date,entry_by) values('"+sql_str(entry_id)+"', '"+sql_str(user_info.dist_code)+"','"+sql_str(user_info.block_code)+"','"+sql_str(vo_id)+"','"+sql_str(vo_name)+"',year('"+dot_ymd+"'),month('"+dot_ymd+"'),datename(month, '"+dot_ymd+"'),day('"+dot_ymd+"'),'"+sql_str(shg_id)+"','"+sql_str(shg_nm)+"',N'"+sql_str(shg_nm_hin)+"','"+sql_str(shg_formation_date)+"','"+sql_str(training_session)+"','"+csbc_tr_status+"','"+s21+"','"+s22+"','"+s23+"','"+s24+"',getdate(),'"+sql_str(user_info.user_id)+"')";
        }

        // A reply of "1" counts as saved; any other reply shows the failure dialog and keeps the
        // form as it is.
        if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1")){
            AlertDialog.Builder bldr=Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this,"Livelihood Mission","Data सफलतापूर्वक जमा हो गया है |");
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // After a save, OK reloads the history and clears both date labels, so validate()
                // forces a new date before the next entry.
                public void onClick(DialogInterface dialog, int id){show_prev_data(); lbl_dot_ymd.setText("");lbl_dot.setText("");}
            });
            bldr.show();
        }
        else {
            AlertDialog.Builder bldr=Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this,"Livelihood Mission","Data not Saved.");
            bldr.show();
        }
    }


    ////////////////////////////  Training Session Wise Show Data ////////////////////////////////////
    void show_prev_data(){

        // History is fetched only once an SHG is chosen; otherwise the list is emptied and
        // collapsed to zero height.
        if(shg_id.length()>0){
            // Returns three columns per row, matching what LstViewAdapter reads: session name,
            // date as dd-mm-yyyy (SQL Server style 105), and Yes or No for the revised flag. Only
            // rows of the current first-time or revised mode that have a date are listed.
            String qry="select distinct training_session,convert(varchar(20),dot,105) dot,case when Revised_Training_status=0 then 'No' else 'Yes' end  from T_SHG_hns_data_entry where shg_id='"+ sql_str(shg_id)+ "' and dot is not null and Revised_Training_status='"+ sql_str(revised_training)+ "'  order by training_session";
            myclass_show_all_prev_training_data m1=new myclass_show_all_prev_training_data();
            m1.execute(qry);
        }
        else {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }

    }

    /**
     * Turns a result string into list rows and sets the ListView height by hand at 95 pixels per
     * row, for example three rows give a height of 285. If the first row has no "__", the text is
     * treated as no data and the list is collapsed.
     */
    public void disp_all(String res) {
        String[] arr;
        int item_cnt = 0;
        ArrayList<String> al = new ArrayList<String>();
        arr = res.split(":::");
        if (arr.length >= 1) {
            // Splitting never returns an empty array, so this two-column test on the first row is
            // what tells data apart from an empty or plain-text reply.
            if (arr[0].split("__").length > 1) {
                for(String str:arr){
                    al.add(str);
                    item_cnt=item_cnt+95;
                }
                // The adapter gets the raw row strings; each row is split into its columns only
                // when its view is drawn.
                LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_shg_rollout_masik_entry_by_cnrp_prev_training_data,R.id.txt_template_shg_rollout_masik_entry_by_cnrp_training_session,arr);
                lstview.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = item_cnt;
                lstview.setLayoutParams(params);
            } else {
                lstview.setAdapter(null);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = 0;
                lstview.setLayoutParams(params);
            }
        }  else {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }

    /**
     * Shows one history row per string, splitting "session__date__revised" into three text views
     * beside a 1-based serial number.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list){
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        /**
         * Reuses convertView when given. The freshly made ViewHolder is replaced by the one stored
         * in the view's tag, so the findViewById lookups run only when a row view is first
         * inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            ViewHolder viewHolder = new ViewHolder();
            if(v == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(groupid, parent, false);
                viewHolder.txt_sl_no = (TextView)v.findViewById(R.id.txt_template_shg_rollout_masik_entry_by_cnrp_sl);
                viewHolder.txt_tr_nm = (TextView)v.findViewById(R.id.txt_template_shg_rollout_masik_entry_by_cnrp_training_session);
                viewHolder.txt_dot = (TextView)v.findViewById(R.id.txt_template_shg_rollout_masik_entry_by_cnrp_dot);
                viewHolder.txt_rev_training  = (TextView)v.findViewById(R.id.txt_template_shg_rollout_masik_entry_by_cnrp_rev_training);
                v.setTag(viewHolder);
            }
            // Expects at least three "__" parts per row, which the history query's three columns
            // supply.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) v.getTag();
            viewHolder.txt_sl_no.setText((position+1)+"");
            viewHolder.txt_tr_nm.setText(items[0]);
            viewHolder.txt_dot.setText(items[1]);
            viewHolder.txt_rev_training.setText(items[2]);
            return v;
        }
        class ViewHolder {
            public TextView txt_sl_no,txt_tr_nm,txt_dot,txt_rev_training;

        }
    }

    ////////////////////////////  For VO Add to Spinner ////////////////////////////////////
    class myclass_add_vo extends AsyncTask<String, String, String> {
        String[] arr;
        ArrayList<String> al =new ArrayList<>();
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override protected void onPreExecute()
        {
            pd = ProgressDialog.show(shg_rollout_masik_entry_by_cnrp.this, "ProgressDialog", "Wait for a few Seconds");
        }
        /**
         * Builds the VO spinner with a placeholder at position 0, so spinner position p maps to
         * result row p-1. Only two-column rows are added as names.
         */
        @Override protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT VO---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(shg_rollout_masik_entry_by_cnrp.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_vo.setAdapter(da);

                    // The listener is attached after the adapter is set, so the spinner's first
                    // selection callback lands on the placeholder and just resets the VO.
                    cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos = cmb_vo.getSelectedItemPosition();
                            if (pos > 0) {
                                // Choosing a VO stores its id and name, then loads that VO's child
                                // SHGs. Each SHG row is id, English name with formation date, and
                                // Hindi name with formation date.
                                vo_id = arr[pos - 1].split("__")[0];
                                vo_name = arr[pos - 1].split("__")[1];
                                String qry_shg = "select t2.CBO_ID,concat( t2.CBO_Name,' (',t2.formation_date,')'),  concat(t2.CBO_NAME_HINDI,' (',t2.formation_date,')') from CBO_DATA.dbo.MP_PARENT_CBO t1   join CBO_DATA.dbo.M_CBO t2 on t1.CBO_ID=t2.CBO_ID   where t1.PARENT_CBO_ID='" + sql_str(vo_id) + "'   order by t2.CBO_NAME_HINDI";
                                myclass_add_shg m_shg = new myclass_add_shg();
                                m_shg.execute(qry_shg);
                            } else {
                                // Resetting to "" rather than null still fails validate(), which
                                // also checks for an empty value.
                                vo_id = "";
                                vo_name = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "Livelihood Mission", "VO Not Found.");
                    bldr.show();
                }
            }
            else {
                AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "Livelihood Mission", "VO Not Found.");
                bldr.show();
            }
        }
    }

    ////////////////////////////  For SHG Add to Spinner ////////////////////////////////////
    class myclass_add_shg extends AsyncTask<String, String, String> {
        String[] arr;
        ArrayList<String> al =new ArrayList<>();
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override protected void onPreExecute()
        {
            pd = ProgressDialog.show(shg_rollout_masik_entry_by_cnrp.this, "ProgressDialog", "Wait for a few Seconds");
        }
        /**
         * Fills the SHG spinner with the third column, the Hindi name with its formation date,
         * behind a placeholder. Only rows with exactly three columns are added.
         */
        @Override protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT SHG---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        if (dist.length == 3) {
                            al.add(dist[2]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(shg_rollout_masik_entry_by_cnrp.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_shg.setAdapter(da);

                    cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos = cmb_shg.getSelectedItemPosition();
                            if (pos > 0) {
                                // Stores the chosen SHG's id and both display names for the
                                // insert, then reloads its history.
                                shg_id = arr[pos - 1].split("__")[0];
                                shg_nm =  arr[pos - 1].split("__")[1];
                                shg_nm_hin =  arr[pos - 1].split("__")[2];
                                show_prev_data();
                            } else {
                                shg_id = "";
                                shg_nm = "";
                                shg_nm_hin = "";
                                // Choosing the placeholder clears the SHG and collapses the
                                // history list, the same way show_prev_data() does.
                                lstview.setAdapter(null);
                                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                                params.height = 0;
                                lstview.setLayoutParams(params);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "Livelihood Mission", "SHG Not Found");
                    bldr.show();
                }
            }
            else {
                AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "Livelihood Mission", "SHG Not Found");
                bldr.show();
            }
        }
    }

    ////////////////////////////  For Training Session Add to Spinner ////////////////////////////////////
    class myclass_show_training_session extends AsyncTask<String, String, String> {
        String[] arr;
        ArrayList<String> al =new ArrayList<>();
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override protected void onPreExecute()
        {
            pd = ProgressDialog.show(shg_rollout_masik_entry_by_cnrp.this, "ProgressDialog", "Wait for a few Seconds");
        }
        /**
         * This task needs more than one result row. A reply with one row, or plain text, is shown
         * as the dialog message instead of filling the spinner.
         */
        @Override protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            if (arr.length >  1) {
                al.add(0, "---SELECT TRAINING SESSION---");
                for (String str : arr) {
                    String[] dist = str.split("__");
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_rollout_masik_entry_by_cnrp.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_training_nm.setAdapter(da);

                cmb_training_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos = cmb_training_nm.getSelectedItemPosition();
                        if (pos > 0) {
                            // Rows are "module__session". The session name is what gets stored;
                            // the module is kept but not used in the insert.
                            training_module = arr[pos - 1].split("__")[0];
                            training_session =  arr[pos - 1].split("__")[1];
                        } else {
                            training_module = "";
                            // Choosing the placeholder returns to "No Training", which passes
                            // validate() and selects the shorter insert.
                            training_session = "No Training";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                AlertDialog.Builder bldr = Utility.msgdlg(shg_rollout_masik_entry_by_cnrp.this, "SHG-HNS", res);
                bldr.show();
            }
        }
    }


    ///////////// Show All Prev Data///////////////////////////
    class myclass_show_all_prev_training_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override protected void onPreExecute()
        {
            pd = ProgressDialog.show(shg_rollout_masik_entry_by_cnrp.this, "ProgressDialog", "Wait for a few Seconds");
        }
        @Override protected void onPostExecute(String res) {
            // The list is rebuilt before the progress dialog is dismissed, so the user never sees
            // the stale list after the dialog closes.
            disp_all(res);
            pd.dismiss();
        }
    }


    } // Main End
