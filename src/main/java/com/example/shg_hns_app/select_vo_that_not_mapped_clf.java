/*
 * Lists the CBO records of type 2 in the user's block that have no type 1 parent in that block,
 * marks each as Mapped or Not Mapped against MP_MRP_VO, and lets the logged-in user tick rows and
 * insert mappings to their own user id. onCreate builds the query and starts myclass_show_all_vo,
 * whose result disp_all turns into LstViewAdapter rows. Ticking a row runs check_mapping_with_mrp,
 * which unticks it if the VO already has a mapping. After confirmation, save_MRP_mapping_with_VO
 * reads the ticks back from the list's child views and hands one insert per tick to
 * myclass_save_data, which reports a count and closes the screen.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class select_vo_that_not_mapped_clf extends AppCompatActivity {
 Button btn_submit;
 ListView lstview;
 LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_vo_that_not_mapped_clf);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top bar shows the screen's class file name in a dialog; returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(select_vo_that_not_mapped_clf.this,"Jeevika","select_vo_that_not_mapped_clf.java").show();
                return false;
            }
        });

        btn_submit=(Button)findViewById(R.id.btn_select_vo_that_not_mapped_clf_submit);
        lstview=(ListView)findViewById(R.id.lst_select_vo_that_not_mapped_clf);
        // The inner set is every type 2 record in the block EXCEPT those joined to a type 1 parent
        // in the same block, so only unparented ones remain. The left join to MP_MRP_VO then
        // labels each as 'Mapped' or 'Not Mapped' without dropping any. Each returned row has
        // three fields: id, Hindi name with the formation date in parentheses, and status. Collate
        // Database_Default lets the two databases' id columns be compared despite differing
        // collations.
        String qry="select tt1.CBO_ID,concat(tt1.CBO_Name_Hindi,' (',Formation_Date,')'),"+
                "(case when tt2.vo_id is null then 'Not Mapped' else 'Mapped' end)'Mapping_Status' "+
                " from ("+
                "(select CBO_ID,CBO_NAME_HINDI,Formation_Date from CBO_DATA.dbo.M_CBO where Block_ID='"+sql_str(user_info.block_code)+"' and CBO_TYPE_ID=2) "+
                "except (select t1.CBO_ID,t1.CBO_NAME_HINDI,t1.Formation_Date from CBO_DATA.dbo.M_CBO  t1 left join CBO_DATA.dbo.MP_PARENT_CBO t2 "+
                "on t1.CBO_ID=t2.CBO_ID where t1.Block_ID='"+sql_str(user_info.block_code)+"' and t1.CBO_TYPE_ID=2  and t2.PARENT_CBO_ID in "+
                "(select CBO_ID from CBO_DATA.dbo.M_CBO where Block_ID='"+sql_str(user_info.block_code)+"' and CBO_TYPE_ID=1))) tt1 left join "+
                "shg_hns.dbo.MP_MRP_VO tt2 "+ "on tt1.CBO_ID Collate Database_Default=tt2.vo_id Collate Database_Default order by tt1.CBO_NAME_HINDI";
        // The query runs off the UI thread, and the list fills in onPostExecute.
        myclass_show_all_vo m1=new myclass_show_all_vo();
        m1.execute(new String[]{qry});
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mrp_id=user_info.user_id;
                String mrp_name=user_info.user_nm;
                // The confirmation names the current user, because every insert uses
                // user_info.user_id as MRP_ID.
                AlertDialog.Builder bldr=Utility.msgdlg(select_vo_that_not_mapped_clf.this,"Jeevika","Are you sure? Want to Submit the Selected VO Mapping With MRP: "+mrp_name+" ("+mrp_id+")");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save_MRP_mapping_with_VO();
                    }
                });
                bldr.show();
            }
        });
    }
    /**
     * One-shot loader: it shows a progress dialog, fetches the rows as one delimited string in the
     * background, and hands it to disp_all.
     */
    class myclass_show_all_vo extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(select_vo_that_not_mapped_clf.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // disp_all runs before the dialog is dismissed, so the list is populated while the
            // dialog is still up.
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Rows in res are separated by ":::" and fields by "__". The adapter receives the raw row
     * strings, and getView splits them again.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<>();
        String[] arr=res.split(":::");
        int height=0;
        // The result counts as data only when the first row has at least two fields. Any other
        // reply, including an empty result, clears the list and collapses it to zero height.
        if (arr.length>=1 && arr[0].split("__").length>1) {
            String str="";
            for(String temp:arr){
                str=temp;
                al.add(str);
                // A fixed 105 px is allowed per row. For 4 rows that gives 420, which is then
                // compared with Utility.rows_height.
                height+=105;
            }//-----------------------end for loop------------------------------
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_select_vo_that_not_mapped_clf,R.id.lbl_template_select_vo_that_not_mapped_clf_vo,arr);
            lstview.setAdapter(adapter);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            // The list is made tall enough for every row. save_MRP_mapping_with_VO reads checkbox
            // state from the list's child views, not from adapter data.
            params.height=Math.max(height,Utility.rows_height(lstview));
            lstview.setLayoutParams(params);
        }else {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params=lstview.getLayoutParams();
            params.height=0;
            lstview.setLayoutParams(params);
        }
    }

    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter(Context context, int vg, int id, String[] arr_item) {
            super(context, vg, id, arr_item);
            this.context=context;
            groupid=vg;
            item_list=arr_item;
        }

        /**
         * Each row shows its 1-based serial number, the id, and the name. A name is painted red
         * when the row's status field is "Mapped".
         */
        @Override
        public  View getView(int position, View convertView, ViewGroup parent){
            View rowView=convertView;
            ViewHolder viewHolder = new ViewHolder();
            // Views are inflated and looked up only for a new row. A recycled row reuses the
            // ViewHolder stored in its tag, which is why the freshly created holder is replaced
            // below.
            if(rowView==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_select_vo_that_not_mapped_clf_sl);
                viewHolder.lbl_vo_id = (TextView) rowView.findViewById(R.id.lbl_template_select_vo_that_not_mapped_clf_vo_id);
                viewHolder.lbl_vo = (TextView) rowView.findViewById(R.id.lbl_template_select_vo_that_not_mapped_clf_vo);
                viewHolder.chk_select = (CheckBox) rowView.findViewById(R.id.chk_template_select_vo_that_not_mapped_clf_select);
                rowView.setTag(viewHolder);
            }
            // This assumes at least three "__" fields per row. The query's three columns supply
            // them.
            String[] sv_arr = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText("" + (position + 1));
            viewHolder.lbl_vo_id.setText(sv_arr[0]);
            viewHolder.lbl_vo.setText(sv_arr[1]);
            if (sv_arr[2].equalsIgnoreCase("Mapped")){
                viewHolder.lbl_vo.setTextColor(Color.rgb(255,0,0));
            }
            // The adapter handles every checkbox click itself. The row position stored in the
            // checkbox tag is how onClick finds the row's data.
            viewHolder.chk_select.setOnClickListener(LstViewAdapter.this);
            viewHolder.chk_select.setTag(position);
            return rowView;
        }

        /**
         * Only a change to checked is verified. If check_mapping_with_mrp finds an existing
         * mapping, the box is unticked again and a dialog names the holder. Unticking never
         * queries.
         */
        @Override
        public void onClick(View view) {
            CheckBox chk=(CheckBox)view;
            int position = (Integer) view.getTag();
            String[] sv_arr= item_list[position].split("__");
            String vo_id=sv_arr[0];
            String vo_nm=sv_arr[1];
            if (chk.isChecked()==true) {
                boolean tag=check_mapping_with_mrp(vo_id);
                if(tag==false){chk.setChecked(false);}
            }
        }//-------------End OnClick Method--------------------------------

        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_vo_id;
            public TextView lbl_vo;
            public CheckBox chk_select;
        }
    }

    /**
     * Walks the list's current child views, where each child is expected to be a TableLayout whose
     * first TableRow holds the id at index 1, the name at 2 and the checkbox at 3. One insert into
     * MP_MRP_VO is queued per ticked row, with approved_by_bpm '0'.
     */
    void save_MRP_mapping_with_VO(){
        ArrayList<String> qry_list=new ArrayList<>();
        for(int i=0;i<lstview.getChildCount();i++){
            TableLayout tl1=(TableLayout) lstview.getChildAt(i);
            TableLayout tl2=(TableLayout) lstview.getChildAt(i);
            TableRow row1=(TableRow)tl1.getChildAt(0);
            TableRow row2=(TableRow)tl2.getChildAt(0);
            TextView txt_vo_id=(TextView)row1.getChildAt(1);
            TextView txt_vo_name=(TextView)row1.getChildAt(2);
            CheckBox chk_selected=(CheckBox) row1.getChildAt(3);
            if (chk_selected.isChecked()==true) {
                qry_list.add("insert into MP_MRP_VO(VO_ID,MRP_ID,approved_by_bpm) values('"+sql_str(txt_vo_id.getText())+"','"+sql_str(user_info.user_id)+"','0')");
            }
        }//---------------------outer for loop-------------------------------------------------------
        // With nothing ticked, no task starts and only a message is shown.
        if (!qry_list.isEmpty()){
            myclass_save_data m1=new myclass_save_data();
            m1.execute(qry_list.toArray(new String[0]));
        }else {
            Utility.msgdlg(this,"Jeevika","No any VOs are Selected.").show();
        }
    }

    /**
     * Runs each insert in turn and counts those whose reply is "1". With 3 inserts and replies
     * "1","0","1" the message reads "2 VO Successfully Mapped with MRP.", and with no success it
     * stays "Mapping Not Saved.".
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String msg="Mapping Not Saved.";
            String res="";
            int counter=0;
            for(String qry:strings){
                res=Connectivity.save_record_sql(qry);
                if (res.equalsIgnoreCase("1")){
                    counter=counter+1;
                }
            }//----------end for loop-----------------------------------
            if (counter>0){
                msg=counter+" VO Successfully Mapped with MRP.";
            }//--------------if-block---------------------------------------------------
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(select_vo_that_not_mapped_clf.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bldr=Utility.msgdlg(select_vo_that_not_mapped_clf.this,"Jeevika",res);
            // Pressing OK closes the screen whatever the outcome. Reopening it re-runs the listing
            // query.
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            bldr.show();
        }
    }

    /**
     * Looks up the user already mapped to this VO. A reply of exactly two "__" fields (user id,
     * name) counts as mapped: it shows a dialog and returns false. Any other reply returns true,
     * which lets the tick stand.
     */
    boolean check_mapping_with_mrp(String vo_id){
        boolean flag=true;
        String qry="select t2.user_id, t2.name from MP_MRP_VO t1 join M_Profile t2 on t1.MRP_ID=t2.user_id where t1.vo_id='"+sql_str(vo_id)+"'";
        String res=Connectivity.get_one_row_sql(qry);
        if(res.split("__").length==2){
            String mrp_id=res.split("__")[0];
            String mrp_name=res.split("__")[1];
            Utility.msgdlg(this,"JEEVIKA","This VO Already Mapped with :"+mrp_name+" ("+mrp_id+")").show();
            flag=false;
        }
        return flag;
    }

    /**
     * Doubles single quotes before text is placed inside a quoted SQL literal, so O'Neil becomes
     * O''Neil. String.valueOf turns null into the text "null" rather than throwing.
     */
    private static String sql_str(Object value){
        return String.valueOf(value).replace("'","''");
    }

}
