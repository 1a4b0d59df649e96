/*
 * Stand-in for the archive's common query bean module, which is not available here: the
 * conditions of which any must hold, rendered like "(a OR b)".
 */
package esac.archive.absi.modules.common.querybean;

import java.util.ArrayList;
import java.util.List;

public class Disjunction implements Condition {

	private final List<Condition> operands;

	/** @param operands the conditions joined, in order */
	public Disjunction(List<? extends Condition> operands) {
		this.operands = new ArrayList<Condition>(operands);
	}

	@Override public String toString() {
		StringBuilder text = new StringBuilder("(");
		for (int i = 0; i < operands.size(); i++)
			text.append(i == 0 ? "" : " OR ").append(operands.get(i));
		return text.append(")").toString();
	}
}
