/*
 * Serves as a Swing table model over a list of column names and a list of row arrays, which
 * EyeRecord turns into a map of columns and rows for YAML and back. addRow and setValueAt fire the
 * model events, so a JTable showing the table redraws; fromMap fills the lists directly and fires
 * nothing.
 */
package eye.transfer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A named table of rows, shown by Swing tables and sent in records.
 */
public class EyeTable extends AbstractTableModel {

	public String name;
	protected final List<String> columns = new ArrayList<String>();
	protected final List<Object[]> rows = new ArrayList<Object[]>();

	public EyeTable(String name, String... columns) {
		this.name = name;
		for (String c : columns)
			this.columns.add(c);
	}

	/** A copy of another table's columns and rows. */
	public EyeTable(EyeTable other) {
		// No columns are passed here; they are copied next, and each row array is cloned, so
		// setting a cell in the copy leaves the other table unchanged.
		this(other.name);
		columns.addAll(other.columns);
		for (Object[] row : other.rows)
			rows.add(row.clone());
	}

	public void addRow(Object... row) {
		// Each row is padded with nulls or cut to the column count: with three columns, addRow(a)
		// stores a, null, null and addRow(a, b, c, d) drops d.
		rows.add(java.util.Arrays.copyOf(row, columns.size()));
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public Object get(int row, int col) {
		return getValueAt(row, col);
	}

	/** The value of the named column as a Long, null where there is none. */
	public Long getLongAt(int row, String column) {
		// findColumn gives -1 for an unknown name, which leads to null; non-numbers are parsed
		// from their text, so "42" gives 42 and other text throws NumberFormatException.
		int col = findColumn(column);
		Object v = col < 0 ? null : rows.get(row)[col];
		return v instanceof Number ? ((Number) v).longValue() : v == null ? null : Long.valueOf(v.toString());
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return rows.get(row)[col];
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		rows.get(row)[col] = value;
		fireTableCellUpdated(row, col);
	}

	Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("columns", new ArrayList<String>(columns));
		List<List<Object>> list = new ArrayList<List<Object>>();
		for (Object[] row : rows)
			list.add(java.util.Arrays.asList(row));
		map.put("rows", list);
		return map;
	}

	static EyeTable fromMap(String name, Map<String, Object> map) {
		EyeTable t = new EyeTable(name);
		t.columns.addAll((List<String>) map.get("columns"));
		for (List<Object> row : (List<List<Object>>) map.get("rows"))
			t.rows.add(row.toArray());
		return t;
	}
}
