/*
 * Stand-in for the archive's common query bean module, which is not available here: an attribute
 * compared with a literal, rendered like "obs.id = 1".
 */
package esac.archive.absi.modules.common.querybean;

public class Comparison implements Condition {

	/** The comparison operators, each with its query symbol. */
	public enum Type {
		EQ("="), NE("<>"), GT(">"), GE(">="), LT("<"), LE("<=");

		private final String symbol;

		Type(String symbol) {
			this.symbol = symbol;
		}

		@Override public String toString() {
			return symbol;
		}
	}

	private final Type type;
	private final AttributeItem left;
	private final LiteralItem right;

	/**
	 * @param type the operator
	 * @param left the attribute compared
	 * @param right the literal it is compared with
	 */
	public Comparison(Type type, AttributeItem left, LiteralItem right) {
		this.type = type;
		this.left = left;
		this.right = right;
	}

	@Override public String toString() {
		return left + " " + type + " " + right;
	}
}
