/*
 * Lists entrepreneur profiles with loan details for a chosen block of the user's district and
 * deletes the rows the user checks. onCreate loads the blocks; choosing one sets block_id and
 * calls show_entpreneur_list, whose task passes the result to disp_all, which fills the list and
 * shows the delete button only when there are rows. The delete button gathers the SL of each
 * checked row into qry_del, asks for confirmation, runs the batch, and on a positive result
 * reloads the list. Server results use ":::" between rows and "__" between columns.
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

public class update_entrepreneur_profile extends AppCompatActivity {
    LinearLayout lin_top;
    Spinner cmb_block;
    ListView lstview;
    String block_id="";
    /**
     * Held in a field because the confirmation callback reads it after the click handler returns;
     * each click rebuilds it from scratch.
     */
    String qry_del="";
    Button btn_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_entrepreneur_profile);

        lin_top = (LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr = Utility.msgdlg(update_entrepreneur_profile.this,"Jeevika","update_entrepreneur_profile.java");
                bldr.show();
                return false;
            }
        });

        cmb_block = (Spinner)findViewById(R.id.cmb_update_ent_block);
        lstview = (ListView)findViewById(R.id.lst_update_entreprenuer_list);
        btn_delete = (Button)findViewById(R.id.btn_update_entreprenuer_delete);
        // Stays hidden until disp_all finds at least one row.
        btn_delete.setVisibility(View.GONE);

        String qry = "Select Block_ID,Block_Name from M_Block where District_ID='"+user_info.dist_code+"' order by block_name";
        myclass_add_item_in_block m1 = new myclass_add_item_in_block();
        m1.execute(qry);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qry_del="";
                for(int i=0;i<lstview.getChildCount();i++){
                    TableLayout l1 = (TableLayout)lstview.getChildAt(i);
                    TableRow row1 = (TableRow)l1.getChildAt(0);
                    // The checkbox is cell 1 of the row's first TableRow; its content description
                    // holds the row's SL, set by the adapter, which identifies the profile to
                    // delete.
                    CheckBox chk1 = (CheckBox)row1.getChildAt(1);
                    if(chk1.isChecked()){
                        qry_del = qry_del+" delete from M_Entrepreneur_Profile where sl='"+chk1.getContentDescription()+"' ";
                    }
                }

                // An empty string means nothing was checked, so no confirmation is shown.
                if(qry_del.length()>1){
                    AlertDialog.Builder bldr = Utility.msgdlg(update_entrepreneur_profile.this,"Jeevika","Are you sure? Want to Delete Seleted Entrepreneur User !");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {    }
                    });

                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The batch runs from the Yes handler itself; only when str_to_int of
                            // the result is above zero is success reported and the list reloaded.
                            String res = Connectivity.save_record_sql(qry_del);
                            if(Utility.str_to_int(res)>0){
                                AlertDialog.Builder bldr = Utility.msgdlg(update_entrepreneur_profile.this,"Jeevika","Successfully Deleted Entrepreneur User.");
                                bldr.show();
                                show_entpreneur_list();

                            }

                        }
                    });
                    bldr.show();
                }

            }
        });


    }

    /**
     * Rows hold user id, SL, a multi-line text of parent CBO name, CBO name, name and husband
     * name, and loan amount with date in style 105 plus enterprise name; the inner joins drop
     * profiles without a loan disbursement or CBO parent.
     */
    void show_entpreneur_list(){
        String qry ="select distinct t1.User_ID,t1.SL,concat(t5.CBO_Name collate database_default,'\n', t2.CBO_Name " +
                "collate database_default,'\n',t1.Name,'\n(',t1.Husband_Name,')')name," +
                "concat(t6.Loan_Amount,'\n(',convert(varchar(20),t6.Loan_Date,105),')','\n',t3.Enterprise_Name ) as loan_rec_date " +
                "from M_Entrepreneur_Profile t1 join " +
                "M_Loan_Disbursment t6 on t1.User_ID=t6.Entrepreneur_ID join CBO_DATA.dbo.M_CBO t2 on " +
                "t1.SHG_ID collate database_default=t2.CBO_ID join CBO_DATA.dbo.MP_PARENT_CBO t4 on " +
                "t1.SHG_ID collate database_default=t4.CBO_ID join CBO_DATA.dbo.M_CBO t5 on " +
                "t4.PARENT_CBO_ID collate database_default=t5.CBO_ID join M_Enterprise t3 on " +
                "t6.Enterprise_ID=t3.Enterprise_ID  where t1.Block_id='"+block_id+"' ";

        myclass_show_all_ent m1 = new myclass_show_all_ent();
        m1.execute(qry);
    }

    /**
     * A first row with at most one "__" field, such as an empty result, clears and collapses the
     * list and hides the delete button.
     */
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr = res.split(":::");

        if(arr.length < 1 ||  (arr[0].split("__")).length <= 1 ){
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
            btn_delete.setVisibility(View.GONE);
        }
        else{
            // Each row is budgeted 285 pixels because the row text spans several lines, so two
            // rows give 570; the larger of this and Utility.rows_height is used.
            int height=0;
            for(String str:arr){
                al.add(str);
                height +=285;
            }
            LstViewAdapter adapter = new LstViewAdapter(this,R.layout.template_update_entrepreneur_profile,R.id.lbl_template_update_shg_name,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height=Math.max(height,Utility.rows_height(lstview));
            lstview.setLayoutParams(params);
            btn_delete.setVisibility(View.VISIBLE);

        }
    }

    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_update_ent_sl);
                viewHolder.chk_user_id = (CheckBox) rowView.findViewById(R.id.chk_template_update_ent_user_id);
                viewHolder.lbl_shg_nm = (TextView) rowView.findViewById(R.id.lbl_template_update_shg_name);
                viewHolder.lbl_loan_amt = (TextView) rowView.findViewById(R.id.lbl_template_update_loan_amt);
                rowView.setTag(viewHolder);
            }
            // Column 0 (user id) becomes the checkbox text and column 1 (SL) its content
            // description, which the delete handler reads back; the serial shown is position plus
            // one, not SL.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText(""+(position+1));
            viewHolder.chk_user_id.setText(items[0]);
            viewHolder.chk_user_id.setContentDescription(items[1]);
            viewHolder.lbl_shg_nm.setText(items[2]);
            viewHolder.lbl_loan_amt.setText(items[3]);
            return rowView;
        }
        class ViewHolder {
            public TextView lbl_sl,lbl_shg_nm,lbl_loan_amt;
            public CheckBox chk_user_id;
        }
    }
    class myclass_show_all_ent extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(update_entrepreneur_profile.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }

    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(update_entrepreneur_profile.this, "ProgressDialog", "Wait for a few Seconds");
        }

        /**
         * Rows that do not split into exactly two fields are skipped, so an error text leaves only
         * the placeholder in the spinner.
         */
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1){
                al.add(0,"---SELECT BLOCK---");
                for(String s:arr)
                {
                    String[] vo=s.split("__");
                    if(vo.length==2)
                        al.add(vo[1]);
                }
                ArrayAdapter<String> da =new ArrayAdapter<String>(update_entrepreneur_profile.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The placeholder sits at index 0, so position pos maps to arr[pos-1]:
                        // position 1 reads the first block row.
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0){
                            block_id=arr[pos-1].split("__")[0];
                            show_entpreneur_list();

                        }
                        else
                        {
                            // Clearing block_id leaves the current list as it is; only choosing a
                            // block reloads it.
                            block_id="";

                        }
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }
}
