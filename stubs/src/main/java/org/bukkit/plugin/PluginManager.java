// Stand-in for the Bukkit API: enables plugins, registers their listeners and fires events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final List<JavaPlugin> enabled = new ArrayList<JavaPlugin>();

	public void registerEvents(Listener listener, JavaPlugin plugin){
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class)){
				handlers.put(method, listener);
			}
		}
	}

	// Each handler is called with the events of the type it takes.
	public void callEvent(Object event) throws Exception{
		for(Map.Entry<Method, Listener> handler : handlers.entrySet()){
			if(handler.getKey().getParameterTypes()[0].isInstance(event)){
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	// A plugin is enabled once; enabling it again, as from its own onEnable, does nothing.
	public void enablePlugin(JavaPlugin plugin){
		if(!enabled.contains(plugin)){
			enabled.add(plugin);
			plugin.onEnable();
		}
	}
}
