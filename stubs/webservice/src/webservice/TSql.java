// Stands in for SQL Server's T-SQL dialect: rewrites the app's statements for H2 and gives its functions.
package webservice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules work on the statement with its string literals masked (see mask), so they apply outside literals only. */
public final class TSql {
    private static final Pattern LITERAL = Pattern.compile("\uE000(\\d+)\uE001");
    private static final Pattern BATCH_KEYWORD = Pattern.compile("(?i)[()]|\\b(insert|update|delete)\\b");
    private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(");
    private static final Pattern STRING_ALIAS =
            Pattern.compile("(\\)|\\b\\w+)(\\s*)\uE000(\\d+)\uE001(?=\\s*(,|\\)|(?i:from)\\b|$))");
    private static final Pattern UNION_ORDER = Pattern.compile("(?i)[()]|\\bunion\\b|\\border\\s+by\\b");
    private static final Pattern INSERT =
            Pattern.compile("(?is)\\s*insert\\s+into\\s+([\\w.]+)\\s*\\(([^()]*)\\)\\s*values\\s*\\((.*)\\)\\s*");
    /** Words after which a string literal is a value, not a column alias. */
    private static final Set<String> KEYWORDS = Set.of("select", "distinct", "top", "where", "and", "or", "not", "on",
            "in", "is", "like", "between", "when", "then", "else", "case", "by", "having", "values", "set", "union",
            "all", "exists", "return", "escape", "join", "from", "into", "with", "group", "order");
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})\\b.*");
    private static final DateTimeFormatter DD_MMM_YYYY =
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("d/MMM/yyyy").toFormatter(Locale.ENGLISH);

    private TSql() {
    }

    /** A batch of INSERT/UPDATE/DELETE written one after another, split at its top-level keywords. */
    static List<String> split(String sql) {
        List<String> lits = new ArrayList<>();
        String m = mask(sql, lits);
        List<String> parts = new ArrayList<>();
        Matcher k = BATCH_KEYWORD.matcher(m);
        int depth = 0, start = 0;
        while (k.find()) {
            if (k.group().equals("(")) {
                depth++;
            } else if (k.group().equals(")")) {
                depth--;
            } else if (depth == 0 && !m.substring(start, k.start()).isBlank()) {
                parts.add(unmask(m.substring(start, k.start()), lits));
                start = k.start();
            }
        }
        parts.add(unmask(m.substring(start), lits));
        return parts;
    }

    /** The rewrites of one statement, in order (the INSERT values last: they need the target column's type). */
    static String rewrite(String sql, Connection c) throws SQLException {
        List<String> lits = new ArrayList<>();
        String m = mask(sql, lits);
        m = m.replaceAll("(?i)\\.\\s*dbo\\s*\\.", ".").replaceAll("(\\w)\\.\\.(\\w)", "$1.$2"); // db.dbo.table, db..table -> db.table
        // The named collation is dropped, so comparisons and sorting follow the H2 database's
        // collation instead of the one SQL Server would apply.
        m = m.replaceAll("(?i)\\s*\\bcollate\\s+\\w+", " "); // collate name
        m = convertStyles(m);
        m = m.replaceAll("(?i)\\bdatename\\s*\\(\\s*(\\w+)\\s*,", "DATENAME('$1',"); // datename(month, x) -> DATENAME('month', x)
        m = stringAliases(m, lits);
        m = unionOrderBy(m);
        insertValues(m, lits, c);
        m = m.replaceAll("(?i)\\blen\\s*\\(", "LEN_TRIMMED("); // LEN without trailing blanks
        return unmask(m, lits);
    }

    /** Each string literal ('..' or N'..') goes to lits and is replaced by the mark \uE000index\uE001. */
    private static String mask(String sql, List<String> lits) {
        StringBuilder b = new StringBuilder();
        int i = 0, n = sql.length();
        while (i < n) {
            char ch = sql.charAt(i);
            boolean national = (ch == 'N' || ch == 'n') && i + 1 < n && sql.charAt(i + 1) == '\''
                    && (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_');
            if (ch != '\'' && !national) {
                b.append(ch);
                i++;
                continue;
            }
            int j = i + (national ? 2 : 1);
            while (j < n && (sql.charAt(j) != '\'' || j + 1 < n && sql.charAt(j + 1) == '\'')) {
                j += sql.charAt(j) == '\'' ? 2 : 1;
            }
            j = Math.min(j + 1, n);
            b.append('\uE000').append(lits.size()).append('\uE001');
            lits.add(sql.substring(i, j));
            i = j;
        }
        return b.toString();
    }

    private static String unmask(String m, List<String> lits) {
        Matcher k = LITERAL.matcher(m);
        StringBuilder b = new StringBuilder();
        while (k.find()) {
            k.appendReplacement(b, Matcher.quoteReplacement(lits.get(Integer.parseInt(k.group(1)))));
        }
        return k.appendTail(b).toString();
    }

    /** The text of a literal: no N prefix, no quotes, '' as '. */
    private static String text(String lit) {
        int from = lit.charAt(0) == '\'' ? 1 : 2;
        return lit.substring(from, Math.max(from, lit.length() - 1)).replace("''", "'");
    }

    /** The top-level comma-separated parts of an argument list. */
    private static List<String> args(String s) {
        List<String> args = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            depth += ch == '(' ? 1 : ch == ')' ? -1 : 0;
            if (ch == ',' && depth == 0) {
                args.add(s.substring(start, i));
                start = i + 1;
            }
        }
        args.add(s.substring(start));
        return args;
    }

    /** convert(varchar(n), x, 105|106) -> CONVERT_STYLE(x, 105|106); innermost first. */
    private static String convertStyles(String m) {
        List<Integer> starts = new ArrayList<>();
        Matcher k = CONVERT.matcher(m);
        while (k.find()) {
            starts.add(k.start());
        }
        for (int s = starts.size() - 1; s >= 0; s--) {
            int open = m.indexOf('(', starts.get(s)), close = open, depth = 0;
            do {
                depth += m.charAt(close) == '(' ? 1 : m.charAt(close) == ')' ? -1 : 0;
            } while (depth > 0 && ++close < m.length());
            if (close >= m.length()) {
                continue;
            }
            List<String> args = args(m.substring(open + 1, close));
            // Only varchar or nvarchar targets with style 105 or 106 are rewritten; every other
            // CONVERT reaches H2 unchanged, so SQL Server's other styles are not imitated.
            if (args.size() == 3 && args.get(0).trim().matches("(?i)n?varchar\\s*(\\(\\s*\\d+\\s*\\))?")
                    && args.get(2).trim().matches("105|106")) {
                m = m.substring(0, starts.get(s)) + "CONVERT_STYLE(" + args.get(1) + ", " + args.get(2).trim() + ")"
                        + m.substring(close + 1);
            }
        }
        return m;
    }

    /** count(*) 'cnt', sum(S1)'S1', x as 'y' -> "CNT", "S1", "Y" (upper case: as H2 stores the unquoted name). */
    private static String stringAliases(String m, List<String> lits) {
        Matcher k = STRING_ALIAS.matcher(m);
        StringBuilder b = new StringBuilder();
        while (k.find()) {
            String lit = lits.get(Integer.parseInt(k.group(3)));
            if (!KEYWORDS.contains(k.group(1).toLowerCase(Locale.ROOT)) && lit.charAt(0) == '\'') {
                // The alias is upper-cased, so the result column reads CNT where SQL Server would
                // keep the alias as written, cnt.
                String alias = '"' + text(lit).toUpperCase(Locale.ROOT).replace("\"", "\"\"") + '"';
                k.appendReplacement(b, Matcher.quoteReplacement(k.group(1) + k.group(2) + alias));
            }
        }
        return k.appendTail(b).toString();
    }

    /** union ... order by t1.x -> order by x. */
    private static String unionOrderBy(String m) {
        int depth = 0, union = -1, orderBy = -1;
        Matcher k = UNION_ORDER.matcher(m);
        while (k.find()) {
            if (k.group().equals("(")) {
                depth++;
            } else if (k.group().equals(")")) {
                depth--;
            } else if (depth == 0 && k.group().equalsIgnoreCase("union")) {
                union = k.start();
            } else if (depth == 0) {
                orderBy = k.end();
            }
        }
        if (union < 0 || orderBy < union) {
            return m;
        }
        return m.substring(0, orderBy) + m.substring(orderBy).replaceAll("\\b\\w+\\.(\\w+)", "$1");
    }

    /** In INSERT ... VALUES, '' into a number or date column -> 0 / '1900-01-01'; 'dd/MMM/yyyy' into a date. */
    private static void insertValues(String m, List<String> lits, Connection c) throws SQLException {
        Matcher k = INSERT.matcher(m);
        if (!k.matches()) {
            return;
        }
        String[] cols = k.group(2).split(",");
        List<String> vals = args(k.group(3));
        if (cols.length != vals.size()) {
            return;
        }
        Map<String, String> types = columnTypes(c, k.group(1));
        for (int i = 0; i < cols.length; i++) {
            Matcher v = LITERAL.matcher(vals.get(i).trim());
            if (!v.matches()) {
                continue;
            }
            int n = Integer.parseInt(v.group(1));
            String value = text(lits.get(n)).trim(), type = types.getOrDefault(cols[i].trim().toUpperCase(Locale.ROOT), "");
            boolean date = type.startsWith("DATE") || type.startsWith("TIMESTAMP");
            // Only literals in a single INSERT ... VALUES list are converted, whereas SQL Server
            // turns '' into 0 or 1900-01-01 wherever it is converted to those types, as in UPDATE
            // ... SET or comparisons.
            if (value.isEmpty() && date) {
                lits.set(n, "'1900-01-01'");
            } else if (value.isEmpty() && type.matches("TINYINT|SMALLINT|INTEGER|BIGINT|NUMERIC|DECIMAL|REAL|DOUBLE.*")) {
                lits.set(n, "0");
            } else if (date && value.matches("\\d{1,2}/[A-Za-z]{3}/\\d{4}")) {
                lits.set(n, "'" + LocalDate.parse(value, DD_MMM_YYYY) + "'");
            }
        }
    }

    private static Map<String, String> columnTypes(Connection c, String table) throws SQLException {
        String[] name = table.toUpperCase(Locale.ROOT).split("\\.");
        Map<String, String> types = new HashMap<>();
        try (PreparedStatement ps = c.prepareStatement(
                "select column_name, data_type from information_schema.columns where table_schema = ? and table_name = ?")) {
            ps.setString(1, name.length > 1 ? name[name.length - 2] : c.getSchema());
            ps.setString(2, name[name.length - 1]);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    types.put(r.getString(1).toUpperCase(Locale.ROOT), r.getString(2));
                }
            }
        }
        return types;
    }

    /** The date at the start of value (yyyy-M-d, as H2 gives a DATE or TIMESTAMP as text), or null. */
    private static LocalDate date(String value) {
        Matcher k = DATE.matcher(value == null ? "" : value);
        if (!k.matches()) {
            return null;
        }
        return LocalDate.of(Integer.parseInt(k.group(1)), Integer.parseInt(k.group(2)), Integer.parseInt(k.group(3)));
    }

    /** CONVERT(varchar, x, 105|106): dd-MM-yyyy or dd MMM yyyy; a value that is no date stays as it is. */
    public static String convertStyle(String value, int style) {
        LocalDate d = date(value);
        if (d == null) {
            return value;
        }
        return d.format(DateTimeFormatter.ofPattern(style == 106 ? "dd MMM yyyy" : "dd-MM-yyyy", Locale.ENGLISH));
    }

    /** DATENAME(month, x): the month's English name. */
    public static String datename(String part, String value) {
        // Only the month part is handled and any other part throws, while SQL Server's DATENAME
        // also takes year, day, weekday and other parts.
        if (!part.equalsIgnoreCase("month")) {
            throw new IllegalArgumentException("datename(" + part + ", ...) is not supported");
        }
        LocalDate d = date(value);
        return d == null ? null : d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** LEN(x): the length without trailing blanks. */
    public static Integer lenTrimmed(String value) {
        return value == null ? null : value.replaceAll(" +$", "").length();
    }
}
