/*
 * An empty class that declares no members.
 */
package com.vmware.o11n.integration.cafe.sso;

public class DelegationChainVerifierImpl {
}
