package app.elteren;

/**
 * Plain mutable holder for one batch line; no field is validated.
 */
public final class BatchEntry {
	public int code;
	public String tid;
	public int count;
	public double amountA;
	public double rate;
	public double amountB;
}
