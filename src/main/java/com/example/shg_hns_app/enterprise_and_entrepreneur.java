/*
 * Collects a monthly count of entrepreneurs per activity from a form and saves it to a remote SQL
 * database. The user picks a year and month, then ticks the group and/or individual activity
 * checkboxes. Each checkbox loads its activity list from the server through a background task and
 * fills a ListView with one editable row per record. Ticking a row's checkbox enables that row's
 * inputs, and unticking it disables and clears them. On submit both lists are validated and
 * confirmed, then turned into one batch of insert statements that another background task sends.
 * The year, month and month_name fields are shared by the spinners, validation and save, and rows
 * are read back by walking the ListView's child views.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity holding the whole form; the inner adapters and tasks call its methods and read its
 * fields directly.
 */
public class enterprise_and_entrepreneur extends AppCompatActivity {
    Spinner cmb_year, cmb_month;
    CheckBox chk_group_activity, chk_individual_activity;
    ListView lv_group_activity, lv_individual_activity;
    Button btn_cancel, btn_submit;
    LinearLayout lin_top;
    /**
     * year holds the chosen year text, month holds the chosen month spinner position as text (for
     * example "3"), and month_name holds that item's label; an empty string means not chosen,
     * which validate1 rejects.
     */
    String year = "", month = "", month_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_and_entrepreneur);

        lin_top = findViewById(R.id.lin_top);
        // A long press on the top layout shows this screen's file name in a dialog; returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(enterprise_and_entrepreneur.this,
                        "Jeevika", "enterprise_and_entrepreneur.java").show();
                return false;
            }
        });

        cmb_year = findViewById(R.id.cmb_enterprise_and_entreprenuer_year);
        cmb_month = findViewById(R.id.cmb_enterprise_and_entreprenuer_month);
        chk_group_activity = findViewById(R.id.chk_enterprise_and_entreprenuer_group_activity);
        chk_individual_activity = findViewById(R.id.chk_enterprise_and_entreprenuer_individual_activity);
        lv_group_activity = findViewById(R.id.lv_enterprise_and_entreprenuer_group_activity);
        lv_individual_activity = findViewById(R.id.lv_enterprise_and_entreprenuer_individual_activity);
        btn_cancel = findViewById(R.id.btn_enterprise_and_entreprenuer_cancel);
        btn_submit = findViewById(R.id.btn_enterprise_and_entreprenuer_submit);


        // Checking loads the group activities from the server; unchecking collapses the list to
        // zero height and drops its adapter, so its rows no longer count in validation or saving.
        chk_group_activity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_group_activity.isChecked()) {
                    show_group_activity_list();
                } else {
                    ViewGroup.LayoutParams params = lv_group_activity.getLayoutParams();
                    params.height = 0;
                    lv_group_activity.setLayoutParams(params);
                    lv_group_activity.setAdapter(null);
                }
            }
        });

        // Works the same way as the group checkbox, for the individual activity list.
        chk_individual_activity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_individual_activity.isChecked()) {
                    show_individual_activity_list();
                } else {
                    ViewGroup.LayoutParams params = lv_individual_activity.getLayoutParams();
                    params.height = 0;
                    lv_individual_activity.setLayoutParams(params);
                    lv_individual_activity.setAdapter(null);
                }
            }
        });

        // The year choices are a placeholder at index 0, then each year from the loop start up to
        // Utility.get_current_year() inclusive, so an index above 0 always means a real year.
        final ArrayList<String> al_yy = new ArrayList();

        al_yy.add("---SELECT---");

        for (int yy = 2022; yy <= Utility.get_current_year(); yy++) {
            al_yy.add(yy + "");
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(enterprise_and_entrepreneur.this, R.layout.spinner_item_large, al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any year change clears month and month_name, so a month must be picked again
                // before validate1 passes.
                int pos = cmb_year.getSelectedItemPosition();
                month = "";
                month_name = "";

                if (pos > 0) {
                    final ArrayList<String> al_month = new ArrayList();
                    year = al_yy.get(pos);


                    // A past year offers all twelve months; the current year offers only the
                    // months up to the current one.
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
                        // Each check adds one month, so a Utility.get_current_month() value of 0
                        // yields January; a value of 3 gives ---SELECT---, Jan, Feb, Mar, Apr.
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

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(enterprise_and_entrepreneur.this, R.layout.spinner_item_large, al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                    // A fresh adapter and listener are set on every year change so the month list
                    // always matches the chosen year.
                    cmb_month.setAdapter(ad_month);

                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position equals the month number because index 0 is the
                            // placeholder: picking "Apr" at position 4 stores month "4" and
                            // month_name "Apr".
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0) {
                                month="" + pos;
                                month_name = al_month.get(pos);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // Choosing the placeholder year empties the month spinner; month was already
                    // cleared above.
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
                // Because of &&, validate2 runs only if validate1 passes, so at most one error
                // dialog appears; save_data runs only after the user answers Yes.
                if (validate1() && validate2()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(enterprise_and_entrepreneur.this,
                            "Jeevika", "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save_data();
                        }
                    });

                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    bldr.show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks the year and month choice first. Then every ticked group row must have a non-blank
     * PG/PC name and a number that Utility.str_to_int does not turn into 0. Rows are found by
     * position: the root layout, its first child layout, then the checkbox at 0, the name at 2 and
     * the number at 3, so the row template must keep that order. The loop condition includes flag,
     * so the loop is skipped when year or month is missing and stops at the first bad row, leaving
     * one message.
     */
    boolean validate1() {
        boolean flag = true;
        String msg = "";

        if (year.length() == 0 || month.length() == 0) {
            flag = false;
            msg = "Please Select Year and Month First.";
        }

        // getChildCount counts only the rows the ListView has laid out as child views; unticked
        // rows are ignored.
        for (int i = 0; i < lv_group_activity.getChildCount() && flag; i++) {
            LinearLayout ll1 = (LinearLayout) lv_group_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            EditText txt_pg_pc_name = (EditText) row1.getChildAt(2);
            EditText txt_number = (EditText) row1.getChildAt(3);
            if (chk_sl.isChecked()) {
                if (txt_pg_pc_name.getText().toString().trim().length() == 0 || Utility.str_to_int(txt_number.getText().toString()) == 0) {
                    flag = false;
                    msg = "Please Input PG/PC Name and number in Group Activity.";
                }
            }
        }

        if (!flag) {
            Utility.msgdlg(enterprise_and_entrepreneur.this, "SHG HNS", msg).show();
        }
        return flag;
    }

    /**
     * Runs the same walk over the individual rows, whose template has the checkbox at 0 and the
     * number at 2; each ticked row needs a number not read as 0. An empty or collapsed list
     * passes.
     */
    boolean validate2() {
        boolean flag = true;
        String msg = "";

        for (int i = 0; i < lv_individual_activity.getChildCount() && flag; i++) {
            LinearLayout ll1 = (LinearLayout) lv_individual_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            EditText txt_number = (EditText) row1.getChildAt(2);
            if (chk_sl.isChecked()) {
                if (Utility.str_to_int(txt_number.getText().toString()) == 0) {
                    flag = false;
                    msg = "Please Input number in Individual Activity.";
                }
            }
        }

        if (!flag) {
            Utility.msgdlg(enterprise_and_entrepreneur.this, "SHG HNS", msg).show();
        }
        return flag;
    }
    /**
     * Builds one string of insert statements, one per ticked row across both lists and separated
     * by spaces, and sends it in a single background call. Group rows set is_group_activity to 1
     * and is_individual_activity to 0. activity_id comes from the checkbox hint, which getView
     * sets to the record id, and entry_date uses the server's getdate(). If no row is ticked, qry
     * stays empty and is still sent.
     */
    void save_data() {
        String qry = "";
        // Text values are quoted for SQL by doubling single quotes
        for (int i = 0; i < lv_group_activity.getChildCount(); i++) {
            LinearLayout ll1 = (LinearLayout) lv_group_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            TextView lbl_activity_name = (TextView) row1.getChildAt(1);
            EditText txt_pg_pc_name = (EditText) row1.getChildAt(2);
            EditText txt_number = (EditText) row1.getChildAt(3);
            if (chk_sl.isChecked()) {
                qry = qry + "insert into T_Enterprise_and_Entreprenuer_Entry_by_MRP(year,month,month_name,is_group_activity,is_individual_activity,activity_id,activity_name,pg_pc_name,tot_entreprenuer_no,entry_by,entry_date) values('" + year + "','" + month + "','" + month_name + "',1,0,'" + chk_sl.getHint() + "','" + lbl_activity_name.getText().toString().replace("'", "''") + "','" + txt_pg_pc_name.getText().toString().replace("'", "''") + "','" + txt_number.getText().toString().replace("'", "''") + "','" + user_info.user_id + "',getdate()) ";
            }
        }


        for (int i = 0; i < lv_individual_activity.getChildCount(); i++) {
            LinearLayout ll1 = (LinearLayout) lv_individual_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            TextView lbl_activity_name = (TextView) row1.getChildAt(1);
            EditText txt_number = (EditText) row1.getChildAt(2);
            if (chk_sl.isChecked()) {
                // Individual rows set the two flags the other way round and have no PG/PC name
                // field, so an empty string literal fills pg_pc_name.
                qry = qry + "insert into T_Enterprise_and_Entreprenuer_Entry_by_MRP(year,month,month_name,is_group_activity,is_individual_activity,activity_id,activity_name,pg_pc_name,tot_entreprenuer_no,entry_by,entry_date) values('" + year + "','" + month + "','" + month_name + "',0,1,'" + chk_sl.getHint() + "','" + lbl_activity_name.getText().toString().replace("'", "''") + "','','" + txt_number.getText().toString().replace("'", "''") + "','" + user_info.user_id + "',getdate()) ";
            }
        }
        // The batch runs off the UI thread; its reply is handled in
        // myclass_save_data.onPostExecute.
        myclass_save_data m1 = new myclass_save_data();
        m1.execute(qry);
    }


    /**
     * Only active activities are fetched, ordered by id, so the serial numbers shown in the rows
     * follow the id order.
     */
    void show_group_activity_list() {
        String qry = "select activity_id,activity from M_Group_Activity where active=1 order by activity_id";
        myclass_show_group_activity m1 = new myclass_show_group_activity();
        m1.execute(qry);
    }


    /**
     * Fetches the individual activities from another master table; like the group query it selects
     * the id first and the name second, which the adapters read as fields 0 and 1.
     */
    void show_individual_activity_list() {
        String qry = "select id,Items from M_Nutri_Enterprize_Activity where active=1 order by id";
        myclass_show_individual_activity m1 = new myclass_show_individual_activity();
        m1.execute(qry);
    }

    /**
     * Runs on any group row checkbox change and rescans all laid-out group rows. Ticked rows get
     * an editable name and number; unticked rows are disabled and emptied, so their values never
     * reach validation or saving.
     */
    void set_enable_after_checked_group_activity() {
        for (int i = 0; i < lv_group_activity.getChildCount(); i++) {
            LinearLayout ll1 = (LinearLayout) lv_group_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            EditText txt_pg_pc_nm = (EditText) row1.getChildAt(2);
            EditText txt_number = (EditText) row1.getChildAt(3);
            if (chk_sl.isChecked()) {
                txt_pg_pc_nm.setEnabled(true);
                txt_number.setEnabled(true);
            } else {
                txt_pg_pc_nm.setEnabled(false);
                txt_number.setEnabled(false);
                txt_pg_pc_nm.setText("");
                txt_number.setText("");
            }
        }
    }

    /**
     * Does the same for the individual rows, which have only the number field, at child index 2.
     */
    void set_enable_after_checked_individual_activity(){
        for (int i = 0; i < lv_individual_activity.getChildCount(); i++) {
            LinearLayout ll1 = (LinearLayout) lv_individual_activity.getChildAt(i);
            LinearLayout row1 = (LinearLayout) ll1.getChildAt(0);
            CheckBox chk_sl = (CheckBox) row1.getChildAt(0);
            EditText txt_number = (EditText) row1.getChildAt(2);
            if (chk_sl.isChecked()){
                txt_number.setEnabled(true);
            }else{
                txt_number.setEnabled(false);
                txt_number.setText("");
            }
        }
    }



    /**
     * Adapter that renders each "id__name" record as an individual activity row; the id goes into
     * the checkbox hint for save_data, and the checkbox text shows the 1-based serial.
     */
    class LstViewAdapter_for_show_individual_activity extends ArrayAdapter<String> {
        int groupid;
        String[] item_list;
        Context context;
        ArrayList<String> desc;

        public LstViewAdapter_for_show_individual_activity(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // A ViewHolder is stored as the tag only when a row is inflated; recycled rows get
            // theirs back from getTag below, which replaces this new instance.
            enterprise_and_entrepreneur.LstViewAdapter_for_show_individual_activity.ViewHolder viewHolder = new enterprise_and_entrepreneur.LstViewAdapter_for_show_individual_activity.ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.chk_sl = (CheckBox) rowView.findViewById(R.id.chk_template_ent_and_ent_individual_activity_sl);
                viewHolder.lbl_activity_nm = (TextView) rowView.findViewById(R.id.lbl_template_ent_and_ent_individual_activity_nm);
                viewHolder.txt_number = (EditText) rowView.findViewById(R.id.txt_template_ent_and_ent_individual_activity_no);

                rowView.setTag(viewHolder);
            }

            // Splitting "5__Poultry" on "__" gives the id "5" and the name "Poultry";
            // onPostExecute checks only the first record for this shape.
            String[] items = item_list[position].split("__");

            viewHolder = (enterprise_and_entrepreneur.LstViewAdapter_for_show_individual_activity.ViewHolder) rowView.getTag();
            viewHolder.chk_sl.setText("" + (position + 1));
            viewHolder.chk_sl.setHint(items[0]);
            viewHolder.lbl_activity_nm.setText(items[1]);
            // The number field starts disabled; the checkbox listener enables it through
            // set_enable_after_checked_individual_activity.
            viewHolder.txt_number.setEnabled(false);


            // The listener is set again on each getView call, and it rescans the whole list rather
            // than only this row.
            viewHolder.chk_sl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    set_enable_after_checked_individual_activity();
                }
            });
            return rowView;
        }

        class ViewHolder {
            public CheckBox chk_sl;
            public TextView lbl_activity_nm;
            public EditText txt_number;
        }
    }



    /**
     * Loads the individual activities. It shows a progress dialog, runs the query off the UI
     * thread, then either builds the list on the UI thread or shows the reply as a message.
     */
    class myclass_show_individual_activity extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(enterprise_and_entrepreneur.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            int height = 0;

            // The reply holds records separated by ":::". String.split always returns at least one
            // element, so the real test is whether the first record has both an id and a name. Any
            // other reply, such as an error text, falls through to the dialog below.
            arr = res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    for (String s : arr) {
                        // The height grows by 140 per record, so 5 records give 700, and the
                        // larger of this and Utility.rows_height is used. The validation and save
                        // methods only see rows that are laid out as children.
                        height = height + 140;
                    }
                    LstViewAdapter_for_show_individual_activity adapter = new LstViewAdapter_for_show_individual_activity(enterprise_and_entrepreneur.this, R.layout.template_enterprise_and_entreprenuer_individual_activity, R.id.lbl_template_ent_and_ent_individual_activity_nm, arr);
                    lv_individual_activity.setAdapter(adapter);

                    ViewGroup.LayoutParams params = lv_individual_activity.getLayoutParams();
                    params.height = Math.max(height, Utility.rows_height(lv_individual_activity));
                    lv_individual_activity.setLayoutParams(params);
                    return;
                }
            }

            // Reached when the first record has no "__" separator; the raw reply is shown to the
            // user.
            Utility.msgdlg(enterprise_and_entrepreneur.this, "SHG-HNS", res).show();
        }
    }

    /**
     * Group activity adapter. It works like the individual one, but each row also has a PG/PC name
     * field at child index 2, which moves the number to index 3.
     */
    class LstViewAdapter_for_show_group_activity extends ArrayAdapter<String> {
        int groupid;
        String[] item_list;
        Context context;
        ArrayList<String> desc;

        public LstViewAdapter_for_show_group_activity(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            enterprise_and_entrepreneur.LstViewAdapter_for_show_group_activity.ViewHolder viewHolder = new enterprise_and_entrepreneur.LstViewAdapter_for_show_group_activity.ViewHolder();

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.chk_sl = (CheckBox) rowView.findViewById(R.id.chk_template_ent_and_ent_grp_activity_sl);
                viewHolder.lbl_activity_nm = (TextView) rowView.findViewById(R.id.lbl_template_ent_and_ent_grp_activity_nm);
                viewHolder.txt_pg_pc_nm = (EditText) rowView.findViewById(R.id.txt_template_ent_and_ent_grp_activity_pg_pc_nm);
                viewHolder.txt_number = (EditText) rowView.findViewById(R.id.txt_template_ent_and_ent_grp_activity_no);

                rowView.setTag(viewHolder);
            }

            String[] items = item_list[position].split("__");

            // The holder comes from the row's tag, whether the row was just inflated or recycled.
            viewHolder = (enterprise_and_entrepreneur.LstViewAdapter_for_show_group_activity.ViewHolder) rowView.getTag();
            viewHolder.chk_sl.setText("" + (position + 1));
            viewHolder.chk_sl.setHint(items[0]);
            viewHolder.lbl_activity_nm.setText(items[1]);
            // Both inputs start disabled until the row is ticked, which triggers
            // set_enable_after_checked_group_activity.
            viewHolder.txt_pg_pc_nm.setEnabled(false);
            viewHolder.txt_number.setEnabled(false);

            viewHolder.chk_sl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    set_enable_after_checked_group_activity();
                }
            });
            return rowView;
        }

        class ViewHolder {
            public CheckBox chk_sl;
            public TextView lbl_activity_nm;
            public EditText txt_pg_pc_nm, txt_number;
        }
    }


    /**
     * Group counterpart of myclass_show_individual_activity, filling lv_group_activity with the
     * group row template.
     */
    class myclass_show_group_activity extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(enterprise_and_entrepreneur.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            int height = 0;

            // Parses the reply the same way as the individual task: ":::" separates records, and a
            // first record without "__" sends the reply to the message dialog.
            arr = res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    for (String s : arr) {
                        // Each record adds 140, so 3 records give 420, and the larger of this and
                        // Utility.rows_height becomes the list height.
                        height = height + 140;
                    }
                    LstViewAdapter_for_show_group_activity adapter = new LstViewAdapter_for_show_group_activity(enterprise_and_entrepreneur.this, R.layout.template_enterprise_and_entreprenuer_group_activity, R.id.lbl_template_ent_and_ent_grp_activity_nm, arr);
                    lv_group_activity.setAdapter(adapter);

                    ViewGroup.LayoutParams params = lv_group_activity.getLayoutParams();
                    params.height = Math.max(height, Utility.rows_height(lv_group_activity));
                    lv_group_activity.setLayoutParams(params);
                    return;
                }
            }
            Utility.msgdlg(enterprise_and_entrepreneur.this, "SHG-HNS", res).show();
        }
    }



    /**
     * Runs the insert batch through Connectivity.save_record_sql and reads the reply as a count of
     * saved records.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList();
        String[] arr;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(enterprise_and_entrepreneur.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // A reply that Utility.str_to_int turns into a positive number counts as success; for
            // example, "3" reports that 3 records were saved. Any other reply, zero included, is
            // shown as the failure reason.
            if (Utility.str_to_int(res) > 0) {
                Utility.msgdlg(enterprise_and_entrepreneur.this, "Jeevika", "Successfully " + res + " Records are Saved.").show();
                // Unticking both list checkboxes fires their listeners, which collapse the lists;
                // year and month stay selected for the next entry.
                chk_group_activity.setChecked(false);
                chk_individual_activity.setChecked(false);
                lv_group_activity.setAdapter(null);
                lv_individual_activity.setAdapter(null);

            }else{
                Utility.msgdlg(enterprise_and_entrepreneur.this, "Jeevika", "Records are not Successfully Saved due to :" + res).show();
            }
        }
    }
}
