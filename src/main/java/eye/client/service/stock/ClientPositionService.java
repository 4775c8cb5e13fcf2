/*
 * Client-side position store holding the inherited `all` map of positions keyed by ticker id. init
 * loads it from the server, and most entry points call ready() first. Orders, brokerage imports
 * and Python updates change the map; savePositions pushes the whole table back through a blocking
 * PositionControl action inside a lazy task, then refreshes the map or account depending on the
 * page type. process annotates a ticker table with weights, estimated values and buy signals for
 * rows that have positions. An import must run startImport, then importPosition for each holding,
 * then finishImportPositions, which drops positions that were not re-imported.
 */
package eye.client.service.stock;

import eye.client.connection.ClientConnectionService;
import eye.client.yaml.HasAccountDataService;
import eye.page.stock.FilterPage;
import eye.page.stock.HasWatchMapPage;
import eye.page.stock.HoldingPage;
import eye.page.stock.NavService;
import eye.page.stock.WatchMapVodel;
import eye.page.stock.WatchlistPage;
import eye.service.EyeService;
import eye.service.ServiceEnv;
import eye.service.integration.BrokerageService;
import eye.service.integration.SimBrokerageService;
import eye.service.stock.AbstractOrder;
import eye.service.stock.EyePosition;
import eye.service.stock.PositionService;
import eye.service.stock.Signal;
import eye.service.stock.TickerService;
import eye.service.stock.TickerTable;
import eye.swing.LazyAction;
import eye.swing.S;
import eye.transfer.EyeRecord;
import eye.transfer.EyeTable;
import eye.transfer.HttpConnectionService;
import eye.util.DateUtil;
import eye.util.NamedMap;
import eye.util.NumberUtil;
import eye.util.ObjectUtil;
import eye.util.StringUtil;
import eye.util.UserException;
import eye.util.charactoristic.Callback;
import eye.util.collection.ArrayUtil;
import eye.util.logging.Log;
import eye.vodel.page.Env;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Process positions that we can apply to generate signals
 */
public class ClientPositionService extends PositionService {

	/**
	 * Server action path, used both to submit the clear and as the name of the lock added in
	 * addLocks.
	 */
	static private String TASK_CLEAR_POSITIONS = "PositionControl/clearPositions"; 

	/**
	 * Set once the position weights have been adjusted
	 */
	private boolean updated;

	public Date updatedPrices;
	
	/**
	 * Cached order table; ensureOrders fetches it only while it is null.
	 */
	public EyeTable orders;
	/** special override to not refresh map */
	public boolean suppressMapUpdate;

	/**
	 * Flags read by the base service; init below loads the positions from the server.
	 */
	public ClientPositionService() {
		this.useLazyInit = true;
		this.globalService = true;
	}
	public static ClientPositionService get() {
		return Env.get().requireService(ClientPositionService.class);
	}

	/**
	 * Whether the given row belongs to a position watchlist
	 */
	public static boolean isPositionWatchlist(TickerTable tt, Object[] row) {
		// On the holding page each row carries its own watchlist label, on a watchlist page the
		// page label applies, and on any other page nothing counts as a position watchlist.
		if (Env.getPage() instanceof HoldingPage) {
			String label = (String) row[tt.findColumn("Watchlist_Label")];
			return isPositionWatchlist(label);
		} else if (Env.getPage() instanceof WatchlistPage) {
			return isPositionWatchlist(Env.getPage().getLabel());
		} else {
			return false;
		}
	}
	
