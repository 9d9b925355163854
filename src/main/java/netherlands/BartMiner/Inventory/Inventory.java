/*
 * Blocks inventory clicks in a configured set of worlds, and provides a command that shows help
 * and manages that set. The world names are kept in config.yml under worlds and copied into the
 * worlds field. onEnable loads them, every click reloads them, and the addworld and removeworld
 * commands change the field and then write it back with config.set and saveConfig. Whether a click
 * is cancelled depends on the permissions setting, which chooses between permission nodes and
 * operator status. Reply colors come from the bracketcolor and maincolor settings, which are read
 * again for each line sent.
 */
package netherlands.BartMiner.Inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, so onEnable registers this same object to
 * receive the click events it handles.
 */
public class Inventory extends JavaPlugin implements Listener {

	/**
	 * World names in which clicks are restricted. They are compared case-sensitively, so "World"
	 * and "world" are separate entries. invClick replaces the contents from the config on every
	 * click, so a change made here only lasts if it is also passed to config.set.
	 */
	public List<String> worlds = new ArrayList<String>();
	
	// When server starts
	@SuppressWarnings("deprecation")
	public void onEnable(){
		// Save config.yml in folder
		saveDefaultConfig();
		// copyDefaults merges keys from the bundled default config into the loaded one, so
		// settings missing from an existing file are filled in; saveConfig then writes the merged
		// result to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Register events and enable plugin
		PluginManager pm = getServer().getPluginManager();
		// The same object is passed as both listener and owning plugin.
		pm.registerEvents(this, this);
		pm.enablePlugin(this);
		
		// Get worlds out of config.yml
		this.worlds = getConfig().getStringList("worlds");
		
	}
	
	@EventHandler
	public void invClick(InventoryClickEvent e){
		// The cast assumes that whoever clicked is a Player.
		Player player = (Player)e.getWhoClicked();
		
		// Reading the list again on each click picks up the loaded config's current contents and
		// overwrites the field. That is why the commands call config.set before a new world can
		// take effect here.
		worlds = getConfig().getStringList("worlds");
		
		if(this.worlds.contains(player.getWorld().getName())){
			// The setting is compared as text, so only exactly true or false selects a mode. With
			// true, a player needs inventory.move or inventory.admin, and operator status alone
			// does not help.
			if("true".equals(getConfig().getString("permissions"))){
				if(!player.hasPermission("inventory.move") && !player.hasPermission("inventory.admin")){
					e.setCancelled(true);
				}
			}else if("false".equals(getConfig().getString("permissions"))){
				// With false, only operators may click, and everyone else has the click cancelled.
				if(!player.isOp()){
					e.setCancelled(true);
				}
			}else{
				// Any other value, or a missing key that shows as null, sends an error to the
				// player and logs the value. The click still goes through because nothing cancels
				// it, and this repeats on every click in a listed world.
				player.sendMessage("#Error check console");
				System.out.println("[Inventory] Invalid: 'permissions: " + getConfig().getString("permissions") + "'");
			}
		}
	}
	
