/*
 * Shows the training sessions recorded for one group whose id and names arrive in the launching
 * Intent. onCreate copies the extras into header labels and builds a query on the group id. It
 * then hands the query to an AsyncTask, which shows a progress dialog, runs the query off the main
 * thread and calls disp_all back on the UI thread. disp_all splits the delimited result into rows
 * for LstViewAdapter, which splits each row into columns only when that row is bound.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class shg_rollout_by_cm_shg extends AppCompatActivity {

    TextView lbl_shg_nm,lbl_dist_nm,lbl_block_nm,lbl_clf_nm,lbl_vo_nm;
    ListView lstview;
    LinearLayout lin_top;
    /**
     * Filled from the Intent extras in onCreate; shg_id is used only to build the query, the
     * others only for display.
     */
    String shg_id,shg_nm,vo_nm,dist_nm,block_nm,clf_nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shg_rollout_by_cm_shg);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // Long-pressing the top bar shows a dialog naming this screen's source file; returning
        // false leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(shg_rollout_by_cm_shg.this,"Jeevika","shg_rollout_by_cm_shg.java").show();
                return false;
            }
        });


        lbl_shg_nm =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_shg_nm);
        lbl_vo_nm =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_vo_nm);
        lbl_clf_nm =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_clf_nm);
        lbl_block_nm =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_block_nm);
        lbl_dist_nm =(TextView)findViewById(R.id.lbl_shg_rollout_by_cm_dist_nm);


        lstview=(ListView)findViewById(R.id.lv_shg_rollout_by_cm_shg);

        // getStringExtra returns null for any extra the caller did not put.
        shg_id=getIntent().getStringExtra("shg_id");
        shg_nm=getIntent().getStringExtra("shg_nm");
        vo_nm=getIntent().getStringExtra("vo_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        clf_nm=getIntent().getStringExtra("clf_nm");

        lbl_dist_nm.setText(dist_nm);
        lbl_block_nm.setText(block_nm);
        lbl_clf_nm.setText(clf_nm);
        lbl_vo_nm.setText(vo_nm);
        lbl_shg_nm.setText(shg_nm);

        // escape quotes so the id cannot break out of the SQL literal
        String shg_id_sql = (shg_id == null) ? null : shg_id.replace("'", "''");
        // Style 105 of convert turns the date into dd-mm-yyyy text; the join to M_Profile adds the
        // entering user's name, and rows are sorted by session.
        String qry ="select training_session,training_type,convert(varchar(20), dot,105) dot,entry_by,t2.name from T_SHG_hns_data_entry t1 join M_Profile t2 on t1.entry_by=t2.user_id where shg_id='"+shg_id_sql+"' order by training_session";
        // A fresh task is created here because an AsyncTask instance can be executed only once.
        myclass_show_shg_training_rollout_report m1  =new myclass_show_shg_training_rollout_report();
        m1.execute(qry);



    }

    // rows are separated by ":::" and columns by "__"
    public void disp_all(String res){
        ArrayList<String> al = new ArrayList<String>();
        String[] arr=res.split(":::");
        int hei=0;

        // Treats the result as empty when no row survives the split or the first row has no "__".
        // For example, "" splits into one empty row with one column, so the list is cleared and
        // collapsed to height 0.
        if((arr.length<1) || (arr[0].split("__").length<=1)) {
            lstview.setAdapter(null);
            ViewGroup.LayoutParams params = lstview.getLayoutParams();
            params.height = 0;
            lstview.setLayoutParams(params);
            return;
        }
        // Each row adds 120 pixels, so 3 rows give the list a fixed height of 360.
        for (String s: arr) {
            al.add(s);
            hei+=120;
        }


        // The adapter gets the raw arr, so each ":::" segment becomes one list row.
        LstViewAdapter adapter = new LstViewAdapter (this, R.layout.template_shg_rollout_by_cm_shg,R.id.lbl_template_shg_rollout_by_cm_shg_tr_session,arr);
        lstview.setAdapter(adapter);
        ViewGroup.LayoutParams params = lstview.getLayoutParams();
        params.height = hei;
        lstview.setLayoutParams(params);

    }


    class LstViewAdapter extends ArrayAdapter<String>{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        int sl=0;


        public LstViewAdapter(Context context, int vg, int id,  String[] item_list) {
            super(context,vg, id, item_list);
            this.context = context;
            groupid= vg;
            this.item_list=  item_list;


        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView=convertView;
            // This holder is filled only for a newly inflated row; for a recycled row it is
            // replaced by the one stored in the view's tag.
            ViewHolder viewHolder = new  ViewHolder();

            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);

                viewHolder.lbl_tr_session=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_shg_tr_session);
                viewHolder.lbl_tr_type=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_shg_tr_type);
                viewHolder.lbl_dot=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_shg_dot);
                viewHolder.lbl_entry_by=(TextView)rowView.findViewById(R.id.lbl_template_shg_rollout_by_cm_shg_entry_by);
                rowView.setTag(viewHolder);
            }



            // Indices 0 to 4 are read as session, type, date, entry user id and user name, in the
            // order the query selects them.
            String[] items=item_list[position].split("__");


            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_tr_session.setText(items[0]);
            viewHolder.lbl_tr_type.setText(items[1]);
            viewHolder.lbl_dot.setText(items[2]);
            // Shows the user id with the user name on the line below it.
            viewHolder.lbl_entry_by.setText(items[3]+"\n"+items[4]);


            return  rowView;


        }

        class ViewHolder{
            public TextView lbl_tr_session, lbl_tr_type,lbl_dot,lbl_entry_by;

        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and share the dialog in pd; only
     * doInBackground runs the query off it.
     */
    class myclass_show_shg_training_rollout_report extends AsyncTask<String,String,String> {

        ProgressDialog pd;

        //Background task
        @Override
        protected String doInBackground(String... par_qry) {

            String res= Connectivity.get_records_sql(par_qry[0]);
            return  res;
        }

        //Before calling the execute method
        @Override
        protected void onPreExecute() {

            pd=ProgressDialog.show(shg_rollout_by_cm_shg.this,"ProgressDialog","Wait for a few Seconds");

        }

        //After background task is completed
        @Override
        protected void onPostExecute(String res_fm_b) {
            disp_all(res_fm_b);
            // The dialog is dismissed only after disp_all has filled the list.
            pd.dismiss();
        }
    }
}
