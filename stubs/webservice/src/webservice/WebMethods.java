// Stands in for the web service's methods: runs the app's SQL on the H2 databases and renders the answers as the app reads them.
package webservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WebMethods {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WebMethods() {
    }

    /** The answer of one call; p holds the request's parameters by name. */
    static String call(WebService ws, String method, Map<String, String> p) {
        String qry = p.getOrDefault("qry", "");
        List<String> params = new ArrayList<>();
        for (int i = 1; p.containsKey("p" + i); i++) {
            params.add(p.get("p" + i));
        }
        switch (method) {
            case "get_all_records_sql": return select(ws.sql(), true, qry, params, Integer.MAX_VALUE, Integer.MAX_VALUE);
            case "get_all_records_orcl": return select(ws.oracle(), false, qry, params, Integer.MAX_VALUE, Integer.MAX_VALUE);
            case "get_one_row_sql": return select(ws.sql(), true, qry, params, 1, Integer.MAX_VALUE);
            case "get_one_record_sql": return select(ws.sql(), true, qry, params, 1, 1);
            case "save_record_sql": return save(ws.sql(), qry, params);
            case "sync_update_cbo_data": return syncCboData(ws, p.get("block_id"));
            case "sync_update_cbo_member_data_by_village_code": return syncMembersByVillage(ws, p.get("vill_id"));
            case "sync_update_cbo_member_data_by_block_code": return syncMembersByBlock(ws, p.get("block_id"));
            case "sync_update_cbo_mapping_with_member": return syncMemberMapping(ws, p.get("block_id"));
            case "sync_update_cbo_bank_account_details": return syncBankAccounts(ws, p.get("dist_id"));
            case "sync_cm_data_for_report": return syncCmDataForReport(ws);
            case "call_procedures": return callProcedures(ws, p.get("tmp_parameter"));
            default: throw new IllegalArgumentException("no web method " + method);
        }
    }

    /** Rows joined by :::, columns by __, at most maxRows rows and maxCols columns; "" on an SQL error. */
    private static String select(Connection c, boolean tsql, String qry, List<String> params, int maxRows, int maxCols) {
        try (c; Statement s = run(c, tsql ? TSql.rewrite(qry, c) : qry, params)) {
            ResultSet r = s.getResultSet();
            if (r == null) {
                return "";
            }
            int cols = Math.min(maxCols, r.getMetaData().getColumnCount());
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < maxRows && r.next(); row++) {
                b.append(row > 0 ? ":::" : "");
                for (int col = 1; col <= cols; col++) {
                    b.append(col > 1 ? "__" : "").append(text(r.getObject(col)));
                }
            }
            return b.toString();
        } catch (SQLException e) {
            System.err.println("webservice: " + qry + "\n  " + e.getMessage());
            return "";
        }
    }

    /** Rows affected, summed over a batch (R6; each statement on its own); the error's text on an SQL error. */
    private static String save(Connection c, String qry, List<String> params) {
        try (c) {
            int rows = 0;
            for (String sql : params.isEmpty() ? TSql.split(qry) : List.of(qry)) {
                try (Statement s = run(c, TSql.rewrite(sql, c), params)) {
                    rows += Math.max(0, s.getUpdateCount());
                }
            }
            return String.valueOf(rows);
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** Runs sql as plain text, or with params bound to its ? marks. */
    private static Statement run(Connection c, String sql, List<String> params) throws SQLException {
        if (params.isEmpty()) {
            Statement s = c.createStatement();
            s.execute(sql);
            return s;
        }
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            ps.setString(i + 1, params.get(i));
        }
        ps.execute();
        return ps;
    }

    /** A value as the app reads it: NULL "", numbers without trailing zeros (at most 6 places), dates yyyy-MM-dd. */
    static String text(Object o) {
        if (o == null) {
            return "";
        } else if (o instanceof Timestamp) {
            return ((Timestamp) o).toLocalDateTime().format(DATE_TIME);
        } else if (o instanceof BigDecimal || o instanceof Double || o instanceof Float) {
            BigDecimal d = o instanceof BigDecimal ? (BigDecimal) o : BigDecimal.valueOf(((Number) o).doubleValue());
            return d.setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        return o.toString();
    }

    // Server-side work of the sync and report methods (to be filled by their issues).

    private static String syncCboData(WebService ws, String blockId) {
        return "0 Records are updated.";
    }

    private static String syncMembersByVillage(WebService ws, String villageId) {
        return "0 Records are updated.";
    }

    private static String syncMembersByBlock(WebService ws, String blockId) {
        return "0 Records are updated.";
    }

    private static String syncMemberMapping(WebService ws, String blockId) {
        return "0 Records are updated.";
    }

    private static String syncBankAccounts(WebService ws, String districtId) {
        return "0 Records are updated.";
    }

    private static String syncCmDataForReport(WebService ws) {
        return "0";
    }

    private static String callProcedures(WebService ws, String tmpParameter) {
        return "0";
    }
}
