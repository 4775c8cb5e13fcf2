/*
 * Stand-in for the stock-screening service the client talks to, which can't be had here: a small
 * HTTP server on a port of this machine. It keeps what the client sends (positions, records,
 * signals, the simulated brokerage's cash and orders) and answers from it; tickers and their last
 * closes come from tickers.csv beside it. Start: java eyeserver.EyeServer [port].
 */
package eyeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import eye.transfer.EyeRecord;
import eye.transfer.EyeTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EyeServer {

	public static final double START_CASH = 100000;

	public final HttpServer http;
	public EyeTable positions;
	public EyeTable orders = newOrders();
	public double cash = START_CASH;
	public final Map<Long, EyeRecord> records = new HashMap<Long, EyeRecord>();
	public final List<EyeRecord> signals = new ArrayList<EyeRecord>();
	private final EyeTable tickers = new EyeTable("tickers", "id", "symbol", "company", "close");
	private long nextId = 1;

	public EyeServer(int port) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				EyeServer.class.getResourceAsStream("tickers.csv"), StandardCharsets.UTF_8))) {
			r.readLine();
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				String[] f = line.split(",");
				tickers.addRow(f[0], f[1], f[2], Double.valueOf(f[3]));
			}
		}
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		EyeServer server = new EyeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Server stand-in listening on port " + server.http.getAddress().getPort());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> query = new HashMap<String, String>();
		if (ex.getRequestURI().getQuery() != null)
			for (String kv : ex.getRequestURI().getQuery().split("&"))
				query.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		EyeRecord in = EyeRecord.parse(body.isEmpty() ? "{}" : body);
		EyeRecord out = new EyeRecord();
		int status = 200;
		try {
			answer(path, query, in, out);
		} catch (RuntimeException e) {
			status = 404;
			out.set("error", e.getMessage());
		}
		byte[] reply = (status == 200 ? out.toYaml() : String.valueOf(out.get("error")))
				.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, reply.length);
		ex.getResponseBody().write(reply);
		ex.close();
	}

	private void answer(String path, Map<String, String> query, EyeRecord in, EyeRecord out) {
		switch (path) {
		case "PositionControl/loadPositions":
			if (positions != null)
				out.add(positions);
			break;
		case "PositionControl/savePositions":
			positions = (EyeTable) in.get("positions");
			out.set("saved", positions.getRowCount());
			break;
		case "PositionControl/clearPositions":
			positions = null;
			break;
		case "PositionControl/getOrders":
			out.add(orders);
			break;
		case "portfolioworld/clear":
			cash = START_CASH;
			orders = newOrders();
			break;
		case "portfolioworld/account":
			out.set("cash", cash);
			break;
		case "portfolioworld/order":
			double amount = ((Number) in.get("shares")).doubleValue() * ((Number) in.get("price")).doubleValue();
			cash += "sell".equals(in.get("action")) ? amount : -amount;
			orders.addRow(in.get("ticker"), in.get("action"), in.get("shares"), in.get("price"), new Date());
			out.set("cash", cash);
			break;
		case "TickerControl/tickers":
			out.add(tickers);
			break;
		case "WatchMapControl/map":
			out.add(map(query.get("id"), Boolean.parseBoolean(query.get("positions"))));
			break;
		case "AccountControl/signal":
			signals.add(in);
			break;
		case "EditorControl/save":
			Long id = in.get("id") == null ? nextId++ : ((Number) in.get("id")).longValue();
			in.set("id", id);
			records.put(id, in);
			out.set("id", id);
			break;
		case "EditorControl/backtest":
			backtest(Long.valueOf(query.get("id")), query.get("asOf"), out);
			break;
		case "ClientStatus/ping":
			out.set("time", System.currentTimeMillis());
			break;
		default:
			throw new IllegalArgumentException("No such action: " + path);
		}
	}

	/** The rows of the record's tickers, with their actions, and of the positions held if asked. */
	private EyeTable map(String id, boolean withPositions) {
		EyeTable map = new EyeTable("tickers", "ticker", "RowId", "Symbol", "Close", "action", "weight", "score",
				"Watchlist_Label", "Watchlist", "PickId");
		long rowId = 1;
		EyeRecord record = id == null || id.equals("null") ? null : records.get(Long.valueOf(id));
		if (record != null && record.get("tickers") != null)
			for (String symbol : (List<String>) record.get("tickers")) {
				int t = row(1, symbol);
				Object action = record.get("action") == null ? "hold" : record.get("action");
				map.addRow(tickers.get(t, 0), rowId++, symbol, tickers.get(t, 3), action, 5.0, 0.0,
						record.get("name"), record.get("id"), rowId);
			}
		if (withPositions && positions != null)
			for (int p = 0; p < positions.getRowCount(); p++) {
				int t = row(0, positions.get(p, 0));
				map.addRow(tickers.get(t, 0), rowId++, tickers.get(t, 1), tickers.get(t, 3), "hold", 5.0, 0.0,
						positions.get(p, 4), 0L, rowId);
			}
		return map;
	}

	/** The backtest of a kept record: its tickers' closes as of the date, and their average. */
	private void backtest(Long id, String asOf, EyeRecord out) {
		EyeRecord record = records.get(id);
		if (record == null)
			throw new IllegalArgumentException("No record " + id);
		EyeTable closes = new EyeTable("closes", "Symbol", "Close");
		double sum = 0;
		List<String> symbols = record.get("tickers") == null ? new ArrayList<String>()
				: (List<String>) record.get("tickers");
		for (String symbol : symbols) {
			double close = (Double) tickers.get(row(1, symbol), 3);
			closes.addRow(symbol, close);
			sum += close;
		}
		out.set("id", id);
		out.set("name", record.get("name"));
		out.set("asOf", asOf);
		out.set("average", symbols.isEmpty() ? 0.0 : sum / symbols.size());
		out.add(closes);
	}

	private int row(int col, Object value) {
		for (int row = 0; row < tickers.getRowCount(); row++)
			if (tickers.get(row, col).equals(value))
				return row;
		throw new IllegalArgumentException("No ticker " + value);
	}

	private static EyeTable newOrders() {
		return new EyeTable("orders", "ticker", "action", "shares", "price", "date");
	}
}