	public EyePosition buyPosition(AbstractOrder order) {
		ready();
		if (all == null) {
			all = new NamedMap<EyePosition>();
		}
		if (order.getPortfolio() == null) {
			throw new UserException("Please log into your brokerage again, something has gone wrong", false);
		}
		// an order without a price only triggers a refresh
		if (order.getPrice() == 0) {
			// Deferred refresh: watch-map pages reload their data, and other pages mark their
			// parent page to reload.
			new LazyAction() {

				@Override
				public void run() {
					if (Env.getPage() instanceof HasWatchMapPage) {
						ClientPositionService.this.getMap().refreshData();						
					} else {
						NavService.get().getParentPage().updateOnReload = true;
					}
				}
			};
			return null;
		} else {
			EyePosition position = updatePositionFromOrder(order);
			
			
			// The order price becomes the current price only for orders dated today, so a
			// backdated order does not overwrite today's price.
			if (DateUtil.isToday(order.getDate())) {
				position.setCurPrice(order.getPrice());
			}
			// Saves with isEnter true, which restarts the update timer instead of forcing a full
			// map refresh, then reports the fill.
			new LazyAction(200) {
				@Override
				public void run() {
					savePositions(true);
					
					TickerService.Ticker ticker = order.getTicker();
					String msg = "<HTML>" + order.emitAction() 
						+ ticker.getHtmlLabel() + ". You have " 
						+ (int) position.getShares() +  " shares valued at " + NumberUtil.formatCash(position.getValue());

					if ((BrokerageService.get() instanceof SimBrokerageService)) {
						msg += ("<br> You now have "	+ SimBrokerageService.getCashString() + " in buying power");
					}
					
					Env.getRenderingService().report(msg);
				}
			};

			return position;
		}
	}

	public void buyPosition(AbstractOrder orderData, String portfolio) {
		orderData.setPortfolio(portfolio);
		buyPosition(orderData);
	}

	/**
	 * Clear all positions on the server, and the simulated ones if connected
	 */
	public void clearPositions() {
		ready();

		// After the server clears the positions, the simulated portfolio is cleared as well, but
		// only if the simulated brokerage is connected.
		ClientConnectionService.get().submitAction(TASK_CLEAR_POSITIONS, this, null, null, 
				new Callback<EyeRecord>() {
			@Override
			public void call(EyeRecord result) {
				if (BrokerageService.get() instanceof SimBrokerageService) {
					if (BrokerageService.get().isConnected()) {
						ClientConnectionService.get().get("portfolioworld/clear");
					}
				}
			}
		});
	}

	public void createPending() {
	}

	public void debugClearPositions() {
		all.clear();
	}

	/**
	 * Eagerly send an action to the server -- one that should come back
	 * immediately. Blocks until it does
	 * 
	 * @param action
	 * @param other
	 * @return the server's reply
	 */
	public EyeRecord eagerAction(String action, EyeRecord other) {
		// These asserts only run with assertions enabled.
		assert other != null : "We are missing a record";
		HttpConnectionService connection = HttpConnectionService.get();
		assert connection != null : ( " We are missing our connection service");
		String combined = "PositionControl/" + action;

		// A blocking PUT to "PositionControl/<action>" carrying the record as YAML; the reply is
		// returned as it is.
		return connection.put(combined, other.toYaml(), 
				null);
	}

	public void ensureOrders() {
		if (orders == null) {
			EyeRecord record = eagerAction("getOrders", new EyeRecord());
			orders = (EyeTable) record.get("orders");
		}
	}
	
	public void finishImportPositions(String name) {
		ready();
		
		boolean isVirtual = isVirtual(name);
		// Iterates a copy because matching positions are removed from `all` inside the loop.
		for (EyePosition pos : all.getListCopy()) {
			if (pos.removed) {
				boolean keep;
				// For a virtual import name, every position still marked removed that is virtual
				// is dropped; otherwise only those from that brokerage are dropped.
				if (isVirtual) {
					keep = pos.isVirtual();
				} else {
					keep = StringUtil.equals(pos.getBrokerage(), name);				
				}
				if (keep) {
					all.remove(pos);
				}
			}
		}
		savePositions(true);
	}

	public WatchMapVodel getMap() {
		return ((HasWatchMapPage) Env.getPage()).tickers;
	}

	@Override
	public EyePosition getPosition(String id) {
		if (all != null) {
			EyePosition prev = all.get(id);
			// A negative current price counts as no position; adjustWeights treats -1 as not yet
			// priced.
			if (prev != null && prev.getCurPrice() >= 0) {				
				return prev;
			}
		}
		return null;
	}

