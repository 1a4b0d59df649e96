/*
 * Stand-in for the archive's common query bean module, which is not available here: a single
 * value a query can group or order by. Implementations render as query text in toString().
 */
package esac.archive.absi.modules.common.querybean;

public interface ScalarItem {
}
