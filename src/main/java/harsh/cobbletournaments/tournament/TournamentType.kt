/*
 * Lists the two tournament formats, standard and randoms, as enum constants.
 */
package harsh.cobbletournaments.tournament

enum class TournamentType {
    STANDARD,
    RANDOMS,
}
