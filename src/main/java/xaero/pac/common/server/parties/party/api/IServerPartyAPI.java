/*
 * Lets API callers read a party's default name and nothing more.
 */
package xaero.pac.common.server.parties.party.api;

public interface IServerPartyAPI {

	String getDefaultName();
}
