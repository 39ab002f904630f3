// Stand-in for Vault's EconomyResponse (net.milkbowl.vault): the outcome of a deposit or withdrawal, which the
// project does not read.
package net.milkbowl.vault.economy;

/**
 * Empty here, unlike Vault's, which carries amount, balance, type, error message and
 * transactionSuccess().
 */
public class EconomyResponse {
}
