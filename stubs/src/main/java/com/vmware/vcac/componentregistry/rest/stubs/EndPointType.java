/* Stand-in for the maker's component registry REST stubs (not served by any registry). */
package com.vmware.vcac.componentregistry.rest.stubs;

public class EndPointType {
}
