/*
 * Plain mutable record: a name, debit and credit counts and amounts, and a tip amount.
 */
package app.elteren;

public final class BatchEntry {
	public int debitCount;
	public String name;
	public int creditCount;
	public double creditAmount;
	public double tipAmount;
	public double debitAmount;
}
