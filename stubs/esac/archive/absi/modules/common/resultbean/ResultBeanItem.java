/*
 * Stand-in for the archive's common result bean module, which is not available here: one result
 * of a query. Callers subclass it to carry their data.
 */
package esac.archive.absi.modules.common.resultbean;

public class ResultBeanItem {
}
