/*
 * Lets a CNRP user enter two monthly figures for their CLF, vaccination days and annaprasan days,
 * for a chosen year and month. The year spinner fills the month spinner, and a month choice sets
 * year, month and month_name and loads any record this user already saved for that month. When
 * such a record exists, its values are shown and Submit is hidden. Submit checks validate, asks
 * for confirmation, then save_data inserts the row through an AsyncTask and closes the screen on
 * success.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class convergence_masik_entry_by_cnrp extends AppCompatActivity {
EditText txt_tot_vaccination_day,txt_tot_annaprasan_day;;
    TextView lbl_clf_nm;
    Button btn_submit,btn_exit;
    Spinner cmb_year,cmb_month;
    LinearLayout lin_top;
    String clf_id="";
    /**
     * State shared by the spinner listeners, validate, save_data and
     * show_existing_convergence_data. An empty string means nothing is selected. month holds the
     * month number as text.
     */
    String year="",month="",month_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convergence_masik_entry_by_cnrp);

        lin_top=(LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(convergence_masik_entry_by_cnrp.this,"Jeevika","convergence_masik_entry_by_cnrp.java").show();
                return false;
            }
        });
        cmb_year=(Spinner)findViewById(R.id.cmb_convergence_masik_entry_by_cnrp_year);
        cmb_month=(Spinner)findViewById(R.id.cmb_convergence_masik_entry_by_cnrp_month);
        txt_tot_vaccination_day=(EditText)findViewById(R.id.txt_convergence_masik_entry_by_cnrp_vaccination);
        txt_tot_annaprasan_day=(EditText)findViewById(R.id.txt_convergence_masik_entry_by_cnrp_tot_annaprasan);
        btn_submit=(Button)findViewById(R.id.btn_convergence_masik_entry_by_cnrp_submit);
        btn_exit=(Button)findViewById(R.id.btn_convergence_masik_entry_by_cnrp_exit);
        lbl_clf_nm=(TextView)findViewById(R.id.lbl_convergence_masik_entry_by_cnrp_clf_nm);

        // The CLF shown here comes from the logged-in user's info. save_data reads
        // user_info.clf_id again instead of using this field.
        lbl_clf_nm.setText(user_info.clf_name);
        clf_id=user_info.clf_id;

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless validate passes and the user presses Yes. The No handler
                // only closes the dialog.
                if (validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(convergence_masik_entry_by_cnrp.this, "Jeevika",
                            "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.show();
                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ArrayList<String> al_yy = new ArrayList<String>();
        al_yy.add("---SELECT---");
        // Index 0 is a placeholder, so spinner position n maps to the nth year counted from 2021,
        // up to and including the current year.
        for (int yy = 2021; yy <= Utility.get_current_year(); yy++) {
            al_yy.add(yy+"");
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos_yy = cmb_year.getSelectedItemPosition();
                // Position 0 is the placeholder and leads to the else branch, which clears
                // everything.
                if(pos_yy>0){

                    final ArrayList<String> al_month = new ArrayList<String>();
                    year = al_yy.get(pos_yy);
                    // A past year offers all twelve months. The current year offers only months up
                    // to the current one.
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
                    }
                    else {
                        al_month.add("---SELECT---");
                        // Each month is added when get_current_month() is at least that month's
                        // zero-based index. A value of 2 gives Jan, Feb and Mar, so later months
                        // of this year cannot be picked.
                        if (Utility.get_current_month() >= 0)  //Jan
                            al_month.add("Jan");
                        if (Utility.get_current_month() >= 1)  //Feb
                            al_month.add("Feb");
                        if (Utility.get_current_month() >= 2)  //Mar
                            al_month.add("Mar");
                        if (Utility.get_current_month() >= 3)  //Apr
                            al_month.add("Apr");
                        if (Utility.get_current_month() >= 4)  //May
                            al_month.add("May");
                        if (Utility.get_current_month() >= 5)   //June
                            al_month.add("June");
                        if (Utility.get_current_month() >= 6)  //July
                            al_month.add("July");
                        if (Utility.get_current_month() >= 7)  //Aug
                            al_month.add("Aug");
                        if (Utility.get_current_month() >= 8)  //Sept
                            al_month.add("Sept");
                        if (Utility.get_current_month() >= 9)  //Oct
                            al_month.add("Oct");
                        if (Utility.get_current_month() >= 10) //Nov
                            al_month.add("Nov");
                        if (Utility.get_current_month() >= 11)  //Dec
                            al_month.add("Dec");
                    }
                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(convergence_masik_entry_by_cnrp.this,
                            android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // A new listener is attached every time the year changes; it captures this
                    // year's al_month so month_name matches the list shown.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos_month=cmb_month.getSelectedItemPosition();
                            if (pos_month>0){
                                // Because of the placeholder at index 0, the spinner position is
                                // the calendar month number: Jan is 1 and Dec is 12.
                                month=pos_month+"";
                                month_name=al_month.get(pos_month);
                            }
                            else{
                                month="";
                                month_name="";
                            }
                            // Runs on every month selection, including the placeholder. The form
                            // is cleared and Submit shown unless a stored row matches.
                            show_existing_convergence_data();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                else{
                    // Clearing the month adapter empties the month spinner, so a stale month
                    // cannot stay selected under the placeholder year.
                    year="";
                    month="";
                    month_name="";
                    cmb_month.setAdapter(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Builds the insert from the selected period, the user's district, block and CLF, and the two
     * typed figures. The entry date comes from the database server through getdate().
     */
    void save_data(){
        // single quotes in the typed values are doubled so they stay inside the SQL literals
        String qry="insert into "+
                "T_CNRP_Monthly_Convergence_Data_Entry(year,month,month_name,dist_id,block_id,clf_id,"+
                "tot_vaccination_day,tot_annaprasan_day,entry_by,entry_date) "+
                "values('"+year+"','"+month+"','"+month_name+"','"+user_info.dist_code+"','"+user_info.block_code+"','"+user_info.clf_id+"',"+
                "'"+txt_tot_vaccination_day.getText().toString().replace("'","''")+"','"+txt_tot_annaprasan_day.getText().toString().replace("'","''")+"','"+user_info.user_id+"',getdate())";
        // The insert runs on the AsyncTask so the progress dialog can show while it is pending.
        myclass_save_data m1 = new myclass_save_data();
        m1.execute(qry);
    }
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String rs = Connectivity.save_record_sql(params[0]);
            return rs;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(convergence_masik_entry_by_cnrp.this,
                    "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact result "1" counts as success, and its OK button finishes the
            // activity. Any other result shows a message saying this month's report has already
            // been submitted, and the screen stays open.
            if (res.equalsIgnoreCase("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(convergence_masik_entry_by_cnrp.this,"Jeevika",
                        "रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            }
            else{
                Utility.msgdlg(convergence_masik_entry_by_cnrp.this,"Jeevika",
                        "इस महिने का रिपोर्ट जमा हो चुका है|").show();
            }
        }
    }
    /**
     * Checks only that a year and a month are chosen. The two numeric fields are not checked here,
     * so they may be saved empty.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(year.length()==0 || month_name.length()==0){
            flag=false;
            msg="कृप्या साल एवं महिना चूनें";
        }
        if (!flag) {
            Utility.msgdlg(convergence_masik_entry_by_cnrp.this, "Jeevika", msg).show();
        }
        return flag;
    }
    /**
     * Looks up this user's row for the selected year and month. A result with at least two "__"
     * fields is treated as an existing entry.
     */
    void show_existing_convergence_data(){
        String qry="SELECT tot_vaccination_day,tot_annaprasan_day FROM T_CNRP_Monthly_Convergence_Data_Entry "+
                 "where YEAR='"+year+"' and month='"+month+"' and entry_by='"+user_info.user_id+"'";
        // Called directly from the spinner listener, so this lookup runs on the thread that
        // delivers the selection event, not on an AsyncTask.
        String rs=Connectivity.get_one_row_sql(qry);
        String[] arr=rs.split("__");
        txt_tot_vaccination_day.setText("");
        txt_tot_annaprasan_day.setText("");
        btn_submit.setVisibility(View.VISIBLE);
        if (arr.length>=2)
        {
            txt_tot_vaccination_day.setText(arr[0]);
            txt_tot_annaprasan_day.setText(arr[1]);

            // Hiding Submit stops a second entry for the same month from this screen; choosing
            // another month shows it again.
            btn_submit.setVisibility(View.GONE);
        }
    }

}
