/*
 * Splash screen that shows the app version, waits two seconds on a background thread, then opens
 * check_version and finishes itself. It also holds a version-check path: check_verson starts an
 * AsyncTask that fetches the first row of version_table through Connectivity.get_one_row_sql. If
 * the reply's first "__" field matches Utility.ver, the task opens login_page once a location
 * value is present; otherwise it shows the reply in a dialog.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    ImageView img_start_app;
    TextView lbl_ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lbl_ver = (TextView) findViewById(R.id.lbl_ver);
        lbl_ver.setText("App Ver : "+ Utility.ver);
        img_start_app = (ImageView) findViewById(R.id.img_activity_main_start_app);

        // Sleeps 2000 ms off the UI thread so the splash stays visible without freezing it. Any
        // exception, including an interrupt during the sleep, is swallowed, and the splash then
        // stays open.
        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 2 seconds
                    sleep(2 * 1000);

                    Intent i = new Intent(getBaseContext(), check_version.class);
                    startActivity(i);

                    //Remove activity
                    finish();
                } catch (Exception e) {

                }
            }
        };
        // start thread
        background.start();
    }

    void check_verson()
    {
        // The request is only started when Utility reports a network. Otherwise a dialog explains
        // why nothing happens.
        if (Utility.check_network_Available(MainActivity.this)) {
            String ver_qry = "Select * from version_table";
            myclass_check_version m1=new myclass_check_version();
            m1.execute(ver_qry);
        } else {
            Utility.msgdlg(MainActivity.this, "JEEViKA", "Internet is not Found or Speed is too slow.").show();
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground makes the blocking
     * SOAP call off it. onPostExecute dismisses the dialog and interprets the reply.
     */
    class myclass_check_version extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        int r;

        @Override
        protected String doInBackground(String... arg0) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_one_row_sql(arg0[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(MainActivity.this, "ProgressDialog",
                    " Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The reply is expected as "version__message". For example, "2.1__Please update"
            // splits into ["2.1", "Please update"]. Error text or "Null Response" gives a length
            // other than 2, so the raw reply is shown instead.
            String[] arr = res.split("__");
            if(arr.length==2)
            {
                if (arr[0].equalsIgnoreCase(Utility.ver))
                {
                    String lat_val=Utility.getLat(MainActivity.this)+"";
                    // Login opens only when the string form of Utility.getLat is longer than 5
                    // characters. A short value such as "0.0" (3 characters) leaves the activity
                    // open with no message.
                    if(lat_val.length()>5)
                    {
                        Intent p1 = new Intent(MainActivity.this, login_page.class);
                        startActivity(p1);
                        finish();
                    }
                }
                else
                {
                    Utility.msgdlg(MainActivity.this, "Jeevika", arr[1]).show();
                }
            }
            else
            {
                Utility.msgdlg(MainActivity.this, "Jeevika", res).show();
            }
        }
    }
}
