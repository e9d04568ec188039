/*
 * Lets the user pick a block in their district, then a cnrp in that block, then shows the VOs
 * mapped to that cnrp and removes the mapping of each VO whose checkbox the user clears. Control
 * runs through a chain of AsyncTasks: onCreate loads blocks, choosing a block loads cnrp entries,
 * choosing a cnrp loads the mapped VOs into the list through disp_all, and submit sends delete
 * statements and then reloads that list. Server results come back as one string, with rows split
 * by ":::" and columns by "__". The block_code and cnrp_id fields hold the current spinner choices
 * shared by the listeners and the save path.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class unmap_cnrp_vo extends AppCompatActivity {
    LinearLayout lin_top;
    TextView lbl_dist_nm;
    Spinner cmb_block,cmb_cnrp;
    ListView lstview;
    Button btn_submit;
    String[] arr_vo;
    /**
     * Empty strings mean no selection; the spinner listeners reset these to empty when the
     * placeholder at position 0 is chosen.
     */
    String block_code = "",block_nm="";
    /**
     * cnrp_id is read again by the save task to reload the list after unmapping, so it must still
     * hold the chosen cnrp when submit is pressed.
     */
    String cnrp_id = "",cnrp_nm="";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unmap_cnrp_vo);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // Returning false leaves the long click unconsumed; the dialog only shows the source file
        // name.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr=Utility.msgdlg(unmap_cnrp_vo.this,"Jeevika","unmap_cnrp_vo.java");
                bldr.show();
                return false;
            }
        });

        lbl_dist_nm=(TextView) findViewById(R.id.lbl_unmap_cnrp_vo_dist);
        cmb_block=(Spinner) findViewById(R.id.cmb_unmap_cnrp_vo_block);
        cmb_cnrp=(Spinner) findViewById(R.id.cmb_unmap_cnrp_vo_cnrp);
        lstview=(ListView) findViewById(R.id.lst_unmap_cnrp_vo_lv1);

        btn_submit=(Button) findViewById(R.id.btn_unmap_cnrp_vo_save);

        lbl_dist_nm.setText(user_info.dist_nm);

        // The query returns two columns per row, which is what the block task expects: rows that
        // do not split into exactly two fields are left out of the spinner.
        String block_qry="select BLOCK_ID,BLOCK_NAME from cbo_data.dbo.m_block where DISTRICT_ID='"+user_info.dist_code+"' order by BLOCK_NAME";
        myclass_add_item_in_block m1=new myclass_add_item_in_block();
        m1.execute(block_qry);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_records();
            }
        });
    }
    /**
     * Shows the mapped VOs; if the first row has at most one "__" field, as with an empty result
     * or a plain message, the list is cleared and collapsed to zero height instead.
     */
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr = res.split(":::");

        if (arr.length < 1 || (arr[0].split("__")).length <= 1 ) {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
        } else {
            // Each row is budgeted 125 pixels, so three rows give 375; the list gets the larger of
            // this and Utility.rows_height for the list.
            int height = 0;
            for (String str:arr) {
                al.add(str);
                height += 125;
            }
            LstViewAdapter adapter = new LstViewAdapter(this,R.layout.template_unmap_cnrp_vo,R.id
                    .lbl_template_unmap_cnrp_vo_id,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = Math.max(height, Utility.rows_height(lstview));
            lstview.setLayoutParams(params);

        }
    }
    /**
     * Builds one batch of delete statements from the list rows present as child views; the cast
     * chain relies on the row template having a TableRow first, the VO id in cell 0 and the
     * checkbox in cell 3.
     */
    void save_records(){
        String qry="";
        for(int i=0;i<lstview.getChildCount();i++){
            TableLayout l1=(TableLayout) lstview.getChildAt(i);
            TableRow row1=(TableRow) l1.getChildAt(0);
            TextView lbl_vo_id= (TextView) row1.getChildAt(0);
            CheckBox chk1=(CheckBox) row1.getChildAt(3);
            String uid=lbl_vo_id.getText()+"";
            int active=0;
            if(chk1.isChecked())
                active=1;
            // Only cleared boxes produce a delete: with V1 cleared and V2 checked, the batch holds
            // one statement, for V1.
            if(active==0)
                qry= qry+"Delete from  mp_vo_cnrp where vo_id='"+uid+"' ";

        }

        // If every box stays checked the batch is empty and nothing is sent; any single delete
        // statement is longer than 10 characters.
        if(qry.length()>10){
            myclass_save_unmap_status m1=new myclass_save_unmap_status();
            m1.execute(qry);
        }
    }
    /**
     * Each item is one server row split by "__" into VO id, name, formation date and status, so
     * every row needs at least four fields; status "1" checks the box.
     */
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
            // This fresh holder is only filled when a new row view is inflated; for a recycled
            // view it is replaced by the holder stored in the tag.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_vo_id = (TextView) rowView.findViewById(R.id.lbl_template_unmap_cnrp_vo_id);
                viewHolder.lbl_vo_nm = (TextView) rowView.findViewById(R.id.lbl_template_unmap_cnrp_vo_nm);
                viewHolder.lbl_fdate = (TextView) rowView.findViewById(R.id.lbl_template_unmap_cnrp_vo_fdate);
                viewHolder.chk_status = (CheckBox) rowView.findViewById(R.id.chk_template_unmap_cnrp_vo_status);
                rowView.setTag(viewHolder);
            }
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_vo_id.setText(items [0]);
            viewHolder.lbl_vo_nm.setText(items [1]);
            viewHolder.lbl_fdate.setText(items[2]);
            viewHolder.chk_status.setChecked(items[3].equals("1"));
            return rowView;
        }
        class ViewHolder {
            public TextView lbl_vo_id,lbl_vo_nm,lbl_fdate;
            public CheckBox chk_status;
        }
    }


    /**
     * Sends the delete batch through Connectivity.save_record_sql off the UI thread, shows the
     * returned string as the unmapped count, then queries the VOs of the same cnrp again so
     * unmapped rows disappear.
     */
    class myclass_save_unmap_status extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        protected String doInBackground(String... params) {
            String res=Connectivity.save_record_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(unmap_cnrp_vo.this, "ProgressDialog",
                    "Saving Activate/Deactivate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            AlertDialog.Builder bldr=Utility.msgdlg(unmap_cnrp_vo.this,"Jeevika","Total Unmapped VO is : "+s);
            bldr.show();

            // Every row is returned with status '1', so all boxes start checked and the user
            // clears those to unmap.
            String qry = "select vo_id,vo_name,vo_formation_date,'1' as status from mp_vo_cnrp t1 where " +
                    "cnrp_id='"+cnrp_id+"' order by vo_name";
            myclass_show_all_mapped_vo m1 = new myclass_show_all_mapped_vo();
            m1.execute(qry);
        }
    }

    class myclass_show_all_mapped_vo extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(unmap_cnrp_vo.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is filled before the progress dialog is dismissed.
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Loads the cnrp spinner; the entries go into al after a placeholder at index 0, so spinner
     * position pos maps to arr[pos-1].
     */
    class myclass_add_item_in_cnrp extends AsyncTask<String,String,String>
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
            pd = ProgressDialog.show(unmap_cnrp_vo.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Kept in a field so the selection listener can map positions back to cnrp ids.
            arr=res.split(":::");

            // A result with a single row that lacks exactly two fields, such as an error text, is
            // not listed; the raw response is shown in a dialog instead.
            if(arr.length>1 || arr[0].split("__").length==2){
                al.add(0,"---SELECT BLOCK---");
                for(String s:arr)
                {
                    String[] vo=s.split("__");
                    if(vo.length==2)
                        al.add(vo[1]);
                }
                ArrayAdapter<String> da =new ArrayAdapter<String>(unmap_cnrp_vo.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cnrp.setAdapter(da);
                cmb_cnrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 is the placeholder, so it clears the choice rather than
                        // querying; for example, position 2 reads arr[1] for the id and name.
                        int pos=cmb_cnrp.getSelectedItemPosition();
                        if(pos>0){
                            cnrp_id=arr[pos-1].split("__")[0];
                            cnrp_nm=arr[pos-1].split("__")[1];

                            String qry = "select vo_id,vo_name,vo_formation_date,'1' as status from mp_vo_cnrp t1 where cnrp_id='"+cnrp_id+"' order by vo_name";
                            myclass_show_all_mapped_vo m1 = new myclass_show_all_mapped_vo();
                            m1.execute(qry);
                        }
                        else
                        {
                            cnrp_id="";
                            cnrp_nm="";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            else
            {
                AlertDialog.Builder blder=Utility.msgdlg(unmap_cnrp_vo.this,"Jeevika",res);
                blder.show();
            }
        }
    }

    /**
     * Loads the block spinner with the same placeholder and position mapping as the cnrp task, and
     * on a choice starts the cnrp load.
     */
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
            pd = ProgressDialog.show(unmap_cnrp_vo.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>1 || arr[0].split("__").length==2){


                al.add(0,"---SELECT BLOCK---");
                for(String s:arr)
                {
                    String[] block=s.split("__");
                    if(block.length==2)
                        al.add(block[1]);
                }
                ArrayAdapter<String> da =new ArrayAdapter<String>(unmap_cnrp_vo.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0){
                            block_code=arr[pos-1].split("__")[0];
                            block_nm=arr[pos-1].split("__")[1];

                            // Lists each cnrp id once, with the name from M_Profile, for the cnrp
                            // entries in mp_vo_cnrp whose profile belongs to the chosen block.
                            String qry = "select distinct t1.cnrp_id,t2.name from mp_vo_cnrp t1 join M_Profile t2 on t1.cnrp_id=t2.user_id where " +
                                    "t2.block_code='"+block_code+"' order by t2.name";
                            myclass_add_item_in_cnrp m1 = new myclass_add_item_in_cnrp();
                            m1.execute(qry);
                        }
                        else
                        {
                            block_code="";
                            block_nm="";
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else
            {
                AlertDialog.Builder blder=Utility.msgdlg(unmap_cnrp_vo.this,"Jeevika",res);
                blder.show();
            }
        }
    }



}
