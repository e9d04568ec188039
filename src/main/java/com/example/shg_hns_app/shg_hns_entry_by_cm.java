/*
 * Lets a user pick one of the SHGs mapped to their user id, choose a year, month and day, tick
 * per-member checkboxes, and write the result to a SQL database through Connectivity. onCreate
 * starts myclass_show_shg, whose result fills the SHG spinner. Choosing an SHG fills the VO labels
 * and shared name fields, then loads its members through myclass_show_shg_members_lstview1 into
 * two list views that show the same records side by side. The year, month and date spinners are
 * chained: each selection rebuilds the next spinner and writes the year, month, month_name and
 * date fields. Submit runs validate and asks for confirmation, then inserts one header row; only
 * when that insert returns "1" does it build the member inserts, joined by ":::", which
 * myclass_save_data runs one by one off the UI thread.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class shg_hns_entry_by_cm extends AppCompatActivity {

    LinearLayout lin_top;
    Spinner cmb_shg, cmb_year, cmb_month,cmb_date,cmb_training;
    TextView  lbl_vo_id, lbl_vo_name, lbl_vo_formation_date;
    /**
     * Set from the selected SHG record and read by the header insert; vo_nm_hin is also shown in
     * lbl_vo_name.
     */
    String vo_nm, vo_nm_hin;


    /**
     * Both lists are built from the same member array, so child i of each holds the same member;
     * save_shg_Data pairs them by child index.
     */
    ListView lstview1,lstview2;
    Button btn_save;

    /**
     * Filled when an SHG is chosen in the spinner; choosing the placeholder resets only shg_id and
     * shg_nm to "".
     */
    String shg_id = "", shg_nm = "", shg_nm_hin, shg_formation_date = "";

    /**
     * An empty string means not chosen; month holds the 1-based month number as text and
     * month_name the label shown in the spinner.
     */
    String year="", month="", month_name="", date = "";

    // Doubles single quotes so a value can be placed inside a SQL string literal
    static String sql_str(Object value) {
        return ("" + value).replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_hns_entry_by_cm);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        // Long-pressing the top layout shows a dialog naming this class's source file; returning
        // false leaves the long-click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(shg_hns_entry_by_cm.this, "Jeevika",
                        "shg_hns_entry_by_cm.java").show();
                return false;
            }
        });

        cmb_shg = (Spinner) findViewById(R.id.cmb_shg_hns_entry_select_shg);
        cmb_year = (Spinner) findViewById(R.id.cmb_shg_hns_data_entry_by_cm_year);
        cmb_month = (Spinner) findViewById(R.id.cmb_shg_hns_data_entry_by_cm_month);
        cmb_date = (Spinner) findViewById(R.id.cmb_shg_hns_data_entry_by_cm_date);

        lbl_vo_id = (TextView) findViewById(R.id.lbl_shg_hns_entry_by_cm_vo_id);
        lbl_vo_name = (TextView) findViewById(R.id.lbl_shg_hns_entry_by_cm_vo_name);
        lbl_vo_formation_date = (TextView) findViewById(R.id.lbl_shg_hns_entry_by_cm_vo_formation_date);

        lstview1 = (ListView) findViewById(R.id.lst_shg_hns_entry_lv1);
        lstview2 = (ListView) findViewById(R.id.lst_shg_hns_entry_lv2);

        btn_save = (Button) findViewById(R.id.btn_shg_hns_entry_submit);

        // Selected columns are, in order, vo_id, vo_name, vo_name_hindi, vo_formation_date,
        // shg_id, and the English and Hindi SHG names each followed by the formation date in
        // parentheses. The SHG selection handler reads them by these indexes and later splits on
        // "(" to recover the name and date, so the column order and the concat format must stay as
        // they are.
        String qry_shg = "select vo_id,vo_name,vo_name_hindi,vo_formation_date,shg_id," +
                "concat( shg_name,' (',shg_formation_date,')'),concat( shg_name_hindi,' (',shg_formation_date,')') " +
                "from MP_SHG_CM " +
                "where cm_id='" + sql_str(user_info.user_id) + "' " +
                "order by shg_name";
        // Runs asynchronously, so the SHG spinner stays empty until the task's onPostExecute fills
        // it.
        myclass_show_shg m_shg = new myclass_show_shg();
        m_shg.execute(qry_shg);

        ////////////////               Year                    ///////////////////////////////////////
        final ArrayList<String> al_yy = new ArrayList<String>();
        // Index 0 is a placeholder, so spinner position p maps to the year 2019 + p; for example,
        // position 1 is 2020.
        al_yy.add("---SELECT---");
        for (int yy = 2020; yy <= Utility.get_current_year(); yy++) {
            al_yy.add("" + yy);
        }
        final ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(shg_hns_entry_by_cm.this,
                android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int pos = cmb_year.getSelectedItemPosition();
                // The placeholder clears year, month and month_name and removes the month adapter,
                // which makes validate fail.
                if (pos > 0) {

                    final ArrayList<String> al_month = new ArrayList<String>();
                    year = al_yy.get(pos);
                    // Earlier years list all twelve months. For the current year, the checks below
                    // treat Utility.get_current_month as zero-based; for example, a value of 2
                    // lists Jan, Feb and Mar.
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

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(shg_hns_entry_by_cm.this,
                            android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // A new month adapter and listener are installed each time a year is chosen,
                    // so all month state is rebuilt from the new year.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0) {
                                // Because index 0 is the placeholder, the position equals the
                                // calendar month number; for example, Apr at position 4 gives "4".
                                month = pos + "";
                                month_name = al_month.get(pos);

                                // The assignments run in order and the last matching one wins, so
                                // the leap-year line must follow the February line. For example,
                                // position 2 gives 28, or 29 when year is "2024"; position 4 gives
                                // 30; position 1 keeps the starting 31.
                                int days_in_month = 31;
                                days_in_month = pos == 2 ? 28 : days_in_month;
                                days_in_month = (pos == 3 || pos == 5 || pos == 7 || pos == 8 || pos == 10 || pos == 12) ? 31 : days_in_month;
                                days_in_month = (pos == 4 || pos == 6 || pos == 9 || pos == 11) ? 30 : days_in_month;
                                days_in_month = (pos == 2 && "2024".equals(year)) ? 29 : days_in_month;

                                // The date list has no placeholder, so index 0 is day 1, and the
                                // date listener adds one to the position.
                                final ArrayList<String> al_date = new ArrayList<String>();
                                for (int d = 1; d <= (days_in_month); d++) {
                                    al_date.add("" + d);
                                }

                                ArrayAdapter<String> ad_date = new ArrayAdapter<String>(shg_hns_entry_by_cm.this,
                                        android.R.layout.simple_list_item_1, al_date);
                                cmb_date.setAdapter(ad_date);
                                cmb_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        int pos = cmb_date.getSelectedItemPosition();

                                        // For example, choosing "15" at index 14 gives "15".
                                        date = (pos + 1) + "";
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });

                            } else {
                                // The placeholder clears month and month_name, which makes
                                // validate reject the submit.
                                month_name = "";
                                month = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                } else {
                    year = "";
                    month = "";
                    month_name = "";
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, validate has already shown its own message dialog, so nothing more
                // happens here.
                if (validate() == true) {
                    AlertDialog.Builder bldr = Utility.msgdlg(shg_hns_entry_by_cm.this, "Jeevika", "Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Joins shg_id with the current time parts, as Utility returns them,
                            // without separators or padding.
                            String entry_id = shg_id + "" + Utility.get_current_year() +
                                                            "" + Utility.get_current_month()
                                                            + "" + Utility.get_current_days()
                                                            + "" + Utility.get_current_hour()
                                                            + "" + Utility.get_current_minute()
                                                            + "" + Utility.get_current_second()
                                                            + "" + Utility.get_current_millisecond();

                            // Called from the dialog callback, so the header insert runs on the UI
                            // thread, while the member inserts later run in myclass_save_data.
                            save_shg_Data_reference_table(entry_id);
                        }
                    });
                    bldr.show();
                }
            }
        });

    }


    /**
     * VO id and formation date come from the labels, and the VO and SHG names from the fields set
     * by the SHG selection. The N'' prefix marks the Hindi values as Unicode literals, and
     * getdate() stamps the row with the database server's time.
     */
    void save_shg_Data_reference_table(String entry_id) {
        String qry = "insert into T_shg_hns_data_entry(entry_id,dist_code,block_code,vo_id,vo_name,vo_name_hindi," +
                "vo_formation_date,year,month,month_name,date,shg_id,shg_name,shg_name_hindi,shg_formation_date, " +
                "entry_date,entry_by) " +
                "values('" + sql_str(entry_id) + "', '"+sql_str(user_info.dist_code)+"','"+sql_str(user_info.block_code)+"','" +
                ""+sql_str(lbl_vo_id.getText())+"','"+sql_str(vo_nm)+"',N'"+sql_str(vo_nm_hin)+"','"+sql_str(lbl_vo_formation_date.getText())+"','" +
                ""+sql_str(year)+"','"+sql_str(month)+"','"+sql_str(month_name)+"','"+sql_str(date)+"','"+sql_str(shg_id)+"','"+sql_str(shg_nm)+"',N'"+sql_str(shg_nm_hin)+"','" +
                ""+sql_str(shg_formation_date)+"',getdate(),'"+sql_str(user_info.user_id)+"')";

        // A result of "1" counts as success; any other result stops here, and no member inserts
        // are started.
        String res = Connectivity.save_record_sql(qry);

        if(res.equals("1")){
            save_shg_Data(entry_id);
        }
    }

    /**
     * Reads each member's values from the widgets of the two lists rather than from adapter data,
     * and builds one insert statement per member, each ending with ":::".
     */
    void save_shg_Data(String entry_id) {

        String qry="";

        String mem_id,mem_name,hus_name,mem_name_hin,hus_name_hin;
        int att,ng,third_tri_preg,child_born,child_5_6_month,child_7_8_month;

        // Iterates over the list's current child views; lstview2's child at the same index is
        // assumed to be the matching member row.
        for (int i = 0; i < lstview1.getChildCount(); i++) {
            TableLayout tl1 = (TableLayout) lstview1.getChildAt(i);
            TableLayout tl2 = (TableLayout) lstview2.getChildAt(i);
            // The code relies on fixed child positions in the templates. In lstview1's row, index
            // 0 holds the member id, 1 and 2 the names, 4 a layout with the Hindi names, and 5 and
            // 6 checkboxes; in lstview2's row, indexes 2 to 5 hold checkboxes. Changing either
            // layout requires changing these indexes.
            TableRow row1 = (TableRow) tl1.getChildAt(0);
            TableRow row2 = (TableRow) tl2.getChildAt(0);
            TextView txt_mem_id = (TextView) row1.getChildAt(0);
            TextView txt_nm = (TextView) row1.getChildAt(1);
            TextView txt_hus_nm = (TextView) row1.getChildAt(2);
            LinearLayout lin1 = (LinearLayout) row1.getChildAt(4);
            TextView txt_nm_hin = (TextView) lin1.getChildAt(0);
            TextView txt_hus_nm_hin = (TextView) lin1.getChildAt(1);

            CheckBox chk_att = (CheckBox) row1.getChildAt(5);
            CheckBox chk_ng = (CheckBox) row1.getChildAt(6);
            CheckBox chk_third_tri_preg = (CheckBox) row2.getChildAt(2);
            CheckBox chk_child_born = (CheckBox) row2.getChildAt(3);
            CheckBox chk_5_6_month = (CheckBox) row2.getChildAt(4);
            CheckBox chk_7_8_month = (CheckBox) row2.getChildAt(5);

           mem_id = txt_mem_id.getText() + "";
            mem_name = txt_nm.getText() + "";
            hus_name = txt_hus_nm.getText() + "";
            mem_name_hin = txt_nm_hin.getText() + "";
            hus_name_hin = txt_hus_nm_hin.getText() + "";

            // Each checkbox is stored as 1 when ticked and 0 otherwise.
            att = chk_att.isChecked() ? 1 : 0;
            ng = chk_ng.isChecked() ? 1 : 0;
            third_tri_preg = chk_third_tri_preg.isChecked() ? 1 : 0;
            child_born = chk_child_born.isChecked() ? 1 : 0;
            child_5_6_month = chk_5_6_month.isChecked() ? 1 : 0;
            child_7_8_month = chk_7_8_month.isChecked() ? 1 : 0;

             // The ":::" suffix is the delimiter that myclass_save_data splits on to run the
             // statements separately.
             qry = qry + "insert into T_shg_hns_data_entry_member_details(entry_id,member_id,member_name," +
                    "hus_fat_name,member_name_hindi,hus_name_hindi," +
                    "attendance,have_nutri_garden," +
                    "is_third_trimester_preg,is_children_born," +
                    "is_children_5_to_6_month,is_children_7_to_8_month) " +
                    "values('" + sql_str(entry_id) + "','" + sql_str(mem_id) + "','" + sql_str(mem_name) + "','" + sql_str(hus_name) + "',N'" + sql_str(mem_name_hin) + "',N'" + sql_str(hus_name_hin) + "'" +
                    ",'" + att + "','" + ng + "','" + third_tri_preg + "','" + child_born + "','" + child_5_6_month + "','" + child_7_8_month + "'):::";

        }

        // With no child rows, qry stays "", the split yields a single empty string of length 0,
        // and no task starts.
        if (qry.split(":::")[0].length() > 1) {
            myclass_save_data m1 = new myclass_save_data();
            m1.execute(qry);
        }


    }

    /**
     * Runs the member insert statements in the background, counts how many succeed, and reports
     * the count in a dialog that closes the activity.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String msg = "";
            int res = 0;

            // String.split drops the trailing empty piece left by the last ":::", so the array
            // holds exactly one statement per member.
            String qry_arr[] = params[0].split(":::");
            for (String qry : qry_arr) {
                String t_res = Connectivity.save_record_sql(qry);
                // Only a result of "1" counts; a failed statement does not stop the ones after it.
                if (t_res.equalsIgnoreCase("1"))
                    res++;
            }

            // When none succeed, msg stays empty, and onPostExecute still shows its dialog with
            // that empty text.
            if (res > 0) {
                msg = "" + res + " Data Successfully Saved.";
            }

            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(shg_hns_entry_by_cm.this,
                    "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Pressing OK finishes the activity, whatever the saved count was.
            AlertDialog.Builder bldr = Utility.msgdlg(shg_hns_entry_by_cm.this, "Jeevika", res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            bldr.show();

        }
    }

    /**
     * Checks month_name first and then the SHG spinner; only the first failing check's message is
     * shown. The date spinner is not checked here.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";



        if (month_name.length()==0) {
            flag = false;
            msg = "Year or Month is not selected.";
        } else if (cmb_shg.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "SHG is not selected.";
        }

        if (flag == false) {
            Utility.msgdlg(this, "Jeevika", msg).show();
        }

        return flag;
    }

    /**
     * Loads the SHGs mapped to the user, fills the SHG spinner, and on selection fills the VO
     * labels and shared fields, then starts the member query.
     */
    class myclass_show_shg extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        /**
         * Kept as a field so the selection listener can find the record for spinner position p at
         * arr[p - 1].
         */
        String arr[];

        @Override
        protected String doInBackground(String... params) {

            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(shg_hns_entry_by_cm.this,
                    "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {

            pd.dismiss();

            // Records are separated by ":::" and fields by "__".
            arr = res.split(":::");
            // Only the first record's field count decides whether the list is shown; otherwise a
            // dialog reports that no SHG is mapped.
            if (arr[0].split("__").length == 7) {
                al.add(0, "---SELECT SHG---");

                for (String str : arr) {
                    String[] dist = str.split("__");
                    if (dist.length == 7) {
                        // The spinner shows field 6, the Hindi SHG name with its formation date in
                        // parentheses.
                        al.add(dist[6]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_hns_entry_by_cm.this,
                        android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View v, int index, long id) {

                        int pos = cmb_shg.getSelectedItemPosition();
                        if (pos > 0) {
                            // pos - 1 skips the placeholder at spinner index 0.
                            lbl_vo_id.setText(arr[pos - 1].split("__")[0]);
                            vo_nm = arr[pos - 1].split("__")[1];
                            vo_nm_hin = arr[pos - 1].split("__")[2];
                            lbl_vo_name.setText(vo_nm_hin);
                            lbl_vo_formation_date.setText(arr[pos - 1].split("__")[3]);

                            shg_id = arr[pos - 1].split("__")[4];
                            // Splitting on "(" keeps the text before the first parenthesis,
                            // including the space that concat put before it. For example, the
                            // field "Asha (F)" gives the name "Asha " and the piece "F)", whose
                            // last character is dropped on the lines below to leave the formation
                            // date "F".
                            shg_nm = arr[pos - 1].split("__")[5].split("\\(")[0];

                            shg_nm_hin = arr[pos - 1].split("__")[6].split("\\(")[0];
                            shg_formation_date = arr[pos - 1].split("__")[6].split("\\(")[1];
                            shg_formation_date = shg_formation_date.substring(0, shg_formation_date.length() - 1);

                            // Returns eleven columns per member: id, name, husband name, Hindi
                            // name, Hindi husband name wrapped in parentheses, and six literal
                            // zeros. The adapters read indexes 5 and 6 (lstview1) and 7 to 10
                            // (lstview2) to set the initial checkbox states, so every checkbox
                            // starts unchecked.
                            String qry_sql = "select t4.member_id, " +
                                    " t4.NAME,t4.HUSBAND_NAME," +
                                    "t4.NAME_Hindi,'('+t4.HUSBAND_NAME_Hindi+')'," +
                                    "0,0,0,0,0,0" +
                                    " from cbo_data.dbo.m_cbo_member t1" +
                                    " join   cbo_data.dbo.mp_cbo_member t2 on t1.MEMBER_ID=t2.MEMBER_ID" +
                                    " join cbo_data.dbo.m_cbo_member t4 on t4.member_id=t2.member_id" +
                                    " where t2.DESIGNATION_ID=12 and t2.CBO_ID='" + sql_str(shg_id) + "' order by t4.NAME,t4.HUSBAND_NAME";


                            myclass_show_shg_members_lstview1 m1 = new myclass_show_shg_members_lstview1();
                            m1.execute(qry_sql);

                        } else {
                            // The placeholder clears both member lists so that nothing stale can
                            // be submitted.
                            shg_id = "";
                            shg_nm = "";
                            lstview1.setAdapter(null);
                            lstview2.setAdapter(null);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            } else {
                Utility.msgdlg(shg_hns_entry_by_cm.this, "SHG-HNS", "No Mapped SHG With CM.").show();
            }

        }
    }


    /**
     * Fetches the member rows of the selected SHG and hands the raw result to
     * disp_all_for_lstview1.
     */
    class myclass_show_shg_members_lstview1 extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(shg_hns_entry_by_cm.this,
                    "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The lists are filled before the progress dialog is dismissed.
            disp_all_for_lstview1(res);
            pd.dismiss();
        }
    }

    /**
     * Requires the first record to have more than two fields; otherwise both lists are cleared.
     * Both adapters receive the same record array, so the rows of the two lists match by position.
     */
    public void disp_all_for_lstview1(String res) {
        ArrayList<String> al = new ArrayList<String>();

        String arr[] = res.split(":::");
        if (arr.length >= 1 && arr[0].split("__").length > 2) {

            int height = 0;
            for (String str : arr) {
                al.add(str);
                String t_arr[] = str.split("__");

                if (t_arr.length > 1) {
                    al.add(t_arr[3] + "\n" + t_arr[4]);


                    // Adds 155 for each record with more than one field; for example, four members
                    // give 620.
                    height = height + 155;
                }
            }

            LstViewAdapter_for_lstview1 adapter = new LstViewAdapter_for_lstview1(shg_hns_entry_by_cm.this,
                    R.layout.template_shg_hns_entry_by_cm_lstview1,
                    R.id.lbl_template_shg_hns_entry_by_cm_lstview1_member_nm, arr);
            lstview1.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            // The same LayoutParams object is reused for lstview2 below, so both lists end up with
            // the larger of the computed heights.
            params.height = Math.max(height, Utility.rows_height(lstview1));
            lstview1.setLayoutParams(params);

            LstViewAdapter_for_lstview2 adapter2 = new LstViewAdapter_for_lstview2(shg_hns_entry_by_cm.this,
                    R.layout.template_shg_hns_entry_by_cm_lstview2,
                    R.id.lbl_template_shg_hns_entry_by_cm_lstview2_member_nm, arr);

            lstview2.setAdapter(adapter2);
            params.height = Math.max(params.height, Utility.rows_height(lstview2));
            lstview2.setLayoutParams(params);
        } else {
            lstview1.setAdapter(null);
            lstview2.setAdapter(null);
        }
    }

    /**
     * Binds fields 0 to 6 of each member record to the first row template: id, English and Hindi
     * names, plus the attendance and nutri-garden checkboxes.
     */
    class LstViewAdapter_for_lstview1 extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter_for_lstview1(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // This new holder is only filled when a row is inflated; on recycled rows it is
            // replaced by the tag read further down.
            ViewHolder viewHolder = new ViewHolder();

            // Views are inflated and looked up only for a new row; recycled rows reuse the holder
            // stored with setTag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_mem_id = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_mem_id);
                viewHolder.lbl_nm_eng = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_name_eng);
                viewHolder.lbl_hus_nm_eng = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_hus_nm_eng);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_sl);
                viewHolder.lbl_nm = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_member_nm);
                viewHolder.lbl_hus_nm = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview1_hus_nm);
                viewHolder.chk_att = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview1_attendance);
                viewHolder.chk_having_ng = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview1_having_nutrigarden);



               viewHolder.chk_att.setEnabled(true);




                rowView.setTag(viewHolder);
            }

            // The record is split on every bind, and the serial number is the position plus one.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position + 1) + "");
            viewHolder.lbl_mem_id.setText(items[0]);
            viewHolder.lbl_nm_eng.setText(items[1]);
            viewHolder.lbl_hus_nm_eng.setText(items[2]);
            viewHolder.lbl_nm.setText(items[3]);
            viewHolder.lbl_hus_nm.setText(items[4]);
            // A checkbox is ticked only when its field is exactly "1"; the member query supplies 0
            // for every such field.
            viewHolder.chk_att.setChecked(items[5].equals("1"));

            viewHolder.chk_having_ng.setChecked(items[6].equals("1"));


            return rowView;
        }

        /**
         * Caches a row's looked-up widgets so that rebinding a recycled row skips findViewById.
         */
        class ViewHolder {
            public TextView lbl_sl,lbl_mem_id,lbl_nm_eng,lbl_hus_nm_eng,
                    lbl_nm,lbl_hus_nm;
            public CheckBox chk_att,chk_having_ng;
        }
    }

    /**
     * Binds the Hindi names (fields 3 and 4) and the four checkboxes (fields 7 to 10) of each
     * member record to the second row template.
     */
    class LstViewAdapter_for_lstview2 extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter_for_lstview2(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview2_sl);
                viewHolder.lbl_nm = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview2_member_nm);
                viewHolder.lbl_hus_nm = (TextView) rowView.findViewById(R.id.lbl_template_shg_hns_entry_by_cm_lstview2_hus_nm);
                viewHolder.chk_tri_preg = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview2_third_trimester_preg);
                viewHolder.chk_born = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview2_children_born);
                viewHolder.chk_5_6_month = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview2_5_6_month);
                viewHolder.chk_7_8_month = (CheckBox) rowView.findViewById(R.id.chk_template_shg_hns_entry_by_cm_lstview2_7_8_month);


                rowView.setTag(viewHolder);
            }

            // Same split as in the first adapter, so the field indexes of both adapters refer to
            // one record layout.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position + 1) + "");
            viewHolder.lbl_nm.setText(items[3]);
            viewHolder.lbl_hus_nm.setText(items[4]);
            // These fields are always 0 from the member query, so all four checkboxes start
            // unticked.
            viewHolder.chk_tri_preg.setChecked(items[7].equals("1"));
            viewHolder.chk_born.setChecked(items[8].equals("1"));
            viewHolder.chk_5_6_month.setChecked(items[9].equals("1"));
            viewHolder.chk_7_8_month.setChecked(items[10].equals("1"));

            return rowView;
        }

        /**
         * Holds the widgets of a second-list row between binds.
         */
        class ViewHolder {
            public TextView lbl_sl,lbl_nm,lbl_hus_nm;
            public CheckBox chk_tri_preg,chk_born,chk_5_6_month,chk_7_8_month;

        }
    }

}
