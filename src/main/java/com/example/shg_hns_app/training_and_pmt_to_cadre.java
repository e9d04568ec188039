/*
 * Records one training-and-payment entry for a CM or CNRP cadre member and inserts it as one row
 * into T_training_of_cadre_and_pmt. The row holds whether training was completed, the module, the
 * training date, whether the data was verified, and remarks. Checking a cadre-type radio starts
 * two background tasks that fill the module spinner and the cadre spinner from SQL queries. Their
 * selection listeners set the shared fields module_id, cm_id and cm_nm, which the submit handler
 * reads once validate() passes and the user confirms. Connectivity results arrive as rows
 * separated by ":::" with columns separated by "__".
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class training_and_pmt_to_cadre extends AppCompatActivity {
    LinearLayout lin_top, lin_training_details;
    EditText txt_remarks;
    Spinner cmb_cm_cnrp, cmb_module;
    RadioButton rdo_cnrp, rdo_cm, rdo_verify_yes, rdo_verify_no, rdo_training_completed_yes, rdo_training_completed_no;
    Button btn_submit;
    /**
     * Set by the spinner listeners: cm_id and cm_nm come from the first and second columns of the
     * chosen cadre row, and module_id from the first column of the chosen module row; all three go
     * into the insert query.
     */
    String cm_id, cm_nm, module_id;
    String[] arr_session;
    ImageView img_select_dot;
    TextView lbl_select_dot, lbl_month, lbl_qn7_title;
    /**
     * Holds the chosen training date. Both date-picker triggers open the dialog on this value, so
     * it starts at today and afterwards reopens at the last pick.
     */
    Calendar myCalendar_dot = Calendar.getInstance();
    ArrayList<String> al_session = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_and_pmt_to_cadre);
        lin_top = findViewById(R.id.lin_top);
        // Long-pressing the top layout shows the file name in a dialog; returning false leaves the
        // long press unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(training_and_pmt_to_cadre.this, "Jeevika", "training_and_pmt_to_cadre.java").show();
                return false;
            }
        });
        rdo_cnrp = findViewById(R.id.rdo_training_and_pmt_to_cadre_cnrp);
        rdo_cm = findViewById(R.id.rdo_training_and_pmt_to_cadre_cm);
        rdo_verify_yes = findViewById(R.id.rdo_training_and_pmt_to_cadre_yes);
        rdo_verify_no = findViewById(R.id.rdo_training_and_pmt_to_cadre_no);
        rdo_training_completed_yes = findViewById(R.id.rdo_training_and_pmt_to_cadre_training_completed_yes);
        rdo_training_completed_no = findViewById(R.id.rdo_training_and_pmt_to_cadre_training_completed_no);
        // These defaults are set before the listeners below are attached, so no listener fires for
        // them. Because verify No is preselected, validate() demands remarks until Yes is picked.
        rdo_verify_no.setChecked(true);
        rdo_training_completed_yes.setChecked(true);
        lin_training_details = findViewById(R.id.lin_training_and_pmt_to_cadre_training_details);
        txt_remarks = findViewById(R.id.txt_training_and_pmt_to_cadre_remarks);
        cmb_cm_cnrp = findViewById(R.id.cmb_training_and_pmt_to_cadre_cm);
        cmb_module = findViewById(R.id.cmb_training_and_pmt_to_cadre_module);
        lbl_select_dot = findViewById(R.id.lbl_training_and_pmt_to_cadre_select_dot);
        img_select_dot = findViewById(R.id.img_training_and_pmt_to_cadre_select_dot);
        lbl_month = findViewById(R.id.lbl_training_and_pmt_to_cadre_month);
        lbl_qn7_title = findViewById(R.id.lbl_training_pmt_to_cadre_qn7_title);
        btn_submit = findViewById(R.id.btn_training_and_pmt_to_cadre_submit);
        // Both completed-status radios drive the same details layout: Yes shows it and No hides
        // it. Each listener also handles its own radio being unchecked, so one switch fires both
        // listeners with the same outcome.
        rdo_training_completed_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    lin_training_details.setVisibility(View.VISIBLE);
                } else {
                    lin_training_details.setVisibility(View.GONE);
                }
            }
        });
        rdo_training_completed_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    lin_training_details.setVisibility(View.GONE);
                } else {
                    lin_training_details.setVisibility(View.VISIBLE);
                }
            }
        });
        rdo_cnrp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    // Only modules flagged active for CNRP are offered. Ordering by module_name
                    // fixes the spinner order, which the module listener relies on when it maps
                    // positions back to rows.
                    String qry_module = "select  module_name,module_full_name from M_Session_Training where Active_for_CNRP=1 order by module_name";
                    myclass_show_module_name mm1 = new myclass_show_module_name();
                    mm1.execute(qry_module);
                    //cmb_module_name populate
                    String qry_cm_list = "select user_id,name+' ('+hus_name+')' from M_Profile where clf_id='" + user_info.clf_id + "' and user_type='CNRP User'";
                    // The cadre list is limited to CNRP users of the current user's clf_id. A new
                    // task instance is created on every check, so its item list starts empty each
                    // time instead of growing.
                    myclass_show_cm_cnrp_list m1 = new myclass_show_cm_cnrp_list();
                    m1.execute(qry_cm_list);
                    // The question 7 title is switched to the CNRP wording to match the selected
                    // cadre type.
                    lbl_qn7_title.setText("7. CNRP के प्रोत्साहन राशि प्राप्ति के अंतिम महीने और वर्ष ");
                }
            }
        });
        rdo_cm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    String qry_module = "select  module_name,module_full_name from M_Session_Training where Active_for_CM=1 order by module_name";
                    myclass_show_module_name mm1 = new myclass_show_module_name();
                    mm1.execute(qry_module);
                    //cmb_module_name populate
                    String qry_cm_list = "select user_id,name+' ('+hus_name+')' from M_Profile where clf_id='" + user_info.clf_id + "' and user_type='CM User'";
                    // When the current user has no clf_id, CMs are found through MP_SHG_CM
                    // instead: only cm_id values whose vo_id appears in MP_MRP_VO with this user
                    // as MRP_ID are kept.
                    if (user_info.clf_id.length() == 0)
                        qry_cm_list = "select user_id,name+' ('+hus_name+')' from M_Profile where user_type='CM User' and user_id in (select distinct cm_id from MP_SHG_CM where vo_id in(select VO_ID from MP_MRP_VO where MRP_ID='" + user_info.user_id + "'))";
                    myclass_show_cm_cnrp_list m1 = new myclass_show_cm_cnrp_list();
                    m1.execute(qry_cm_list);
                    lbl_qn7_title.setText("7. CM के प्रोत्साहन राशि प्राप्ति के अंतिम महीने और वर्ष ");
                }
            }
        });
        // The label and the icon open the same picker. Both are seeded from myCalendar_dot and
        // both report to the dot listener.
        lbl_select_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(training_and_pmt_to_cadre.this, dot,
                        myCalendar_dot.get(Calendar.YEAR),
                        myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(training_and_pmt_to_cadre.this, dot,
                        myCalendar_dot.get(Calendar.YEAR),
                        myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // Nothing is saved until the user confirms; the No button only closes the
                    // dialog.
                    AlertDialog.Builder bldr = Utility.msgdlg(training_and_pmt_to_cadre.this, "Jeevika", "Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Cadre type, training status and verification are turned into the
                            // user-type and Yes/No strings stored in the row. CM User is the
                            // default because validate() has already required one of the two cadre
                            // radios.
                            String cadre_type = "CM User", qry, verified = "Yes", training_status = "Yes";
                            if (rdo_cnrp.isChecked()) cadre_type = "CNRP User";
                            if (rdo_training_completed_yes.isChecked()) training_status = "Yes";
                            else training_status = "No";
                            if (rdo_verify_yes.isChecked() == false) verified = "No";
                            // quotes in the remarks are doubled so they stay inside the SQL literal
                            String remarks = txt_remarks.getText().toString().replace("'", "''");
                            // When training was not completed, the module and date columns are
                            // left out, since the hidden module spinner and date label may be
                            // blank. Otherwise module_id and the date label text are inserted. The
                            // N prefix makes the remarks a Unicode literal in SQL Server, so
                            // non-Latin text is kept.
                            if (rdo_training_completed_no.isChecked()) {
                                qry = "insert into T_training_of_cadre_and_pmt(cadre_type,training_completed_status,cm_cnrp_id,cm_cnrp_name,verified_data, remarks,entry_by,entry_date) values('" + cadre_type + "','" + training_status + "','" + cm_id + "','" + cm_nm.replace("'", "''") + "','" + verified + "',N'" + remarks + "','" + user_info.user_id + "',getdate())";
                            } else
                                qry = "insert into T_training_of_cadre_and_pmt(cadre_type,training_completed_status,cm_cnrp_id,cm_cnrp_name,module_name,date_of_training,verified_data, remarks,entry_by,entry_date) values('" + cadre_type + "','" + training_status + "','" + cm_id + "','" + cm_nm.replace("'", "''") + "','" + module_id + "','" + lbl_select_dot.getText() + "','" + verified + "',N'" + remarks + "','" + user_info.user_id + "',getdate())";
                            // save_record_sql reports success as the string "1". Only then does
                            // the OK button close the screen; any other result shows one shared
                            // message and leaves the form filled in.
                            if (Connectivity.save_record_sql(qry).equalsIgnoreCase("1")) {
                                AlertDialog.Builder bldr = Utility.msgdlg(training_and_pmt_to_cadre.this, "Jeevika", "Successfully Submitted.");
                                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                                bldr.show();
                            } else
                                Utility.msgdlg(training_and_pmt_to_cadre.this, "Jeevika", "Data not Submitted due to Already Submitted or internet is too slow.").show();
                        }
                    });
                    bldr.show();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown.
     * Spinner position 0 is the header item, and a cleared adapter reports -1, so both count as
     * not selected. Module and date are required only when training was completed, and remarks
     * only when verification is No.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (!rdo_cm.isChecked() && !rdo_cnrp.isChecked()) {
            msg = "Please Select Cadre Type";
            flag = false;
        } else if (cmb_cm_cnrp.getSelectedItemPosition() <= 0) {
            msg = "Please Select Cadre Name";
            flag = false;
        } else if (rdo_training_completed_yes.isChecked() && cmb_module.getSelectedItemPosition() <= 0) {
            msg = "Please Select Module Name";
            flag = false;
        } else if (rdo_training_completed_yes.isChecked() && lbl_select_dot.getText().length() == 0) {
            msg = "Please Select Date Of Training";
            flag = false;
        } else if (rdo_verify_no.isChecked() && txt_remarks.getText().toString().trim().length() == 0) {
            msg = "Please Give any Remarks.";
            flag = false;
        }
        if (flag == false) Utility.msgdlg(this, "Jeevika", msg).show();
        return flag;
    }

    /**
     * Copies the picked year, month and day into myCalendar_dot, then refreshes the label.
     */
    DatePickerDialog.OnDateSetListener dot = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar_dot.set(Calendar.YEAR, year);
            myCalendar_dot.set(Calendar.MONTH, monthOfYear);
            myCalendar_dot.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedot();
        }
    };

    private void updatedot() {
        // Calendar months are zero-based, so a pick with monthOfYear 2 and dayOfMonth 5 shows as
        // 05/Mar/ followed by the four-digit year. Locale.US keeps the month abbreviation in
        // English whatever the device language is.
        String myFormat = "dd/MMM/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_dot.setText(sdf.format(myCalendar_dot.getTime()));
    }

    /**
     * Loads the cadre spinner. The query runs off the UI thread, and onPostExecute turns the
     * id__name rows into spinner items with a header item at position 0.
     */
    class myclass_show_cm_cnrp_list extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // get_records_sql returns all rows as one string, which onPostExecute splits on ":::"
            // for rows and "__" for columns.
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(training_and_pmt_to_cadre.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The progress dialog is closed before parsing, so it goes away whether or not any
            // rows came back.
            pd.dismiss();
            String arr1[] = res.split(":::");
            arr = arr1;
            // A first row with exactly two columns counts as a non-empty result. The header text
            // depends on which cadre radio is checked when the rows arrive.
            if (arr1.length >= 1 && arr1[0].split("__").length == 2) {
                if (rdo_cnrp.isChecked())
                    al.add(0, "---SELECT CNRP---");
                else
                    al.add(0, "---SELECT CM---");
                // Only the name column is shown in the spinner. arr keeps the full rows so a
                // spinner position can be mapped back to its id.
                for (String str : arr) {
                    String[] dist = str.split("__");
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<>(training_and_pmt_to_cadre.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm_cnrp.setAdapter(da);
                cmb_cm_cnrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i maps to arr[i - 1] because of the header item. For rows
                        // U1__NameA:::U2__NameB, picking NameB at position 2 reads arr[1] and sets
                        // cm_id to U2 and cm_nm to NameB.
                        int pos = cmb_cm_cnrp.getSelectedItemPosition();
                        if (pos > 0) {
                            cm_id = arr[pos - 1].split("__")[0];
                            cm_nm = arr[pos - 1].split("__")[1];
                            //lbl_month
                            String qry = "select top 1 Honorarium_received_year,Honorarium_received_month from T_VO_HNS_data_entry where entry_by='" + cm_id + "' order by year desc,month desc";
                            String res = Connectivity.get_one_row_sql(qry);
                            if (res.split("__").length == 2)
                                lbl_month.setText(res.split("__")[0] + "-" + res.split("__")[1]);
                            else lbl_month.setText("");
                        } else {
                            // Going back to the header item clears cm_id and the month label.
                            // cm_nm keeps its old value, but validate() blocks submission at
                            // position 0.
                            cm_id = "";
                            lbl_month.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // With no rows the spinner is emptied and cm_id cleared, so validate() stops at
                // Please Select Cadre Name.
                cmb_cm_cnrp.setAdapter(null);
                cm_id = "";
                Utility.msgdlg(training_and_pmt_to_cadre.this, "SHG-HNS", "No Cadre Found").show();
            }
        }
    }

    /**
     * Follows the same load-and-parse pattern as the cadre task, but fills the module spinner and
     * stores only the first column of the chosen row in module_id.
     */
    class myclass_show_module_name extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(training_and_pmt_to_cadre.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String arr1[] = res.split(":::");
            arr = arr1;
            if (arr1.length >= 1 && arr1[0].split("__").length == 2) {
                al.add(0, "---SELECT MODULE---");
                for (String str : arr) {
                    String[] dist = str.split("__");
                    if (dist.length == 2) {
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<>(training_and_pmt_to_cadre.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_module.setAdapter(da);
                cmb_module.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // module_id is reset first, so the header item at position 0 leaves it
                        // empty; any other position i takes the first column of arr[i - 1].
                        module_id = "";
                        int pos = cmb_module.getSelectedItemPosition();
                        if (pos > 0) {
                            module_id = arr[pos - 1].split("__")[0];
                        } else module_id = "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // With no modules the spinner is cleared and module_id emptied, so validate()
                // rejects a completed training until modules load.
                cmb_module.setAdapter(null);
                module_id = "";
            }
        }
    }
}
