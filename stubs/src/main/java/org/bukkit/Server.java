// Stand-in for the Minecraft server and its Bukkit Server: loads the plugins in plugins/, then one
// player, who joins in world "world", acts by the lines typed on the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Player player = new Player();

	public Server(File folder){
		this.folder = folder;
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	// Loads a plugin jar, or a folder of its classes, by its plugin.yml, routes its commands and
	// their aliases to it, and enables it with plugins/<name>/ as its data folder.
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>)description.get("commands");
		for(String name : declared.keySet()){
			commands.put(name.toLowerCase(), plugin);
			for(Object alias : (List<Object>)declared.get(name).getOrDefault("aliases", List.of())){
				commands.put(alias.toString().toLowerCase(), plugin);
			}
		}
		pluginManager.enablePlugin(plugin);
	}

	// Carries out one console line; false once the server stops.
	public boolean console(String line) throws Exception{
		String[] words = line.split(" ");
		if(line.startsWith("/")){
			String label = words[0].substring(1);
			JavaPlugin plugin = commands.get(label.toLowerCase());
			if(plugin == null){
				player.sendMessage("Unknown command.");
			}else if(!plugin.onCommand(player, new Command(), label, Arrays.copyOfRange(words, 1, words.length))){
				// With no usage in plugin.yml, the usage text is the command itself.
				player.sendMessage("/" + label);
			}
		}else if(line.equals("click")){
			InventoryClickEvent event = new InventoryClickEvent(player);
			pluginManager.callEvent(event);
			System.out.println(event.isCancelled() ? "click cancelled" : "click allowed");
		}else if(words[0].equals("world")){
			player.world = new World(words[1]);
		}else if(line.equals("op") || line.equals("deop")){
			player.op = line.equals("op");
		}else if(words[0].equals("perm")){
			player.permissions.add(words[1]);
		}else{
			return !line.equals("stop");
		}
		return true;
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("."));
		for(File jar : new File("plugins").listFiles()){
			if(jar.getName().endsWith(".jar")){
				server.load(jar);
			}
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line = console.readLine();
		while(line != null && server.console(line)){
			line = console.readLine();
		}
	}
}
