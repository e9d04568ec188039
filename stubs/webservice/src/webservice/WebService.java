// Stands in for the app's remote ASMX SOAP web service (shg_hns_webservice/webservice.asmx) and its SQL Server and Oracle databases.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** SOAP 1.1 over HTTP on 127.0.0.1; the SQL Server side and the Oracle side are in-memory H2 databases. */
public class WebService {
    private static final String PATH = "/shg_hns_webservice/webservice.asmx";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final AtomicInteger DATABASES = new AtomicInteger();
    private final HttpServer http;
    private volatile String sqlUrl, oracleUrl;

    private WebService(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(PATH, this::handle);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8085).url());
    }

    /** Starts on port (0: a free one) with fresh databases. */
    public static WebService start(int port) throws Exception {
        WebService ws = new WebService(port);
        ws.reset();
        ws.http.start();
        return ws;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
        shutdown();
    }

    /** Drops both databases and makes them afresh: schema and seed. */
    public void reset() throws Exception {
        shutdown();
        int n = DATABASES.incrementAndGet();
        String sql = "jdbc:h2:mem:shg_hns_" + n + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=YEAR,MONTH,DAY,VALUE,KEY";
        String oracle = "jdbc:h2:mem:cbo_master_" + n + ";DB_CLOSE_DELAY=-1;MODE=Oracle";
        try (Connection c = connect(sql); Statement s = c.createStatement()) {
            s.execute("SET COLLATION ENGLISH STRENGTH SECONDARY");
            script(s, "sqlserver.sql");
        }
        try (Connection c = connect(oracle); Statement s = c.createStatement()) {
            script(s, "oracle.sql");
        }
        sqlUrl = sql;
        oracleUrl = oracle;
    }

    /** A new connection to the SQL Server side, default schema shg_hns; the caller closes it. */
    public Connection sql() {
        try {
            Connection c = connect(sqlUrl);
            c.setSchema("SHG_HNS");
            return c;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new connection to the Oracle side; the caller closes it. */
    public Connection oracle() {
        try {
            return connect(oracleUrl);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Connection connect(String url) throws SQLException {
        return new org.h2.Driver().connect(url, new Properties());
    }

    private void shutdown() {
        for (String url : new String[] {sqlUrl, oracleUrl}) {
            if (url != null) {
                try (Connection c = connect(url); Statement s = c.createStatement()) {
                    s.execute("SHUTDOWN");
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        sqlUrl = null;
        oracleUrl = null;
    }

    private static void script(Statement s, String name) throws IOException, SQLException {
        try (InputStream in = WebService.class.getResourceAsStream(name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            for (String sql : text.split(";\\s*(\\n|$)")) {
                if (!sql.isBlank()) {
                    s.execute(sql);
                }
            }
        }
    }

    /** One SOAP call: the Body's first element names the method (local name), its children are the parameters. */
    private void handle(HttpExchange x) throws IOException {
        byte[] out;
        int status = 200;
        try (InputStream in = x.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node body = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "Body").item(0);
            Element call = firstElement(body);
            Map<String, String> p = new HashMap<>();
            for (Element e = firstElement(call); e != null; e = nextElement(e)) {
                p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
            }
            String method = call.getLocalName(), ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            String result = WebMethods.call(this, method, p);
            out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method + "Result>" + escape(result)
                    + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failing call, including a body without the expected elements, gets status 500 with
            // just the exception's text as plain text, unlike an ASMX service, which answers a
            // failure with status 500 and a soap:Fault envelope in text/xml.
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
    }
}
