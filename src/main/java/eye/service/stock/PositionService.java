package eye.service.stock;

import eye.service.EyeService;
import eye.transfer.EyeTable;
import eye.util.NamedMap;

import java.util.Date;

/**
 * The positions held, by ticker id, and the rules that change them.
 */
public abstract class PositionService extends EyeService {

	/** Label of the watchlists that hold a brokerage's positions end with this. */
	public static final String POSITIONS = "Positions";
	/** Brokerage names of positions that are simulated, not held at a real brokerage. */
	public static final String VIRTUAL = "Virtual";

	protected NamedMap<EyePosition> all;
	protected boolean hasPositions;

	public static boolean isPositionWatchlist(String label) {
		return label != null && label.endsWith(POSITIONS);
	}

	public static boolean isVirtual(String name) {
		return name == null || name.startsWith(VIRTUAL);
	}

	public EyePosition getPosition(String id) {
		return all == null ? null : all.get(id);
	}

	public void removePosition(String tickerId) {
		EyePosition pos = all.get(tickerId);
		if (pos != null)
			all.remove(pos);
	}

	public void loadPositions(EyeTable table) {
		all = new NamedMap<EyePosition>();
		for (int row = 0; row < table.getRowCount(); row++) {
			EyePosition pos = new EyePosition();
			pos.setTicker((String) table.get(row, 0));
			pos.setShares(((Number) table.get(row, 1)).doubleValue());
			pos.avgCost = ((Number) table.get(row, 2)).doubleValue();
			pos.start = (Date) table.get(row, 3);
			pos.setBrokerage((String) table.get(row, 4));
			pos.setCurPrice(((Number) table.get(row, 5)).doubleValue());
			all.put(pos);
		}
		hasPositions = !all.getListCopy().isEmpty();
	}

	public EyeTable toTable() {
		EyeTable table = new EyeTable("positions", "ticker", "shares", "avgCost", "start", "brokerage", "curPrice");
		if (all != null)
			for (EyePosition p : all.getListCopy())
				table.addRow(p.getTicker(), p.getShares(), p.avgCost, p.start, p.getBrokerage(), p.getCurPrice());
		return table;
	}

	/** Adds the order's shares to the position of its ticker, averaging the cost. */
	public EyePosition updatePositionFromOrder(AbstractOrder order) {
		String id = order.getTicker().getId();
		double shares = order.getPositionType() == EyePosition.PositionType.Short ? -order.getShares()
				: order.getShares();
		EyePosition pos = all.get(id);
		if (pos == null) {
			pos = new EyePosition();
			pos.setTicker(id);
			pos.start = order.getDate();
			pos.setBrokerage(order.getPortfolio());
			all.put(pos);
		}
		double total = pos.getShares() + shares;
		pos.avgCost = total == 0 ? order.getPrice()
				: (pos.getShares() * pos.avgCost + shares * order.getPrice()) / total;
		pos.setShares(total);
		pos.validate();
		return pos;
	}

	/**
	 * Takes rows of ticker id, shares and average cost as the positions held under the label.
	 * 
	 * @return whether any position changed
	 */
	public boolean updateFromPython(EyeTable updates, String label) {
		ready();
		if (all == null)
			all = new NamedMap<EyePosition>();
		boolean changed = false;
		for (int row = 0; row < updates.getRowCount(); row++) {
			String id = (String) updates.get(row, 0);
			double shares = ((Number) updates.get(row, 1)).doubleValue();
			double cost = ((Number) updates.get(row, 2)).doubleValue();
			EyePosition pos = all.get(id);
			if (pos != null && pos.getShares() == shares && pos.avgCost == cost && label.equals(pos.getBrokerage()))
				continue;
			if (pos == null) {
				pos = new EyePosition();
				pos.setTicker(id);
				pos.start = new Date();
				all.put(pos);
			}
			pos.setShares(shares);
			pos.avgCost = cost;
			pos.setBrokerage(label);
			changed = true;
		}
		return changed;
	}

	public abstract void process(TickerTable tt);

	public abstract boolean isUpdated();
}
