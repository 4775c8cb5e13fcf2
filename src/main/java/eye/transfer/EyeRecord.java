/*
 * Holds a record's named values in insertion order and converts them to and from YAML with
 * SnakeYAML. On parsing, any map value with both a columns and a rows key becomes an EyeTable, and
 * on dumping each table turns back into such a map, so tables round-trip under their names.
 */
package eye.transfer;

import eye.util.FileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Named values sent to and from the server as YAML; a table is kept under its name.
 */
public class EyeRecord {

	/** The YAML text this record was read from. */
	public String source;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String key) {
		return values.get(key);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Keyed by the table's name, so a later table or set call with that name replaces it.
	 */
	public void add(EyeTable table) {
		values.put(table.name, table);
	}

	public String toYaml() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Tables are swapped for plain maps because only those dump as columns and rows lists.
		for (Map.Entry<String, Object> e : values.entrySet())
			map.put(e.getKey(), e.getValue() instanceof EyeTable ? ((EyeTable) e.getValue()).toMap() : e.getValue());
		return new Yaml().dump(map);
	}

	public static EyeRecord parse(String yaml) {
		EyeRecord record = new EyeRecord();
		record.source = yaml;
		Object loaded = new Yaml().load(yaml);
		// A document whose top level is a list or a scalar gives an empty record that keeps only
		// its source.
		if (loaded instanceof Map)
			for (Map.Entry<String, Object> e : ((Map<String, Object>) loaded).entrySet()) {
				Object v = e.getValue();
				// Only maps carrying both keys become tables; a map with just one of them stays a
				// plain map.
				if (v instanceof Map && ((Map) v).containsKey("columns") && ((Map) v).containsKey("rows"))
					v = EyeTable.fromMap(e.getKey(), (Map<String, Object>) v);
				record.values.put(e.getKey(), v);
			}
		return record;
	}

	public static EyeRecord load(File file) {
		return parse(FileUtil.load(file));
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