	public EyePosition importPosition(String symbol, double shares, double cost, String brokerage) {
		ready();
		// A zero cost skips the holding with a warning and returns null.
		if (cost == 0) {
			Log.warning(symbol + " should have a cost, so skipping");
			return null;
		}
		if (all == null) {
			all = new NamedMap<EyePosition>();
		}
		TickerService tickers= TickerService.get();
		TickerService.Ticker ticker = tickers.getTickerBySymbol(symbol);
		// Symbols unknown to TickerService are reported to the user and skipped.
		if (ticker == null) {
			Env.getRenderingService().report("Cannot import " + symbol + 
					" as we don't have that ticker in our system");
			return null;
		}
		String id = ticker.getId();
		EyePosition res = all.get(id);
		// A new position is dated now and added to the map.
		if (res == null) {
			res = new EyePosition();
			res.setTicker(id);
			res.start = new Date();
			all.put(res);
		} else {
			// Re-importing clears the mark set by startImport; if cost, shares and brokerage are
			// all unchanged, it returns early without validating.
			res.removed = false;
			if (NumberUtil.equal(res.avgCost, cost) &&
					(res.getShares() == shares) &&
					StringUtil.equals(res.getBrokerage(), brokerage)
					) {
				return res;
			}
		}
		res.avgCost = cost;
		res.setShares(shares);
		res.setBrokerage(brokerage);
		res.validate();
		assert res.start != null;
		return res;
	}

	@Override
	public boolean isUpdated() {
		return updated;
	}

	@Override
	public void process(TickerTable tt) {
		ready();
		// Without any positions there is nothing to weight.
		if (all==null) return;
		adjustWeights(tt);
	}

	@Override
	public void removePosition(String tickerId) {
		super.removePosition(tickerId);
		// On the holding page, every table row for the ticker is also removed from the map's
		// table.
		if (Env.getPage() instanceof HoldingPage) {
			TickerTable tt = getMap().getTickerTable();
			int colId = tt.findColumn(TickerService.ROW_ID);
			List<Object[]> remove = tt.getByTicker(tickerId);
			for (Object[] row : remove) {
				Object id = row[colId];
				config("removed row " + ArrayUtil.toString(row));
				if (isPositionWatchlist(tt, row)) {
					if (!(Env.getPage() instanceof HoldingPage)) {
						// move out of the whitelist of this page
						WatchlistPage page = (WatchlistPage) Env.getPage();
						TickerService.Ticker ticker = TickerService.get().getTickerById(tickerId);
						page.whitelist.removeValue(ticker);

					}
				}

				tt.removeRowById(id, false);
			}
		}
		// Saves with isEnter false, which makes holding and watchlist pages refresh their whole
		// map.
		savePositions(false);

	}

	/**
	 * Send current position data back to server for saves Happens lazily in the background
	 */
	public void savePositions(final boolean isEnter) {
		ready();
		
		// The page is captured now, so the lazy task checks whether the page that asked for the
		// save is still current.
		final FilterPage page = (FilterPage) Env.getPage();
		runLazy("save", new Runnable() {
			public void run() {
				// doSave blocks, so the refreshes below run only after the server has the
				// positions.
				doSave(toTable());
				// If the user has left the page, or suppressMapUpdate is set, map and account
				// refreshes are skipped after the save.
				if (!page.isCurrent() || suppressMapUpdate) {
					return;
				}
				
				if (isEnter) {
					if (page instanceof HasWatchMapPage) {
						// simply restart
						S.updateTimer.restart(1);				
					}
				} else {
					if (page instanceof HoldingPage
							|| page instanceof WatchlistPage) {
						// full refresh of the map
						new LazyAction() {
							@Override
							public void run() {
								getMap().refreshData();
								config("After save, refresh map");
							} 
						};
					}
				}
				// Every page except the holding page has its account data reloaded.
				if (!(page instanceof HoldingPage)) {					
					page.accountNeedsReload();
				}
			}

		});
		// Runs right away, without waiting for the lazy save.
		setHasPositions(true);

	}
		
