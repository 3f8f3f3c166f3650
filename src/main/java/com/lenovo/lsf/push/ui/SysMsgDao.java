/*
 * A keyed store of message bodies, addressed by the integer id that insert returns.
 */
package com.lenovo.lsf.push.ui;

import java.util.Map;

public interface SysMsgDao {
	int insert(String body);

	int delete(int id);

	Map<Integer, String> getAll();
}
