/*
 * Sends SQL text and other values to a remote SOAP 1.1 web service and hands back its single
 * primitive reply as a String. Each public static method builds a SoapObject under NAMESPACE with
 * its own operation name, adds named properties, wraps it in a .NET-style envelope and posts it
 * through HttpTransportSE to URL. The methods share only the static fields URL and NAMESPACE,
 * which are read on every call, so reassigning them changes where later calls go. No method throws
 * on failure: the String methods return "Null Response" or the exception text, and
 * check_db_connectivity maps outcomes to 0, 1 or 2. Every call blocks the calling thread until the
 * HTTP exchange ends.
 */
package com.example.shg_hns_app;

import android.os.Build;
import android.os.StrictMode;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connectivity {
    /**
     * Read once when the class initializes: the system property shg_hns.webservice.url wins if
     * set, otherwise the default endpoint is used. It is public and not final, so code may point
     * later calls elsewhere at run time.
     */
    public static String URL=System.getProperty("shg_hns.webservice.url", "http://203.0.113.10/shg_hns_webservice/webservice.asmx");
    /**
     * Used as the namespace of every request object. Each method hard-codes its SOAP_ACTION with
     * the same prefix instead of deriving it from this field, so changing NAMESPACE alone leaves
     * the action headers unchanged.
     */
    public static String NAMESPACE = "http://webservice.example/";

    /**
     * Sends only the qry property to get_all_records_orcl, with no positional parameters. The
     * result is the service's reply text, "Null Response" if the reply is null, or the text of any
     * exception.
     */
    public static String get_records_orcl(String qry)
    {
        ArrayList<String> data = new ArrayList<String>();
        String res = "";
        String SOAP_ACTION = "http://webservice.example/get_all_records_orcl";
        String METHOD_NAME = "get_all_records_orcl";

        SoapPrimitive response;
        // On API levels above 9 this replaces the calling thread's StrictMode policy with one that
        // permits everything. That lets the blocking HTTP call below run even on the UI thread
        // without StrictMode stopping it. The new policy stays in force on that thread after the
        // method returns.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Encodes the request the way .NET ASMX services expect, matching the .asmx endpoint in
        // URL.
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        try {
            trans.call(SOAP_ACTION, env);
            // The cast assumes a primitive reply. A complex SoapObject reply throws
            // ClassCastException, which the catch below turns into its text.
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception e) {
            // Concatenating with "" yields the exception's toString, usually its class name and
            // message. Callers can only tell this error text from real data by its content.
            res = "" + e;
        }
        return res;
    }
    /**
     * Sends qry, then each extra argument as p1, p2, … in order to get_all_records_sql. For
     * example, get_records_sql(q, "5", "abc") sends qry=q, p1="5" and p2="abc". With no extra
     * arguments only qry is sent.
     */
    public static String get_records_sql(String qry, String... params)
    {
        ArrayList<String> data = new ArrayList<String>();
        String SOAP_ACTION = "http://webservice.example/get_all_records_sql";
        String METHOD_NAME = "get_all_records_sql";
        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        // Numbering starts at 1, so params[0] becomes p1. The service must use the same names for
        // the values to line up.
        for (int i = 0; i < params.length; i++) request.addProperty("p" + (i + 1), params[i]);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);


        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            // res is still "" at this point, so the result is just the exception text.
            res = res + ex;
        }
        return res;
    }
    /**
     * Same request pattern aimed at save_record_sql, with qry plus p1…pN. The returned string is
     * whatever the service reports for the write, or the error text.
     */
    public static String save_record_sql(String qry, String... params)
    {
        String SOAP_ACTION = "http://webservice.example/save_record_sql";
        String METHOD_NAME = "save_record_sql";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        for (int i = 0; i < params.length; i++) request.addProperty("p" + (i + 1), params[i]);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            // res is still empty here, so only the exception text is returned.
            res = res + "" + ex;
        }
        return res;
    }
    /**
     * Calls the get_one_record_sql operation with qry and p1…pN, and returns its primitive reply
     * as text.
     */
    public static String find_one_record_sql(String qry, String... params) {
        String res = "";
        String SOAP_ACTION = "http://webservice.example/get_one_record_sql";
        String METHOD_NAME = "get_one_record_sql";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry", qry);
        for (int i = 0; i < params.length; i++) request.addProperty("p" + (i + 1), params[i]);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if (response == null) {
                res = "Null Response";
            } else {
                res = response.toString();
            }

        } catch (Exception ex) {
            // res starts as "", so the exception text alone becomes the result.
            res = res + ex;
        }

        return res;

    }

    /**
     * Calls get_one_row_sql with qry and p1…pN. MainActivity splits the text this returns on "__"
     * to read a version and a message.
     */
    public static String get_one_row_sql(String qry, String... params)
    {
        String SOAP_ACTION = "http://webservice.example/get_one_row_sql";
        String METHOD_NAME = "get_one_row_sql";

        SoapPrimitive sp_response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("qry", qry);
        for (int i = 0; i < params.length; i++) request.addProperty("p" + (i + 1), params[i]);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);
        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            sp_response = (SoapPrimitive) env.getResponse();
            if(sp_response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = sp_response.toString();
            }

        } catch (Exception ex) {
            // Because res is still empty here, the caller receives only the exception text, not a
            // "__"-separated row.
            res = res + ex;
        }
        return res;
    }

    /**
     * Probes the service with a fixed count query on user_table. It returns 1 when any reply
     * arrives, 2 when the reply is null, and 0 on any exception. Exceptions include network
     * failure and a non-primitive reply. The count itself is never read, so only reachability is
     * reported.
     */
    public static int check_db_connectivity()
    {
        int return_value = 0;
        // The whole build-and-send sequence sits inside the try. Any failure, even while building
        // the request, therefore returns 0 instead of propagating.
        try {
            String SOAP_ACTION = "http://webservice.example/get_one_record_sql";
            String METHOD_NAME = "get_one_record_sql";

            SoapPrimitive response;
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The query is fixed and takes no p1…pN values. It goes through the same
            // get_one_record_sql operation that find_one_record_sql uses.
            request.addProperty("qry", "select count(*) 'cnt' from user_table");

            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            env.dotNet = true;
            env.setOutputSoapObject(request);
            HttpTransportSE trans = new HttpTransportSE(URL);

            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                return_value = 2;
            }
            else
            {
                return_value = 1;
            }
        } catch (Exception e) {
            return_value = 0;
        }
        return return_value;
    }

    /**
     * Takes no caller input. It sends one constant property, tmp_parameter, to call_procedures and
     * returns the reply text or error text.
     */
    public static String call_stored_procedures()
    {
        String SOAP_ACTION = "http://webservice.example/call_procedures";
        String METHOD_NAME = "call_procedures";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // The property name and value are fixed here and must match what the call_procedures
        // operation reads.
        request.addProperty("tmp_parameter", "RK");
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }

    /**
     * Sends block_id as the only property to sync_update_cbo_data and returns the service's reply
     * text, "Null Response" or the exception text.
     */
    public static String sync_update_cbo_data(String block_id)
    {
        String SOAP_ACTION = "http://webservice.example/sync_update_cbo_data";
        String METHOD_NAME = "sync_update_cbo_data";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("block_id", block_id);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);
        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }

    /**
     * Sends vill_id to the operation spelled sync_update_cbo_member_data_by_village_code. That
     * name differs from this method's abbreviated name, so search by the operation string when
     * tracing it on the service.
     */
    public static String sync_update_cbo_member_data_by_vill_code(String vill_id)
    {
        String SOAP_ACTION = "http://webservice.example/sync_update_cbo_member_data_by_village_code";
        String METHOD_NAME = "sync_update_cbo_member_data_by_village_code";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("vill_id", vill_id);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }

    /**
     * Sends block_id to sync_update_cbo_member_data_by_block_code and returns the reply text,
     * "Null Response" or the exception text.
     */
    public static String sync_update_cbo_member_data_by_block_code(String block_id)
    {
        String SOAP_ACTION = "http://webservice.example/sync_update_cbo_member_data_by_block_code";
        String METHOD_NAME = "sync_update_cbo_member_data_by_block_code";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("block_id", block_id);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);
        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }

    /**
     * Sends block_id to sync_update_cbo_mapping_with_member. Like the other sync calls, it reports
     * the result only through the returned string.
     */
    public static String sync_update_cbo_mapping_with_member(String block_id)
    {
        String SOAP_ACTION = "http://webservice.example/sync_update_cbo_mapping_with_member";
        String METHOD_NAME = "sync_update_cbo_mapping_with_member";

        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("block_id", block_id);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }

    /**
     * The only sync call keyed by dist_id. It sends that value to
     * sync_update_cbo_bank_account_details and returns the reply or error text.
     */
    public static String sync_update_cbo_bank_account_details(String dist_id)
    {
        String SOAP_ACTION = "http://webservice.example/sync_update_cbo_bank_account_details";
        String METHOD_NAME = "sync_update_cbo_bank_account_details";
        SoapPrimitive response;
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("dist_id", dist_id);

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.dotNet = true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans = new HttpTransportSE(URL);

        String res = "";
        try {
            trans.call(SOAP_ACTION, env);
            response = (SoapPrimitive) env.getResponse();
            if(response == null)
            {
                res = "Null Response";
            }
            else
            {
                res = response.toString();
            }
        } catch (Exception ex) {
            res = res + "" + ex;
        }
        return res;
    }
}
