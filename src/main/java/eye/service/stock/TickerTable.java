package eye.service.stock;

import eye.transfer.EyeTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A table whose first column is the ticker id.
 */
public class TickerTable extends EyeTable {

	public TickerTable(EyeTable table) {
		super(table);
	}

	public List<Object[]> getByTicker(String tickerId) {
		List<Object[]> res = new ArrayList<Object[]>();
		for (Object[] row : rows)
			if (tickerId.equals(row[0]))
				res.add(row);
		return res;
	}

	public void removeRowById(Object id, boolean fireEvent) {
		int col = findColumn(TickerService.ROW_ID);
		for (Iterator<Object[]> it = rows.iterator(); it.hasNext();)
			if (id.equals(it.next()[col]))
				it.remove();
		if (fireEvent)
			fireTableDataChanged();
	}

	public boolean containsColumn(String name) {
		return findColumn(name) >= 0;
	}

	/** Sets the value of the named column, which is added if the table lacks it. */
	public void setValueAt(Object value, int row, String column) {
		if (!containsColumn(column)) {
			columns.add(column);
			for (int i = 0; i < rows.size(); i++)
				rows.set(i, java.util.Arrays.copyOf(rows.get(i), columns.size()));
			fireTableStructureChanged();
		}
		setValueAt(value, row, findColumn(column));
	}
}
