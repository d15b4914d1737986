/*
 * Each URL getter has a no-argument form for the default tenant and a form that takes a tenant id.
 */
package com.vmware.o11n.security.services;

/**
 * SSO endpoint URLs, for the default tenant or for a given one.
 */
public interface ISSOServiceEndPoint {

   String getSTSURL();

   String getAdminURL();

   String getSTSURL(String tenantId);

   String getAdminURL(String tenantId);
}
