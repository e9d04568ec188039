/*
 * Records which VOs received a chosen training on a chosen date, saving one row per checked VO.
 * onCreate starts two background SQL tasks: one fills the training spinner, and the other fills
 * the VO list, where each row has a checkbox. The date dialog, the spinner listener and the
 * checkboxes hold the user's choices in fields and views. validate checks them in a fixed order,
 * and save_data reads them back to build one batch of insert statements. The save task sends that
 * batch and closes the screen when the returned value is positive.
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class vo_hsc_training_entry_by_mrp extends AppCompatActivity {

    LinearLayout lin_top,lin_other_training;
    TextView lbl_training_date,lbl_training_date_ymd,btn_home,btn_submit;
    ImageView img_training_date;
    EditText txt_other_training;
    Spinner cmb_training_name;
    ListView lstview;

    DatePickerDialog dt;
    /**
     * Holds the picked training date. It starts at the current moment and is passed back as the
     * initial value each time the dialog is reopened.
     */
    final Calendar myCalendar_training_date = Calendar.getInstance();

    /**
     * Calendar months are zero-based, so 2023, 0 and 1 make the earliest selectable date 1 January
     * 2023.
     */
    int min_yy=2023;
    int min_mm=0;
    int min_dd=1;
    /**
     * Both fields are set by the spinner listener and reset to empty when the prompt entry is
     * chosen. An empty training_id is what validate rejects.
     */
    String training_id="",training_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vo_hsc_training_entry_by_mrp);
        lin_top=findViewById(R.id.lin_top);
        // A long press shows the class file name. Returning false leaves the long click
        // unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(vo_hsc_training_entry_by_mrp.this,"SHG Portal","vo_hsc_training_entry_by_mrp.java").show();
                return false;
            }
        });
        lin_other_training=findViewById(R.id.lin_vo_hsc_training_other_training);
        lin_other_training.setVisibility(View.GONE);
        lbl_training_date=findViewById(R.id.lbl_vo_hsc_training_entry_date);
        lbl_training_date_ymd=findViewById(R.id.lbl_vo_hsc_training_entry_date_ymd);
        img_training_date=findViewById(R.id.img_vo_hsc_training_entry_date);
        txt_other_training=findViewById(R.id.txt_vo_hsc_training_entry_other_training_name);
        cmb_training_name=findViewById(R.id.cmb_vo_hsc_training_entry_training_name);
        lstview=findViewById(R.id.lst_vo_hsc_training_lv1);

        btn_home=findViewById(R.id.btn_vo_hsc_training_entry_home);
        btn_submit=findViewById(R.id.btn_vo_hsc_training_entry_submit);

        // Only active trainings are loaded. The spinner code expects each result row to carry
        // exactly two fields, id and name.
        String qry="select Training_ID,Training_Name from M_CLF_SAC_Training_Name where Active=1";
        myclass_add_training m1=new myclass_add_training();
        m1.execute(qry);

        // Selects VOs whose parent CBO is the user's CLF in M_Profile, unioned with VOs mapped to
        // this user as MRP with approved_by_bpm=1. It joins them to M_CBO for id, name, Hindi name
        // and a formation date in style 105 (dd-mm-yyyy), ordered by name.
        String qry1="select t1.CBO_ID,t1.CBO_Name,t1.CBO_NAME_HINDI,convert(varchar(20),t1.Formation_Date,105) as fdate from CBO_DATA.dbo.M_CBO t1 join (select convert(varchar(20),CBO_ID) collate database_default as vo_id " +
                "  from CBO_DATA.dbo.MP_PARENT_CBO where PARENT_CBO_ID collate database_default in(select clf_id from M_Profile where user_id='"+user_info.user_id+"') union select convert(varchar(20),vo_id) as vo_id from  " +
                "MP_MRP_VO  where  approved_by_bpm=1 and MRP_ID ='"+user_info.user_id+"')t2 on t1.CBO_ID=t2.vo_id order by t1.CBO_Name";
        myclass_show_all_mapped_vo m2=new myclass_show_all_mapped_vo();
        m2.execute(qry1);

        lbl_training_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt = new DatePickerDialog(vo_hsc_training_entry_by_mrp.this, dob, myCalendar_training_date
                        .get(Calendar.YEAR), myCalendar_training_date.get(Calendar.MONTH),
                        myCalendar_training_date.get(Calendar.DAY_OF_MONTH));

                // earliest selectable date
                Calendar c1 = Calendar.getInstance();
                // Only the date fields are replaced, so c1 keeps the current time of day. The
                // minimum is 1 January 2023 at that time.
                c1.set(Calendar.YEAR,min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DATE, min_dd);
                long milliseconds1 = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(milliseconds1);

                Calendar c2 = Calendar.getInstance();
                // Adding zero days leaves c2 at the current moment, so no future date can be
                // picked.
                c2.add(Calendar.DATE, 0);
                long milliseconds2 = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(milliseconds2);

                dt.show();
            }
        });
        img_training_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the label's setup so the icon and the label open the same bounded
                // dialog.
                dt = new DatePickerDialog(vo_hsc_training_entry_by_mrp.this, dob, myCalendar_training_date
                        .get(Calendar.YEAR), myCalendar_training_date.get(Calendar.MONTH),
                        myCalendar_training_date.get(Calendar.DAY_OF_MONTH));

                // earliest selectable date
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR,min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DATE, min_dd);
                long milliseconds1 = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(milliseconds1);

                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.DATE, 0);
                long milliseconds2 = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(milliseconds2);
                dt.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation appears only after validate passes. save_data runs only on Yes,
                // and No just closes the dialog.
                if(validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(vo_hsc_training_entry_by_mrp.this, "SHG Portal", "Are you Sure? Want to Save this Data.");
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

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything.
                finish();
            }
        });

    }

    /**
     * Writes the visible date as dd-MM-yyyy and a hidden yyyy-MM-dd copy. validate checks the
     * hidden copy, and save_data inserts it as Training_Date.
     */
    private void updatedob() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        lbl_training_date.setText(sdf.format(myCalendar_training_date.getTime()));
        lbl_training_date_ymd.setText(convert_date_dmy_to_ymd(""+lbl_training_date.getText()));
    }

    /**
     * Reformats a day-month-year string. For example, 25-03-2024 becomes 2024-03-25.
     */
    String convert_date_dmy_to_ymd(String srcdate){
        String target="";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = originalFormat.parse(srcdate);
            target = targetFormat.format(date);
        }
        catch (Exception ss){ }
        return target;
    }

    /**
     * DatePicker's monthOfYear is zero-based like Calendar's MONTH, so the values are stored
     * unchanged before the labels are refreshed.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_training_date.set(Calendar.YEAR, year);
            myCalendar_training_date.set(Calendar.MONTH, monthOfYear);
            myCalendar_training_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedob();
        }
    };

    void save_data(){
        double lat_val=Utility.getLat(this);
        double long_val=Utility.getLong(this);
        String address= Utility.getCurrentLocation(this);

        String qry="";

        // Walks the list's current child views. Each must be a TableLayout whose first TableRow
        // holds the name TextView at index 0 and the checkbox at index 2, as the row template lays
        // them out.
        for (int i=0;i < lstview.getChildCount();i++) {
            TableLayout tl=(TableLayout)lstview.getChildAt(i);
            TableRow row=(TableRow) tl.getChildAt(0);
            TextView lbl_vo_nm = (TextView) row.getChildAt(0);
            CheckBox chk_selected = (CheckBox) row.getChildAt(2);
            String s= ""+lbl_vo_nm.getText();
            // The VO id comes from the checkbox content description that getView set from the
            // row's first field.
            String vo_id=""+chk_selected.getContentDescription();
            int att=0;
            if(chk_selected.isChecked())
                att=1;
            // Unchecked rows are skipped. Each checked row appends one insert with the same date,
            // training, user, location and server-side getdate() entry time.
            if(att==1){
                // single quotes doubled so free text cannot break the SQL literal
                qry= qry + "insert into T_CLF_SAC_VO_HSC_Training(District_ID,Block_ID,CLF_ID,Training_Date,Training_ID,Other_Training_Name,Training_Given_to,Trained_VO_ID,Entry_By,Entry_Date,Lat_Val,Long_Val,Address) values('"+user_info.dist_code+"','"+user_info.block_code+"','"+user_info.clf_id+"','"+ lbl_training_date_ymd.getText() +"','"+ training_id +"',N'"+ (lin_other_training.getVisibility()==View.VISIBLE ? String.valueOf(txt_other_training.getText()).replace("'", "''") : "") +"','VO','"+vo_id+"','"+ user_info.user_id +"',getdate(),'"+lat_val+"','"+long_val+"',N'"+ String.valueOf(address).replace("'", "''") +"') ";
            }
        }

        // qry stays empty when no row is checked, so no save task starts and no message is shown.
        if(qry.length()>10){
            myclass_save_data m1 = new myclass_save_data();
            m1.execute(qry);
        }

    }

    /**
     * The checks stop at the first failure, so only one message appears: date first, then
     * training, then the Others text. The Others test compares training_name case-insensitively
     * and ignores surrounding spaces in the typed text.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";

        // ----------training date
        if(lbl_training_date_ymd.getText().length()==0){
            flag=false;
            msg="Please Select Training Date.";
        }
        // ----------training name
        else if(training_id.length()==0){
            flag=false;
            msg="Please Select Training Name.";
        }
        // ----------Others training name
        else if(training_name.equalsIgnoreCase("Others") && txt_other_training.getText().toString().trim().length()==0){
            flag=false;
            msg="Please Enter Others Training Name";
        }

        if(!flag){
            Utility.msgdlg(this,"SHG Portal",msg).show();
        }
        return flag;

    }

    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        // The result is split into rows on ":::" and fields on "__". It counts as data only when
        // the first row has more than one field; otherwise the adapter is removed and the list
        // collapses to zero height.
        if(arr.length>=1 && arr[0].split("__").length>1){
            int height=0;
            for(String str:arr){
                al.add(str);
                // Allows 165 pixels per row. With 4 rows that is 660, and the final height is the
                // larger of this and Utility.rows_height.
                height+=165;
            }
            LstViewAdapter da=new LstViewAdapter(this, R.layout.template_vo_hsc_training_entry_by_mrp, R.id.lbl_template_vo_hsc_training_vo_nm, arr);
            lstview.setAdapter(da);

            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=Math.max(height,Utility.rows_height(lstview));
            lstview.setLayoutParams(params);
        }
        else{
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }
    }

    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        ArrayList<String> desc;
        String[] item_list;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder;
            // A fresh row view is inflated only when none is recycled. Its holder is stored as the
            // tag so later calls skip the findViewById lookups.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.lbl_vo_nm = (TextView) rowView.findViewById(R.id.lbl_template_vo_hsc_training_vo_nm);
                viewHolder.lbl_fdate = (TextView) rowView.findViewById(R.id.lbl_template_vo_hsc_training_formation_date);
                viewHolder.chk_selected = (CheckBox) rowView.findViewById(R.id.chk_template_vo_hsc_training_vo_selected);
                rowView.setTag(viewHolder);
            }

            // Fields follow qry1's column order: id, name, Hindi name, formation date. Index 2 is
            // not shown here.
            final String[] items = item_list[position].split("__");

            // fill data
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_vo_nm.setText(items[1]);
            viewHolder.lbl_fdate.setText(items[3]);
            // The content description carries the VO id, which save_data reads back from the
            // checkbox.
            viewHolder.chk_selected.setContentDescription(items[0]);
            return rowView;
        }
        class ViewHolder {
            public TextView lbl_vo_nm,lbl_fdate;
            public CheckBox chk_selected;
        }
    }

    class myclass_add_training extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String[] arr;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_hsc_training_entry_by_mrp.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // arr is kept as a field because the spinner listener maps positions back into it
            // after this method returns.
            arr=res.split(":::");
            if(arr.length>=1&&arr[0].split("__").length>1){
                // The prompt sits at position 0, so spinner position p corresponds to arr[p-1].
                // For example, position 2 reads arr[1].
                al.add(0,"---SELECT TRAINING---");
                for(String str:arr){
                    String[] dist=str.split("__");
                    // Only rows with exactly two fields become spinner entries.
                    if(dist.length==2)
                        al.add(str.split("__")[1]);
                }

                ArrayAdapter<String> da = new ArrayAdapter<String>(vo_hsc_training_entry_by_mrp.this,
                        android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_training_name.setAdapter(da);

                cmb_training_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                        // The Others field is hidden on every selection and shown again only when
                        // the chosen training id is the text "10".
                        lin_other_training.setVisibility(View.GONE);
                        int pos = cmb_training_name.getSelectedItemPosition();
                        if (pos > 0) {
                            training_id=arr[pos - 1].split("__")[0];
                            training_name=arr[pos - 1].split("__")[1];
                            if(training_id.equalsIgnoreCase("10"))
                                lin_other_training.setVisibility(View.VISIBLE);
                        } else {
                            training_id="";
                            training_name="";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
            else{
                Utility.msgdlg(vo_hsc_training_entry_by_mrp.this,"SHG Portal","Training Not Found.").show();
            }
        }
    }

    class myclass_show_all_mapped_vo extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res= Connectivity.get_records_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_hsc_training_entry_by_mrp.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            // The list is filled before the progress dialog is dismissed, so the dialog stays up
            // while rows are laid out.
            disp_all(res);
            pd.dismiss();
        }
    }

    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String rs= Connectivity.save_record_sql(strings[0]);
            return rs;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_hsc_training_entry_by_mrp.this, "ProgressDialog",
                    "Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // A result that parses to a positive integer counts as success, and the dialog's OK
            // closes the screen. Otherwise a failure message appears and the screen keeps its
            // selections for another try.
            if(Utility.str_to_int(res)>0){
                AlertDialog.Builder bldr = Utility.msgdlg(vo_hsc_training_entry_by_mrp.this, "SHG Portal", "रिपोर्ट सफलतापूर्वक जमा हो गया है |");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                bldr.show();
            }
            else
                Utility.msgdlg(vo_hsc_training_entry_by_mrp.this, "SHG Portal", "Data not Submiteed.").show();
        }
    }

}
