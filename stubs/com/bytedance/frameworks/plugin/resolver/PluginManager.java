// Stand-in for the Mira plug-in framework's PluginManager (outside SDK, not served): the table of
// known plug-ins (their attributes) by package name. Nothing is installed in this build unless a
// caller puts an attribute in.
package com.bytedance.frameworks.plugin.resolver;

import com.bytedance.frameworks.plugin.attribute.PluginAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, PluginAttribute> attributes = new ConcurrentHashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public PluginAttribute getAttribute(String packageName) {
        return packageName != null ? attributes.get(packageName) : null;
    }

    public PluginAttribute getPluginAttribute(String packageName) {
        return getAttribute(packageName);
    }

    public void putAttribute(PluginAttribute attribute) {
        if (attribute != null && attribute.mPackageName != null) {
            attributes.put(attribute.mPackageName, attribute);
        }
    }

    public void removeAttribute(String packageName) {
        if (packageName != null) {
            attributes.remove(packageName);
        }
    }

    public List<PluginAttribute> getAttributes() {
        return new ArrayList<>(attributes.values());
    }
}
