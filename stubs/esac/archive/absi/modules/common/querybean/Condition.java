/*
 * Stand-in for the archive's common query bean module, which is not available here: a search
 * condition of a query. Implementations render as query text in toString().
 */
package esac.archive.absi.modules.common.querybean;

public interface Condition {
}
