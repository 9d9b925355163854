// Stand-in for the Bukkit API: a player clicked in their inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {

	private final Player player;
	private boolean cancelled;

	public InventoryClickEvent(Player player){
		this.player = player;
	}

	public Player getWhoClicked(){
		return player;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
