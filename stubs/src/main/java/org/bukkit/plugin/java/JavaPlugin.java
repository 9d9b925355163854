// Stand-in for the Bukkit API: the base of a plugin's main class, with its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

	private Server server;
	private File configFile;
	private FileConfiguration config;

	// The server hands the plugin itself and its data folder before enabling it.
	public void init(Server server, File dataFolder){
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		return false;
	}

	public Server getServer(){
		return server;
	}

	// Read on first use: the data folder's config.yml, over the jar's config.yml as defaults.
	public FileConfiguration getConfig(){
		if(config == null){
			try(InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")){
				config = new FileConfiguration(configFile.exists() ? Files.readString(configFile.toPath()) : "", defaults);
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig(){
		try{
			Files.writeString(configFile.toPath(), getConfig().saveToString());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	// Copies the jar's config.yml only where the data folder has none.
	public void saveDefaultConfig(){
		if(!configFile.exists()){
			try(InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")){
				configFile.getParentFile().mkdirs();
				Files.copy(defaults, configFile.toPath());
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}
}
