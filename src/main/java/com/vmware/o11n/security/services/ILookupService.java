/*
 * Lookup contract that yields the SSO service endpoint.
 */
package com.vmware.o11n.security.services;

public interface ILookupService {

   ISSOServiceEndPoint getSSOServiceEndPoint();
}
