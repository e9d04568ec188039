/*
 * Shows the VO-to-MRP mappings in the signed-in user's block and lets the user approve them in
 * bulk. onCreate runs a SQL query through myclass_show_all_vo, whose result string disp_all splits
 * into rows for LstViewAdapter. Typing in the search box re-runs the query with a name or user-id
 * prefix filter. Ticking the approval box reveals the submit button. After a confirmation dialog,
 * save_Approval_Of_MRP_mapping_with_VO reads each row's checkbox and builds update or delete
 * statements, which myclass_save_data executes before closing the screen.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_mapped_vo_to_mrp_for_approval extends AppCompatActivity {
    LinearLayout lin_top;
    ListView lstview;
    EditText txt_srch;
    Button btn_submit;
    /**
     * Gates the submit button: the button is visible only while this box is ticked.
     */
    CheckBox chk_give_approval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_mapped_vo_to_mrp_for_approval);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(show_mapped_vo_to_mrp_for_approval.this,"Jeevika","show_mapped_vo_to_mrp_for_approval.java").show();
                return false;
            }
        });
        btn_submit = (Button) findViewById(R.id.btn_show_mapped_vo_to_mrp_for_approval_submit);
        lstview = (ListView) findViewById(R.id.lst_show_mapped_vo_to_mrp_for_approval);
        chk_give_approval = (CheckBox) findViewById(R.id.chk_show_mapped_vo_to_mrp_for_approval);
        txt_srch = (EditText) findViewById(R.id.txt_show_mapped_vo_to_mrp_for_approval_srch);
        // Hidden at start so that nothing can be submitted before the approval box is ticked.
        btn_submit.setVisibility(View.GONE);

        // Each result row carries vo_id, CBO_Name, Formation_Date, MRP name and MRP user_id in
        // that order, and getView reads the fields by that position.
        String qry = "select t1.vo_id,t2.CBO_Name,t2.Formation_Date,t3.name,t3.user_id from "
                + "shg_hns.dbo.MP_MRP_VO t1 join cbo_data.dbo.M_CBO t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default "
                + "join shg_hns.dbo.M_Profile t3 on t1.mrp_id=t3.user_id where t2.Block_ID='"+user_info.block_code+"' "
                + "order by t3.name, t2.CBO_Name";
        // An AsyncTask can be executed only once, so each query gets a fresh task instance.
        myclass_show_all_vo m1=new myclass_show_all_vo();
        m1.execute(qry);

        chk_give_approval.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btn_submit.setVisibility(View.VISIBLE);
                }
                else{
                    btn_submit.setVisibility(View.GONE);
                }
            }
        });

        txt_srch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // quotes are doubled so the search text cannot break out of the SQL literal
                String srch = txt_srch.getText().toString().replace("'", "''");
                // Same query as in onCreate, plus a prefix match on MRP name or user id; for
                // example, typing "ra" matches names and ids beginning with ra.
                String qry = "select t1.vo_id,t2.CBO_Name,t2.Formation_Date,t3.name,t3.user_id from "
                        + "shg_hns.dbo.MP_MRP_VO t1 join cbo_data.dbo.M_CBO t2 on t1.vo_id collate database_default=t2.CBO_ID collate database_default "
                        + "join shg_hns.dbo.M_Profile t3 on t1.mrp_id=t3.user_id where t2.Block_ID='"+user_info.block_code+"' "
                        + "and (t3.name like '"+srch+"%' or t3.user_id like '"+srch+"%') "
                        + "order by t3.name, t2.CBO_Name";
                // Runs on every text change, so each keystroke starts its own load and its own
                // progress dialog.
                myclass_show_all_vo m1=new myclass_show_all_vo();
                m1.execute(qry);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder bldr = Utility.msgdlg(show_mapped_vo_to_mrp_for_approval.this,"Jeevika","Are you sure? Want to Submit the Approval.");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Runs only after the user confirms with "Yes"; "No" closes the dialog
                        // without saving.
                        save_Approval_Of_MRP_mapping_with_VO();
                    }
                });
                bldr.show();
            }
        });
    }

    /**
     * Builds one batch string of SQL statements joined by ":::": a ticked row approves its mapping
     * and an unticked row deletes it.
     */
    void save_Approval_Of_MRP_mapping_with_VO() {
        TableLayout tl1;
        TableLayout tl2;
        TableRow row1;
        TableRow row2;
        TextView txt_vo_id;
        CheckBox chk_status;
        String qry = "";
        // Walks the row views the ListView currently holds as children, not the adapter's full
        // data array.
        for(int i=0;i<lstview.getChildCount();i++) {
            tl1 = (TableLayout) lstview.getChildAt(i);
            tl2 = (TableLayout) lstview.getChildAt(i);
            row1 = (TableRow) tl1.getChildAt(0);
            row2 = (TableRow) tl2.getChildAt(0);
            // Child positions 1 and 4 depend on the order of views in the row template's first
            // TableRow: the VO id label and the status checkbox.
            txt_vo_id = (TextView) row1.getChildAt(1);
            chk_status = (CheckBox) row1.getChildAt(4);

            // A ticked row sets approved_by_bpm to '1'; an unticked row removes the mapping from
            // MP_MRP_VO.
            if(chk_status.isChecked()){
                qry += "update MP_MRP_VO set approved_by_bpm='1' where VO_ID='"+txt_vo_id.getText()+"':::";
            }
            else{
                qry += "delete from MP_MRP_VO where VO_ID='"+txt_vo_id.getText()+"':::";
            }
        }

        // With no rows, qry stays empty and split yields a single empty string of length 0, so the
        // "No any VOs" dialog is shown instead of starting a save.
        if(qry.split(":::")[0].length()>1){
            myclass_save_data m1=new myclass_save_data();
            m1.execute(qry);
        }
        else{
            Utility.msgdlg(this,"Jeevika","No any VOs for Approval.").show();
        }
    }

    /**
     * Executes the ":::"-joined statements one by one in the background, counts the approvals that
     * succeeded, and closes the activity after the user acknowledges the result.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        protected String doInBackground(String... param) {
            String res="";
            int net_succ=0;
            String[] qry_arr=param[0].split(":::");
            for(String qry:qry_arr) {
                // Both statement kinds start with a six-letter verb, so substring(0,6) tells them
                // apart; only updates that return "1" are counted, and deletes never add to the
                // count.
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1") && qry.substring(0,6).equalsIgnoreCase("update")){
                    net_succ+=1;
                }
            }
            // For example, if 3 updates succeed, the message reports approval of 3 VO-Mappings;
            // with none, res stays as initialised.
            if(net_succ>0){
                res="Successfully Submitted Approval of "+net_succ+" VO-Mapping with MRP.";
            }
            return res;
        }
        protected void onPreExecute() {
            pd= ProgressDialog.show(show_mapped_vo_to_mrp_for_approval.this, "ProgressDialog",
                    "Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            // The progress dialog is dismissed before the result dialog is shown.
            pd.dismiss();
            AlertDialog.Builder bldr = Utility.msgdlg(show_mapped_vo_to_mrp_for_approval.this,"Jeevika",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Pressing OK finishes the activity, whatever the outcome.
                    finish();
                }
            });
            bldr.show();
        }
    }

    /**
     * Fetches rows for the given query off the UI thread and hands the raw result string to
     * disp_all.
     */
    class myclass_show_all_vo extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        protected String doInBackground(String... param) {
            String res= Connectivity.get_records_sql(param[0]);
            return res;
        }
        protected void onPreExecute() {
            pd= ProgressDialog.show(show_mapped_vo_to_mrp_for_approval.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String result) {
            // The list is filled before the progress dialog is dismissed.
            disp_all(result);
            pd.dismiss();
        }
    }
    public void disp_all(String res) {
        ArrayList<String> al = new ArrayList<String>();
        String[] arr=res.split(":::");
        // The result is treated as data only if its first record splits into more than one "__"
        // field; otherwise the list is cleared.
        if(arr.length>=1 && arr[0].split("__").length>1) {
            int height=0;
            for(String str:arr) {
                al.add(str);
                // Adds 160 per row, so 3 rows give 480; the larger of this value and
                // Utility.rows_height becomes the list height.
                height+=160;
            }

            LstViewAdapter adapter=new LstViewAdapter(this,
                    R.layout.template_show_mapped_vo_to_mrp_for_approval,
                    R.id.lbl_template_show_mapped_vo_to_mrp_for_approval_vo_nm,
                    arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = Math.max(height, Utility.rows_height(lstview));
            lstview.setLayoutParams(params);
        }
        else {
            // With no data, the adapter is removed and the height is set to 0, so the list takes
            // no space.
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        }
    }
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id,
                              String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;

        }
        /**
         * Reuses convertView when it is given, so the holder's views are looked up only when a row
         * is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.lbl_sl=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_vo_to_mrp_for_approval_sl);
                viewHolder.lbl_vo_id=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_vo_to_mrp_for_approval_vo_id);
                viewHolder.lbl_vo=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_vo_to_mrp_for_approval_vo_nm);
                viewHolder.lbl_mrp_id=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_vo_to_mrp_for_approval_mrp_nm);
                viewHolder.chk_status=(CheckBox) rowView.findViewById(R.id.chk_template_show_mapped_vo_to_mrp_for_approval_status);

                rowView.setTag(viewHolder);
            }

            // Fields are split on "__" in query column order: 0 vo_id, 1 CBO name, 2 formation
            // date, 3 MRP name, 4 MRP user id.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            viewHolder.lbl_vo_id.setText(items[0]);
            viewHolder.lbl_vo.setText(items[1]+"\n("+items[2]+")");
            viewHolder.lbl_mrp_id.setText(items[3]+"\n("+items[4]+")");
            // Each bind ticks the box, so every row starts out approved and the user unticks the
            // rows whose mappings are to be deleted.
            viewHolder.chk_status.setChecked(true);
            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_vo_id;
            public TextView lbl_vo;
            public TextView lbl_mrp_id;
            public CheckBox chk_status;
        }
    }
}
