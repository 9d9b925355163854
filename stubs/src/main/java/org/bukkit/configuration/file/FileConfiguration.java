// Stand-in for the Bukkit API: a YAML configuration, read and written with SnakeYAML, whose
// missing keys fall back to defaults.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final Options options = new Options();

	public FileConfiguration(String yaml, InputStream defaults){
		this.values = orEmpty(new Yaml().load(yaml));
		this.defaults = orEmpty(new Yaml().load(defaults));
	}

	// An empty YAML text loads as null.
	private static Map<String, Object> orEmpty(Map<String, Object> map){
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	private Object get(String key){
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	// The value's text, whatever type YAML read it as.
	public String getString(String key){
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String key){
		Object value = get(key);
		List<String> list = new ArrayList<String>();
		if(value instanceof List){
			for(Object item : (List<?>)value){
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void set(String key, Object value){
		values.put(key, value);
	}

	public Options options(){
		return options;
	}

	// With copyDefaults set, the keys that the values lack are written from the defaults.
	public String saveToString(){
		if(options.copyDefaults){
			for(Map.Entry<String, Object> entry : defaults.entrySet()){
				values.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(dumper).dump(values);
	}

	public class Options {

		private boolean copyDefaults;

		public Options copyDefaults(boolean copyDefaults){
			this.copyDefaults = copyDefaults;
			return this;
		}
	}
}
