/*
 * An empty class: it declares no state and no behaviour.
 */
package com.vmware.o11n.integration.cafe;

public class OwnerCacheManager {
}
