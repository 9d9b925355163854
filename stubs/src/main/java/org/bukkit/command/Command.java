// Stand-in for the Bukkit API: the command that a player ran.
package org.bukkit.command;

public class Command {
}