	/**
	 * Assume action has been validated as allowed
	 */
	public EyePosition sellPosition(AbstractOrder order) {
		String id = order.getTicker().getId();
		EyePosition pos = all.get(id);
		if (pos != null) {
			// Selling exactly the held shares removes the position, and removePosition also saves.
			// Otherwise the shares are reduced and saved: holding 100 and selling 40 leaves 60.
			if (pos.getShares() - order.getShares() == 0) {
				removePosition(id);
			} else {
				pos.setShares( pos.getShares() - order.getShares());
				savePositions(true);
			}
		}
		return pos;
	}
	public void sellPosition(AbstractOrder order, String portfolio) {
		try {
			EyePosition pos = sellPosition(order);
			assert pos != null : 
				order.getTicker().toString() + " with id "
						+
				order.getTicker().getId() + " did not have a corresponding position" ;
			assert order != null;
			
			// A missing position is reported to the admin rather than thrown, for runs without
			// assertions.
			if (pos == null) {
				ServiceEnv.adminReport( "How did " + order + " have no position?" );
			} else if (order.getPrice() == 0) {
				// no price -- just refresh the map
				new LazyAction() {
					public void run() {
						getMap().refreshData();
					}
				};
			} else {
				assert order.getShares() != 0;
				assert pos != null;
				String msg ="<HTML>" + order.getPositionType().emitSold() 
						+ ObjectUtil.format(order.getShares()) 
						+ " shares in "
						+ pos.getLabel() + " for " + NumberUtil.formatCash(order.getPrice()) + " per share";

				if ((BrokerageService.get() instanceof SimBrokerageService)) {
					msg += ("<br> You now have "	+ SimBrokerageService.getCashString() + " in buying power") ;
				}
				
				Env.getRenderingService().report(msg);
			}

		} catch (Throwable e) {
			// Any failure is reported to the admin, and the user is asked to mark the sale by
			// hand, because the sale itself has already happened.
			ServiceEnv.adminReport(e);
			Env.getRenderingService().report(
					order.getCompany()
					+ " sale went through, but was"
					+ " not registered correctly, so "
					+ "please manually mark it as sold");
			
		}
	}
	
	public void startImport(String name) {
		ready();
		if (all == null)
			return;

		boolean isVirtual = isVirtual(name);
		// Marks as removed the positions from this brokerage, or every virtual one when the name
		// is virtual; importPosition clears the mark on holdings it sees again.
		for (EyePosition pos : all.getListCopy()) {
			if (pos.getBrokerage().equals(name)
					|| isVirtual && pos.isVirtual()) {
				pos.removed = true;
			}
		}
	}

	/**
	 * From python, get latest updates to positions
	 * @param updates
	 */
	public void updateFromPython(EyeTable updates) {
		
		// Saves only when the base update reports a change.
		boolean diff = updateFromPython(updates, BrokerageService.get().getPosLabel());
		if (diff) {
			savePositions(true);
		}
	}
	
	@Override
	protected void addLocks() {
		super.addLocks();
		// Adds a lock for the clear task alongside the base class locks.
		new EyeService.MyLock(TASK_CLEAR_POSITIONS);
	}

