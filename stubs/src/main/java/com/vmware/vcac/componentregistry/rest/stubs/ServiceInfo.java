/* Stand-in for the maker's component registry REST stubs (not served by any registry). */
package com.vmware.vcac.componentregistry.rest.stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A service registration. Its text for the registry is one key=value line per entry; custom
 * attributes are keyed attribute.NAME.
 */
public class ServiceInfo {

   private final Map<String, String> entries = new LinkedHashMap<>();

   public String getId() {
      return entries.get("id");
   }

   public void setId(String id) {
      entries.put("id", id);
   }

   public void put(String key, String value) {
      entries.put(key, value);
   }

   public void putAttribute(String key, String value) {
      entries.put("attribute." + key, value);
   }

   @Override
   public String toString() {
      return entries.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue() + "\n").collect(Collectors.joining());
   }
}
