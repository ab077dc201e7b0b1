/*
 * Table record contract: its field values and an insert SQL string.
 */
package cn.jj.sdkcomtools.utils.Interface;

/**
 * 把表记录抽象成一个对象
 *
 */
public interface ITableRow {

    Object[] fields();

    String insertSql();
}
