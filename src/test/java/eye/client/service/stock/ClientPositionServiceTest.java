package eye.client.service.stock;

import eye.ProgramTest;
import eye.service.integration.BrokerageService;
import eye.service.integration.SimBrokerageService;
import eye.service.stock.AbstractOrder;
import eye.service.stock.EyePosition;
import eye.service.stock.TickerService;
import eye.transfer.EyeTable;
import eye.util.UserException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClientPositionServiceTest extends ProgramTest {

	ClientPositionService cps = ClientPositionService.get();
	/**
	 * Cast because the tests call order on the simulated brokerage; any other kind would throw
	 * ClassCastException.
	 */
	SimBrokerageService sim = (SimBrokerageService) BrokerageService.get();

	AbstractOrder order(String symbol, double shares, double price) {
		return new AbstractOrder(TickerService.get().getTickerBySymbol(symbol), shares, price,
				EyePosition.PositionType.Long);
	}

	boolean serverHolds(String id, double shares) {
		return holds(server.positions, id, shares);
	}

	/**
	 * Column 0 holds the id and column 1 the shares, and the first row with the id decides. With
	 * no such row, or no table, only zero shares count as held, so holds(null, "T6", 0) is true.
	 */
	static boolean holds(EyeTable p, String id, double shares) {
		if (p != null)
			for (int r = 0; r < p.getRowCount(); r++)
				if (id.equals(p.get(r, 0)))
					return ((Number) p.get(r, 1)).doubleValue() == shares;
		return shares == 0;
	}

	@Test
	void buyAndSellThroughTheSimulatedBrokerageReachTheServer() throws Exception {
		// False buys and true sells, as the asserts show. Buying 10 at $100 gives the $1,000.00
		// value, and selling 4 leaves 6.
		sim.order(order("IBM", 10, 100), false);
		waitFor(() -> serverHolds("T3", 10));
		assertTrue(docker().contains("10 shares valued at $1,000.00"));
		assertTrue(docker().contains("buying power"));
		sim.order(order("IBM", 4, 100), true);
		// The client's own count is checked at once, while the server's copy is waited for.
		assertEquals(6, cps.getPosition("T3").getShares());
		waitFor(() -> serverHolds("T3", 6));
		assertTrue(docker().contains("Sold 4 shares in IBM for $100.00"));
		sim.order(order("IBM", 6, 100), true);
		waitFor(() -> serverHolds("T3", 0));
		assertNull(cps.getPosition("T3"));
	}

	@Test
	void anOrderWithoutPortfolioIsRefused() {
		assertThrows(UserException.class, () -> cps.buyPosition(order("KO", 1, 50)));
	}

	@Test
	void aFailedSaleAsksTheUserToMarkItSold() throws Exception {
		cps.buyPosition(order("F", 5, 10), "Virtual Positions");
		cps.sellPosition(new AbstractOrder(TickerService.get().getTickerBySymbol("F"), 1, 10, null), "x");
		assertTrue(docker().contains("please manually mark it as sold"));
	}

	@Test
	void clearEmptiesTheServerAndTheSimulatedPortfolio() {
		// The state is made non-empty first, so the wait below proves that clearPositions reset
		// both values.
		server.positions = new EyeTable("positions");
		server.cash = 5;
		cps.clearPositions();
		waitFor(() -> server.positions == null && server.cash == SimBrokerageService_START());
	}

	static double SimBrokerageService_START() {
		return eyeserver.EyeServer.START_CASH;
	}

	@Test
	void importDropsHoldingsNotSeenAgain() {
		cps.importPosition("XOM", 3, 100, "Broker");
		cps.importPosition("JNJ", 2, 100, "Broker");
		cps.startImport("Broker");
		// During an import, an unknown symbol and a zero price both give null.
		assertNull(cps.importPosition("NOPE", 1, 1, "Broker"));
		assertNull(cps.importPosition("XOM", 1, 0, "Broker"));
		cps.importPosition("XOM", 3, 100, "Broker");
		// JNJ was not imported again after startImport, so finishing drops it, and XOM keeps its 3
		// shares.
		cps.finishImportPositions("Broker");
		assertTrue(holds(cps.toTable(), "T5", 3));
		assertTrue(holds(cps.toTable(), "T6", 0));
	}

	@Test
	void processWeightsRowsByPositionValue() {
		cps.importPosition("WMT", 10, 50, "Broker");
		EyeTable t = new EyeTable("tickers", "ticker", "action", "Close", "weight", "score");
		t.addRow("T7", "hold", 50.0, 0.0, 0.0);
		t.addRow("T4", "hold", 12.0, 0.0, 0.0);
		eye.service.stock.TickerTable tt = new eye.service.stock.TickerTable(t);
		assertNull(cps.getPosition("T7"));
		cps.process(tt);
		assertEquals(50.0, cps.getPosition("T7").getCurPrice());
		assertEquals(5.0, tt.getValueAt(1, 3));
		assertEquals(10.0, (Double) tt.getValueAt(0, 3), 0.001);
		// The T7 row gets the position's value: 10 shares at 50 shows as $500.00.
		assertEquals("$500.00", tt.getValueAt(0, tt.findColumn("Estimated Value")));
		// 201 rows of a worthless position put WMT at 202 times the average value, a weight over 100
		cps.importPosition("KO", 1, 1, "Broker").setCurPrice(0);
		for (int i = 0; i < 200; i++)
			tt.addRow("T4", "hold", 0.0, 0.0, 0.0);
		cps.process(tt);
		assertTrue((Double) tt.getValueAt(0, 3) > 100);
	}

	@Test
	void ordersComeFromTheSimulatedBrokerage() {
		sim.order(order("MSFT", 1, 400), false);
		// Clearing the cached table means ensureOrders must fill it again from the simulated
		// brokerage.
		cps.orders = null;
		cps.ensureOrders();
		assertTrue(cps.orders.getRowCount() > 0);
	}

	@Test
	void updateFromPythonSavesOnlyChanges() {
		EyeTable t = new EyeTable("updates", "ticker", "shares", "cost");
		t.addRow("T1", 7.0, 150.0);
		cps.updateFromPython(t);
		waitFor(() -> serverHolds("T1", 7));
		// The same table again changes nothing, so the second update reports false.
		assertFalse(cps.updateFromPython(t, sim.getPosLabel()));
	}

	@Test
	void holdingRowsArePositionWatchlistsByTheirLabel() {
		EyeTable t = new EyeTable("tickers", "ticker", "Watchlist_Label");
		t.addRow("T1", SimBrokerageService.VIRTUAL_POSITIONS);
		t.addRow("T2", "Tech picks");
		eye.service.stock.TickerTable tt = new eye.service.stock.TickerTable(t);
		// Only the virtual positions label marks a row as a position watchlist.
		assertTrue(ClientPositionService.isPositionWatchlist(tt, tt.getByTicker("T1").get(0)));
		assertFalse(ClientPositionService.isPositionWatchlist(tt, tt.getByTicker("T2").get(0)));
	}
}
