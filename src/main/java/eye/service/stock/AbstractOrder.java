/*
 * Holds a fixed ticker, share count, price and position type. It also carries a date, which
 * defaults to when the object was made, and a portfolio name that is set afterwards;
 * PositionService takes these two as the start and brokerage of a new position.
 */
package eye.service.stock;

import java.util.Date;

/**
 * An order filled at a brokerage: shares of a ticker at a price.
 */
public class AbstractOrder {

	private final TickerService.Ticker ticker;
	private final double shares;
	private final double price;
	private final EyePosition.PositionType positionType;
	private Date date = new Date();
	private String portfolio;

	public AbstractOrder(TickerService.Ticker ticker, double shares, double price,
			EyePosition.PositionType positionType) {
		this.ticker = ticker;
		this.shares = shares;
		this.price = price;
		this.positionType = positionType;
	}

	public TickerService.Ticker getTicker() {
		return ticker;
	}

	public double getShares() {
		return shares;
	}

	public double getPrice() {
		return price;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getPortfolio() {
		return portfolio;
	}

	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}

	public String getCompany() {
		return ticker.company;
	}

	public EyePosition.PositionType getPositionType() {
		return positionType;
	}

	/**
	 * Returns the position type's text, such as "Bought " or "Shorted ".
	 */
	public String emitAction() {
		return positionType.emitAction();
	}

	@Override
	public String toString() {
		// For example, a Long order of 10 shares of a ticker with symbol XYZ at 12.5 gives "Long
		// 10.0 XYZ at 12.5".
		return positionType + " " + shares + " " + ticker + " at " + price;
	}
}
