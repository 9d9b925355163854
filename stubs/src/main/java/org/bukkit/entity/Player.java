// Stand-in for the Bukkit API: the one player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public World world = new World("world");
	public boolean op;
	public Set<String> permissions = new HashSet<String>();

	public World getWorld(){
		return world;
	}

	// Every message is printed on the console, as sent.
	public void sendMessage(String message){
		System.out.println(message);
	}

	public boolean isOp(){
		return op;
	}

	// Ops have every node that no plugin declares, as on a server.
	public boolean hasPermission(String node){
		return op || permissions.contains(node);
	}
}
