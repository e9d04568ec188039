/*
 * Records which district-level or block-level staff attended a training module in a chosen year
 * and month. On start it loads the staff training modules into a spinner. Choosing the district
 * radio loads that district's staff into the list. Choosing the block radio loads the district's
 * blocks, and picking a block loads that block's staff. Each list row carries a checkbox whose
 * text is the employee id, and once a module is chosen, staff already recorded for it are checked
 * and locked. Save validates the selections, asks for confirmation, then sends one batch of
 * inserts built from the checked, unlocked rows, reading the shared selection fields that the
 * listeners keep up to date.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class staff_training_entry extends AppCompatActivity
{
    LinearLayout lin_top,lin_block;
    Spinner cmb_year,cmb_month,cmb_block,cmb_module_nm;
    RadioButton rdo_district,rdo_block;
    Button btn_add_staff,btn_save,btn_cancel;
    ListView lv_staff_list;
    /**
     * Current selections, written by the spinner listeners and read by validate, save_data,
     * show_existing_entry and the add-staff button. An empty string means nothing is selected.
     * month holds the spinner position rather than a name, so the third entry after the
     * placeholder gives "3".
     */
    String year = "",month="",month_name="",module_short_name="",module_full_name="",block_id="",block_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_training_entry);
        lin_top = findViewById(R.id.lin_top);
        // Long press on the top layout shows a dialog naming this screen. Returning false leaves
        // the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(staff_training_entry.this,"Training Desk","staff_training_entry.java").show();
                return false;
            }
        });
        lin_block =  (LinearLayout) findViewById(R.id.lin_staff_training_entry_block);
        cmb_year =  (Spinner) findViewById(R.id.cmb_staff_training_entry_year);
        cmb_month =  (Spinner) findViewById(R.id.cmb_staff_training_entry_month);
        cmb_block =  (Spinner) findViewById(R.id.cmb_staff_training_entry_block);
        cmb_module_nm =  (Spinner) findViewById(R.id.cmb_staff_training_entry_module_name);
        rdo_district =  (RadioButton) findViewById(R.id.rdo_staff_training_entry_dist_staff);
        rdo_block =  (RadioButton) findViewById(R.id.rdo_staff_training_entry_block_staff);
        btn_add_staff =  (Button) findViewById(R.id.btn_staff_training_entry_add_staff);
        lv_staff_list =  (ListView) findViewById(R.id.lv_staff_training_entry_staff_list);
        btn_save =  (Button) findViewById(R.id.btn_staff_training_entry_submit);
        btn_cancel =  (Button) findViewById(R.id.btn_staff_training_entry_cancel);

        // The block spinner row stays hidden until the block radio is checked.
        lin_block.setVisibility(View.GONE);
        // Only modules flagged Active_for_Staff are offered. Each returned record is expected as
        // module_name__module_full_name, which myclass_show_training_module splits on the double
        // underscore.
        String qry = "select  module_name,module_full_name from M_Session_Training where Active_for_Staff=1 order by module_name";
        myclass_show_training_module m1 = new myclass_show_training_module();
        m1.execute(qry);
        // Hands the staff level, district and (for block level) block to add_new_staff and closes
        // this screen. Block level needs a block to have been picked, because block_id is only
        // non-empty after a real block is selected in cmb_block.
        btn_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p1 = new Intent(staff_training_entry.this,add_new_staff.class);
                if(rdo_district.isChecked())
                {
                    p1.putExtra("staff_level", "DPCU");
                    p1.putExtra("dist_id", user_info.dist_code);
                    p1.putExtra("block_id", "");
                    p1.putExtra("block_nm", "");
                    startActivity(p1);
                    finish();
                }
                else if(rdo_block.isChecked() && block_id.length()>0)
                {
                    p1.putExtra("staff_level", "BPIU");
                    p1.putExtra("dist_id", user_info.dist_code);
                    p1.putExtra("block_id", block_id);
                    p1.putExtra("block_nm", block_name);
                    startActivity(p1);
                    finish();
                }
                else
                {
                    Utility.msgdlg(staff_training_entry.this,"Training Desk","Please Select District or Block Staff with Block Name.").show();
                    return;
                }
            }
        });

        // The listener fires on both check and uncheck, so isChecked is tested and only the newly
        // checked radio reloads anything.
        rdo_district.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (rdo_district.isChecked())
                {
                    lin_block.setVisibility(View.GONE);
                    // Clearing the block adapter drops the block list, because district staff are
                    // fetched by District_ID with level DPCU and need no block.
                    cmb_block.setAdapter(null);
                    String qry = "select Emp_ID,Name,Designation from M_Staff_Details where District_ID='" + user_info.dist_code + "' and emp_level='DPCU' order by Name";
                    myclass_show_staff_list m1 = new myclass_show_staff_list();
                    m1.execute(qry);
                }
            }
        });

        rdo_block.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (rdo_block.isChecked())
                {
                    // Switching to block level empties and collapses the staff list to zero
                    // height. Staff reappear only after a block is chosen, through the block
                    // spinner listener set up in myclass_show_block.
                    lv_staff_list.setAdapter(null);
                    ViewGroup.LayoutParams params = lv_staff_list.getLayoutParams();
                    params.height = 0;
                    lv_staff_list.setLayoutParams(params);
                    lin_block.setVisibility(View.VISIBLE);
                    String qry = "select BLOCK_ID,BLOCK_NAME from M_Block where DISTRICT_ID='" + user_info.dist_code + "' order by BLOCK_NAME";
                    myclass_show_block m1 = new myclass_show_block();
                    m1.execute(qry);
                }
            }
        });

        // Index 0 is a placeholder, then one entry per year from 2022 through the current year.
        // For example, if the current year is 2024 the list is placeholder, 2022, 2023, 2024, and
        // position 2 gives year "2023".
        ArrayList<String> al_yy = new ArrayList<>();
        al_yy.add("---SELECT---");
        for (int yy = 2022; yy <= Utility.get_current_year(); yy++)
            al_yy.add("" + yy);

        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(this, R.layout.spinner_item_large, al_yy);
        ad_yy.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_year.setAdapter(ad_yy);

        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                int pos = cmb_year.getSelectedItemPosition();
                if (pos > 0)
                {
                    ArrayList<String> al_month = new ArrayList<>();
                    year = al_yy.get(pos);
                    // A past year offers all twelve months. The current year offers months only up
                    // to now, with get_current_month compared against 0..11 as a zero-based value:
                    // if it returns 2, the list is placeholder, Jan, Feb, Mar.
                    if (Integer.parseInt(year) < Utility.get_current_year())
                    {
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
                    else
                    {
                        al_month.add("---SELECT---");
                        if (Utility.get_current_month() >= 0) al_month.add("Jan");
                        if (Utility.get_current_month() >= 1) al_month.add("Feb");
                        if (Utility.get_current_month() >= 2) al_month.add("Mar");
                        if (Utility.get_current_month() >= 3) al_month.add("Apr");
                        if (Utility.get_current_month() >= 4) al_month.add("May");
                        if (Utility.get_current_month() >= 5) al_month.add("June");
                        if (Utility.get_current_month() >= 6) al_month.add("July");
                        if (Utility.get_current_month() >= 7) al_month.add("Aug");
                        if (Utility.get_current_month() >= 8) al_month.add("Sept");
                        if (Utility.get_current_month() >= 9) al_month.add("Oct");
                        if (Utility.get_current_month() >= 10) al_month.add("Nov");
                        if (Utility.get_current_month() >= 11) al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(staff_training_entry.this, R.layout.spinner_item_large, al_month);
                    ad_month.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_month.setAdapter(ad_month);
                    // A new month listener is attached on every year change so that it reads from
                    // this year's month list. Picking a new year does not clear month by itself;
                    // month is reset only when the new month spinner reports its own selection.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0)
                            {
                                // Because the placeholder sits at index 0, the position equals the
                                // month number: position 4 is Apr and gives month "4".
                                month = "" + pos;
                                month_name=al_month.get(pos);
                            }
                            else
                            {
                                month = "";
                                month_name = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else
                {
                    // Returning the year to the placeholder also clears the month values and
                    // empties the month spinner, so validate will reject the form.
                    year = "";
                    month = "";
                    month_name = "";
                    cmb_month.setAdapter(null);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // validate shows its own message dialog on failure, so nothing else is needed
                // here.
                if(validate()==true)
                {

                    android.app.AlertDialog.Builder bldr;
                    bldr = Utility.msgdlg(staff_training_entry.this, "Training Desk", "Are you Sure? Want to Save this Data.");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Data is written only after the user answers Yes; No just closes the
                            // dialog.
                            save_data();
                        }
                    });
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            return;
                        }
                    });
                    bldr.show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Builds one string of insert statements, one per staff row, and sends it in a single
     * background call. Each row view is read by position: the row is a LinearLayout whose first
     * child is a LinearLayout holding the checkbox at index 1, and the checkbox text is the
     * employee id. Only rows that are checked and still enabled are inserted; rows disabled by
     * show_existing_entry already have an entry for the module and are left out. Only rows that
     * currently have views, counted by getChildCount, are examined.
     */
    void save_data()
    {
        String qry = "";
        for(int i=0; i < lv_staff_list.getChildCount(); i++)
        {
            LinearLayout ll1 = (LinearLayout) lv_staff_list.getChildAt(i);
            LinearLayout row1 =  (LinearLayout)ll1.getChildAt(0) ;
            CheckBox chk_emp_id = (CheckBox) row1.getChildAt(1);
            if(chk_emp_id.isChecked()==true && chk_emp_id.isEnabled())
            {
                // Each statement ends with a space so that consecutive inserts stay separated in
                // the concatenated batch. The entry date comes from the database's getdate(), not
                // from the device.
                qry= qry +"insert into T_Staff_Training_Entry(year,month,month_name,emp_id,module_name,entry_by,entry_date) values('" + year + "','" + month + "','" + month_name + "','" + chk_emp_id.getText() + "','" + module_short_name + "','" + user_info.user_id + "',getdate()) ";
            }
        }

        myclass_save_data m1= new myclass_save_data();
        m1.execute(qry);
    }
    /**
     * Counts checked boxes across the row views, including disabled ones checked by
     * show_existing_entry. The checks run in order (year and month, then at least one staff, then
     * module), and only the first failure is reported. For example, with a year picked but no
     * month, the message asks for year and month even if no staff is checked.
     */
    boolean validate()
    {
        boolean flag   = true;
        String  msg    = "";
        int i=0,cnt=0;
        for(i=0; i < lv_staff_list.getChildCount(); i++)
        {
            LinearLayout ll1 = (LinearLayout) lv_staff_list.getChildAt(i);
             LinearLayout row1 =  (LinearLayout)ll1.getChildAt(0) ;
            CheckBox chk_emp_id = (CheckBox) row1.getChildAt(1);
            if(chk_emp_id.isChecked()==true) cnt++;
        }

        if(year.length()==0 || month.length()==0)
        {
            flag = false;
            msg="Please Select Training Year and Month also.";
        }
        else if(cnt==0)
        {
            flag = false;
            msg="Please Select Atleast One Staff.";
        }
        else if(module_short_name.length()==0)
        {
            flag = false;
            msg="Please Select Training Module.";
        }

        if( flag == false)
            Utility.msgdlg(staff_training_entry.this,"Training Desk",msg).show();

        return flag;
    }

    /**
     * Loads the module list. The response is split on ":::" into records and each record on "__"
     * into fields. The list continues only if the first record has at least two fields; otherwise
     * the raw response is shown as the message. The spinner's index 0 is a placeholder, so spinner
     * position pos maps back to record arr[pos-1].
     */
    class myclass_show_training_module extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params)
        {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            // The progress dialog is opened before the query and dismissed first thing in
            // onPostExecute.
            pd = ProgressDialog.show(staff_training_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            arr = res.split(":::");

            if(arr.length>=1 && arr[0].split("__").length>=2)
            {
                al.add(0, "---SELECT MODULE---");
                for (String str : arr)
                {
                    String[] dist = str.split("__");
                    if (dist.length == 2)
                        al.add(dist[1]);
                }

                ArrayAdapter<String> da = new ArrayAdapter<String>(staff_training_entry.this, R.layout.spinner_item_large, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_module_nm.setAdapter(da);
                cmb_module_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        int pos= cmb_module_nm.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // The spinner shows full names, but the short name is the value stored
                            // in T_Staff_Training_Entry and used by show_existing_entry and
                            // save_data.
                            module_short_name = arr[pos-1].split("__")[0];
                            module_full_name = arr[pos-1].split("__")[1];
                        }
                        else
                        {
                            module_short_name="";
                            module_full_name="";
                        }

                        // Existing entries are re-marked only when both a module and a staff level
                        // are chosen, because the list holds no staff rows before a radio is
                        // checked.
                        if(module_short_name.length()>0 && (rdo_district.isChecked() || rdo_block.isChecked()))
                            show_existing_entry();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) { }
                });
            }
            else
            {
                Utility.msgdlg(staff_training_entry.this, "SHG-HNS", res).show();
            }
        }
    }


    /**
     * Fetches staff records of the form Emp_ID__Name__Designation and fills the staff list. Any
     * response whose first record has fewer than two fields is reported as no staff found.
     */
    class myclass_show_staff_list extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params)
        {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(staff_training_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            int height=0;
            pd.dismiss();
            arr = res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>1)
            {
                // The list height is reserved at 140 per record, for example 5 staff give 700,
                // unless Utility.rows_height reports more. This makes room for the rows that
                // save_data, validate and show_existing_entry read as child views.
                for (String str : arr)
                    height = height+140;

                // The raw record array is passed to the adapter unchanged; each row splits its own
                // record.
                staff_training_entry.LstViewAdapter_for_show_staff adapter = new staff_training_entry.LstViewAdapter_for_show_staff(staff_training_entry.this, R.layout.template_staff_training_entry, R.id.lbl_template_staff_training_entry_emp_nm, arr);
                lv_staff_list.setAdapter(adapter);

                ViewGroup.LayoutParams params = lv_staff_list.getLayoutParams();
                params.height = Math.max(height, Utility.rows_height(lv_staff_list));
                lv_staff_list.setLayoutParams(params);
                // rows are laid out after this, so a module chosen first marks its trainings once they are
                if(module_short_name.length()>0)
                {
                    lv_staff_list.post(new Runnable()
                    {
                        @Override
                        public void run() { show_existing_entry(); }
                    });
                }
            }
            else
            {
                Utility.msgdlg(staff_training_entry.this, "SHG-HNS", "Staff Not Found. Please Add new Staff.").show();
            }
        }
    }
    /**
     * Adapter that draws one staff row per record, splitting the record on "__". A recycled row
     * keeps its ViewHolder in the view tag, so the findViewById lookups run only when a row is
     * first inflated.
     */
    class LstViewAdapter_for_show_staff extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter_for_show_staff(Context context, int vg, int id, String[] item_list)
        {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_staff_training_entry_sl);
                viewHolder.lbl_emp_nm = (TextView) rowView.findViewById(R.id.lbl_template_staff_training_entry_emp_nm);
                viewHolder.chk_emp_id = (CheckBox) rowView.findViewById(R.id.chk_template_staff_training_entry_emp_id);
                rowView.setTag(viewHolder);

            }
            // items[0] is the employee id and items[1] the name; the serial number is the 1-based
            // position.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText("" + (position + 1));
            // The employee id becomes the checkbox text, which save_data and show_existing_entry
            // read back as the emp_id value. The name is set as the hint of its label, not as its
            // text.
            viewHolder.chk_emp_id.setText(items[0]);
            viewHolder.lbl_emp_nm.setHint(items[1]);

            return rowView;
        }
        class ViewHolder
        {
            public TextView lbl_sl, lbl_emp_nm;
            public CheckBox chk_emp_id;
        }
    }


    /**
     * Loads the district's blocks as BLOCK_ID__BLOCK_NAME records. The spinner's index 0 is a
     * placeholder, so position pos maps to arr[pos-1], the same mapping used for modules.
     */
    class myclass_show_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params)
        {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(staff_training_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            arr = res.split(":::");

            if(arr.length>=1 && arr[0].split("__").length>=2)
            {
                al.add(0, "---SELECT BLOCK---");
                for (String str : arr)
                {
                    String[] dist = str.split("__");
                    if (dist.length == 2)
                        al.add(dist[1]);
                }

                ArrayAdapter<String> da = new ArrayAdapter<String>(staff_training_entry.this, R.layout.spinner_item_large, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // Choosing a real block stores its id and name for the add-staff
                            // button, then reloads the list with that block's BPIU staff.
                            block_id=arr[pos-1].split("__")[0];
                            block_name=arr[pos-1].split("__")[1];
                            String qry = "select Emp_ID,Name,Designation from M_Staff_Details where Block_ID='" + block_id + "' and emp_level='BPIU' order by Name";
                            myclass_show_staff_list m1 = new myclass_show_staff_list();
                            m1.execute(qry);
                        }
                        else
                        {
                            // Going back to the placeholder clears block_id, which makes the
                            // add-staff button refuse block level. The staff list already shown is
                            // left in place.
                            block_id="";
                            block_name="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else
            {
                Utility.msgdlg(staff_training_entry.this, "SHG-HNS", res).show();
            }
        }
    }


    /**
     * Sends the whole insert batch built by save_data through Connectivity.save_record_sql.
     */
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... params)
        {
            publishProgress("Please Wait...");
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(staff_training_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // A positive result is shown as the number of records saved; any other result gets the
            // already-saved message.
            if(Utility.str_to_int(res)>0)
                Utility.msgdlg(staff_training_entry.this, "Training Desk","Successfully "+ res +" Records are Saved.").show();

            else
            Utility.msgdlg(staff_training_entry.this, "Training Desk","Already training is Saved of selected month.").show();
        }
    }

    /**
     * Marks staff who already have an entry for the selected module. Each row's checkbox is first
     * unchecked and enabled, so marks from a previously chosen module are cleared. Then one count
     * query per row is run with the module short name and the employee id taken from the checkbox
     * text. When the count is above zero, the box is checked and disabled, so save_data skips it
     * and the user cannot uncheck it. Example: with three rows where only the second has an entry,
     * only the second ends up checked and locked.
     */
    void show_existing_entry()
    {
        for(int i=0; i < lv_staff_list.getChildCount(); i++)
        {
            LinearLayout ll1 = (LinearLayout) lv_staff_list.getChildAt(i);
            LinearLayout row1 =  (LinearLayout)ll1.getChildAt(0) ;
            CheckBox chk_emp_id = (CheckBox) row1.getChildAt(1);
            chk_emp_id.setChecked(false);
            chk_emp_id.setEnabled(true);
            String qry = "select count(*) from T_Staff_Training_Entry where module_name='" + module_short_name + "' and emp_id='" +  chk_emp_id.getText() + "'";
            String res = Connectivity.find_one_record_sql(qry);
            if (Utility.str_to_int(res) > 0)
            {
                chk_emp_id.setChecked(true);
                chk_emp_id.setEnabled(false);
            }
        }
    }

}