	// All commands
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// Get config.yml
		FileConfiguration config = getConfig();
		// Every reply goes to a player and addworld/removeworld use the player's world, so other
		// senders, such as the server console, are refused.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only a player can use this command.");
			return true;
		}
		// Get player
		Player p = (Player) sender;
		
		// Main command
		if(commandLabel.equalsIgnoreCase("inventory") && args.length == 0 || commandLabel.equalsIgnoreCase("friend") && args.length == 0){
			// The bare command under either label only lists the subcommands, echoing whichever
			// label was typed.
			p.sendMessage(ChatColor.RED + "Correct usage: /" + commandLabel + " <help:info:addworld:getworlds:removeworld>");
		
		// Help command
		}else
		if(args.length == 1 && args[0].equalsIgnoreCase("help")){
			// Each reply is framed by a header and a footer. The header repeats the label and
			// subcommand, and its colors come from getByChar applied to the configured code
			// strings.
			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory - Main command");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory help - Help command");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory info - Information about this plugin");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory addworld (world/blank*) - Add a world to the config *Will get the current world standing in.");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory removeworld (world/blank*) - Remove a world from the config *Will get the current world standing in.");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "/inventory getworlds - Get all the worlds from config.");
    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");	
						
		}else
		// Info command
		if(args.length == 1 && args[0].equalsIgnoreCase("info")){
			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "This plugin was programmed by:");
    		p.sendMessage("§6§o§lExampleDev");
    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		
    	// Addworld command
    	}else
    	if(args[0].equalsIgnoreCase("addworld")){
    		// Check permissions
    		if(!p.hasPermission("inventory.addworld") && !p.hasPermission("inventory.admin")){
    			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
        		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "You dont have permission for this command. §4inventory.addworld");
        		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		}else
    		// Add current world to config
    		if(args.length == 1){
    			// With no world argument, the player's current world is used. If it is already
    			// listed, neither the list nor the file changes.
    			if(p.getWorld().getName() != null && this.worlds.contains(p.getWorld().getName())){
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Already on list.");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    			}else{
    				this.worlds.add(p.getWorld().getName());
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    				p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "World added.");
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    				
    				// Writing the list to the config and then to disk keeps the new world through
    				// the reload done on the next click.
    				config.set("worlds", this.worlds);
    				saveConfig();
    			}
    		}else
    		// Add chosen world to config
    		if(args.length == 2){
    			// A name given as an argument is stored exactly as typed, without checking that
    			// such a world exists. If it is already listed, the player is told so.
    			if(!this.worlds.contains(args[1])){
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "World §e" + args[1] + ChatColor.getByChar(config.getString("maincolor")) + " added.");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    	    		
    				this.worlds.add(args[1]);
    				config.set("worlds", this.worlds);
    				saveConfig();
    			}else{
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Already on list.");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    			}
    		// Response when not correct usage of addworld
    		}else{
    			// Three or more arguments after addworld, for a player with permission, end up
    			// here.
    			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
        		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Command not found.");
        		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		}
    	
    	// Getworlds command
    	}else
    	if(args.length == 1 && args[0].equalsIgnoreCase("getworlds")){
    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    		// The list's toString gives a bracketed, comma-separated form such as [world,
    		// world_nether].
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Worlds in config: " + this.worlds.toString());
    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		  
    	// Removeworld command
    	}else
    	if(args[0].equalsIgnoreCase("removeworld")){
    		// Check permissions
    		if(!p.hasPermission("inventory.removeworld") && !p.hasPermission("inventory.admin")){
    			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
        		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "You dont have permission for this command. §4inventory.removeworld");
        		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		}else
    		// Remove current world from config
    		if(args.length == 1){
    			// This mirrors addworld: if the current world is not listed, the player only gets
    			// a message.
    			if(p.getWorld().getName() != null && !this.worlds.contains(p.getWorld().getName())){
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Not on list.");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    			}else{
    				// remove(Object) drops only the first matching entry. The commands never add a
    				// name twice because they check contains first, but duplicates typed into the
    				// file by hand would leave one copy behind.
    				this.worlds.remove(p.getWorld().getName());
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    				p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "World removed.");
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    				
    				config.set("worlds", this.worlds);
    				saveConfig();
    			}
    		}else
    		// Remove chosen world from config
    		if(args.length == 2){
    			if(this.worlds.contains(args[1])){
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "World §e" + args[1] + ChatColor.getByChar(config.getString("maincolor")) + " removed.");
    	    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    	    		
    				// The name must match a listed entry exactly, including case, before it is
    				// removed and saved.
    				this.worlds.remove(args[1]);
    				config.set("worlds", this.worlds);
    				saveConfig();
    			}else{
    				p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
        			p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Not on list.");
        			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    			}
    		// Response when not correct usage of removeworld
    		}else{
    			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
        		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Invalid arguments.");
        		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
    		}
    		
		}else{
			// Any other first argument ends here, and so do help, info or getworlds with extra
			// arguments; for example "/inventory help me" has two arguments and matches none of
			// the earlier branches.
			p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-- §r§4§o/" + commandLabel + " " + args[0] + ChatColor.getByChar(config.getString("bracketcolor")) + "§l --");
    		p.sendMessage(ChatColor.getByChar(config.getString("maincolor")) + "Command not found.");
    		p.sendMessage(ChatColor.getByChar(config.getString("bracketcolor")) + "§l-----------------");
		}
		// Returning true on every path tells Bukkit the command was handled, so it never prints
		// the usage text from the plugin description.
		return true;
	}
	
}
