package xaero.pac.common.parties.party.ally;

/**
 * A party allied with another. The town layer names the type but reads nothing from it.
 */
public interface IPartyAlly {
}
