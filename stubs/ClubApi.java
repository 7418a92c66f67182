/*
 * Stand-in for the club's web API at games-api.example (/api/Apiurl.aspx and /api/apiurlEwallet.aspx), a server
 * that can't be had here. It answers the commands that the screens send as ?Mobile=<mobile>&msg=<words>, from the
 * members, pin packages and chip price in stubs/club.txt, and keeps what they do in memory while it runs.
 * Start it with `java stubs/ClubApi.java` (as root: it listens on 127.0.0.1 port 80); the app's JVM finds it
 * through -Djdk.net.hosts.file=stubs/hosts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClubApi {
    final Map<String, String> mobiles = new HashMap<>();
    final Map<String, Long> wallets = new HashMap<>();
    /* pin name, with a '-' for each space as the commands send it -> {pin value, pin amount} */
    final Map<String, long[]> packages = new LinkedHashMap<>();
    long chipPrice;
    /* {number, pin name, owner} */
    final List<String[]> pins = new ArrayList<>();
    /* {from, to, pin name, quantity} */
    final List<String[]> transfers = new ArrayList<>();
    int nextPin = 1001;

    ClubApi(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("member")) {
                mobiles.put(w[1], w[2]);
                wallets.put(w[1], Long.parseLong(w[3]));
            } else if (w[0].equals("pin")) {
                packages.put(w[1], new long[] {Long.parseLong(w[2]), Long.parseLong(w[3])});
            } else if (w[0].equals("chip")) {
                chipPrice = Long.parseLong(w[1]);
            }
        }
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        ClubApi api = new ClubApi(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(80, args.length > 0 ? args[0] : "stubs/club.txt");
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String msg = query.getOrDefault("msg", "");
        byte[] body = answer(query.getOrDefault("Mobile", ""), msg.split(" ", -1)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String word(String[] w, int i) {
        return i < w.length ? w[i] : "";
    }

    /* a positive whole number, else 0 */
    static int quantity(String s) {
        return s.matches("[1-9][0-9]{0,8}") ? Integer.parseInt(s) : 0;
    }

    String answer(String mobile, String[] w) {
        String member = word(w, 1);
        if (w[0].equals("pkg")) {
            StringBuilder list = new StringBuilder();
            for (String name : packages.keySet())
                list.append(list.length() == 0 ? "" : ",").append("{\"Pinname\":\"").append(name.replace('-', ' ')).append("\"}");
            return "{\"Pkg\":[" + list + "]}";
        }
        if (w[0].equals("Pkgdetails")) {
            long[] p = packages.get(member);
            return p == null ? "<NewDataSet/>"
                    : "<NewDataSet><row><pinvalue>" + p[0] + "</pinvalue><pinamount>" + p[1] + "</pinamount></row></NewDataSet>";
        }
        if (!mobile.equals(mobiles.get(member)))
            return "Login Failed";
        switch (w[0]) {
            case "Spinwallet":
                return String.valueOf(wallets.get(member));
            case "SMPinGenerate":
                long[] p = packages.get(word(w, 2));
                return p == null ? "Unknown pin name " + word(w, 2) : generate(member, word(w, 2), p[1], quantity(word(w, 3)));
            case "SMChipGenerate":
                return generate(member, "Chip", chipPrice, quantity(word(w, 2)));
            case "SMPinTransfer":
                return transfer(member, word(w, 2), word(w, 3), quantity(word(w, 4)));
            case "SMPinReport":
                StringBuilder held = new StringBuilder("Pins of " + member + ":");
                for (String[] pin : pins)
                    if (pin[2].equals(member))
                        held.append("<br>").append(pin[0]).append(' ').append(pin[1]);
                return held.toString();
            case "SMPinTransferReport":
                StringBuilder sent = new StringBuilder("Transfers of " + member + ":");
                for (String[] t : transfers)
                    if (t[0].equals(member) || t[1].equals(member))
                        sent.append("<br>From ").append(t[0]).append(" to ").append(t[1]).append(": ").append(t[3]).append(' ').append(t[2]);
                return sent.toString();
            default:
                return "Unknown command " + w[0];
        }
    }

    String generate(String member, String name, long price, int count) {
        if (count == 0)
            return "Quantity must be a positive whole number";
        long cost = price * count, wallet = wallets.get(member);
        if (cost > wallet)
            return "Wallet balance too low: " + count + " " + name + " cost " + cost + ", balance " + wallet;
        wallets.put(member, wallet - cost);
        StringBuilder made = new StringBuilder();
        for (int i = 0; i < count; i++, nextPin++) {
            pins.add(new String[] {String.valueOf(nextPin), name, member});
            made.append(' ').append(nextPin);
        }
        return "Generated " + count + " " + name + ":" + made + "<br>Balance: " + (wallet - cost);
    }

    String transfer(String member, String to, String name, int count) {
        if (!mobiles.containsKey(to))
            return "Unknown member " + to;
        if (count == 0)
            return "Quantity must be a positive whole number";
        List<String[]> held = new ArrayList<>();
        for (String[] pin : pins)
            if (pin[1].equals(name) && pin[2].equals(member))
                held.add(pin);
        if (held.size() < count)
            return "Too few " + name + " pins: " + member + " holds " + held.size();
        StringBuilder moved = new StringBuilder();
        for (String[] pin : held.subList(0, count)) {
            pin[2] = to;
            moved.append(' ').append(pin[0]);
        }
        transfers.add(new String[] {member, to, name, String.valueOf(count)});
        return "Transferred " + count + " " + name + " to " + to + ":" + moved;
    }
}
