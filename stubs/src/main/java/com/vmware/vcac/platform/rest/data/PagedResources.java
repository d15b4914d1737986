/* Stand-in for the maker's platform REST data library (not served by any registry). */
package com.vmware.vcac.platform.rest.data;

/**
 * A page of resources; the stand-in carries none.
 */
public class PagedResources<T> {
}
