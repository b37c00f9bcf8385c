// Stand-in for the Bukkit API, not the real server: keeps the plugins' nodes and listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {
    private final Map<String, Permission> permissions = new HashMap<String, Permission>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public void addPermission(Permission permission) {
        permissions.put(permission.getName(), permission);
    }

    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored in this stub.
        listeners.add(listener);
    }

    /** Hands the event to every @EventHandler method whose parameter takes its type. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A handler's exception stops the dispatch here, unlike Bukkit, which logs
                        // it and goes on to the other handlers.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
