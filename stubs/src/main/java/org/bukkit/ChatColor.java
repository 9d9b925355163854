// Stand-in for the Bukkit API: a chat colour, sent as '§' and its code.
package org.bukkit;

public class ChatColor {

	public static final ChatColor RED = new ChatColor('c');

	private final char code;

	private ChatColor(char code){
		this.code = code;
	}

	// The sixteen colour codes; any other gives null.
	public static ChatColor getByChar(String code){
		return "0123456789abcdef".indexOf(code.charAt(0)) < 0 ? null : new ChatColor(code.charAt(0));
	}

	public String toString(){
		return "§" + code;
	}
}
