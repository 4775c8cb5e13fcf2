package eye.service.stock;

import eye.util.DateUtil;
import eye.util.NamedMap;
import eye.util.UserException;

import java.util.Date;

/**
 * Shares of one ticker held at a brokerage, kept by the ticker's id.
 */
public class EyePosition implements NamedMap.Named {

	public enum PositionType {
		Long("Bought ", "Sold "), Short("Shorted ", "Covered ");

		private final String action;
		private final String sold;

		PositionType(String action, String sold) {
			this.action = action;
			this.sold = sold;
		}

		public String emitAction() {
			return action;
		}

		public String emitSold() {
			return sold;
		}
	}

	public double avgCost;
	public Date start;
	/** Marked while an import runs; a holding not imported again is dropped. */
	public boolean removed;
	private String ticker;
	private double shares;
	private String brokerage;
	/** -1 until a price is known. */
	private double curPrice = -1;

	@Override
	public String getName() {
		return ticker;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public double getShares() {
		return shares;
	}

	public void setShares(double shares) {
		this.shares = shares;
	}

	public String getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}

	public double getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	/** Shares at the current price, or at cost while no price is known. */
	public double getValue() {
		return shares * (curPrice >= 0 ? curPrice : avgCost);
	}

	public double getAbsValue() {
		return Math.abs(getValue());
	}

	/** Gain in percent of the cost; a short gains when the price falls. */
	public double getNetGain() {
		double price = curPrice >= 0 ? curPrice : avgCost;
		return (price - avgCost) / avgCost * 100 * Math.signum(shares);
	}

	public String getLabel() {
		TickerService.Ticker t = TickerService.get().getTickerById(ticker);
		return t == null ? ticker : t.symbol;
	}

	/** Opened since the start of yesterday. */
	public boolean isNew() {
		return start != null && start.after(DateUtil.getYesterday());
	}

	public boolean isVirtual() {
		return PositionService.isVirtual(brokerage);
	}

	public PositionType getPositionType() {
		return shares < 0 ? PositionType.Short : PositionType.Long;
	}

	public void validate() {
		if (ticker == null || shares == 0 || !(avgCost > 0))
			throw new UserException("Position " + ticker + " needs a ticker, shares and a cost", false);
	}
}
