// Stand-in for the backend's invoice download (GET /invoices/NAME.pdf): answers a one-page PDF naming the invoice and keeps the Cookie header of each request.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /invoices/NAME.pdf on the backend's HTTP server: a PDF whose page reads "Invoice NAME"; another path under
 * /invoices/ answers 404 (as does the server for a path outside its routes). {@link #cookies} holds, per path, the
 * Cookie header the request carried ("" for none).
 */
public final class InvoiceStandIn {
    public final Map<String, String> cookies = new ConcurrentHashMap<>();

    public InvoiceStandIn(HttpServer http) {
        http.createContext("/invoices/", this::invoice);
    }

    private void invoice(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookies.put(path, cookie == null ? "" : cookie);
        String name = path.substring("/invoices/".length());
        if (!name.matches("[\\w-]+\\.pdf")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] pdf = pdf("Invoice " + name.substring(0, name.length() - 4));
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, pdf.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(pdf); }
    }

    /** A one-page PDF showing the line of text (letters, digits, spaces, '-' and '_'). */
    private static byte[] pdf(String text) {
        String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
