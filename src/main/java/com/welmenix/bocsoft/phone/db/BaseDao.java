package com.welmenix.bocsoft.phone.db;

/**
 * 自定义数据访问接口必须继承此接口<BR>
 * 继承接口后，自定义数据访问接口将扫描数据库实现内的访问方法，并装配对应的数据访问接口实现<BR>
 *
 */
public interface BaseDao {
}