	@Override
	protected void init() {
		HttpConnectionService client = HttpConnectionService.get();
		// A blocking load; a reply without a "positions" table leaves the map unloaded.
		EyeRecord res = client.get("PositionControl/loadPositions");
		EyeTable table = (EyeTable) res.get("positions");
		if (table != null) {
			loadPositions(table);
		}
	}
	private void adjustWeights(TickerTable tt) {
		// Tables without an "action" column are left untouched, and updated is not set.
		if (!tt.containsColumn("action")) {
			return;
		}
		int weightCol = tt.findColumn("weight");
		if (all != null) {

			// A position's score is replaced with its net gain only while it is new and the page
			// score is not custom.
			boolean addScore = !(((FilterPage) Env.getPage()).isScoreCustom());
			double totalAbsValue = 0;
			double averageAbsValue = 0;
			int actionCol = tt.findColumn("action");
			int closeCol = tt.findColumn("Close");
			List<Integer> valid = new ArrayList<Integer>();
			List<EyePosition> positions = new ArrayList<EyePosition>();
			int validSize = 0;
			// Entry signals are forwarded only for saved records, never for a new unsaved one.
			boolean processSignal = !Env.getPage().isNewRecord();
			for (int row = 0; row < tt.getRowCount(); row++) {
				// Column 0 holds the ticker id, which is the key of `all`.
				String ticker = (String) tt.getValueAt(row, 0);
				EyePosition pos = all.get(ticker);

				if (pos != null) {
					valid.add(row);
					positions.add(pos);
					if (processSignal) {						
						String action = (String) tt.getValueAt(row, actionCol);
						Signal signal = Signal.parse(action);
						if (signal.isEnter()) {
							processSignal(tt, row, Signal.buy);
						}
					}

					// -1 marks a position without a current price, so it takes the row's Close.
					if (pos.getCurPrice() == -1) {
						pos.setCurPrice((Double) tt.getValueAt(row, closeCol));
					}
					totalAbsValue += pos.getAbsValue();
					validSize++;
					if (addScore && pos.isNew()) {
						tt.setValueAt(pos.getNetGain(), row, "score");
					}
				} else {
					// default weight for rows without a position
					tt.setValueAt(5.0, row, weightCol);
				}
			}
			averageAbsValue = totalAbsValue / validSize;
			for (int k = 0; k < valid.size(); k++) {
				EyePosition pos = positions.get(k);
				int row = valid.get(k);
				// Weight is max(5, sqrt(absValue / average × 100)): at the average it is 10, at a
				// quarter of the average 5, at four times the average 20. Above 100 it is 200 plus
				// the log of the excess over 100.
				double computedWeight = Math.max(5, Math.sqrt((pos
						.getAbsValue() / averageAbsValue) * 100));
				if (computedWeight > 100) {
					computedWeight = 200 + Math.log(computedWeight - 100);
				}
				tt.setValueAt(computedWeight, row, "weight");

				// make estimated value a column as well
				tt.setValueAt(NumberUtil.formatCash(pos.getValue()), row,
						"Estimated Value");

				tt.setValueAt(pos.getPositionType().name(), row,
						"position-type");
			}
		}
		// Set after any table that has an "action" column, even when there are no positions.
		updated = true;
	}

	/** Save positions to the server, blocking until done */
	private void doSave(final EyeTable table) {
		config("start save positions");
		// The table is wrapped in a record because eagerAction sends a record.
		EyeRecord data = new EyeRecord();
		data.add(table);
		eagerAction("savePositions", data);
	}
	
	private Long getWatchlistId(EyeTable table, int row) {
		Long watchlistId;
		// On the holding page each row names its own watchlist; elsewhere the page's record id is
		// used.
		if (Env.getPage() instanceof HoldingPage) {
			watchlistId = table.getLongAt(row, "Watchlist");
		} else {
			watchlistId = Env.getPage().getRecordId();
		}
		return watchlistId;

	}
	private void processSignal(EyeTable tt, int row, Signal signal) {
		String tickerId = (String) tt.get(row, 0);
		EyePosition pos = all.require(tickerId);
		// Row values are read now and captured by the lambda, so the lazy task does not read the
		// table later.
		Long watchlistId = getWatchlistId(tt, row);
		assert pos.getTicker() != null;
		String label = pos.getLabel();
		Long pickId = tt.getLongAt(row, "PickId");
		HasAccountDataService.get().runLazy("signal", ()-> {
			HasAccountDataService.get().processSignal(watchlistId, signal, tickerId, label, pickId);										
					});
	}
	
	private void setHasPositions(boolean hasPositions) {
		// Returns early when nothing changes, so the holding page adds positions to its filter
		// only on the switch from false to true.
		if (this.hasPositions == hasPositions) {
			return;
		}
		if (hasPositions) {
			// add the positions to the holding page's map
			if (Env.getPage() instanceof HoldingPage) {
				
				getMap().filter.addPositions();

			}
			
		}
		this.hasPositions = hasPositions;
	}

}
