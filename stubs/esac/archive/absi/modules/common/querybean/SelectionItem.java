/*
 * Stand-in for the archive's common query bean module, which is not available here: something a
 * query selects. Implementations render as query text in toString().
 */
package esac.archive.absi.modules.common.querybean;

public interface SelectionItem {
}
